/*
 * Binds one store into a fresh RecyclerView, using either the Food page's list adapter or the Home
 * page's horizontal adapter. The store is parsed with Gson from a shared JSON base plus fields
 * from each test, and the adapter is hosted by the matching fragment of a started
 * NavigationActivity. Assertions read the row's custom tag, delivery-time estimate, rating,
 * discount, delivery charge, open or closed state and the image's colour filter. Tap tests check
 * which activity the row starts, with which extras and request code, and what it writes into
 * StorefrontCommonData and the cart list. Configuration flags are flipped with set between rows,
 * so the order of steps within a test matters.
 */
package com.mivalio;

import static com.mivalio.TestSupport.set;
import static com.mivalio.TestSupport.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.adapter.MarketplaceRestaurantListNewAdapter;
import com.mivalio.bottomNevigation.adapter.RestaurantHorizontalListAdapter;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.Product;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Store rows of both adapters, bound and tapped as NavigationActivity's Home and Food pages host them. */
public class StoreRowsTest extends TestSupport {
    /**
     * Base fields of the test store as a JSON fragment without braces; each row call appends its
     * own fields, each starting with a comma, or nothing at all.
     */
    private static final String STORE = "\"storefrontUserId\":7,\"storeName\":\"Corner Shop\",\"displayAddress\":\"1 Main St\","
            + "\"distance\":\"1.2 km\",\"businessCategoriesName\":\"Pizza\",\"latitude\":\"30.7\",\"longitude\":\"76.7\","
            + "\"isStorefrontOpened\":1,\"businessType\":1,\"merchantMinimumOrder\":15.0,\"minimumSelfPickupAmount\":5.0";
    @Before
    public void startAtLakeRoad() {
        // Runs before every test, so each row has a started activity whose pager fragments can
        // host it; the fixed position and address are what the tap tests expect in the extras.
        start(navigation().putExtra("header_name", "Stores"));
        activity.latitude = 30.71;
        activity.longitude = 76.72;
        activity.address = "3 Lake Road";
    }

    /** A row of the Food page's adapter (page 1) or the Home page's (page 0) bound to the store. */
    private View row(int page, String json) {
        // An empty json argument yields the base store alone.
        List<Datum> list = new ArrayList<>(List.of(new Gson().fromJson("{" + STORE + json + "}", Datum.class)));
        Fragment host = activity.homePagerAdapter.getItem(page);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Page 1 gets the vertical list adapter and page 0 the horizontal one, each with the real
        // page fragment as host, so taps behave as they would on that page.
        recyclerView.setAdapter(page == 1 ? new MarketplaceRestaurantListNewAdapter(activity, list, host) : new RestaurantHorizontalListAdapter(activity, list, host));
        // Measuring and laying out at 1080 by 1920 pixels makes the unattached RecyclerView bind
        // position 0, so its view holder exists.
        recyclerView.measure(1080, 1920);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The view's text, or null when it is not shown. */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A GONE or INVISIBLE view gives null, so assertNull on this helper checks that a field is
        // hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static float saturationRed(View row) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((ImageView) row.findViewById(R.id.ivImage)).getColorFilter()).getColorMatrix(matrix);
        // Element 0 of the 4x5 matrix is the red-to-red factor: 1 for an identity filter, about
        // 0.213 once saturation is set to 0, the red luminance weight ColorMatrix uses.
        return matrix.getArray()[0];
    }

