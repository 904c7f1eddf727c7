package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout library's OnTabSelectListener (not served here): told when a tab
 * is tapped, once for a new tab and once for the tab already selected.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
