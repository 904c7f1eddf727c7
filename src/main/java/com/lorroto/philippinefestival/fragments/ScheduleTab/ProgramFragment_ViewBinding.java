/*
 * Assigns ProgramFragment's segment tab bar and view pager from the inflated layout, then releases
 * both on unbind. Both views are required, so the constructor fails if either is missing.
 */
package com.lorroto.philippinefestival.fragments.ScheduleTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.lorroto.philippinefestival.R;

/**
 * Binds ProgramFragment's day tabs and day pager to its inflated layout, and clears them again on
 * unbind.
 */
public class ProgramFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private ProgramFragment target;

  @UiThread
  public ProgramFragment_ViewBinding(ProgramFragment target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a SegmentTabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
    // Same check for the pager; both fields are set before the fragment uses them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramFragment target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
  }
}
