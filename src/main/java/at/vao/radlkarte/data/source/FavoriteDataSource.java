/*
 * Declares storage for two kinds of favorite, routes and locations, plus a history of searched
 * locations. Loads deliver their result through a RadlkarteRepository.OnResult callback, while the
 * isFavorite checks return their answer directly.
 */
package at.vao.radlkarte.data.source;

import at.vao.radlkarte.data.RadlkarteRepository;
import at.vao.radlkarte.domain.interfaces.Location;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;
import at.vao.radlkarte.domain.interfaces.RouteProperty;

import java.util.List;

/**
 * Interface für Favoriten
 */
public interface FavoriteDataSource {


    /**
     * A route favorite is added together with its list of graph properties.
     */
    void addFavorite(RouteProperty favorite, List<RouteGraphProperty> graph);

    void addFavorite(Location favorite);

    void removeFavorite(RouteProperty favorite);

    void removeFavorite(Location favorite);

    void loadRouteFavorites(RadlkarteRepository.OnResult<List<RouteDetail>> onDataResult);

    void loadLocationFavorites(RadlkarteRepository.OnResult<List<Location>> onDataResult);

    void addLastSearch(Location searchTerm);

    void getLastSearchTerms(RadlkarteRepository.OnResult<List<Location>> onDataResult);

    boolean isFavorite(RouteProperty route);

    boolean isFavorite(Location location);

    /**
     * Checks a raw coordinate pair, so the caller needs no Location object.
     */
    boolean isFavorite(double latitude, double longitude);

}
