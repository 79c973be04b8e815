/*
 * Launches HomeActivity for a store. The shorter overloads fill in defaults and forward, and the
 * eleven-argument overload writes the store and pickup data into extras, starts the activity and
 * plays a forward transition.
 */
package com.mivalio.appdata;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.mivalio.HomeActivity;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.utility.AnimationUtils;

/**
 * Opens a store's catalogue.
 */
public class StorefrontConfig {

    public static void getAppCatalogueV2(Activity activity) {
        // Passes a pickup point of (0, 0), an empty address and null store data, so HomeActivity
        // shows no store name.
        getAppCatalogueV2(activity, null, null, null, new LatLng(0, 0), "", null, "", null, null, false);
    }

    public static void getAppCatalogueV2(Activity activity, String storeName, String logo, LatLng storeLatLng, LatLng pickupLatLng,
                                         String address, Datum storefrontData, String selectedCategories, Integer businessCategoryId,
                                         boolean isDirect, int dataPosition, boolean isFromList, boolean clearPreorder) {
        // Forwards with a null date-time.
        getAppCatalogueV2(activity, storeName, logo, storeLatLng, pickupLatLng, address, storefrontData, selectedCategories, null, businessCategoryId, isDirect);
    }

    /**
     * Every overload ends here: the store's page opens with the store and the pickup data.
     */
    public static void getAppCatalogueV2(Activity activity, String storeName, String logo, LatLng storeLatLng, LatLng pickupLatLng,
                                         String address, Datum storefrontData, String selectedCategories, String dateTime,
                                         Integer businessCategoryId, boolean isDirect) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("storefront_data", storefrontData);
        // pickupLatLng must not be null; its latitude and longitude are written as two doubles.
        intent.putExtra("pickup_latitude", pickupLatLng.latitude);
        intent.putExtra("pickup_longitude", pickupLatLng.longitude);
        intent.putExtra("pickup_address", address);
        intent.putExtra("date_time", dateTime);
        // The category extra is written only when it is given, so a reader can tell a missing
        // category from any int value.
        if (businessCategoryId != null)
            intent.putExtra("business_category_id", businessCategoryId);
        activity.startActivity(intent);
        // Runs after startActivity so that the transition applies to the activity switch that has
        // just begun.
        AnimationUtils.forwardTransition(activity);
    }
}
