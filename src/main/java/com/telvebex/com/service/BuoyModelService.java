/*
 * Declares buoy data operations: list all, search with a region-or-area query, look up by index,
 * count, list area and region names, and insert one or many.
 */
package com.telvebex.com.service;

import com.telvebex.com.models.BuoyModel;

import java.util.List;

public interface BuoyModelService {
    List<BuoyModel> getAll();
    List<BuoyModel> findByRegionOrArea(String query);
    void insertAll(BuoyModel ...buoys);
    void insert(BuoyModel buoy);
    long getCount();
    List<String> getAllAreas();
    List<String> getAllRegions();
    BuoyModel findByIndex(String index);
}
