/*
 * Shows the festival venue name and details, with a map button that opens MapsActivity at the
 * venue's coordinates. Cached venue JSON from ClassUserPreferences is shown as soon as the view
 * exists. onInitialize then requests fresh content once, and a successful response redraws the
 * views and replaces the cache. The loader and tap-to-retry layouts appear only when nothing is
 * cached. When a cached venue exists, it stays visible on failure and a toast is shown instead.
 */
package com.lorroto.philippinefestival.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.MapsActivity;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.models.Location;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenueFragment extends FragmentBaseClass {

    @BindView(R.id.txt_venue)
    TextView mTxtVenue;
    @BindView(R.id.txt_venue_detail)
    TextView mTxtVenueDetail;
    @BindView(R.id.btn_view_map)
    Button mBtnViewMap;
    /**
     * Holds the request parameters. It is non-null once the request has been sent, which stops
     * onInitialize from sending it again.
     */
    private Map map;
    /**
     * Set only by decodeVenueDetail, before the map button is made visible.
     */
    private Location mLocation;

    public static VenueFragment newInstance() {
        return new VenueFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venue, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initLoaderLayout();
        initTapRetryLayout();
        // The button stays hidden until a venue with a map pin has been decoded, so clickViewMap
        // never runs without a location.
        mBtnViewMap.setVisibility(View.GONE);
        String venueData = new ClassUserPreferences(getActivity()).getVenueData();
        if (venueData != null)
            try {
                decodeVenueDetail(new JSONObject(venueData));
            } catch (JSONException e) {
                // A malformed cache leaves the views empty and the button hidden, and the network
                // response can still fill them.
                e.printStackTrace();
            }
    }

    // Fills the venue views and map location from a venue JSON object
    private void decodeVenueDetail(JSONObject subJSONObject) throws JSONException {
        String venue = subJSONObject.getString("content");
        String venueDetails = subJSONObject.getString("venue_details");
        JSONObject mapPin = subJSONObject.getJSONObject("venue_map_pin");
        mLocation = new Location(mapPin.getDouble("latitude"), mapPin.getDouble("longitude"));
        // All keys have been read by this point, so a missing key throws before any view changes.
        mTxtVenue.setText(venue);
        mTxtVenueDetail.setText(venueDetails);
        mBtnViewMap.setVisibility(View.VISIBLE);
    }

    //View map
    @OnClick(R.id.btn_view_map)
    public void clickViewMap() {
        Intent intent = new Intent(getActivity(), MapsActivity.class);
        // The Location is passed under the key "bundle".
        intent.putExtra("bundle", mLocation);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onInitialize() {
        if (map != null) return;
        map = new HashMap<>();
        map.put("action", "contents");
        map.put("type", "venue");
        createAuthRequest(map);
    }

    @Override
    public void onRequestBegin() {
        // When a cached venue is already shown, the full-screen loader is skipped.
        if (new ClassUserPreferences(getActivity()).getVenueData() == null) {
            showLoaderLayout(true);
        }
    }

    @Override
    public void onAPIResponse(JSONObject response, Map params, String action) {
        inspectAPIResponse(response, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                JSONArray dataArray = getJSONArrayFromData(response);
                // Only the first element of the response's data array is used. It is decoded
                // before it is cached, so JSON that fails to decode is never saved.
                JSONObject object = dataArray.getJSONObject(0);
                decodeVenueDetail(object);
                new ClassUserPreferences(getActivity()).saveVenueData(object);
                showLoaderLayout(false);
            }

            @Override
            public void onFail(String message) {
                Util.showToast(message);
                showLoaderLayout(false);
            }
        });
    }

    @Override
    public void onRequestFail(String message, Map params, String action) {
        // With no cache there is nothing on screen, so the retry layout is shown. Otherwise the
        // cached venue stays in place and a toast reports that the refresh failed.
        if (new ClassUserPreferences(getActivity()).getVenueData() ==null)
            showTapLayout(true);
        else
            Util.showToast(getString(R.string.err_refresh_content));
    }
}
