/*
 * Contract for a main screen: show the festival support view, set up the user profile, and display
 * a fragment chosen by its tag.
 */
package com.lorroto.philippinefestival;

public interface MainActivityView {
    void showSupportPhFestival();
    void initUserProfile();
    void showFragmentByTag(String tag);
}
