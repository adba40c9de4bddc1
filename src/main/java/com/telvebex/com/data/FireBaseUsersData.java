/*
 * Keeps per-user and per-device records in the Firebase Realtime Database in step with the app.
 * Most writes first resolve a device id through getDeviceId, which reads it from MyPrefs or
 * fetches the advertising id once and caches it. The code then reads the current node and writes a
 * merged copy back through updateChildren. Each read adds a value listener and removes it in its
 * first onDataChange, so it acts as a one-off read. Results and errors go back through
 * ResponseCallback, sometimes on the background thread that fetched the id.
 */
package com.telvebex.com.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvebex.com.models.FavouriteItem;
import com.telvebex.com.models.User;
import com.telvebex.com.support.MyPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FireBaseUsersData {

    private final SimpleDateFormat DATE_TIME_FORMATTER = new SimpleDateFormat("d/M/yy, hh:mm a", Locale.getDefault());


    /**
     * Obtained once in the constructor; every instance method here reads and writes through this
     * handle, while the static getDeviceId does not touch it.
     */
    FirebaseDatabase mFireBaseDb;

    public FireBaseUsersData() {
        mFireBaseDb = FirebaseDatabase.getInstance();
    }

    /**
     * Creates or refreshes the record under Users/<uid>. It sets the FCM token, device id,
     * timezone and last visit, and fills the first-seen timestamps only while they are still zero.
     * The callback gets the merged User once the write completes; firebaseUser must be non-null
     * because its uid builds every path.
     */
    public void addOrUpdateToken(final Context context, final String token, final FirebaseUser firebaseUser, final ResponseCallback<User> callback) {

        getDeviceId(context, new ResponseCallback<String>() {
            @Override
            public void onResult(final String deviceId) {
                final DatabaseReference usersRef = mFireBaseDb.getReference("Users");
                // The listener is removed as the first step of onDataChange, so later changes to
                // this node do not rerun the merge and write below.
                usersRef.child(firebaseUser.getUid()).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        usersRef.child(firebaseUser.getUid()).removeEventListener(this);
                        User userToUpdate = dataSnapshot.getValue(User.class);
                        // With no stored record yet, a fresh User is filled in, which is how the
                        // first call for a uid creates its node.
                        if (userToUpdate == null) {
                            userToUpdate = new User();
                        }
                        userToUpdate.setFcmToken(token);
                        userToUpdate.setDeviceId(deviceId);

                        @SuppressLint("SimpleDateFormat")
                        String tz = new SimpleDateFormat("Z", Locale.getDefault()).format(Calendar.getInstance().getTime());
                        tz = tz.substring(0, tz.length() - 2);
                        tz = "UTC" + tz;
                        userToUpdate.setTimezone(tz);

                        // Zero means the value was never set, so the first timestamp and
                        // registration time survive later calls, while lastvisit below is
                        // overwritten every time.
                        if(userToUpdate.getTimestamp() == 0){
                            userToUpdate.setTimestamp(new Date().getTime());
                        }

                        if(userToUpdate.getRegistrationtime() == 0){
                            userToUpdate.setRegistrationtime(new Date().getTime());
                        }

                        userToUpdate.setLastvisit(new Date().getTime());

                        Map<String, Object> childUpdates = new HashMap<>();
                        // The key is a full path from the root, so the whole user node is replaced
                        // by the map from toMap(); any child that toMap() does not produce is
                        // dropped from the stored record.
                        childUpdates.put("/Users/" + firebaseUser.getUid(), userToUpdate.toMap());
                        // A final copy is needed so the anonymous completion listener can capture
                        // the merged user and hand it to the callback.
                        final User finalUserToUpdate = userToUpdate;
                        mFireBaseDb.getReference().updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                if (callback != null)
                                    callback.onResult(finalUserToUpdate);
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (callback != null)
                            callback.onError(databaseError.getMessage());
                    }
                });
            }

            @Override
            public void onError(String error) {
            }
        });

    }

    /**
     * Syncs the favourite codes to Devices/<deviceId>. Stored items whose key is still in favList
     * keep their stored fields, and each code not yet stored gets a new item. Stored items absent
     * from favList are left out of the write and so disappear. Matched codes are removed from
     * favList itself, so the caller's list is changed.
     */
    public void updateFavouriteItems(final Context context, final FirebaseUser firebaseUser, final List<String> favList, final ResponseCallback<Void> callback){
        getDeviceId(context, new ResponseCallback<String>() {
            @Override
            public void onResult(final String deviceId) {
                final DatabaseReference devicesRef = mFireBaseDb.getReference("Devices");
                // Reads the Items child once; the listener removes itself before doing anything
                // else.
                devicesRef.child(deviceId).child("Items").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        devicesRef.child(deviceId).child("Items").removeEventListener(this);
                        List<FavouriteItem> list = new ArrayList<>();
                        if(dataSnapshot.hasChildren()){
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                FavouriteItem item = snapshot.getValue(FavouriteItem.class);
                                // Removing the matched code from favList is what stops the loop
                                // below from creating a second item for it. For favList ["A", "B"]
                                // with only "A" stored, the stored item for "A" is kept and one
                                // new item is made for "B".
                                if (favList.contains(snapshot.getKey())){
                                    item.setCode(snapshot.getKey());
                                    list.add(item);
                                    favList.remove(snapshot.getKey());
                                }
                            }
                        }
                        for (String code : favList) {
                            // New items carry the current time in seconds as a double, so 1500 ms
                            // since the epoch gives 1.5, with true as the second constructor
                            // argument.
                            FavouriteItem item = new FavouriteItem((double) new Date().getTime()/1000, true);
                            item.setCode(code);
                            list.add(item);
                        }

                        Map<String, Object> childUpdates = new HashMap<>();
                        Map<String, Object> devicesItems = new HashMap<>();
                        Map<String, Object> items = new HashMap<>();
                        devicesItems.put("uid", firebaseUser.getUid());
                        // With an empty list the Items key is not put at all, so the write below
                        // clears any stored items and keeps only uid under the device node.
                        if (list.size() > 0) {
                            for (FavouriteItem item : list) {
                                items.put(item.code, item.toMap());
                            }
                            devicesItems.put("Items", items);
                        }
                        // The whole device node is replaced on each call, which also sets uid to
                        // the current user every time.
                        childUpdates.put("/Devices/" + deviceId , devicesItems);

                        mFireBaseDb.getReference()
                                .updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                // This completion reports a write error through onError and passes
                                // null on success.
                                if (callback != null) {
                                    if (databaseError != null) {
                                        callback.onError(databaseError.getMessage());
                                    } else {
                                        callback.onResult(null);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (callback != null)
                            callback.onError(databaseError.getMessage());
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (callback != null)
                    callback.onError(error);
            }
        });

    }

    /**
     * Copies every favourite code stored for this device in Firebase into MyPrefs, one
     * addFavourite call per child key. It only adds, so codes already in prefs but missing
     * remotely stay there. The callback gets null once the copy is done, or the error message.
     */
    public void getFavouriteItems(final Context context, final ResponseCallback<Void> callback){
        getDeviceId(context, new ResponseCallback<String>() {
            @Override
            public void onResult(final String deviceId) {
                final DatabaseReference devicesRef = mFireBaseDb.getReference("Devices");
                devicesRef.child(deviceId).child("Items").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        devicesRef.child(deviceId).child("Items").removeEventListener(this);
                        if(dataSnapshot.hasChildren()){
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                MyPrefs.addFavourite(context, snapshot.getKey());
                            }
                        }
                        if (callback != null)
                            callback.onResult(null);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        if (callback != null)
                            callback.onError(databaseError.getMessage());
                    }
                });
            }

            @Override
            public void onError(String error) {
                if (callback != null)
                    callback.onError(error);
            }
        });
    }

    /**
     * Hands the device id to responseCallback. When the id is cached in MyPrefs, the callback runs
     * at once on the calling thread. Otherwise a new thread fetches the advertising id, caches it
     * and calls back on that thread. The lookup blocks, so it runs off the calling thread, and any
     * exception it throws reaches onError as its message.
     */
    public static void getDeviceId(final Context context, final ResponseCallback<String> responseCallback){
        if (MyPrefs.getDeviceId(context) == null) {
            Thread idThread = new Thread(new Runnable() {
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String id = adInfo.getId();
                        MyPrefs.setDeviceId(context, id);
                        responseCallback.onResult(id);
                    } catch (Exception e) {
                        responseCallback.onError(e.getMessage());
                    }
                }
            });
            idThread.start();
        }else responseCallback.onResult(MyPrefs.getDeviceId(context));
    }


    /**
     * Writes lat and lng into the existing Users/<uid> record and returns the updated User through
     * the callback. When no record exists nothing is written and the callback is not called.
     */
    public void updateCurrentPosition(final Context context, final FirebaseUser firebaseUser, final double lat, final double lng, final ResponseCallback<User> callback){
        final DatabaseReference usersRef = mFireBaseDb.getReference("Users");
        usersRef.child(firebaseUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                usersRef.child(firebaseUser.getUid()).removeEventListener(this);
                final User userToUpdate = dataSnapshot.getValue(User.class);
                if (userToUpdate != null) {
                    userToUpdate.setLatitude(lat);
                    userToUpdate.setLongitude(lng);

                    Map<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put("/Users/" + firebaseUser.getUid(), userToUpdate.toMap());
                    mFireBaseDb.getReference().updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (callback != null)
                                callback.onResult(userToUpdate);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Re-reads Users/<uid> once and writes the record, serialised through toMap(), back to the
     * same path, then hands it to the callback. As with updateCurrentPosition, a missing record
     * means no write and no callback.
     */
    public void updateLastUsingTime(final Context context, final FirebaseUser firebaseUser, final Date date, final ResponseCallback<User> callback){
        final DatabaseReference usersRef = mFireBaseDb.getReference("Users");
        usersRef.child(firebaseUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                usersRef.child(firebaseUser.getUid()).removeEventListener(this);
                final User userToUpdate = dataSnapshot.getValue(User.class);
                if (userToUpdate != null) {
                    Map<String, Object> childUpdates = new HashMap<>();
                    childUpdates.put("/Users/" + firebaseUser.getUid(), userToUpdate.toMap());
                    mFireBaseDb.getReference().updateChildren(childUpdates, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (callback != null)
                                callback.onResult(userToUpdate);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
