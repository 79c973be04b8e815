/*
 * A one-method helper that opens an alert with a single button, which starts the system screen for
 * location settings.
 */
package com.mivalio.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.mivalio.R;
import com.mivalio.appdata.StorefrontCommonData;

public class LocationAccess {
    /**
     * Asks the user to turn on GPS; the button opens the location settings.
     */
    public static void showImproveAccuracyDialog(Activity activity) {
        // The dialog has no negative button, so the user dismisses it by pressing back or touching
        // outside it.
        new AlertDialog.Builder(activity)
                .setMessage(StorefrontCommonData.getString(activity, R.string.improve_accuracy_text))
                .setPositiveButton(StorefrontCommonData.getString(activity, R.string.settings),
                        (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .show();
    }
}
