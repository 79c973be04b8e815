package com.mivalio.mapfiles;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.utility.Utils;

import org.json.JSONObject;

public class MapUtils {
    /**
     * Reverse geocoding at the server of the settings: {"address": the nearest place's address},
     * or null when it fails.
     */
    public static JSONObject getGapiJson(LatLng latLng, Context context) {
        try {
            JSONObject answer = new JSONObject(Utils.httpRequest(StorefrontCommonData.getServerUrl()
                    + "maps/api/geocode/json?latlng=" + latLng.latitude + "," + latLng.longitude, null));
            return new JSONObject().put("address", answer.getJSONArray("results").getJSONObject(0).getString("formatted_address"));
        } catch (Exception e) {
            Utils.printStackTrace(e);
            return null;
        }
    }
}
