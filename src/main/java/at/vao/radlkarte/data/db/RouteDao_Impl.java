/*
 * Stores and reads DbRouteEntity rows through a Room database, each row holding three string
 * columns: uniqueId, routeDetail and graphData. Writes go through two adapters built once in the
 * constructor, an insert-or-replace and a delete matched on uniqueId, and each write runs inside
 * its own transaction. Reads bind a pooled query, walk a cursor, copy every column into a new
 * DbRouteEntity, and release cursor and statement in a finally block. Every method blocks the
 * calling thread and first checks that it is not inside a suspending transaction.
 */
package at.vao.radlkarte.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteDao_Impl extends RouteDao {
  // Shared by both adapters and every query, so all work on the table runs through this one
  // handle.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbRouteEntity> __insertionAdapterOfDbRouteEntity;

  private final EntityDeletionOrUpdateAdapter<DbRouteEntity> __deletionAdapterOfDbRouteEntity;

  public RouteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert; OR REPLACE means a row that clashes with an existing
    // row's unique key replaces that row instead of making the insert fail.
    this.__insertionAdapterOfDbRouteEntity = new EntityInsertionAdapter<DbRouteEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbRouteEntity` (`uniqueId`,`routeDetail`,`graphData`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbRouteEntity value) {
        // Placeholders are 1-based and follow the column order uniqueId, routeDetail, graphData; a
        // null field is stored as SQL NULL rather than causing an error.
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
      }
    };
    // Only uniqueId is bound, so the other two fields of the passed entity play no part in
    // choosing the row to delete.
    this.__deletionAdapterOfDbRouteEntity = new EntityDeletionOrUpdateAdapter<DbRouteEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbRouteEntity` WHERE `uniqueId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbRouteEntity value) {
        if (value.uniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId());
        }
      }
    };
  }

  @Override
  public void insertRoute(final DbRouteEntity route) {
    // Throws if called from inside a suspending (coroutine) transaction, where this blocking call
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw, so endTransaction in
    // the finally block commits on success and rolls back on failure.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbRouteEntity.insert(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRoute(final DbRouteEntity route) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here; an entity whose uniqueId
      // matches no row deletes nothing and raises no error.
      __deletionAdapterOfDbRouteEntity.handle(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DbRouteEntity getFavoriteById(final String id) {
    // LIKE is used rather than equals, so '%' and '_' in id act as wildcards and SQLite matches
    // ASCII letters without regard to case. Several rows can match, and only the first is
    // returned. A null id binds NULL, which matches nothing and gives a null result.
    final String _sql = "SELECT * FROM DbRouteEntity WHERE uniqueId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag asks for no cursor copy, and the null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before any row is read; a missing column
      // throws instead of reading a wrong index.
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "routeDetail");
      final int _cursorIndexOfGraphData = CursorUtil.getColumnIndexOrThrow(_cursor, "graphData");
      final DbRouteEntity _result;
      // An empty result leaves moveToFirst false, and the method then returns null, so callers
      // must handle a missing favorite.
      if (_cursor.moveToFirst()) {
        _result = new DbRouteEntity();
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws: the cursor is closed and the statement is handed back to
      // Room's pool, so neither may be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbRouteEntity> getAllRoutes() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM DbRouteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "routeDetail");
      final int _cursorIndexOfGraphData = CursorUtil.getColumnIndexOrThrow(_cursor, "graphData");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<DbRouteEntity> _result = new ArrayList<DbRouteEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbRouteEntity _item;
        _item = new DbRouteEntity();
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbRouteEntity> getAllFavorites() {
    // Runs the same unfiltered query as getAllRoutes, so this method also returns every row of the
    // table.
    final String _sql = "SELECT * FROM DbRouteEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfRouteDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "routeDetail");
      final int _cursorIndexOfGraphData = CursorUtil.getColumnIndexOrThrow(_cursor, "graphData");
      final List<DbRouteEntity> _result = new ArrayList<DbRouteEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbRouteEntity _item;
        _item = new DbRouteEntity();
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because this DAO maps only string columns and needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
