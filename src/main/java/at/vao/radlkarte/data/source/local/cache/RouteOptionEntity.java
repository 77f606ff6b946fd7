/*
 * Holds route options as a comma-joined option string plus the speech output and battery saving
 * flags, with totalMetaValues splitting the string back into a list.
 */
package at.vao.radlkarte.data.source.local.cache;

import at.vao.radlkarte.domain.interfaces.RouteOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteOptionEntity implements RouteOptions {

    private final String totalMeta;
    private final boolean speechOutputEnabled;
    private final boolean batterySavingEnabled;

    public RouteOptionEntity(String totalMeta, boolean speechOutputEnabled, boolean batterySavingEnabled) {
        this.totalMeta = totalMeta;
        this.speechOutputEnabled = speechOutputEnabled;
        this.batterySavingEnabled = batterySavingEnabled;
    }

    @Override
    public String totalMeta() {
        return totalMeta;
    }

    /**
     * Splits on commas into a new list; e.g. the default "bike_speed_normal,bike_preferbikeroute"
     * gives two entries. totalMeta must not be null, and an empty string gives one empty entry.
     */
    @Override
    public List<String> totalMetaValues() {
        List<String> totalMetaList = new ArrayList<>();
        Collections.addAll(totalMetaList, totalMeta.split(","));
        return totalMetaList;
    }

    @Override
    public boolean speechOutputEnabled() {
        return speechOutputEnabled;
    }

    @Override
    public boolean batterySavingEnabled() {
        return batterySavingEnabled;
    }
}
