package com.mivalio.models;

import com.mivalio.models.MarketplaceStorefrontModel.Datum;

/**
 * An item in the cart, sold by the storefront user userId.
 */
public class Product {
    private final Integer userId;
    private Datum storefrontData;

    public Product(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Datum getStorefrontData() {
        return storefrontData;
    }

    public void setStorefrontData(Datum storefrontData) {
        this.storefrontData = storefrontData;
    }
}
