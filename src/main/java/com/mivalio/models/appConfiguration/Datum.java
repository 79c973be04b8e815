/*
 * Holds the app-wide switches that StorefrontCommonData.getAppConfigurationData hands out. Most
 * switches are ints, and UIManager turns the ones it reads into booleans by comparing them with 1,
 * so 0, 2 and negative values all count as off. popupEnabled is a real boolean, and
 * Utils.showPopup checks it before showing its dialog.
 */
package com.mivalio.models.appConfiguration;

import java.util.ArrayList;

/**
 * The app configuration of the settings file.
 */
public class Datum {
    private int isLandingPageEnable;
    private boolean popupEnabled;
    /**
     * Starts as an empty list, so a newly constructed object never returns null here.
     */
    private ArrayList<Integer> enabledMarketplaceStorefront = new ArrayList<>();
    private int isCustomOrderActive;
    private int isMerchantWishlistEnabled;
    private int displayMerchantAddress;
    private int showDeliveryChargeOnListPage;
    private int deliveryByMerchant;
    private int enableDisableOptionForMerchantUrl;
    private int isMenuEnabled;
    private int isShowDeliveryTime;
    private int isReviewRatingRequired;
    private int isDemoRunning;
    private int isLaundryApp;

    public int getIsLandingPageEnable() {
        return isLandingPageEnable;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    /**
     * The only setter, so the popup can be turned off at run time. showPopup reads the flag on
     * every call, so the next call shows nothing.
     */
    public void setPopupEnabled(boolean popupEnabled) {
        this.popupEnabled = popupEnabled;
    }

    public ArrayList<Integer> getEnabledMarketplaceStorefront() {
        return enabledMarketplaceStorefront;
    }

    public int getIsCustomOrderActive() {
        return isCustomOrderActive;
    }

    public int getIsMerchantWishlistEnabled() {
        return isMerchantWishlistEnabled;
    }

    public int getDisplayMerchantAddress() {
        return displayMerchantAddress;
    }

    public int getShowDeliveryChargeOnListPage() {
        return showDeliveryChargeOnListPage;
    }

    public int getDeliveryByMerchant() {
        return deliveryByMerchant;
    }

    public int getEnableDisableOptionForMerchantUrl() {
        return enableDisableOptionForMerchantUrl;
    }

    public int getIsMenuEnabled() {
        return isMenuEnabled;
    }

    public int getIsShowDeliveryTime() {
        return isShowDeliveryTime;
    }

    public int getIsReviewRatingRequired() {
        return isReviewRatingRequired;
    }

    public int getIsDemoRunning() {
        return isDemoRunning;
    }

    public int getIsLaundryApp() {
        return isLaundryApp;
    }
}
