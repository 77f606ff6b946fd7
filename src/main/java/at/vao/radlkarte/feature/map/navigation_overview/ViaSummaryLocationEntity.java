/*
 * Minimal Location whose only data is a via count: type() returns "VIA_SUMMARY" and products()
 * returns the count. Every other accessor returns null or false.
 */
package at.vao.radlkarte.feature.map.navigation_overview;

import at.vao.radlkarte.domain.interfaces.CoordLocationIcon;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.StopLocationProduct;

import java.util.List;
import java.util.Map;

public class ViaSummaryLocationEntity implements Location {
    /**
     * The count given at construction; products() is the only method that reads it.
     */
    private final int viaCount;

    public ViaSummaryLocationEntity(int viaCount) {
        this.viaCount = viaCount;
    }

    @Override
    public String name() {
        return null;
    }

    @Override
    public String type() {
        // Fixed marker that callers can compare against to tell this entry apart from real
        // locations.
        return "VIA_SUMMARY";
    }

    @Override
    public CoordLocationIcon icon() {
        return null;
    }

    @Override
    public Integer products() {
        // Returns the via count through the products slot; for example, new
        // ViaSummaryLocationEntity(3).products() is 3. A reader has to check type() first to know
        // this number is a count.
        return this.viaCount;
    }

    @Override
    public Integer weight() {
        return null;
    }

    @Override
    public String id() {
        return null;
    }

    @Override
    public String extId() {
        return null;
    }

    @Override
    public Long distance() {
        return null;
    }

    @Override
    public boolean isStop() {
        return false;
    }

    @Override
    public Boolean meta() {
        return null;
    }

    @Override
    public Double latitude() {
        // Latitude and longitude are both null, so this entry has no map position.
        return null;
    }

    @Override
    public Double longitude() {
        return null;
    }

    @Override
    public List<StopLocationProduct> productsAtStop() {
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
}
