/*
 * Binds a SendViewHolder to its layout by finding the content, time and container views by id
 * under the source view and storing them in the holder. The lookup fails if a view is missing or
 * of another type. unbind nulls the same three fields, and it may run only once.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class SendViewHolder_ViewBinding implements Unbinder {
  private SendViewHolder target;

  @UiThread
  public SendViewHolder_ViewBinding(SendViewHolder target, View source) {
    this.target = target;

    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.lnr_bubble_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendViewHolder target = this.target;
    // A repeat call finds target already cleared and throws instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtTime = null;
    target.mContainer = null;
  }
}
