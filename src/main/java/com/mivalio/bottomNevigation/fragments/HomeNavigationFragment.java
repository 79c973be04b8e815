/*
 * Shows stores in a horizontal RecyclerView backed by dataList. The fragment owns that list and
 * hands it to both the adapter and RestaurantListFragment.loadStorefronts, so a load fills the
 * same list the adapter draws. Loading starts in onViewCreated because it needs the adapter that
 * onCreateView builds. A wishlist change updates each matching row locally and then sends the
 * change.
 */
package com.mivalio.bottomNevigation.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalio.bottomNevigation.adapter.RestaurantHorizontalListAdapter;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.restorentListFragments.RestaurantListFragment;

import java.util.ArrayList;

/**
 * The Home page of NavigationActivity: the stores near the host's place in a horizontal list.
 */
public class HomeNavigationFragment extends Fragment {
    /**
     * Final and shared by reference with the adapter; change only its contents, because a new list
     * would not be drawn.
     */
    private final ArrayList<Datum> dataList = new ArrayList<>();
    private RecyclerView rvStorefronts;
    private RestaurantHorizontalListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rvStorefronts = new RecyclerView(getActivity());
        rvStorefronts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the same list instance that loadStorefronts fills.
        adapter = new RestaurantHorizontalListAdapter(getActivity(), dataList, this);
        rvStorefronts.setAdapter(adapter);
        return rvStorefronts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAllHorizontalLists();
    }

    public void getAllHorizontalLists() {
        // Needs both dataList and adapter, so call it only after onCreateView has run.
        RestaurantListFragment.loadStorefronts(this, null, "", dataList, adapter);
    }

    /**
     * A store page that returns (547) may have changed a store, so the list is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 547)
            getAllHorizontalLists();
    }

    public void selectedWishlist(boolean isWishlisted, Integer storefrontUserId) {
        for (int i = 0; i < dataList.size(); i++) {
            // Every row with the given user id is updated, not only the first; a row whose id is
            // null makes this call throw.
            if (dataList.get(i).getStorefrontUserId().equals(storefrontUserId)) {
                dataList.get(i).setIsWishlisted(isWishlisted ? 1 : 0);
                adapter.notifyItemChanged(i);
            }
        }
        // The change is sent even when no row matched.
        RestaurantListFragment.sendWishlist(getActivity(), storefrontUserId, isWishlisted);
    }

    public void scrollTop() {
        // Jumps to the first store without animation.
        rvStorefronts.scrollToPosition(0);
    }
}
