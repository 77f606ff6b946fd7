/*
 * Immutable holder for one search result, returning exactly what its constructor received.
 */
package at.vao.radlkarte.feature.route_search;

public class RouteSearchAdapterItemImpl implements RouteSearchAdapterItem{

    private final String id;
    private final int type;
    private final String title;
    private final String imageUrl;
    private final Double distance;

    /**
     * Nothing is checked: nulls and any type int are stored as given, and distanceToUser goes into
     * the field named distance.
     */
    public RouteSearchAdapterItemImpl(String id, int type, String title, String imageUrl, Double distanceToUser) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.imageUrl = imageUrl;
        this.distance = distanceToUser;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public Double distanceToUser() {
        return distance;
    }
}
