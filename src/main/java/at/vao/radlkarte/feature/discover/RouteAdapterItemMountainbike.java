/*
 * Holds the values one mountain bike route card shows, fixed at construction except for the
 * offline flag. Two constructors read their fields, including difficulty, from a RouteProperty and
 * keep the property itself. The third takes every value directly and leaves route and status null.
 * type is always 2, which sends the adapter into its mountain bike branch, and the stored
 * difficulty drives the difficulty badge.
 */
package at.vao.radlkarte.feature.discover;

import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapterItemMountainbike implements RouteAdapterItem {
    private final int orientation;
    private final String id;
    private final Integer difficulty;
    private final Double distanceToUser;
    private final String imageUrl;
    private final String number;
    private final String title;
    private final String duration;
    private final Double distance;
    /**
     * Starts false and changes only through setOffline.
     */
    private boolean isOffline = false;
    private final int totalAscend;
    private final int totalDescend;
    private final RouteProperty route;
    private final List<RouteGraphProperty> graphData;
    /**
     * Not final, unlike most fields, but assigned only in the constructors.
     */
    private String status;

    // Constructor
    public RouteAdapterItemMountainbike(int orientation, Double distanceToUser, String imageUrl, RouteProperty route) {
        this.orientation = orientation;
        this.distanceToUser = distanceToUser;
        this.imageUrl = imageUrl;
        // route must be non-null, because every derived field is read from it here. title is
        // requested with a null argument.
        this.id = route.objectId();
        // Taken from the route, so the adapter shows an easy, medium or hard badge when it is 0, 1
        // or 2, and hides the badge otherwise.
        this.difficulty = route.difficulty();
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
    public RouteAdapterItemMountainbike(int orientation, Double distanceToUser, String imageUrl, RouteProperty route, List<RouteGraphProperty> graphData) {
        this.orientation = orientation;
        this.distanceToUser = distanceToUser;
        this.imageUrl = imageUrl;
        this.id = route.objectId();
        this.difficulty = route.difficulty();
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
    public RouteAdapterItemMountainbike(int orientation, String id, Integer difficulty, Double distanceToUser, String imageUrl, String number, String title, String duration, Double distance, int totalAscend, int totalDescend) {
        this.orientation = orientation;
        this.id = id;
        // A caller-supplied difficulty may be null, in which case the adapter hides the badge.
        this.difficulty = difficulty;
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
        return difficulty;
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
     * Type code 2 routes the adapter to its mountain bike branch, where the route category decides
     * between the singletrail and mountain bike drawables.
     */
    @Override
    public int type() {
        // mountain bike
        return 2;
    }
}
