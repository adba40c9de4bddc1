/*
 * Hosts the drawer-based main screen. It picks a starting fragment from the launch extras and
 * signs the user in anonymously with Firebase if needed. It then saves the messaging token, and
 * only after that save succeeds does it listen to the user's record under Users and subscribe to
 * the android topic. A broadcast receiver recounts unread news for the drawer badge, and later
 * intents carrying the same extras add detail fragments over the current screen. Updates to the
 * user record drive a favourites sync: either one pull of remote favourites into prefs, or one
 * push of local favourites on the first load.
 */
package com.telvebex.com.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telvebex.com.R;
import com.telvebex.com.data.FireBaseUsersData;
import com.telvebex.com.data.FirebaseNewsData;
import com.telvebex.com.data.GetNewsDataTask;
import com.telvebex.com.data.ResponseCallback;
import com.telvebex.com.fcm.BuoyFirebaseMessagingService;
import com.telvebex.com.fragments.BuoysFragment;
import com.telvebex.com.fragments.BuoysImageFragment;
import com.telvebex.com.fragments.DetailFragment;
import com.telvebex.com.fragments.IBaseChildFragment;
import com.telvebex.com.fragments.NewsDetailFragment;
import com.telvebex.com.fragments.SearchFragment;
import com.telvebex.com.models.BuoyModel;
import com.telvebex.com.models.News;
import com.telvebex.com.models.NewsSection;
import com.telvebex.com.models.User;
import com.telvebex.com.service.BuoyModelService;
import com.telvebex.com.service.impl.BuoyModelServiceImpl;
import com.telvebex.com.support.MyGlobals;
import com.telvebex.com.support.MyPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the ValueEventListener on the user's Users node, so onDataChange and
 * onCancelled receive that record; the registration is removed in onDestroy.
 */
public class MainActivity extends BaseActivity implements ValueEventListener {

    /**
     * Set in onCreate before anything else uses it, and dereferenced again in onDestroy and
     * getCurrentUser.
     */
    private FirebaseAuth mAuth;
    private BuoyModelService mBuoyModelService;
    /**
     * Limits updateFavourite to one call per activity instance, on the first data change seen once
     * prefs are already synchronized.
     */
    private boolean isFirstLoad = true;
    /**
     * Latest User read from the database; null until the first data change, and while it is null
     * updateFavourite does nothing.
     */
    private User mUser;

    /**
     * Recounts unread news whenever MyGlobals.ACTION_UPDATE_NEWS_NOTIFICATION is broadcast,
     * counting every section item and user item whose id is not in the stored read list. Example:
     * read ids [a], sections holding a and b, user news c gives 2, so the badge shows 2; a count
     * of 0 hides it.
     */
    private BroadcastReceiver mReceiverGetNewsDataComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<String> allReadNewsIds = MyPrefs.getAllReadNewsIds(context);
            int totalUnRead = 0;
            List<NewsSection> newsSections = GetNewsDataTask.getAllNewsSection(context);
            for (NewsSection newsSection : newsSections) {
                for (News news : newsSection.getAllNews()) {
                    if (!allReadNewsIds.contains(news.getId())) totalUnRead++;
                }
            }
            // User news is counted on top of the section items, so an unread id present in both
            // lists is counted twice.
            List<News> userNews = GetNewsDataTask.getAllUserNews(context);
            for (News news : userNews) {
                if (!allReadNewsIds.contains(news.getId())) totalUnRead++;
            }

