/*
 * Defines the Room database with seven entity tables at schema version 7 and the hand-written
 * steps that bring an older on-device database up to it. Room applies migrations in sequence, so a
 * version 1 database passes through MIGRATION_1_2, 2_3, 3_4, 4_5 and 5_6, then the declared
 * automatic 6→7 step. Each step works on the schema the previous one left behind. 1→2 splits
 * locations into favorites and search results and rebuilds the route table, and 2→3 moves
 * freestyle routes out of that table. 3→4 and 4→5 build the offline map table, and 5→6 adds a
 * route category.
 */
package at.vao.radlkarte.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import at.vao.radlkarte.data.db.converter.CoordinateConverter;
import at.vao.radlkarte.data.db.converter.LatLngConverter;
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;
import at.vao.radlkarte.domain.interfaces.Coordinate;
import at.vao.radlkarte.domain.interfaces.RouteDetail;
import at.vao.radlkarte.domain.interfaces.RouteGraphProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * exportSchema must stay true: Room builds the 6→7 auto migration from the exported schema
 * snapshots. The hand-written Migration constants below take effect only when they are passed to
 * Room's database builder.
 */
@Database(
        entities = {
                DbFavoriteLocationEntity.class,
                DbSearchLocationEntity.class,
                DbRouteEntity.class,
                DbFreestyleRouteEntity.class,
                DbOfflineRouteEntity.class,
                DbOfflineTripEntity.class,
                DbOfflineMapData.class
        },
        version = RadlkarteDatabase.VERSION,
        exportSchema = true,
        autoMigrations = {
                @AutoMigration(from = 6, to = 7, spec = RadlkarteDatabase.AutoMigration6to7Spec.class)
        }
)
@TypeConverters({LatLngConverter.class, CoordinateConverter.class})
public abstract class RadlkarteDatabase extends RoomDatabase {
    // Must equal the highest target version of any migration, here 7 from the auto migration.
    // Raising it needs a matching migration path from every version still installed.
    public static final int VERSION = 7;

    // Room generates the implementations of these abstract DAO accessors.
    public abstract LocationDao locationDao();

    public abstract RouteDao routeDao();

    public abstract FreestyleDao freestyleDao();

    public abstract OfflineDao offlineDao();

