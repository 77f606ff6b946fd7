/*
 * Reads tile set JSON files from the app's assets and turns them into map tile set objects and
 * extra map settings. Each public method first picks a file, either through a Tiles index into
 * TILESETS or the fixed BASEMAP_VAO_AUSLAND file, and loads it as text through getJsonFromAsset.
 * It then either maps the whole text onto a TileSet with Gson, or pulls the custom definitions
 * object out through getCustomDefinitions to read a tile size or restriction bounds. Every call
 * reads and parses the file again, since nothing is cached.
 */
package at.vao.radlkarte.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TileSetHelper
{
    private static final String
        BASEMAP_TILE_JSON_FILE_NAME = "basemap-tilejson.json",
        BASEMAP_TILE_ORTHOPHOTO = "basemap_orthophoto.json",
        BASEMAP_TITLE_OVERLAY = "basemap_overlay.json",
        BASEMAP_TILE_HIDPI = "basemap_hidpi.json",
        BASEMAP_TILE_SURFACE = "basemap_surface.json",
        BASEMAP_TILE_TERRAIN = "basemap_terrain.json",
        BASEMAP_VAO_AUSLAND = "vao_ausland.json",

        CUSTOM_DEFINITIONS_KEY = "mogree",
        CUSTOM_DEFINITION_TILE_SIZE_KEY = "size",
        CUSTOM_DEFINITION_RESTRICTION_BOUNDS = "restricting_bounds";

    /**
     * Indexed by the Tiles constants, so the order here must stay in step with their values; for
     * example, GRAY = 0 picks the first entry.
     */
    private static final String[] TILESETS = new String[] {
        BASEMAP_TILE_JSON_FILE_NAME,        // GRAY
        BASEMAP_TILE_ORTHOPHOTO,            // ORTHO_OVERLAY
        BASEMAP_TITLE_OVERLAY,              // ORTHOPHOTO
        BASEMAP_TILE_HIDPI,                 // HIDPI
        BASEMAP_TILE_SURFACE,               // SURFACE
        BASEMAP_TILE_TERRAIN,               // TERRAIN

    };


    /**
     * Source-only int constants that mark tileType parameters; the values 0 to 5 are positions in
     * TILESETS.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tiles
    {
        int
            GRAY = 0,
            ORTHO_OVERLAY = 1,
            ORTHOPHOTO = 2,
            HIDPI = 3,
            SURFACE = 4,
            TERRAIN = 5;
    }


    /**
     * Loads the asset at position tileType and lets Gson fill a TileSet from the matching JSON
     * fields.
     */
    public static TileSet getTileSet(Context context, @Tiles int tileType)
    {
        String jsonFromAsset = getJsonFromAsset(context, TILESETS[tileType]);
        return new Gson().fromJson(jsonFromAsset, TileSet.class);
    }


    public static TileSet getVaoAuslandTileSet(Context context)
    {
        String jsonFromAsset = getJsonFromAsset(context, BASEMAP_VAO_AUSLAND);
        return new Gson().fromJson(jsonFromAsset, TileSet.class);
    }


    /**
     * Reads the whole asset into a buffer sized by available() on the opened stream and decodes it
     * as UTF-8; on an IOException the trace is printed and null is returned.
     */
    private static String getJsonFromAsset(Context context, String tileset)
    {
        String json = null;

        try {
            InputStream inputStream = context.getAssets().open(tileset);

            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Reads the "size" entry of the custom definitions. Gson stores JSON numbers in an Object map
     * as Double, so 256 arrives as 256.0 and Math.round gives 256, while 511.6 gives 512. If the
     * entry is absent, null or not a number, 512 is returned.
     */
    public static Integer getTileSize(Context context, @Tiles int tileType)
    {
        final String jsonFromAsset = getJsonFromAsset(context, TILESETS[tileType]);
        final LinkedTreeMap<String, Object> mogreeProperties = getCustomDefinitions(jsonFromAsset);

        if (mogreeProperties.containsKey(CUSTOM_DEFINITION_TILE_SIZE_KEY) && mogreeProperties.get(CUSTOM_DEFINITION_TILE_SIZE_KEY) != null)
        {
            if (mogreeProperties.get(CUSTOM_DEFINITION_TILE_SIZE_KEY) instanceof Double)
            {
                Double size = (Double) mogreeProperties.get(CUSTOM_DEFINITION_TILE_SIZE_KEY);
                return (int)Math.round(size.doubleValue());
            }
        }

        return 512;
    }


    /**
     * Same size lookup as getTileSize, but on the BASEMAP_VAO_AUSLAND file, with the same default
     * of 512.
     */
    public static Integer getVaoAuslandTileSize(Context context)
    {
        final String jsonFromAsset = getJsonFromAsset(context, BASEMAP_VAO_AUSLAND);
        final LinkedTreeMap<String, Object> mogreeProperties = getCustomDefinitions(jsonFromAsset);

        if (mogreeProperties.containsKey(CUSTOM_DEFINITION_TILE_SIZE_KEY) && mogreeProperties.get(CUSTOM_DEFINITION_TILE_SIZE_KEY) != null)
        {
            if (mogreeProperties.get(CUSTOM_DEFINITION_TILE_SIZE_KEY) instanceof Double)
            {
                Double size = (Double) mogreeProperties.get(CUSTOM_DEFINITION_TILE_SIZE_KEY);
                return (int)Math.round(size.doubleValue());
            }
        }

        return 512;
    }


    /**
     * Builds bounds from the "restricting_bounds" list, or returns null when that entry is
     * missing, null, not a list or empty.
     */
    public static LatLngBounds getRestrictionBounds(Context context, @Tiles int tileType)
    {
        final String jsonFromAsset = getJsonFromAsset(context, TILESETS[tileType]);
        final LinkedTreeMap<String, Object> mogreeProperties = getCustomDefinitions(jsonFromAsset);

        if (mogreeProperties.containsKey(CUSTOM_DEFINITION_RESTRICTION_BOUNDS) && mogreeProperties.get(CUSTOM_DEFINITION_RESTRICTION_BOUNDS) != null)
        {
            if (mogreeProperties.get(CUSTOM_DEFINITION_RESTRICTION_BOUNDS) instanceof List)
            {
                List<Double> bounds = (List<Double>) mogreeProperties.get(CUSTOM_DEFINITION_RESTRICTION_BOUNDS);

                if (bounds != null && !bounds.isEmpty())
                {
                    final LatLngBounds.Builder restrictionBoundsBuilder = new LatLngBounds.Builder();

                    // bounds are stored as a flat list of latitude/longitude pairs
                    for (int i = 0; i < bounds.size(); i += 2) {
                        // For the list [48.0, 16.0, 49.0, 17.0], the pairs give (48, 16) and (49,
                        // 17), and the builder returns the smallest box holding both points.
                        final LatLng latLng = new LatLng(bounds.get(i), bounds.get(i + 1));
                        restrictionBoundsBuilder.include(latLng);
                    }
                    return restrictionBoundsBuilder.build();
                }
            }
        }

        return null;
    }


    /**
     * Parses the text into a generic map and returns the object stored under the "mogree" key;
     * Gson represents nested JSON objects as LinkedTreeMap, which the cast relies on. When the key
     * is missing or not an object, an empty map is returned so callers fall back to their
     * defaults.
     */
    private static LinkedTreeMap<String, Object> getCustomDefinitions(String jsonFromAsset)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();

        HashMap<String, Object> tileMap = gson.fromJson(jsonFromAsset, type);

        if (tileMap.containsKey(CUSTOM_DEFINITIONS_KEY) && tileMap.get(CUSTOM_DEFINITIONS_KEY) instanceof Map)
        {
            return (LinkedTreeMap<String, Object>) tileMap.get(CUSTOM_DEFINITIONS_KEY);
        }

        return new LinkedTreeMap<>();
    }

}
