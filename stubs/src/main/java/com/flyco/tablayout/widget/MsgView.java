/*
 * Shows white text on a red rounded shape. The two setters repaint the shape's fill, or its
 * stroke, which is about one dp wide.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the FlycoTabLayout library's MsgView (not served here): the round badge a tab shows
 * its count in, with a fill and a stroke colour.
 */
public class MsgView extends TextView {
    private final GradientDrawable mShape = new GradientDrawable();
    private int mStrokeColor = Color.TRANSPARENT;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mShape.setCornerRadius(9 * density);
        mShape.setColor(Color.RED);
        setBackground(mShape);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        mShape.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mShape.setStroke((int) getResources().getDisplayMetrics().density, mStrokeColor);
        invalidate();
    }
}
