package com.telvebex.com.db;

import android.database.sqlite.SQLiteDatabase;

import com.telvebex.com.db.dao.BuoyModelDAO;
import com.telvebex.com.db.dao.BuoyModelDAO_Impl;

/**
 * Room-style implementation of the database; the table here must match the columns
 * BuoyModelDAO_Impl binds and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile BuoyModelDAO _buoyModelDAO;

  @Override
  protected void onCreateTables(SQLiteDatabase _db) {
    // buoy_index is the primary key, so INSERT OR REPLACE overwrites the row of the same buoy.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `buoys` (`buoy_index` TEXT NOT NULL, `buoy_lat` TEXT, `buoy_lng` TEXT, `buoy_name` TEXT, `area_name` TEXT, `region_name` TEXT, `owner_name` TEXT, `item_order` TEXT, PRIMARY KEY(`buoy_index`))");
  }

  @Override
  public BuoyModelDAO buoyModelDAO() {
    // This is double-checked locking. The volatile field lets the unlocked read see a fully built
    // DAO. The second check under the lock keeps two threads from each creating one.
    if (_buoyModelDAO != null) {
      return _buoyModelDAO;
    } else {
      synchronized(this) {
        if(_buoyModelDAO == null) {
          _buoyModelDAO = new BuoyModelDAO_Impl(this);
        }
        return _buoyModelDAO;
      }
    }
  }
}
