/*
 * Drives the Home and Food pages of NavigationActivity and the StoreSearchActivity page against
 * the local marketplace server, reading rendered rows through TestSupport's row helpers. Most
 * tests start at one fixed pickup position and wait until both pages hold five stores. They then
 * tap rows or wishlist hearts, or call the pager adapter's reload methods, and poll until the
 * lists change. The access token in preferences, the cart list in Dependencies and
 * StorefrontCommonData's settings are shared between activity and test. The last test points the
 * server URL at a missing path and stops the server, then assigns a freshly started one to the
 * inherited field.
 */
package com.mivalio;

import static com.mivalio.TestSupport.findList;
import static com.mivalio.TestSupport.findText;
import static com.mivalio.TestSupport.firstVisible;
import static com.mivalio.TestSupport.rowText;
import static com.mivalio.TestSupport.rowView;
import static com.mivalio.TestSupport.settle;
import static com.mivalio.TestSupport.snackbarText;
import static com.mivalio.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.activity.StoreSearchActivity;
import com.mivalio.bottomNevigation.fragments.MarketPlaceSearchNewFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.models.Product;
import com.mivalio.utility.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Home and Food pages, wishlists and store search, against the stand-in server. */
public class StoreListsTest extends TestSupport {
    /** NavigationActivity at Green Bowl's place, once both pages show their stores. */
    private NavigationActivity startNearGreenBowl() throws Exception {
        // header_name keeps the first-screen popup away; the pickup coordinates sit at the first
        // Food store's own position, which is why that row reads 0.0 km.
        Intent intent = navigation()
                .putExtra("header_name", "Stores").putExtra("pickup_latitude", 30.7046).putExtra("pickup_longitude", 76.7179);
        start(intent);
        // Both adapters must reach five rows before a test taps or scrolls them.
        waitFor(() -> page(0).getAdapter().getItemCount() == 5 && page(1).getAdapter().getItemCount() == 5);
        return activity;
    }

    @Test
    public void foodPageListsTheStoresNearestFirstInTheHostsCategory() throws Exception {
        startNearGreenBowl();
        RecyclerView food = page(1);
        // Food rows are ordered by distance, so the store at the pickup point comes first and the
        // next nearest follows.
        assertEquals("Green Bowl", rowText(food, 0, R.id.tvRestaurantName));
        assertEquals("0.0 km", rowText(food, 0, R.id.tvRestaurantDistance));
        assertEquals("Pizza Corner", rowText(food, 1, R.id.tvRestaurantName));
        assertEquals("pickup mode 1 gives delivery plus preparation time", "35 mins", rowText(food, 0, R.id.tvDeliveryTime));
        assertEquals("09:00 - 21:00", rowText(food, 0, R.id.tvRestaurantTimings));
        food.scrollToPosition(4);
        settle();
        assertTrue(firstVisible(food) > 0);
        ((RestaurantListNavigationFragment) activity.homePagerAdapter.getItem(1)).scrollTop();
        // scrollTop on the Food fragment must bring the list back to position 0 once the layout
        // pass settles.
        settle();
        assertEquals(0, firstVisible(food));

        // With isAllBusinessCategory false, updateList(1) reloads Food for businessCategoryId
        // only, and the server answers with a single store.
        activity.isAllBusinessCategory = false;
        activity.businessCategoryId = 2;
        activity.homePagerAdapter.updateList(1);
        waitFor(() -> page(1).getAdapter().getItemCount() == 1);
        assertEquals("Fresh Mart", rowText(page(1), 0, R.id.tvRestaurantName));
    }

    @Test
    public void tapOnAStoreWithAMerchantUrlOpensItInAWebViewOnce() throws Exception {
        startNearGreenBowl();
        // Scrolling first makes row 2 bound, so rowView can reach its views.
        page(1).scrollToPosition(2);
        View row = rowView(page(1), 2, R.id.llParentView);
        // A store with a merchant URL opens WebViewActivity rather than the catalogue; the
        // immediate second tap starts nothing.
        row.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        row.performClick();
        assertNull("a second tap at once opens nothing", shadowOf(activity).getNextStartedActivity());

        // The captured intent is replayed to build the WebViewActivity; its content's first child
        // must be the WebView, which has loaded the merchant URL under the store's name as title.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://fresh-mart.example/shop", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Fresh Mart", page.getTitle());
    }

