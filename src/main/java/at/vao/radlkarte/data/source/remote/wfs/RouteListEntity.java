/*
 * Gson model of a feature collection of routes, as returned by the list, single-route and search
 * requests. It exposes its type, the server total and the routes through the RouteList interface.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RouteListEntity implements RouteList {

  public RouteListEntity() { }

  @SerializedName("type")
  private String type;

  @SerializedName("totalFeatures")
  private int totalFeatures;

  @SerializedName("features")
  private List<RouteEntity> features;

  @Override
  public String type() {
    return type;
  }

  /**
   * Reports totalFeatures from the reply, not the number of parsed features.
   */
  @Override
  public int size() {
    return totalFeatures;
  }

  /**
   * Copies the list to widen its element type. A reply without features makes the copy throw.
   */
  @Override
  public List<Route> features() {
    return new ArrayList<Route>(this.features);
  }

}
