/*
 * A row that groups choices: it holds a list of sub-items, is never selected itself and has no
 * meta value, so the presenter reads the selection from the sub-items instead.
 */
package at.vao.radlkarte.feature.route_options;

import java.util.List;

public class RouteOptionsSpinnerAdapterItem implements RouteOptionsAdapterItem {
  private final int id;

  private final String displayText;

  /**
   * The reference is kept as passed, so selection changes made on the caller's choice objects show
   * up here too.
   */
  private final List<RouteOptionsAdapterItem> spinnerItems;

  public RouteOptionsSpinnerAdapterItem(int id, String displayText, List<RouteOptionsAdapterItem> spinnerItems) {
    this.id = id;
    this.displayText = displayText;
    this.spinnerItems = spinnerItems;
  }

  @Override
  public int id() {
    return id;
  }

  @Override
  public int type() {
    return Type.SPINNER;
  }

  @Override
  public String displayText() {
    return displayText;
  }

  @Override
  public boolean isSelected() {
    // Always false, so createRouteOptionsMetas never saves the spinner's own id.
    return false;
  }

  @Override
  public void setSelected(boolean selected) {
    // the spinner itself is never selected, only its items
  }

  @Override
  public String totalMetaValue() {
    return null;
  }

  @Override
  public List<RouteOptionsAdapterItem> spinnerItems() {
    return spinnerItems;
  }
}
