package com.mivalio;

import android.app.Application;

import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.utility.Log;

import java.io.IOException;

/**
 * Loads the settings file into StorefrontCommonData at start. Its analytics calls are plain
 * stand-ins: analytics are not rebuilt, so they only log.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            StorefrontCommonData.load(this);
        } catch (IOException e) {
            throw new IllegalStateException("The settings file could not be read", e);
        }
    }

    /**
     * Analytics are not rebuilt: this stand-in only logs the event.
     */
    public void trackEvent(String action, String label) {
        Log.i("Analytics", action + ": " + label);
    }

    /**
     * Analytics are not rebuilt: this stand-in only logs the event.
     */
    public void trackEventAppsFlyer(String action, String label) {
        Log.i("AppsFlyer", action + ": " + label);
    }
}
