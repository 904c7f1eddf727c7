/*
 * Robolectric tests of the notification features: the toolbar bell with its badge and list, the
 * detail view, chat pushes handled by PushNotificationListener, and token refresh in
 * MyInstanceIDService. The static helpers take a user through the sign-in screens; verify stops at
 * the profile form, while signIn continues to the main screen and builds it with main(). Tests
 * share the inherited server: one test posts to it directly with OkHttp, acting as a second user,
 * and another stops it to force the offline path. logged() counts APIRequest log lines to tell
 * when a request has been answered.
 */
package com.lorroto.philippinefestival;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.fragments.NotificationFragment;
import com.lorroto.philippinefestival.fragments.NotificationViewFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {

    /** Signs a new user in through the screens: login, the stand-in's PIN, then the profile form when it shows. */
    static CompleteProfileActivity verify(String email) {
        // next() returns the CompleteProfileActivity the app opens once the PIN is verified.
        logIn(email);
        return next(CompleteProfileActivity.class);
    }

    /** A new user signed in through the screens, on the main screen. */
    static ActivityController<MainActivity> signIn(String email) {
        CompleteProfileActivity profile = verify(email);
        ((TextView) profile.findViewById(R.id.txt_first_name)).setText("Rosa");
        ((TextView) profile.findViewById(R.id.txt_last_name)).setText("Lim");
        profile.findViewById(R.id.btn_submit).performClick();
        // The profile's submit starts MainActivity, and main() builds it.
        return main();
    }

    /** Builds the MainActivity that the app starts next. */
    static ActivityController<MainActivity> main() {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes and returns the next started intent, or null until one
        // exists.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume before the test uses it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        idle();
        return controller;
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // The test waits until the container holds exactly this class, since equality of Class
        // objects does not match a subclass.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass() == type);
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** The toolbar bell's count. */
    static TextView badge(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The badge TextView sits inside the bell's action view.
        return toolbar.getMenu().findItem(R.id.action_notification).getActionView().findViewById(R.id.badge);
    }

    /** How many of the app's requests APIRequest has logged with this start, e.g. "SETTINGS result: {". */
    static int logged(String start) {
        // Log lines accumulate across the test, so callers compare this count with an earlier one
        // rather than with a fixed number.
        return (int) ShadowLog.getLogsForTag("APIRequest").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bellListsNotificationsSavesThemAndCountFallsOnceSeen() {
        ActivityController<MainActivity> controller = signIn("bell.reader@festival.test");
        MainActivity main = controller.get();
        final TextView badge = badge(main);
        // The unseen count for a new user is expected to be 3.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        RecyclerView rows = shown(main, NotificationFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The list is filled once the three notifications load from the server.
        waitFor(() -> rows.getChildCount() == 3);
        View first = rows.getChildAt(0);
        assertEquals("Thank you for installing the festival app. Check the programme for this year's events.",
                text(first, R.id.txt_content));
        // The time is shown formatted as "MMM dd, yyyy hh:mm a"-style text, for example "Apr 01,
        // 2018 10:00 AM".
        assertEquals("Apr 01, 2018 10:00 AM", text(first, R.id.txt_time));
        // The icon depends on the notification: the first row shows ic_announce and the third
        // shows ic_notif.
        assertEquals(R.drawable.ic_announce, shadowOf(((ImageView) first.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_notif, shadowOf(((ImageView) rows.getChildAt(2).findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        // The first row is expected to show its overlay.
        assertEquals(View.VISIBLE, first.findViewById(R.id.lnr_overlay).getVisibility());

        // back on the main screen, the server counts them seen
        main.onBackPressed();
        // Answers logged so far; resuming sends a new unseen-count request, and the wait ends when
        // a later answer is logged.
        int answered = logged("COUNT_UNSEEN_NOTIF result: {");
        controller.pause().resume();
        waitFor(() -> logged("COUNT_UNSEEN_NOTIF result: {") > answered);
        // Once the notifications are seen, the count is "0" and the badge is hidden.
        assertEquals("0", badge(main).getText().toString());
        assertEquals(View.INVISIBLE, badge(main).getVisibility());

        // offline: the saved list shows, with the refresh message
        server.stop();
        server = null;
        ((View) badge(main).getParent()).performClick();
        RecyclerView cached = shown(main, NotificationFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> main.getString(R.string.err_refresh_content).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> cached.getChildCount() == 3);
    }

    @Test
    public void tappingANotificationShowsItsTextAndTime() {
        MainActivity main = signIn("tap.reader@festival.test").get();
        ((View) badge(main).getParent()).performClick();
        RecyclerView rows = shown(main, NotificationFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 3);
        // Row 1 is the second notification; tapping it opens NotificationViewFragment with its
        // text and formatted time.
        rows.getChildAt(1).performClick();
        View view = shown(main, NotificationViewFragment.class).getView();
        assertEquals("Three new performers have joined the line-up. See the Home tab.", text(view, R.id.txt_content));
        assertEquals("Apr 15, 2018 12:30 PM", text(view, R.id.txt_time));
    }

    private static JSONObject post(String json) throws Exception {
        // Posts JSON to BASE_URL over plain OkHttp, outside the app, and parses the response body
        // as a JSON object.
        Request request = new Request.Builder().url(Config.BASE_URL)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    private static List<Intent> badges() {
        // Keeps only the badge-count broadcasts out of all the intents sent so far.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        sent.removeIf(intent -> !"android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction()));
        return sent;
    }

    private static RemoteMessage chatPush(String chatId) {
        // A chat push payload: action "message", the sender's name as title, and the message as
        // body.
        Map<String, String> data = new HashMap<>();
        data.put("action", "message");
        data.put("chat_id", chatId);
        data.put("title", "Maria Santos");
        data.put("body", "See you at the stage");
        return new RemoteMessage(data);
    }

    @Test
    public void chatPushShowsANotificationOnlyWhenPushIsOnAndAlwaysUpdatesTheBadge() throws Exception {
        // The user only passes the PIN step, which leaves a user id stored in the preferences.
        verify("push.reader@festival.test");
        int me = new ClassUserPreferences(RuntimeEnvironment.getApplication()).getUserID();
        // a staff member writes to this user: one unread chat besides the three unseen notifications
        JSONObject staff = post("{\"action\":\"login\",\"type\":\"email\",\"email\":\"maria.staff@festival.test\"}").getJSONObject("data");
        staff.put("action", "verify").put("email", "maria.staff@festival.test").put("pin", server.lastPin("maria.staff@festival.test"));
        assertTrue(post(staff.toString()).getBoolean("status"));
        staff.put("action", "add_chat").put("type", 1).put("receiver_id", me).put("message", "See you at the stage");
        assertTrue(post(staff.toString()).getBoolean("status"));

        // The service is created directly, with no real message delivery.
        PushNotificationListener push = Robolectric.buildService(PushNotificationListener.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = badges().size();
        push.onMessageReceived(chatPush("7"));
        // Each chat push yields two badge broadcasts; the second carries 4, that is three unseen
        // notifications plus one unread chat.
        waitFor(() -> badges().size() == before + 2);
        assertEquals(4, badges().get(before + 1).getIntExtra("badge_count", -1));
        // The notification id is the chat id (7), and the notification is posted on a channel that
        // exists.
        Notification shown = shadowOf(manager).getNotification(7);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("Maria Santos", shadowOf(shown).getContentTitle());
        assertEquals("See you at the stage", shadowOf(shown).getContentText());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // With push turned off, the badge is still broadcast twice with 4, but no notification is
        // posted for chat 8.
        new ClassUserPreferences(RuntimeEnvironment.getApplication()).setPushNotifSetting(0);
        push.onMessageReceived(chatPush("8"));
        waitFor(() -> badges().size() == before + 4);
        assertEquals(4, badges().get(before + 3).getIntExtra("badge_count", -1));
        assertNull(shadowOf(manager).getNotification(8));

        // a message whose chat id is no number shows nothing and leaves no wake lock held
        new ClassUserPreferences(RuntimeEnvironment.getApplication()).setPushNotifSetting(1);
        push.onMessageReceived(chatPush("seven"));
        assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void newTokenIsStoredAndSavedOnlyForASignedInUser() {
        ClassUserPreferences prefs = new ClassUserPreferences(RuntimeEnvironment.getApplication());
        // With no signed-in user, a token refresh stores nothing.
        Robolectric.buildService(MyInstanceIDService.class).create().startCommand(0, 1);
        assertNull(prefs.getToken());

        verify("token.holder@festival.test");
        // The token reported by FirebaseInstanceId is expected to be stored locally and then saved
        // on the server for this user.
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyInstanceIDService.class).create().startCommand(0, 2);
        assertEquals(token, prefs.getToken());
        waitFor(() -> server.deviceTokens(prefs.getUserID()).contains(token));
    }
}
