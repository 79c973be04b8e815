package com.mivalio;

import android.os.Bundle;
import android.widget.TextView;

import com.mivalio.models.MarketplaceStorefrontModel.Datum;

/**
 * The store's page: it shows the name of the store it was opened with.
 */
public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvStoreName = new TextView(this);
        Datum storefrontData = (Datum) getIntent().getSerializableExtra("storefront_data");
        if (storefrontData != null)
            tvStoreName.setText(storefrontData.getStoreName());
        setContentView(tvStoreName);
    }
}
