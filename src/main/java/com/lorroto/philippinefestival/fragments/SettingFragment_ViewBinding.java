/*
 * Fills SettingFragment's two notification switches and two link rows from its inflated layout and
 * clears them again in unbind. If any view is missing or has the wrong type, the constructor
 * throws.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.mSwitchEmailNotif = Utils.findRequiredViewAsType(source, R.id.switch_email_notif, "field 'mSwitchEmailNotif'", Switch.class);
    target.mSwitchPushNotif = Utils.findRequiredViewAsType(source, R.id.switch_push_notif, "field 'mSwitchPushNotif'", Switch.class);
    target.mLnrPolicy = Utils.findRequiredViewAsType(source, R.id.lnr_policy, "field 'mLnrPolicy'", LinearLayout.class);
    target.mLnrCondition = Utils.findRequiredViewAsType(source, R.id.lnr_condition, "field 'mLnrCondition'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // unbind works only once: it nulls target first, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mSwitchEmailNotif = null;
    target.mSwitchPushNotif = null;
    target.mLnrPolicy = null;
    target.mLnrCondition = null;
  }
}
