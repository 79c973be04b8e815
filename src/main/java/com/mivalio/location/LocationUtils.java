/*
 * Persists one coordinate pair under two Prefs keys: saveLocation writes them and getLastLocation
 * rebuilds a Location from them. saveLocationNew writes through saveLocation, so both save paths
 * share the same keys.
 */
package com.mivalio.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mivalio.utility.Prefs;

/**
 * The user's last known or chosen location, kept in Prefs.
 */
public class LocationUtils {
    private static final String LATITUDE = "lastLatitude";
    private static final String LONGITUDE = "lastLongitude";

    public static Location getLastLocation(Context context) {
        // A null default marks a key that was never written.
        String latitude = Prefs.with(context).getString(LATITUDE, null);
        String longitude = Prefs.with(context).getString(LONGITUDE, null);
        // Returns null when either key is missing rather than a half-filled location.
        if (latitude == null || longitude == null)
            return null;
        // The provider name "saved" marks this as a restored value rather than a fresh fix.
        Location location = new Location("saved");
        // parseDouble throws NumberFormatException when the stored text is not a number.
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        return location;
    }

    public static void saveLocation(Context context, Location location) {
        Prefs.with(context).save(LATITUDE, location.getLatitude());
        Prefs.with(context).save(LONGITUDE, location.getLongitude());
    }

    /**
     * Keeps a location the user chose, which is then the last location.
     */
    public static void saveLocationNew(Context context, Location location) {
        saveLocation(context, location);
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
