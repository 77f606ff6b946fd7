/*
 * Turns a location-search JSON response into a list of location entities. deserialize walks the
 * "stopLocationOrCoordLocation" array and maps each entry's "CoordLocation" or "StopLocation"
 * object with a fresh Gson into the matching entity. It then copies selected LocationNote
 * key/value pairs into that entity's note map or sets its isValidPoi flag. Results are collected
 * in this instance's own list, which is cleared at the start of each call, so deserialize must run
 * before stopOrCoordLocations is read, and reusing an instance replaces the earlier results.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.util.Log;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.SearchLocation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO to map the json response of a location search.
 * Each entry of 'stopLocationOrCoordLocation' is deserialized as Coord- or StopLocation.
 */
/*package*/ class SearchLocationEntity extends RadlkarteApiResponse implements SearchLocation, JsonDeserializer<SearchLocationEntity> {
    private static final String TAG = "SearchLocationEntity";

    /**
     * Holds the entries built by deserialize, in array order. The SerializedName lets plain Gson
     * reflection fill it as LocationEntity objects when this class is mapped without the custom
     * deserializer.
     */
    @SerializedName("stopLocationOrCoordLocation")
    private final ArrayList<LocationEntity> stopOrCoordLocations = new ArrayList<>();

    /**
     * Custom deserializer for use with {@link com.google.gson.GsonBuilder}.
     */
    @Override
    public SearchLocationEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // deserialize fills this instance's own list rather than a new object, so without the
        // clear a second parse on the same instance would append to the first result.
        stopOrCoordLocations.clear();

        // Only a top-level JSON object is parsed; an array, null or primitive falls through to the
        // logging branches below and ends in the null return.
        if (json.isJsonObject()) {
            // Gson's get returns null for an absent key, which the next check handles together
            // with a non-array value.
            JsonElement locationsElement = json.getAsJsonObject().get("stopLocationOrCoordLocation");
            if (locationsElement != null && locationsElement.isJsonArray()) {
                JsonArray jsonArray = locationsElement.getAsJsonArray();
                if (jsonArray != null) {
                    // An index loop is used so the log messages can name the position of an
                    // unexpected entry.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonElement arrayJsonElement = jsonArray.get(i);

                        // Object entries are classified by which key they contain. CoordLocation
                        // is checked first, so an entry carrying both keys becomes a coord
                        // location only.
                        if (arrayJsonElement != null && arrayJsonElement.isJsonObject()) {
                            JsonObject whoopsJsonObjectLikeForgotten = arrayJsonElement.getAsJsonObject();
                            if (whoopsJsonObjectLikeForgotten.get("CoordLocation") != null) {
                                JsonElement coordLocationElement = whoopsJsonObjectLikeForgotten.get("CoordLocation");
                                if (coordLocationElement != null) {
                                    // A new Gson with no custom adapters maps the inner object by
                                    // its field annotations. The notes are added by hand
                                    // afterwards because they sit under the nested
                                    // LocationNotes.LocationNote path.
                                    CoordLocationEntity coord_location = new Gson().fromJson(coordLocationElement, CoordLocationEntity.class);
                                    JsonObject coordLocationObject = coordLocationElement.getAsJsonObject();
                                    if (coordLocationObject.get("LocationNotes") != null) {
                                        // LocationNotes must be a JSON object and LocationNote an
                                        // array; otherwise these getAs calls throw
                                        // IllegalStateException out of deserialize.
                                        if (coordLocationObject.get("LocationNotes").getAsJsonObject().get("LocationNote") != null) {
                                            JsonArray locationNotes = coordLocationObject.get("LocationNotes").getAsJsonObject().get("LocationNote").getAsJsonArray();
                                            for (JsonElement jsonElement : locationNotes) {
                                                if (jsonElement != null && jsonElement.isJsonObject()) {
                                                    JsonObject key_value = jsonElement.getAsJsonObject();
                                                    // A note is used only if both key and value are
                                                    // present primitives, and the next check further
                                                    // requires both to be strings, so numeric or boolean
                                                    // notes are skipped.
                                                    if (key_value.get("key") != null && key_value.get("key").isJsonPrimitive() && key_value.get("value") != null && key_value.get("value").isJsonPrimitive()) {
                                                        JsonPrimitive key = key_value.get("key").getAsJsonPrimitive();
                                                        JsonPrimitive value = key_value.get("value").getAsJsonPrimitive();

                                                        if (key.isString() && value.isString()) {
                                                            // Coord locations keep only externalId, matched
                                                            // case-sensitively. For example,
                                                            // {"key":"externalId","value":"A1"} stores
                                                            // "externalId" → "A1", but a key of "EXTERNALID" is
                                                            // not copied.
                                                            if (key.getAsString().equals("externalId")) {
                                                                coord_location.locationNoteMap.put("externalId", value.getAsString());
                                                            }

                                                            // Any of these five keys, in any case, marks the
                                                            // location as a valid POI. This code only ever sets
                                                            // the flag to true, so one matching note is enough,
                                                            // whatever the other notes are.
                                                            if (key.getAsString().equalsIgnoreCase("pj") ||
                                                                    key.getAsString().equalsIgnoreCase("pk") ||
                                                                    key.getAsString().equalsIgnoreCase("pq") ||
                                                                    key.getAsString().equalsIgnoreCase("px") ||
                                                                    key.getAsString().equalsIgnoreCase("py")) {
                                                                coord_location.isValidPoi = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The coord location is added whether or not it had any notes.
                                    stopOrCoordLocations.add(coord_location);
                                }

                            } else if (whoopsJsonObjectLikeForgotten.get("StopLocation") != null) {
                                JsonElement stopLocationElement = whoopsJsonObjectLikeForgotten.get("StopLocation");
                                if (stopLocationElement != null) {
                                    // The stop branch mirrors the coord branch, but it reads a
                                    // different set of note keys.
                                    StopLocationEntity stop_location = new Gson().fromJson(stopLocationElement, StopLocationEntity.class);
                                    JsonObject stopLocationObject = stopLocationElement.getAsJsonObject();
                                    if (stopLocationObject.get("LocationNotes") != null) {
                                        if (stopLocationObject.get("LocationNotes").getAsJsonObject().get("LocationNote") != null) {
                                            JsonArray locationNotes = stopLocationObject.get("LocationNotes").getAsJsonObject().get("LocationNote").getAsJsonArray();
                                            for (JsonElement jsonElement : locationNotes) {
                                                if (jsonElement != null && jsonElement.isJsonObject()) {
                                                    JsonObject key_value = jsonElement.getAsJsonObject();
                                                    if (key_value.get("key") != null && key_value.get("key").isJsonPrimitive() && key_value.get("value") != null && key_value.get("value").isJsonPrimitive()) {
                                                        JsonPrimitive key = key_value.get("key").getAsJsonPrimitive();
                                                        JsonPrimitive value = key_value.get("value").getAsJsonPrimitive();

                                                        if (key.isString() && value.isString()) {
                                                            // The key is matched ignoring case but stored as
                                                            // "LINEID". For example, "lineid" → "U4" becomes
                                                            // "LINEID" → "U4", and a later matching note
                                                            // overwrites it, since the map is a HashMap.
                                                            if (key.getAsString().equalsIgnoreCase("LINEID")) {
                                                                stop_location.locationNoteMap.put("LINEID", value.getAsString());
                                                            }
                                                            // ST is handled the same way, also stored under its
                                                            // upper-case key.
                                                            if (key.getAsString().equalsIgnoreCase("ST")) {
                                                                stop_location.locationNoteMap.put("ST", value.getAsString());
                                                            }

                                                            if (key.getAsString().equalsIgnoreCase("pj") ||
                                                                    key.getAsString().equalsIgnoreCase("pk") ||
                                                                    key.getAsString().equalsIgnoreCase("pq") ||
                                                                    key.getAsString().equalsIgnoreCase("px") ||
                                                                    key.getAsString().equalsIgnoreCase("py")) {
                                                                stop_location.isValidPoi = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The stop location is added whether or not it had any notes.
                                    stopOrCoordLocations.add(stop_location);
                                }

                            } else {
                                // An object with neither key is logged and still mapped as a base
                                // LocationEntity. It keeps its place in the list but gets no
                                // notes, no POI flag and no subtype fields.
                                Log.e(TAG, "[deserialize] Couldn't deserialize JsonObject #" + i + "in array of 'stopLocationOrCoordLocation' as Coord- or StopLocation, you probably have lost data now!");
                                LocationEntity fallback_location = new Gson().fromJson(whoopsJsonObjectLikeForgotten, LocationEntity.class);
                                stopOrCoordLocations.add(fallback_location);
                            }

                        } else if (arrayJsonElement != null && arrayJsonElement.isJsonArray()) {
                            // Array, null and primitive entries are only logged and not added, so
                            // the result can be shorter than the JSON array.
                            Log.e(TAG, "[deserialize] Unexpected: Json Element #" + i + " in array of 'stopLocationOrCoordLocation' is an JsonArray!");

                        } else if (arrayJsonElement != null && arrayJsonElement.isJsonNull()) {
                            Log.e(TAG, "[deserialize] Unexpected: Json Element #" + i + " in array of 'stopLocationOrCoordLocation' is a JsonNull!");

                        } else if (arrayJsonElement != null && arrayJsonElement.isJsonPrimitive()) {
                            Log.e(TAG, "[deserialize] Unexpected: Json Element #" + i + " in array of 'stopLocationOrCoordLocation' is an JsonPrimitive!");
                        }
                    }
                    // The returned object is this instance itself, so its list holds the parsed
                    // entries. This is the only path that returns non-null.
                    return this;

                } else {
                    Log.e(TAG, "[deserialize] couldn't get json Element at key 'stopLocationOrCoordLocation' as JsonArray");
                }
            } else if (locationsElement != null && locationsElement.isJsonObject()) {
                // When the key is present but is not an array, one of these messages names its
                // actual kind before the general message below.
                Log.e(TAG, "[deserialize] Unexpected: Json Element at key 'stopLocationOrCoordLocation' is an JsonObject!");
            } else if (locationsElement != null && locationsElement.isJsonNull()) {
                Log.e(TAG, "[deserialize] Unexpected: Json Element at key 'stopLocationOrCoordLocation' is a JsonNull!");
            } else if (locationsElement != null && locationsElement.isJsonPrimitive()) {
                Log.e(TAG, "[deserialize] Unexpected: Json Element at key 'stopLocationOrCoordLocation' is an JsonPrimitive!");
            }
            // Logged for every object input that did not yield an array, including a missing key,
            // after any more specific message above.
            Log.e(TAG, "[deserialize] couldn't get json Element at key 'stopLocationOrCoordLocation' from JsonObject");

        } else if (json.isJsonArray()) {
            Log.e(TAG, "[deserialize] Unexpected: Json Element is an JsonArray!");
        } else if (json.isJsonNull()) {
            Log.e(TAG, "[deserialize] Unexpected: Json Element is a JsonNull!");
        } else if (json.isJsonPrimitive()) {
            Log.e(TAG, "[deserialize] Unexpected: Json Element is a JsonPrimitive!");
        }
        // Malformed top-level input or a missing or non-array location list yields null rather
        // than an exception, so callers must check for null.
        return null;
    }

    /**
     * Returns a new list so callers cannot change this object's list. The copy is shallow, so it
     * holds the same entity objects.
     */
    @Override
    public List<Location> stopOrCoordLocations() {
        return new ArrayList<Location>(stopOrCoordLocations);
    }
}
