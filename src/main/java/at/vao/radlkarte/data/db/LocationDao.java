/*
 * Abstract data-access contract for two location kinds. DbSearchLocationEntity rows can be
 * inserted, deleted, listed, counted and cleared, or have the oldest removed.
 * DbFavoriteLocationEntity rows can be inserted, deleted, listed, fetched by id, looked up by a
 * latitude/longitude pair, or cleared.
 */
package at.vao.radlkarte.data.db;

import java.util.List;

public abstract class LocationDao {

    public abstract void insertSearchLocation(DbSearchLocationEntity location);

    public abstract void insertFavoriteLocation(DbFavoriteLocationEntity location);

    public abstract void deleteSearchLocation(DbSearchLocationEntity location);

    public abstract void deleteFavoriteLocation(DbFavoriteLocationEntity location);

    // fav loc
    public abstract List<DbFavoriteLocationEntity> getAllFavorites();

    public abstract DbFavoriteLocationEntity getFavoriteById(String id);

    public abstract DbFavoriteLocationEntity getClosestFavorite(Double latitude, Double longitude);

    public abstract void deleteAllFavorites();

    // search loc
    public abstract List<DbSearchLocationEntity> getAllSearchTerms();

    public abstract int getSearchTermCount();

    public abstract void deleteOldestSearchTerm();

    public abstract void deleteAllSearchTerms();

}
