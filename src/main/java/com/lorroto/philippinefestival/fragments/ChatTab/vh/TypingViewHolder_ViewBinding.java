/*
 * Binds a TypingViewHolder's name TextView by finding it by id and checking its type. unbind
 * clears it again.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class TypingViewHolder_ViewBinding implements Unbinder {
  private TypingViewHolder target;

  @UiThread
  public TypingViewHolder_ViewBinding(TypingViewHolder target, View source) {
    this.target = target;

    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_full_name, "field 'mTxtName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypingViewHolder target = this.target;
    // Only one unbind is allowed, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtName = null;
  }
}
