/*
 * Serializable polyline group holding downhill and uphill totals as doubles, its polyline info
 * entries and its list of coordinates.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;
import java.util.List;

public interface RoutePolylineGroup extends Serializable {

    Double totalDownhill();

    Double totalUphill();

    List<RoutePolylineGroupInfo> polylineInfos();

    List<Coordinate> coordinates();

}
