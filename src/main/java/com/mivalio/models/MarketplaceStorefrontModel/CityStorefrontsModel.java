package com.mivalio.models.MarketplaceStorefrontModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's answer to a storefront list request.
 */
public class CityStorefrontsModel implements Serializable {
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }
}
