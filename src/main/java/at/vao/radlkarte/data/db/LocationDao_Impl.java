/*
 * Moves location rows between two SQLite tables and entity objects through Room. Writes go through
 * insertion and deletion adapters or shared statements, each inside a transaction that commits
 * only if the statement returned normally. Reads acquire a pooled query, bind its arguments, look
 * up column indexes by name and copy each row into a new entity through its setters. They then
 * close the cursor and release the query in finally. Every instance method first calls
 * assertNotSuspendingTransaction. The timestamp column orders the search table, for newest-first
 * listing and for removing the single oldest row.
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

/**
 * Access to the favourite locations and the recent search locations, two tables with the same
 * columns, keyed by id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl extends LocationDao {
  // Opens and ends the transaction around every write, and runs every read query.
  private final RoomDatabase __db;

  // Writes a whole search row with INSERT OR REPLACE, so inserting an id already present
  // overwrites that row instead of failing.
  private final EntityInsertionAdapter<DbSearchLocationEntity> __insertionAdapterOfDbSearchLocationEntity;

  // Same statement and column order as the search adapter, aimed at the favorites table.
  private final EntityInsertionAdapter<DbFavoriteLocationEntity> __insertionAdapterOfDbFavoriteLocationEntity;

  // Deletes by id alone; no other field of the entity passed in takes part in the match.
  private final EntityDeletionOrUpdateAdapter<DbSearchLocationEntity> __deletionAdapterOfDbSearchLocationEntity;

  private final EntityDeletionOrUpdateAdapter<DbFavoriteLocationEntity> __deletionAdapterOfDbFavoriteLocationEntity;

  // Shared statements hold one SQL text and hand out a compiled statement through acquire; every
  // acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavorites;

  // Removes at most one row per call, the one with the smallest timestamp; on an empty table it
  // deletes nothing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestSearchTerm;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearchTerms;

  // The constructor only builds adapters and statements around the database; no SQL runs here.
  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSearchLocationEntity = new EntityInsertionAdapter<DbSearchLocationEntity>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes 1 to 14 in bind below follow this column order, so a new column needs a
        // name here, one more placeholder and a matching bind call.
        return "INSERT OR REPLACE INTO `DbSearchLocationEntity` (`id`,`name`,`longitude`,`latitude`,`distance`,`isStop`,`timestamp`,`productsAtStop`,`extId`,`weight`,`products`,`meta`,`icon`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSearchLocationEntity value) {
        // Each nullable getter is checked first because a null cannot be passed to bindString,
        // bindDouble or bindLong; a null becomes SQL NULL instead.
        if (value.id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id());
        }
        if (value.name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name());
        }
        if (value.longitude() == null) {
          stmt.bindNull(3);
        } else {
          // bindDouble unboxes the Double here, and the null check above keeps that unboxing from
          // throwing.
          stmt.bindDouble(3, value.longitude());
        }
        if (value.latitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.latitude());
        }
        if (value.distance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.distance());
        }
        // isStop is a primitive boolean stored as 1 or 0, so this column never receives NULL.
        final int _tmp = value.isStop() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // timestamp is bound without a null check; it is the value that getAllSearchTerms and
        // deleteOldestSearchTerm sort on.
        stmt.bindLong(7, value.getTimestamp());
        if (value.getProductsAtStop() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProductsAtStop());
        }
        if (value.extId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.extId());
        }
        if (value.weight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.weight());
        }
        if (value.products() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.products());
        }
        // meta keeps three states: null stays NULL, true becomes 1 and false becomes 0, so a read
        // can tell unset from false.
        final Integer _tmp_1 = value.meta() == null ? null : (value.meta() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getIcon() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIcon());
        }
        if (value.type() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.type());
        }
      }
    };
    // Binds exactly like the search adapter, so a change to one column's mapping has to be made in
    // both adapters and in the four row readers.
    this.__insertionAdapterOfDbFavoriteLocationEntity = new EntityInsertionAdapter<DbFavoriteLocationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbFavoriteLocationEntity` (`id`,`name`,`longitude`,`latitude`,`distance`,`isStop`,`timestamp`,`productsAtStop`,`extId`,`weight`,`products`,`meta`,`icon`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFavoriteLocationEntity value) {
        if (value.id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id());
        }
        if (value.name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name());
        }
        if (value.longitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.longitude());
        }
        if (value.latitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.latitude());
        }
        if (value.distance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.distance());
        }
        final int _tmp = value.isStop() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getTimestamp());
        if (value.getProductsAtStop() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProductsAtStop());
        }
        if (value.extId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.extId());
        }
        if (value.weight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.weight());
        }
        if (value.products() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.products());
        }
        final Integer _tmp_1 = value.meta() == null ? null : (value.meta() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getIcon() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getIcon());
        }
        if (value.type() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.type());
        }
      }
    };
    // A row whose id is NULL is never removed here, because `id = NULL` is not true in SQL.
    this.__deletionAdapterOfDbSearchLocationEntity = new EntityDeletionOrUpdateAdapter<DbSearchLocationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbSearchLocationEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSearchLocationEntity value) {
        if (value.id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id());
        }
      }
    };
    // Same id-only match as the search deletion, against the favorites table.
    this.__deletionAdapterOfDbFavoriteLocationEntity = new EntityDeletionOrUpdateAdapter<DbFavoriteLocationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbFavoriteLocationEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFavoriteLocationEntity value) {
        if (value.id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id());
        }
      }
    };
    // Clears every favorite without reading any row first.
    this.__preparedStmtOfDeleteAllFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbFavoriteLocationEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldestSearchTerm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: with timestamps 100, 250 and 400 the subquery picks the id of the row with 100
        // and only that row is deleted. Among equal smallest timestamps, SQLite picks one without
        // a defined order. If the chosen row's id is NULL, IN matches nothing and no row goes.
        final String _query = "DELETE FROM DbSearchLocationEntity WHERE id IN (SELECT id FROM DbSearchLocationEntity ORDER BY timestamp ASC LIMIT 1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSearchTerms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole search table at once.
        final String _query = "DELETE FROM DbSearchLocationEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertSearchLocation(final DbSearchLocationEntity location) {
    // Rejects a call made inside a suspending Room transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if insert returns normally. endTransaction in
      // finally then commits, or rolls back when insert threw.
      __insertionAdapterOfDbSearchLocationEntity.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFavoriteLocation(final DbFavoriteLocationEntity location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertSearchLocation; an existing favorite with the same id is
      // replaced.
      __insertionAdapterOfDbFavoriteLocationEntity.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSearchLocation(final DbSearchLocationEntity location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but that count is dropped. Deleting an id that
      // is not in the table changes nothing and raises no error.
      __deletionAdapterOfDbSearchLocationEntity.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteLocation(final DbFavoriteLocationEntity location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same id-only delete against the favorites table, with the row count likewise discarded.
      __deletionAdapterOfDbFavoriteLocationEntity.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFavorites() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavorites.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFavorites.release(_stmt);
    }
  }

  @Override
  public void deleteOldestSearchTerm() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestSearchTerm.acquire();
    __db.beginTransaction();
    try {
      // Removes nothing when the table is empty, and at most one row otherwise.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldestSearchTerm.release(_stmt);
    }
  }

  @Override
  public void deleteAllSearchTerms() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as deleteAllFavorites.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSearchTerms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSearchTerms.release(_stmt);
    }
  }

  @Override
  public List<DbFavoriteLocationEntity> getAllFavorites() {
    // No ORDER BY, so the list follows whatever row order SQLite returns.
    final String _sql = "SELECT * FROM DbFavoriteLocationEntity";
    // Zero is the number of arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, without copying, so it must be closed, which the finally block
    // does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop. A column missing from the
      // result throws here instead of yielding shifted values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfIsStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isStop");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProductsAtStop = CursorUtil.getColumnIndexOrThrow(_cursor, "productsAtStop");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // getCount presizes the list. An empty table gives an empty list, never null.
      final List<DbFavoriteLocationEntity> _result = new ArrayList<DbFavoriteLocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbFavoriteLocationEntity _item;
        _item = new DbFavoriteLocationEntity();
        final String _tmpId;
        // isNull is tested first because getString, getDouble, getLong and getInt cannot report a
        // NULL cell as null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          // Only a non-NULL cell is read as a double, so a stored 0.0 stays distinct from an
          // absent coordinate.
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Long _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
        }
        _item.setDistance(_tmpDistance);
        final boolean _tmpIsStop;
        final int _tmp;
        // isStop has no NULL test, and any nonzero stored number reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsStop);
        _tmpIsStop = _tmp != 0;
        _item.setStop(_tmpIsStop);
        final long _tmpTimestamp;
        // timestamp is read as a primitive long with no NULL test.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpProductsAtStop;
        if (_cursor.isNull(_cursorIndexOfProductsAtStop)) {
          _tmpProductsAtStop = null;
        } else {
          _tmpProductsAtStop = _cursor.getString(_cursorIndexOfProductsAtStop);
        }
        _item.setProductsAtStop(_tmpProductsAtStop);
        final String _tmpExtId;
        if (_cursor.isNull(_cursorIndexOfExtId)) {
          _tmpExtId = null;
        } else {
          _tmpExtId = _cursor.getString(_cursorIndexOfExtId);
        }
        _item.setExtId(_tmpExtId);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          // weight and products are read as int, although the insert adapters bind them through
          // bindLong.
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final Integer _tmpProducts;
        if (_cursor.isNull(_cursorIndexOfProducts)) {
          _tmpProducts = null;
        } else {
          _tmpProducts = _cursor.getInt(_cursorIndexOfProducts);
        }
        _item.setProducts(_tmpProducts);
        final Boolean _tmpMeta;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMeta);
        }
        // Turns 1 or 0 back into true or false and keeps NULL as null; any other nonzero number,
        // such as 2, also reads as true.
        _tmpMeta = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setMeta(_tmpMeta);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _item.setIcon(_tmpIcon);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run in finally, so an exception
      // during mapping still returns the query object.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbFavoriteLocationEntity getFavoriteById(final String id) {
    // A null id binds NULL, and `id = NULL` matches no row, so the result is then null; a missing
    // id also gives null.
    final String _sql = "SELECT * FROM DbFavoriteLocationEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      // Argument slots count from 1, matching the single placeholder.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfIsStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isStop");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProductsAtStop = CursorUtil.getColumnIndexOrThrow(_cursor, "productsAtStop");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final DbFavoriteLocationEntity _result;
      // Only the first row is mapped, and any further rows are ignored.
      if (_cursor.moveToFirst()) {
        // Row mapping is the same as in getAllFavorites, field by field.
        _result = new DbFavoriteLocationEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Long _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
        }
        _result.setDistance(_tmpDistance);
        final boolean _tmpIsStop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStop);
        _tmpIsStop = _tmp != 0;
        _result.setStop(_tmpIsStop);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpProductsAtStop;
        if (_cursor.isNull(_cursorIndexOfProductsAtStop)) {
          _tmpProductsAtStop = null;
        } else {
          _tmpProductsAtStop = _cursor.getString(_cursorIndexOfProductsAtStop);
        }
        _result.setProductsAtStop(_tmpProductsAtStop);
        final String _tmpExtId;
        if (_cursor.isNull(_cursorIndexOfExtId)) {
          _tmpExtId = null;
        } else {
          _tmpExtId = _cursor.getString(_cursorIndexOfExtId);
        }
        _result.setExtId(_tmpExtId);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
        final Integer _tmpProducts;
        if (_cursor.isNull(_cursorIndexOfProducts)) {
          _tmpProducts = null;
        } else {
          _tmpProducts = _cursor.getInt(_cursorIndexOfProducts);
        }
        _result.setProducts(_tmpProducts);
        final Boolean _tmpMeta;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMeta);
        }
        _tmpMeta = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setMeta(_tmpMeta);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.setIcon(_tmpIcon);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
      } else {
        // No matching row gives null rather than an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, as in every read method here.
      _statement.release();
    }
  }

  @Override
  public DbFavoriteLocationEntity getClosestFavorite(final Double latitude, final Double longitude) {
    // Nearest by squared difference in degrees; rows without coordinates are skipped.
    final String _sql = "SELECT * FROM DbFavoriteLocationEntity WHERE latitude IS NOT NULL AND longitude IS NOT NULL ORDER BY (latitude - ?) * (latitude - ?) + (longitude - ?) * (longitude - ?) ASC LIMIT 1";
    // Four placeholders: each coordinate appears twice because the distance expression multiplies
    // each difference by itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Slots 1 and 2 both take latitude, and slots 3 and 4 both take longitude. Example: for (48.2,
    // 16.4), a row at (48.3, 16.4) scores 0.01 and one at (48.2, 16.6) scores 0.04, so the first
    // is returned. Degrees are not scaled, so a longitude step weighs as much as a latitude step.
    // If either argument is null, every sort key is NULL and the row returned is not chosen by
    // distance.
    if (latitude == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, latitude);
    }
    _argIndex = 2;
    if (latitude == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, latitude);
    }
    _argIndex = 3;
    if (longitude == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, longitude);
    }
    _argIndex = 4;
    if (longitude == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, longitude);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookups and mapping below repeat getFavoriteById.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfIsStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isStop");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProductsAtStop = CursorUtil.getColumnIndexOrThrow(_cursor, "productsAtStop");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final DbFavoriteLocationEntity _result;
      // No favorite with both coordinates, or an empty table, yields null.
      if (_cursor.moveToFirst()) {
        // Each field below is copied with the same NULL handling as in getAllFavorites.
        _result = new DbFavoriteLocationEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Long _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
        }
        _result.setDistance(_tmpDistance);
        final boolean _tmpIsStop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStop);
        _tmpIsStop = _tmp != 0;
        _result.setStop(_tmpIsStop);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpProductsAtStop;
        if (_cursor.isNull(_cursorIndexOfProductsAtStop)) {
          _tmpProductsAtStop = null;
        } else {
          _tmpProductsAtStop = _cursor.getString(_cursorIndexOfProductsAtStop);
        }
        _result.setProductsAtStop(_tmpProductsAtStop);
        final String _tmpExtId;
        if (_cursor.isNull(_cursorIndexOfExtId)) {
          _tmpExtId = null;
        } else {
          _tmpExtId = _cursor.getString(_cursorIndexOfExtId);
        }
        _result.setExtId(_tmpExtId);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
        final Integer _tmpProducts;
        if (_cursor.isNull(_cursorIndexOfProducts)) {
          _tmpProducts = null;
        } else {
          _tmpProducts = _cursor.getInt(_cursorIndexOfProducts);
        }
        _result.setProducts(_tmpProducts);
        final Boolean _tmpMeta;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMeta);
        }
        _tmpMeta = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setMeta(_tmpMeta);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.setIcon(_tmpIcon);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
      } else {
        // Null signals that nothing qualified; callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbSearchLocationEntity> getAllSearchTerms() {
    // Newest first.
    final String _sql = "SELECT * FROM DbSearchLocationEntity ORDER BY timestamp DESC";
    // No arguments are bound; rows with equal timestamps come back in no defined order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfIsStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isStop");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfProductsAtStop = CursorUtil.getColumnIndexOrThrow(_cursor, "productsAtStop");
      final int _cursorIndexOfExtId = CursorUtil.getColumnIndexOrThrow(_cursor, "extId");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "products");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Presized from getCount; an empty history gives an empty list.
      final List<DbSearchLocationEntity> _result = new ArrayList<DbSearchLocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSearchLocationEntity _item;
        // Builds search entities with the same field mapping the favorite readers use.
        _item = new DbSearchLocationEntity();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Long _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
        }
        _item.setDistance(_tmpDistance);
        final boolean _tmpIsStop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsStop);
        // Nonzero means a stop, as in the favorite readers.
        _tmpIsStop = _tmp != 0;
        _item.setStop(_tmpIsStop);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpProductsAtStop;
        if (_cursor.isNull(_cursorIndexOfProductsAtStop)) {
          _tmpProductsAtStop = null;
        } else {
          _tmpProductsAtStop = _cursor.getString(_cursorIndexOfProductsAtStop);
        }
        _item.setProductsAtStop(_tmpProductsAtStop);
        final String _tmpExtId;
        if (_cursor.isNull(_cursorIndexOfExtId)) {
          _tmpExtId = null;
        } else {
          _tmpExtId = _cursor.getString(_cursorIndexOfExtId);
        }
        _item.setExtId(_tmpExtId);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        final Integer _tmpProducts;
        if (_cursor.isNull(_cursorIndexOfProducts)) {
          _tmpProducts = null;
        } else {
          _tmpProducts = _cursor.getInt(_cursorIndexOfProducts);
        }
        _item.setProducts(_tmpProducts);
        final Boolean _tmpMeta;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMeta);
        }
        // NULL stays null and any nonzero number reads as true.
        _tmpMeta = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setMeta(_tmpMeta);
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        _item.setIcon(_tmpIcon);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSearchTermCount() {
    // COUNT(*) counts every search row, including rows with NULL fields.
    final String _sql = "SELECT COUNT(*) FROM DbSearchLocationEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The count is the only column, so it is read by position 0.
        _result = _cursor.getInt(0);
      } else {
        // COUNT(*) always yields one row, so the 0 here only covers a cursor with no rows.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are used: the stop products and the icon are stored as JSON strings.
  public static List<Class<?>> getRequiredConverters() {
    // The list returned is empty and cannot be modified.
    return Collections.emptyList();
  }
}
