/*
 * Reads the General node from Firebase into a GeneralSettings object, hands it to the callback and
 * saves it in MyPrefs.
 */
package com.telvebex.com.data;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.telvebex.com.models.GeneralSettings;
import com.telvebex.com.support.MyPrefs;

public class FirebaseGeneralSettings{

    FirebaseDatabase mFireBaseDb;

    public FirebaseGeneralSettings() {
        this.mFireBaseDb = FirebaseDatabase.getInstance();

    }

    /**
     * The listener is never removed. Each later change to General calls the callback again and
     * overwrites the saved copy.
     */
    public void fetchGeneralSettings(final Context context, final ResponseCallback<GeneralSettings> responseDto){
        DatabaseReference generalDb = mFireBaseDb.getReference("General");
        generalDb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node yields null, which is passed on and saved as it is.
                GeneralSettings settings = dataSnapshot.getValue(GeneralSettings.class);
                if (responseDto != null)
                    responseDto.onResult(settings);
                // Saved after the callback runs, so the callback sees the new value before prefs
                // hold it.
                MyPrefs.setGeneralSettings(context, settings);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (responseDto != null)
                    responseDto.onError(databaseError.getMessage());
            }
        });

    }
}
