/*
 * Gson model of one route feature that maps its type, id, geometry name and properties object and
 * exposes them through the Route interface. It has no geometry field, so any geometry in the JSON
 * is dropped. RouteCompleteEntity extends it to add one.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.Route;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.google.gson.annotations.SerializedName;

public class RouteEntity implements Route {

  @SerializedName("type")
  private String type;

  @SerializedName("id")
  private String id;

  @SerializedName("properties")
  private RoutePropertyEntity properties;

  @SerializedName("geometryName")
  private String geometryName;

  @Override
  public String type() {
    return type;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String geometryName() {
    return geometryName;
  }

  @Override
  public RouteProperty routeProperties() {
    return properties;
  }

}
