/*
 * Tests the server's actions exactly as the app sends them: through APIRequest with request maps,
 * and through the socket.io client for chat rooms. `send` runs one request and waits for its
 * answer; `request` builds a map from key/value pairs. `signIn` logs in, verifies with the
 * server's last PIN and stores the user in preferences. `signed` reads that stored user, so a test
 * must call `signIn` before its signed calls, and each later `signIn` switches the user those
 * calls act for. The socket test uses `client`, which connects a separate socket for each
 * simulated device.
 */
package com.lorroto.philippinefestival;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.app.ContentType;
import com.lorroto.philippinefestival.models.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server stand-in's actions as the app sends them: APIRequest with the maps the screens build. */
public class ServerActionsTest extends AppTestBase {

    /** Sends the map through APIRequest and returns the response envelope once the app gets it. */
    private static JSONObject send(Map<String, Object> map) {
        // A one-element array lets the anonymous callback hand the response back to this method.
        final JSONObject[] answer = new JSONObject[1];
        APIRequest.APIResponseCallBack callback = new APIRequest.APIResponseCallBack() {
            public void onRequestBegin(Map<String, Object> sent, String action) { }
            public void onRequestBegin() { }
            public void onRequestFail(String reason, Map<String, Object> sent, String action) { }
            public void onInvalidResponse() { }
            // Only a successful response is recorded. The failure callbacks do nothing, so after a
            // failed request `answer[0]` stays null and waitFor keeps polling.
            public void onAPIResponse(JSONObject response, Map<String, Object> sent, String action) {
                answer[0] = response;
            }
        };
        new APIRequest(callback, map).execute();
        waitFor(() -> answer[0] != null && callback != null); // APIRequest holds its callback weakly: keep it alive
        return answer[0];
    }

