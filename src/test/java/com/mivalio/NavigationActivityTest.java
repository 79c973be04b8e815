/*
 * Exercises NavigationActivity through its public fields and callbacks: tab selection and the
 * pager, launch extras, the first-screen popup, pickup mode from form settings, back presses,
 * activity results by request code, and the filter JSON builders. Each test starts the activity
 * through TestSupport's start, and the inherited activity and controller fields then refer to the
 * new instance. Several tests change shared configuration with set before starting, so the
 * activity reads the changed values. Results are fed through TestSupport's result, and waitFor
 * polls the asynchronous store loads before page(n) is checked.
 */
package com.mivalio;

import static com.mivalio.TestSupport.findText;
import static com.mivalio.TestSupport.firstVisible;
import static com.mivalio.TestSupport.result;
import static com.mivalio.TestSupport.set;
import static com.mivalio.TestSupport.settle;
import static com.mivalio.TestSupport.snackbarText;
import static com.mivalio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.filter.model.AllowedDataList;
import com.mivalio.filter.model.Result;
import com.mivalio.location.LocationUtils;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.Product;
import com.mivalio.utility.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Inherits the activity, controller and server fields and the static helpers; the private helpers
 * below read the inherited activity, so they work only after a start.
 */
public class NavigationActivityTest extends TestSupport {
    private NavigationActivity start() {
        return start(navigation());
    }

