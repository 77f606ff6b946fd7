/*
 * Holds a reduced copy of a Location for offline trips: id, name, coordinates, distance and the
 * stop flag. All other Location methods return null, or false for isValidPoi. The fields are
 * final, so a copy does not change after it is built.
 */
package at.vao.radlkarte.data.db;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import java.util.List;
import java.util.Map;

public class DbOfflineTripLocationEntity implements Location {

    private final String id;
    private final String name;
    private final Double longitude;
    private final Double latitude;
    private final Long distance;
    private final boolean isStop;

    /**
     * Reads the six kept values from the source once; a null location throws a
     * NullPointerException.
     */
    public DbOfflineTripLocationEntity(Location location) {
        this.id = location.id();
        this.name = location.name();
        this.longitude = location.longitude();
        this.latitude = location.latitude();
        this.distance = location.distance();
        this.isStop = location.isStop();
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Double longitude() {
        return longitude;
    }

    @Override
    public Double latitude() {
        return latitude;
    }

    @Override
    public Long distance() {
        return distance;
    }

    @Override
    public boolean isStop() {
        return isStop;
    }

    /**
     * These values are not copied, so they come back null even when the source Location had them.
     */
    @Override
    public String extId() {
        return null;
    }

    @Override
    public CoordLocationIcon icon() {
        return null;
    }

    @Override
    public boolean isValidPoi() {
        return false;
    }

    @Override
    public Map<String, String> locationNotes() {
        return null;
    }

    @Override
    public Boolean meta() {
        return null;
    }

    @Override
    public Integer products() {
        return null;
    }

    @Override
    public List<StopLocationProduct> productsAtStop() {
        return null;
    }

    @Override
    public String type() {
        return null;
    }

    @Override
    public Integer weight() {
        return null;
    }
}
