/*
 * Stores and reads three kinds of offline data in a Room-managed SQLite database: trip rows, route
 * rows and map-region rows, each turned into or out of a Java object column by column. The
 * constructor builds every adapter and shared statement once, all tied to the single database held
 * in __db, and the DAO methods then call into them. Each write method wraps its one statement in a
 * begin, mark-successful, end transaction, so an exception rolls the write back. Read methods bind
 * their optional argument, run the query outside any transaction, map rows field by field, and
 * close the cursor and release the query whatever happens.
 */
package at.vao.radlkarte.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDao_Impl extends OfflineDao {
  // The single database that every adapter, shared statement and query in this class runs against;
  // the transactions the DAO methods begin on it cover whichever adapter runs inside them.
  private final RoomDatabase __db;

  // Writes trip rows with INSERT OR REPLACE, so a row that clashes with an existing unique or key
  // column replaces the stored row instead of making the insert fail.
  private final EntityInsertionAdapter<DbOfflineTripEntity> __insertionAdapterOfDbOfflineTripEntity;

  // Same replace-on-clash insert for route rows, keyed the same way by uniqueId.
  private final EntityInsertionAdapter<DbOfflineRouteEntity> __insertionAdapterOfDbOfflineRouteEntity;

  // Insert for map regions, whose rows are identified by regionName rather than by a uniqueId.
  private final EntityInsertionAdapter<DbOfflineMapData> __insertionAdapterOfDbOfflineMapData;

  // Deletes trips by exact uniqueId equality, unlike deleteTripWithId, which matches its argument
  // with LIKE.
  private final EntityDeletionOrUpdateAdapter<DbOfflineTripEntity> __deletionAdapterOfDbOfflineTripEntity;

  // Exact-equality delete for routes, the counterpart of the trip deletion adapter.
  private final EntityDeletionOrUpdateAdapter<DbOfflineRouteEntity> __deletionAdapterOfDbOfflineRouteEntity;

  // Rewrites every column of the trip row whose uniqueId equals the entity's own; it never
  // inserts, so a trip with no stored row changes nothing.
  private final EntityDeletionOrUpdateAdapter<DbOfflineTripEntity> __updateAdapterOfDbOfflineTripEntity;

  // Full-row update for routes, located by uniqueId in the same way as trips.
  private final EntityDeletionOrUpdateAdapter<DbOfflineRouteEntity> __updateAdapterOfDbOfflineRouteEntity;

  // Full-row update for map regions, located by regionName.
  private final EntityDeletionOrUpdateAdapter<DbOfflineMapData> __updateAdapterOfDbOfflineMapData;

  // Reusable compiled statements for the three delete-by-string methods; each is acquired before
  // use and released afterwards so later calls can reuse the cached statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTripWithId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRouteWithId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMapByRegion;

  // Builds every adapter and shared statement up front; nothing runs against the database here,
  // each object only supplies SQL text and, for adapters, a binder used when a DAO method calls
  // it.
  public OfflineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbOfflineTripEntity = new EntityInsertionAdapter<DbOfflineTripEntity>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders map one-to-one to bind indexes 1 to 10 below, in column order;
        // adding or moving a column means changing both this list and every bind index after it.
        return "INSERT OR REPLACE INTO `DbOfflineTripEntity` (`uniqueId`,`routeName`,`downloadSize`,`downloadTime`,`tripInfo`,`planRtTs`,`startLocation`,`midLocation`,`endLocation`,`routeCategory`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Turns a trip into statement arguments; nullable text fields become SQL NULL, while
      // downloadSize and downloadTime are bound as integers straight from their getters with no
      // null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineTripEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
        if (value.getRouteName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteName());
        }
        stmt.bindLong(3, value.getDownloadSize());
        stmt.bindLong(4, value.getDownloadTime());
        if (value.getTripInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTripInfo());
        }
        if (value.planRtTs() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.planRtTs());
        }
        if (value.getStartLocation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartLocation());
        }
        if (value.getMidLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMidLocation());
        }
        if (value.getEndLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndLocation());
        }
        if (value.getRouteCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRouteCategory());
        }
      }
    };
    // Insert adapter for routes; the bind order here must match the column list in its query.
    this.__insertionAdapterOfDbOfflineRouteEntity = new EntityInsertionAdapter<DbOfflineRouteEntity>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders in the order uniqueId, routeDetail, graphData, downloadSize,
        // downloadTime, matching bind indexes 1 to 5.
        return "INSERT OR REPLACE INTO `DbOfflineRouteEntity` (`uniqueId`,`routeDetail`,`graphData`,`downloadSize`,`downloadTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineRouteEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
        if (value.getRouteDetail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteDetail());
        }
        if (value.getGraphData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGraphData());
        }
        // The two numeric fields come from accessor-style methods rather than getX getters, but
        // are bound as integers the same way the trip table's are.
        stmt.bindLong(4, value.downloadSize());
        stmt.bindLong(5, value.downloadTime());
      }
    };
    this.__insertionAdapterOfDbOfflineMapData = new EntityInsertionAdapter<DbOfflineMapData>(__db) {
      @Override
      public String createQuery() {
        // Map regions are written by region name; as with trips and routes, a clash replaces the
        // stored row rather than failing.
        return "INSERT OR REPLACE INTO `DbOfflineMapData` (`regionName`,`displayName`,`downloadTimestamp`,`latNorth`,`lngEast`,`latSouth`,`lngWest`,`maxZoom`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineMapData value) {
        if (value.getRegionName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegionName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        // Every map field is an object type, so each one, including the timestamp and all four
        // bounds, can be stored as SQL NULL.
        if (value.getDownloadTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDownloadTimestamp());
        }
        if (value.getLatNorth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLatNorth());
        }
        if (value.getLngEast() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLngEast());
        }
        if (value.getLatSouth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getLatSouth());
        }
        if (value.getLngWest() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLngWest());
        }
        // maxZoom is bound as a floating-point value, so a fractional zoom such as 14.5 comes back
        // unchanged through getDouble in the readers.
        if (value.getMaxZoom() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMaxZoom());
        }
      }
    };
    this.__deletionAdapterOfDbOfflineTripEntity = new EntityDeletionOrUpdateAdapter<DbOfflineTripEntity>(__db) {
      @Override
      public String createQuery() {
        // Binds only the uniqueId; with '=' a null id becomes 'uniqueId = NULL', which is never
        // true, so such a trip deletes nothing.
        return "DELETE FROM `DbOfflineTripEntity` WHERE `uniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineTripEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
      }
    };
    this.__deletionAdapterOfDbOfflineRouteEntity = new EntityDeletionOrUpdateAdapter<DbOfflineRouteEntity>(__db) {
      @Override
      public String createQuery() {
        // Same exact-match delete as for trips, applied to the route table.
        return "DELETE FROM `DbOfflineRouteEntity` WHERE `uniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineRouteEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
      }
    };
    this.__updateAdapterOfDbOfflineTripEntity = new EntityDeletionOrUpdateAdapter<DbOfflineTripEntity>(__db) {
      @Override
      public String createQuery() {
        // uniqueId is bound twice, once in the SET list and once in the WHERE clause; OR ABORT
        // makes a constraint violation throw, and updateTrip's transaction is then rolled back.
        return "UPDATE OR ABORT `DbOfflineTripEntity` SET `uniqueId` = ?,`routeName` = ?,`downloadSize` = ?,`downloadTime` = ?,`tripInfo` = ?,`planRtTs` = ?,`startLocation` = ?,`midLocation` = ?,`endLocation` = ?,`routeCategory` = ? WHERE `uniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineTripEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
        if (value.getRouteName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteName());
        }
        stmt.bindLong(3, value.getDownloadSize());
        stmt.bindLong(4, value.getDownloadTime());
        if (value.getTripInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTripInfo());
        }
        if (value.planRtTs() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.planRtTs());
        }
        if (value.getStartLocation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartLocation());
        }
        if (value.getMidLocation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMidLocation());
        }
        if (value.getEndLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEndLocation());
        }
        if (value.getRouteCategory() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRouteCategory());
        }
        // Index 11 repeats the entity's uniqueId for the WHERE clause; a trip with id "t1" updates
        // only the stored row whose uniqueId is "t1", so changing the id on the object aims the
        // update at a different row rather than renaming the old one.
        if (value.uniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uniqueId());
        }
      }
    };
    this.__updateAdapterOfDbOfflineRouteEntity = new EntityDeletionOrUpdateAdapter<DbOfflineRouteEntity>(__db) {
      @Override
      public String createQuery() {
        // Same pattern as the trip update: five SET positions followed by the WHERE key at
        // position 6.
        return "UPDATE OR ABORT `DbOfflineRouteEntity` SET `uniqueId` = ?,`routeDetail` = ?,`graphData` = ?,`downloadSize` = ?,`downloadTime` = ? WHERE `uniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineRouteEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
        if (value.getRouteDetail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRouteDetail());
        }
        if (value.getGraphData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGraphData());
        }
        stmt.bindLong(4, value.downloadSize());
        stmt.bindLong(5, value.downloadTime());
        // Position 6 is the WHERE key, bound from the same uniqueId as position 1.
        if (value.uniqueId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uniqueId());
        }
      }
    };
    this.__updateAdapterOfDbOfflineMapData = new EntityDeletionOrUpdateAdapter<DbOfflineMapData>(__db) {
      @Override
      public String createQuery() {
        // Map rows are located by regionName, bound once in the SET list and again for the WHERE
        // clause at position 9.
        return "UPDATE OR ABORT `DbOfflineMapData` SET `regionName` = ?,`displayName` = ?,`downloadTimestamp` = ?,`latNorth` = ?,`lngEast` = ?,`latSouth` = ?,`lngWest` = ?,`maxZoom` = ? WHERE `regionName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbOfflineMapData value) {
        if (value.getRegionName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegionName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getDownloadTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDownloadTimestamp());
        }
        if (value.getLatNorth() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLatNorth());
        }
        if (value.getLngEast() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLngEast());
        }
        if (value.getLatSouth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getLatSouth());
        }
        if (value.getLngWest() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLngWest());
        }
        if (value.getMaxZoom() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMaxZoom());
        }
        // Index 9 repeats regionName for the WHERE clause, so updateMap can only change the row
        // stored under the map's current region name.
        if (value.getRegionName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRegionName());
        }
      }
    };
    this.__preparedStmtOfDeleteTripWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE rather than '=' means '%' and '_' in the argument act as wildcards and, under
        // SQLite's default LIKE, ASCII letters match regardless of case, so one call can remove
        // several trips; "T1" also removes "t1".
        final String _query = "DELETE FROM DbOfflineTripEntity WHERE uniqueId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRouteWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching as the trip delete, applied to route ids.
        final String _query = "DELETE FROM DbOfflineRouteEntity WHERE uniqueId LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMapByRegion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches regionName with LIKE, so region names that differ only in ASCII case are removed
        // together.
        final String _query = "DELETE FROM DbOfflineMapData WHERE regionName LIKE ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one trip in its own transaction; if the adapter throws, endTransaction
  // runs without the success mark and the write is rolled back.
  @Override
  public void insertTrip(final DbOfflineTripEntity trip) {
    // Room's check against calling this blocking method from inside a suspending transaction on
    // the same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbOfflineTripEntity.insert(trip);
      // Marking success has to come after the insert and before endTransaction; without it
      // endTransaction would roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, whether the insert committed or threw.
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertTrip, for one route row.
  @Override
  public void insertRoute(final DbOfflineRouteEntity route) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbOfflineRouteEntity.insert(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction: the adapter inserts the rows one by one in list
  // order, and if any insert throws none of them is kept; an empty list commits nothing.
  @Override
  public void insertOfflineMaps(final List<DbOfflineMapData> maps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbOfflineMapData.insert(maps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the trip whose uniqueId exactly equals the entity's; if no row matches, the table is
  // left as it was, and the affected-row count from handle is not passed on.
  @Override
  public void deleteTrip(final DbOfflineTripEntity trip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbOfflineTripEntity.handle(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Exact-match delete of one route, in the same transaction pattern as deleteTrip.
  @Override
  public void deleteRoute(final DbOfflineRouteEntity route) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbOfflineRouteEntity.handle(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the full-row update for one trip; the method returns nothing, so a caller cannot learn
  // here whether a stored row was found.
  @Override
  public void updateTrip(final DbOfflineTripEntity trip) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbOfflineTripEntity.handle(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Full-row update for one route, keyed on its uniqueId.
  @Override
  public void updateRoute(final DbOfflineRouteEntity route) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbOfflineRouteEntity.handle(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Full-row update for one map region, keyed on its current regionName.
  @Override
  public void updateMap(final DbOfflineMapData map) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbOfflineMapData.handle(map);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the argument before opening the transaction, then runs the shared LIKE delete; the
  // statement is released after endTransaction, inside finally, so it goes back to its shared slot
  // even when the delete throws.
  @Override
  public void deleteTripWithId(final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTripWithId.acquire();
    int _argIndex = 1;
    // A null id is bound as SQL NULL; 'uniqueId LIKE NULL' is never true, so nothing is deleted.
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing hands the cached statement back for reuse; while it is held, another caller
      // acquiring it is given a newly compiled statement instead.
      __preparedStmtOfDeleteTripWithId.release(_stmt);
    }
  }

  // Same acquire, bind, execute, release sequence as deleteTripWithId, on the route table.
  @Override
  public void deleteRouteWithId(final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRouteWithId.acquire();
    int _argIndex = 1;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRouteWithId.release(_stmt);
    }
  }

  // Same sequence again, matching map rows by regionName with LIKE.
  @Override
  public void deleteMapByRegion(final String regionName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMapByRegion.acquire();
    int _argIndex = 1;
    if (regionName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, regionName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMapByRegion.release(_stmt);
    }
  }

  // Looks up one trip with LIKE on uniqueId and returns the first matching row, or null when none
  // matches; there is no ORDER BY, so if the pattern matches several rows, which one comes first
  // is up to SQLite.
  @Override
  public DbOfflineTripEntity getTripById(final String id) {
    final String _sql = "SELECT * FROM DbOfflineTripEntity WHERE uniqueId LIKE ?";
    // Takes a pooled query object sized for one argument; it must be released after the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; false means the cursor is not copied into memory first, and
    // null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws here instead of mapping the wrong data.
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "routeName");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfTripInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "tripInfo");
      final int _cursorIndexOfPlanRtTs = CursorUtil.getColumnIndexOrThrow(_cursor, "planRtTs");
      final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocation");
      final int _cursorIndexOfMidLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "midLocation");
      final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocation");
      final int _cursorIndexOfRouteCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routeCategory");
      final DbOfflineTripEntity _result;
      // moveToFirst returns false for an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        // The trip is built with the no-argument constructor and then filled through one setter
        // per column.
        _result = new DbOfflineTripEntity();
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _result.setUniqueId(_tmpUniqueId);
        final String _tmpRouteName;
        if (_cursor.isNull(_cursorIndexOfRouteName)) {
          _tmpRouteName = null;
        } else {
          _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
        }
        _result.setRouteName(_tmpRouteName);
        // The two integer columns go straight into their setters, mirroring how they are bound
        // without a null branch.
        _result.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _result.setDownloadTime(_cursor.getLong(_cursorIndexOfDownloadTime));
        final String _tmpTripInfo;
        if (_cursor.isNull(_cursorIndexOfTripInfo)) {
          _tmpTripInfo = null;
        } else {
          _tmpTripInfo = _cursor.getString(_cursorIndexOfTripInfo);
        }
        _result.setTripInfo(_tmpTripInfo);
        final String _tmpPlanRtTs;
        if (_cursor.isNull(_cursorIndexOfPlanRtTs)) {
          _tmpPlanRtTs = null;
        } else {
          _tmpPlanRtTs = _cursor.getString(_cursorIndexOfPlanRtTs);
        }
        _result.setPlanRtTs(_tmpPlanRtTs);
        final String _tmpStartLocation;
        if (_cursor.isNull(_cursorIndexOfStartLocation)) {
          _tmpStartLocation = null;
        } else {
          _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
        }
        _result.setStartLocation(_tmpStartLocation);
        final String _tmpMidLocation;
        if (_cursor.isNull(_cursorIndexOfMidLocation)) {
          _tmpMidLocation = null;
        } else {
          _tmpMidLocation = _cursor.getString(_cursorIndexOfMidLocation);
        }
        _result.setMidLocation(_tmpMidLocation);
        final String _tmpEndLocation;
        if (_cursor.isNull(_cursorIndexOfEndLocation)) {
          _tmpEndLocation = null;
        } else {
          _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
        }
        _result.setEndLocation(_tmpEndLocation);
        final String _tmpRouteCategory;
        if (_cursor.isNull(_cursorIndexOfRouteCategory)) {
          _tmpRouteCategory = null;
        } else {
          _tmpRouteCategory = _cursor.getString(_cursorIndexOfRouteCategory);
        }
        _result.setRouteCategory(_tmpRouteCategory);
      } else {
        // No matching row, or a null argument, yields null rather than an empty trip.
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws, so the cursor is closed and the pooled query returned
      // in every case.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every trip row into a new list; an empty table gives an empty list, never null.
  @Override
  public List<DbOfflineTripEntity> getAllTrips() {
    final String _sql = "SELECT * FROM DbOfflineTripEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "routeName");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfTripInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "tripInfo");
      final int _cursorIndexOfPlanRtTs = CursorUtil.getColumnIndexOrThrow(_cursor, "planRtTs");
      final int _cursorIndexOfStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocation");
      final int _cursorIndexOfMidLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "midLocation");
      final int _cursorIndexOfEndLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "endLocation");
      final int _cursorIndexOfRouteCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "routeCategory");
      // The list is pre-sized to the row count, so 12 rows give an initial capacity of 12.
      final List<DbOfflineTripEntity> _result = new ArrayList<DbOfflineTripEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and reports when the
      // rows run out.
      while(_cursor.moveToNext()) {
        final DbOfflineTripEntity _item;
        _item = new DbOfflineTripEntity();
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        final String _tmpRouteName;
        if (_cursor.isNull(_cursorIndexOfRouteName)) {
          _tmpRouteName = null;
        } else {
          _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
        }
        _item.setRouteName(_tmpRouteName);
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setDownloadTime(_cursor.getLong(_cursorIndexOfDownloadTime));
        final String _tmpTripInfo;
        if (_cursor.isNull(_cursorIndexOfTripInfo)) {
          _tmpTripInfo = null;
        } else {
          _tmpTripInfo = _cursor.getString(_cursorIndexOfTripInfo);
        }
        _item.setTripInfo(_tmpTripInfo);
        final String _tmpPlanRtTs;
        if (_cursor.isNull(_cursorIndexOfPlanRtTs)) {
          _tmpPlanRtTs = null;
        } else {
          _tmpPlanRtTs = _cursor.getString(_cursorIndexOfPlanRtTs);
        }
        _item.setPlanRtTs(_tmpPlanRtTs);
        final String _tmpStartLocation;
        if (_cursor.isNull(_cursorIndexOfStartLocation)) {
          _tmpStartLocation = null;
        } else {
          _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
        }
        _item.setStartLocation(_tmpStartLocation);
        final String _tmpMidLocation;
        if (_cursor.isNull(_cursorIndexOfMidLocation)) {
          _tmpMidLocation = null;
        } else {
          _tmpMidLocation = _cursor.getString(_cursorIndexOfMidLocation);
        }
        _item.setMidLocation(_tmpMidLocation);
        final String _tmpEndLocation;
        if (_cursor.isNull(_cursorIndexOfEndLocation)) {
          _tmpEndLocation = null;
        } else {
          _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
        }
        _item.setEndLocation(_tmpEndLocation);
        final String _tmpRouteCategory;
        if (_cursor.isNull(_cursorIndexOfRouteCategory)) {
          _tmpRouteCategory = null;
        } else {
          _tmpRouteCategory = _cursor.getString(_cursorIndexOfRouteCategory);
        }
        _item.setRouteCategory(_tmpRouteCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Route counterpart of getTripById: LIKE on uniqueId, first matching row or null.
  @Override
  public DbOfflineRouteEntity getRouteById(final String id) {
    final String _sql = "SELECT * FROM DbOfflineRouteEntity WHERE uniqueId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "routeDetail");
      final int _cursorIndexOfGraphData = CursorUtil.getColumnIndexOrThrow(_cursor, "graphData");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final DbOfflineRouteEntity _result;
      // Only the first matching row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DbOfflineRouteEntity();
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _result.setUniqueId(_tmpUniqueId);
        final String _tmpRouteDetail;
        if (_cursor.isNull(_cursorIndexOfRouteDetail)) {
          _tmpRouteDetail = null;
        } else {
          _tmpRouteDetail = _cursor.getString(_cursorIndexOfRouteDetail);
        }
        _result.setRouteDetail(_tmpRouteDetail);
        final String _tmpGraphData;
        if (_cursor.isNull(_cursorIndexOfGraphData)) {
          _tmpGraphData = null;
        } else {
          _tmpGraphData = _cursor.getString(_cursorIndexOfGraphData);
        }
        _result.setGraphData(_tmpGraphData);
        _result.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _result.setDownloadTime(_cursor.getLong(_cursorIndexOfDownloadTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every route row into a new list, empty when the table is empty.
  @Override
  public List<DbOfflineRouteEntity> getAllRoutes() {
    final String _sql = "SELECT * FROM DbOfflineRouteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "routeDetail");
      final int _cursorIndexOfGraphData = CursorUtil.getColumnIndexOrThrow(_cursor, "graphData");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final List<DbOfflineRouteEntity> _result = new ArrayList<DbOfflineRouteEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbOfflineRouteEntity _item;
        _item = new DbOfflineRouteEntity();
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        _item.setUniqueId(_tmpUniqueId);
        final String _tmpRouteDetail;
        if (_cursor.isNull(_cursorIndexOfRouteDetail)) {
          _tmpRouteDetail = null;
        } else {
          _tmpRouteDetail = _cursor.getString(_cursorIndexOfRouteDetail);
        }
        _item.setRouteDetail(_tmpRouteDetail);
        final String _tmpGraphData;
        if (_cursor.isNull(_cursorIndexOfGraphData)) {
          _tmpGraphData = null;
        } else {
          _tmpGraphData = _cursor.getString(_cursorIndexOfGraphData);
        }
        _item.setGraphData(_tmpGraphData);
        _item.setDownloadSize(_cursor.getLong(_cursorIndexOfDownloadSize));
        _item.setDownloadTime(_cursor.getLong(_cursorIndexOfDownloadTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads all map regions; each DbOfflineMapData is built through its eight-argument constructor
  // after all columns are read, unlike trips and routes, which are filled by setters.
  @Override
  public List<DbOfflineMapData> getAllOfflineMaps() {
    final String _sql = "SELECT * FROM DbOfflineMapData ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "regionName");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfLatNorth = CursorUtil.getColumnIndexOrThrow(_cursor, "latNorth");
      final int _cursorIndexOfLngEast = CursorUtil.getColumnIndexOrThrow(_cursor, "lngEast");
      final int _cursorIndexOfLatSouth = CursorUtil.getColumnIndexOrThrow(_cursor, "latSouth");
      final int _cursorIndexOfLngWest = CursorUtil.getColumnIndexOrThrow(_cursor, "lngWest");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final List<DbOfflineMapData> _result = new ArrayList<DbOfflineMapData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbOfflineMapData _item;
        final String _tmpRegionName;
        if (_cursor.isNull(_cursorIndexOfRegionName)) {
          _tmpRegionName = null;
        } else {
          _tmpRegionName = _cursor.getString(_cursorIndexOfRegionName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        // Nullable columns are read into boxed Long and Double so SQL NULL stays null instead of
        // turning into a number.
        final Long _tmpDownloadTimestamp;
        if (_cursor.isNull(_cursorIndexOfDownloadTimestamp)) {
          _tmpDownloadTimestamp = null;
        } else {
          _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
        }
        final Double _tmpLatNorth;
        if (_cursor.isNull(_cursorIndexOfLatNorth)) {
          _tmpLatNorth = null;
        } else {
          _tmpLatNorth = _cursor.getDouble(_cursorIndexOfLatNorth);
        }
        final Double _tmpLngEast;
        if (_cursor.isNull(_cursorIndexOfLngEast)) {
          _tmpLngEast = null;
        } else {
          _tmpLngEast = _cursor.getDouble(_cursorIndexOfLngEast);
        }
        final Double _tmpLatSouth;
        if (_cursor.isNull(_cursorIndexOfLatSouth)) {
          _tmpLatSouth = null;
        } else {
          _tmpLatSouth = _cursor.getDouble(_cursorIndexOfLatSouth);
        }
        final Double _tmpLngWest;
        if (_cursor.isNull(_cursorIndexOfLngWest)) {
          _tmpLngWest = null;
        } else {
          _tmpLngWest = _cursor.getDouble(_cursorIndexOfLngWest);
        }
        final Double _tmpMaxZoom;
        if (_cursor.isNull(_cursorIndexOfMaxZoom)) {
          _tmpMaxZoom = null;
        } else {
          _tmpMaxZoom = _cursor.getDouble(_cursorIndexOfMaxZoom);
        }
        // Arguments follow the column order region name, display name, timestamp, north, east,
        // south, west, max zoom; reordering them would put bounds into the wrong fields without
        // any error.
        _item = new DbOfflineMapData(_tmpRegionName,_tmpDisplayName,_tmpDownloadTimestamp,_tmpLatNorth,_tmpLngEast,_tmpLatSouth,_tmpLngWest,_tmpMaxZoom);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The parameter named uniqueId is matched against regionName with LIKE; the first matching
  // region is returned, or null when none matches or the argument is null.
  @Override
  public DbOfflineMapData getMapById(final String uniqueId) {
    final String _sql = "SELECT * FROM DbOfflineMapData WHERE regionName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "regionName");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfLatNorth = CursorUtil.getColumnIndexOrThrow(_cursor, "latNorth");
      final int _cursorIndexOfLngEast = CursorUtil.getColumnIndexOrThrow(_cursor, "lngEast");
      final int _cursorIndexOfLatSouth = CursorUtil.getColumnIndexOrThrow(_cursor, "latSouth");
      final int _cursorIndexOfLngWest = CursorUtil.getColumnIndexOrThrow(_cursor, "lngWest");
      final int _cursorIndexOfMaxZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxZoom");
      final DbOfflineMapData _result;
      // An empty result skips mapping entirely and returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpRegionName;
        if (_cursor.isNull(_cursorIndexOfRegionName)) {
          _tmpRegionName = null;
        } else {
          _tmpRegionName = _cursor.getString(_cursorIndexOfRegionName);
        }
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final Long _tmpDownloadTimestamp;
        if (_cursor.isNull(_cursorIndexOfDownloadTimestamp)) {
          _tmpDownloadTimestamp = null;
        } else {
          _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
        }
        final Double _tmpLatNorth;
        if (_cursor.isNull(_cursorIndexOfLatNorth)) {
          _tmpLatNorth = null;
        } else {
          _tmpLatNorth = _cursor.getDouble(_cursorIndexOfLatNorth);
        }
        final Double _tmpLngEast;
        if (_cursor.isNull(_cursorIndexOfLngEast)) {
          _tmpLngEast = null;
        } else {
          _tmpLngEast = _cursor.getDouble(_cursorIndexOfLngEast);
        }
        final Double _tmpLatSouth;
        if (_cursor.isNull(_cursorIndexOfLatSouth)) {
          _tmpLatSouth = null;
        } else {
          _tmpLatSouth = _cursor.getDouble(_cursorIndexOfLatSouth);
        }
        final Double _tmpLngWest;
        if (_cursor.isNull(_cursorIndexOfLngWest)) {
          _tmpLngWest = null;
        } else {
          _tmpLngWest = _cursor.getDouble(_cursorIndexOfLngWest);
        }
        final Double _tmpMaxZoom;
        if (_cursor.isNull(_cursorIndexOfMaxZoom)) {
          _tmpMaxZoom = null;
        } else {
          _tmpMaxZoom = _cursor.getDouble(_cursorIndexOfMaxZoom);
        }
        // Same constructor call and argument order as in getAllOfflineMaps.
        _result = new DbOfflineMapData(_tmpRegionName,_tmpDisplayName,_tmpDownloadTimestamp,_tmpLatNorth,_tmpLngEast,_tmpLatSouth,_tmpLngWest,_tmpMaxZoom);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters; every column maps directly to a string,
  // integer or floating-point value.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