    @Test
    public void listRowCutsTheTagAndEstimatesTheDelivery() throws Exception {
        // A 15-character tag becomes its first 13 characters plus "...", while a 14-character tag
        // is shown whole; with no tag the view is hidden.
        assertEquals("Fifteen chars...", text(row(1, ",\"custom_tag_for_merchant\":\"Fifteen chars!!\""), R.id.tvCustomTag));
        assertEquals("Fourteen chars", text(row(1, ",\"custom_tag_for_merchant\":\"Fourteen chars\""), R.id.tvCustomTag));
        assertNull(text(row(1, ""), R.id.tvCustomTag));

        // Mode 1 with the merchant delivering adds merchantDeliveryTime to preparation: 50 + 15 =
        // 65 minutes, shown as 1 hr 5 mins.
        assertEquals("1 hr 5 mins", text(row(1, ",\"selectedPickupMode\":1,\"merchantAsDeliveryManager\":1,\"merchantDeliveryTime\":50,\"orderPreparationTime\":15"), R.id.tvDeliveryTime));
        // With estimatedAddOn set, the expected 25 mins equals estimatedTime plus preparation, 10
        // + 15, so deliveryTime 20 is not counted.
        assertEquals("25 mins", text(row(1, ",\"selectedPickupMode\":1,\"deliveryTime\":20,\"estimatedAddOn\":1,\"estimatedTime\":10,\"orderPreparationTime\":15"), R.id.tvDeliveryTime));
        // homeDelivery alone counts delivery plus preparation, 45 + 15 = 60, shown as 1 hr with no
        // minutes part.
        assertEquals("1 hr", text(row(1, ",\"homeDelivery\":1,\"deliveryTime\":45,\"orderPreparationTime\":15"), R.id.tvDeliveryTime));
        assertNull("0 minutes give no text", text(row(1, ""), R.id.tvDeliveryTime));
        // businessType 2 hides the estimate even when a preparation time is given.
        assertNull(text(row(1, ",\"businessType\":2,\"orderPreparationTime\":15"), R.id.tvDeliveryTime));
        set(StorefrontCommonData.getAppConfigurationData(), "isLaundryApp", 1);
        assertNull(text(row(1, ",\"orderPreparationTime\":15"), R.id.tvDeliveryTime));
        set(StorefrontCommonData.getAppConfigurationData(), "isLaundryApp", 0);
        set(StorefrontCommonData.getAppConfigurationData(), "isShowDeliveryTime", 0);
        // The laundry flag was reset first, so this row shows that isShowDeliveryTime at 0 alone
        // hides the estimate.
        assertNull(text(row(1, ",\"orderPreparationTime\":15"), R.id.tvDeliveryTime));
    }

    @Test
    public void listRowShowsRatingLabelsAndDiscount() {
        // A 10.0 discount is shown with one decimal and "% OFF"; the category name fills the
        // categories line.
        View open = row(1, ",\"storeRating\":4.5,\"is_sponsored\":1,\"merchantDiscount\":10.0");
        assertEquals("4.5", text(open, R.id.tvAverageRatingImage));
        assertEquals(View.VISIBLE, open.findViewById(R.id.ivSponsoredRibbon).getVisibility());
        assertEquals("10.0% OFF", text(open, R.id.tvMerchantDiscount));
        assertEquals("Pizza", text(open, R.id.tvRestaurantCategories));
        assertNull(text(open, R.id.tvClosed));

        // A closed store that takes scheduled tasks shows Pre-order in its own colour, keeps its
        // image in full colour and hides rating and discount.
        View preOrder = row(1, ",\"isStorefrontOpened\":0,\"scheduledTask\":1");
        assertEquals("Pre-order", text(preOrder, R.id.tvRestaurantOpenStatus));
        assertEquals(ContextCompat.getColor(activity, R.color.textcolor_preorder), ((TextView) preOrder.findViewById(R.id.tvRestaurantOpenStatus)).getCurrentTextColor());
        assertEquals(1f, saturationRed(preOrder), 0);
        assertEquals(View.GONE, preOrder.findViewById(R.id.llRatingImageLayout).getVisibility());
        assertNull(text(preOrder, R.id.tvMerchantDiscount));

        // A closed store without scheduling is labelled Closed and its image is greyed.
        View closed = row(1, ",\"isStorefrontOpened\":0");
        assertEquals("Closed", text(closed, R.id.tvClosed));
        assertEquals("greyscale", 0.213f, saturationRed(closed), 0.001);
    }

