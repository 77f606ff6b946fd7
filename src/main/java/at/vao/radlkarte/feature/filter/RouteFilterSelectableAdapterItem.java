/*
 * A selectable list entry for route option adapters, with a fixed id and display text and a
 * selection flag that can change. type always returns 0, and spinnerItems and totalMetaValue
 * always return null, so callers must not expect spinner children or a meta value from it.
 */
package at.vao.radlkarte.feature.filter;

import at.vao.radlkarte.feature.route_options.RouteOptionsAdapterItem;

import java.util.List;

public class RouteFilterSelectableAdapterItem implements RouteOptionsAdapterItem {

    private final int id;
    private final String displayText;
    private boolean selected;

    RouteFilterSelectableAdapterItem(int id, String displayText, boolean selected) {
        this.id = id;
        this.displayText = displayText;
        this.selected = selected;
    }

    @Override
    public int id() {
        return id;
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
    public int type() {
        return 0;
    }

    @Override
    public List<RouteOptionsAdapterItem> spinnerItems() {
        return null;
    }

    @Override
    public String totalMetaValue() {
        return null;
    }
}
