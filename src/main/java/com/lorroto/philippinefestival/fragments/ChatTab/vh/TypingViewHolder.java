/*
 * Shows one line saying that the given name is typing, using a single TextView bound through
 * ButterKnife.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.R;

public class TypingViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txt_full_name)
    TextView mTxtName;

    public TypingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setTypingName(String name) {
        // A null name becomes "null is typing" through string concatenation.
        mTxtName.setText(name + " is typing");
    }
}
