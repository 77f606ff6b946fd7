/*
 * Describes one favorites row: type() returns one of the Type values and tells the adapter whether
 * to read location() or route().
 */
package at.vao.radlkarte.feature.routes.favoritelist;

import androidx.annotation.IntDef;

import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.feature.discover.RouteAdapterItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FavoriteAdapterItem {

  /**
   * Source-only annotation that lets lint check that type() returns LOCATION or ROUTE.
   */
  @IntDef({
    Type.LOCATION,
    Type.ROUTE,
  })
  @Retention(RetentionPolicy.SOURCE)
  @interface Type {
    int LOCATION = 0;
    int ROUTE = 1;
  }

  @Type
  int type();

  Location location();

  RouteAdapterItem route();

}
