/*
 * Gson fills this holder from the "formSettings" section of the settings file. The int fields stay
 * 0 when absent and the boxed ones stay null. setUserId changes the stored store id for later
 * readers such as RestaurantListNavigationFragment.updateData, which uses it to find a row.
 */
package com.mivalio.models;

/**
 * The form settings of the settings file; the store last tapped is written into it.
 */
public class FormSettings {
    private int selfPickup;
    private int homeDelivery;
    private int displayMerchantDetailsPage;
    /**
     * Boxed, so null means unset; compare it with equals, not ==.
     */
    private Integer userId;
    /**
     * Null when absent, so unboxing it without a check throws.
     */
    private Double merchantMinimumOrder;
    private Double minimum_self_pickup_amount;

    public int getSelfPickup() {
        return selfPickup;
    }

    public int getHomeDelivery() {
        return homeDelivery;
    }

    public int getDisplayMerchantDetailsPage() {
        return displayMerchantDetailsPage;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Double getMerchantMinimumOrder() {
        return merchantMinimumOrder;
    }

    public void setMerchantMinimumOrder(Double merchantMinimumOrder) {
        this.merchantMinimumOrder = merchantMinimumOrder;
    }

    public Double getMinimum_self_pickup_amount() {
        return minimum_self_pickup_amount;
    }

    public void setMinimum_self_pickup_amount(Double minimum_self_pickup_amount) {
        this.minimum_self_pickup_amount = minimum_self_pickup_amount;
    }
}
