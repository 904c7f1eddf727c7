/*
 * Shows one day's schedule in a vertical list, first from the offline store and then from data
 * pushed in by the parent fragment. The day argument picks which offline query runs once the view
 * exists. Cached rows are shown only if the list is still empty and the query returned at least
 * one row. When the parent implements the listener interface, a tap on the retry layout is
 * forwarded to it.
 */
package com.lorroto.philippinefestival.fragments.ScheduleTab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.ProgramAdapter;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.Schedule;

import java.util.List;

public class ScheduleFragment extends FragmentBaseClass implements OfflineDatabase.OfflineDatabaseListener {

    private static final String TAG = ScheduleFragment.class.getSimpleName();
    /**
     * Argument key holding ProgramFragment.DAY_1 or DAY_2.
     */
    public static final String DAY = "day";

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private ProgramAdapter adapter;

    private OnScheduleFragmentInteractionListener listener;
    public ScheduleFragment() {
        // Required empty public constructor
    }

    public static ScheduleFragment newInstance(String day) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString(DAY, day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.reusable_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new ProgramAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        initLoaderLayout();
        initTapRetryLayout();
        initNotificationLayout();
        initSwipeLayout();

        // Only a parent implementing the interface gets retry taps, and its onTapRetry handles
        // both days at once.
        if (getParentFragment() instanceof OnScheduleFragmentInteractionListener) {
            listener = (OnScheduleFragmentInteractionListener)getParentFragment();
            mTapRetryLayout = view.findViewById(R.id.lnr_tap_retry);
            mTapRetryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTapRetry();
                }
            });
        }

        if (getArguments() != null && getArguments().containsKey(DAY)) {
            // Any value other than DAY_1 runs the DAY_2 query; the day string itself is the query
            // action.
            if (getArguments().getString(DAY, null).equals(ProgramFragment.DAY_1)) {
                OfflineDatabase database = new OfflineDatabase();
                database.executeQuery(getContext(), ProgramFragment.DAY_1, this);
            }
            else {
                OfflineDatabase database = new OfflineDatabase();
                database.executeQuery(getContext(), ProgramFragment.DAY_2, this);
            }
        }
    }

    @Override
    public <T> void onDatabaseResponse(T result, String action) {
        if(result instanceof List<?>){
            // Skips cached rows once the list has data, so a cache read finishing after
            // setScheduleData does not replace the fresh schedule.
            if(adapter.getItemCount() > 0)
                return;

            List<Schedule> list = (List<Schedule>)result;
            // An empty cache leaves the loader visible until the parent pushes data or reports
            // failure.
            if(list.size() > 0){
                showLoaderLayout(false);
                adapter.setData(list);
            }
        }
    }

    /**
     * Needs onViewCreated to have run, since the adapter is created there. An empty list shows the
     * notification layout, and the loader is hidden in both cases.
     */
    public void setScheduleData(List<Schedule> scheduleList) {
        adapter.setData(scheduleList);
        if (scheduleList.size() == 0) {
            showNotificationLayout("Not yet updated");
        }
        showLoaderLayout(false);
    }

    /**
     * Implemented by ProgramFragment, which retries its request and hides tap-retry on both day
     * pages.
     */
    public interface OnScheduleFragmentInteractionListener {
        void onTapRetry();
    }

}
