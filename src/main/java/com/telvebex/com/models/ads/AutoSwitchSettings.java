/*
 * Gson-mapped timer pair whose getters multiply the stored values by 1000, so a stored 5 is
 * returned as 5000 and a missing field gives 0.
 */
package com.telvebex.com.models.ads;

import com.google.gson.annotations.SerializedName;

public class AutoSwitchSettings {

    @SerializedName("customAdTimer")
    int customAdTimer;
    @SerializedName("googleAdTimer")
    int googleAdTimer;

    public int getCustomAdTimer() {
        return customAdTimer * 1000;
    }

    public int getGoogleAdTimer() {
        return googleAdTimer * 1000;
    }
}
