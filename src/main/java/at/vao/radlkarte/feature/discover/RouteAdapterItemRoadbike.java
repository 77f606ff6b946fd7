/*
 * A list item that holds the display data of one route: the title, number, duration, distance,
 * climb, descent, image and distance to the user. Two constructors copy these values from a
 * RouteProperty and keep the route. The third takes the values directly and has no route. Most
 * fields are fixed at construction. The offline flag can be changed afterwards through setOffline.
 */
package at.vao.radlkarte.feature.discover;

import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters return the values captured at construction, so later changes in the route object do
 * not show up through them.
 */
public class RouteAdapterItemRoadbike implements RouteAdapterItem {
    private final int orientation;
    private final String id;
    private final Double distanceToUser;
    private final String imageUrl;
    private final String number;
    private final String title;
    private final String duration;
    private final Double distance;
    private final int totalAscend;
    private final int totalDescend;
    private final RouteProperty route;
    private final List<RouteGraphProperty> graphData;
    /**
     * Not final, but none of the shown methods changes it after the constructor.
     */
    private String status;
    /**
     * Starts as false for every constructor and changes only through setOffline.
     */
    private boolean isOffline = false;

    /**
     * Reads every display value from route once, so route must not be null. Graph data starts as
     * an empty list.
     */
    public RouteAdapterItemRoadbike(int orientation, Double distanceToUser, String imageUrl, RouteProperty route) {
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
        this.graphData = new ArrayList<>();
        this.status= route.status();
    }

    /**
     * Like the first constructor, but it stores the caller's graphData list itself rather than a
     * new empty one.
     */
    public RouteAdapterItemRoadbike(int orientation, Double distanceToUser, String imageUrl,
                                    RouteProperty route, List<RouteGraphProperty> graphData) {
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
        this.graphData = graphData;
        this.status= route.status();
    }

    /**
     * For items built without a RouteProperty: route() returns null and graphData() returns an
     * empty list.
     */
    public RouteAdapterItemRoadbike(int orientation, String id, Double distanceToUser, String imageUrl, String number, String title,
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
        this.route = null;
        this.graphData = new ArrayList<>();
        // This route is the field, which was set to null just above, so status always ends up null
        // for items built this way.
        this.status= route != null ? route.status() : null;
    }

    @Override
    public int orientationType() {
        return orientation;
    }

    @Override
    public int type() {
        // The same fixed type code, 1, for every instance of this class.
        return 1;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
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
        // Returns the stored list itself, so changes made by the caller are seen by this item.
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

    @Override
    public Integer difficulty() {
        // Items of this kind never report a difficulty.
        return null;
    }
}
