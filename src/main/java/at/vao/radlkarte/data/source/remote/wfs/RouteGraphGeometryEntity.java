/*
 * Parses a line geometry whose coordinates arrive as a list of number arrays. Each point becomes a
 * coordinate object that also carries its distance from the previous point. deserialize parses the
 * raw fields with a plain Gson, then walks the points in order. It keeps the last accepted point
 * so the Distance utility can measure each step.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import android.util.Log;

import at.vao.radlkarte.common.Distance;
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteGraphGeometry;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RouteGraphGeometryEntity implements RouteGraphGeometry, JsonDeserializer<RouteGraphGeometryEntity> {

  private final static String TAG = "RouteGraphGeometryEntity";

  @SerializedName("type")
  private String type;

  @SerializedName("coordinates")
  private List<List<Double>> coords;

  /**
   * Filled only by deserialize and returned as is by coordinates(), so callers share this list.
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
  public RouteGraphGeometryEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

    // Plain Gson without this adapter, so parsing doesn't recurse into deserialize.
    Gson gson = new Gson();
    RouteGraphGeometryEntity routeGraphGeometry = gson.fromJson(json, RouteGraphGeometryEntity.class);

    // Holds the last accepted point. Arrays of the wrong size never update it, so the next
    // distance spans the skipped entry.
    LatLng latlngOld = null;//empty at beginning
    for (List<Double> coord : routeGraphGeometry.coords) {
      // The second element comes first, as latitude, matching the order LatLng takes: [2.5, 4.0]
      // is stored as (4.0, 2.5).
      if (coord.size() == 2) {
        //x,y
        if (latlngOld == null) {
          // The first accepted point has no predecessor, so it is built without a distance.
          routeGraphGeometry.formattedCoordinates.add(new CoordinateEntity(routeGraphGeometry.formattedCoordinates.size(), coord.get(1), coord.get(0)));
        } else {
          LatLng latlngNew = new LatLng(coord.get(1), coord.get(0));
          // Distance from the previous accepted point to this one, not a running total.
          double distance = new Distance().util().distanceTo(latlngOld, latlngNew);
          //x,y,distance
          routeGraphGeometry.formattedCoordinates.add(new CoordinateEntity(routeGraphGeometry.formattedCoordinates.size(), coord.get(1), coord.get(0), distance));
        }
        // Set after the point is added, so the next iteration measures from here. A 2-value point
        // followed by a 3-value point therefore still gives the second one a distance.
        latlngOld = new LatLng(coord.get(1), coord.get(0));
      } else if (coord.size() >= 3) {
        //x,y,z,(...)
        if (latlngOld == null) {
          // With three or more values, the third is passed on with 0 appended and anything beyond
          // it is dropped. The first such point again has no distance.
          routeGraphGeometry.formattedCoordinates.add(new CoordinateEntity(routeGraphGeometry.formattedCoordinates.size(), coord.get(1), coord.get(0), coord.get(2), 0d));
        } else {
          LatLng latlngNew = new LatLng(coord.get(1), coord.get(0));
          double distance = new Distance().util().distanceTo(latlngOld, latlngNew);
          //x,y,z,distance
          routeGraphGeometry.formattedCoordinates.add(new CoordinateEntity(
                  routeGraphGeometry.formattedCoordinates.size(),
                  coord.get(1), coord.get(0), coord.get(2), 0d, distance));
        }
        latlngOld = new LatLng(coord.get(1), coord.get(0));
      } else {
        //something has gone wrong!
        Log.e(TAG, "[deserialize] Unexpected: dimenstion " +
                coord.size() + " can't be handled by now! formattedCoordinates stays empty!");
      }
    }
    return routeGraphGeometry;
  }

}
