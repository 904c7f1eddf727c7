/*
 * Puts the three row views of a bank list item into a ViewHolder's fields and later releases them.
 * The constructor finds each view by its id in the row view and stores it. The lookup fails if a
 * view is missing or has the wrong type. unbind clears the fields so the holder no longer
 * references the row views.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class BankTransactionFragment$BankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankTransactionFragment.BankAdapter.ViewHolder target;

  @UiThread
  public BankTransactionFragment$BankAdapter$ViewHolder_ViewBinding(
      BankTransactionFragment.BankAdapter.ViewHolder target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'name'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'account'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankTransactionFragment.BankAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.account = null;
  }
}
