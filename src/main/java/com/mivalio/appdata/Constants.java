/*
 * Fixed event labels for analytics calls, grouped in a nested class.
 */
package com.mivalio.appdata;

public class Constants {
    public static class GoogleAnalyticsValues {
        public static final String RESTAURANT_CLICK = "Restaurant Click";
        public static final String RESTAURANT_ORDER_ONLINE = "Restaurant Order Online";
    }
}
