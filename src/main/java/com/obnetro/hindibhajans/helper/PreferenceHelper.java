/*
 * Wraps the app's default SharedPreferences for string values: reads of a missing key return an
 * empty string, and writes are saved in the background through apply.
 */
package com.obnetro.hindibhajans.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    SharedPreferences prefs;
    public PreferenceHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
