package com.telvebex.com.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvebex.com.data.InsertLocalDataTask;
import com.telvebex.com.data.ResponseCallback;

/**
 * Launcher screen: seeds the buoy store when empty, then opens MainActivity with this intent's
 * extras (notification keys) plus "atLaunch".
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity opens only from the task's result callback, so it starts after the seeding
        // task reports back.
        new InsertLocalDataTask(this, new ResponseCallback<Void>() {
            @Override
            public void onResult(Void result) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // A plain launcher start carries no extras; a notification start passes its keys
                // through unchanged.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // Only its presence matters: MainActivity then treats the start as a launch.
                intent.putExtra("atLaunch", "true");
                startActivity(intent);
                // Finished so that back from MainActivity leaves the app instead of returning to
                // the splash.
                finish();
            }

            @Override
            public void onError(String error) {
            }
        }).execute();
    }
}
