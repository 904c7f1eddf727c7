/*
 * Fills CountDownView's textViews list with four TextViews found by ID in the source view, in the
 * day, hour, minute and second order the countdown relies on. CountDownView.init binds with its
 * inflated layout as the source, and the one-argument constructor searches the target itself. A
 * missing or mistyped ID makes the lookup fail. unbind clears the list and works once; a second
 * call throws IllegalStateException.
 */
package com.lorroto.philippinefestival.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class CountDownView_ViewBinding implements Unbinder {
    private CountDownView target;

    @UiThread
    public CountDownView_ViewBinding(CountDownView target) {
        this(target, target);
    }

    @UiThread
    public CountDownView_ViewBinding(CountDownView target, View source) {
        this.target = target;

        target.textViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.txt_day, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_min, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_second, "field 'textViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        CountDownView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViews = null;
    }
}
