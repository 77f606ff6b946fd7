/*
 * Turns a JSON reply declared as RadlkarteApiResponse into its concrete subtype by checking the
 * keys of the root object, and leaves the field mapping to a private Gson built once per
 * deserializer. A "Trip" key wins over "stopLocationOrCoordLocation" because it is checked first.
 * Other objects fall back to the bare status fields, and a root that is not an object goes to
 * parseUnknownList. Any exception during parsing is logged and rethrown as JsonParseException.
 */
package at.vao.radlkarte.data.source.remote.rest;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Implementation detail of serialization.
 *
 * <p>Picks the concrete entity type to parse by the keys present in the root json object:
 * a "Trip" key yields a {@link TripEntity}, a "stopLocationOrCoordLocation" key a
 * {@link SearchLocationEntity}, anything else a plain {@link RadlkarteApiResponse}.</p>
 */
class RadlkarteApiResponseDeserializer<T extends RadlkarteApiResponse> implements
    JsonDeserializer {
  private static final String TAG = "RadlkarteApiResponseDeserializer";
  private final Gson gson;

  RadlkarteApiResponseDeserializer() {
    this(initGson());
  }

  /**
   * This Gson has the SearchLocationEntity and GisRouteEntity adapters but no adapter for
   * RadlkarteApiResponse, so the fallback fromJson below maps fields by reflection instead of
   * calling deserialize again; it keeps Gson's default exclusions of transient and static fields
   * only.
   */
  private static Gson initGson() {
    GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapter(SearchLocationEntity.class, new SearchLocationEntity());
    builder.registerTypeAdapter(GisRouteEntity.class, new GisRouteEntity());
    return builder.create();
  }

  private RadlkarteApiResponseDeserializer(Gson gson) {
    this.gson = gson;
  }

  @Override
  public RadlkarteApiResponse deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) {
    RadlkarteApiResponse result = null;
    try {
      if (json.isJsonObject()) {
        JsonObject root = json.getAsJsonObject();
        if (root.get("Trip") != null) {
          result = gson.fromJson(json, TripEntity.class);
        } else if (root.get("stopLocationOrCoordLocation") != null) {
          result = gson.fromJson(json, SearchLocationEntity.class);
        } else {
          Log.w(TAG, "[deserialize] couldn't deserialize result as Trip or SearchLocation. "
              + "you might miss some data now!");
          result = gson.fromJson(json, RadlkarteApiResponse.class);
        }
      } else {
        Log.e(TAG, "[deserialize] You are trying to deserialize a list instead of an object!");
        result = parseUnknownList(json, gson);
      }
    } catch (Exception e) {
      Log.e(TAG, "[deserialize] Exception.", e);
      throw new JsonParseException(e);
    }
    return result;
  }

  /**
   * Returns null, so a root that is not an object gives a null result from deserialize.
   */
  private T parseUnknownList(final JsonElement json, final Gson gson) {
    Log.e(TAG, "[parseUnknownList] Implement 'parseUnknownList' to handle unknown lists!");
    return null;
  }
}
