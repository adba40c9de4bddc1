/*
 * Implements BuoyModelService on the BuoyModelDAO taken from AppDatabase.getInstance: each query
 * method returns the DAO's result directly, and the two insert methods queue a Runnable that calls
 * the DAO later.
 */
package com.telvebex.com.service.impl;

import android.content.Context;

import com.telvebex.com.db.AppDatabase;
import com.telvebex.com.db.dao.BuoyModelDAO;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.service.BuoyModelService;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads run on the caller's thread and block on the database; writes are handed to a background
 * thread, one shared by every instance.
 */
public class BuoyModelServiceImpl implements BuoyModelService {

    /**
     * One worker thread for the whole class, so inserts from any instance run one at a time in the
     * order they were queued.
     */
    private static final Executor WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    private BuoyModelDAO dao;

    public BuoyModelServiceImpl(Context ctx) {
        AppDatabase db = AppDatabase.getInstance(ctx);
        dao = db.buoyModelDAO();
    }

    @Override
    public List<BuoyModel> getAll() {
        return dao.getAll();
    }

    @Override
    public List<BuoyModel> findByRegionOrArea(String query) {
        return dao.findByRegionOrArea(query);
    }

    @Override
    public void insertAll(final BuoyModel... buoys) {
        // Returns at once, so a getAll or getCount issued right after may not yet see these rows;
        // an exception thrown by the DAO is raised on the worker thread, not to the caller.
        WRITE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                dao.insertAll(buoys);
            }
        });
    }

    @Override
    public void insert(final BuoyModel buoy) {
        // Same queueing as insertAll, so a single insert keeps its place in line behind any
        // earlier batch.
        WRITE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(buoy);
            }
        });
    }

    @Override
    public long getCount() {
        return dao.getCount();
    }

    @Override
    public List<String> getAllAreas() {
        return dao.getAllAreas();
    }

    @Override
    public List<String> getAllRegions() {
        return dao.getAllRegions();
    }

    @Override
    public BuoyModel findByIndex(String index) {
        return dao.findByIndex(index);
    }
}
