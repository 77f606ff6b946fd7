/*
 * Holds a location icon's type string so the icon can be serialized to JSON with Gson and restored
 * later as a CoordLocationIcon.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;

public class DbCoordLocationIconEntity implements CoordLocationIcon {

    private final String type;

    public DbCoordLocationIconEntity(String type) {
        this.type = type;
    }

    @Override
    public String type() {
        return type;
    }
}
