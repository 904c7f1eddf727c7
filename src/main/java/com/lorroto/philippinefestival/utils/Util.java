package com.lorroto.philippinefestival.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorroto.philippinefestival.ApplicationController;
import com.lorroto.philippinefestival.api.APIRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens: toasts, the server response envelope
 * {"status", "message", "data"}, files as Base64, sizes and dates.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * Format of the timestamps the server sends.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //<editor-fold desc="TOAST">
    /**
     * Callable from any thread; the toast is shown on the main thread with the application
     * context.
     */
    public static void showToast(final String message) {
        final Context context = ApplicationController.getInstance();
        if (context == null) {
            Log.w(TAG, "showToast: no application context for " + message);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="API_RESPONSE">
    /**
     * Calls onSuccess or onFail with the server's message, depending on "status". A
     * JSONException thrown by the callback is logged, since the response callbacks cannot throw.
     */
    public static void inspectAPIResponse(JSONObject response, APIRequest.onInspectionCallback callback) {
        String message = response.optString("message", "");
        try {
            if (response.optBoolean("status", false)) {
                callback.onSuccess(message);
            } else {
                callback.onFail(message);
            }
        } catch (JSONException e) {
            Log.w(TAG, "Unexpected response content: " + response, e);
        }
    }

    public static JSONObject getJSONObjectFromData(JSONObject response) throws JSONException {
        return response.getJSONObject("data");
    }

    public static JSONArray getJSONArrayFromData(JSONObject response) throws JSONException {
        return response.getJSONArray("data");
    }
    //</editor-fold>

    //<editor-fold desc="BADGE">
    /**
     * Sets the count on the launcher icon through the badge broadcast that launchers listen
     * for; 0 clears it.
     */
    public static void setShortcutBadge(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
    //</editor-fold>

    //<editor-fold desc="VIEW">
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Plain grey shown while an image loads.
     */
    public static Drawable getPlaceholder(Context context) {
        return new ColorDrawable(Color.LTGRAY);
    }
    //</editor-fold>

    //<editor-fold desc="FILES">
    /**
     * A file Uri gives its own file; other Uris (content://) are copied to the cache folder.
     * Returns null when the content cannot be read.
     */
    public static File getFileFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            if (input == null) {
                return null;
            }
            copy(input, output);
            return file;
        } catch (IOException e) {
            Log.w(TAG, "getFileFromURI: " + uri, e);
            return null;
        }
    }

    public static String encodeFileToBase64(File file) {
        if (file == null) {
            return null;
        }
        try (InputStream input = new FileInputStream(file)) {
            return encodeStreamToBase64(input);
        } catch (IOException e) {
            Log.w(TAG, "encodeFileToBase64: " + file, e);
            return null;
        }
    }

    public static String encodeUriToBase64(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return input == null ? null : encodeStreamToBase64(input);
        } catch (IOException e) {
            Log.w(TAG, "encodeUriToBase64: " + uri, e);
            return null;
        }
    }

    private static String encodeStreamToBase64(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
    //</editor-fold>

    //<editor-fold desc="DATE">
    /**
     * "5 minutes ago" within a day, the date and time after that. Throws when the timestamp is
     * not in the server's format.
     */
    public static String getFormattedTimeAgo(Context context, String timestamp) throws ParseException {
        long time = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(timestamp).getTime();
        long now = System.currentTimeMillis();
        if (now - time < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * e.g. "Mar 05, 2018 02:30 PM"; a timestamp in another format is returned as it is.
     */
    public static String getFormattedDateAndTime(String timestamp) {
        try {
            Date date = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(timestamp);
            return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return timestamp;
        }
    }
    //</editor-fold>
}
