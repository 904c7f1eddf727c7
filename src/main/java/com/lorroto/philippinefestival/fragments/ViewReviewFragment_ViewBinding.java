/*
 * Fills ViewReviewFragment's three text views and its card view from the inflated layout, and sets
 * them back to null on unbind.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class ViewReviewFragment_ViewBinding implements Unbinder {

    private ViewReviewFragment target;

    @UiThread
    public ViewReviewFragment_ViewBinding(ViewReviewFragment target, View source) {
        this.target = target;

        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'mTxtContent'", TextView.class);
        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
        // The card view is bound along with the text fields. Each lookup throws if the id is
        // missing or the view is of another type.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewReviewFragment target = this.target;
        // The first unbind clears target, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mTxtContent = null;
        target.mTxtName = null;
        target.mCardView = null;
    }
}
