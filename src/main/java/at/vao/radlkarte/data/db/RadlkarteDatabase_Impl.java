/*
 * Defines and opens the app's SQLite schema through the Room library at schema version 7, with
 * seven tables for locations, routes, offline trips, offline routes, freestyle routes and offline
 * map data. The helper built in createOpenHelper creates the tables on a fresh database. On every
 * open, it checks the stored identity hash and the actual table layout against what is declared
 * here. clearAllTables empties every table in one transaction. DAO instances are created lazily,
 * once per database object, and shared by all callers.
 */
package at.vao.radlkarte.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadlkarteDatabase_Impl extends RadlkarteDatabase {
  // Cached DAO instances start as null and are filled on first use by the accessor methods at the
  // end of the class; volatile makes a DAO built under the lock fully visible to threads reading
  // it without the lock.
  private volatile LocationDao _locationDao;

  private volatile RouteDao _routeDao;

  private volatile OfflineDao _offlineDao;

  private volatile FreestyleDao _freestyleDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 7; RoomOpenHelper compares that number with the database
    // file's version to decide between create, migrate or plain open, and calls the methods below
    // accordingly.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbFavoriteLocationEntity` (`id` TEXT NOT NULL, `name` TEXT, `longitude` REAL, `latitude` REAL, `distance` INTEGER, `isStop` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `productsAtStop` TEXT, `extId` TEXT, `weight` INTEGER, `products` INTEGER, `meta` INTEGER, `icon` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbSearchLocationEntity` (`id` TEXT NOT NULL, `name` TEXT, `longitude` REAL, `latitude` REAL, `distance` INTEGER, `isStop` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `productsAtStop` TEXT, `extId` TEXT, `weight` INTEGER, `products` INTEGER, `meta` INTEGER, `icon` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbRouteEntity` (`uniqueId` TEXT NOT NULL, `routeDetail` TEXT, `graphData` TEXT, PRIMARY KEY(`uniqueId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbOfflineTripEntity` (`uniqueId` TEXT NOT NULL, `routeName` TEXT, `downloadSize` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `tripInfo` TEXT, `planRtTs` TEXT, `startLocation` TEXT, `midLocation` TEXT, `endLocation` TEXT, `routeCategory` TEXT, PRIMARY KEY(`uniqueId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbOfflineRouteEntity` (`uniqueId` TEXT NOT NULL, `routeDetail` TEXT, `graphData` TEXT, `downloadSize` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, PRIMARY KEY(`uniqueId`))");
        // The DEFAULT -1 on downhillAltitude must match the default string "-1" declared for that
        // column in onValidateSchema, or every open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbFreestyleRouteEntity` (`uniqueId` TEXT NOT NULL, `travelTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `startPoint` TEXT NOT NULL, `endPoint` TEXT NOT NULL, `uphillAltitude` INTEGER NOT NULL, `downhillAltitude` INTEGER NOT NULL DEFAULT -1, `coordinates` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`uniqueId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbOfflineMapData` (`regionName` TEXT NOT NULL, `displayName` TEXT NOT NULL, `downloadTimestamp` INTEGER, `latNorth` REAL, `lngEast` REAL, `latSouth` REAL, `lngWest` REAL, `maxZoom` REAL, PRIMARY KEY(`regionName`))");
        // room_master_table holds a single row (id 42) with the schema's identity hash, which
        // RoomOpenHelper reads on later opens to detect a schema that differs from this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must stay identical to the first hash passed to RoomOpenHelper after the
        // delegate; if they differ, the open reports a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd50538a06178d9a53038f709ff0a4e83')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `DbFavoriteLocationEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DbSearchLocationEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DbRouteEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DbOfflineTripEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DbOfflineRouteEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DbFreestyleRouteEntity`");
        db.execSQL("DROP TABLE IF EXISTS `DbOfflineMapData`");
        // mCallbacks is null when no callbacks were registered on the builder, so every callback
        // loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so a callback that queries or observes tables sees a working database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's full-text-search sync triggers so migration statements don't fire them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The initial capacity equals the number of columns in the table, 14 here.
        final HashMap<String, TableInfo.Column> _columnsDbFavoriteLocationEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsDbFavoriteLocationEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("isStop", new TableInfo.Column("isStop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("productsAtStop", new TableInfo.Column("productsAtStop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("extId", new TableInfo.Column("extId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("weight", new TableInfo.Column("weight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("products", new TableInfo.Column("products", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("meta", new TableInfo.Column("meta", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFavoriteLocationEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean any index or foreign key found in the real table
        // makes equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbFavoriteLocationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbFavoriteLocationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbFavoriteLocationEntity = new TableInfo("DbFavoriteLocationEntity", _columnsDbFavoriteLocationEntity, _foreignKeysDbFavoriteLocationEntity, _indicesDbFavoriteLocationEntity);
        final TableInfo _existingDbFavoriteLocationEntity = TableInfo.read(db, "DbFavoriteLocationEntity");
        // TableInfo.equals compares columns, foreign keys and indices, so a changed type,
        // nullability, key position or default on any column fails validation.
        if (!_infoDbFavoriteLocationEntity.equals(_existingDbFavoriteLocationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DbFavoriteLocationEntity(at.vao.radlkarte.data.db.DbFavoriteLocationEntity).\n"
                  + " Expected:\n" + _infoDbFavoriteLocationEntity + "\n"
                  + " Found:\n" + _existingDbFavoriteLocationEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDbSearchLocationEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsDbSearchLocationEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("isStop", new TableInfo.Column("isStop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("productsAtStop", new TableInfo.Column("productsAtStop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("extId", new TableInfo.Column("extId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("weight", new TableInfo.Column("weight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("products", new TableInfo.Column("products", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("meta", new TableInfo.Column("meta", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbSearchLocationEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbSearchLocationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbSearchLocationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbSearchLocationEntity = new TableInfo("DbSearchLocationEntity", _columnsDbSearchLocationEntity, _foreignKeysDbSearchLocationEntity, _indicesDbSearchLocationEntity);
        final TableInfo _existingDbSearchLocationEntity = TableInfo.read(db, "DbSearchLocationEntity");
        if (!_infoDbSearchLocationEntity.equals(_existingDbSearchLocationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DbSearchLocationEntity(at.vao.radlkarte.data.db.DbSearchLocationEntity).\n"
                  + " Expected:\n" + _infoDbSearchLocationEntity + "\n"
                  + " Found:\n" + _existingDbSearchLocationEntity);
        }
        // The route table has just the text key uniqueId plus two nullable text columns, matching
        // the CREATE statement for DbRouteEntity.
        final HashMap<String, TableInfo.Column> _columnsDbRouteEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsDbRouteEntity.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbRouteEntity.put("routeDetail", new TableInfo.Column("routeDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbRouteEntity.put("graphData", new TableInfo.Column("graphData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbRouteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbRouteEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbRouteEntity = new TableInfo("DbRouteEntity", _columnsDbRouteEntity, _foreignKeysDbRouteEntity, _indicesDbRouteEntity);
        final TableInfo _existingDbRouteEntity = TableInfo.read(db, "DbRouteEntity");
        if (!_infoDbRouteEntity.equals(_existingDbRouteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DbRouteEntity(at.vao.radlkarte.data.db.DbRouteEntity).\n"
                  + " Expected:\n" + _infoDbRouteEntity + "\n"
                  + " Found:\n" + _existingDbRouteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDbOfflineTripEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsDbOfflineTripEntity.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // downloadSize and downloadTime are NOT NULL INTEGER columns here and in the CREATE
        // statement; the two must be changed together.
        _columnsDbOfflineTripEntity.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("tripInfo", new TableInfo.Column("tripInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("planRtTs", new TableInfo.Column("planRtTs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("startLocation", new TableInfo.Column("startLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("midLocation", new TableInfo.Column("midLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("endLocation", new TableInfo.Column("endLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineTripEntity.put("routeCategory", new TableInfo.Column("routeCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbOfflineTripEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbOfflineTripEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbOfflineTripEntity = new TableInfo("DbOfflineTripEntity", _columnsDbOfflineTripEntity, _foreignKeysDbOfflineTripEntity, _indicesDbOfflineTripEntity);
        final TableInfo _existingDbOfflineTripEntity = TableInfo.read(db, "DbOfflineTripEntity");
        if (!_infoDbOfflineTripEntity.equals(_existingDbOfflineTripEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DbOfflineTripEntity(at.vao.radlkarte.data.db.DbOfflineTripEntity).\n"
                  + " Expected:\n" + _infoDbOfflineTripEntity + "\n"
                  + " Found:\n" + _existingDbOfflineTripEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDbOfflineRouteEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsDbOfflineRouteEntity.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineRouteEntity.put("routeDetail", new TableInfo.Column("routeDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineRouteEntity.put("graphData", new TableInfo.Column("graphData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineRouteEntity.put("downloadSize", new TableInfo.Column("downloadSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineRouteEntity.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbOfflineRouteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbOfflineRouteEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbOfflineRouteEntity = new TableInfo("DbOfflineRouteEntity", _columnsDbOfflineRouteEntity, _foreignKeysDbOfflineRouteEntity, _indicesDbOfflineRouteEntity);
        final TableInfo _existingDbOfflineRouteEntity = TableInfo.read(db, "DbOfflineRouteEntity");
        if (!_infoDbOfflineRouteEntity.equals(_existingDbOfflineRouteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DbOfflineRouteEntity(at.vao.radlkarte.data.db.DbOfflineRouteEntity).\n"
                  + " Expected:\n" + _infoDbOfflineRouteEntity + "\n"
                  + " Found:\n" + _existingDbOfflineRouteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDbFreestyleRouteEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsDbFreestyleRouteEntity.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("travelTime", new TableInfo.Column("travelTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("startPoint", new TableInfo.Column("startPoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("endPoint", new TableInfo.Column("endPoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("uphillAltitude", new TableInfo.Column("uphillAltitude", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as the string "-1", matching the text written in the CREATE
        // statement.
        _columnsDbFreestyleRouteEntity.put("downhillAltitude", new TableInfo.Column("downhillAltitude", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("coordinates", new TableInfo.Column("coordinates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbFreestyleRouteEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbFreestyleRouteEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbFreestyleRouteEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbFreestyleRouteEntity = new TableInfo("DbFreestyleRouteEntity", _columnsDbFreestyleRouteEntity, _foreignKeysDbFreestyleRouteEntity, _indicesDbFreestyleRouteEntity);
        final TableInfo _existingDbFreestyleRouteEntity = TableInfo.read(db, "DbFreestyleRouteEntity");
        if (!_infoDbFreestyleRouteEntity.equals(_existingDbFreestyleRouteEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DbFreestyleRouteEntity(at.vao.radlkarte.data.db.DbFreestyleRouteEntity).\n"
                  + " Expected:\n" + _infoDbFreestyleRouteEntity + "\n"
                  + " Found:\n" + _existingDbFreestyleRouteEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDbOfflineMapData = new HashMap<String, TableInfo.Column>(8);
        _columnsDbOfflineMapData.put("regionName", new TableInfo.Column("regionName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // displayName is the only non-key column of DbOfflineMapData marked not null; the
        // remaining columns are nullable.
        _columnsDbOfflineMapData.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineMapData.put("downloadTimestamp", new TableInfo.Column("downloadTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineMapData.put("latNorth", new TableInfo.Column("latNorth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineMapData.put("lngEast", new TableInfo.Column("lngEast", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineMapData.put("latSouth", new TableInfo.Column("latSouth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineMapData.put("lngWest", new TableInfo.Column("lngWest", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDbOfflineMapData.put("maxZoom", new TableInfo.Column("maxZoom", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDbOfflineMapData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDbOfflineMapData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDbOfflineMapData = new TableInfo("DbOfflineMapData", _columnsDbOfflineMapData, _foreignKeysDbOfflineMapData, _indicesDbOfflineMapData);
        final TableInfo _existingDbOfflineMapData = TableInfo.read(db, "DbOfflineMapData");
        if (!_infoDbOfflineMapData.equals(_existingDbOfflineMapData)) {
          return new RoomOpenHelper.ValidationResult(false, "DbOfflineMapData(at.vao.radlkarte.data.db.DbOfflineMapData).\n"
                  + " Expected:\n" + _infoDbOfflineMapData + "\n"
                  + " Found:\n" + _existingDbOfflineMapData);
        }
        // Reached only when all seven tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d50538a06178d9a53038f709ff0a4e83", "d53ba202918511de91fbeba62c4082a1");
    // The file name comes from the builder's configuration, and the callback above is what drives
    // creation, migration and validation when the helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no views exist, so both maps are empty and the tracker
    // observes only the seven tables listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DbFavoriteLocationEntity","DbSearchLocationEntity","DbRouteEntity","DbOfflineTripEntity","DbOfflineRouteEntity","DbFreestyleRouteEntity","DbOfflineMapData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure part way through rolls back every table
      // rather than leaving some emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DbFavoriteLocationEntity`");
      _db.execSQL("DELETE FROM `DbSearchLocationEntity`");
      _db.execSQL("DELETE FROM `DbRouteEntity`");
      _db.execSQL("DELETE FROM `DbOfflineTripEntity`");
      _db.execSQL("DELETE FROM `DbOfflineRouteEntity`");
      _db.execSQL("DELETE FROM `DbFreestyleRouteEntity`");
      _db.execSQL("DELETE FROM `DbOfflineMapData`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed even when a DELETE throws.
      super.endTransaction();
      // The full write-ahead-log checkpoint moves pending pages into the main file, so VACUUM can
      // then shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call sits within an
      // outer transaction still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs; Room uses
    // this to check that those converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RouteDao.class, RouteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineDao.class, OfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FreestyleDao.class, FreestyleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty because the single auto migration needs no spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Only the step from version 6 to 7 is supplied here.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[]{new RadlkarteDatabase_AutoMigration_6_7_Impl()});
    return _autoMigrations;
  }

  @Override
  public LocationDao locationDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // under the lock stops two threads from each building a DAO.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  @Override
  public RouteDao routeDao() {
    // Same lazy, lock-guarded creation as locationDao, for the route DAO.
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new RouteDao_Impl(this);
        }
        return _routeDao;
      }
    }
  }

  @Override
  public OfflineDao offlineDao() {
    // Same lazy, lock-guarded creation, for the offline DAO.
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        if(_offlineDao == null) {
          _offlineDao = new OfflineDao_Impl(this);
        }
        return _offlineDao;
      }
    }
  }

  @Override
  public FreestyleDao freestyleDao() {
    // Same lazy, lock-guarded creation, for the freestyle DAO; every accessor locks on this
    // database object.
    if (_freestyleDao != null) {
      return _freestyleDao;
    } else {
      synchronized(this) {
        if(_freestyleDao == null) {
          _freestyleDao = new FreestyleDao_Impl(this);
        }
        return _freestyleDao;
      }
    }
  }
}
