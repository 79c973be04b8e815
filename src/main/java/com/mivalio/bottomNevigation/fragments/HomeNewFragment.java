/*
 * A Fragment subclass that adds no members of its own.
 */
package com.mivalio.bottomNevigation.fragments;

import androidx.fragment.app.Fragment;

public class HomeNewFragment extends Fragment {
}
