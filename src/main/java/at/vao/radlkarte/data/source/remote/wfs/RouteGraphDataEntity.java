/*
 * Parses a feature collection of route graph data and pairs each feature's properties with its
 * coordinate list. deserialize registers the RouteGraphGeometryEntity adapter before parsing, so
 * every nested geometry is built by that deserializer and gets its coordinates filled. It then
 * appends one RouteGraphPropertyEntity per feature, in feature order.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.RouteGraphData;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RouteGraphDataEntity implements RouteGraphData, JsonDeserializer<RouteGraphDataEntity> {

  @SerializedName("type")
  private String type;

  @SerializedName("totalFeatures")
  private int totalFeatures;

  @SerializedName("features")
  private List<RouteGraphInfoEntity> features;

  private final List<RouteGraphPropertyEntity> routeDetails = new ArrayList<>();

  public RouteGraphDataEntity() {
  }

  @Override
  public List<RouteGraphProperty> routeDetails() {
    // Returns a copy, so callers cannot change the stored details.
    return new ArrayList<>(routeDetails);
  }

  @Override
  public RouteGraphDataEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

    // Clears the list of the instance acting as adapter. The details are added to the newly parsed
    // routeList, which starts empty from its initializer.
    routeDetails.clear();
    Gson gson = new GsonBuilder()
            .registerTypeAdapter(RouteGraphGeometryEntity.class, new RouteGraphGeometryEntity())
            .create();
    RouteGraphDataEntity routeList = gson.fromJson(json, RouteGraphDataEntity.class);

    for (RouteGraphInfoEntity i : routeList.features) {
      // The coordinate list is passed as is, so the property entity shares it with the geometry.
      routeList.routeDetails.add(new RouteGraphPropertyEntity(i.routeProperties(), i.geometry().coordinates()));
    }
    return routeList;
  }

}
