/*
 * Connects the detail fragment's two TextView fields to views in its layout and later clears them.
 * The constructor looks up each id in source and throws if the view is missing or has the wrong
 * type; unbind releases the references once.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class NotificationViewFragment_ViewBinding implements Unbinder {
  private NotificationViewFragment target;

  @UiThread
  public NotificationViewFragment_ViewBinding(NotificationViewFragment target, View source) {
    this.target = target;

    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationViewFragment target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtTime = null;
  }
}