    private static Map<String, Object> request(String action, Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        // The pairs alternate key and value; for example request("contents", "type", "none") gives
        // {action=contents, type=none}. An odd count throws ArrayIndexOutOfBoundsException, and a
        // key that is not a String throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** An action with the sign-in fields the base classes add for the stored user. */
    private static Map<String, Object> signed(String action, Object... pairs) {
        Map<String, Object> map = request(action, pairs);
        // The authentication fields are added last, so they replace any pair with the same key.
        map.putAll(ActivityBaseClass.RequestTracker.getAuthentication(RuntimeEnvironment.getApplication()));
        return map;
    }

    /** Logs in and verifies by email, then stores the user the way VerificationActivity does. */
    private static void signIn(String email) throws Exception {
        // A first login sends user_id 0 and the default key. The returned data carries the user_id
        // and key used to verify.
        JSONObject login = send(request("login", "type", "email", "email", email, "user_id", 0, "key", Constants.DEFAULT_KEY)).getJSONObject("data");
        JSONObject user = send(request("verify", "user_id", login.getInt("user_id"), "key", login.getString("key"),
                "pin", server.lastPin(email), "email", email)).getJSONObject("data");
        User stored = new User();
        stored.setID(user.getInt("ID"));
        stored.setKey(login.getString("key"));
        // The server returns the type as a string, so it is parsed before it is stored.
        stored.setType(Integer.parseInt(user.getString("type")));
        // Saving to the main preferences is what makes later `signed` maps carry this user's id
        // and key.
        new ClassUserPreferences(RuntimeEnvironment.getApplication()).setupMainPreferences(stored);
    }

    /** A map without an action is still sent and answered; an answer whose screen is gone is dropped. */
    @Test
    public void requestWithoutActionOrWithoutItsCallback() throws Exception {
        Map<String, Object> noAction = new HashMap<>();
        noAction.put("type", ContentType.VENUE);
        // A map without an action still gets an answer, with status false.
        assertFalse(send(noAction).getBoolean("status"));

        // With a null callback, the test only checks that the task runs to FINISHED without
        // throwing.
        android.os.AsyncTask<String, String, String> collected = new APIRequest(null, request("contents", "type", ContentType.VENUE)).execute();
        waitFor(() -> collected.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }

    @Test
    public void pinsAndSignedInActions() throws Exception {
        String email = "pin.visitor@festival.test";
        JSONObject login = send(request("login", "type", "email", "email", email, "user_id", 0, "key", Constants.DEFAULT_KEY)).getJSONObject("data");
        String firstPin = server.lastPin(email);
        // The wrong PIN is the real one plus one, wrapped at 10000 and zero-padded to four digits:
        // "0420" becomes "0421" and "9999" becomes "0000".
        String wrong = String.format("%04d", (Integer.parseInt(firstPin) + 1) % 10000);
        Map<String, Object> verify = request("verify", "user_id", login.getInt("user_id"), "key", login.getString("key"), "email", email);
        verify.put("pin", wrong);
        assertFalse(send(verify).getBoolean("status"));

        String newPin = firstPin;
        // The resend is sent with user_id 0 and a fixed key, and must still succeed. Up to three
        // resends are tried until the PIN differs from the first one.
        for (int i = 0; i < 3 && newPin.equals(firstPin); i++) { // a new PIN may repeat the old one by chance
            assertTrue(send(request("resend_code", "user_id", 0, "key", "YOUR_API_KEY", "type", "email", "email", email)).getBoolean("status"));
            newPin = server.lastPin(email);
        }
        verify.put("pin", firstPin);
        // Once a new PIN is issued, the old one is rejected.
        assertFalse(send(verify).getBoolean("status"));
        verify.put("pin", newPin);
        JSONObject user = send(verify).getJSONObject("data");
        assertTrue(user.getBoolean("isFirstLogin"));
        assertEquals("1", user.getString("type"));
        assertFalse("a PIN is used once", send(verify).getBoolean("status"));

        // get_user_type fails with a wrong key and returns type 1 with the key from login.
        Map<String, Object> wrongKey = request("get_user_type", "user_id", login.getInt("user_id"), "key", "not-the-key");
        assertFalse(send(wrongKey).getBoolean("status"));
        wrongKey.put("key", login.getString("key"));
        assertEquals(1, send(wrongKey).getJSONObject("data").getInt("user_type"));
    }

    @Test
    public void contentsForEveryTypeToGuests() throws Exception {
        // No signIn runs in this test, so `signed` adds whatever authentication the preferences
        // hold. Every listed content type must return at least one entry.
        for (String type : new String[]{ContentType.HOME, ContentType.PERFORMERS, ContentType.SPONSORS, ContentType.ABOUT,
                ContentType.TERMS, ContentType.POLICY, ContentType.PROGRAMME, ContentType.GALLERY, ContentType.VENUE,
                ContentType.INVITE_FRIENDS, ContentType.BANK_DETAILS}) {
            JSONArray data = send(signed("contents", "type", type)).getJSONArray("data");
            assertTrue(type, data.length() > 0);
        }
        assertFalse(send(signed("contents", "type", "none")).getBoolean("status"));
        // Two countdown entries and an "Open" major-sponsor status are expected from the seed
        // data.
        assertEquals(2, send(signed("countdown_timer")).getJSONArray("data").length());
        assertEquals("Open", send(signed("get_sponsor_application_status")).getJSONObject("data").getString("major_sponsor"));
    }

    @Test
    public void reviewsBelongToTheirWriter() throws Exception {
        signIn("reviewer.one@festival.test");
        JSONObject added = send(signed("add_review", "title", "Great", "content", "Loved it")).getJSONObject("data");
        int reviewId = added.getInt("review_id");
        // A second add_review by the same user fails.
        assertFalse("one review per user", send(signed("add_review", "title", "Again", "content", "x")).getBoolean("status"));

        signIn("reviewer.two@festival.test");
        // A second user can neither edit nor delete the first user's review; signing back in as
        // its writer allows both.
        assertFalse(send(signed("edit_review", "review_id", reviewId, "title", "Mine", "content", "x")).getBoolean("status"));
        assertFalse(send(signed("delete_review", "review_id", reviewId)).getBoolean("status"));

        signIn("reviewer.one@festival.test");
        assertTrue(send(signed("edit_review", "review_id", reviewId, "title", "Better", "content", "Still")).getBoolean("status"));
        assertTrue(send(signed("fetch_reviews")).getJSONArray("data").toString().contains("\"Better\""));
        assertTrue(send(signed("delete_review", "review_id", reviewId)).getBoolean("status"));
        assertFalse(send(signed("fetch_reviews")).getJSONArray("data").toString().contains("\"Better\""));
    }

    @Test
    public void notificationsSeenAndSettings() throws Exception {
        signIn("reader@festival.test");
        // Order matters: fetch_notif returns notifications still marked unseen and marks them
        // seen. The next count is therefore 0, and a second fetch shows seen as 1.
        int unseen = send(signed("count_unseen_notif")).getJSONObject("data").getInt("unseen");
        assertTrue(unseen > 0);
        assertEquals(0, send(signed("fetch_notif")).getJSONArray("data").getJSONObject(0).getInt("seen"));
        assertEquals(0, send(signed("count_unseen_notif")).getJSONObject("data").getInt("unseen"));
        assertEquals(1, send(signed("fetch_notif")).getJSONArray("data").getJSONObject(0).getInt("seen"));

        // Turning push notifications off leaves email notifications on.
        assertTrue(send(signed("update_settings", "type", "push_notif", "value", 0)).getBoolean("status"));
        JSONObject settings = send(signed("settings")).getJSONObject("data");
        assertEquals(0, settings.getInt("push_notif"));
        assertEquals(1, settings.getInt("email_notif"));
    }

    @Test
    public void personToPersonChatPagesAndUnread() throws Exception {
        // Signing in as each user in turn records both ids; the chatter ends up signed in.
        signIn("jose.staff@festival.test");
        int jose = new ClassUserPreferences(RuntimeEnvironment.getApplication()).getUserID();
        signIn("chatter@festival.test");
        int chatter = new ClassUserPreferences(RuntimeEnvironment.getApplication()).getUserID();
        int chatId = 0;
        // Twelve messages m1 to m12 go to the same person, and every answer must carry the same
        // chat_ID.
        for (int i = 1; i <= 12; i++) {
            JSONObject message = send(signed("add_chat", "type", 1, "receiver_id", jose, "message", "m" + i,
                    "unsent_reference_id", i)).getJSONObject("data");
            assertTrue(chatId == 0 || chatId == message.getInt("chat_ID"));
            chatId = message.getInt("chat_ID");
        }
        assertNotEquals(0, chatId);

        signIn("jose.staff@festival.test");
        // Signed in as the receiver, each of the twelve messages shows up as unread.
        assertEquals(12, send(signed("get_unread_messages_count")).getJSONArray("data").length());
        // Offset 0 returns the newest ten, oldest first: m3 to m12. Offset 10 returns the
        // remaining two, starting with m1.
        JSONArray page = send(signed("get_b2b_convo", "receiver", chatter, "chat_id", chatId, "offset", 0))
                .getJSONObject("data").getJSONArray("return_data");
        assertEquals(10, page.length());
        assertEquals("m3", page.getJSONObject(0).getString("message"));
        JSONArray older = send(signed("get_b2b_convo", "receiver", chatter, "chat_id", chatId, "offset", 10))
                .getJSONObject("data").getJSONArray("return_data");
        assertEquals("m1", older.getJSONObject(0).getString("message"));
        assertEquals(2, older.length());
        // Marking the sender's messages as seen clears the unread list.
        send(signed("update_seen_message", "sender", chatter));
        assertEquals(0, send(signed("get_unread_messages_count")).getJSONArray("data").length());
    }

    @Test
    public void botConversationKeepsTheBotsText() throws Exception {
        signIn("bot.user@festival.test");
        int me = new ClassUserPreferences(RuntimeEnvironment.getApplication()).getUserID();
        JSONObject first = send(signed("get_bot_chat")).getJSONArray("data").getJSONObject(0);
        // The user's message goes to receiver 0 with option_key -1.
        send(signed("add_chat", "type", 2, "receiver_id", 0, "message", "Hello", "option_key", -1));
        // The bot's reply is sent unsigned, with receiver set to the user and the first bot
        // entry's ID as the message. The conversation must show that entry's text, stored with
        // user_ID 0.
        send(request("add_chat", "key", "API_KEY_PLACEHOLDER", "device_width", 0, "user_id", 0, "type", 2,
                "receiver_id", me, "option_key", -1, "message", first.getInt("ID")));
        JSONArray conversation = send(signed("get_bot_conversation")).getJSONArray("data");
        assertEquals(2, conversation.length());
        assertEquals("Hello", conversation.getJSONObject(0).getString("message"));
        assertEquals(first.getString("message"), conversation.getJSONObject(1).getString("message"));
        assertEquals(0, conversation.getJSONObject(1).getInt("user_ID"));
    }

    @Test
    public void socketRoomRelaysMessagesAndTyping() throws Exception {
        // Each queue holds ten entries, and `offer` drops anything beyond that.
        BlockingQueue<String> toA = new ArrayBlockingQueue<>(10), toB = new ArrayBlockingQueue<>(10);
        Socket a = client(toA), b = client(toB);
        try {
            a.emit("subscribeRoom", new JSONObject().put("chat_id", 4242));
            b.emit("subscribeRoom", new JSONObject().put("chat_id", 4242));
            // the joins carry no answer: A sends until B, in the room, hears it
            String heard = null;
            // Joining a room gives no acknowledgement, so A resends up to 50 times, 200 ms apart,
            // for about 10 seconds in all.
            for (int i = 0; i < 50 && heard == null; i++) {
                a.emit("sendMessage", new JSONObject().put("chat_ID", 4242).put("message", "hello b"));
                heard = toB.poll(200, TimeUnit.MILLISECONDS);
            }
            assertTrue(heard.contains("hello b"));
            // Extra copies from the repeated sends may still arrive, so the test waits and then
            // empties B's queue.
            Thread.sleep(500);
            toB.clear();
            b.emit("onStartTyping", new JSONObject().put("chat_id", 4242).put("username", "B"));
            assertTrue(toA.poll(5, TimeUnit.SECONDS).startsWith("typing"));
            b.emit("onStopTyping", new JSONObject().put("chat_id", 4242));
            assertEquals("stop", toA.poll(5, TimeUnit.SECONDS));
            // The typing events reach only the other client. Neither queue may receive anything
            // more, including an echo to the sender.
            assertNull("the sender gets no copy", toA.poll(300, TimeUnit.MILLISECONDS));
            assertNull(toB.poll(10, TimeUnit.MILLISECONDS));
        } finally {
            a.disconnect();
            b.disconnect();
        }
    }

    private static Socket client(BlockingQueue<String> received) throws Exception {
        IO.Options device = new IO.Options();
        device.forceNew = true; // each client stands for another phone: its own connection
        Socket socket = IO.socket(Config.SOCKET_URL, device);
        BlockingQueue<Boolean> connected = new ArrayBlockingQueue<>(1);
        // The queue of one works as a latch that the connect event releases.
        socket.on(Socket.EVENT_CONNECT, args -> connected.offer(true));
        socket.on("messageReceive", args -> received.offer(String.valueOf(args[0])));
        socket.on("onStartTyping", args -> received.offer("typing " + args[0]));
        socket.on("onStopTyping", args -> received.offer("stop"));
        socket.connect();
        assertTrue(connected.poll(5, TimeUnit.SECONDS));
        // Both clients register as user 1 after connecting; only the room joins set them apart.
        socket.emit("connectToSocket", new JSONObject().put("user_id", 1));
        return socket;
    }
}
