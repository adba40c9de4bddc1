/*
 * Downloads the Buoys node from Firebase once and turns each child into a BuoyModel. Each model is
 * inserted into the local buoy store and collected into a list. The list goes to the callback, and
 * then an ACTION_UPDATED_BUOYS broadcast tells other components that the local store has changed.
 */
package com.telvebex.com.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.service.BuoyModelService;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.support.MyGlobals;

import java.util.ArrayList;
import java.util.List;

    public class FirebaseBuoysData {

        /**
         * The child key becomes the buoy index. regionName is stored as the area name and
         * usRegionLargeName as the region name.
         */
        public void generate(final Context context, final ResponseCallback<List<BuoyModel>> callback){
            final FirebaseDatabase db = FirebaseDatabase.getInstance();
            DatabaseReference buoysDatabase = db.getReference("Buoys");
            buoysDatabase.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    List<BuoyModel> buoyList = new ArrayList<>();
                    BuoyModelService buoyModelService = new BuoyModelServiceImpl(context);
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        try {
                            String key = snapshot.getKey();
                            // String.valueOf turns a missing child into the text "null", so absent
                            // fields are stored as that string rather than as a null reference.
                            String latitude = String.valueOf(snapshot.child("latitude").getValue());
                            String longitude = String.valueOf(snapshot.child("longitude").getValue());
                            String title = String.valueOf(snapshot.child("title").getValue());
                            String regionName = String.valueOf(snapshot.child("regionName").getValue());
                            String usRegionLargeName = String.valueOf(snapshot.child("usRegionLargeName").getValue());

                            BuoyModel buoymodel = new BuoyModel();
                            buoymodel.setBuoyIndex(key);
                            buoymodel.setBuoyLat(latitude);
                            buoymodel.setBuoyLng(longitude);
                            buoymodel.setBuoyName(title);
                            buoymodel.setAreaName(regionName);
                            buoymodel.setRegionName(usRegionLargeName);
                            // A freshly built BuoyModel has an owner only if its constructor sets
                            // one, so buoys from this node otherwise get "NDBC" as owner.
                            if (buoymodel.getOwnerName() == null)
                                buoymodel.setOwnerName("NDBC");
                            buoymodel.setOrder("");
                            buoymodel.setDistance(0.0);
                            // Each buoy is inserted as it is parsed, before the callback runs, so
                            // the local store is filled even when callback is null.
                            buoyModelService.insert(buoymodel);
                            buoyList.add(buoymodel);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Removing the listener after the first snapshot makes this a one-off load, so
                    // later changes to Buoys do not rerun the inserts.
                    FirebaseDatabase.getInstance().getReference("Buoys").removeEventListener(this);

                    if(callback != null) {
                        callback.onResult(buoyList);
                    }
                    // Sent after the callback and only on a successful read.
                    context.sendBroadcast(new Intent(MyGlobals.ACTION_UPDATED_BUOYS));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On failure the callback gets the error; no update is broadcast.
                    Log.d("myLogs: ", "FirebaseBuoysData: ============================ Failed to read value:\n", databaseError.toException());
                    if (callback != null) {
                        callback.onError(databaseError.getMessage());
                    }
                }
            });
        }

}