    @Test
    public void listRowShowsTheDeliveryChargeAndWhoDelivers() throws Exception {
        // The charge uses the symbol from paymentSettings and two decimals, so 2.5 becomes €2.50.
        View charged = row(1, ",\"deliveryCharge\":2.5,\"paymentSettings\":{\"symbol\":\"€\"},\"merchantAsDeliveryManager\":1");
        assertEquals("Delivery charge €2.50", text(charged, R.id.tvDeliveryCharge));
        assertEquals("Delivery by Merchant", text(charged, R.id.tvDeliverBy));
        // A zero charge reads Free Delivery, and without merchantAsDeliveryManager the deliverer
        // is the agent; a negative charge hides the charge text.
        View free = row(1, ",\"deliveryCharge\":0");
        assertEquals("Free Delivery", text(free, R.id.tvDeliveryCharge));
        assertEquals("Delivery by Agent", text(free, R.id.tvDeliverBy));
        assertNull(text(row(1, ",\"deliveryCharge\":-1"), R.id.tvDeliveryCharge));
        set(StorefrontCommonData.getAppConfigurationData(), "showDeliveryChargeOnListPage", 0);
        set(StorefrontCommonData.getAppConfigurationData(), "deliveryByMerchant", 0);
        // With both list-page flags off, charge and deliverer stay hidden even for a positive
        // charge.
        View hidden = row(1, ",\"deliveryCharge\":2.5");
        assertNull(text(hidden, R.id.tvDeliveryCharge));
        assertNull(text(hidden, R.id.tvDeliverBy));
    }

