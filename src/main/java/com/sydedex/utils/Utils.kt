package com.sydedex.utils

import android.os.SystemClock

object Utils {
    private const val MULTIPLE_CLICK_WINDOW = 1000L
    private var lastClickTime = -MULTIPLE_CLICK_WINDOW

    /**
     * False for a click within a second of the last one that was let through.
     */
    fun preventMultipleClicks(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MULTIPLE_CLICK_WINDOW) return false
        lastClickTime = now
        return true
    }
}
