package com.mivalio;

/**
 * Picks one of the user's saved places and returns it like AddFromMapActivity. Stand-in: saved
 * places come from the sign-in back end, which is not rebuilt, so it is AddFromMapActivity's page.
 */
public class FavLocationActivity extends AddFromMapActivity {
}
