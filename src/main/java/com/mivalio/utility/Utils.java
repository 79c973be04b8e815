package com.mivalio.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.mivalio.R;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.Terminology;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Shared helpers of the screens. showPopup is a plain stand-in for the ad popup, which is not rebuilt.
 */
public class Utils {
    private static final long MULTIPLE_CLICK_WINDOW = 1000;
    private static long lastClickTime = -MULTIPLE_CLICK_WINDOW;
    private static AlertDialog adDialog;

    public interface adDialogInterface {
        void onAdDialogDismiss();
    }

    public static void snackBar(Activity activity, String message) {
        snackBar(activity, message, true);
    }

    public static void snackBar(Activity activity, String message, boolean isError) {
        showSnackbar(activity, message, isError ? Color.parseColor("#C62828") : Color.DKGRAY);
    }

    public static void snackbarSuccess(Activity activity, String message) {
        showSnackbar(activity, message, Color.parseColor("#2E7D32"));
    }

    private static void showSnackbar(Activity activity, String message, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(backgroundColor);
        snackbar.show();
    }

    /**
     * The ad popup of the first screen. Ads are not rebuilt: this stand-in is a plain dialog, shown
     * while the app configuration has popupEnabled; its dismissal runs the listener.
     */
    public static void showPopup(Activity activity, int requestCode, adDialogInterface listener) {
        if (!StorefrontCommonData.getAppConfigurationData().isPopupEnabled())
            return;
        adDialog = new AlertDialog.Builder(activity)
                .setMessage(StorefrontCommonData.getString(activity, R.string.ad_popup_text))
                .setPositiveButton(StorefrontCommonData.getString(activity, R.string.ok), null)
                .setOnDismissListener(dialog -> listener.onAdDialogDismiss())
                .show();
    }

    public static void dismissAdDialog() {
        if (adDialog != null && adDialog.isShowing())
            adDialog.dismiss();
    }

    /**
     * The terminology's word for orders: singular or plural, first letter capitalised or lower case.
     */
    public static String getCallTaskAs(boolean isSingular, boolean firstCapital) {
        Terminology terminology = StorefrontCommonData.getTerminology();
        String term = (isSingular ? terminology.getOrder() : terminology.getOrders()).toLowerCase();
        return firstCapital ? Character.toUpperCase(term.charAt(0)) + term.substring(1) : term;
    }

    /**
     * 35 gives "35 mins", 65 gives "1 hr 5 mins", 60 gives "1 hr" and 0 gives "".
     */
    public static String calculateHourMinsFrmMins(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        String text = hours > 0 ? hours + " hr" : "";
        if (mins > 0)
            text += (text.isEmpty() ? "" : " ") + mins + " mins";
        return text;
    }

    public static String getCurrencySymbol(Datum.PaymentSettings paymentSettings) {
        return paymentSettings != null && paymentSettings.getSymbol() != null ? paymentSettings.getSymbol() : "";
    }

    public static String getDoubleTwoDigits(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static void setTextColor(Context context, int colorId, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * False for a click within a second of the last one that was let through.
     */
    public static boolean preventMultipleClicks() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MULTIPLE_CLICK_WINDOW)
            return false;
        lastClickTime = now;
        return true;
    }

    public static void printStackTrace(Exception e) {
        e.printStackTrace();
    }

    /**
     * Sends a request to the server, a POST when body is given, and returns the answer's text.
     * An error status throws.
     */
    public static String httpRequest(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    answer.write(buffer, 0, n);
                return answer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
