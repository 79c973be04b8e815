/*
 * Holds one storefront from the list answer. Gson in RestaurantListFragment.loadStorefronts fills
 * these fields by reflection from each object of the answer's data array, matching every JSON key
 * to a field name exactly. A key the server leaves out keeps the Java default: the Strings and the
 * boxed Integer and Double fields come back null, the int flags and numbers read 0, and
 * isMenuEnabled reads false. Only the opened and wishlisted flags can be changed after parsing.
 * The class and both nested types are Serializable, so a whole store, with its timings and payment
 * settings, can be written as one object.
 */
package com.mivalio.models.MarketplaceStorefrontModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One storefront as the server lists it.
 */
public class Datum implements Serializable {
    /**
     * Boxed, so a store the server sends without an id reads null here rather than 0.
     */
    private Integer storefrontUserId;
    private String storeName;
    private String logo;
    private String mobileBannerImage;
    /**
     * Coordinates arrive as text, unlike the doubles that loadStorefronts sends, so a caller has
     * to parse them before any arithmetic, and a missing one stays null.
     */
    private String latitude;
    private String longitude;
    private String displayAddress;
    private String distance;
    /**
     * Snake-case names such as this one and is_sponsored are spelt exactly like the JSON keys. The
     * Gson in loadStorefronts has no naming policy, so renaming one of these fields to camel case
     * would leave it unfilled.
     */
    private String custom_tag_for_merchant;
    private String businessCategoriesName;
    private String merchantRedirectionUrl;
    /**
     * A boxed Double stays null when absent, so unboxing it into a double throws. deliveryCharge
     * below is primitive and reads 0.0 instead.
     */
    private Double merchantMinimumOrder;
    private Double minimumSelfPickupAmount;
    public Double merchantDiscount;
    private boolean isMenuEnabled;
    private int scheduledTask;
    /**
     * Only this flag and isWishlisted have setters, so a screen can change them on a store that is
     * already loaded. sendWishlist only tells the server and leaves this object unchanged.
     */
    private int isStorefrontOpened;
    private int isWishlisted;
    private int showMerchantTimings;
    private int selectedPickupMode;
    private int merchantAsDeliveryManager;
    private int merchantDeliveryTime;
    private int orderPreparationTime;
    private int deliveryTime;
    private int estimatedAddOn;
    private int estimatedTime;
    private int selfPickup;
    private int homeDelivery;
    private int businessType;
    private int is_sponsored;
    private int recurrinTask;
    private float storeRating;
    private double deliveryCharge;
    private ArrayList<StoreTiming> storeTimingsArr;
    /**
     * Null when absent. Utils.getCurrencySymbol turns a null settings object, or a null symbol,
     * into an empty string.
     */
    private PaymentSettings paymentSettings;

    public Integer getStorefrontUserId() {
        return storefrontUserId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobileBannerImage() {
        return mobileBannerImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public String getDistance() {
        return distance;
    }

    public String getCustom_tag_for_merchant() {
        return custom_tag_for_merchant;
    }

    public String getBusinessCategoriesName() {
        return businessCategoriesName;
    }

    public String getMerchantRedirectionUrl() {
        return merchantRedirectionUrl;
    }

    public Double getMerchantMinimumOrder() {
        return merchantMinimumOrder;
    }

    public Double getMinimumSelfPickupAmount() {
        return minimumSelfPickupAmount;
    }

    public Double getMerchantDiscount() {
        return merchantDiscount;
    }

    public boolean getIsMenuEnabled() {
        return isMenuEnabled;
    }

    public int getScheduledTask() {
        return scheduledTask;
    }

    public int getIsStorefrontOpened() {
        return isStorefrontOpened;
    }

    public void setIsStorefrontOpened(int isStorefrontOpened) {
        this.isStorefrontOpened = isStorefrontOpened;
    }

    public int getIsWishlisted() {
        return isWishlisted;
    }

    public void setIsWishlisted(int isWishlisted) {
        this.isWishlisted = isWishlisted;
    }

    public int getShowMerchantTimings() {
        return showMerchantTimings;
    }

    public int getSelectedPickupMode() {
        return selectedPickupMode;
    }

    public int getMerchantAsDeliveryManager() {
        return merchantAsDeliveryManager;
    }

    public int getMerchantDeliveryTime() {
        return merchantDeliveryTime;
    }

    public int getOrderPreparationTime() {
        return orderPreparationTime;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public int getEstimatedAddOn() {
        return estimatedAddOn;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public int getSelfPickup() {
        return selfPickup;
    }

    public int getHomeDelivery() {
        return homeDelivery;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getIs_sponsored() {
        return is_sponsored;
    }

    public int getRecurrinTask() {
        return recurrinTask;
    }

    public float getStoreRating() {
        return storeRating;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public ArrayList<StoreTiming> getStoreTimingsArr() {
        return storeTimingsArr;
    }

    public PaymentSettings getPaymentSettings() {
        return paymentSettings;
    }

    public static class StoreTiming implements Serializable {
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public static class PaymentSettings implements Serializable {
        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }
}
