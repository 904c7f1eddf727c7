/*
 * Hosts the programme schedule as two day pages in a ViewPager, which is kept in step with a
 * segmented tab bar in both directions. One authenticated contents request supplies both days: the
 * first entry of the response goes to the day-one page, every later entry goes to the day-two
 * page, and the result replaces the offline copy. Offline row counts decide whether the day pages
 * show a loader before the request and a tap-to-retry layout after a failure. The day fragments
 * are held in fields filled by the pager adapter and are driven through their loader, tap and data
 * methods.
 */
package com.lorroto.philippinefestival.fragments.ScheduleTab;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.GsonBuilder;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.Schedule;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramFragment extends FragmentBaseClass implements ScheduleFragment.OnScheduleFragmentInteractionListener {

    private static final String TAG = ProgramFragment.class.getSimpleName();

    /**
     * Passed to ScheduleFragment as its day argument, and also used there as the offline query
     * action.
     */
    public static final String DAY_1 = "Day 1";
    public static final String DAY_2 = "Day 2";

    @BindView(R.id.tab_layout) SegmentTabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;

    /**
     * Both stay null until the pager adapter creates or restores the pages; showLoader and
     * showTapRetry check for this.
     */
    private ScheduleFragment mFragmentDayOne;
    private ScheduleFragment mFragmentDayTwo;

    /**
     * Tab labels; the array length also sets the pager's page count.
     */
    private String[] mTitle = new String[]{"SEPT 08", "SEPT 09"};
    /**
     * Non-null once the request has been sent, so onInitialize sends it only once.
     */
    private Map map;

    public ProgramFragment() {
        // Required empty public constructor
    }

    public static ProgramFragment newInstance() {
        ProgramFragment fragment = new ProgramFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        tabLayout.setTabData(mTitle);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The page listener below sets the tab back on page change, so a swipe and a tap
                // both end with tab and page matching.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The child fragment manager makes the day pages belong to this fragment.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onInitialize() {
        if (map != null)
            return;

        map = new HashMap();
        map.put("action", "contents");
        map.put("type", "programme");

        createAuthRequest(map);
    }

    @Override
    public void onRequestBegin() {
        // The loader shows only when the cache is empty; with cached rows it is hidden and those
        // rows stay visible while the request runs.
        OfflineDatabase database = new OfflineDatabase();
        database.executeQuery(getContext(), "count_save_sched", new OfflineDatabase.SingleResultCallback() {
            @Override
            public <T> void onResult(T result) {
                int total = (int)result;
                showLoader(total == 0);
            }
        });
    }

    @Override
    public void onAPIResponse(final JSONObject data, Map params, String requestName) {
        super.onAPIResponse(data, params, requestName);
        // Final so that the inner callbacks can fill them and later save them.
        final List<Schedule> day1List = new ArrayList<>();
        final List<Schedule> day2List = new ArrayList<>();

        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                JSONArray array = getJSONArrayFromData(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONArray scheduleJsonArray = array.getJSONObject(i).getJSONArray("schedule");
                    String content = array.getJSONObject(i).getString("content");
                    for (int j = 0; j < scheduleJsonArray.length(); j++) {
                        JSONObject temp = scheduleJsonArray.getJSONObject(j);
                        // Each schedule object is given its group's "content" value before Gson
                        // parsing, so every Schedule carries it.
                        temp.put("content", content);
                        // For a response of three groups, group 0 fills day1List and groups 1 and
                        // 2 both go to day2List.
                        if (i == 0) {
                            Schedule schedule = new GsonBuilder().create().fromJson(temp.toString(), Schedule.class);
                            day1List.add(schedule);
                        }
                        else {
                            Schedule schedule = new GsonBuilder().create().fromJson(temp.toString(), Schedule.class);
                            day2List.add(schedule);
                        }
                    }
                }

                // Both day fragments are set by ViewPagerAdapter.instantiateItem. They must exist
                // before a response arrives here.
                mFragmentDayOne.setScheduleData(day1List);
                mFragmentDayTwo.setScheduleData(day2List);

                // The old cache is deleted first, and both saves run inside the delete callback,
                // so they start only after the delete reports back.
                OfflineDatabase database = new OfflineDatabase();
                database.executeQuery(getActivity(), "delete_save_sched", new OfflineDatabase.SingleResultCallback() {
                    @Override
                    public <T> void onResult(T result) {
                        OfflineDatabase database = new OfflineDatabase();
                        database.executeQuery(getActivity(), "save_sched1", null, day1List);
                        database = new OfflineDatabase();
                        database.executeQuery(getActivity(), "save_sched2", null, day2List);
                    }
                });
            }

            @Override
            public void onFail(String cause) {
                Util.showToast(cause);
            }
        });

    }

    @Override
    public void onRequestFail(String errorMessage, Map params, String requestName) {
        OfflineDatabase database = new OfflineDatabase();
        // With no cached rows both pages show tap-retry; otherwise the cached rows stay, the
        // loader is hidden and a toast reports the failed refresh.
        database.executeQuery(getActivity(), "count_save_sched", new OfflineDatabase.SingleResultCallback() {
            @Override
            public <T> void onResult(T result) {
                int total = (int)result;
                if(total == 0)
                    showTapRetry(true);
                else {
                    showLoader(false);
                    Util.showToast(getString(R.string.err_refresh_content));
                }
            }
        });
    }

    /**
     * If the pages are not assigned yet, the call waits for the next global layout of this
     * fragment's view and then removes its listener after one run.
     */
    private void showLoader(final boolean show) {
        if (mFragmentDayOne != null && mFragmentDayTwo != null) {
            mFragmentDayOne.showLoaderLayout(show);
            mFragmentDayTwo.showLoaderLayout(show);
        }
        else {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mFragmentDayOne.showLoaderLayout(show);
                    mFragmentDayTwo.showLoaderLayout(show);
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Same deferral as showLoader, applied to the tap-retry layout.
     */
    private void showTapRetry(final boolean show) {
        if (mFragmentDayOne != null && mFragmentDayTwo != null) {
            mFragmentDayOne.showTapLayout(show);
            mFragmentDayTwo.showTapLayout(show);
        }
        else {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mFragmentDayOne.showTapLayout(show);
                    mFragmentDayTwo.showTapLayout(show);
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void onTapRetry() {
        // Resends the failed request, then hides the retry layout on both pages.
        retryAllPendingRequest();
        showTapRetry(false);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Creates each page once and stores it, so later calls return the same instance.
                return mFragmentDayOne == null ? mFragmentDayOne = ScheduleFragment.newInstance(ProgramFragment.DAY_1) : mFragmentDayOne;
            }
            return mFragmentDayTwo == null ? mFragmentDayTwo = ScheduleFragment.newInstance(ProgramFragment.DAY_2) : mFragmentDayTwo;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the fragment manager does not pass through getItem, so both
            // fields are taken from what the pager really shows.
            ScheduleFragment fragment = (ScheduleFragment) super.instantiateItem(container, position);
            // Position 0 is day one and any other position is day two, matching getItem.
            if (position == 0) {
                mFragmentDayOne = fragment;
            } else {
                mFragmentDayTwo = fragment;
            }
            return fragment;
        }
    }
}
