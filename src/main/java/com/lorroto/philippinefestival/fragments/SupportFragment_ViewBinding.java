/*
 * Assigns SupportFragment's three button fields from the inflated view and sets them back to null
 * on unbind. ButterKnife.bind in SupportFragment builds this class.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  @UiThread
  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not a Button, and the
    // message names the field.
    target.mBtnPayPall = Utils.findRequiredViewAsType(source, R.id.btn_paypall, "field 'mBtnPayPall'", Button.class);
    target.mBtnBank = Utils.findRequiredViewAsType(source, R.id.btn_bank, "field 'mBtnBank'", Button.class);
    target.mBtnVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'mBtnVerify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPayPall = null;
    target.mBtnBank = null;
    target.mBtnVerify = null;
  }
}