    /**
     * Dabei wird die DbLocationEntity geloescht und die <i>Favoriten</i> werden,
     * wie aber auch die <i>Suchergebnisse</i>, in zwei neue Tabellen verschoben.<br>
     * <br>
     * Die Route Tabelle wird um die Spalte <i>isFreestyle</i> erweitert.<br>
     * Es wird die DbOfflineRouteEntity und die DbOfflineTripEntity Tabelle hinzugefuegt.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // The location and route tables are rebuilt from the version 1 tables first. The two
        // offline tables do not depend on existing data and are created afterwards.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            migrateLocation(database);
            migrateRoute(database);

            createDbOfflineTripEntityTable(database);
            createDbOfflineRouteEntityTable(database);
        }

        // Splits DbLocationEntity by its isFavorite flag: rows equal to 1 go to
        // DbFavoriteLocationEntity and rows equal to 0 go to DbSearchLocationEntity. The source
        // table is then dropped. A row whose isFavorite is neither 1 nor 0, for example NULL,
        // matches neither WHERE clause and is lost with the drop. isFavorite itself is not carried
        // into either new table.
        private void migrateLocation(@NonNull SupportSQLiteDatabase database) {
            // ############## Move Favorite Locations Alter Table Location Entity ############## //
            database.execSQL("CREATE TABLE DbFavoriteLocationEntity(" +
                    "id TEXT PRIMARY KEY NOT NULL," +
                    "name TEXT," +
                    "longitude REAL," +
                    "latitude REAL," +
                    "distance INTEGER," +
                    "isStop INTEGER NOT NULL," +
                    "timestamp INTEGER NOT NULL," +
                    "productsAtStop TEXT," +
                    "extId TEXT," +
                    "weight INTEGER," +
                    "products INTEGER," +
                    "meta INTEGER," +
                    "icon TEXT," +
                    "type TEXT)");
            // Columns are named on both sides, so the copy relies on column names rather than on
            // the column order of DbLocationEntity.
            database.execSQL("INSERT INTO DbFavoriteLocationEntity(" +
                    "id, name, longitude, latitude, distance, isStop, timestamp, productsAtStop," +
                    "extId, weight, products, meta, icon, type)" +
                    "SELECT " +
                    "id, name, longitude,latitude, distance, isStop, timestamp, productsAtStop," +
                    "extId, weight, products, meta, icon, type FROM DbLocationEntity " +
                    "WHERE isFavorite = 1");

            database.execSQL("CREATE TABLE DbSearchLocationEntity(" +
                    "id TEXT PRIMARY KEY NOT NULL," +
                    "name TEXT," +
                    "longitude REAL," +
                    "latitude REAL," +
                    "distance INTEGER," +
                    "isStop INTEGER NOT NULL," +
                    "timestamp INTEGER NOT NULL," +
                    "productsAtStop TEXT," +
                    "extId TEXT," +
                    "weight INTEGER," +
                    "products INTEGER," +
                    "meta INTEGER," +
                    "icon TEXT," +
                    "type TEXT)");
            database.execSQL("INSERT INTO DbSearchLocationEntity(" +
                    "id, name, longitude, latitude, distance, isStop, timestamp, productsAtStop," +
                    "extId, weight, products, meta, icon, type)" +
                    "SELECT " +
                    "id, name, longitude,latitude, distance, isStop, timestamp, productsAtStop," +
                    "extId, weight, products, meta, icon, type FROM DbLocationEntity " +
                    "WHERE isFavorite = 0");
            // Dropped only after both INSERT ... SELECT statements have read from it.
            database.execSQL("DROP TABLE DbLocationEntity");
            // ############## Move Favorite Locations Alter Table Location Entity ############## //
        }

        // First adds isFreestyle, then rebuilds DbRouteEntity so that the old id column becomes
        // the uniqueId primary key. The rebuild copies into new_DbRouteEntity, drops the original
        // and renames the copy.
        private void migrateRoute(@NonNull SupportSQLiteDatabase database) {
            // ############## Alter Route Entity Add Column Freestyle ############## //
            database.execSQL("ALTER TABLE DbRouteEntity ADD COLUMN isFreestyle BOOLEAN DEFAULT 'false'");
            // ############## Alter Route Entity Add Column Freestyle ############## //

            // ############## Move Favorite Routes to new Route Table ############## //
            database.execSQL("CREATE TABLE new_DbRouteEntity(" +
                    "uniqueId TEXT PRIMARY KEY NOT NULL," +
                    "routeDetail TEXT," +
                    "graphData TEXT," +
                    "isFavorite INTEGER NOT NULL," +
                    "isFreestyle INTEGER NOT NULL)");
            // Must follow the ALTER above, because this SELECT reads isFreestyle. Rows that
            // existed before carry the ALTER's default into the NOT NULL isFreestyle column.
            database.execSQL("INSERT INTO new_DbRouteEntity(" +
                    "uniqueId, routeDetail," +
                    "graphData, isFavorite, isFreestyle)" +
                    "SELECT " +
                    "id, routeDetail, graphData, isFavorite, isFreestyle " +
                    "FROM DbRouteEntity");
            database.execSQL("DROP TABLE DbRouteEntity");
            // After the rename the table has the name Room expects for DbRouteEntity.
            database.execSQL("ALTER TABLE new_DbRouteEntity RENAME TO DbRouteEntity");
            // ############## Move Favorite Routes to new Route Table ############## //
        }

        private void createDbOfflineTripEntityTable(@NonNull SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets the statement pass when the table is already present instead of
            // aborting the migration.
            database.execSQL("CREATE TABLE IF NOT EXISTS DbOfflineTripEntity(" +
                    "downloadSize INTEGER NOT NULL," +
                    "tripInfo TEXT," +
                    "planRtTs TEXT," +
                    "uniqueId TEXT PRIMARY KEY NOT NULL," +
                    "downloadTime INTEGER NOT NULL," +
                    "midLocation TEXT," +
                    "endLocation TEXT," +
                    "startLocation TEXT," +
                    "routeName TEXT)");
        }

        private void createDbOfflineRouteEntityTable(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS DbOfflineRouteEntity(" +
                    "downloadSize INTEGER NOT NULL," +
                    "graphData TEXT," +
                    "routeDetail TEXT," +
                    "uniqueId TEXT PRIMARY KEY NOT NULL," +
                    "downloadTime INTEGER NOT NULL)");
        }
    };

    /**
     * Dabei werden die <i>Freestyle</i> Routen in die neue DbFreestyleRouteEntity Tabelle verschoben.<br>
     * <br>
     * Die Route Tabelle behaelt nur die <i>Favoriten</i>, die Spalten <i>isFavorite</i> und <i>isFreestyle</i> entfallen.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        // The order is required. The target table must exist before rows are inserted, and
        // freestyle rows must be read before migrateRoute removes isFreestyle and keeps only
        // favorites.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            createDbFreestyleEntityTable(database);

            // Move Old Data Freestyle Route from Old DbRouteEntity
            moveFreestyleRoutes(database);

            // Remove Old Data Freestyle Route from Old DbRouteEntity
            migrateRoute(database);
        }

        private void createDbFreestyleEntityTable(@NonNull SupportSQLiteDatabase database) {
            // ############## Add Freestyle Entity Table ############## //
            database.execSQL("CREATE TABLE IF NOT EXISTS DbFreestyleRouteEntity(" +
                    "uniqueId TEXT PRIMARY KEY NOT NULL," +
                    "travelTime INTEGER NOT NULL," +
                    "distance INTEGER NOT NULL," +
                    "startPoint TEXT NOT NULL," +
                    "endPoint TEXT NOT NULL," +
                    "altitude INTEGER NOT NULL," +
                    "coordinates TEXT NOT NULL," +
                    "title TEXT)");
            // ############## Add Freestyle Entity Table ############## //
        }

        // Reads every freestyle route and writes one DbFreestyleRouteEntity row per route,
        // deriving each field from the route detail and graph data. With no freestyle routes the
        // loop does nothing.
        private void moveFreestyleRoutes(@NonNull SupportSQLiteDatabase database) {
            // ############## Move Freestyle Routes from Route Entity to new Freestyle Table ############## //
            var oldFreestyleRouteList = getFreestyleRoutesFromDatabase(database);

            final List<RouteDetail> freestyleRouteList = new ArrayList<>(oldFreestyleRouteList);
            for (RouteDetail routeDetail : freestyleRouteList) {
                ContentValues values = new ContentValues();
                values.put("uniqueId", routeDetail.uniqueId());
                // travelTime() is multiplied by 60 * 1000, so a value of 15 is stored as 900000.
                values.put("travelTime", routeDetail.routeDetail().travelTime() * 60 * 1000);
                values.put("distance", routeDetail.routeDetail().getDistance());
                values.put("startPoint", LatLngConverter.latLngToString(routeDetail.routeDetail().startPosition()));
                values.put("endPoint", LatLngConverter.latLngToString(routeDetail.routeDetail().endPosition()));
                values.put("altitude", routeDetail.routeDetail().totalAscend());
                // Only the coordinates of the first graph entry are stored
                List<CoordinateEntity> coordinateEntities = new ArrayList<>();
                // Only graphData().get(0) is read, cast to RouteGraphProperty. An empty graph list
                // makes get(0) throw, ending the migration with an exception.
                for (Coordinate coordinate : ((RouteGraphProperty) routeDetail.graphData().get(0)).coordinates()) {
                    coordinateEntities.add(new CoordinateEntity(coordinate));
                }
                // CoordinateConverter, also registered as a Room type converter for this database,
                // serializes the list into one text value.
                values.put("coordinates", CoordinateConverter.coordinateListToString(coordinateEntities));
                values.put("title", routeDetail.routeDetail().title(null));
                // With CONFLICT_REPLACE, a second route with the same uniqueId overwrites the
                // first instead of failing.
                database.insert("DbFreestyleRouteEntity", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            // ############## Move Freestyle Routes from Route Entity to new Freestyle Table ############## //
        }

        // Builds DbRouteEntity objects, used here as RouteDetail, from rows with isFreestyle = 1.
        // Columns are read by position: SELECT * on the table built by MIGRATION_1_2 yields
        // uniqueId, routeDetail and graphData at indexes 0, 1 and 2. A change to that column order
        // would misassign the values. An empty result leaves moveToFirst false and returns an
        // empty list, and try-with-resources closes the cursor in every case.
        private List<RouteDetail> getFreestyleRoutesFromDatabase(@NonNull SupportSQLiteDatabase database) {
            // ############## Get Freestyle Routes from Database ############## //
            String query = "SELECT * FROM " + "DbRouteEntity" + " WHERE isFreestyle = 1";

            var routeDetails = new ArrayList<RouteDetail>();
            try (Cursor cursor = database.query(query)) {
                if (cursor.moveToFirst()) {
                    do {
                        DbRouteEntity routeEntity = new DbRouteEntity();
                        routeEntity.setUniqueId(cursor.getString(0));
                        routeEntity.setRouteDetail(cursor.getString(1));
                        routeEntity.setGraphData(cursor.getString(2));
                        routeDetails.add(routeEntity);
                    } while (cursor.moveToNext());
                }
            }
            return routeDetails;
            // ############## Get Freestyle Routes from Database ############## //
        }

        // Rebuilds DbRouteEntity with only uniqueId, routeDetail and graphData, copying only rows
        // with isFavorite = 1. Every other row, including the freestyle rows already moved, is
        // dropped with the old table.
        private void migrateRoute(@NonNull SupportSQLiteDatabase database) {
            // ############## Alter Route Entity Remove Column Freestyle ############## //
            database.execSQL("CREATE TABLE new_DbRouteEntity(" +
                    "uniqueId TEXT PRIMARY KEY NOT NULL," +
                    "routeDetail TEXT," +
                    "graphData TEXT)");
            database.execSQL("INSERT INTO new_DbRouteEntity(" +
                    "uniqueId, routeDetail, " +
                    "graphData)" +
                    "SELECT " +
                    "uniqueId, routeDetail, graphData " +
                    "FROM DbRouteEntity WHERE isFavorite = 1");
            database.execSQL("DROP TABLE DbRouteEntity");
            database.execSQL("ALTER TABLE new_DbRouteEntity RENAME TO DbRouteEntity");
            // ############## Alter Route Entity Remove Column Freestyle ############## //
        }
    };

    /**
     * Diese Migration fuegt die DbOfflineMapData Tabelle fuer Offline Karten hinzu.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // Creates DbOfflineMapData keyed by regionName. downloadTimestamp is its only nullable
        // column.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // ############## Add OfflineMapData Table ############## //
            database.execSQL("CREATE TABLE IF NOT EXISTS DbOfflineMapData(" +
                    "regionName TEXT PRIMARY KEY NOT NULL," +
                    "displayName TEXT NOT NULL," +
                    "downloadTimestamp INTEGER)");
            // ############## Add OfflineMapData Table ############## //
        }
    };

    /**
     * Diese Migration beinhaltet die Koordinaten fuer die downloaded Regionen
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        // Rebuilds DbOfflineMapData with four bound columns and maxZoom, all nullable. The copy
        // needs them nullable because it fills only regionName, displayName and downloadTimestamp,
        // leaving the new columns NULL for existing rows.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // ############## Add Drop Alter OfflineMapData Table ############## //
            database.execSQL("CREATE TABLE IF NOT EXISTS new_DbOfflineMapData(" +
                    "regionName TEXT PRIMARY KEY NOT NULL," +
                    "displayName TEXT NOT NULL," +
                    "downloadTimestamp INTEGER," +
                    "latNorth REAL," +
                    "latSouth REAL," +
                    "lngEast REAL," +
                    "lngWest REAL," +
                    "maxZoom REAL" +
                    ")");

            database.execSQL("INSERT INTO new_DbOfflineMapData(" +
                    "regionName, displayName, downloadTimestamp" +
                    ")" +
                    "SELECT regionName, displayName, downloadTimestamp " +
                    "FROM DbOfflineMapData");
            // The drop and rename put the copy in place under the name the entity expects.
            database.execSQL("DROP TABLE DbOfflineMapData");
            database.execSQL("ALTER TABLE new_DbOfflineMapData RENAME TO DbOfflineMapData");
            // ############## Add Drop Alter OfflineMapData Table ############## //
        }
    };

    /**
     * Diese Migration fuegt der DbOfflineTripEntity Tabelle die Spalte <i>routeCategory</i> hinzu.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing DbOfflineTripEntity rows receive the text '9999' as routeCategory. Later
            // inserts that give no value get the same default.
            database.execSQL("ALTER TABLE DbOfflineTripEntity ADD COLUMN routeCategory TEXT DEFAULT '9999'");
        }
    };

    // Declares no hooks, so the 6→7 auto migration runs with the default callbacks of
    // AutoMigrationSpec.
    public static class AutoMigration6to7Spec implements AutoMigrationSpec {}
}
