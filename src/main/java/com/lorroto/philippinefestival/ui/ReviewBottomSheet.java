package com.lorroto.philippinefestival.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorroto.philippinefestival.R;

/**
 * Bottom sheet with the two actions on the user's own review: update it or delete it. A tap
 * closes the sheet, then tells the listener.
 */
public class ReviewBottomSheet extends BottomSheetDialogFragment {

    public interface ReviewBottomSheetListener {
        void onClickUpdate();
        void onClickDelete();
    }

    private ReviewBottomSheetListener mListener;

    public static ReviewBottomSheet newInstance() {
        return new ReviewBottomSheet();
    }

    public void setReviewBottomSheetListener(ReviewBottomSheetListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_review, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.txt_update_review)
    void onClickUpdateReview() {
        dismiss();
        // The listener is not kept when the sheet is recreated, so it may be missing.
        if (mListener != null) mListener.onClickUpdate();
    }

    @OnClick(R.id.txt_delete_review)
    void onClickDeleteReview() {
        dismiss();
        if (mListener != null) mListener.onClickDelete();
    }
}
