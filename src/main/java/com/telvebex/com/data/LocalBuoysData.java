package com.telvebex.com.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.com.application.MyApplication;
import com.telvebex.com.db.AppDatabase;
import com.telvebex.com.models.BuoyModel;

import java.util.List;

/**
 * Seeds the local store with the buoys bundled in assets/buoys.json.
 */
public class LocalBuoysData {

    /**
     * Blocks until the rows are written, so it must run off the main thread. A missing or empty
     * asset inserts nothing.
     */
    public static void generate(Context context) {
        // The asset text is read synchronously on the calling thread.
        String json = MyApplication.getData("buoys.json");
        if (json == null) {
            return;
        }
        // The TypeToken keeps the element type, so Gson builds BuoyModel objects. A JSON null
        // literal yields null, which the check below handles.
        List<BuoyModel> buoys = new Gson().fromJson(json, new TypeToken<List<BuoyModel>>() {}.getType());
        if (buoys == null || buoys.isEmpty()) {
            return;
        }
        // The DAO is used directly because BuoyModelServiceImpl.insertAll returns before it writes.
        AppDatabase.getInstance(context).buoyModelDAO().insertAll(buoys.toArray(new BuoyModel[0]));
    }
}
