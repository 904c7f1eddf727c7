package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout library's CustomTabEntity (not served here): what one tab of a
 * CommonTabLayout shows.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
