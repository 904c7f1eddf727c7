/*
 * Displays the content and formatted time of one notification, which it reads from its fragment
 * arguments. Instances are expected to come from newInstance, because that is where the arguments
 * are set.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.models.Notification;
import com.lorroto.philippinefestival.utils.Util;

public class NotificationViewFragment extends Fragment {
    public static final String NOTIFICATION_EXTRA = "notification_extra";

    @BindView(R.id.txt_content)
    TextView mTxtContent;
    @BindView(R.id.txt_time)
    TextView mTxtTime;

    public NotificationViewFragment() {

    }

    /**
     * Keeping the notification as a Parcelable argument, not a field, lets the framework restore
     * it when the fragment is recreated.
     */
    public static NotificationViewFragment newInstance(@NonNull Notification notification) {
        NotificationViewFragment fragment = new NotificationViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(NOTIFICATION_EXTRA, notification);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // getArguments is null for an instance made with the bare constructor, so this line
        // depends on newInstance having been used. ButterKnife.bind above must run first so that
        // both TextViews are set.
        Notification notification = getArguments().getParcelable(NOTIFICATION_EXTRA);
        mTxtContent.setText(notification.getContent());
        mTxtTime.setText(Util.getFormattedDateAndTime(notification.getTime()));
    }
}
