/*
 * Binds BlankFragment's join button by its id and clears it again. The lookup fails if the layout
 * has no btn_join_now Button. Calling unbind a second time throws IllegalStateException.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class BlankFragment_ViewBinding implements Unbinder {
  private BlankFragment target;

  @UiThread
  public BlankFragment_ViewBinding(BlankFragment target, View source) {
    this.target = target;

    target.mBtnJoin = Utils.findRequiredViewAsType(source, R.id.btn_join_now, "field 'mBtnJoin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's reference to the button view after unbind.
    target.mBtnJoin = null;
  }
}
