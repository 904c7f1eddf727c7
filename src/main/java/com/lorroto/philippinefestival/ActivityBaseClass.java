package com.lorroto.philippinefestival;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every activity: sends API requests with the sign-in fields, keeps the ones that must be
 * retried after a failure, reads the server's response envelope, and offers the toolbar, loader
 * and permission helpers.
 */
public class ActivityBaseClass extends AppCompatActivity implements APIRequest.APIResponseCallBack {

    private static final int REQUEST_CODE_PERMISSION = 1200;

    protected Bundle extras;
    protected MaterialDialog mDialog;

    private final RequestTracker mRequestTracker = new RequestTracker(this);
    private PermissionListener mPermissionListener;
    private LinearLayout mLoaderLayout;

    //<editor-fold desc="API_REQUEST">
    /**
     * Adds the sign-in fields and keeps the request until a response arrives, so
     * retryAllPendingRequest can send it again after a failure.
     */
    protected void createAuthRequest(Map map) {
        map.putAll(RequestTracker.getAuthentication(this));
        mRequestTracker.execute(map, true);
    }

    /**
     * Adds the sign-in fields and sends once.
     */
    protected void createInstanceRequest(Map map) {
        map.putAll(RequestTracker.getAuthentication(this));
        mRequestTracker.execute(map, false);
    }

    /**
     * Sends the map as given; the caller supplies user_id and key (before sign-in is complete).
     */
    protected void createUnVerifiedRequest(Map map) {
        mRequestTracker.execute(map, false);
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

    /**
     * The request stays pending; a progress dialog kept in mDialog is closed.
     */
    @Override
    public void onRequestFail(String reason, Map<String, Object> map, String action) {
        dismissDialog();
    }

    @Override
    public void onAPIResponse(JSONObject response, Map<String, Object> map, String action) {
    }

    @Override
    public void onInvalidResponse() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    //</editor-fold>

    //<editor-fold desc="SCREEN">
    /**
     * Extras of the starting intent; an empty Bundle when it has none.
     */
    protected void getBundleExtras() {
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
    }

    /**
     * Uses the layout's R.id.toolbar as action bar, with a back arrow that subclasses handle as
     * android.R.id.home.
     */
    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Content is drawn behind a transparent status bar.
     */
    protected void setupTransparentStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Uses the layout's lnr_loader, or lays one over the content when the layout has none.
     */
    protected void initLoaderLayout() {
        mLoaderLayout = findViewById(R.id.lnr_loader);
        if (mLoaderLayout == null) {
            ViewGroup content = findViewById(android.R.id.content);
            mLoaderLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.overlay_loader, content, false);
            content.addView(mLoaderLayout);
        }
    }

    public void showLoaderLayout(boolean show) {
        if (mLoaderLayout != null) {
            mLoaderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
    //</editor-fold>

    //<editor-fold desc="PERMISSION">
    /**
     * Asks for access to the device's images; the listener hears at once when it is already
     * granted, else after the user answers.
     */
    public void isPermissionGranted(PermissionListener listener) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onRequestPermissionCallback(true);
        } else {
            mPermissionListener = listener;
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION && mPermissionListener != null) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PermissionListener listener = mPermissionListener;
            mPermissionListener = null;
            listener.onRequestPermissionCallback(granted);
        }
    }

    public interface PermissionListener {
        void onRequestPermissionCallback(boolean willAllow);
    }
    //</editor-fold>

    /**
     * The callback APIRequest holds for a screen. APIRequest keeps only a weak reference, so the
     * screen keeps this object in a field. It records a request as pending when sent, drops it
     * when any response arrives (whether or not the screen calls super), and forwards every
     * callback to the screen.
     */
    static class RequestTracker implements APIRequest.APIResponseCallBack {

        private final APIRequest.APIResponseCallBack target;
        private final List<Map> pendingRequests = new ArrayList<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        RequestTracker(APIRequest.APIResponseCallBack target) {
            this.target = target;
        }

        /**
         * user_id, key (the default key for guests and before sign-in) and the screen width.
         */
        static Map<String, Object> getAuthentication(Context context) {
            ClassUserPreferences preferences = new ClassUserPreferences(context);
            String key = preferences.getKey();
            Map<String, Object> map = new HashMap<>();
            map.put(Constants.USER_ID, preferences.getUserID());
            map.put(Constants.KEY, key == null || preferences.isLoginAsGuest() ? Constants.DEFAULT_KEY : key);
            map.put(Constants.DEVICE_WIDTH, context.getResources().getDisplayMetrics().widthPixels);
            return map;
        }

        /**
         * Requests start on the main thread, where APIRequest calls onRequestBegin; callers on
         * network-callback threads are posted there.
         */
        void execute(final Map map, final boolean keepPending) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (keepPending && indexOf(map) < 0) {
                        pendingRequests.add(map);
                    }
                    new APIRequest(RequestTracker.this, map).execute();
                }
            });
        }

        void retryAll() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (Map map : new ArrayList<>(pendingRequests)) {
                        new APIRequest(RequestTracker.this, map).execute();
                    }
                }
            });
        }

        private void runOnMainThread(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }

        /**
         * By identity: callers read their own keys back from the very map they sent.
         */
        private int indexOf(Map map) {
            for (int i = 0; i < pendingRequests.size(); i++) {
                if (pendingRequests.get(i) == map) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onRequestBegin(Map<String, Object> map, String action) {
            target.onRequestBegin(map, action);
        }

        @Override
        public void onRequestBegin() {
            target.onRequestBegin();
        }

        @Override
        public void onRequestFail(String reason, Map<String, Object> map, String action) {
            target.onRequestFail(reason, map, action);
        }

        @Override
        public void onAPIResponse(JSONObject response, Map<String, Object> map, String action) {
            int index = indexOf(map);
            if (index >= 0) {
                pendingRequests.remove(index);
            }
            target.onAPIResponse(response, map, action);
        }

        @Override
        public void onInvalidResponse() {
            target.onInvalidResponse();
        }
    }
}
