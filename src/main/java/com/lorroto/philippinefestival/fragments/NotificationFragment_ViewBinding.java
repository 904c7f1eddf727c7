/*
 * Assigns NotificationFragment's mRecyclerView from the inflated layout on construction and
 * releases it on unbind. Each instance supports exactly one unbind.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

/**
 * Binds NotificationFragment's list to the recyclerView of its inflated layout, and clears it again on unbind.
 */
public class NotificationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value means the bindings are already gone.
   */
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    // Throws when no view with this id exists or its type is not RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
