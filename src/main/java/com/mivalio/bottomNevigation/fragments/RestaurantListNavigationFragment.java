/*
 * Adds to the search list a receiver that lives from onCreate to onDestroy and reloads the stores
 * on each "updateBusinessCatId" local broadcast. Rows can also be changed in two ways: by position
 * after a wishlist tap, or by the user id kept in the form settings.
 */
package com.mivalio.bottomNevigation.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;

/**
 * The Food page of NavigationActivity. It reloads when the host's business category changes
 * (local broadcast "updateBusinessCatId").
 */
public class RestaurantListNavigationFragment extends MarketPlaceSearchNewFragment {
    /**
     * Held in a field so that the same object is both registered and unregistered; a new receiver
     * would not match the registration.
     */
    private final BroadcastReceiver businessCategoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMarketplaceStorefronts();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext throws when the fragment is not attached, so registering must stay in
        // onCreate or later.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(businessCategoryReceiver, new IntentFilter("updateBusinessCatId"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(businessCategoryReceiver);
        super.onDestroy();
    }

    public void selectedWishlist(boolean isWishlisted, int position) {
        // position must be a valid index into dataList; an out-of-range value throws before
        // anything changes.
        Datum storefront = dataList.get(position);
        storefront.setIsWishlisted(isWishlisted ? 1 : 0);
        adapter.notifyItemChanged(position);
        // The change is sent after the row has been redrawn.
        sendWishlist(getActivity(), storefront.getStorefrontUserId(), isWishlisted);
    }

    /**
     * Updates the store last tapped, whose user id the tap wrote into the form settings.
     */
    public void updateData(int isWishlisted, int isMerchantOpen) {
        // The id is read on every call; a null id matches no row, because equals with null is
        // false.
        Integer userId = StorefrontCommonData.getFormSettings().getUserId();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getStorefrontUserId().equals(userId)) {
                // Both flags are stored as given, with no check that they are 0 or 1.
                dataList.get(i).setIsWishlisted(isWishlisted);
                dataList.get(i).setIsStorefrontOpened(isMerchantOpen);
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void scrollTop() {
        rvStorefronts.scrollToPosition(0);
    }
}
