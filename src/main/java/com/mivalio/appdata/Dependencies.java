package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.models.Product;
import com.mivalio.utility.Prefs;

import java.util.ArrayList;

/**
 * The signed-in state and the cart. Sign-in is not rebuilt: the access token is read from Prefs,
 * where sign-in would have saved it, and is empty while signed out.
 */
public class Dependencies {
    public static final String ACCESS_TOKEN = "accessToken";
    private static final ArrayList<Product> selectedProductsArrayList = new ArrayList<>();
    private static boolean isPreorderSelecetedForMenu;

    public static String getAccessToken(Context context) {
        return Prefs.with(context).getString(ACCESS_TOKEN, "");
    }

    public static boolean isDemoRunning() {
        return StorefrontCommonData.getAppConfigurationData().getIsDemoRunning() == 1;
    }

    public static boolean isLaundryApp() {
        return StorefrontCommonData.getAppConfigurationData().getIsLaundryApp() == 1;
    }

    public static void setIsPreorderSelecetedForMenu(boolean isPreorderSeleceted) {
        isPreorderSelecetedForMenu = isPreorderSeleceted;
    }

    public static ArrayList<Product> getSelectedProductsArrayList() {
        return selectedProductsArrayList;
    }
}
