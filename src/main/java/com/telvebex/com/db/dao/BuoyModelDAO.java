/*
 * Declares the Room queries over the buoys table: inserts, single deletes, lookup by index, a row
 * count, distinct area and region names, and a LIKE search over area or region. Buoy lists come
 * back ordered by name.
 */
package com.telvebex.com.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telvebex.com.models.BuoyModel;

import java.util.List;

@Dao
public interface BuoyModelDAO {

    /**
     * A row that clashes on a unique key is replaced instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(BuoyModel... buoyModels);
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(BuoyModel buoyModel);

    @Delete
    public void delete(BuoyModel buoyModel);

    @Query("SELECT * FROM buoys ORDER BY buoy_name ASC")
    public List<BuoyModel> getAll();
    
    @Query("SELECT * FROM buoys WHERE buoy_index = :index")
    public BuoyModel findByIndex(String index);

    @Query("SELECT COUNT(*) FROM buoys")
    long getCount();

    @Query("SELECT DISTINCT(area_name) FROM buoys ORDER BY area_name ASC")
    public List<String> getAllAreas();

    @Query("SELECT DISTINCT(region_name) FROM buoys ORDER BY region_name ASC")
    public List<String> getAllRegions();

    /**
     * The keyword is matched with LIKE exactly as given, so callers supply any % wildcards
     * themselves.
     */
    @Query("SELECT * FROM buoys WHERE area_name LIKE :keyword OR region_name LIKE :keyword ORDER BY buoy_name ASC")
    public List<BuoyModel> findByRegionOrArea(String keyword);
}
