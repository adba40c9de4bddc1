/*
 * Runs the buoy queries against a RoomDatabase. Two adapters, built once in the constructor, turn
 * a BuoyModel into a bound INSERT OR REPLACE or DELETE statement. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments, walks the cursor and maps rows through entityFromCursor.
 * Writes run in a transaction that commits only if the adapter call returns without throwing.
 * Every method first asserts it is not inside a suspending transaction, and every read closes its
 * cursor and releases its statement in a finally block.
 */
package com.telvebex.com.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvebex.com.models.BuoyModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BuoyModelDAO_Impl implements BuoyModelDAO {
  // Shared by both adapters and all queries; it supplies the transactions and runs the cursors.
  private final RoomDatabase __db;

  // Binds the eight BuoyModel fields into the INSERT OR REPLACE statement and is reused for single
  // and bulk inserts.
  private final EntityInsertionAdapter __insertionAdapterOfBuoyModel;

  // Binds only buoy_index into the DELETE statement, so the passed model's other fields do not
  // affect which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBuoyModel;

  public BuoyModelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBuoyModel = new EntityInsertionAdapter<BuoyModel>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes bind positions 1 to 8 used below. A clash on a unique key
        // replaces the old row.
        return "INSERT OR REPLACE INTO `buoys`(`buoy_index`,`buoy_lat`,`buoy_lng`,`buoy_name`,`area_name`,`region_name`,`owner_name`,`item_order`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Each null field is bound as SQL NULL and each other field as text, in createQuery's column
      // order. Position 8 takes getOrder for the item_order column.
      @Override
      public void bind(SupportSQLiteStatement stmt, BuoyModel value) {
        if (value.getBuoyIndex() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBuoyIndex());
        }
        if (value.getBuoyLat() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBuoyLat());
        }
        if (value.getBuoyLng() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuoyLng());
        }
        if (value.getBuoyName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBuoyName());
        }
        if (value.getAreaName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAreaName());
        }
        if (value.getRegionName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegionName());
        }
        if (value.getOwnerName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerName());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrder());
        }
      }
    };
    // Deletes by buoy_index alone. A model whose index matches no row deletes nothing and raises
    // no error.
    this.__deletionAdapterOfBuoyModel = new EntityDeletionOrUpdateAdapter<BuoyModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `buoys` WHERE `buoy_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BuoyModel value) {
        if (value.getBuoyIndex() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBuoyIndex());
        }
      }
    };
  }

  // All models are written in one transaction. If any insert throws, endTransaction runs without
  // setTransactionSuccessful, so the earlier inserts roll back too.
  @Override
  public void insertAll(final BuoyModel... buoyModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBuoyModel.insert(buoyModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertAll, for a single model.
  @Override
  public void insert(final BuoyModel buoyModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBuoyModel.insert(buoyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the delete in its own transaction. The affected-row count returned by handle is dropped.
  @Override
  public void delete(final BuoyModel buoyModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBuoyModel.handle(buoyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list, never null, when the table is empty; rows are sorted by buoy_name.
  @Override
  public List<BuoyModel> getAll() {
    final String _sql = "SELECT * FROM buoys ORDER BY buoy_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Sizing the list to the cursor's row count avoids regrowth while filling it.
      final List<BuoyModel> _result = new ArrayList<BuoyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BuoyModel _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first matching row, or null when none matches. A null index is bound as NULL, and
  // since = never matches NULL in SQL, that also yields null.
  @Override
  public BuoyModel findByIndex(final String index) {
    final String _sql = "SELECT * FROM buoys WHERE buoy_index = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (index == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, index);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final BuoyModel _result;
      if(_cursor.moveToFirst()) {
        _result = entityFromCursor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCount() {
    final String _sql = "SELECT COUNT(*) FROM buoys";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      // COUNT(*) without GROUP BY always yields one row, so the 0 fallback only covers an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // DISTINCT keeps one entry per area. A NULL area_name comes back as a null entry, and SQLite
  // sorts NULL first in ascending order.
  @Override
  public List<String> getAllAreas() {
    final String _sql = "SELECT DISTINCT(area_name) FROM buoys ORDER BY area_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getAllAreas, but over region_name.
  @Override
  public List<String> getAllRegions() {
    final String _sql = "SELECT DISTINCT(region_name) FROM buoys ORDER BY region_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BuoyModel> findByRegionOrArea(final String keyword) {
    final String _sql = "SELECT * FROM buoys WHERE area_name LIKE ? OR region_name LIKE ? ORDER BY buoy_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // The same keyword fills both placeholders, so a row matches when either its area or its
    // region is LIKE the keyword. For example, "North%" returns buoys whose area or region starts
    // with North.
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<BuoyModel> _result = new ArrayList<BuoyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BuoyModel _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up each column by name, so it works for any SELECT * row whatever the column order. A
  // column missing from the cursor gives -1, and its setter is skipped, leaving that field as
  // BuoyModel's constructor set it.
  private BuoyModel entityFromCursor(Cursor cursor) {
    final int _cursorIndexOfBuoyIndex = cursor.getColumnIndex("buoy_index");
    final int _cursorIndexOfBuoyLat = cursor.getColumnIndex("buoy_lat");
    final int _cursorIndexOfBuoyLng = cursor.getColumnIndex("buoy_lng");
    final int _cursorIndexOfBuoyName = cursor.getColumnIndex("buoy_name");
    final int _cursorIndexOfAreaName = cursor.getColumnIndex("area_name");
    final int _cursorIndexOfRegionName = cursor.getColumnIndex("region_name");
    final int _cursorIndexOfOwnerName = cursor.getColumnIndex("owner_name");
    final int _cursorIndexOfOrder = cursor.getColumnIndex("item_order");
    final BuoyModel _item;
    _item = new BuoyModel();
    if (_cursorIndexOfBuoyIndex != -1) {
      final String _tmpBuoyIndex;
      _tmpBuoyIndex = cursor.getString(_cursorIndexOfBuoyIndex);
      _item.setBuoyIndex(_tmpBuoyIndex);
    }
    if (_cursorIndexOfBuoyLat != -1) {
      final String _tmpBuoyLat;
      _tmpBuoyLat = cursor.getString(_cursorIndexOfBuoyLat);
      _item.setBuoyLat(_tmpBuoyLat);
    }
    if (_cursorIndexOfBuoyLng != -1) {
      final String _tmpBuoyLng;
      _tmpBuoyLng = cursor.getString(_cursorIndexOfBuoyLng);
      _item.setBuoyLng(_tmpBuoyLng);
    }
    if (_cursorIndexOfBuoyName != -1) {
      final String _tmpBuoyName;
      _tmpBuoyName = cursor.getString(_cursorIndexOfBuoyName);
      _item.setBuoyName(_tmpBuoyName);
    }
    if (_cursorIndexOfAreaName != -1) {
      final String _tmpAreaName;
      _tmpAreaName = cursor.getString(_cursorIndexOfAreaName);
      _item.setAreaName(_tmpAreaName);
    }
    if (_cursorIndexOfRegionName != -1) {
      final String _tmpRegionName;
      _tmpRegionName = cursor.getString(_cursorIndexOfRegionName);
      _item.setRegionName(_tmpRegionName);
    }
    if (_cursorIndexOfOwnerName != -1) {
      final String _tmpOwnerName;
      _tmpOwnerName = cursor.getString(_cursorIndexOfOwnerName);
      _item.setOwnerName(_tmpOwnerName);
    }
    if (_cursorIndexOfOrder != -1) {
      final String _tmpOrder;
      _tmpOrder = cursor.getString(_cursorIndexOfOrder);
      _item.setOrder(_tmpOrder);
    }
    return _item;
  }
}
