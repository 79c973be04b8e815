package com.mivalio.utility;

import android.app.Activity;

public class Transition {
    /**
     * Closes the screen with a fade.
     */
    public static void exit(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
