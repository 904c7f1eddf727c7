package com.hrskrs.instadotlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the InstaDotLib library's InstaDotView (not served here): one dot per page in a
 * centred row, the current page's dot larger and in the theme's accent colour, the others smaller and grey.
 */
public class InstaDotView extends View {
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNoOfPages;
    private int mActivePage;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mActivePaint.setColor(a.getColor(0, Color.DKGRAY));
        a.recycle();
        mInactivePaint.setColor(Color.parseColor("#BDBDBD"));
    }

    public void setNoOfPages(int noOfPages) {
        mNoOfPages = noOfPages;
        if (mActivePage >= noOfPages) {
            mActivePage = 0;
        }
        invalidate();
    }

    /** Marks page as the current one; a position outside the pages (such as -1) is ignored. */
    public void onPageChange(int page) {
        if (page >= 0 && page < mNoOfPages && page != mActivePage) {
            mActivePage = page;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNoOfPages <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        // Each dot gets 14 dp, or less when the row would not fit.
        float step = Math.min(14 * density, (getWidth() - 2 * radius) / Math.max(1, mNoOfPages));
        float startX = (getWidth() - step * (mNoOfPages - 1)) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mNoOfPages; i++) {
            boolean active = i == mActivePage;
            canvas.drawCircle(startX + i * step, centerY, active ? radius * 1.4f : radius,
                    active ? mActivePaint : mInactivePaint);
        }
    }
}
