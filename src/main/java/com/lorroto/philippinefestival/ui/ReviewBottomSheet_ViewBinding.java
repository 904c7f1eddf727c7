/*
 * Looks up both required rows in the inflated sheet and attaches click listeners that call the
 * target's handlers. It keeps references to both views so unbind can detach them and drop the
 * target.
 */
package com.lorroto.philippinefestival.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

/**
 * Wires ReviewBottomSheet's update and delete rows to its click methods. unbind removes both
 * listeners.
 */
public class ReviewBottomSheet_ViewBinding implements Unbinder {
  private ReviewBottomSheet target;

  private View viewUpdate;

  private View viewDelete;

  @UiThread
  public ReviewBottomSheet_ViewBinding(final ReviewBottomSheet target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the view is absent; the text names the handler in that error
    // message.
    view = Utils.findRequiredView(source, R.id.txt_update_review, "method 'onClickUpdateReview'");
    viewUpdate = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before forwarding to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_delete_review, "method 'onClickDeleteReview'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteReview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
