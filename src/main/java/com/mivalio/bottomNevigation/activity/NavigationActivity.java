/*
 * Runs the main bottom-navigation screen, whose tabs page through a ViewPager filled by
 * HomePagerAdapter. onCreate turns intent extras and form settings into public fields that other
 * code reads. Each onResume then rebuilds the menu with item ids 0 to 3 and builds the adapter
 * again if login state has changed. The selection listener passes the chosen item id to the pager
 * as its page index. Activity results are handled here or passed to the fragment on the current
 * page. Location fixes from LocationFetcher are reverse-geocoded off the UI thread by SetAddress,
 * and the current list or map fragment is then updated.
 */
package com.mivalio.bottomNevigation.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalio.AddFromMapActivity;
import com.mivalio.BaseActivity;
import com.mivalio.FavLocationActivity;
import com.mivalio.MyApplication;
import com.mivalio.R;
import com.mivalio.appdata.AppManager;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.appdata.StorefrontConfig;
import com.mivalio.bottomNevigation.adapter.HomePagerAdapter;
import com.mivalio.bottomNevigation.callback.CartUpdateCallBack;
import com.mivalio.bottomNevigation.fragments.CheckOutCustomFragment;
import com.mivalio.bottomNevigation.fragments.HomeNavigationFragment;
import com.mivalio.bottomNevigation.fragments.HomeNewFragment;
import com.mivalio.bottomNevigation.fragments.MarketPlaceSearchNewFragment;
import com.mivalio.bottomNevigation.fragments.MerchantCatalogNewFragment;
import com.mivalio.bottomNevigation.fragments.OrderHistoryFragment;
import com.mivalio.bottomNevigation.fragments.ProfileFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.dialog.SelectPreOrderTimeDialog;
import com.mivalio.filter.model.AllowedDataList;
import com.mivalio.filter.model.Result;
import com.mivalio.location.LocationAccess;
import com.mivalio.location.LocationFetcher;
import com.mivalio.location.LocationUtils;
import com.mivalio.mapfiles.MapUtils;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.appConfiguration.Datum;
import com.mivalio.restorentListFragments.RestaurantListFragment;
import com.mivalio.restorentListFragments.RestaurantListMapFragmnt;
import com.mivalio.utility.Log;
import com.mivalio.utility.Prefs;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the cart callback for its fragments and as the listener for LocationFetcher fixes; many
 * fields are public so that fragments can read or write shared screen state.
 */