    @Test
    public void wishlistTapsReachTheServerAndLaterLists() throws Exception {
        // Wishlist hearts are only shown with an access token, so it is saved before startup.
        Prefs.with(RuntimeEnvironment.getApplication()).save(Dependencies.ACCESS_TOKEN, "token-1");
        startNearGreenBowl();
        View heart = rowView(page(1), 0, R.id.iv_wishlist_unselected);
        assertEquals(View.VISIBLE, heart.getVisibility());
        // Each page's reload is checked for the heart tapped on the other page, so the selected
        // state has to come back from the server rather than from the tapped view.
        heart.performClick();
        rowView(page(0), 1, R.id.iv_wishlist_unselected).performClick();
        // the reloads run after the wishlist calls, as AsyncTasks run one at a time
        activity.homePagerAdapter.updateList(0);
        activity.homePagerAdapter.updateList(1);
        waitFor(() -> rowView(page(0), 0, R.id.iv_wishlist_selected).getVisibility() == View.VISIBLE
                && rowView(page(1), 1, R.id.iv_wishlist_selected).getVisibility() == View.VISIBLE);

        // Tapping a selected heart removes the store from the wishlist; after Home reloads, its
        // row 0 shows the unselected heart again.
        rowView(page(1), 0, R.id.iv_wishlist_selected).performClick();
        activity.homePagerAdapter.updateList(0);
        waitFor(() -> rowView(page(0), 0, R.id.iv_wishlist_unselected).getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateListPositionUpdatesTheStoreLastTapped() throws Exception {
        startNearGreenBowl();
        // The tap records the tapped store's id as the form settings user id; that is the store
        // updateListPosition refreshes afterwards.
        rowView(page(1), 1, R.id.llParentView).performClick();
        assertEquals(Integer.valueOf(102), StorefrontCommonData.getFormSettings().getUserId());
        Prefs.with(activity).save(Dependencies.ACCESS_TOKEN, "token-1");
        // After this call, Food row 1 shows the selected heart and its open status, while row 0's
        // selected heart stays hidden.
        activity.homePagerAdapter.updateListPosition(1, 1, 0);
        assertEquals(View.VISIBLE, rowView(page(1), 1, R.id.iv_wishlist_selected).getVisibility());
        assertEquals(View.VISIBLE, rowView(page(1), 1, R.id.tvRestaurantOpenStatus).getVisibility());
        assertEquals(View.GONE, rowView(page(1), 0, R.id.iv_wishlist_selected).getVisibility());
    }

    @Test
    public void changeFragmentReloadsTheFoodPageInTheHostsCategory() throws Exception {
        startNearGreenBowl();
        activity.isAllBusinessCategory = false;
        activity.businessCategoryId = 2;
        // changeFragment selects the Food tab (id 1) and reloads only Food for the chosen
        // category; Home keeps all five rows.
        activity.changeFragment();
        assertEquals(1, ((BottomNavigationView) activity.findViewById(R.id.bottonNavigationBar)).getSelectedItemId());
        waitFor(() -> page(1).getAdapter().getItemCount() == 1);
        assertEquals(5, page(0).getAdapter().getItemCount());
    }

    @Test
    public void storeSearchListsNarrowsShowsTheCartAndReturns() throws Exception {
        // The search activity takes its position, address, pickup mode and category as extras; the
        // token below makes the row state depend on preferences rather than on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSearchActivity.class)
                .putExtra("pickup_latitude", 30.69).putExtra("pickup_longitude", 76.70).putExtra("pickup_address", "8 Garden Avenue")
                .putExtra("selectedPickupMode", 2).putExtra("businessCategoryId", 0);
        Prefs.with(RuntimeEnvironment.getApplication()).save(Dependencies.ACCESS_TOKEN, "token-1");
        // recreate() checks that the restored activity holds exactly one fragment in the
        // container, not a second copy.
        StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.flContainer)).getChildCount());
        MarketPlaceSearchNewFragment fragment = (MarketPlaceSearchNewFragment) search.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        RecyclerView list = findList(fragment.getView());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Fresh Mart", rowText(list, 0, R.id.tvRestaurantName));
        assertEquals("pickup mode 2 gives the preparation time", "5 mins", rowText(list, 0, R.id.tvDeliveryTime));
        assertEquals(View.GONE, rowView(list, 0, R.id.iv_wishlist_unselected).getVisibility());

        // The search field is the fragment root's first child; typing narrows the list by name,
        // and clearing it brings back all five stores.
        EditText field = (EditText) ((ViewGroup) fragment.getView()).getChildAt(0);
        field.setText("pizza");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Pizza Corner", rowText(list, 0, R.id.tvRestaurantName));
        field.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        Dependencies.getSelectedProductsArrayList().add(new Product(101));
        Dependencies.getSelectedProductsArrayList().add(new Product(101));
        // Two entries of the same product count as two items in the cart text.
        fragment.setTotalQuantity(true);
        assertNotNull(findText(fragment.getView(), "2 items in the cart"));

        search.latitude = 30.75;
        search.longitude = 76.80;
        // Request 547 sent to the search activity reloads its list at the new coordinates.
        TestSupport.result(search, 547, Activity.RESULT_OK, null);
        waitFor(() -> "Old Mill Cafe".equals(rowText(list, 0, R.id.tvRestaurantName)));

        // Back finishes with RESULT_OK and a result intent that carries no extras.
        search.onBackPressed();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(shadowOf(search).getResultIntent().getExtras().isEmpty());
    }

    @Test
    public void aServerThatIsDownOrFailsLeavesThePagesEmptyWithASnackbar() throws Exception {
        // The added path makes every store request fail while the server is up; the second round
        // runs after the server has stopped, so the host cannot be reached at all.
        StorefrontCommonData.setServerUrl(StorefrontCommonData.getServerUrl() + "missing/");
        for (int attempt = 0; attempt < 2; attempt++) {
            start(navigation().putExtra("header_name", "Stores"));
            waitFor(() -> "The stores could not be loaded".equals(snackbarText(activity)));
            assertEquals(0, page(0).getAdapter().getItemCount());
            assertEquals(0, page(1).getAdapter().getItemCount());
            controller.close();
            server.stop(); // then the server is down
        }
        // The inherited server was stopped inside the loop, so a newly started one is assigned in
        // its place.
        server = TestSupport.startServer();
    }
}
