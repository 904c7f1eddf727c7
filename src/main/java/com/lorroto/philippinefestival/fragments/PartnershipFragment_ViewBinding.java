/*
 * Connects the partnership fragment's four Button fields to views in its layout and later clears
 * them. Each lookup throws if its id is missing from source or is not a Button, so a layout change
 * must keep all four ids. unbind drops the fragment and button references so the detached views
 * are no longer held.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class PartnershipFragment_ViewBinding implements Unbinder {
  private PartnershipFragment target;

  @UiThread
  public PartnershipFragment_ViewBinding(PartnershipFragment target, View source) {
    this.target = target;

    target.mBtnSponsor = Utils.findRequiredViewAsType(source, R.id.btn_sponsor, "field 'mBtnSponsor'", Button.class);
    target.mBtnFoodBooth = Utils.findRequiredViewAsType(source, R.id.btn_food_booth, "field 'mBtnFoodBooth'", Button.class);
    target.mBtnCommercial = Utils.findRequiredViewAsType(source, R.id.btn_commercial, "field 'mBtnCommercial'", Button.class);
    target.mBtnViewFullDetail = Utils.findRequiredViewAsType(source, R.id.btn_view, "field 'mBtnViewFullDetail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnershipFragment target = this.target;
    // The target reference also serves as the bound flag: a second unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSponsor = null;
    target.mBtnFoodBooth = null;
    target.mBtnCommercial = null;
    target.mBtnViewFullDetail = null;
  }
}
