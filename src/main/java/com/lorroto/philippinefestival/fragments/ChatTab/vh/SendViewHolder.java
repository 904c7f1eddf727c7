/*
 * Holds the views of a sent chat bubble, bound by ButterKnife in the constructor: the text, the
 * time and the container, with no avatar. Of the bubble holders here, it is the one whose
 * getTimeTextView returns its real time view, so callers can change that view directly.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.R;

public class SendViewHolder extends RecyclerView.ViewHolder implements MessageBubbleInterface {
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_time)
    TextView mTxtTime;
    @BindView(R.id.lnr_bubble_container)
    LinearLayout mContainer;

    public SendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setContent(String content) {
        mTxtContent.setText(content);
    }

    @Override
    public void setTime(String time) {
        mTxtTime.setText(time);
    }

    @Override
    public TextView getTimeTextView() {
        // Returns the same view that setTime writes to.
        return mTxtTime;
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }
}
