/*
 * Wires ChatMainFragment's chat heads list, message box and send button to its inflated layout,
 * and routes send button clicks to onClickSend. The button is kept in viewSend so that unbind can
 * detach the listener before dropping the field references.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

/**
 * Binds ChatMainFragment's chat heads list and message box, and wires the send button. unbind
 * clears them and removes the click listener.
 */
public class ChatMainFragment_ViewBinding implements Unbinder {
  private ChatMainFragment target;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View viewSend;

  @UiThread
  public ChatMainFragment_ViewBinding(final ChatMainFragment target, View source) {
    this.target = target;

    View view;
    target.mRvChatHeads = Utils.findRequiredViewAsType(source, R.id.rv_chat_heads, "field 'mRvChatHeads'", RecyclerView.class);
    target.mTxtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'mTxtMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onClickSend'");
    viewSend = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // fast double tap does not call onClickSend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvChatHeads = null;
    target.mTxtMessage = null;

    // Detaching the listener stops the button from keeping the fragment reachable through the
    // anonymous listener.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