    private BottomNavigationView bar() {
        return activity.findViewById(R.id.bottonNavigationBar);
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pagerHome);
    }

    /**
     * Reads only the first row's store name; tests compare it before and after a result to see
     * whether a reload replaced the list's top entry.
     */
    private static String nameOfRow(RecyclerView list) {
        return TestSupport.rowText(list, 0, R.id.tvRestaurantName);
    }

    @Test
    public void tabsMoveThePagerAndUserSelectionsScrollToTheTop() throws Exception {
        start();
        // Waiting for exactly five rows at the default position keeps the scroll from running on
        // an empty list.
        waitFor(() -> page(0).getAdapter().getItemCount() == 5);
        page(0).scrollToPosition(4);
        settle();
        // A first visible position above zero proves the scroll took effect before the lifecycle
        // replay.
        assertTrue(firstVisible(page(0)) > 0);
        // Pause and resume replay the current tab selection, and the assertion requires that
        // replay to keep the scroll position.
        controller.pause().resume();
        settle();
        assertTrue("a replayed selection keeps the scroll", firstVisible(page(0)) > 0);

        // Item id 1 moves the pager to page 1; selecting id 0 again, as a user would, returns to
        // page 0 and resets Home's scroll to the top.
        bar().setSelectedItemId(1);
        assertEquals(1, pager().getCurrentItem());
        bar().setSelectedItemId(0);
        settle();
        assertEquals(0, pager().getCurrentItem());
        assertEquals(0, firstVisible(page(0)));

        // Id 3 is My profile but shows on page 2, because with no token the Orders id 2 has no
        // page; after pause and resume the pager and selected id still agree.
        bar().setSelectedItemId(3);
        controller.pause().resume();
        assertEquals("My profile is the last page", 2, pager().getCurrentItem());
        assertEquals(3, bar().getSelectedItemId());
    }

    @Test
    public void launchMessagesShowASnackbarButNotInDemo() throws Exception {
        // The failure extra is shown alone at first; once success_message is also present the
        // success text is shown instead, and in demo mode neither is.
        Intent intent = navigation();
        intent.putExtra("header_name", "Stores");
        intent.putExtra("failure_message", "Payment failed");
        assertEquals("Payment failed", snackbarText(start(intent)));
        // The controller is closed before each restart so that only one activity is alive when
        // start replaces the inherited fields.
        controller.close();

        intent.putExtra("success_message", "Order placed");
        assertEquals("Order placed", snackbarText(start(intent)));
        controller.close();

        set(StorefrontCommonData.getAppConfigurationData(), "isDemoRunning", 1);
        // With isDemoRunning set to 1 on the shared configuration, no launch snackbar appears even
        // though both messages are present.
        assertNull(snackbarText(start(intent)));
    }

    @Test
    public void firstScreenPopupShowsUntilDismissedOrResult590() throws Exception {
        start();
        // A plain start without header_name shows the popup; the shadow returns the latest
        // AlertDialog created in this test.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        // Request 590 with RESULT_OK dismisses the popup and, once the looper settles, turns popup
        // display off in the shared configuration, so a restart shows none.
        result(activity, 590, Activity.RESULT_OK, null);
        assertFalse(popup.isShowing());
        settle();
        assertFalse(StorefrontCommonData.getAppConfigurationData().isPopupEnabled());
        controller.close();
        start();
        // assertSame works because the shadow still returns the earlier dialog when the restart
        // creates no new one.
        assertSame("no new popup", popup, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void popupIsNotShownWithAHeaderNameOrWithLandingPageAndCustomOrder() throws Exception {
        // A header_name extra suppresses the popup; the second start has no header_name, so
        // landing page plus custom order alone must suppress it.
        Intent intent = navigation();
        intent.putExtra("header_name", "Stores");
        start(intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.close();

        set(StorefrontCommonData.getAppConfigurationData(), "isLandingPageEnable", 1);
        set(StorefrontCommonData.getAppConfigurationData(), "isCustomOrderActive", 1);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startStateComesFromTheFormSettingsAndResetsTheChosenAddress() throws Exception {
        // Each row holds selfPickup, homeDelivery and the expected mode. Both flags on, or only
        // home delivery, give 1; only self pickup gives 2; neither gives 0.
        int[][] selfHomeMode = {{1, 1, 1}, {1, 0, 2}, {0, 1, 1}, {0, 0, 0}};
        for (int[] row : selfHomeMode) {
            set(StorefrontCommonData.getFormSettings(), "selfPickup", row[0]);
            set(StorefrontCommonData.getFormSettings(), "homeDelivery", row[1]);
            assertEquals(row[2], start().selectedPickupMode);
            controller.close();
        }

        Prefs prefs = Prefs.with(RuntimeEnvironment.getApplication());
        // A saved last location plus a saved address that was chosen and then marked deleted
        // should make startup use the location and clear the address choice.
        Location saved = new Location("test");
        saved.setLatitude(30.73);
        saved.setLongitude(76.78);
        LocationUtils.saveLocation(RuntimeEnvironment.getApplication(), saved);
        prefs.save("isSavedAddressChosen", true);
        prefs.save("chosenAddress", "1 Home Street");
        prefs.save("savedLabel", "Home");
        prefs.save("isChosenAddressDeleted", true);
        start();
        // Pages 0 and 1 both receive the saved latitude as pickup_latitude in their fragment
        // arguments.
        for (int i = 0; i < 2; i++)
            assertEquals(30.73, activity.homePagerAdapter.getItem(i).getArguments().getDouble("pickup_latitude"), 0);
        assertFalse(prefs.getBoolean("isSavedAddressChosen", true));
        // The delivery coordinates are kept in preferences as strings holding the saved location's
        // values.
        assertEquals("30.73", prefs.getString("deliveryLatitude", null));
        assertEquals("76.78", prefs.getString("deliveryLongitude", null));
        // The chosen address, its label and the deleted flag are all cleared by startup.
        assertNull(prefs.getString("chosenAddress", null));
        assertNull(prefs.getString("savedLabel", null));
        assertFalse(prefs.getBoolean("isChosenAddressDeleted", false));
    }

    @Test
    public void backNeedsTwoPressesWithin2000msWithoutTheLandingPage() throws Exception {
        start();
        // The first press only shows the hint snackbar and does not finish.
        activity.onBackPressed();
        assertEquals("Tap again to exit", snackbarText(activity));
        Thread.sleep(2100); // the window is measured on the wall clock
        // Past the 2000 ms window this press counts as a new first press, so only the next press,
        // inside its window, finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWithTheLandingPage() throws Exception {
        set(StorefrontCommonData.getAppConfigurationData(), "isLandingPageEnable", 1);
        // With the landing page enabled, a single press finishes without any hint.
        start().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void result543RebuildsTheMenuAndShowsThePopup() throws Exception {
        // header_name keeps the popup away at startup, so the popup asserted later must come from
        // result 543.
        Intent intent = navigation();
        intent.putExtra("header_name", "Stores");
        start(intent);
        // The token is saved after startup, so Orders at item id 2 appears only because result 543
        // rebuilds the menu; the pager also returns to page 0.
        Prefs.with(activity).save(Dependencies.ACCESS_TOKEN, "token-1");
        result(activity, 543, Activity.RESULT_OK, null);
        Menu menu = bar().getMenu();
        assertEquals("Orders", menu.findItem(2).getTitle().toString());
        assertEquals(0, pager().getCurrentItem());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void result1547OnTheProfilePageReloadsHomeAndFood() throws Exception {
        start();
        // Both pages must finish their first load before the result, so a later change of name
        // proves a reload.
        waitFor(() -> page(0).getAdapter().getItemCount() == 5 && page(1).getAdapter().getItemCount() == 5);
        assertEquals("Fresh Mart", nameOfRow(page(0)));
        bar().setSelectedItemId(3);
        // Setting the activity's coordinates directly moves the position the reload uses; at this
        // position the server's first row differs.
        activity.latitude = 30.75;
        activity.longitude = 76.80;
        // Request 1547 with My profile (id 3) selected reloads both Home and Food, even though
        // neither page is shown.
        result(activity, 1547, Activity.RESULT_OK, null);
        waitFor(() -> "Old Mill Cafe".equals(nameOfRow(page(0))) && "Old Mill Cafe".equals(nameOfRow(page(1))));
    }

    @Test
    public void otherResultsReachTheCurrentPage() throws Exception {
        start();
        waitFor(() -> page(1).getAdapter().getItemCount() == 5);
        bar().setSelectedItemId(1);
        activity.latitude = 30.75;
        activity.longitude = 76.80;
        // Request 547 goes only to the current page, here Food, so page 1 reloads while Home keeps
        // its original first row.
        result(activity, 547, Activity.RESULT_OK, null);
        waitFor(() -> "Old Mill Cafe".equals(nameOfRow(page(1))));
        assertEquals("the Home page is not current", "Fresh Mart", nameOfRow(page(0)));
    }

    @Test
    public void result537RestartsWithoutTheStorefrontModel() throws Exception {
        Intent intent = navigation();
        // An empty data list is enough to put the storefrontModel extra on the launch intent.
        intent.putExtra("storefrontModel", new Gson().fromJson("{\"data\":[]}", CityStorefrontsModel.class));
        start(intent);
        // A cancelled 537 does nothing; only RESULT_OK finishes the activity and starts it again.
        result(activity, 537, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        result(activity, 537, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        // The restart intent targets NavigationActivity again but no longer carries
        // storefrontModel.
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), restarted.getComponent().getClassName());
        assertFalse(restarted.hasExtra("storefrontModel"));
    }

    @Test
    public void aDeletedChosenAddressFallsBackToTheLastLocation() throws Exception {
        start();
        Location last = new Location("test");
        last.setLatitude(30.73);
        last.setLongitude(76.78);
        // Saved after startup, so only the result handler can see the deleted-address flag.
        LocationUtils.saveLocation(activity, last);
        Prefs.with(activity).save("isChosenAddressDeleted", true);
        // Request 1 with the deleted flag set takes the coordinates from the last saved location
        // and clears the flag; the address text arrives asynchronously, hence waitFor.
        result(activity, 1, Activity.RESULT_OK, null);
        assertEquals(30.73, activity.latitude, 0);
        assertFalse(Prefs.with(activity).getBoolean("isChosenAddressDeleted", false));
        waitFor(() -> activity.address.equals("45 Station Lane, Sector 22"));
    }

    @Test
    public void filtersFollowTheirRules() {
        start();
        assertFalse(activity.isAnyFilterApplied());
        assertFalse(activity.hasFilterSwimlane());
        // A and B are selected and C is not; the category list holds one unselected entry, X.
        ArrayList<AllowedDataList> cuisine = new ArrayList<>(List.of(new AllowedDataList("A", true), new AllowedDataList("B", true), new AllowedDataList("C", false)));
        ArrayList<AllowedDataList> none = new ArrayList<>(List.of(new AllowedDataList("X", false)));
        activity.categoryFilterList = new ArrayList<>(List.of(new Result("Diet", none)));
        activity.allFilterList = new ArrayList<>();
        // A non-empty category list is enough for the filter swimlane while nothing is selected
        // and no filter counts as applied.
        assertTrue(activity.hasFilterSwimlane());
        assertFalse(activity.isAnyFilterApplied());
        // generateFilterJsonObject takes only selected values from allFilterList, which is empty,
        // while sendFilterJsonObject uses the category list, including its unselected X.
        assertEquals("{}", activity.generateFilterJsonObject().toString());
        assertEquals("{\"Diet\":[\"X\"]}", activity.sendFilterJsonObject().toString());

        activity.allFilterList.add(new Result("Cuisine", cuisine));
        assertTrue(activity.isAnyFilterApplied());
        assertEquals("{\"Cuisine\":[\"A\",\"B\"]}", activity.generateFilterJsonObject().toString());
        activity.allFilterList.add(new Result("Cuisine", new ArrayList<>(List.of(new AllowedDataList("D", true)))));
        assertEquals("the later label wins", "{\"Cuisine\":[\"D\"]}", activity.generateFilterJsonObject().toString());
        // With no category list, sendFilterJsonObject falls back to allFilterList and lists every
        // value, selected or not; for the repeated Cuisine label it keeps the first entry, unlike
        // generate.
        activity.categoryFilterList = null;
        assertEquals("{\"Cuisine\":[\"A\",\"B\",\"C\"]}", activity.sendFilterJsonObject().toString());
    }

    @Test
    public void optionsMenuHasTheFourTitles() {
        start();
        // A standalone MenuBuilder gives onCreateOptionsMenu a menu to fill without touching the
        // activity's toolbar.
        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Home", menu.findItem(R.id.icHome).getTitle());
        assertEquals("Search", menu.findItem(R.id.icProjects).getTitle());
        assertEquals("Orders", menu.findItem(R.id.icOrders).getTitle());
        assertEquals("View profile", menu.findItem(R.id.icProfile).getTitle());
    }

    @Test
    public void cartCallbackShowsTheCountOnTheShownFoodPage() {
        start();
        // Product 101 goes into the shared cart list; the callback must refresh the Food page's
        // cart text, worded in the singular for one item.
        Dependencies.getSelectedProductsArrayList().add(new Product(101));
        activity.onAddDeleteItemsClicked();
        assertNotNull(findText(activity.homePagerAdapter.getItem(1).getView(), "1 item in the cart"));
    }
}
