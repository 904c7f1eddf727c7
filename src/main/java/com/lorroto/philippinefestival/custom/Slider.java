/*
 * Draws a horizontal row of dot ImageViews and marks one of them by setting it activated. There
 * are two separate paths. initializeSlider with setSelectedDot builds one dot per item and moves
 * the lit state between them. initializeSliderV2 with setSelectedDotV2 builds at most five dots
 * and shifts them as the position moves. Both paths share mLastActive, so call the initializer of
 * a path before its setter and keep each setter with its own initializer.
 */
package com.lorroto.philippinefestival.custom;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorroto.philippinefestival.R;

public class Slider extends LinearLayout {

    private static final String TAG = "Slider";
    private Context mContext;
    private ImageView[] imageViews;

    public Slider(Context context) {
        super(context);
        init(context, null);
    }

    public Slider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs from both constructors; it centers the dots and stretches the row to the parent's
     * width, and attrs is not read.
     */
    private void init(Context context, AttributeSet attrs)
    {
        mContext = context;
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER);
    }

    public void initializeSlider(int total, int selected)
    {
        mLastActive = selected;
        // One dot per item. A negative total throws NegativeArraySizeException, and dots added by
        // an earlier call stay in the layout because nothing is removed.
        imageViews = new ImageView[total];
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        for (int i = 0; i < imageViews.length; i++)
        {
            imageViews[i] = new ImageView(mContext);
            imageViews[i].setBackground(getResources().getDrawable(R.drawable.dot_slider_background));
            // Exactly one dot starts lit when selected is within 0..total-1, otherwise none is.
            if (i == selected)
                imageViews[i].setActivated(true);
            else
                imageViews[i].setActivated(false);
            addView(imageViews[i], params);
        }
    }

    public void setSelectedDot(int position)
    {
        // Turns off only the previously lit dot by index. It needs initializeSlider first, and a
        // position outside the array throws ArrayIndexOutOfBoundsException.
        imageViews[mLastActive].setActivated(false);
        mLastActive = position;
        imageViews[position].setActivated(true);
    }

    private ImageView[] views;
    private int mTotalItemCount;
    private int mLastActive;
    public void initializeSliderV2(int total, int selected)
    {
        mTotalItemCount = total;
        mLastActive = selected;

        // Caps the dot count at five: total 8 gives five dots, total 3 gives three.
        views = new ImageView[total > 5? 5: total];
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 5, 0);
        for (int i = 0; i < views.length; i++)
        {
            views[i] = new ImageView(mContext);
            views[i].setBackground(getResources().getDrawable(R.drawable.dot_slider_background));
            addView(views[i], params);
        }
        setSelectedDotV2(selected);
    }

    public void setSelectedDotV2(int position)
    {
        // Maps the item position into the dot range. With 8 items, position 6 gives 6 % 5 = 1;
        // with 3 items, position 2 gives 2. A total of 0 makes the divisor zero and throws
        // ArithmeticException.
        int dotIndex = position % (mTotalItemCount <= 5? mTotalItemCount: 5);
        Log.i(TAG, "______________________________________");
        Log.d(TAG, "setSelectedDotV2: last " + mLastActive);
        Log.d(TAG, "setSelectedDotV2: selected " + position);
        Log.d(TAG, "setSelectedDotV2: position " + dotIndex);
        // Only the dot lit below stays lit, whichever dot was lit before.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setActivated(false);
        }
        // The last item always lights the last dot, child 4 when there are five.
        int lastDot = getChildCount() - 1;
        // Checked before direction, so reaching the final item lights the last child without any
        // rotation.
        if (position == mTotalItemCount - 1) {
            getChildAt(lastDot).setActivated(true);
        } else {if (position > mLastActive) {
                // rotate the first dot to the end after a short delay
                getChildAt(lastDot).setActivated(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View mview = getChildAt(0);
                        Slider.this.removeViewAt(0);
                        Slider.this.addView(mview);
                    }
                }, 100);
            } else if (position < mLastActive) {
                // Mirror of the forward case: light the first dot, then after 100 ms move the last
                // dot to the front.
                getChildAt(0).setActivated(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View mview = getChildAt(Slider.this.getChildCount() - 1);
                        Slider.this.removeViewAt(Slider.this.getChildCount() - 1);
                        Slider.this.addView(mview, 0);
                    }
                }, 100);
            } else {
                // Reached only when position equals mLastActive, as on the call from
                // initializeSliderV2.
                getChildAt(dotIndex).setActivated(true);
            }
        }


        // Read by the next call to pick the direction.
        mLastActive = position;
    }
}
