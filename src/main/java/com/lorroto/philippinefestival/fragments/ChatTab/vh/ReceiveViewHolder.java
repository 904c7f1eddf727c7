/*
 * Holds the views of a received chat bubble: the text, the time, a round avatar and the bubble
 * container, all bound by ButterKnife in the constructor. setAvatar takes its Glide context from
 * the avatar view itself, so a caller passes only the url. Unlike the bot holder, it sets no
 * placeholder while the image loads.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.glide.CircleImageTransform;

public class ReceiveViewHolder extends RecyclerView.ViewHolder implements MessageBubbleInterface {
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_time)
    TextView mTxtTime;
    @BindView(R.id.img_dp)
    ImageView mImgDp;
    @BindView(R.id.lnr_bubble_container)
    LinearLayout mContainer;

    public ReceiveViewHolder(View itemView) {
        super(itemView);
        // Every field is null until this bind completes, so no setter may run earlier.
        ButterKnife.bind(this, itemView);
    }

    public void setAvatar(String url) {
        Glide.with(mImgDp.getContext())
                .load(url)
                .transform(new CircleImageTransform(mImgDp.getContext()))
                .into(mImgDp);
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
    public ViewGroup getContainer() {
        return mContainer;
    }
    @Override
    public TextView getTimeTextView() {
        // Returns null, so callers that use the interface must be ready for a missing time view on
        // received bubbles.
        return null;
    }
}