    @Test
    public void horizontalRowShowsTheStoreAndGreysClosedOnes() throws Exception {
        View open = row(0, ",\"storeRating\":3.5");
        assertEquals("Corner Shop", text(open, R.id.tvRestaurantName));
        assertEquals("1 Main St", text(open, R.id.tvRestaurantAddress));
        assertEquals("1.2 km", text(open, R.id.tvRestaurantDistance));
        assertEquals("3.5", text(open, R.id.tvAverageRatingImage));
        assertNotNull(((ImageView) open.findViewById(R.id.ivImage)).getDrawable());
        assertNull(text(open, R.id.tvClosed));
        assertEquals("no hearts without an access token", View.GONE, open.findViewById(R.id.iv_wishlist_unselected).getVisibility());

        View closed = row(0, ",\"isStorefrontOpened\":0");
        assertEquals("Closed", text(closed, R.id.tvClosed));
        assertEquals(0.213f, saturationRed(closed), 0.001);
        // The helper's RecyclerView is the row's parent, so its adapter can be fed again.
        RecyclerView list = (RecyclerView) closed.getParent();
        RestaurantHorizontalListAdapter adapter = (RestaurantHorizontalListAdapter) list.getAdapter();
        // Rebinding the open base store into the holder that showed a closed one must clear the
        // grey filter, since rows are reused.
        adapter.setNotifyAdapter(List.of(new Gson().fromJson("{" + STORE + "}", Datum.class)));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.ivImage)).getColorFilter());
        adapter.setNotifyAdapter(null);
        // A null list counts as zero rows for both adapters.
        assertEquals(0, adapter.getItemCount() + new MarketplaceRestaurantListNewAdapter(activity, null).getItemCount());
        // On Home, a closed store with scheduling is neither labelled Closed nor greyed.
        View scheduled = row(0, ",\"isStorefrontOpened\":0,\"scheduledTask\":1");
        assertNull(text(scheduled, R.id.tvClosed));
        assertEquals(1f, saturationRed(scheduled), 0);

        set(StorefrontCommonData.getAppConfigurationData(), "displayMerchantAddress", 0);
        // displayMerchantAddress at 0 hides both the address and the distance.
        View noAddress = row(0, "");
        assertNull(text(noAddress, R.id.tvRestaurantAddress));
        assertNull(text(noAddress, R.id.tvRestaurantDistance));
    }

    @Test
    public void tapOpensTheDetailsPageForResult547() throws Exception {
        set(StorefrontCommonData.getFormSettings(), "displayMerchantDetailsPage", 1);
        // With the details page enabled in form settings, a tap starts the details screen for
        // request 547. It carries position 0, the pickup fields from startAtLakeRoad and category
        // 3, because not every category is selected.
        activity.isAllBusinessCategory = false;
        activity.businessCategoryId = 3;
        for (int page = 0; page < 2; page++) {
            row(page, "").findViewById(R.id.llParentView).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(547, details.requestCode);
            assertEquals(0, details.intent.getIntExtra("storefront_data_item_pos", -1));
            assertEquals(30.71, details.intent.getDoubleExtra("pickup_latitude", 0), 0);
            assertEquals("3 Lake Road", details.intent.getStringExtra("pickup_address"));
            assertEquals(3, details.intent.getIntExtra("business_category_id", 0));
            // Replaying the intent into HomeActivity checks that its extras are enough to show the
            // store's name.
            HomeActivity store = Robolectric.buildActivity(HomeActivity.class, details.intent).setup().get();
            assertNotNull(TestSupport.findText(store.getWindow().getDecorView(), "Corner Shop"));
        }
    }

    @Test
    public void tapOpensTheCatalogueAfterAPreOrderTimeForAClosedStore() {
        for (int page = 0; page < 2; page++) {
            // Without the details page setting, an open store goes straight to HomeActivity with
            // the store serialized as storefront_data and no category extra.
            row(page, "").findViewById(R.id.llParentView).performClick();
            Intent catalogue = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), catalogue.getComponent().getClassName());
            assertEquals("Corner Shop", ((Datum) catalogue.getSerializableExtra("storefront_data")).getStoreName());
            assertEquals(30.71, catalogue.getDoubleExtra("pickup_latitude", 0), 0);
            assertEquals("3 Lake Road", catalogue.getStringExtra("pickup_address"));
            assertFalse("all categories", catalogue.hasExtra("business_category_id"));

            // A closed store with scheduling and a menu first asks for a date, then a time, and
            // only then starts the catalogue with the chosen moment formatted as yyyy-MM-dd HH:mm.
            row(page, ",\"isStorefrontOpened\":0,\"scheduledTask\":1,\"isMenuEnabled\":true").findViewById(R.id.llParentView).performClick();
            assertNull("the time comes first", shadowOf(activity).getNextStartedActivity());
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2027, 0, 5);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Settling lets the date dialog's callback open the time dialog before it is looked
            // up.
            settle();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(18, 30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals("2027-01-05 18:30", shadowOf(activity).getNextStartedActivity().getStringExtra("date_time"));
        }
    }

    @Test
    public void tapWritesTheStoreIntoTheSettingsAndTheCart() {
        // Products 7 and 8 are in the cart before the tap; the tap sets the store as vendor,
        // copies its minimum amounts into form settings, logs an Analytics event and stamps the
        // store on each cart product.
        Dependencies.getSelectedProductsArrayList().add(new Product(7));
        Dependencies.getSelectedProductsArrayList().add(new Product(8));
        // Clearing the log makes the Analytics entry at index 0 the one this tap writes.
        ShadowLog.clear();
        row(1, "").findViewById(R.id.llParentView).performClick();
        assertEquals(Integer.valueOf(7), StorefrontCommonData.getUserData().getData().getVendorDetails().getUserId());
        assertEquals(15.0, StorefrontCommonData.getFormSettings().getMerchantMinimumOrder(), 0);
        assertEquals(5.0, StorefrontCommonData.getFormSettings().getMinimum_self_pickup_amount(), 0);
        assertEquals("Restaurant Click: Corner Shop", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        for (Product product : Dependencies.getSelectedProductsArrayList())
            assertEquals("Corner Shop", product.getStorefrontData().getStoreName());

        // With product 9 placed first, tapping the store named Other must leave the earlier
        // products stamped with the first tap's store.
        Dependencies.getSelectedProductsArrayList().add(0, new Product(9));
        row(0, ",\"storeName\":\"Other\"").findViewById(R.id.llParentView).performClick();
        assertEquals("the cart's first item is another store's", "Corner Shop", Dependencies.getSelectedProductsArrayList().get(1).getStorefrontData().getStoreName());
    }
}
