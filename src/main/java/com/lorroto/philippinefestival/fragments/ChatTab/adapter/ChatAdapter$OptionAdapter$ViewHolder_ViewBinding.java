/*
 * Binds the option row holder's detail field to the txt_detail TextView found in the given view,
 * and unbind clears that field again. unbind may run only once per binding; a second call throws
 * because the target reference has already been dropped.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class ChatAdapter$OptionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.OptionAdapter.ViewHolder target;

  @UiThread
  public ChatAdapter$OptionAdapter$ViewHolder_ViewBinding(ChatAdapter.OptionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.detail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.OptionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail = null;
  }
}
