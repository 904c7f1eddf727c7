/*
 * Builds a row of equal-width text segments inside a rounded outline in the accent colour. Tapping
 * a segment that is not selected fills it and reports onTabSelect; tapping the selected segment
 * reports onTabReselect.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Stand-in for the FlycoTabLayout library's SegmentTabLayout (not served here): a rounded outline
 * split into text segments, the selected one filled with the theme's accent colour. A tap selects
 * the segment and calls onTabSelect, or onTabReselect when it is already selected; setCurrentTab
 * selects without calling back.
 */
public class SegmentTabLayout extends LinearLayout {
    private final int mAccentColor;
    private String[] mTitles = new String[0];
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mAccentColor = a.getColor(0, Color.parseColor("#3F51B5"));
        a.recycle();
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(dp(4));
        outline.setStroke(dp(1), mAccentColor);
        setBackground(outline);
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    public void setTabData(String[] titles) {
        // In this stub, null titles throw a NullPointerException and an empty array simply leaves
        // no segments, whereas the library's setTabData throws IllegalStateException for either.
        mTitles = titles;
        removeAllViews();
        if (mCurrentTab >= mTitles.length) {
            mCurrentTab = 0;
        }
        for (int i = 0; i < mTitles.length; i++) {
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(mTitles[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            segment.setSingleLine(true);
            segment.setMinWidth(dp(72));
            segment.setPadding(dp(8), dp(6), dp(8), dp(6));
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab == position) {
                        if (mListener != null) mListener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            segment.setTextColor(selected ? Color.WHITE : mAccentColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setCornerRadius(dp(3));
                fill.setColor(mAccentColor);
                segment.setBackground(fill);
            } else {
                segment.setBackground(null);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
