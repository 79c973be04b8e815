/*
 * Puts a search field and a cart count above the store list layout that RestaurantListFragment
 * builds. Each edit stores the trimmed text in the inherited searchText and reloads the stores, so
 * a reload runs on every change to the text. The count is read from the shared product list in
 * Dependencies.
 */
package com.mivalio.bottomNevigation.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.restorentListFragments.RestaurantListFragment;

/**
 * The store list with a search field that narrows it by the text typed, and the cart's item count.
 */
public class MarketPlaceSearchNewFragment extends RestaurantListFragment {
    protected EditText etSearch;
    protected TextView tvCartCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the superclass to return a LinearLayout; any other view type throws
        // ClassCastException.
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        etSearch = new EditText(getActivity());
        etSearch.setHint(StorefrontCommonData.getString(getActivity(), R.string.search));
        etSearch.setSingleLine();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so " pizza " and "pizza" run the same search.
                searchText = s.toString().trim();
                getMarketplaceStorefronts();
            }
        });
        tvCartCount = new TextView(getActivity());
        // Both views are inserted at index 0, so the one added last, the search field, ends up on
        // top with the count below it.
        root.addView(tvCartCount, 0);
        root.addView(etSearch, 0);
        // Runs after tvCartCount exists, so the count starts filled in but hidden.
        setTotalQuantity(false);
        return root;
    }

    /**
     * Shows the number of items in the cart, or hides it.
     */
    public void setTotalQuantity(boolean show) {
        int count = Dependencies.getSelectedProductsArrayList().size();
        // count is passed twice: once to choose the plural form and once as the format argument,
        // so a count of 3 picks the form for 3 and shows 3.
        tvCartCount.setText(getResources().getQuantityString(R.plurals.cart_items, count, count));
        tvCartCount.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
