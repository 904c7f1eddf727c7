package com.lorroto.philippinefestival.utils;

import android.content.res.Resources;

/**
 * Size helpers for views built without a Context at hand.
 */
public class ViewUtil {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
