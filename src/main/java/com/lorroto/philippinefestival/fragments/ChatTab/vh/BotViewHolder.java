/*
 * Holds the views of one bot chat bubble: the text, the time, a round avatar, a nested option list
 * and the bubble container. The constructor binds all of them through ButterKnife. After that, an
 * adapter can fill the text and time or reach the container through MessageBubbleInterface without
 * knowing the concrete holder. setBotAvatar loads the avatar with Glide, crops it with
 * CircleImageTransform and shows a placeholder while loading.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.content.Context;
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
import com.lorroto.philippinefestival.utils.Util;

public class BotViewHolder extends RecyclerView.ViewHolder implements MessageBubbleInterface {
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_time)
    TextView mTxtTime;
    @BindView(R.id.img_dp)
    ImageView mImgDp;
    @BindView(R.id.option_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.lnr_bubble_container)
    LinearLayout mContainer;


    public BotViewHolder(View itemView) {
        super(itemView);
        // This must run before any setter, because every field stays null until the binding fills
        // it.
        ButterKnife.bind(this, itemView);
    }

    public void setBotAvatar(Context context, String url) {
        Glide.with(context)
                .load(url)
                .transform(new CircleImageTransform(context))
                .placeholder(Util.getPlaceholder(context))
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

    /**
     * Plugs any adapter into the nested option list. The type parameter only limits it to a
     * RecyclerView.Adapter.
     */
    public <Adapter extends RecyclerView.Adapter> void setOptionAdapter(Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Returns null instead of mTxtTime, so callers that use the interface must handle a missing
     * time view for bot bubbles.
     */
    @Override
    public TextView getTimeTextView() {
        return null;
    }
}
