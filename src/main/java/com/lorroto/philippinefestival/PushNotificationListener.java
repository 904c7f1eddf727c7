/*
 * Receives Firebase data messages as JSON and, when the user has push notifications enabled and
 * the action is "message", posts a high-priority notification per chat that opens MainActivity.
 * Each message also resets the badge total and starts two asynchronous count requests, whatever
 * the notification setting. onAPIResponse adds each returned count to that shared total and pushes
 * the running sum to the launcher badge.
 */
package com.lorroto.philippinefestival;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationListener extends FirebaseMessagingService implements APIRequest.APIResponseCallBack {

    private static final String TAG = "FirebaseMessaging";
    public static final String ACTION      = "action";
    public static final String TITLE       = "title";
    public static final String BODY        = "body";
    public static final String CHAT_ID     = "chat_id";
    public static final String MESSAGE     = "message";
    public static final String BADGE       = "badge";
    public static final int REQUEST_CODE   = 1;
    private Context mContext;
    /**
     * Shared by the two count responses started for one message; showNotification resets it before
     * they begin.
     */
    private int TOTAL_BADGE_COUNT = 0;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        mContext = this;

        // Convert the data payload into a JSONObject
        Map<String, String> data = message.getData();
        try {

            // Show Notification
            showNotification(new JSONObject(data));

        } catch (JSONException e) {
            // Also catches a missing or malformed action, chat_id, body or title thrown from
            // showNotification; such a message is only printed and shows no notification.
            e.printStackTrace();
        }

    }

    private void showNotification(JSONObject data) throws JSONException {
        // Reset before the requests start, so the badge holds only this message's counts. With 3
        // unseen notifications and 2 unread chats it shows 3 then 5, or 2 then 5, depending on
        // which answer arrives first.
        TOTAL_BADGE_COUNT = 0;
        requestBadgeData();
        if(new ClassUserPreferences(this).isPushNotificationEnabled()){
            Log.d(TAG, "showNotification: " + data);
            String action = data.getString(ACTION);

            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // Partial wake lock keeps the CPU running while the notification is built; it is
            // released after the switch, whether or not the message could be read.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wl.acquire();


            // A field missing from the message must not leave the wake lock held.
            try {
                // Any action other than "message" builds nothing, though the wake lock is still
                // taken and released.
                switch (action){
                    case MESSAGE:
                        // JSONObject.getInt also accepts the numeric strings the data map holds; a
                        // missing or non-numeric chat_id throws JSONException.
                        int chatID = data.getInt(CHAT_ID);
                        String msg = data.getString(BODY);
                        String title = data.getString(TITLE);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Every message uses request code 1, no flags and the same intent, so all
                        // notifications share one PendingIntent that brings MainActivity to the
                        // top.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE, intent, 0);
                        Uri extraSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "channel1")
                                .setSmallIcon(getNotificationIcon())
                                .setContentTitle(title)
                                .setContentText(msg)
                                .setAutoCancel(true)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                .setVibrate(new long[]{500, 500})
                                .setOnlyAlertOnce(true)
                                .setSound(extraSound)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setContentIntent(pendingIntent);
                        NotificationManager notificationManager =
                                (NotificationManager) Objects.requireNonNull(mContext.getSystemService(Context.NOTIFICATION_SERVICE));
                        // Using chatID as the notification id makes a newer message from the same
                        // chat replace the older one. setOnlyAlertOnce keeps that replacement
                        // silent while the old one is still shown.
                        notificationManager.notify(chatID, notificationBuilder.build());
                        break;
                }
            } finally {
                wl.release();
            }
        }
    }
private int getNotificationIcon() {
    // From Lollipop on, the small icon is rendered from its alpha channel only, so a dedicated
    // push icon is used there.
    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    return useWhiteIcon ? R.drawable.ic_push_notification : R.mipmap.ic_launcher;
}
    /**
     * Both requests send the stored user id and key with device_width 0 and run in parallel on the
     * shared pool, so their answers can come back in either order.
     */
    private void requestBadgeData() {
        String ACTION_COUNT_UNSEEN_NOTIF = "count_unseen_notif";
        String ACTION_MESSAGE_COUNT = "get_unread_messages_count";
        Map<String,Object> mPost = new HashMap<>();
        mPost.put("action", ACTION_COUNT_UNSEEN_NOTIF);
        mPost.put("user_id", new ClassUserPreferences(mContext).getUserID());
        mPost.put("key", new ClassUserPreferences(mContext).getKey());
        mPost.put("device_width", 0);
        APIRequest notificationAPI = new APIRequest(this,mPost);
        notificationAPI.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        mPost = new HashMap<>();
        mPost.put("action", ACTION_MESSAGE_COUNT);
        mPost.put("user_id", new ClassUserPreferences(mContext).getUserID());
        mPost.put("key", new ClassUserPreferences(mContext).getKey());
        mPost.put("device_width", 0);
        APIRequest messageAPI = new APIRequest(this,mPost);
        messageAPI.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * These callbacks, like the ones below, do nothing, so a failed or invalid count request
     * leaves the badge at the other request's sum.
     */
    @Override
    public void onInvalidResponse() {

    }

    @Override
    public void onAPIResponse(final JSONObject response, final Map<String, Object> data, final String action) {
        Util.inspectAPIResponse(response, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                switch (action){
                    case "count_unseen_notif":
                        // Unseen notifications arrive as a number in the response data, while
                        // unread messages arrive as an array counted by its length. After either
                        // one, the new sum goes to the badge at once.
                        TOTAL_BADGE_COUNT = TOTAL_BADGE_COUNT + Util.getJSONObjectFromData(response).getInt("unseen");
                        Util.setShortcutBadge(getApplicationContext(),TOTAL_BADGE_COUNT);
                        break;
                    case "get_unread_messages_count":
                        TOTAL_BADGE_COUNT = TOTAL_BADGE_COUNT + Util.getJSONArrayFromData(response).length();
                        Util.setShortcutBadge(getApplicationContext(),TOTAL_BADGE_COUNT);
                        break;
                }
            }
            @Override
            public void onFail(String error) {
                // A response judged a failure adds nothing to the total.
                Log.d(TAG, "onFail: " + error);
            }
        });
    }

    @Override
    public void onRequestBegin() {

    }

    @Override
    public void onRequestBegin(Map<String, Object> data, String action) {

    }

    @Override
    public void onRequestFail(String error, Map<String, Object> data, String action) {

    }
}
