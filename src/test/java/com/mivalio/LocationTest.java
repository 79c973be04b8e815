/*
 * Drives the navigation screen under Robolectric to check how a location is obtained and used.
 * Before each test the activity is started and GPS is reported as on. grant gives the location
 * permissions, and fix pushes one GPS fix through the shadow LocationManager. Each test then
 * checks what the activity stores, which pages and screens it opens, and the Snackbars it shows.
 */
package com.mivalio;

import static com.mivalio.TestSupport.findText;
import static com.mivalio.TestSupport.settle;
import static com.mivalio.TestSupport.snackbarText;
import static com.mivalio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.EditText;

import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.location.LocationUtils;
import com.mivalio.restorentListFragments.RestaurantListMapFragmnt;
import com.mivalio.utility.UIManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The current fix, reverse geocoding at the stand-in server, the map page and the chosen address. */
public class LocationTest extends TestSupport {
    /**
     * Shadow of the activity's LocationManager. It switches providers on and off and delivers
     * fixes to whatever is listening.
     */
    private ShadowLocationManager locations;

    @Before
    public void startWithGps() {
        start(navigation().putExtra("header_name", "Stores"));
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Until this runs the app holds neither location permission, which the first test relies on to
     * see the permission request.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the fetcher's 1000 ms interval
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        settle();
    }

    @Test
    public void fetcherAsksForPermissionThenGpsThenTakesOneFix() throws Exception {
        // Without permission, the fetcher asks for both location permissions with request code 1,
        // fine location second, and explains why in a Snackbar.
        activity.startLocationFetcher();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[1]);
        assertEquals("Please grant the location permission to find stores near you", snackbarText(activity));
        assertNotNull(shadowOf(activity).getNextStartedActivity()); // the permission request

        // With permission granted but GPS off, the fetcher shows a dialog whose positive button
        // opens the system location settings.
        grant();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.startLocationFetcher();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pagerHome)).setCurrentItem(1);
        activity.startLocationFetcher();
        // A fix at 0, 0 is not stored as the last location. The fix at 30.73, 76.78 is taken and
        // copied into the activity's coordinates. The third fix, at 30.69, leaves latitude at
        // 30.73, because no fix after the first accepted one reaches the activity.
        fix(0, 0);
        assertNull(LocationUtils.getLastLocation(activity));
        fix(30.73, 76.78);
        assertEquals(30.73, LocationUtils.getLastLocation(activity).getLatitude(), 0);
        assertEquals(76.78, activity.longitude, 0);
        fix(30.69, 76.70);
        assertEquals("the fetcher is destroyed after one fix", 30.73, activity.latitude, 0);
        // The address and the first store row come from later server answers, so they are checked
        // through waitFor rather than asserted at once.
        waitFor(() -> "45 Station Lane, Sector 22".equals(activity.address));
        waitFor(() -> "Night Bakery".equals(TestSupport.rowText(TestSupport.findList(activity.homePagerAdapter.getItem(1).getView()), 0, R.id.tvRestaurantName)));
    }

    @Test
    public void mapPageShowsTheGeocodedAddressOrTheBillingPrompt() throws Exception {
        grant();
        // Passing null to setMapFragment puts the map page in slot 1 of the pager and selects that
        // slot, as the next assertions check.
        activity.setMapFragment(null);
        settle();
        RestaurantListMapFragmnt map = (RestaurantListMapFragmnt) activity.homePagerAdapter.getItem(1);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pagerHome)).getCurrentItem());
        activity.startLocationFetcher();
        fix(51.5, -0.12);
        waitFor(() -> findText(map.getView(), "Westminster, London") != null);

        // Appending missing/ to the server URL sends the next lookup to a different path. The test
        // expects executeSetAddress to end with the billing prompt in a Snackbar.
        StorefrontCommonData.setServerUrl(StorefrontCommonData.getServerUrl() + "missing/");
        activity.executeSetAddress();
        waitFor(() -> "Please enable billing for google map api key".equals(snackbarText(activity)));

        activity.setListFragment(null);
        assertTrue(activity.homePagerAdapter.getItem(1) instanceof RestaurantListNavigationFragment);
    }

    @Test
    public void chosenLocationComesBackFromTheMapOrTheSavedPlaces() {
        activity.gotoFavLocationActivity();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavLocationActivity.class.getName(), favourites.getComponent().getClassName());
        assertTrue(favourites.getBooleanExtra("FROM_LISTING", false) && favourites.getBooleanExtra("FROM_SIDE_MENU", false));
        // An OK result with no data from the saved-places screen has to be taken without an
        // exception; nothing else is checked for it.
        shadowOf(activity).receiveResult(favourites, Activity.RESULT_OK, null);

        activity.gotoMapActivity();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFromMapActivity.class.getName(), map.getComponent().getClassName());
        AddFromMapActivity picker = Robolectric.buildActivity(AddFromMapActivity.class, map).setup().get();
        String[] typed = {"30.7", "76.7", "Flat 4", "Near the park", "160017"};
        int[] fields = {R.id.etLatitude, R.id.etLongitude, R.id.etFlat, R.id.etLandmark, R.id.etPostalCode};
        for (int i = 0; i < fields.length; i++)
            ((EditText) picker.findViewById(fields[i])).setText(typed[i]);
        // Using the typed location finishes the picker. Its result code and intent are then handed
        // back to the activity, as a real return would hand them.
        picker.findViewById(R.id.btnUseLocation).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(map, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Flat 4", activity.flat);
        assertEquals("Near the park", activity.landmark);
        assertEquals("160017", activity.postalCode);
        // The picked point becomes the last location, which is why UIManager.getLongitude, reading
        // that same location, gives 76.7.
        assertEquals(30.7, LocationUtils.getLastLocation(activity).getLatitude(), 0);
        assertEquals(76.7, UIManager.getLongitude(), 0);
    }
}
