/*
 * Lifts its child when a Snackbar appears in the same CoordinatorLayout, so the bar does not cover
 * the child.
 */
package com.lorroto.philippinefestival.custom;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // A 48px bar at translation 0 gives -48, raising the child by the bar's height. As the bar
        // slides down, the value rises toward 0, and min keeps the child from moving below its
        // resting place.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}
