package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (not served here beside the support library): a marker added to
 * the map, with whether its info window is open.
 */
public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private boolean mInfoWindowShown;

    public Marker(LatLng position, String title, String snippet) {
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
