/*
 * Shows the user's notifications in a list. The list is filled first from the offline cache and
 * then from an authenticated "fetch_notif" request. Two offline queries report back through
 * onDatabaseResponse, keyed by query name: "count_notif" decides whether the loader is shown, and
 * "fetch_notif" delivers the cached rows. A successful response is parsed with Gson, shown, handed
 * to the offline store under "save_notif", and the loader is hidden after a short delay. A failed
 * request falls back to a toast when cached rows exist, or to the tap-to-retry layout when none
 * do, and tapping a row stacks a detail fragment over this one.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.NotificationAdapter;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.Notification;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends FragmentBaseClass implements OfflineDatabase.OfflineDatabaseListener {
    private static final String TAG = "NotificationFragment";
    /**
     * Created in onViewCreated; both the cache path and the network path call setData on this same
     * adapter.
     */
    private NotificationAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public NotificationFragment() {
        // Required empty public constructor
    }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items the host has already added, so this screen shows no options. This
        // method runs only because onViewCreated calls setHasOptionsMenu(true).
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reusable_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the host's menu items would
        // stay visible here.
        setHasOptionsMenu(true);
        // Binding must happen before mRecyclerView is used below; until then the field is null.
        ButterKnife.bind(this, view);

        initLoaderLayout();
        initTapRetryLayout();
        initSwipeLayout();

        adapter = new NotificationAdapter(getActivity());
        // Each tap builds a fresh detail fragment. Transitions are set on both this fragment and
        // the new one before the transaction, so they apply to this commit.
        adapter.setNotificationItemClickListener(new NotificationAdapter.NotificationItemClickListener() {
            @Override
            public void onClickNotification(Notification notification) {
                setSharedElementReturnTransition(TransitionInflater.from(getActivity())
                        .inflateTransition(R.transition.change_image_transform));
                setExitTransition(TransitionInflater.from(getActivity())
                        .inflateTransition(android.R.transition.fade));

                NotificationViewFragment fragment = NotificationViewFragment.newInstance(notification);
                fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity())
                        .inflateTransition(R.transition.change_image_transform));
                fragment.setEnterTransition(TransitionInflater.from(getActivity())
                        .inflateTransition(android.R.transition.slide_right));

                // getFragmentManager returns null once the fragment is detached, in which case the
                // tap does nothing.
                if (getFragmentManager() != null) {
                    // Using add rather than replace keeps this list underneath the detail view,
                    // and the back-stack entry lets Back remove the detail and return here.
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, fragment)
                            .addToBackStack("Notification")
                            .commit();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Cached rows are requested before the network call, so stored notifications can show
        // while the request is still running. The result arrives in onDatabaseResponse with the
        // query "fetch_notif".
        new OfflineDatabase(getActivity(), "fetch_notif").executeQuery(this);

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "fetch_notif");
        createAuthRequest(parameters);
    }

    @Override
    public <T> void onDatabaseResponse(T response, String query) {
        switch (query) {
            case "count_notif":
                // A count of zero means nothing cached can be shown, so the loader stays up. Any
                // other count, for example 3, calls showLoaderLayout(false).
                showLoaderLayout(((Integer) response) == 0);
                break;
            case "fetch_notif":
                // Only a List result is handled. An empty list returns early and leaves the loader
                // in whatever state the count query set.
                if (response instanceof List) {
                    List<Notification> notifications = (List<Notification>) response;
                    if (notifications.size() == 0) {
                        // TODO: set no data ui
                        return;
                    }

                    adapter.setData(notifications);
                    showLoaderLayout(false);
                }

                break;
        }
    }

    /**
     * Only the cache count is started here. Its result comes back as "count_notif" in
     * onDatabaseResponse, which is where the loader is actually shown or hidden.
     */
    @Override
    public void onRequestBegin() {
        //check if notif table is empty. If empty show loader.
        new OfflineDatabase(getActivity(), "count_notif").executeQuery(this);
    }

    @Override
    public void onAPIResponse(final JSONObject data, Map<String, Object> parameters, final String action) {
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                // Each array element becomes one Notification. A malformed element throws
                // JSONException out of onSuccess before the adapter or the offline store is
                // touched.
                final JSONArray jsonArray = getJSONArrayFromData(data);
                List<Notification> notifications = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject notifObject = jsonArray.getJSONObject(i);
                    Notification notification = new GsonBuilder().create().fromJson(notifObject.toString(), Notification.class);
                    notifications.add(notification);
                }

                // The network list is shown first and then passed to the offline store under
                // "save_notif".
                adapter.setData(notifications);
                new OfflineDatabase()
                        .executeQuery(getActivity(), "save_notif", null, notifications);

                //TODO: review this delay code
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper 800 ms after the data is set, so the loader
                        // stays over the already-filled list for that time.
                        showLoaderLayout(false);
                    }
                }, 800);
            }

            @Override
            public void onFail(String message) {
                // An inspection failure only shows the message; the list keeps whatever the cache
                // supplied.
                Util.showToast(message);
            }
        });
    }

    @Override
    public void onRequestFail(String message, Map<String, Object> parameters, String action) {
        Log.d(TAG, "onRequestFail: ");
        OfflineDatabase offlineDatabase = new OfflineDatabase();
        // The cache count decides the fallback. With cached rows, say 5, the user keeps the list
        // and sees a refresh-error toast. With 0 there is nothing on screen, so the tap-to-retry
        // layout is shown instead.
        offlineDatabase.executeQuery(getActivity(), "count_notif", new OfflineDatabase.SingleResultCallback() {
            @Override
            public <T> void onResult(T result) {
                if (((Integer) result) > 0) {
                    Util.showToast(getString(R.string.err_refresh_content));
                } else {
                    showTapLayout(true);
                }
            }
        });
    }
}
