/*
 * Route feature model that adds the parsed geometry to the inherited route fields. Gson fills both
 * the superclass fields and geometry from the same JSON object.
 */
package at.vao.radlkarte.data.source.remote.wfs;

import at.vao.radlkarte.domain.interfaces.RouteComplete;
import at.vao.radlkarte.domain.interfaces.RouteGeometry;

import com.google.gson.annotations.SerializedName;

public class RouteCompleteEntity extends RouteEntity implements RouteComplete {

  @SerializedName("geometry")
  private RouteGeometryEntity geometry;

  @Override
  public RouteGeometry geometry() {
    return geometry;
  }

}
