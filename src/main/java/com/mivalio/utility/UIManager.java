/*
 * Turns the app configuration's int flags into booleans and reads the coordinates of the last
 * known location. Each flag is true only when it equals 1, so 0 and 2 both give false. Each
 * coordinate comes from its own call to LocationUtils.getLastLocation.
 */
package com.mivalio.utility;

import android.location.Location;

import com.mivalio.MyApplication;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.location.LocationUtils;

/**
 * Display flags of the app configuration, and the saved location.
 */
public class UIManager {
    public static boolean getCustomOrderActive() {
        return StorefrontCommonData.getAppConfigurationData().getIsCustomOrderActive() == 1;
    }

    public static boolean isMenuEnabled() {
        return StorefrontCommonData.getAppConfigurationData().getIsMenuEnabled() == 1;
    }

    public static boolean isShowDeliveryTimeEnable() {
        return StorefrontCommonData.getAppConfigurationData().getIsShowDeliveryTime() == 1;
    }

    public static boolean getIsReviewRatingRequired() {
        return StorefrontCommonData.getAppConfigurationData().getIsReviewRatingRequired() == 1;
    }

    /**
     * An amount with its currency symbol, as it is shown.
     */
    public static String getCurrency(String amountWithSymbol) {
        // Returns its argument unchanged, so the symbol must already be part of the text passed
        // in.
        return amountWithSymbol;
    }

    public static double getLatitude() {
        Location location = LocationUtils.getLastLocation(MyApplication.getInstance());
        // Without a stored location this gives 0.0, the same value as a real zero coordinate.
        return location != null ? location.getLatitude() : 0.0;
    }

    public static double getLongitude() {
        Location location = LocationUtils.getLastLocation(MyApplication.getInstance());
        return location != null ? location.getLongitude() : 0.0;
    }
}
