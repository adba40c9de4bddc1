/*
 * Reads banner-ad settings from the Firebase Realtime Database and hands them to a
 * ResponseCallback. fetchAdsData is the public entry point. It attaches a value listener to the
 * "BannerSettings" node, converts each snapshot to a BannerSettings object, reports a null result
 * as an error, and detaches the listener after the first non-null result. A second listener
 * variant reads the same settings from a "BannerSettings" child of the "Tests" node. A private
 * helper parses the settings from application-supplied JSON text with Gson. Both listener variants
 * take their node references from the one database instance held by the service.
 */
package com.telvebex.com.activities.service;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telvebex.com.application.MyApplication;
import com.telvebex.com.data.ResponseCallback;
import com.telvebex.com.models.ads.BannerSettings;

public class FireBaseDbService {

    /**
     * Database handle obtained once in the constructor; both listener methods take their node
     * references from it.
     */
    FirebaseDatabase mFireBaseDb;

    public FireBaseDbService() {
        mFireBaseDb = FirebaseDatabase.getInstance();
    }

    /**
     * Parses the text returned by MyApplication.getData as JSON and maps its "BannerSettings"
     * object to a BannerSettings. If no text comes back, Gson's fromJson yields null and the
     * following getAsJsonObject call throws NullPointerException; that is caught and the method
     * returns null.
     */
    private BannerSettings getBanners() {
        BannerSettings bannerSettings = null;
        try {
            String bannersData = MyApplication.getData("files/test.json");
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(bannersData, JsonObject.class);
            jsonObject = jsonObject.getAsJsonObject("BannerSettings");
            bannerSettings = gson.fromJson(jsonObject, new TypeToken<BannerSettings>(){}.getType());
        } catch (NullPointerException e) {
            Log.e("myLogs: ", e.getMessage(), e);
        }

        return bannerSettings;
    }

    /**
     * Always uses the production node. The caller gets its answer later through onResult or
     * onError from the listener callback, not during this call.
     */
    public void fetchAdsData(Context context, ResponseCallback<BannerSettings> responseDto) {
        fetchAdsDataForProduction(context, responseDto);
    }

    private void fetchAdsDataForProduction(final Context context, final ResponseCallback<BannerSettings> responseDto) {

        ValueEventListener myValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                BannerSettings bannerSettings;

                // getValue maps the snapshot onto BannerSettings fields, and a missing node gives
                // null. That case is reported as an error while the listener stays attached, so a
                // later write to the node can still arrive as a result.
                bannerSettings = dataSnapshot.getValue(BannerSettings.class);
                if (bannerSettings == null) {
                    responseDto.onError("No ads founds");
                } else {
                    responseDto.onResult(bannerSettings);
                    // A new reference to the same path is used to detach this listener, so after
                    // one successful read, later changes to the node no longer reach the callback.
                    DatabaseReference ref = mFireBaseDb.getReference("BannerSettings");
                    ref.removeEventListener(this);
                    Log.e("myLogs: ", "FirebaseBuoysData: ========================= updated from Firebase.");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                responseDto.onError(databaseError.getMessage());
                Log.e("myLogs: ", "FirebaseBuoysData: ============================ Failed to read value:\n", databaseError.toException());
            }
        };

        DatabaseReference ref = mFireBaseDb.getReference("BannerSettings");
        // addValueEventListener fires once with the current data and again on every change until
        // removed, which is why the success branch detaches.
        ref.addValueEventListener(myValueEventListener);
    }

    private void fetchTestDeviceData(final Context context, final ResponseCallback<BannerSettings> responseDto) {

        ValueEventListener myValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                BannerSettings bannerSettings = null;

                // An empty "Tests" node has a null value, so the child lookup is skipped and the
                // null check below reports the error.
                if (dataSnapshot.getValue() != null) {
                    bannerSettings = dataSnapshot.child("BannerSettings").getValue(BannerSettings.class);
                }
                if (bannerSettings == null) {
                    responseDto.onError("No ads founds");
                } else {
                    responseDto.onResult(bannerSettings);
                    // Detach from the same reference the listener was attached to
                    DatabaseReference ref = mFireBaseDb.getReference("Tests");
                    ref.removeEventListener(this);
                    Log.e("myLogs: ", "FirebaseBuoysData: ========================= updated from Firebase.");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                responseDto.onError(databaseError.getMessage());
                Log.e("myLogs: ", "FirebaseBuoysData: ============================ Failed to read value:\n", databaseError.toException());
            }
        };

        DatabaseReference ref = mFireBaseDb.getReference("Tests");
        ref.addValueEventListener(myValueEventListener);
    }
}
