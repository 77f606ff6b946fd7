/*
 * One choice inside a spinner row, with an id, a label, the meta value saved when it is chosen and
 * a changeable selected flag.
 */
package at.vao.radlkarte.feature.route_options;

import java.util.List;

public class RouteOptionsSpinnerItemAdapterItem implements RouteOptionsAdapterItem {
  private final int id;

  private final String displayText;

  /**
   * A value such as "bike_speed_fast" that the presenter saves under this item's id while it is
   * selected.
   */
  private final String totalMetaValue;

  /**
   * Each choice keeps its own flag; the presenter saves every selected choice of a spinner, not
   * just the first.
   */
  private boolean selected;

  public RouteOptionsSpinnerItemAdapterItem(int id, String displayText, String totalMetaValue, boolean selected) {
    this.id = id;
    this.displayText = displayText;
    this.totalMetaValue = totalMetaValue;
    this.selected = selected;
  }

  @Override
  public int id() {
    return id;
  }

  @Override
  public int type() {
    return Type.SPINNER_ITEM;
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
    return totalMetaValue;
  }

  @Override
  public List<RouteOptionsAdapterItem> spinnerItems() {
    return null;
  }
}
