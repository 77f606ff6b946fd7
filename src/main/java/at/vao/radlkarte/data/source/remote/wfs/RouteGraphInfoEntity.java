/*
 * Gson model of one route graph feature: its type, id, properties and geometry. The geometry's
 * coordinates are filled only when RouteGraphGeometryEntity's deserializer is registered, as
 * RouteGraphDataEntity does. Otherwise coordinates() on the geometry stays empty.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.RouteGraphGeometry;
import at.vao.radlkarte.domain.interfaces.RouteGraphInfo;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import com.google.gson.annotations.SerializedName;

public class RouteGraphInfoEntity implements RouteGraphInfo {

  public RouteGraphInfoEntity() {
  }

  @SerializedName("type")
  private String type;

  @SerializedName("id")
  private String id;

  @SerializedName("properties")
  private RoutePropertyEntity properties;

  @SerializedName("geometry")
  private RouteGraphGeometryEntity geometry;//coordinate values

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
  public RouteGraphGeometry geometry() {
    return geometry;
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