public class NavigationActivity extends BaseActivity implements CartUpdateCallBack, LocationFetcher.OnLocationChangedListener {
    private BottomNavigationView bottomNavigationView;
    private ViewPager pagerHome;
    /**
     * Records whether the access token was null or empty when the adapter was last built;
     * setPagerAdapter compares it with the current token to detect a login or logout.
     */
    private boolean isLoggedOut;
    /**
     * When true, onCreate shows the popup dialog; it is false when a header_name extra was passed
     * and after any activity result.
     */
    public boolean isFirstScreen = true;
    public boolean isSetCatalogFirstFragment = false;
    public boolean isOpenCustomOrderFragment = false;
    /**
     * The coordinate that SetAddress reverse-geocodes; it is written by location fixes, by the
     * pickup extras and by the fallback used when a chosen address was deleted.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    public String headerName = "";
    public String address = "";
    public String flat = "";
    public String landmark = "";
    public String postalCode = "";
    public Bundle bundle;
    public Integer businessCategoryId = 0;
    public RelativeLayout rlCustomOrder;
    /**
     * Set from form settings in onCreate: 1 when home delivery is enabled (with or without self
     * pickup), 2 when only self pickup is enabled, and left at 0 when neither is.
     */
    public int selectedPickupMode = 0;
    public boolean isAllBusinessCategory = true;
    private boolean fromDeeplink = false;
    /**
     * The tab re-selected at the end of onResume, so a return to the screen lands on the tab last
     * chosen.
     */
    private int lastSelectedTab = 0;
    public ArrayList<Result> categoryFilterList;
    public ArrayList<Result> allFilterList;
    private Menu menu;
    private CityStorefrontsModel cityStorefrontsModel;
    private boolean restaurantIsGuest;
    public HomePagerAdapter homePagerAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit hint, used for the
     * two-second double-tap exit.
     */
    private long lastBackPressed;
    private boolean isRestaurantFragmentAdd = false;
    private boolean isMapFragmentAdd = false;
    private String preOrderDateTime;
    private LocationFetcher locationFetcher;
    /**
     * Set in onResume so that the selection it triggers does not scroll the page to the top;
     * setPagerItem clears it again.
     */
    private boolean isOnResumeCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mActivity = NavigationActivity.this;
        // The user counts as a guest when the stored access token is empty.
        restaurantIsGuest = Dependencies.getAccessToken(mActivity).isEmpty();
        bundle = getIntent().getExtras();
        if (getIntent().getSerializableExtra("storefrontModel") != null) {
            cityStorefrontsModel = (CityStorefrontsModel) getIntent().getSerializableExtra("storefrontModel");
        }
        // Sets the baseline login state that setPagerAdapter compares against on the first resume.
        isLoggedOut = Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty();
        // A passed header_name means the screen was opened from somewhere else, so the
        // first-screen popup is skipped and that header is used; otherwise the header is the
        // stored store name, or empty when no user data exists.
        if (getIntent().hasExtra("header_name")) {
            isFirstScreen = false;
            headerName = getIntent().getStringExtra("header_name");

        } else {
            isFirstScreen = true;
            headerName = StorefrontCommonData.getUserData() != null ? StorefrontCommonData.getUserData().getData().getStoreName() : "";
        }
        if (getIntent().hasExtra("openCustomOrderFragment"))
            isOpenCustomOrderFragment = true;
        if (getIntent().hasExtra("openCatalogeFragment")) {
            isSetCatalogFirstFragment = true;
        }
        // Each pickup key is checked for presence through getSerializable before the typed value
        // is read, so a missing key leaves the default address or 0.0 coordinate in place.
        if (bundle != null && bundle.getSerializable("pickup_address") != null) {
            address = bundle.getString("pickup_address");
            if (NavigationActivity.this.findViewById(R.id.tvHeading) != null) {
                ((TextView) NavigationActivity.this.findViewById(R.id.tvHeading)).setText(address);
            }
        }
        if (bundle != null && bundle.getSerializable("pickup_latitude") != null) {
            latitude = bundle.getDouble("pickup_latitude", 0.0);
        }
        if (bundle != null && bundle.getSerializable("pickup_longitude") != null) {
            longitude = bundle.getDouble("pickup_longitude", 0.0);
        }
        // With the landing page enabled and custom orders active, this screen is not treated as
        // the first one, so the popup below is not shown.
        if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 1 && UIManager.getCustomOrderActive())
            isFirstScreen = false;

        if (isFirstScreen) {

            // Code 590 is the same request code onActivityResult uses to dismiss this dialog; on
            // dismissal the stored configuration is saved with the popup disabled, so later reads
            // of that configuration see it as off.
            Utils.showPopup(mActivity, 590, new Utils.adDialogInterface() {
                @Override
                public void onAdDialogDismiss() {
                    Datum datum = StorefrontCommonData.getAppConfigurationData();
                    datum.setPopupEnabled(false);
                    StorefrontCommonData.setAppConfigurationData(datum);
                }
            });
        }
        // The message extras are ignored while a demo is running; if both are present, only the
        // success message is shown.
        if (!Dependencies.isDemoRunning()) {
            if (getIntent().getStringExtra("success_message") != null) {
                Utils.snackbarSuccess(mActivity, getIntent().getStringExtra("success_message"));
            } else if (getIntent().getStringExtra("failure_message") != null) {
                Utils.snackBar(mActivity, getIntent().getStringExtra("failure_message"));
            }
        }

        // Example: self pickup 1 with home delivery 0 skips the first and third tests and gives
        // mode 2.
        if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1 && StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
            selectedPickupMode = 1;
        else if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1)
            selectedPickupMode = 2;
        else if (StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
            selectedPickupMode = 1;
        // Must run before onResume, which uses the pager and navigation view that this looks up.
        initUI();
        // Resets any saved-address choice left from earlier and seeds the delivery coordinates
        // from UIManager, so later screens start from the current location and not from a stale
        // chosen address.
        Prefs.with(this).save("isSavedAddressChosen", false);
        Prefs.with(this).save("deliveryLatitude", UIManager.getLatitude());
        Prefs.with(this).save("deliveryLongitude", UIManager.getLongitude());
        Prefs.with(getApplicationContext()).remove("chosenAddress");
        Prefs.with(getApplicationContext()).remove("savedLabel");
        Prefs.with(this).remove("isChosenAddressDeleted");
    }


    /**
     * Picks the starting fragment. The custom-order flag gives a CheckOutCustomFragment. A single
     * enabled marketplace storefront together with a one-store model leads to the merchant home or
     * the catalogue flow. Every other path ends with the restaurant list fragment built at the
     * bottom. Coordinates come from the last known location, with 0.0 when none is stored.
     */
    private Fragment chooseFirstFragment() {
        Location loc = LocationUtils.getLastLocation(mActivity);
        if (isOpenCustomOrderFragment) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("storefrontModel", cityStorefrontsModel);
            bundle.putDouble("pickup_latitude", loc != null ? loc.getLatitude() : 0.0);
            bundle.putDouble("pickup_longitude", loc != null ? loc.getLongitude() : 0.0);
            CheckOutCustomFragment fragment = new CheckOutCustomFragment();
            fragment.setArguments(bundle);
            return fragment;

        } else if (StorefrontCommonData.getAppConfigurationData().getEnabledMarketplaceStorefront().size() == 1 && cityStorefrontsModel != null && cityStorefrontsModel.getData().size() == 1) {
            if (StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 1) {
                if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 0 && StorefrontCommonData.getAppConfigurationData().getIsCustomOrderActive() == 1) {
                    // The fragment built here is not returned, so this branch ends with the list
                    // fragment created at the end of the method.
                    openRestaurantFragment();
                } else {
                    // Copies the single store's minimum order into the shared form settings before
                    // opening its merchant page directly.
                    StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(cityStorefrontsModel.getData().get(0).getMerchantMinimumOrder());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("storefront_data", cityStorefrontsModel.getData().get(0));
                    bundle.putDouble("pickup_latitude", loc != null ? loc.getLatitude() : 0.0);
                    bundle.putDouble("pickup_longitude", loc != null ? loc.getLongitude() : 0.0);
                    bundle.putBoolean("is_side_menu", false);
                    bundle.putBoolean("isDirect", true);
                    HomeNewFragment fragment = new HomeNewFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            } else if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 0 && StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 0 && StorefrontCommonData.getAppConfigurationData().getIsCustomOrderActive() == 1) {
                openRestaurantFragment();
            } else {
                // Single-store catalogue path: it stores the minimum order, resets the pre-order
                // flag when no pre-order time is set, and moves cart items over to this store. It
                // then either asks for a pre-order time or loads the catalogue.
                com.mivalio.models.MarketplaceStorefrontModel.Datum data = cityStorefrontsModel.getData().get(0);
                StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(cityStorefrontsModel.getData().get(0).getMerchantMinimumOrder());
                if (preOrderDateTime == null)
                    Dependencies.setIsPreorderSelecetedForMenu(false);
                // Only the first cart item's user id is compared; when it matches this store,
                // every cart item gets this store's data attached.
                if (cityStorefrontsModel.getData().get(0) != null && Dependencies.getSelectedProductsArrayList().size() > 0) {
                    if (data.getStorefrontUserId().equals(Dependencies.getSelectedProductsArrayList().get(0).getUserId())) {
                        for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++) {
                            Dependencies.getSelectedProductsArrayList().get(i).setStorefrontData(data);
                        }
                    }
                }

                MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.RESTAURANT_ORDER_ONLINE, "" + data.getStoreName());
                MyApplication.getInstance().trackEventAppsFlyer(Constants.GoogleAnalyticsValues.RESTAURANT_ORDER_ONLINE, "" + data.getStoreName());

                // A closed store that accepts scheduled tasks, with menus enabled, first asks the
                // user for a pre-order time; the chosen time is passed to the catalogue request in
                // the callback.
                if (UIManager.isMenuEnabled() && data.getIsMenuEnabled() && data.getScheduledTask() == 1 && data.getIsStorefrontOpened() == 0) {
                    SelectPreOrderTimeDialog.OnPreOrderTimeSelectionListener listener = new SelectPreOrderTimeDialog.OnPreOrderTimeSelectionListener() {
                        @Override
                        public void onDateTimeSelected(String dateTime) {
                            // Store coordinates are parsed from strings with Double.valueOf, so a
                            // non-numeric value throws here; the user's position falls back to
                            // (0.0, 0.0).
                            StorefrontConfig.getAppCatalogueV2(NavigationActivity.this.mActivity, data.getStoreName(), data.getLogo(), new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude())),
                                    new LatLng(loc != null ? loc.getLatitude() : 0.0, loc != null ? loc.getLongitude() : 0.0), null, data, "", dateTime, 0, true);
                        }
                    };
                    new SelectPreOrderTimeDialog(mActivity, listener).setStorefrontData(data).show();
                    if (isSetCatalogFirstFragment)
                        return new MerchantCatalogNewFragment();
                } else {
                    // Without a pre-order time, the catalogue is requested through the overload
                    // that takes no time, unless the catalogue fragment is meant to open first.
                    if (preOrderDateTime == null) {
                        if (isSetCatalogFirstFragment)
                            return new MerchantCatalogNewFragment();
                        else
                            StorefrontConfig.getAppCatalogueV2(mActivity, data.getStoreName(), data.getLogo(),
                                    new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude())),
                                    new LatLng(loc != null ? loc.getLatitude() : 0.0, loc != null ? loc.getLongitude() : 0.0), null, data
                                    , "", 0, false, 0, false, false);
                    }
                    if (isSetCatalogFirstFragment)
                        return new MerchantCatalogNewFragment();
                    // Requests the catalogue again, this time with preOrderDateTime and the
                    // trailing true flag; it is reached only when the catalogue fragment is not
                    // opened first.
                    StorefrontConfig.getAppCatalogueV2(mActivity, data.getStoreName(), data.getLogo(), new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude())),
                            new LatLng(loc != null ? loc.getLatitude() : 0.0, loc != null ? loc.getLongitude() : 0.0), null, data, "", preOrderDateTime, 0, true);
                    if (isSetCatalogFirstFragment)
                        return new MerchantCatalogNewFragment();
                }
            }
        } else {
            openRestaurantFragment();
        }

        // The fallback for every branch that does not return early: a restaurant list fed with the
        // storefront model and the last known coordinates.
        Bundle bundle = new Bundle();
        bundle.putSerializable("storefrontModel", cityStorefrontsModel);
        bundle.putDouble("pickup_latitude", loc != null ? loc.getLatitude() : 0.0);
        bundle.putDouble("pickup_longitude", loc != null ? loc.getLongitude() : 0.0);
        RestaurantListNavigationFragment fragment = new RestaurantListNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the home page fragment with the storefront model and the last known location, or 0.0
     * for both coordinates when no location is stored.
     */
    private Fragment openHomeFragment() {

        Location loc = LocationUtils.getLastLocation(mActivity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("storefrontModel", cityStorefrontsModel);
        bundle.putDouble("pickup_latitude", loc != null ? loc.getLatitude() : 0.0);
        bundle.putDouble("pickup_longitude", loc != null ? loc.getLongitude() : 0.0);
        HomeNavigationFragment fragment = new HomeNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the restaurant list page with the same arguments as the home page; getFragmentList
     * uses it as the second page when the map is not requested.
     */
    private Fragment openRestaurantFragment() {
        Location loc = LocationUtils.getLastLocation(mActivity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("storefrontModel", cityStorefrontsModel);
        bundle.putDouble("pickup_latitude", loc != null ? loc.getLatitude() : 0.0);
        bundle.putDouble("pickup_longitude", loc != null ? loc.getLongitude() : 0.0);
        RestaurantListNavigationFragment fragment = new RestaurantListNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    private void initUI() {
        pagerHome = findViewById(R.id.pagerHome);
        bottomNavigationView = findViewById(R.id.bottonNavigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResumeCalled = true;
        // At most four pages exist (home, list or map, orders, profile), so a limit of 4 keeps
        // every page's fragment alive while the user switches tabs.
        pagerHome.setOffscreenPageLimit(4);
        // The menu is rebuilt on each resume because the orders item depends on the access token,
        // which can change while another activity is in front.
        bottomNavigationView.getMenu().clear();
        Menu menu = bottomNavigationView.getMenu();
        menu.add(0, 0, 0, StorefrontCommonData.getString(mActivity, R.string.home)).setIcon(R.drawable.ic_home_new_nav);
        menu.add(0, 1, 0, StorefrontCommonData.getString(mActivity, R.string.food)).setIcon(R.drawable.ic_nav_food);
        // The orders item (id 2) is added only for a user with an access token, which mirrors
        // getFragmentList adding OrderHistoryFragment only in that case.
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
            menu.add(0, 2, 0, Utils.getCallTaskAs(false, true)).setIcon(R.drawable.ic_order_menu);
        menu.add(0, 3, 0, StorefrontCommonData.getString(mActivity, R.string.my_profile)).setIcon(R.drawable.ic_profile_menu);
        Log.e("NAVONRESUME", "NAVONRES");
        // The adapter is set before the listener and the selection, so the selection below moves
        // an already-populated pager.
        setPagerAdapter();
        filterUsertype();
        setBottonNavigationBarListener();

        // Selecting the item calls the listener, and with isOnResumeCalled set the resulting
        // setPagerItem does not scroll to the top.
        bottomNavigationView.setSelectedItemId(lastSelectedTab);
    }

    /**
     * Removes the item with resource id icOrders when there is no access token.
     */
    private void filterUsertype() {
        if (Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty()) {
            bottomNavigationView.getMenu().removeItem(R.id.icOrders);
        }
    }

    private void setPagerAdapter() {

        // Rebuild the adapter on the first resume, or when token presence differs from what
        // isLoggedOut recorded.
        if (homePagerAdapter == null || isLoggedOut != (Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty())) {
            //  log in state changed.
            isLoggedOut = Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty();
            // A fresh adapter with the list fragment as the second page; the page set changes with
            // login state because the orders page is added only with a token.
            homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList(false));
            pagerHome.setAdapter(homePagerAdapter);
        }

    }

    private void setBottonNavigationBarListener() {

        // Each selection passes the menu item's id straight to setPagerItem as the page index, and
        // returns true so the item shows as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                setPagerItem(item.getItemId());

                return true;
            }
        });
    }

    /**
     * Records the tab and moves the pager only when it is not already on that page. Ids outside 0
     * to 3 change nothing.
     */
    private void setPagerItem(int item) {
        switch (item) {
            case 0:
                lastSelectedTab = 0;
                if (pagerHome.getCurrentItem() != 0)
                    pagerHome.setCurrentItem(0);
                break;
            case 1:
                lastSelectedTab = 1;
                if (pagerHome.getCurrentItem() != 1)
                    pagerHome.setCurrentItem(1);
                break;
            case 2:
                lastSelectedTab = 2;
                if (pagerHome.getCurrentItem() != 2)
                    pagerHome.setCurrentItem(2);
                break;
            case 3:
                lastSelectedTab = 3;
                if (pagerHome.getCurrentItem() != 3)
                    pagerHome.setCurrentItem(3);
                break;
        }
        // The if guards the whole try block, so scrolling to the top only happens for selections
        // that did not come from onResume. A failure from getItem or the cast is printed rather
        // than thrown.
        if(!isOnResumeCalled)
        try {
            Fragment fragment = homePagerAdapter.getItem(pagerHome.getCurrentItem());
            if (fragment instanceof HomeNavigationFragment)
                ((HomeNavigationFragment) fragment).scrollTop();
            else if (fragment instanceof RestaurantListNavigationFragment)
                ((RestaurantListNavigationFragment) fragment).scrollTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on every call so that only the first selection after a resume is exempt from
        // scrolling.
        isOnResumeCalled = false;
    }


    /**
     * Drops the storefront model extra so the restarted activity starts with cityStorefrontsModel
     * null, then finishes and relaunches with the same intent.
     */
    public void restartActivity() {
        if (getIntent().hasExtra("storefrontModel"))
            getIntent().removeExtra("storefrontModel");
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from any launched activity, this screen is no longer treated as the
        // first screen.
        isFirstScreen = false;
        if (Prefs.with(this).getString("savedLabel", null) != null) {
            Prefs.with(this).remove("savedLabel");
        }
        // If the chosen address was deleted in the other screen, it falls back to the last known
        // location when one exists, geocodes it again and clears the flag so this runs once.
        if (Prefs.with(this).getBoolean("isChosenAddressDeleted", false)) {
            Location location = LocationUtils.getLastLocation(this);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            executeSetAddress();
            Prefs.with(this).remove("isChosenAddressDeleted");
        }
        try {

            // 538 is the request code used by gotoMapActivity and gotoFavLocationActivity. The
            // picked point and address parts are saved as the new location. A null intent throws,
            // and the outer catch prints it.
            if (requestCode == 538) {
                Location location = new Location("Location");
                location.setLatitude(data.getDoubleExtra("latitude", 0.0));
                location.setLongitude(data.getDoubleExtra("longitude", 0.0));
                flat = data.getStringExtra("flat");
                landmark = data.getStringExtra("landmark");
                postalCode = data.getStringExtra("postalcode");
                LocationUtils.saveLocationNew(mActivity, location);
            }
            // Results other than 538 are acted on only while the current page's fragment is
            // attached.
            if (homePagerAdapter != null && homePagerAdapter.getItem(pagerHome.getCurrentItem()).isAdded()) {
                Fragment fragment = homePagerAdapter.getItem(pagerHome.getCurrentItem());
                // For 543 the popup is shown again, the menu and adapter are rebuilt for the
                // current login state, and the pager returns to the first tab.
                if (requestCode == 543) {
                    Utils.showPopup(mActivity, 590, new Utils.adDialogInterface() {
                        @Override
                        public void onAdDialogDismiss() {
                            Datum datum = StorefrontCommonData.getAppConfigurationData();
                            datum.setPopupEnabled(false);
                            StorefrontCommonData.setAppConfigurationData(datum);
                        }
                    });
                    bottomNavigationView.getMenu().clear();
                    Menu menu = bottomNavigationView.getMenu();
                    menu.add(0, 0, 0, StorefrontCommonData.getString(mActivity, R.string.home)).setIcon(R.drawable.ic_home_new_nav);
                    menu.add(0, 1, 0, StorefrontCommonData.getString(mActivity, R.string.food)).setIcon(R.drawable.ic_nav_food);
                    if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
                        menu.add(0, 2, 0, Utils.getCallTaskAs(false, true)).setIcon(R.drawable.ic_order_menu);
                    menu.add(0, 3, 0, StorefrontCommonData.getString(mActivity, R.string.my_profile)).setIcon(R.drawable.ic_profile_menu);
                    setPagerAdapter();
                    filterUsertype();
                    bottomNavigationView.setSelectedItemId(0);
                    pagerHome.setCurrentItem(0);
                }

                // The popup result is consumed here and not passed to any fragment.
                if (requestCode == 590) {
                    Utils.dismissAdDialog();
                    return;
                }
                // Only these fragment types receive the result; any other page type gets nothing
                // from this point.
                if (fragment instanceof HomeNavigationFragment)
                    fragment.onActivityResult(requestCode, resultCode, data);
                if (fragment instanceof RestaurantListNavigationFragment)
                    fragment.onActivityResult(requestCode, resultCode, data);
                if (fragment instanceof RestaurantListMapFragmnt)
                    fragment.onActivityResult(requestCode, resultCode, data);
                if (fragment instanceof CheckOutCustomFragment)
                    fragment.onActivityResult(requestCode, resultCode, data);
                if (fragment instanceof MarketPlaceSearchNewFragment)
                    fragment.onActivityResult(requestCode, resultCode, data);
                // Code 1547 returning to the profile page makes the adapter refresh the first two
                // pages.
                if (fragment instanceof ProfileFragment && requestCode == 1547) {
                    homePagerAdapter.updateList(0);
                    homePagerAdapter.updateList(1);
                }
                // Code 537 with RESULT_OK restarts the whole activity through restartActivity.
                if (requestCode == 537) {
                    if (resultCode == Activity.RESULT_OK) {
                        restartActivity();
                    }
                }
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Combines the category and general filter lists, skipping a null list, and returns true at
     * the first selected value it finds. Example: two filters whose values are [off] and [off, on]
     * give true on the second filter's second value. Null or empty lists give false.
     */
    public boolean isAnyFilterApplied() {
        ArrayList<Result> filterList = new ArrayList<>();
        if (categoryFilterList != null)
            filterList.addAll(categoryFilterList);
        if (allFilterList != null)
            filterList.addAll(allFilterList);

        boolean anyFilterSelected = false;
        for (int i = 0; i < filterList.size(); i++) {
            ArrayList<AllowedDataList> allowedDataArrayList = filterList.get(i).getAllowedDataList();
            for (int j = 0; j < allowedDataArrayList.size(); j++) {
                if (allowedDataArrayList.get(j).isSelected()) {
                    anyFilterSelected = true;
                    break;
                }
            }
            if (anyFilterSelected)
                break;
        }

        return anyFilterSelected;

    }

    /**
     * Builds a JSON object that maps each filter's label to an array of its selected values. A
     * filter with nothing selected is left out. Example: a filter labelled X with values a and c
     * selected out of a, b and c gives {"X":["a","c"]}. Two filters with the same label end up
     * holding the later one's array, because JSONObject.put replaces the value. If put throws,
     * that filter is skipped.
     */
    public JSONObject generateFilterJsonObject() {
        ArrayList<Result> filterList = new ArrayList<>();
        if (categoryFilterList != null)
            filterList.addAll(categoryFilterList);
        // Unlike in isAnyFilterApplied, allFilterList is added without a null check.
        filterList.addAll(allFilterList);

        JSONObject filterJsonObject = new JSONObject();
        for (int i = 0; i < filterList.size(); i++) {
            Result category = filterList.get(i);
            ArrayList<AllowedDataList> allowedDataArrayList = category.getAllowedDataList();
            JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < allowedDataArrayList.size(); j++) {
                if (allowedDataArrayList.get(j).isSelected())
                    jsonArray.put(allowedDataArrayList.get(j).getValue());
            }
            if (jsonArray.length() > 0)
                try {
                    filterJsonObject.put(category.getLabel(), jsonArray);
                } catch (JSONException e) {
                }

        }
        return filterJsonObject;

    }
    /**
     * Unlike generateFilterJsonObject, this reads only the first filter in the combined list and
     * puts every allowed value under its label, whether or not the value is selected. An empty
     * list gives an empty object.
     */
    public JSONObject sendFilterJsonObject() {
        ArrayList<Result> filterList = new ArrayList<>();
        if (categoryFilterList != null)
            filterList.addAll(categoryFilterList);
        filterList.addAll(allFilterList);

        JSONObject filterJsonObject = new JSONObject();
        if(!filterList.isEmpty()) {
                Result category = filterList.get(0);
                ArrayList<AllowedDataList> allowedDataArrayList = category.getAllowedDataList();
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < allowedDataArrayList.size(); j++) {
                        jsonArray.put(allowedDataArrayList.get(j).getValue());
                }
                if (jsonArray.length() > 0)
                    try {
                        filterJsonObject.put(category.getLabel(), jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        return filterJsonObject;
    }

    /**
     * True when either filter list exists and the two together contain at least one filter.
     */
    public boolean hasFilterSwimlane() {
        ArrayList<Result> filterList = new ArrayList<>();
        if (categoryFilterList != null)
            filterList.addAll(categoryFilterList);
        if (allFilterList != null)
            filterList.addAll(allFilterList);

        if (!filterList.isEmpty())
            return true;
        else
            return false;
    }


    /**
     * Opens the map picker with request code 538, whose result onActivityResult saves as the new
     * location.
     */
    public void gotoMapActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, AddFromMapActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 538);
    }

    /**
     * Opens the saved-locations screen flagged as coming from the listing and the side menu; its
     * result comes back under the same code 538 as the map picker.
     */
    public void gotoFavLocationActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, FavLocationActivity.class);
        bundle.putBoolean("FROM_LISTING", true);
        bundle.putBoolean("FROM_SIDE_MENU", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 538);
    }


    /**
     * Cart changes make the fragment at adapter index 1 refresh its total quantity; the cast
     * requires that page to be a MarketPlaceSearchNewFragment.
     */
    @Override
    public void onAddDeleteItemsClicked() {
        MarketPlaceSearchNewFragment fragment = (MarketPlaceSearchNewFragment) homePagerAdapter.getItem(1);
        fragment.setTotalQuantity(true);
    }



    /**
     * With the landing page disabled, a press shows the exit hint and a second press within 2000
     * ms exits. Example: presses at t=10000 and t=11500 exit (gap 1500), while a second press at
     * t=12500 only shows the hint again. lastBackPressed starts at 0, so the first press always
     * shows the hint.
     */
    private void performBackAction() {
        if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressed > 2000l) {
                Utils.snackBar(this, getStrings(R.string.tap_again_to_exit_text), false);
                lastBackPressed = currentTime;
            } else {
                Transition.exit(this);
            }
        } else {
            Transition.exit(this);
        }
    }

    @Override
    public void onBackPressed() {
        performBackAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.botton_navigation_bar, menu);
        // Keeps the inflated menu in the menu field and sets localized titles on its four items.
        this.menu = menu;
        menu.findItem(R.id.icHome).setTitle(StorefrontCommonData.getString(mActivity, R.string.home));
        menu.findItem(R.id.icProjects).setTitle(StorefrontCommonData.getString(mActivity, R.string.search));
        menu.findItem(R.id.icOrders).setTitle(StorefrontCommonData.getString(mActivity, R.string.orders_label));
        menu.findItem(R.id.icProfile).setTitle(StorefrontCommonData.getString(mActivity, R.string.view_profile));
        return true;
    }

    /**
     * Puts the map fragment in the second page. The adapter field is cleared first. If location
     * permission is not already granted, the field stays null and the pager keeps its previous
     * adapter.
     */
    public void setMapFragment(Bundle bundle) {
        isMapFragmentAdd = true;
        isRestaurantFragmentAdd = false;
        homePagerAdapter = null;
        if (checkLocationPermissions()) {
            homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList(true));
            pagerHome.setAdapter(homePagerAdapter);
            // Selecting item 1 moves the pager to the new second page through the navigation
            // listener.
            bottomNavigationView.setSelectedItemId(1);
        }
    }

    /**
     * Rebuilds the pager with the list fragment as the second page and selects that tab; no
     * permission check is needed here.
     */
    public void setListFragment(Bundle bundle) {
        isRestaurantFragmentAdd = true;
        isMapFragmentAdd = false;
        homePagerAdapter = null;
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList(false));
        pagerHome.setAdapter(homePagerAdapter);
        bottomNavigationView.setSelectedItemId(1);
    }


    /**
     * Returns AppManager's answer on whether both location permissions are held, passing request
     * code 1 and a localized explanation message.
     */
    private boolean checkLocationPermissions() {
        String permissions[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        String message = getStrings(R.string.please_grant_permission_location_text);

        return AppManager.getInstance().askUserToGrantPermission(mActivity, permissions, message, 1);
    }

    /**
     * Page order: home, then the list or map fragment, then order history (only with a non-empty
     * access token), then profile, which gives 4 pages when logged in and 3 otherwise.
     */
    private ArrayList<Fragment> getFragmentList(boolean setMapFragment) {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(openHomeFragment());
        if(!setMapFragment) {
            fragmentArrayList.add(openRestaurantFragment());
        } else {
            RestaurantListMapFragmnt fragment = new RestaurantListMapFragmnt();
            fragmentArrayList.add(fragment);
        }
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
            fragmentArrayList.add(new OrderHistoryFragment());
        }
        fragmentArrayList.add(new ProfileFragment());

        return fragmentArrayList;
    }

    /**
     * Starts location updates only when permission is held and GPS is on; when GPS is off, the
     * accuracy dialog is shown and no fetcher starts. The fetcher is created once and reused, with
     * connect called each time.
     */
    public void startLocationFetcher() {
        if (!checkLocationPermissions()) {
            return;
        }
        if (!LocationUtils.isGPSEnabled(mActivity)) {
            LocationAccess.showImproveAccuracyDialog(mActivity);
            return;
        }
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(this, 1000, 2);
        }
        locationFetcher.connect();
    }


    @Override
    protected void onDestroy() {
        // Releases location updates when the activity is destroyed, if a fetcher was ever created.
        if (locationFetcher != null)
            locationFetcher.destroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location, int locationType) {
        // Null fixes and the exact point (0.0, 0.0) are ignored, so a fix with no data never
        // replaces the saved location.
        if (location == null) return;
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) return;

        // Saves the fix, stores it as the coordinate to geocode, starts the address lookup and
        // then destroys the fetcher, so only the first usable fix is used.
        LocationUtils.saveLocation(mActivity, location);

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        executeSetAddress();
        locationFetcher.destroy();
    }

    /**
     * Creates a new task for each call, since an AsyncTask instance can be executed only once.
     */
    public void executeSetAddress() {
        new SetAddress().execute();
    }


    /**
     * Reverse-geocodes the activity's latitude and longitude in the background, then stores the
     * resulting address and updates the current page's list or map fragment on the UI thread.
     */
    private class SetAddress extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            Log.i("doInBackground", "doInBackground");
            // Reads latitude and longitude when the task runs, so a write between execute and this
            // call changes the point that is looked up.
            return MapUtils.getGapiJson(new LatLng(latitude, longitude), mActivity);
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            if (jsonObject != null && jsonObject.has("address")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
            // The fragment is read from the adapter's current page, so the update goes to
            // whichever page is showing when the lookup finishes.
            final Fragment fragment = homePagerAdapter.getItem(pagerHome.getCurrentItem());
            try {
                // A null result leaves address unchanged; a response without an address key
                // throws, which is caught and printed.
                if (jsonObject != null)
                    address = jsonObject.getString("address");
            } catch (JSONException e) {
                Utils.printStackTrace(e);
            }
            // A restaurant list page fetches storefronts again for the new position; a map page
            // gets the address text, or a snackbar when the lookup returned nothing.
            if (fragment instanceof RestaurantListFragment)
                ((RestaurantListFragment) fragment).getMarketplaceStorefronts();
            else if (fragment instanceof RestaurantListMapFragmnt)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (jsonObject != null) {
                                address = jsonObject.getString("address");
                                ((RestaurantListMapFragmnt) fragment).updateLocation(jsonObject.getString("address"));
                            } else {
                                Utils.snackBar(NavigationActivity.this, "Please enable billing for google map api key");
                            }
                        } catch (JSONException e) {
                            Utils.printStackTrace(e);
                        }
                    }
                });

        }
    }

    /**
     * Sends the local broadcast updateBusinessCatId to any registered receivers, then switches to
     * tab 1.
     */
    public void changeFragment() {
        Intent localIntent = new Intent("updateBusinessCatId");
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        bottomNavigationView.setSelectedItemId(1);
    }
}
