/*
 * Seeds the local buoy store in the background when it is empty, then reports back on the main
 * thread through the callback.
 */
package com.telvebex.com.data;

import android.content.Context;
import android.os.AsyncTask;

import com.telvebex.com.service.BuoyModelService;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;

public class InsertLocalDataTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ResponseCallback<Void> callback;

    public InsertLocalDataTask(Context context, ResponseCallback<Void> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        BuoyModelService service = new BuoyModelServiceImpl(context);
        // Only an empty store is filled, so running the task again does not insert the local data
        // a second time.
        if (service.getCount() == 0)
            LocalBuoysData.generate(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // callback must be non-null here; it always receives null.
        callback.onResult(null);
    }
}
