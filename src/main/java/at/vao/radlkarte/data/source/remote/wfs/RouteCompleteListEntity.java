/*
 * Gson model of a feature collection of complete routes. It exposes the collection type, the total
 * reported by the server and the features through the domain interface.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteCompleteList;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RouteCompleteListEntity implements RouteCompleteList {

  @SerializedName("type")
  private String type;

  @SerializedName("totalFeatures")
  private int totalFeatures;

  @SerializedName("features")
  private List<RouteCompleteEntity> features;

  public RouteCompleteListEntity() {
  }

  @Override
  public String type() {
    return type;
  }

  /**
   * Returns the server's totalFeatures value, not the length of the parsed list.
   */
  @Override
  public int size() {
    return totalFeatures;
  }

  /**
   * Copies into a new list to widen the element type. A reply without a features array makes this
   * copy throw.
   */
  @Override
  public List<RouteComplete> features() {
    return new ArrayList<>(features);
  }

}
