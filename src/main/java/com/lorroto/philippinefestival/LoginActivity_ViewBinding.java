/*
 * Connects LoginActivity's view fields to the views found under a root view and attaches click
 * handlers to the submit and guest buttons. unbind undoes all of it. The constructor looks up each
 * required view by id, casts it, and stores it directly into the activity's fields. The two button
 * views are also kept in this object so that unbind can remove their listeners. unbind may run
 * only once: the target reference is cleared on the first call, so a second call throws.
 */
package com.lorroto.philippinefestival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  private LoginActivity target;

  /**
   * Keeps the submit button's view so unbind can detach the click listener set on it.
   */
  private View view2131296513;

  /**
   * Keeps the guest button's view for the same reason.
   */
  private View view2131296492;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtTermAndPolicy = Utils.findRequiredViewAsType(source, R.id.txt_terms_and_policy, "field 'mTxtTermAndPolicy'", TextView.class);
    target.mTxtSwitchLogin = Utils.findRequiredViewAsType(source, R.id.txt_switch_login, "field 'mTxtSwitchLogin'", TextView.class);
    // The view is fetched untyped first so the same reference can be cast into the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickLoginUser'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view2131296513 = view;
    // The debouncing listener filters rapid repeat taps before calling onClickLoginUser on the
    // captured activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginUser();
      }
    });
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'mTxtEmail'", EditText.class);
    target.mTxtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'mTxtMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_guest, "field 'mBtnGuest' and method 'onClickLoginAsGuest'");
    target.mBtnGuest = Utils.castView(view, R.id.btn_guest, "field 'mBtnGuest'", Button.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginAsGuest();
      }
    });
    target.ccp = Utils.findRequiredViewAsType(source, R.id.country_code_picker, "field 'ccp'", CountryCodePicker.class);
    target.mFrmPhone = Utils.findRequiredViewAsType(source, R.id.frm_phone, "field 'mFrmPhone'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, since the activity fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTermAndPolicy = null;
    target.mTxtSwitchLogin = null;
    target.mBtnSubmit = null;
    target.mTxtEmail = null;
    target.mTxtMobile = null;
    target.mBtnGuest = null;
    target.ccp = null;
    target.mFrmPhone = null;

    // Removing the listeners drops the anonymous click handlers, which each hold the activity as a
    // captured final reference.
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
  }
}
