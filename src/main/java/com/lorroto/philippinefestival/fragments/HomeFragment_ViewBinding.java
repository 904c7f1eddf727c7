/*
 * Connects HomeFragment's annotated view fields to the views of its layout and later releases
 * them. The constructor looks up each id in the given root view, checks its type and assigns it,
 * grouping the left and right arrow buttons of each carousel into lists. unbind sets the same
 * fields to null, once.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.custom.CountDownView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The target is non-null from construction until unbind, which uses the null to detect a second
   * call.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'mCountDownView'", CountDownView.class);
    target.mVpgAnnouncement = Utils.findRequiredViewAsType(source, R.id.vpg_announcement, "field 'mVpgAnnouncement'", ViewPager.class);
    target.mVpgPerformer = Utils.findRequiredViewAsType(source, R.id.vpg_performer, "field 'mVpgPerformer'", ViewPager.class);
    target.mVpgSponsor = Utils.findRequiredViewAsType(source, R.id.vpg_sponsor, "field 'mVpgSponsor'", ViewPager.class);
    target.mLnrTimerContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLnrTimerContainer'", LinearLayout.class);
    // List order follows the arguments, with the left button first and the right button second.
    target.mAnnounceButtonList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_announce_left, "field 'mAnnounceButtonList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_announce_right, "field 'mAnnounceButtonList'", ImageButton.class));
    target.mPerformerButtonList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_performer_left, "field 'mPerformerButtonList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_performer_right, "field 'mPerformerButtonList'", ImageButton.class));
    target.mSponsorButtonList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_sponsor_left, "field 'mSponsorButtonList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_sponsor_right, "field 'mSponsorButtonList'", ImageButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mCountDownView = null;
    target.mVpgAnnouncement = null;
    target.mVpgPerformer = null;
    target.mVpgSponsor = null;
    target.mLnrTimerContainer = null;
    target.mAnnounceButtonList = null;
    target.mPerformerButtonList = null;
    target.mSponsorButtonList = null;
  }
}
