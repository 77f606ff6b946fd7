/*
 * Common shape of one row in the route options list: a selectable row, a switch, a spinner or one
 * spinner choice. type() tells which, and kinds without a meta value or sub-items return null for
 * them.
 */
package at.vao.radlkarte.feature.route_options;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface RouteOptionsAdapterItem {
  int id();

  @Type
  int type();

  String displayText();

  boolean isSelected();

  void setSelected(boolean selected);

  String totalMetaValue();

  List<RouteOptionsAdapterItem> spinnerItems();

  @IntDef({Type.SELECTABLE, Type.SWITCH, Type.SPINNER, Type.SPINNER_ITEM})
  @Retention(RetentionPolicy.SOURCE)
  @interface Type {
    int SELECTABLE = 0;

    int SWITCH = 1;

    int SPINNER = 2;

    int SPINNER_ITEM = 3;
  }
}