            // The slider menu or its badge view may not exist when a broadcast arrives, so both
            // are checked before use.
            if (null != mSliderMenu && null != mSliderMenu.tvNavNewsNotification) {
                if (totalUnRead > 0) {
                    mSliderMenu.tvNavNewsNotification.setVisibility(View.VISIBLE);
                    mSliderMenu.tvNavNewsNotification.setText(String.valueOf(totalUnRead));
                } else {
                    mSliderMenu.tvNavNewsNotification.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android O the launcher badge is reset to zero each time the activity is created.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            BuoyFirebaseMessagingService.setBadge(this, 0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        // inits
        mBuoyModelService = new BuoyModelServiceImpl(this);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(mReceiverGetNewsDataComplete, new IntentFilter(MyGlobals.ACTION_UPDATE_NEWS_NOTIFICATION));

        // The navigation icon acts as back while fragments are on the back stack, and otherwise
        // toggles the drawer.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    if (mDrawer.isDrawerOpen(Gravity.START)) {
                        mDrawer.closeDrawer(Gravity.START);
                    } else {
                        mDrawer.openDrawer(Gravity.START);
                    }
                }
            }
        });

        // Keeps the icon in step with that click behaviour: an arrow when there is something to
        // pop, the menu icon at the root.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportActionBar() != null) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                    } else {
                        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
                    }
                }
            }
        });
        // create default fragment with Home View

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Only the first matching extra is used, checked in the order code, url, image,
            // news-id; with none of them the default search screen is shown.
            if (getIntent().getExtras().containsKey("code")) {
                handleIntent("code", getIntent().getExtras().getString("code"));
            } else if (getIntent().getExtras().containsKey("url")) {
                handleIntent("url", getIntent().getExtras().getString("url"));
            } else if (getIntent().getExtras().containsKey("image")) {
                handleIntent("image", getIntent().getExtras().getString("image"));
            } else if (getIntent().getExtras().containsKey("news-id")) {
                handleIntent("news-id", getIntent().getExtras().getString("news-id"));
            } else {
                handleIntent(null, null);
            }
        } else {
            handleIntent(null, null);
        }
        //firebase authenticate
        mAuth = FirebaseAuth.getInstance();
        // The news task and the token registration both need a uid, so when nobody is signed in
        // they wait for anonymous sign-in; if sign-in fails, neither runs.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {

                        getFirebaseToken();
                        new GetNewsDataTask(MainActivity.this, mAuth.getCurrentUser().getUid()).execute();

                    }
                }
            });
        } else {
            // Already signed in: register the token and load news straight away.
            getFirebaseToken();
            new GetNewsDataTask(MainActivity.this, mAuth.getCurrentUser().getUid()).execute();
        }

        new FirebaseNewsData().getAllNews(this, new ResponseCallback<FirebaseNewsData.GetAllNewsResponse>() {
            @Override
            public void onResult(FirebaseNewsData.GetAllNewsResponse response) {
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Fetches the instance token and saves it against the current user. Only when that save
     * reports success is this activity attached as listener on Users/uid and the topic subscribed.
     * If the token fetch or the save fails, the chain stops and the listener is not attached.
     */
    private void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        final String token = task.getResult().getToken();
                        FirebaseUser currentUser = mAuth.getCurrentUser();
                        new FireBaseUsersData().addOrUpdateToken(MainActivity.this, token, currentUser, new ResponseCallback<User>() {
                            @Override
                            public void onResult(User response) {
                                // This path must match the one removed in onDestroy, or the
                                // listener outlives the activity.
                                FirebaseDatabase.getInstance().getReference().child("Users")
                                        .child(mAuth.getCurrentUser().getUid())
                                        .addValueEventListener(MainActivity.this);
                                subscribeToTopic();
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });
                    }
                });
    }

    /**
     * Subscribes to the android topic; the completion result is not acted on.
     */
    private void subscribeToTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic("android")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                        }
                    }
                });
    }

    /**
     * Sets the root fragment for a launch intent; a null extra name or value falls back to a plain
     * search screen. url has no case here, so it takes the default and its value is dropped.
     */
    private void handleIntent(String extraName, final String result) {
        if (null == result || null == extraName) {
            replaceFragment(R.id.flDrawerLayoutContainer, SearchFragment.newInstance(false, null));
            return;
        }
        switch (extraName) {
            case "code":
                // An atLaunch extra with any value, even an empty one, is passed as true.
                replaceFragment(R.id.flDrawerLayoutContainer, SearchFragment.newInstance(getIntent().getStringExtra("atLaunch") == null ? false : true, result));
                break;
            case "image":
                replaceFragment(R.id.flDrawerLayoutContainer, SearchFragment.newInstance(getIntent() != null && null != getIntent().getStringExtra("atLaunch"), null));
                // The detail fragment is added in a posted runnable so that it runs after this
                // call returns, placing it on top of the search screen set just above.
                mDrawer.post(new Runnable() {
                    @Override
                    public void run() {
                        addFragment(R.id.flDrawerLayoutContainer, BuoysImageFragment.newInstance(result));
                    }
                });
                break;
            case "news-id":
                replaceFragment(R.id.flDrawerLayoutContainer, SearchFragment.newInstance(getIntent() != null && null != getIntent().getStringExtra("atLaunch"), null));
                // Same ordering as image: search becomes the root, and the news detail is added
                // over it afterwards.
                mDrawer.post(new Runnable() {
                    @Override
                    public void run() {
                        addFragment(R.id.flDrawerLayoutContainer, NewsDetailFragment.newInstance(result));
                    }
                });
                break;
            default:
                replaceFragment(R.id.flDrawerLayoutContainer, SearchFragment.newInstance(getIntent().getStringExtra("atLaunch") == null ? false : true, null));
                break;
        }
    }

    /**
     * Handles intents delivered to the running activity. Unlike onCreate it adds fragments over
     * the current screen, and it does nothing when no known extra is present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("code")) {
                handleNewIntent("code", intent.getExtras().getString("code"));
            } else if (intent.getExtras().containsKey("url")) {
                handleNewIntent("url", intent.getExtras().getString("url"));
            } else if (intent.getExtras().containsKey("image")) {
                handleNewIntent("image", intent.getExtras().getString("image"));
            } else if (intent.getExtras().containsKey("news-id")) {
                handleNewIntent("news-id", intent.getExtras().getString("news-id"));
            }
        }
    }

    /**
     * url is matched by onNewIntent but has no case here, so it is ignored.
     */
    private void handleNewIntent(String extraName, final String result) {
        switch (extraName) {
            case "code":
                // The model is looked up off the main thread, and nothing is added if findByIndex
                // returns null.
                new AsyncTask<Void, Void, BuoyModel>() {
                    @Override
                    protected BuoyModel doInBackground(Void... voids) {
                        return mBuoyModelService.findByIndex(result);
                    }

                    @Override
                    protected void onPostExecute(BuoyModel model) {
                        super.onPostExecute(model);
                        if (model != null) {
                            addFragment(R.id.flDrawerLayoutContainer, DetailFragment.newInstance(model));
                        }
                    }
                }.execute();
                break;
            case "image":
                addFragment(R.id.flDrawerLayoutContainer, BuoysImageFragment.newInstance(result));
                break;
            case "news-id":
                // News data is refreshed with the uid, or with null when no user is signed in,
                // while the detail fragment is added at once without waiting for it.
                new GetNewsDataTask(this, getCurrentUser() == null ? null : getCurrentUser().getUid()).execute();
                addFragment(R.id.flDrawerLayoutContainer, NewsDetailFragment.newInstance(result));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through onBackPressed and is then still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes an open drawer first, then pops the back stack, then deals with the root
     * fragment. A BuoysFragment root is swapped for search, and any other root decides through its
     * own onBackPressed whether to offer quitting.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer != null && mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // The container's fragment is cast to IBaseChildFragment, so every root fragment
            // placed there must implement it.
            IBaseChildFragment childFragment = (IBaseChildFragment) getSupportFragmentManager().findFragmentById(R.id.flDrawerLayoutContainer);
            if (null != childFragment) {
                //show search view if on current is Buoyfragment
                if (childFragment instanceof BuoysFragment) {
                    replaceFragment(R.id.flDrawerLayoutContainer, SearchFragment.newInstance(false, null));
                } else {
                    boolean allowToQuit = childFragment.onBackPressed();
                    if (allowToQuit) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.quit))
                                .setIcon(R.drawable.ic_power_settings_new_black_24dp)
                                .setMessage(getString(R.string.sure))
                                .setNegativeButton(getString(R.string.no), null)
                                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Finishes every activity in the task, then ends the
                                        // process.
                                        finishAffinity();
                                        System.exit(0);
                                    }
                                })
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Mirrors onCreate: it unregisters the receiver and detaches the Users listener for the uid
     * that is signed in at this moment.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiverGetNewsDataComplete);
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if(null != currentUser) {
            FirebaseDatabase.getInstance().getReference().child("Users")
                    .child(currentUser.getUid())
                    .removeEventListener(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on each change to the user record, and a null record does nothing. If prefs are not
     * synchronized, favourites are fetched and the flag is set on success; until that fetch
     * succeeds, each change starts another fetch. Once synchronized, the first change pushes the
     * local favourites.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        mUser = dataSnapshot.getValue(User.class);
        if (!MyPrefs.isSynchronized(this) && mUser != null) {
            new FireBaseUsersData().getFavouriteItems(MainActivity.this, new ResponseCallback<Void>() {
                @Override
                public void onResult(Void response) {
                    MyPrefs.setSynchronizedData(MainActivity.this, true);
                }

                @Override
                public void onError(String message) {

                }
            });
        } else if (isFirstLoad && mUser != null) {
            isFirstLoad = false;
            updateFavourite();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    /**
     * Pushes the favourite ids stored in prefs to the current user's record with no callback;
     * skipped until a User has been read.
     */
    public void updateFavourite() {
        if (mUser != null) {
            ArrayList<String> lstFavouriteItems = MyPrefs.getAllFavourites(this);
            new FireBaseUsersData().updateFavouriteItems(this, mAuth.getCurrentUser(), lstFavouriteItems, null);
        }
    }

    /**
     * Returns whoever is signed in now, which is null before anonymous sign-in completes.
     */
    public FirebaseUser getCurrentUser() {
        return mAuth.getCurrentUser();
    }
}
