package com.lorroto.philippinefestival;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.utils.Util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the tabs and pages: the same request handling as ActivityBaseClass, and the loader,
 * tap-to-retry and notification overlays laid over the fragment's view.
 */
public class FragmentBaseClass extends Fragment implements APIRequest.APIResponseCallBack {

    private final ActivityBaseClass.RequestTracker mRequestTracker = new ActivityBaseClass.RequestTracker(this);

    private LinearLayout mLoaderLayout;
    protected LinearLayout mTapRetryLayout;
    private LinearLayout mNotificationLayout;

    /**
     * Called each time the fragment's tab or page is shown.
     */
    public void onInitialize() {
    }

    //<editor-fold desc="API_REQUEST">
    /**
     * Adds the sign-in fields and keeps the request until a response arrives, so
     * retryAllPendingRequest can send it again after a failure.
     */
    protected void createAuthRequest(Map map) {
        map.putAll(getAuthentication());
        mRequestTracker.execute(map, true);
    }

    /**
     * Adds the sign-in fields and sends once.
     */
    protected void createInstanceRequest(Map map) {
        map.putAll(getAuthentication());
        mRequestTracker.execute(map, false);
    }

    /**
     * Sends the map unchanged; the response callbacks get this same map.
     */
    protected void sendRequest(Map map) {
        mRequestTracker.execute(map, false);
    }

    protected Map<String, Object> getAuthentication() {
        return ActivityBaseClass.RequestTracker.getAuthentication(getContext());
    }

    public void retryAllPendingRequest() {
        mRequestTracker.retryAll();
    }

    public void inspectAPIResponse(JSONObject response, APIRequest.onInspectionCallback callback) {
        Util.inspectAPIResponse(response, callback);
    }

    public JSONObject getJSONObjectFromData(JSONObject response) throws JSONException {
        return Util.getJSONObjectFromData(response);
    }

    public JSONArray getJSONArrayFromData(JSONObject response) throws JSONException {
        return Util.getJSONArrayFromData(response);
    }

    @Override
    public void onRequestBegin(Map<String, Object> map, String action) {
        onRequestBegin();
    }

    @Override
    public void onRequestBegin() {
    }

    @Override
    public void onRequestFail(String reason, Map<String, Object> map, String action) {
    }

    @Override
    public void onAPIResponse(JSONObject response, Map<String, Object> map, String action) {
    }

    @Override
    public void onInvalidResponse() {
    }
    //</editor-fold>

    //<editor-fold desc="OVERLAYS">
    /**
     * Uses the view's own overlay when its layout has one, else lays the given layout over the
     * fragment's view. Null before the view exists.
     */
    private LinearLayout findOrAttach(int id, int layout) {
        View root = getView();
        if (root == null) {
            return null;
        }
        View view = root.findViewById(id);
        if (view == null && root instanceof ViewGroup) {
            view = LayoutInflater.from(root.getContext()).inflate(layout, (ViewGroup) root, false);
            ((ViewGroup) root).addView(view);
        }
        return (LinearLayout) view;
    }

    protected void initLoaderLayout() {
        mLoaderLayout = findOrAttach(R.id.lnr_loader, R.layout.overlay_loader);
    }

    /**
     * Tapping the retry overlay shows the loader and sends the pending requests again.
     */
    protected void initTapRetryLayout() {
        mTapRetryLayout = findOrAttach(R.id.lnr_tap_retry, R.layout.overlay_tap_retry);
        if (mTapRetryLayout != null) {
            mTapRetryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoaderLayout(true);
                    retryAllPendingRequest();
                }
            });
        }
    }

    protected void initNotificationLayout() {
        mNotificationLayout = findOrAttach(R.id.lnr_notification, R.layout.overlay_notification);
    }

    /**
     * Pulling down a SwipeRefreshLayout in the view sends the pending requests again.
     */
    protected void initSwipeLayout() {
        final SwipeRefreshLayout swipeRefreshLayout = findSwipeRefreshLayout(getView());
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    retryAllPendingRequest();
                }
            });
        }
    }

    private SwipeRefreshLayout findSwipeRefreshLayout(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findSwipeRefreshLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Showing one overlay hides the other two.
     */
    public void showLoaderLayout(boolean show) {
        setVisible(mLoaderLayout, show);
        if (show) {
            setVisible(mTapRetryLayout, false);
            setVisible(mNotificationLayout, false);
        }
    }

    public void showTapLayout(boolean show) {
        setVisible(mTapRetryLayout, show);
        if (show) {
            setVisible(mLoaderLayout, false);
            setVisible(mNotificationLayout, false);
        }
    }

    public void showNotificationLayout(String message) {
        if (mNotificationLayout != null) {
            ((TextView) mNotificationLayout.findViewById(R.id.txt_notification)).setText(message);
        }
        setVisible(mNotificationLayout, true);
        setVisible(mLoaderLayout, false);
        setVisible(mTapRetryLayout, false);
    }

    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    //</editor-fold>
}
