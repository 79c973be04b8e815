package com.mivalio;

/**
 * Picks a place on a map and returns its latitude, longitude, flat, landmark and postalcode. Maps
 * are not rebuilt: only the screen is declared.
 */
public class AddFromMapActivity extends BaseActivity {
}
