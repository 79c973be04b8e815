/*
 * Shows storefronts in a RecyclerView built in code, kept in one list that the adapter reads
 * directly. Once the view exists, getMarketplaceStorefronts passes the host's category choice and
 * the search text to loadStorefronts. loadStorefronts reads the host's coordinates and pickup
 * mode, queries the server off the main thread through callServer, and refills the list on the
 * main thread. The host must be NavigationActivity or StoreSearchActivity, because every branch
 * that is not NavigationActivity casts to StoreSearchActivity. sendWishlist uses the same
 * callServer path with a form body, so it goes out as a POST.
 */
package com.mivalio.restorentListFragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivalio.R;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.activity.StoreSearchActivity;
import com.mivalio.bottomNevigation.adapter.MarketplaceRestaurantListNewAdapter;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.utility.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The stores near the host's place (NavigationActivity or StoreSearchActivity), nearest first.
 */
public class RestaurantListFragment extends Fragment {
    /**
     * The adapter holds this same list object, and loadStorefronts clears and refills it in place.
     * It is final, so no new list can replace the one the adapter draws from.
     */
    protected final ArrayList<Datum> dataList = new ArrayList<>();
    protected RecyclerView rvStorefronts;
    protected MarketplaceRestaurantListNewAdapter adapter;
    /**
     * Sent as search_text on every load. When left empty it still goes out, as a parameter with no
     * value.
     */
    protected String searchText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        rvStorefronts = new RecyclerView(getActivity());
        rvStorefronts.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MarketplaceRestaurantListNewAdapter(getActivity(), dataList, this);
        rvStorefronts.setAdapter(adapter);
        root.addView(rvStorefronts, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load waits until here because getMarketplaceStorefronts returns at once while
        // getView() is null, which is still the case inside onCreateView.
        getMarketplaceStorefronts();
    }

    public void getMarketplaceStorefronts() {
        if (getView() == null)
            return;
        loadStorefronts(this, isAllBusinessCategory() ? null : getBusinessCategory(), searchText, dataList, adapter);
    }

    /**
     * A store page that returns (547) may have changed a store, so the list is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 547)
            getMarketplaceStorefronts();
    }

    public Integer getBusinessCategory() {
        Activity host = getActivity();
        // StoreSearchActivity's id is boxed so that both branches return an Integer.
        // getMarketplaceStorefronts calls this only when isAllBusinessCategory is false, so a
        // StoreSearchActivity category of 0 is never sent as an id.
        return host instanceof NavigationActivity ? ((NavigationActivity) host).businessCategoryId
                : Integer.valueOf(((StoreSearchActivity) host).businessCategoryId);
    }

    /**
     * StoreSearchActivity takes category 0 for all of them.
     */
    public boolean isAllBusinessCategory() {
        Activity host = getActivity();
        return host instanceof NavigationActivity ? ((NavigationActivity) host).isAllBusinessCategory
                : ((StoreSearchActivity) host).businessCategoryId == 0;
    }

    /**
     * Loads the stores near the host's place, with its pickup mode, in the given category (all
     * when null) and matching the search text, then puts them in storefronts and redraws the
     * adapter on the main thread. A failed load empties the list and shows a Snackbar. Nothing
     * happens without a view.
     */
    public static void loadStorefronts(Fragment fragment, Integer businessCategoryId, String searchText,
                                       List<Datum> storefronts, RecyclerView.Adapter<?> adapter) {
        Activity host = fragment.getActivity();
        if (fragment.getView() == null)
            return;
        double latitude, longitude;
        int pickupMode;
        if (host instanceof NavigationActivity) {
            latitude = ((NavigationActivity) host).latitude;
            longitude = ((NavigationActivity) host).longitude;
            pickupMode = ((NavigationActivity) host).selectedPickupMode;
        } else {
            latitude = ((StoreSearchActivity) host).latitude;
            longitude = ((StoreSearchActivity) host).longitude;
            pickupMode = ((StoreSearchActivity) host).selectedPickupMode;
        }
        // Each value goes through appendQueryParameter, which encodes it. For example, a latitude
        // of 30.73 goes out as latitude=30.73. The access token travels in the query string.
        Uri.Builder url = Uri.parse(StorefrontCommonData.getServerUrl() + "marketplace/storefronts").buildUpon()
                .appendQueryParameter("latitude", String.valueOf(latitude))
                .appendQueryParameter("longitude", String.valueOf(longitude))
                .appendQueryParameter("selected_pickup_mode", String.valueOf(pickupMode))
                .appendQueryParameter("search_text", searchText)
                .appendQueryParameter("access_token", Dependencies.getAccessToken(host));
        if (businessCategoryId != null)
            url.appendQueryParameter("business_category_id", String.valueOf(businessCategoryId));
        // A null body makes httpRequest send a plain GET. The lambda runs later, on the main
        // thread.
        callServer(url.toString(), null, answer -> {
            // Checked again because the answer arrives after the request. If the fragment has lost
            // its view by then, the list and the adapter are left alone.
            if (fragment.getView() == null)
                return;
            // A null answer means the call failed, so parsing is skipped. An answer without a data
            // array gives a model whose getData is null, which is handled as a failure just below.
            CityStorefrontsModel model = answer == null ? null : new Gson().fromJson(answer, CityStorefrontsModel.class);
            storefronts.clear();
            if (model == null || model.getData() == null)
                Utils.snackBar(host, StorefrontCommonData.getString(host, R.string.stores_not_loaded));
            else
                storefronts.addAll(model.getData());
            // Called on both branches, so after a failure the adapter redraws the cleared list
            // instead of showing the old stores.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Adds or removes a store of the signed-in user's wishlist at the server.
     */
    public static void sendWishlist(Activity activity, Integer storefrontUserId, boolean isWishlisted) {
        // Only the token is URL-encoded; the id and the flag are appended as they are. For
        // example, id 12 with true gives a body ending in storefront_user_id=12&is_wishlisted=1.
        String body = "access_token=" + Uri.encode(Dependencies.getAccessToken(activity))
                + "&storefront_user_id=" + storefrontUserId + "&is_wishlisted=" + (isWishlisted ? 1 : 0);
        callServer(StorefrontCommonData.getServerUrl() + "marketplace/wishlist", body, answer -> {
            if (answer == null)
                Utils.snackBar(activity, StorefrontCommonData.getString(activity, R.string.wishlist_not_saved));
        });
    }

    /**
     * Calls the server off the main thread; onDone gets the answer there, or null when the call
     * fails.
     */
    private static void callServer(String url, String body, Consumer<String> onDone) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread. execute()
        // puts each task on AsyncTask's shared serial queue, so one slow request delays the next.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // An error status or a timeout surfaces as an IOException from httpRequest. It
                    // becomes a null answer after its stack trace is printed.
                    return Utils.httpRequest(url, body);
                } catch (IOException e) {
                    Utils.printStackTrace(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String answer) {
                onDone.accept(answer);
            }
        }.execute();
    }
}
