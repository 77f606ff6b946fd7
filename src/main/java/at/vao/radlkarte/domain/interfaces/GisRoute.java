/*
 * Serializable route summary that combines distance, duration, uphill and downhill totals, a
 * polyline group, a dirGeo value and an ordered list of route segments.
 */
package at.vao.radlkarte.domain.interfaces;

import java.io.Serializable;
import java.util.List;

public interface GisRoute extends Serializable {

    Long distance();

    String duration();

    Integer totalUphill();

    Integer totalDownhill();

    RoutePolylineGroup polylineGroup();

    Integer dirGeo();

    List<RouteSegment> routeSegments();

}
