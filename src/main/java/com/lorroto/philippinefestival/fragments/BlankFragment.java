/*
 * Shows a screen whose only control is a join button that opens the login activity. onViewCreated
 * binds the button through ButterKnife and attaches the click listener. newInstance sets no
 * arguments.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.NavigationClass;
import com.lorroto.philippinefestival.R;

public class BlankFragment extends FragmentBaseClass {

    @BindView(R.id.btn_join_now) Button mBtnJoin;

    public static BlankFragment newInstance() {
        return new BlankFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The listener must be attached after binding, because mBtnJoin is null before
        // ButterKnife.bind runs.
        mBtnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time, when the fragment is expected to be
                // attached, and navigation is passed to NavigationClass.
                NavigationClass.startLoginActivity(getActivity());
            }
        });
    }
}
