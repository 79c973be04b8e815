/*
 * Wraps the app's private SharedPreferences file named marketplace. with() makes a new wrapper on
 * each call, yet every wrapper opens that same file through the application context, so values
 * written through one are read by the others. Writes use apply(), which updates memory at once and
 * saves to disk in the background.
 */
package com.mivalio.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values. Doubles are kept as text.
 */
public class Prefs {
    private static final String PREFS_NAME = "marketplace";
    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void save(String key, double value) {
        // A double such as 30.73 is stored as the text "30.73" and has to be read back with
        // getString and parsed. Calling getBoolean on such a key throws ClassCastException.
        save(key, String.valueOf(value));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
