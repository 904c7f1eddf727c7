/*
 * Builds the festival home screen: three swipeable carousels (announcements, performers, sponsors)
 * and a countdown to the event. Once the view exists it sends four authenticated requests.
 * onAPIResponse parses each result by action and content type, fills the matching HomeAdapter and
 * rewrites that type's offline copy. onRequestFail shows a toast and falls back to the offline
 * database (answered through onDatabaseResponse) or to the saved event date, then registers for
 * connectivity so onConnectionAvailable can retry pending requests. Performer and sponsor taps
 * come back through the adapter listener and open a preview activity or a sponsor fragment.
 */
package com.lorroto.philippinefestival.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.ConnectionStateManager;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.PreviewActivity;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.HomeAdapter;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.custom.CountDownView;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.ContentInterface;
import com.lorroto.philippinefestival.models.HomeContent;
import com.lorroto.philippinefestival.models.Performer;
import com.lorroto.philippinefestival.models.Sponsor;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces so that adapter clicks, offline database results and
 * connection changes all come back to this fragment.
 */
public class HomeFragment extends FragmentBaseClass implements
        HomeAdapter.HomePagerAdapterListener, OfflineDatabase.OfflineDatabaseListener,
        ConnectionStateManager.ConnectionStateManagerCallback {
    private static final String TAG = "HomeFragment";

    /**
     * Takes no arguments; everything the screen shows is loaded after the view is created.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * These fields are filled by ButterKnife in onViewCreated and set back to null by the
     * binding's unbind, so they hold views only while a binding is active.
     */
    @BindView(R.id.countdown_view) CountDownView mCountDownView;
    @BindView(R.id.vpg_announcement) ViewPager mVpgAnnouncement;
    @BindView(R.id.vpg_performer) ViewPager mVpgPerformer;
    @BindView(R.id.vpg_sponsor) ViewPager mVpgSponsor;
    @BindView(R.id.container) LinearLayout mLnrTimerContainer;

    /**
     * Each list holds the left and right arrow buttons of one carousel, in that order, and is
     * handed to that carousel's adapter.
     */
    @BindViews({R.id.btn_announce_left, R.id.btn_announce_right})
    List<ImageButton> mAnnounceButtonList;

    @BindViews({R.id.btn_performer_left, R.id.btn_performer_right})
    List<ImageButton> mPerformerButtonList;

    @BindViews({R.id.btn_sponsor_left, R.id.btn_sponsor_right})
    List<ImageButton> mSponsorButtonList;

    /**
     * There is one adapter per carousel, and the response and database handlers pick among them by
     * the content type string (home1, performers or sponsors).
     */
    private HomeAdapter homeAdapter;
    private HomeAdapter performerAdapter;
    private HomeAdapter sponsorAdapter;

    /**
     * A new manager is created and enabled with each view and disabled in onDestroyView; its
     * callback is set only after a request fails.
     */
    private ConnectionStateManager mConnectionStateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the adapters below take the bound pagers and button
        // lists.
        ButterKnife.bind(this, view);

        // The announcement adapter is the only one given no click listener here.
        homeAdapter = new HomeAdapter(getActivity(), mVpgAnnouncement, mAnnounceButtonList);
        mVpgAnnouncement.setAdapter(homeAdapter);
        // A fresh map is built for every request because the map travels back with its response,
        // and the handlers read its type key to tell the three contents requests apart.
        Map<String, String> params = new HashMap<>();
        params.put("action", "contents");
        params.put("type", "home1");
        createAuthRequest(params);

        performerAdapter = new HomeAdapter(getActivity(), mVpgPerformer, mPerformerButtonList);
        performerAdapter.setHomePagerAdapterListener(this);
        mVpgPerformer.setAdapter(performerAdapter);
        params = new HashMap<>();
        params.put("action", "contents");
        params.put("type", "performers");
        createAuthRequest(params);

        sponsorAdapter = new HomeAdapter(getActivity(), mVpgSponsor, mSponsorButtonList);
        sponsorAdapter.setHomePagerAdapterListener(this);
        mVpgSponsor.setAdapter(sponsorAdapter);
        params = new HashMap<>();
        params.put("action", "contents");
        params.put("type", "sponsors");
        createAuthRequest(params);

        // The countdown request carries no type; its data goes to the countdown view and to
        // preferences.
        params = new HashMap<>();
        params.put("action", "countdown_timer");
        createAuthRequest(params);

        // The countdown view decides when it should be shown and reports that decision here.
        mCountDownView.setCountDownViewListener(new CountDownView.CountDownViewListener() {
            @Override
            public void showCountdown(boolean isVisible) {
                toggleCountdownViewVisibility(isVisible);
            }
        });

        mConnectionStateManager = new ConnectionStateManager();
        mConnectionStateManager.enable(getActivity());
    }

    /**
     * Shows or hides the timer container with an animation and does nothing when the container is
     * already in the requested state, so a hide request while it is GONE returns at once. On show
     * the container becomes VISIBLE when the 3000 ms animation starts; on hide it becomes GONE
     * only when the 500 ms animation ends.
     */
    private void toggleCountdownViewVisibility(boolean isVisible) {
        if (isVisible) {
            if (mLnrTimerContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            mLnrTimerContainer.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mLnrTimerContainer.setVisibility(View.VISIBLE);
                }
            }).setInterpolator(new LinearOutSlowInInterpolator()).start();
        } else {
            if (mLnrTimerContainer.getVisibility() == View.GONE) {
                return;
            }
            mLnrTimerContainer.animate().setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLnrTimerContainer.setVisibility(View.GONE);
                }
            }).setInterpolator(new LinearInterpolator()).start();
        }
    }

    /**
     * Receives cached rows from the fetch_home queries started in onRequestFail; action carries
     * the content type passed to that query, and any other value is ignored.
     */
    @Override
    public <T> void onDatabaseResponse(T result, String action) {
        Log.i(TAG, "onDatabaseResponse: "+action);
        if (result instanceof List) {
            Log.i(TAG, "onDatabaseResponse: "+((List) result).size());
        }

        switch (action) {
            case "home1":
                homeAdapter.setData((List) result);
                break;
            case "performers":
                performerAdapter.setData((List) result);
                break;
            // Sponsors without an image file are dropped before display, as on the online path.
            // TextUtils.isEmpty treats both null and empty filenames as missing, so of three
            // cached sponsors with filenames a.png, an empty string and null, only the first is
            // shown.
            case "sponsors":
                List<Sponsor> withImage = new ArrayList<>();
                for (Sponsor sponsor : (List<Sponsor>) result) if (!TextUtils.isEmpty(sponsor.getFilename())) withImage.add(sponsor);
                sponsorAdapter.setData(withImage);
                break;
        }
    }

    /**
     * Parses the body of a request once inspectAPIResponse calls onSuccess; action names the
     * request and params is the map it was sent with.
     */
    @Override
    public void onAPIResponse(final JSONObject response, final Map params, final String action) {
        super.onAPIResponse(response, params, action);
        inspectAPIResponse(response, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                switch (action) {
                    case "contents":
                        if (params.containsKey("type")) {
                            switch ((String) params.get("type")) {
                                case "home1": {
                                    List<ContentInterface> sourceList = new ArrayList<>();
                                    // Gson maps each entry to a HomeContent, and its file URL is
                                    // then taken from the nested image object. An entry without
                                    // image makes getJSONObject throw JSONException, which
                                    // onSuccess declares.
                                    JSONArray contents = getJSONArrayFromData(response);
                                    for (int i = 0; i < contents.length(); i++) {
                                        JSONObject obj = contents.getJSONObject(i);
                                        HomeContent content = new GsonBuilder().create().fromJson(obj.toString(), HomeContent.class);
                                        content.setFileUrl(obj.getJSONObject("image").getString("filename"));

                                        sourceList.add(content);
                                    }

                                    // The screen is updated from the fresh list before the offline
                                    // copy is rewritten, so the display does not wait on the
                                    // database.
                                    homeAdapter.setData(sourceList);

                                    // The stored rows of this type are deleted first, and the new
                                    // list is saved only inside the delete callback, so the save
                                    // cannot run ahead of the delete and be wiped by it. The
                                    // performer and sponsor branches use the same pattern.
                                    new OfflineDatabase().executeQuery(getActivity(), "delete_home",
                                            new OfflineDatabase.SingleResultCallback() {
                                                @Override
                                                public <T> void onResult(T result) {
                                                    new OfflineDatabase(getActivity(), "save_home")
                                                            .executeQuery(null, sourceList, params.get("type"));
                                                }
                                            }, params.get("type"));
                                    break;
                                }
                                case "performers": {
                                    List<ContentInterface> sourceList = new ArrayList<>();
                                    JSONArray contents = getJSONArrayFromData(response);
                                    for (int i = 0; i < contents.length(); i++) {
                                        JSONObject obj = contents.getJSONObject(i);
                                        // Fields are read one by one: ID, type, timestamp, name
                                        // and content are required, and a missing key throws
                                        // JSONException, while video becomes null when absent.
                                        Performer content = new Performer(
                                                obj.getInt("ID"),
                                                obj.getInt("type"),
                                                obj.getString("timestamp"),
                                                obj.getString("name"),
                                                obj.getString("content"),
                                                obj.has("video") ? obj.getString("video") : null
                                        );
                                        // Here the image is optional, unlike in home1, so a
                                        // performer without one keeps no filename.
                                        if (obj.has("image")) {
                                            content.setFilename(obj.getJSONObject("image").getString("filename"));
                                        }

                                        sourceList.add(content);
                                    }

                                    performerAdapter.setData(sourceList);

                                    new OfflineDatabase().executeQuery(getActivity(), "delete_home",
                                            new OfflineDatabase.SingleResultCallback() {
                                                @Override
                                                public <T> void onResult(T result) {
                                                    new OfflineDatabase(getActivity(), "save_home")
                                                            .executeQuery(null, sourceList, params.get("type"));
                                                }
                                            }, params.get("type"));
                                    break;
                                }
                                case "sponsors": {
                                    List<ContentInterface> sourceList = new ArrayList<>();
                                    // sourceList keeps every sponsor for the offline copy, while
                                    // contentList keeps only those with a non-empty image filename
                                    // for display. With sponsor A having an image file, B an empty
                                    // filename and C no image key, all three are stored but only A
                                    // is shown.
                                    List<ContentInterface> contentList = new ArrayList<>();
                                    JSONArray contents = getJSONArrayFromData(response);
                                    for (int i = 0; i < contents.length(); i++) {
                                        JSONObject obj = contents.getJSONObject(i);
                                        Sponsor content = new Sponsor(
                                                obj.getInt("ID"),
                                                obj.getInt("type"),
                                                obj.getString("content"),
                                                obj.getString("timestamp"),
                                                obj.getInt("sponsor_type"));
                                        if (obj.has("image")) {
                                            content.setFilename(obj.getJSONObject("image").getString("filename"));

                                            if (!obj.getJSONObject("image").getString("filename").isEmpty()) {
                                                contentList.add(content);
                                            }
                                        }

                                        sourceList.add(content);
                                    }

                                    sponsorAdapter.setData(contentList);

                                    new OfflineDatabase().executeQuery(getActivity(), "delete_home",
                                            new OfflineDatabase.SingleResultCallback() {
                                                @Override
                                                public <T> void onResult(T result) {
                                                    new OfflineDatabase(getActivity(), "save_home")
                                                            .executeQuery(null, sourceList, params.get("type"));
                                                }
                                            }, params.get("type"));
                                    break;
                                }
                            }
                        }
                        break;
                    case "countdown_timer":
                        // The event data is stored as JSON text so that onRequestFail can rebuild
                        // the same JSONArray when a later request fails.
                        final JSONArray eventDate = getJSONArrayFromData(response);
                        ClassUserPreferences classUserPreferences = new ClassUserPreferences(getContext());
                        classUserPreferences.saveEventDate(eventDate.toString());

                        // The data reaches the countdown view after 1000 ms, through a Handler
                        // bound to the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mCountDownView.setCountdownData(eventDate);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                        break;
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Every failure shows a toast and registers this fragment for connectivity callbacks, so a
     * returning connection triggers retryAllPendingRequest; meanwhile the screen shows the last
     * saved data.
     */
    @Override
    public void onRequestFail(String message, final Map params, final String action) {
        Util.showToast(getString(R.string.err_refresh_content));
        mConnectionStateManager.setConnectionStateManagerCallback(this);

        switch (action) {
            case "contents":
                if (params.containsKey("type")) {
                    switch ((String) params.get("type")) {
                        case "home1":
                            // The cached rows come back later through onDatabaseResponse, with the
                            // same type as the action.
                            new OfflineDatabase(getActivity(), "fetch_home").executeQuery(HomeFragment.this, "home1");
                            break;
                        case "performers":
                            new OfflineDatabase(getActivity(), "fetch_home").executeQuery(HomeFragment.this, "performers");
                            break;
                        case "sponsors":
                            new OfflineDatabase(getActivity(), "fetch_home").executeQuery(HomeFragment.this, "sponsors");
                            break;
                    }
                }
                break;
            case "countdown_timer":
                ClassUserPreferences classUserPreferences = new ClassUserPreferences(getContext());
                final String eventDate = classUserPreferences.getEventDate();
                // A null value means no event date was ever saved, so the countdown is given no
                // data.
                if (eventDate != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mCountDownView.setCountdownData(new JSONArray(eventDate));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
                break;
        }
    }

    /**
     * Opens the sponsor list on top of this screen. The fragment is added rather than replaced and
     * pushed to the back stack, so Back returns here. requireNonNull throws if the fragment has no
     * fragment manager.
     */
    @Override
    public void onSponsorClickListener(List<? extends ContentInterface> sourceList) {
        Objects.requireNonNull(getFragmentManager())
                .beginTransaction()
                .add(R.id.fragment_container, SponsorFragment.newInstance(sourceList))
                .addToBackStack("Sponsors")
                .commit();
    }

    /**
     * Starts the preview with a shared element transition. sourceList must be an ArrayList of
     * Parcelable items or the cast throws ClassCastException. transitionNames needs at least three
     * pairs, since indices 0 to 2 are passed.
     */
    @Override
    public void onPerformerClickListener(List<? extends ContentInterface> sourceList, int position,
                                         List<Pair<View, String>> transitionNames) {
        Intent preview = new Intent(getActivity(), PreviewActivity.class);
        preview.putExtra("position", position);
        preview.putParcelableArrayListExtra("bundle", (ArrayList<? extends Parcelable>) sourceList);
        preview.putExtra("title", getString(R.string.lbl_performer));

        ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        transitionNames.get(0),
                        transitionNames.get(1),
                        transitionNames.get(2)
                );

        startActivity(preview, activityOptionsCompat.toBundle());
    }

    @Override
    public void onDestroyView() {
        // The watcher registered with this view goes with it.
        mConnectionStateManager.disable();
        super.onDestroyView();
    }

    /**
     * Stops the countdown view's timer before the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        mCountDownView.stopCountdown();
        super.onDestroy();
    }

    /**
     * Reached only after a failed request has set this fragment as the manager's callback.
     */
    @Override
    public void onConnectionAvailable() {
        retryAllPendingRequest();
    }
}
