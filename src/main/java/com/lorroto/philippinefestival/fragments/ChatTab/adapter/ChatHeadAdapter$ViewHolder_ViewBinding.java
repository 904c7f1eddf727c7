/*
 * Binds the four views of a chat head row into ChatHeadAdapter.ViewHolder fields by id, and unbind
 * later nulls them. Each lookup fails when its view is missing or of another type, with the quoted
 * field name in the message.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorroto.philippinefestival.R;

public class ChatHeadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatHeadAdapter.ViewHolder target;

  @UiThread
  public ChatHeadAdapter$ViewHolder_ViewBinding(ChatHeadAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgDp = Utils.findRequiredViewAsType(source, R.id.img_dp, "field 'mImgDp'", RoundedImageView.class);
    target.mTxtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'mTxtUsername'", TextView.class);
    target.mFrmBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mFrmBadge'", FrameLayout.class);
    target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'mTxtCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatHeadAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDp = null;
    target.mTxtUsername = null;
    target.mFrmBadge = null;
    target.mTxtCount = null;
  }
}
