/*
 * Shows one location on a Google map. onCreate reads a Location from the extras under "bundle" and
 * checks that Play services are available. It then either requests the map asynchronously or
 * closes the screen. When the map arrives, onMapReady stores it, moves the camera to the location
 * at zoom 16, and drops a marker whose info window opens 1.5 seconds later. Both the toolbar home
 * button and system back finish the screen with a fade.
 */
package com.lorroto.philippinefestival;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorroto.philippinefestival.models.Location;
import com.lorroto.philippinefestival.utils.Util;

public class MapsActivity extends ActivityBaseClass implements OnMapReadyCallback {
    private static final String TAG = "MapsActivity";
    private GoogleMap mGoogleMap;
    private Location mLocation;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item leads back. The method returns true for every item, so all menu
        // selections count as handled.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so that the fades replace the default exit animation.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setupToolbar("Map View");
        getBundleExtras();
        // Must be set before the map is ready, because gotoLocation reads its LatLng without a
        // null check.
        mLocation = extras.getParcelable("bundle");
        initLoaderLayout();
        showLoaderLayout(true);
        if(checkGoogleServicesAvailability()) {
            initMap();
        } else {
            Util.showToast("Google services not available");
            onBackPressed();
        }
    }

    private boolean checkGoogleServicesAvailability() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int resultCode = googleApi.isGooglePlayServicesAvailable(MapsActivity.this);
        // 0 means the services are available
        if (resultCode == 0)
            return true;
        // Errors the user can resolve show the Play services dialog, using request code 0. Other
        // errors are only logged. Both paths return false, so onCreate then closes the screen.
        if (googleApi.isUserResolvableError(resultCode)) {
            googleApi.getErrorDialog(MapsActivity.this, resultCode, 0).show();
        } else
            Log.d(TAG, "checkGoogleServicesAvailability: Failed to load map");
        return false;
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        // The map is delivered later through onMapReady. The loader is hidden as soon as the
        // request is made, not when the map arrives.
        mapFragment.getMapAsync(MapsActivity.this);
        showLoaderLayout(false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        gotoLocation(mLocation,16f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void gotoLocation(Location location, float zoom) {
        // With the zoom of 16f passed from onMapReady, the camera jumps (without animating) to the
        // location.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location.getLatLng(), zoom);
        mGoogleMap.moveCamera(cameraUpdate);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        setPintoLocation(location.getLatLng());
    }

    private void setPintoLocation(LatLng latLng) {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Philippine Festival");
        markerOptions.snippet("September 08 - 09, 2018");
        // mGoogleMap must already be set, which holds here because this runs only through
        // onMapReady.
        final Marker marker = mGoogleMap.addMarker(markerOptions);
        // The Handler posts to the main looper, so the info window opens on the UI thread 1500 ms
        // after the marker is added.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                marker.showInfoWindow();
            }
        },1500);
    }
}
