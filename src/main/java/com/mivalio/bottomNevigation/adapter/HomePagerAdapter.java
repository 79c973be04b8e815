/*
 * Feeds a ViewPager from a list of fragment instances supplied by the caller, so the page count
 * and order follow that list. Index 0 is expected to hold the home page and index 1 the restaurant
 * list. The refresh helpers act only when the fragment at that index has the matching type;
 * otherwise they do nothing.
 */
package com.mivalio.bottomNevigation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivalio.bottomNevigation.fragments.HomeNavigationFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentList;

    public HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Reloads page data: index 0 refreshes the home horizontal lists and index 1 refetches the
     * storefronts. Any other index is ignored.
     */
    public void updateList(int pos) {
        if (pos == 0 && fragmentList.get(pos) instanceof HomeNavigationFragment) {
            ((HomeNavigationFragment) fragmentList.get(pos)).getAllHorizontalLists();
        }
        if (pos == 1 && fragmentList.get(pos) instanceof RestaurantListNavigationFragment) {
            ((RestaurantListNavigationFragment) fragmentList.get(pos)).getMarketplaceStorefronts();
        }
    }

    /**
     * Passes the wishlist and open-state flags to the restaurant page, and only when the position
     * is 1.
     */
    public void updateListPosition(int position, int isWishlisted, int isMerchantOpen) {
        if (position == 1 && fragmentList.get(position) instanceof RestaurantListNavigationFragment) {
            ((RestaurantListNavigationFragment) fragmentList.get(position)).updateData(isWishlisted, isMerchantOpen);
        }
    }
}
