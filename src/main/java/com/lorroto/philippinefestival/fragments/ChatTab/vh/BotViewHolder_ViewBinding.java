/*
 * Connects a BotViewHolder to its layout. The constructor finds each view by id under the source
 * view, checks its type and stores it in the matching holder field. unbind later sets those fields
 * back to null. The binding keeps the holder from construction until the first unbind call.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class BotViewHolder_ViewBinding implements Unbinder {
  private BotViewHolder target;

  @UiThread
  public BotViewHolder_ViewBinding(BotViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the field if the id is missing or the
    // view has a different type.
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mImgDp = Utils.findRequiredViewAsType(source, R.id.img_dp, "field 'mImgDp'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.option_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.lnr_bubble_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BotViewHolder target = this.target;
    // A second unbind finds target already null and throws. Nulling this.target before clearing
    // the fields is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtTime = null;
    target.mImgDp = null;
    target.mRecyclerView = null;
    target.mContainer = null;
  }
}
