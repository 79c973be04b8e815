/*
 * Keeps one instance, created eagerly. Its permission check stops at the first permission that is
 * not granted, shows the message as a snack bar and requests the whole array at once.
 */
package com.mivalio.appdata;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mivalio.utility.Utils;

public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * True when every permission is granted. Otherwise shows the message, asks for them under
     * requestCode and returns false.
     */
    public boolean askUserToGrantPermission(Activity activity, String[] permissions, String message, int requestCode) {
        // For an empty array the loop does nothing and the method returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Utils.snackBar(activity, message, false);
                // Requests every permission in the array, not only the missing one; the answer
                // reaches the activity under requestCode.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
