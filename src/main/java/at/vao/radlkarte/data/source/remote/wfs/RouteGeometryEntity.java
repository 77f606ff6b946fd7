/*
 * Parses a feature geometry whose coordinates arrive as nested lists of number arrays and flattens
 * them into one list of coordinate objects. deserialize builds the raw object with a plain Gson
 * and then walks each inner list in order. coordinates() therefore holds values only when the
 * instance came through this deserializer.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import android.util.Log;

import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteGeometry;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RouteGeometryEntity implements RouteGeometry, JsonDeserializer<RouteGeometryEntity> {

  private final static String TAG = "RouteGeometryEntity";

  @SerializedName("type")
  private String type;

  @SerializedName("coordinates")
  private List<List<List<Double>>> coords;

  /**
   * Filled only by deserialize. The initializer gives each parsed instance its own empty list.
   */
  private final List<Coordinate> formattedCoordinates = new ArrayList<>();

  @Override
  public String type() {
    return type;
  }

  @Override
  public List<Coordinate> coordinates() {
    return formattedCoordinates;
  }

  @Override
  public RouteGeometryEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

    // A fresh Gson without this adapter parses the raw fields, so the call doesn't come back into
    // deserialize.
    Gson gson = new Gson();
    RouteGeometryEntity routeGeometry = gson.fromJson(json, RouteGeometryEntity.class);

    // Inner lists are concatenated in order, so points from every part end up in one flat list.
    for (List<List<Double>> coordList : routeGeometry.coords) {
      for (List<Double> coord : coordList) {
        // The index is the list size before adding, so accepted points are numbered 0, 1, 2 across
        // all inner lists. Values go in second element first, so [2.5, 4.0] is stored as (4.0,
        // 2.5). With three or more values, the third is passed on with 0 appended and any later
        // values are dropped. Shorter arrays are logged and skipped without using up an index.
        if (coord.size() == 2) {
          //x,y
          routeGeometry.formattedCoordinates.add(new CoordinateEntity(routeGeometry.formattedCoordinates.size(), coord.get(1), coord.get(0)));
        } else if (coord.size() >= 3) {
          //x,y,z,(...)
          routeGeometry.formattedCoordinates.add(new CoordinateEntity(routeGeometry.formattedCoordinates.size(), coord.get(1), coord.get(0), coord.get(2), 0d));
        } else {
          //something has gone wrong!
          Log.e(TAG, "[deserialize] Unexpected: dimenstion " +
                  coord.size() + " can't be handled by now! formattedCoordinates stays empty!");
        }
      }
    }
    return routeGeometry;
  }

}
