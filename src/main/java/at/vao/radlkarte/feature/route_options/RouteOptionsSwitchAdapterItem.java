/*
 * An on/off row backed by a meta value: the presenter builds one per route option flag and, on
 * finish, saves the meta value under the row id while the switch is on.
 */
package at.vao.radlkarte.feature.route_options;

import java.util.List;

public class RouteOptionsSwitchAdapterItem implements RouteOptionsAdapterItem {
    private final int id;

    private final String displayText;

    /**
     * Values from the presenter include "bike_nopush" and "battery_saving"; saved only while
     * selected.
     */
    private final String totalMetaValue;

    /**
     * Changeable so the same object can follow the toggle; routeOptionItemChanged then stores it
     * back by id.
     */
    private boolean selected;

    public RouteOptionsSwitchAdapterItem(int id, String displayText, String totalMetaValue, boolean selected) {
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
        return Type.SWITCH;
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
        // Switches have no choices, so the presenter treats them like any other non-spinner row.
        return null;
    }
}
