/*
 * Hosts the marketplace search fragment and keeps the pickup latitude, longitude, address, pickup
 * mode and business category from the launch intent in public fields. The fragment is added on
 * first creation only. Activity results are forwarded to it, and pressing back closes the screen
 * with RESULT_OK.
 */
package com.mivalio.bottomNevigation.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivalio.BaseActivity;
import com.mivalio.R;
import com.mivalio.bottomNevigation.fragments.MarketPlaceSearchNewFragment;

public class StoreSearchActivity extends BaseActivity {
    /**
     * Each of these fields is filled once in onCreate from the launch extras and is not changed
     * again in this class.
     */
    public double latitude;
    public double longitude;
    public int selectedPickupMode;
    public String address;
    public int businessCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        // The launch intent must carry extras, because getExtras() is used without a null check. A
        // missing number key reads as 0, and a missing address reads as null.
        latitude = getIntent().getExtras().getDouble("pickup_latitude");
        longitude = getIntent().getExtras().getDouble("pickup_longitude");
        address = getIntent().getExtras().getString("pickup_address");
        selectedPickupMode = getIntent().getExtras().getInt("selectedPickupMode");
        businessCategoryId = getIntent().getExtras().getInt("businessCategoryId");

        // A recreated activity gets its search fragment back from the saved state.
        if (savedInstanceState == null) {
            MarketPlaceSearchNewFragment fragment = new MarketPlaceSearchNewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer,fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result reaches the fragment in flContainer only when that fragment is the search
        // fragment; otherwise the result goes no further.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (fragment instanceof MarketPlaceSearchNewFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty bundle, so the caller gets a success code
        // and no data.
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
