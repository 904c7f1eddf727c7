/*
 * A ContextWrapper around the given context that adds no behaviour beyond delegating to it.
 */
package com.lorroto.philippinefestival;

import android.content.Context;
import android.content.ContextWrapper;

public class NotificationHelper extends ContextWrapper {

    public NotificationHelper(Context base) {
        super(base);
    }
}
