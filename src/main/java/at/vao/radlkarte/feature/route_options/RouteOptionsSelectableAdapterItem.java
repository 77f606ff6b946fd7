/*
 * A row with an id, a label and a changeable selected flag; it carries no meta value and no
 * sub-items.
 */
package at.vao.radlkarte.feature.route_options;

import java.util.List;

public class RouteOptionsSelectableAdapterItem implements RouteOptionsAdapterItem {
  private final int id;

  private final String displayText;

  private boolean selected;

  public RouteOptionsSelectableAdapterItem(int id, String displayText, boolean selected) {
    this.id = id;
    this.displayText = displayText;
    this.selected = selected;
  }

  @Override
  public int id() {
    return id;
  }

  @Override
  public int type() {
    return Type.SELECTABLE;
  }

  @Override
  public String displayText() {
    return displayText;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public String totalMetaValue() {
    // With null here, a selected row of this kind is saved by the presenter under its id with a
    // null value.
    return null;
  }

  @Override
  public List<RouteOptionsAdapterItem> spinnerItems() {
    return null;
  }
}
