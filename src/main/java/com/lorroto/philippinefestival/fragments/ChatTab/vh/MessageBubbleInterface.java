/*
 * Common calls for any chat bubble holder: set the text and time, or reach the bubble container.
 * getTimeTextView may return null.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.view.ViewGroup;
import android.widget.TextView;

public interface MessageBubbleInterface {
    void setContent(String content);
    void setTime(String time);
    TextView getTimeTextView();
    ViewGroup getContainer();
}
