/*
 * Holds the values one cycling route card shows, fixed at construction except for the offline
 * flag. Two constructors read their fields from a RouteProperty and keep the property itself. The
 * third takes every value directly and leaves route and status null. difficulty is always null and
 * type is always 0, which makes the adapter use the cycling icons and colour and hide the
 * difficulty badge.
 */
package at.vao.radlkarte.feature.discover;

import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapterItemCycling implements RouteAdapterItem {

    // Private Fields
    final private int orientation;
    final private Double distanceToUser;
    final private String imageUrl;
    final private String id;
    final private String number;
    final private String title;
    final private String duration;
    final private Double distance;
    final private int totalAscend;
    final private int totalDescend;
    private final RouteProperty route;
    private final List<RouteGraphProperty> graphData;
    private final String status;
    /**
     * The only mutable field. It starts false and changes only through setOffline.
     */
    private boolean isOffline = false;

    // Constructor
    public RouteAdapterItemCycling(int orientation, Double distanceToUser, String imageUrl, RouteProperty route) {
        this.orientation = orientation;
        this.distanceToUser = distanceToUser;
        this.imageUrl = imageUrl;
        // route must be non-null, because every derived field is read from it here. title is
        // requested with a null argument.
        this.id = route.objectId();
        this.number = route.number();
        this.title = route.title(null);
        this.duration = route.displayTravelTime();
        this.distance = route.length();
        this.totalAscend = route.totalAscend();
        this.totalDescend = route.totalDescend();
        this.route = route;
        // A fresh empty list, so graphData() does not return null for items built this way.
        this.graphData = new ArrayList<>();
        this.status = route.status();
    }

    // Constructor
    public RouteAdapterItemCycling(int orientation, Double distanceToUser, String imageUrl, RouteProperty route, List<RouteGraphProperty> graphData) {
        this.orientation = orientation;
        this.distanceToUser = distanceToUser;
        this.imageUrl = imageUrl;
        this.id = route.objectId();
        this.number = route.number();
        this.title = route.title(null);
        this.duration = route.displayTravelTime();
        this.distance = route.length();
        this.totalAscend = route.totalAscend();
        this.totalDescend = route.totalDescend();
        this.route = route;
        // The caller's list is stored as given, not copied, so later changes to it show through
        // graphData().
        this.graphData = graphData;
        this.status = route.status();
    }

    // Constructor
    public RouteAdapterItemCycling(int orientation, String id, Double distanceToUser, String imageUrl, String number, String title,
                                       String duration, Double distance, int totalAscend, int totalDescend) {
        this.orientation = orientation;
        this.id = id;
        this.distanceToUser = distanceToUser;
        this.imageUrl = imageUrl;
        this.number = number;
        this.title = title;
        this.duration = duration;
        this.distance = distance;
        this.totalAscend = totalAscend;
        this.totalDescend = totalDescend;
        // With no route given, route() and status() return null for items built by this
        // constructor.
        this.route = null;
        this.graphData = new ArrayList<>();
        this.status = null;
    }

    @Override
    public int orientationType() {
        return orientation;
    }

    public String id() {
        return id;
    }

    public Integer difficulty() {
        // Cycling items carry no difficulty, so the adapter hides the difficulty badge for them.
        return null;
    }

    public Double distanceToUser() {
        return distanceToUser;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public String number() {
        return number;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String duration() {
        return duration;
    }

    @Override
    public Double distance() {
        return distance;
    }

    @Override
    public int totalDescend() {
        return totalDescend;
    }

    @Override
    public int totalAscend() {
        return totalAscend;
    }

    @Override
    public RouteProperty route() {
        return route;
    }

    @Override
    public List<RouteGraphProperty> graphData() {
        return graphData;
    }

    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    @Override
    public String status() {
        return status;
    }

    /**
     * The fixed type code 0 makes the adapter pick the cycling drawables and the cycling number
     * tint.
     */
    @Override
    public int type() {
        // cycling
        return 0;
    }
}
