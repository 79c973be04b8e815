package com.mivalio.restorentListFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the map page: a map is a renderer and is not rebuilt. This plain page shows the
 * address of the place the map would centre on.
 */
public class RestaurantListMapFragmnt extends Fragment {
    private TextView tvAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tvAddress = new TextView(getActivity());
        return tvAddress;
    }

    public void updateLocation(String address) {
        tvAddress.setText(address);
    }
}
