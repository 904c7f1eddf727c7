/*
 * Binds ContentFragment's title, subtitle and content TextViews to their ids in the fragment
 * layout and clears them on unbind. Each lookup fails if the view is missing or is not a TextView.
 * unbind may run only once, and afterwards the three fields are null, so the fragment's calls on
 * them such as setText would throw NullPointerException.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class ContentFragment_ViewBinding implements Unbinder {
  private ContentFragment target;

  @UiThread
  public ContentFragment_ViewBinding(ContentFragment target, View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_sub_title, "field 'mTxtSubTitle'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtSubTitle = null;
    target.mTxtContent = null;
  }
}
