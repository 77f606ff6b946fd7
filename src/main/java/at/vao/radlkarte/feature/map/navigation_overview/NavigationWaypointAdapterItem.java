/*
 * Describes one row of the waypoint list: type() picks start, via or end. Start and end holders
 * read waypoint(), and via holders read viaPoint().
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.map.ViaLocation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NavigationWaypointAdapterItem {

  @Retention(RetentionPolicy.SOURCE)
  @interface Type {
    int START = 0;
    int VIA = 1;
    int END = 2;
  }

  Location waypoint();

  boolean isLatLngLocation();
  boolean isOwnLocation();

  int type();

  ViaLocation viaPoint();
}
