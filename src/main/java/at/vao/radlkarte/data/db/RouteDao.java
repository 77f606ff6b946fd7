/*
 * Declares the stored-route operations (listing, favourites lookup by id, insert and delete) that
 * a concrete DAO supplies for DbRouteEntity rows.
 */
package at.vao.radlkarte.data.db;

import java.util.List;

public abstract class RouteDao {

    public abstract List<DbRouteEntity> getAllRoutes();

    public abstract List<DbRouteEntity> getAllFavorites();

    public abstract DbRouteEntity getFavoriteById(String id);

    public abstract void insertRoute(DbRouteEntity route);

    public abstract void deleteRoute(DbRouteEntity route);
}
