/*
 * Finds the verify button, PIN field, resend text and destination text in a VerificationActivity
 * and stores them in its fields, failing if any is missing. The button and the resend text also
 * get debounced click listeners that call verifyLogin and requestVerificationCode. unbind clears
 * the fields and detaches those listeners, and can run only once.
 */
package com.lorroto.philippinefestival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.custom.PinTextView;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * These listener views are kept apart from the target's fields so that unbind can remove their
   * listeners after the target reference is dropped.
   */
  private View btnVerifyView;
  private View txtResendView;

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnVerify' and method 'verifyLogin'");
    target.mBtnVerify = Utils.castView(view, R.id.btn_verify, "field 'mBtnVerify'", Button.class);
    btnVerifyView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call verifyLogin
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.verifyLogin();
      }
    });
    target.mPinTextView = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'mPinTextView'", PinTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_resend, "field 'mTxtResend' and method 'requestVerificationCode'");
    target.mTxtResend = Utils.castView(view, R.id.txt_resend, "field 'mTxtResend'", TextView.class);
    txtResendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.requestVerificationCode();
      }
    });
    target.mTxtSendTo = Utils.findRequiredViewAsType(source, R.id.txt_send_verification, "field 'mTxtSendTo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnVerify = null;
    target.mPinTextView = null;
    target.mTxtResend = null;
    target.mTxtSendTo = null;

    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
    txtResendView.setOnClickListener(null);
    txtResendView = null;
  }
}
