/*
 * Handles a broadcast carrying notification extras. A url extra opens that address through an
 * ACTION_VIEW activity. Otherwise the extras are forwarded to MainActivity when a task rooted at
 * it exists, or to SplashActivity when none does. Broadcasts without extras are ignored, and any
 * exception during handling is printed and swallowed.
 */
package com.telvebex.com.fcm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvebex.com.activities.MainActivity;
import com.telvebex.com.activities.SplashActivity;

public class FCMNotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey(NotificationType.URL)) {
                    Intent link = new Intent(Intent.ACTION_VIEW);
                    link.setData(Uri.parse(intent.getExtras().getString(NotificationType.URL)));
                    // NEW_TASK is required because a receiver's context is not an activity.
                    link.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(link);
                } else {
                    // An existing MainActivity task is brought forward with the extras instead of
                    // restarting from the splash screen.
                    if (isActivityRunning(context, MainActivity.class)) {
                        Intent restartApp = new Intent(context, MainActivity.class);
                        restartApp.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.getExtras() != null) {
                            restartApp.putExtras(intent.getExtras());
                        }
                        context.startActivity(restartApp);
                    } else {
                        Intent restartApp = new Intent(context, SplashActivity.class);
                        restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.getExtras() != null) {
                            restartApp.putExtras(intent.getExtras());
                        }
                        context.startActivity(restartApp);
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Scans the running tasks and returns true on the first whose base activity has the given
     * class name, and false if none does.
     */
    private Boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            if (activityClass.getName().equals(task.baseActivity.getClassName())) {
                return true;
            }
        }

        return false;
    }
}
