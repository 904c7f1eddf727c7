/*
 * Connects a preview page holder's photo, name, detail, play-icon and video-player fields to the
 * matching views inside the row's view. unbind clears those fields again. Only the two-argument
 * constructor exists, so the caller must supply the row view as the search root. No listeners are
 * attached, so unbind just nulls the fields. A second unbind throws because the target is cleared
 * on the first.
 */
package com.lorroto.philippinefestival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class PreviewActivity$PreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PreviewActivity.PreviewAdapter.ViewHolder target;

  @UiThread
  public PreviewActivity$PreviewAdapter$ViewHolder_ViewBinding(PreviewActivity.PreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mImgPhoto'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
    target.mTxtDetail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'mTxtDetail'", TextView.class);
    target.mImgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'mImgPlay'", ImageView.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'player'", SimpleExoPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewActivity.PreviewAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so the guard catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPhoto = null;
    target.mTxtName = null;
    target.mTxtDetail = null;
    target.mImgPlay = null;
    target.player = null;
  }
}
