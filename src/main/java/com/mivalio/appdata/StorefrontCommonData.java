/*
 * Keeps the app-wide settings in static fields. load parses the settings asset with Gson into
 * typed sections, and each getter returns whatever load or a setter last stored. Until load runs,
 * every getter returns null.
 */
package com.mivalio.appdata;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivalio.models.FormSettings;
import com.mivalio.models.Terminology;
import com.mivalio.models.appConfiguration.Datum;
import com.mivalio.models.userData.UserData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The app-wide settings: loaded from the settings file at start and shared by every screen.
 */
public class StorefrontCommonData {
    public static final String SETTINGS_FILE = "settings.json";
    private static Datum appConfigurationData;
    private static FormSettings formSettings;
    private static Terminology terminology;
    private static UserData userData;
    private static String serverUrl;

    /**
     * Reads the settings file of the app's assets; it stands for what sign-in would have loaded.
     */
    public static void load(Context context) throws IOException {
        Gson gson = new Gson();
        // try-with-resources closes the asset stream even when parsing throws; a missing asset
        // makes open throw IOException to the caller.
        try (Reader reader = new InputStreamReader(context.getAssets().open(SETTINGS_FILE), "UTF-8")) {
            JsonObject settings = gson.fromJson(reader, JsonObject.class);
            // Each section is read by its key; when a key is absent Gson returns null, and that
            // section's getter then returns null.
            appConfigurationData = gson.fromJson(settings.get("appConfiguration"), Datum.class);
            formSettings = gson.fromJson(settings.get("formSettings"), FormSettings.class);
            terminology = gson.fromJson(settings.get("terminology"), Terminology.class);
            userData = gson.fromJson(settings.get("userData"), UserData.class);
            // Unlike the sections above, an absent serverUrl key makes get return null, and
            // getAsString then throws NullPointerException.
            serverUrl = settings.get("serverUrl").getAsString();
        }
    }

    public static Datum getAppConfigurationData() {
        return appConfigurationData;
    }

    public static void setAppConfigurationData(Datum datum) {
        appConfigurationData = datum;
    }

    public static FormSettings getFormSettings() {
        return formSettings;
    }

    public static Terminology getTerminology() {
        return terminology;
    }

    public static UserData getUserData() {
        return userData;
    }

    /**
     * The marketplace server's address, ending with a slash.
     */
    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Replaces the address for the rest of the process; MapUtils appends paths to it directly, so
     * keep the trailing slash.
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Resolves the string against the given context's resources, and so in that context's locale.
     */
    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
