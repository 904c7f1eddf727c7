/*
 * Wires VenueFragment's two text views and map button from the inflated layout and routes button
 * taps to clickViewMap. unbind clears the fields and removes the click listener.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class VenueFragment_ViewBinding implements Unbinder {

    private VenueFragment target;
    /**
     * Kept so that unbind can detach the click listener from the button.
     */
    private View btnViewMapView;

    @UiThread
    public VenueFragment_ViewBinding(final VenueFragment target, View source) {
        this.target = target;

        target.mTxtVenue = Utils.findRequiredViewAsType(source, R.id.txt_venue, "field 'mTxtVenue'", TextView.class);
        target.mTxtVenueDetail = Utils.findRequiredViewAsType(source, R.id.txt_venue_detail, "field 'mTxtVenueDetail'", TextView.class);

        // The button is looked up once as a plain View and cast separately, because the same view
        // both fills the field and receives the listener. The lookup throws if the id is missing.
        View btnViewMap = Utils.findRequiredView(source, R.id.btn_view_map, "field 'mBtnViewMap' and method 'clickViewMap'");
        target.mBtnViewMap = Utils.castView(btnViewMap, R.id.btn_view_map, "field 'mBtnViewMap'", Button.class);
        btnViewMapView = btnViewMap;
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a fast
        // double tap starts MapsActivity only once.
        btnViewMap.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickViewMap();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VenueFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtVenue = null;
        target.mTxtVenueDetail = null;
        target.mBtnViewMap = null;

        // Removing the listener stops the view from calling into the fragment after unbinding.
        btnViewMapView.setOnClickListener(null);
        btnViewMapView = null;
    }
}
