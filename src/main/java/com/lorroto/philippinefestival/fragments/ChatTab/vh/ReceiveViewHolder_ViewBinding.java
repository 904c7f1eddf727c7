/*
 * Binds a ReceiveViewHolder to its layout. Each field gets the view found by id under the source
 * view, and the lookup fails if a view is missing or has the wrong type. unbind later nulls those
 * fields so the holder stops referencing the views.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class ReceiveViewHolder_ViewBinding implements Unbinder {
  private ReceiveViewHolder target;

  @UiThread
  public ReceiveViewHolder_ViewBinding(ReceiveViewHolder target, View source) {
    this.target = target;

    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mImgDp = Utils.findRequiredViewAsType(source, R.id.img_dp, "field 'mImgDp'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.lnr_bubble_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveViewHolder target = this.target;
    // Only the first unbind succeeds. Clearing this.target marks the binding as used, so a repeat
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtTime = null;
    target.mImgDp = null;
    target.mContainer = null;
  }
}
