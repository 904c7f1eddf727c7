/*
 * Connects SponsorFragment's two RecyclerViews, two text lines and four header TextViews to the
 * inflated layout, and releases them in unbind. Each lookup throws if its id is missing from
 * source or belongs to another view type, so the layout must hold all eight views.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class SponsorFragment_ViewBinding implements Unbinder {
  private SponsorFragment target;

  @UiThread
  public SponsorFragment_ViewBinding(SponsorFragment target, View source) {
    this.target = target;

    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    target.mTxtCommercial = Utils.findRequiredViewAsType(source, R.id.txt_commercial, "field 'mTxtCommercial'", TextView.class);
    target.mTxTFoodBooth = Utils.findRequiredViewAsType(source, R.id.txt_food_booth, "field 'mTxTFoodBooth'", TextView.class);
    // The list order fixes the indexes SponsorFragment uses: txt_one is 0, txt_two is 1, txt_three
    // is 2 and txt_four is 3.
    target.mTextViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.txt_one, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_two, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_three, "field 'mTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_four, "field 'mTextViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorFragment target = this.target;
    // Throws on a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.mTxtCommercial = null;
    target.mTxTFoodBooth = null;
    // The whole header list reference is dropped at once, rather than each view in it.
    target.mTextViews = null;
  }
}
