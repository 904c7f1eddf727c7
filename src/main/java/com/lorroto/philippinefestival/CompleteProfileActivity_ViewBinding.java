/*
 * Connects CompleteProfileActivity's annotated fields and click methods to its views, and undoes
 * this on unbind. The constructor looks up each view by id under the source view, assigns the
 * fields, and attaches debouncing click listeners that call onClickDisplayPhoto,
 * clickSubmitCompleteProfile and onClickAddPhoto. The clickable views are kept here so unbind can
 * detach their listeners.
 */
package com.lorroto.philippinefestival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompleteProfileActivity_ViewBinding implements Unbinder {
  private CompleteProfileActivity target;

  private View imgDpView;
  private View btnSubmitView;
  private View addPhotoView;

  @UiThread
  public CompleteProfileActivity_ViewBinding(CompleteProfileActivity target) {
    // With no source given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteProfileActivity_ViewBinding(final CompleteProfileActivity target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view is the wrong type, naming the
    // field in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_dp, "field 'mProfileImage' and method 'onClickDisplayPhoto'");
    target.mProfileImage = Utils.castView(view, R.id.img_dp, "field 'mProfileImage'", ImageView.class);
    imgDpView = view;
    // A debouncing listener ignores a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisplayPhoto();
      }
    });
    target.mTxtFirstName = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'mTxtFirstName'", TextView.class);
    target.mTxtLastName = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'mTxtLastName'", TextView.class);
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'mTxtEmail'", TextView.class);
    target.mTxtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'mTxtMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'clickSubmitCompleteProfile'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmitCompleteProfile();
      }
    });
    // The addPhoto view has no field on the activity; it is kept here only so its listener can be
    // cleared.
    view = Utils.findRequiredView(source, R.id.addPhoto, "method 'onClickAddPhoto'");
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteProfileActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mProfileImage = null;
    target.mTxtFirstName = null;
    target.mTxtLastName = null;
    target.mTxtEmail = null;
    target.mTxtMobile = null;
    target.mBtnSubmit = null;

    // Clearing the listeners stops the views from holding the activity through their handlers.
    imgDpView.setOnClickListener(null);
    imgDpView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
  }
}
