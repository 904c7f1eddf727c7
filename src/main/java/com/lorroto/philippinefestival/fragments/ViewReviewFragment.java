/*
 * Shows one Review's title, content and author name. newInstance stores the review in the
 * arguments, and onCreate reads it back and postpones the enter transition. onViewCreated fills
 * the views and then starts the transition, so the text is already in place when it runs.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.models.Review;

public class ViewReviewFragment extends FragmentBaseClass {

    public static final String REVIEW = "review";
    private Review mReview;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_name)
    TextView mTxtName;
    @BindView(R.id.card_view)
    CardView mCardView;

    public ViewReviewFragment() {
    }

    public static ViewReviewFragment newInstance(Review review) {
        ViewReviewFragment fragment = new ViewReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(REVIEW, review);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a REVIEW argument, the method returns before reading the review or postponing
        // the transition.
        if (getArguments() == null || !getArguments().containsKey(REVIEW)) return;
        mReview = getArguments().getParcelable(REVIEW);
        postponeEnterTransition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_review, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mTxtTitle.setText(mReview.getTitle());
        // Four tab characters indent the first line of the content.
        mTxtContent.setText("\t\t\t\t" + mReview.getContent());
        mTxtName.setText(mReview.getName());
        startPostponedEnterTransition();
    }
}
