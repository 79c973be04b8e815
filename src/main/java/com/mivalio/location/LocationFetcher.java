/*
 * Wraps the platform LocationManager: connect asks for GPS updates on the main looper, each fix is
 * passed on with the fetcher's locationType, and destroy stops the updates. The listener is cast
 * to Context to get the location service, so it must be a Context or construction throws
 * ClassCastException.
 */
package com.mivalio.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Hands Android's location fixes to its listener, which is also the Context that asks, until
 * destroyed.
 */
public class LocationFetcher implements LocationListener {
    private final OnLocationChangedListener listener;
    private final long interval;
    private final int locationType;
    private final LocationManager locationManager;

    public interface OnLocationChangedListener {
        void onLocationChanged(Location location, int locationType);
    }

    public LocationFetcher(OnLocationChangedListener listener, long interval, int locationType) {
        this.listener = listener;
        this.interval = interval;
        this.locationType = locationType;
        locationManager = (LocationManager) ((Context) listener).getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        // A minimum distance of 0 means only the interval limits updates; the location permission
        // must already be granted, or the call throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this, Looper.getMainLooper());
    }

    public void destroy() {
        // Call this before the listener goes away; otherwise fixes keep reaching it.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // locationType lets one listener tell several fetchers apart.
        listener.onLocationChanged(location, locationType);
    }
}
