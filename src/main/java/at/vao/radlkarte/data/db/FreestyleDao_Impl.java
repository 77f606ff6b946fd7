/*
 * Implements FreestyleDao on a RoomDatabase for DbFreestyleRouteEntity rows. The insertion adapter
 * binds an entity's nine fields to an INSERT OR REPLACE, turning the start and end LatLng values
 * and the coordinate list into text through the two converter fields. The two read methods map
 * cursor rows back through the same converters. Routes are deleted either by entity, through an
 * exact uniqueId match, or by id string, through a LIKE match on a pooled statement. Each query
 * and write method calls assertNotSuspendingTransaction before running its SQL, and each write
 * ends its transaction in finally.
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

import at.vao.radlkarte.data.db.converter.KotlinCoordinateConverter;
import at.vao.radlkarte.data.db.converter.KotlinLatLngConverter;
import at.vao.radlkarte.data.source.remote.rest.CoordinateEntity;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FreestyleDao_Impl implements FreestyleDao {
    private final RoomDatabase __db;

    // Binds all nine columns of an entity in the column order of its INSERT; used by
    // insertFreestyleRoute.
    private final EntityInsertionAdapter<DbFreestyleRouteEntity> __insertionAdapterOfDbFreestyleRouteEntity;

    // Binds only uniqueId and deletes rows equal to it; used by deleteRoute.
    private final EntityDeletionOrUpdateAdapter<DbFreestyleRouteEntity> __deletionAdapterOfDbFreestyleRouteEntity;

    // Pooled LIKE delete for deleteRouteWithId; each acquire must be paired with a release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteRouteWithId;

    // Converter instances are shared by the insert binding and both read methods, so text written
    // for a point or coordinate list is parsed back by the same code.
    private final KotlinLatLngConverter __kotlinLatLngConverter = new KotlinLatLngConverter();

    private final KotlinCoordinateConverter __kotlinCoordinateConverter = new KotlinCoordinateConverter();

    public FreestyleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbFreestyleRouteEntity = new EntityInsertionAdapter<DbFreestyleRouteEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row, such as one with
                // the same key, overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `DbFreestyleRouteEntity` (`uniqueId`,`travelTime`,`distance`,`startPoint`,`endPoint`,`uphillAltitude`,`downhillAltitude`,`coordinates`,`title`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    DbFreestyleRouteEntity value) {
                // Placeholders are 1-based and follow the column order above; a null string goes
                // through bindNull instead of bindString.
                if (value.getUniqueId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUniqueId());
                }
                // Travel time, distance and the two altitudes go in as integers with no null
                // branch.
                stmt.bindLong(2, value.getTravelTime());
                stmt.bindLong(3, value.getDistance());
                // Each point is turned into text by the LatLng converter; a null result is stored
                // as SQL NULL.
                final String _tmp = __kotlinLatLngConverter.latLngToString(value.getStartPoint());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                final String _tmp_1 = __kotlinLatLngConverter.latLngToString(value.getEndPoint());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                stmt.bindLong(6, value.getUphillAltitude());
                stmt.bindLong(7, value.getDownhillAltitude());
                // The whole coordinate list is flattened into one text column.
                final String _tmp_2 = __kotlinCoordinateConverter.coordinateListToString(value.getCoordinates());
                if (_tmp_2 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_2);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
            }
        };
        this.__deletionAdapterOfDbFreestyleRouteEntity = new EntityDeletionOrUpdateAdapter<DbFreestyleRouteEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DbFreestyleRouteEntity` WHERE `uniqueId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    DbFreestyleRouteEntity value) {
                // A null id binds NULL, and `uniqueId = NULL` is never true in SQL, so such an
                // entity deletes nothing.
                if (value.getUniqueId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUniqueId());
                }
            }
        };
        this.__preparedStmtOfDeleteRouteWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE treats % and _ in the bound id as wildcards and ignores case for ASCII
                // letters, so an id of "a_c" also removes "abc".
                final String _query = "DELETE FROM DbFreestyleRouteEntity WHERE uniqueId LIKE ?";
                return _query;
            }
        };
    }

    @Override
    public void insertFreestyleRoute(final DbFreestyleRouteEntity freestyleRoute) {
        // The insert is committed only if setTransactionSuccessful is reached; if the adapter
        // throws, endTransaction in finally rolls it back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbFreestyleRouteEntity.insert(freestyleRoute);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRoute(final DbFreestyleRouteEntity freestyleRoute) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the DELETE for this entity; a route with no matching row simply deletes
            // nothing.
            __deletionAdapterOfDbFreestyleRouteEntity.handle(freestyleRoute);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRouteWithId(final String uniqueId) {
        __db.assertNotSuspendingTransaction();
        // The pooled statement is bound before the transaction starts. A null id binds NULL, which
        // LIKE never matches, so nothing is deleted.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRouteWithId.acquire();
        int _argIndex = 1;
        if (uniqueId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uniqueId);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows is not passed back to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction inside finally, so the pooled statement is returned
            // even when the delete throws.
            __preparedStmtOfDeleteRouteWithId.release(_stmt);
        }
    }

    @Override
    public DbFreestyleRouteEntity getFreestyleRouteById(final String uniqueId) {
        // LIKE again rather than =, so wildcard characters in uniqueId can match other routes'
        // ids.
        final String _sql = "SELECT * FROM DbFreestyleRouteEntity WHERE uniqueId LIKE ?";
        // The query object comes from a pool, sized for one argument, and is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uniqueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uniqueId);
        }
        // Checked after binding but before the query runs, so a blocking read from inside a
        // suspending transaction fails here.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading; a missing column throws
            // here instead of being misread later.
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travelTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "startPoint");
            final int _cursorIndexOfEndPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endPoint");
            final int _cursorIndexOfUphillAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "uphillAltitude");
            final int _cursorIndexOfDownhillAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "downhillAltitude");
            final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final DbFreestyleRouteEntity _result;
            // Only the first row is read, and null is returned when nothing matches. With no ORDER
            // BY, which row comes first among several LIKE matches is not fixed.
            if (_cursor.moveToFirst()) {
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                final long _tmpTravelTime;
                _tmpTravelTime = _cursor.getLong(_cursorIndexOfTravelTime);
                final long _tmpDistance;
                _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartPoint)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartPoint);
                }
                final LatLng _tmpStartPoint;
                // The converter is handed null when the column is SQL NULL.
                _tmpStartPoint = __kotlinLatLngConverter.stringToLatLng(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEndPoint)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfEndPoint);
                }
                final LatLng _tmpEndPoint;
                _tmpEndPoint = __kotlinLatLngConverter.stringToLatLng(_tmp_1);
                final int _tmpUphillAltitude;
                _tmpUphillAltitude = _cursor.getInt(_cursorIndexOfUphillAltitude);
                final int _tmpDownhillAltitude;
                _tmpDownhillAltitude = _cursor.getInt(_cursorIndexOfDownhillAltitude);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCoordinates)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCoordinates);
                }
                final List<CoordinateEntity> _tmpCoordinates;
                _tmpCoordinates = __kotlinCoordinateConverter.stringToCoordinateList(_tmp_2);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // Arguments must stay in the constructor's parameter order, which matches the
                // column order of the insert.
                _result = new DbFreestyleRouteEntity(_tmpUniqueId,_tmpTravelTime,_tmpDistance,_tmpStartPoint,_tmpEndPoint,_tmpUphillAltitude,_tmpDownhillAltitude,_tmpCoordinates,_tmpTitle);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, on both the return
            // path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DbFreestyleRouteEntity> getAllFreestyleRoutes() {
        final String _sql = "SELECT * FROM DbFreestyleRouteEntity";
        // Zero arguments are bound; the statement is still pooled and released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            final int _cursorIndexOfTravelTime = CursorUtil.getColumnIndexOrThrow(_cursor, "travelTime");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfStartPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "startPoint");
            final int _cursorIndexOfEndPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "endPoint");
            final int _cursorIndexOfUphillAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "uphillAltitude");
            final int _cursorIndexOfDownhillAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "downhillAltitude");
            final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<DbFreestyleRouteEntity> _result = new ArrayList<DbFreestyleRouteEntity>(_cursor.getCount());
            // moveToNext starts before the first row, so every row is visited, unlike the
            // single-row read that uses moveToFirst.
            while(_cursor.moveToNext()) {
                final DbFreestyleRouteEntity _item;
                final String _tmpUniqueId;
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _tmpUniqueId = null;
                } else {
                    _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                final long _tmpTravelTime;
                _tmpTravelTime = _cursor.getLong(_cursorIndexOfTravelTime);
                final long _tmpDistance;
                _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartPoint)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartPoint);
                }
                final LatLng _tmpStartPoint;
                _tmpStartPoint = __kotlinLatLngConverter.stringToLatLng(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfEndPoint)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfEndPoint);
                }
                final LatLng _tmpEndPoint;
                _tmpEndPoint = __kotlinLatLngConverter.stringToLatLng(_tmp_1);
                final int _tmpUphillAltitude;
                _tmpUphillAltitude = _cursor.getInt(_cursorIndexOfUphillAltitude);
                final int _tmpDownhillAltitude;
                _tmpDownhillAltitude = _cursor.getInt(_cursorIndexOfDownhillAltitude);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCoordinates)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCoordinates);
                }
                final List<CoordinateEntity> _tmpCoordinates;
                _tmpCoordinates = __kotlinCoordinateConverter.stringToCoordinateList(_tmp_2);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // Each row is mapped with the same converters and field order as
                // getFreestyleRouteById.
                _item = new DbFreestyleRouteEntity(_tmpUniqueId,_tmpTravelTime,_tmpDistance,_tmpStartPoint,_tmpEndPoint,_tmpUphillAltitude,_tmpDownhillAltitude,_tmpCoordinates,_tmpTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No converter classes have to be supplied from outside; both converters are created here as
    // fields.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
