package com.mivalio;

/**
 * The marketplace search screen; only the pickup data that the store lists read is kept here.
 */
public class MarketplaceSearchActivity extends BaseActivity {
    public double pickupLatitude;
    public double pickupLongitude;
    public String pickupAddress;
    private String preorderDateTime;

    public String getPreorderDateTime() {
        return preorderDateTime;
    }
}
