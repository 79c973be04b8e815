package com.mivalio;

/**
 * Picks one of the user's saved places and returns it like AddFromMapActivity. Saved places are not
 * rebuilt: only the screen is declared.
 */
public class FavLocationActivity extends BaseActivity {
}
