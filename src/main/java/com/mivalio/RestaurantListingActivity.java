package com.mivalio;

import android.widget.TextView;

/**
 * The store listing screen; only the pickup data that the store lists read is kept here.
 */
public class RestaurantListingActivity extends BaseActivity {
    public double latitude;
    public double longitude;
    public String address;
    public TextView tvHeading;
}
