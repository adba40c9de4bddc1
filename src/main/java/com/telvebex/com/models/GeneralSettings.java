/*
 * Holds one flag read by Gson from the JSON key updateDisabled; the empty constructor lets Gson
 * create it.
 */
package com.telvebex.com.models;

import com.google.gson.annotations.SerializedName;

public class GeneralSettings {
    @SerializedName("updateDisabled")
    public boolean updateDisabled;

    public GeneralSettings() {
    }

    public GeneralSettings(boolean updateDisabled) {
        this.updateDisabled = updateDisabled;
    }
}
