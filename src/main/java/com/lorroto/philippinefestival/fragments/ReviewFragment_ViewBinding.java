/*
 * Wires ReviewFragment's view fields to the views of an inflated layout and releases them later.
 * The constructor looks up each view by id in source and stores it on the target. unbind nulls
 * every one of those fields and the held target, so it can run only once per binding object.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class ReviewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks this binding as
   * cleared.
   */
  private ReviewFragment target;

  @UiThread
  public ReviewFragment_ViewBinding(ReviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpg, "field 'mViewPager'", ViewPager.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", EditText.class);
    target.mTxtDetail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'mTxtDetail'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mImgEditIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgEditIcon'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mImgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'mImgCancel'", ImageView.class);
    target.mLnrGuest = Utils.findRequiredViewAsType(source, R.id.lnr_guest, "field 'mLnrGuest'", LinearLayout.class);
    target.mBtnJoinNow = Utils.findRequiredViewAsType(source, R.id.btn_join_now, "field 'mBtnJoinNow'", Button.class);
    target.mLnrPanel = Utils.findRequiredViewAsType(source, R.id.lnr_panel, "field 'mLnrPanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewFragment target = this.target;
    // A second unbind call ends here, because the first call already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTxtTitle = null;
    target.mTxtDetail = null;
    target.mBtnSubmit = null;
    target.mImgEditIcon = null;
    target.mScrollView = null;
    target.mImgCancel = null;
    target.mLnrGuest = null;
    target.mBtnJoinNow = null;
    target.mLnrPanel = null;
  }
}
