/*
 * Exercises the app's Chat tab end to end. Each test signs in through the real screens, opens tab
 * index 4 of MainActivity and compares what the chat shows with what the server stored, read back
 * by direct API calls that bypass the app. Lost connectivity is simulated by replacing the
 * JVM-wide ProxySelector so that plain HTTP to the API host fails while the socket.io port stays
 * direct. The @After hook puts the default selector back. Static helpers find and click views by
 * text, step the main looper and build request bodies from key/value pairs.
 */
package com.lorroto.philippinefestival;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.fragments.ChatTab.Soundex;
import com.lorroto.philippinefestival.fragments.ChatTab.adapter.ChatAdapter;
import com.lorroto.philippinefestival.fragments.ChatTab.appbot.ChatBot;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.PartnershipFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chat tab against the server stand-in and its socket.io relay; the app is run from SplashActivity. */
public class ChatTest extends AppTestBase {

    /**
     * The JVM's selector, captured at class load before goOffline replaces it; both the restore
     * and goOffline's fallback for other URIs use it.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /**
     * Runs after every test, so a test that ends offline does not leave the API unreachable for
     * the tests after it.
     */
    @After
    public void reconnect() {
        ProxySelector.setDefault(DIRECT);
    }

    // ---- bot chat (a new user is user_type 1) ----

    @Test
    public void botChatAnswersOptionsAndKeywordsAndStoresEachMessage() throws Exception {
        // Passing a first name takes the login through CompleteProfileActivity, as a newly created
        // account does.
        MainActivity main = signIn("bot.chat@festival.test", "Bea");
        View chat = openChat(main);
        waitFor(() -> find(chat, "Hello! I am the festival assistant") != null);

        // the one-time "Ask us" dialog
        String title = main.getString(R.string.dialog_title_ask_us_chat);
        // Waits for a showing MaterialDialog whose title matches, rather than for any dialog,
        // since another dialog may be the latest one shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Pressing the positive button must persist the viewed flag, which is read back here from
        // preferences.
        assertTrue(new ClassUserPreferences(main).isAskUsViewed());

        // Options are rows; click climbs from the matched TextView to the ancestor that carries
        // the listener.
        click(find(chat, "Programme"));
        waitFor(() -> find(chat, "The programme runs on Day 1") != null);
        send(chat, "Where is the venue?");
        waitFor(() -> find(chat, "The festival is held at Central Park") != null);
        // Each exchange stores two rows on the server, the user's text and the bot's reply, so two
        // exchanges give 4.
        waitFor(() -> botConversation(main).size() == 4);
        assertEquals(texts("Programme", "The programme runs on Day 1 and Day 2 from 10:00. See the Program tab for every show.",
                "Where is the venue?", "The festival is held at Central Park Event Square. The Venue tab shows the map."),
                botConversation(main));

        // option key 6 opens the sponsor application
        scrollToEnd(chat);
        // The scroll just before makes the option row laid out and shown, which find requires;
        // this choice adds rows 5 and 6.
        click(find(chat, "Back to topics"));
        waitFor(() -> botConversation(main).size() == 6);
        scrollToEnd(chat);
        // Key 6 must switch MainActivity to PartnershipFragment and still store its two rows,
        // bringing the count to 8.
        click(find(chat, "Support the festival"));
        waitFor(() -> shown(main, PartnershipFragment.class));
        waitFor(() -> botConversation(main).size() == 8);

        // text that matches no keyword gets the first bot message, which comes back with "keywords": ""
        send(chat, "Good morning");
        // Good morning and its fallback reply bring the count to 10; index 9 is the reply.
        waitFor(() -> botConversation(main).size() == 10);
        assertTrue(botConversation(main).get(9).startsWith("Thank you for messaging us!"));
    }

    @Test
    public void botMessagesTypedOfflineAreSentInOrderWhenTheConnectionReturns() throws Exception {
        MainActivity main = signIn("offline.bot@festival.test", "Olga");
        View chat = openChat(main);
        waitFor(() -> find(chat, "Hello! I am the festival assistant") != null);
        // From here API requests fail, but the bot keeps answering locally, as the next waits
        // show.
        goOffline();
        send(chat, "ticket price");
        waitFor(() -> find(chat, "Admission is free") != null);
        send(chat, "where is the map");
        waitFor(() -> find(chat, "The festival is held at Central Park") != null);
        // Three seconds of looper time, 30 rounds of 100 ms, give any queued upload a chance; none
        // may reach the server, so the count stays 0.
        idleFor(3000);
        assertEquals(0, botConversation(main).size());

        // Restoring the selector alone does not resend: the queue is expected to go out when the
        // app's registered network callbacks report a network, which networkReturns fires.
        ProxySelector.setDefault(DIRECT);
        networkReturns();
        waitFor(() -> botConversation(main).size() == 4);
        // The server's order must match typing order: each user text followed by its reply.
        assertEquals(texts("ticket price", "Admission is free; no ticket is needed.", "where is the map",
                "The festival is held at Central Park Event Square. The Venue tab shows the map."), botConversation(main));
    }

    /** Unsent rows are kept in the database: the next start shows them and sends them, offline or online. */
    @Test
    public void unsentBotMessagesAreShownAndSentAfterARestart() throws Exception {
        MainActivity main = signIn("restart.bot@festival.test", "Rita");
        View chat = openChat(main);
        waitFor(() -> find(chat, "Hello! I am the festival assistant") != null);
        // Only the API is cut, so the reply below comes from the bot on the device.
        goOffline();
        send(chat, "ticket");
        waitFor(() -> find(chat, "Admission is free") != null);
        idleFor(3000);

        // restarted while still offline: the stored bot messages and conversation are used
        View offlineChat = openChat(restart());
        // Still offline after the restart, so the reply and the user's text must come from the
        // rows kept in the local database.
        waitFor(() -> find(offlineChat, "Admission is free") != null);
        assertNotNull(find(offlineChat, "ticket"));

        // restarted online: the empty server conversation gets the unsent rows in order
        ProxySelector.setDefault(DIRECT);
        // No networkReturns call here: starting online must be enough for the new session to send
        // the stored rows.
        View onlineChat = openChat(restart());
        // main from the first session still reads the same user id and key from preferences, so
        // the count is for this user.
        waitFor(() -> botConversation(main).size() == 2);
        assertEquals(texts("ticket", "Admission is free; no ticket is needed."), botConversation(main));
        waitFor(() -> find(onlineChat, "Admission is free") != null);
    }

    // ---- person-to-person chat (seed users of type 2) ----

    @Test
    public void personToPersonChatListsHeadsPagesAndSends() throws Exception {
        // Seed users act through the API directly: Ana sends one message and Jose twelve, all to
        // user id 1, the account signed in next. Jose's chat is therefore the latest.
        JSONObject ana = staff("ana.sponsor@festival.test"), jose = staff("jose.staff@festival.test");
        say(ana, 1, "Hi Maria, from Ana");
        for (int i = 1; i <= 12; i++) {
            say(jose, 1, "Jose " + i);
        }
        MainActivity main = signIn("maria.staff@festival.test", null);
        View chat = openChat(main);
        RecyclerView heads = chat.findViewById(R.id.rv_chat_heads);
        // the latest chat (Jose) opens by itself; Ana's head keeps its unread badge
        waitFor(() -> conversation(chat).getItemCount() == 10 && conversation(chat).getMessage(0).getMessage().equals("Jose 3"));
        // The first page holds 10 messages, Jose 3 through Jose 12. Head index 1 is taken to be
        // Ana's, after Jose's at 0.
        View anaHead = heads.getChildAt(1);
        waitFor(() -> anaHead.findViewById(R.id.badge).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) anaHead.findViewById(R.id.txt_count)).getText().toString());
        waitFor(() -> unread(main).length() == 1); // update_seen_message marked Jose's as seen

        // older messages when scrolled to the top
        messages(chat).scrollToPosition(0);
        // Reaching position 0 loads the older page: 2 more messages make 12, with Jose 1 first.
        waitFor(() -> conversation(chat).getItemCount() == 12 && conversation(chat).getMessage(0).getMessage().equals("Jose 1"));

        // the label stands between the bubble and the server's answer: the looper is stepped task by task
        ((EditText) chat.findViewById(R.id.txt_message)).setText("Hello Jose");
        chat.findViewById(R.id.btn_send).performClick();
        String sending = main.getString(R.string.lbl_sending);
        // Steps one main-thread task at a time, at most 500, so the bubble is seen before the
        // server's answer replaces its time label.
        for (int i = 0; i < 500 && !"Hello Jose".equals(last(chat).getMessage()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        // While pending, the time field holds the sending label; a non-zero ID and a real time
        // mark the server's acknowledgement.
        assertEquals(sending, last(chat).getTime());
        waitFor(() -> last(chat).getID() != 0 && !sending.equals(last(chat).getTime()));

        goOffline();
        send(chat, "Are you there?");
        // With the API unreachable, the message stays in the list flagged as not sent.
        waitFor(() -> "Are you there?".equals(last(chat).getMessage()) && !last(chat).isSent());
        // Connectivity comes back but no callback fires, so nothing resends the message until it
        // is tapped.
        ProxySelector.setDefault(DIRECT);
        // another chat and back: after the history, the unsent message with its tap-to-retry
        click(find(heads, "Ana"));
        waitFor(() -> "Hi Maria, from Ana".equals(last(chat).getMessage()));
        click(find(heads, "Jose"));
        waitFor(() -> "Are you there?".equals(last(chat).getMessage()) && !last(chat).isSent());
        idle();
        // Tapping the last bubble retries the send; a non-zero ID shows the server stored it.
        messages(chat).findViewHolderForAdapterPosition(conversation(chat).getItemCount() - 1).itemView.performClick();
        waitFor(() -> last(chat).getID() != 0);
        // Read from Jose's side with receiver 1; the last two stored messages must be the sent one
        // and then the retried one.
        JSONArray stored = api("action", "get_b2b_convo", "user_id", jose.getInt("user_id"), "key", jose.getString("key"),
                "receiver", 1, "offset", 0).getJSONObject("data").getJSONArray("return_data");
        assertEquals("Hello Jose", stored.getJSONObject(stored.length() - 2).getString("message"));
        assertEquals("Are you there?", stored.getJSONObject(stored.length() - 1).getString("message"));
    }

    /** Another user's socket client: the first message of a new chat joins its room, typing and messages arrive live. */
    @Test
    public void newChatJoinsItsRoomAndShowsLiveTypingAndMessages() throws Exception {
        JSONObject ana = staff("ana.sponsor@festival.test");
        MainActivity main = signIn("jose.staff@festival.test", null);
        View chat = openChat(main);
        RecyclerView heads = chat.findViewById(R.id.rv_chat_heads);
        waitFor(() -> find(heads, "Ana") != null);
        click(find(heads, "Ana"));
        // With no prior conversation the empty-state text shows until the first message.
        waitFor(() -> find(chat, main.getString(R.string.notif_no_conversation_to_display)) != null);
        send(chat, "Hello Ana");
        int jose = new ClassUserPreferences(main).getUserID();
        // Exactly one stored message on Ana's side shows the first send completed; its chat_ID is
        // the room that both sockets use.
        waitFor(() -> api("action", "get_b2b_convo", "user_id", ana.getInt("user_id"), "key", ana.getString("key"), "receiver", jose,
                "offset", 0).getJSONObject("data").getJSONArray("return_data").length() == 1);
        int chatId = api("action", "get_b2b_convo", "user_id", ana.getInt("user_id"), "key", ana.getString("key"), "receiver", jose,
                "offset", 0).getJSONObject("data").getJSONArray("return_data").getJSONObject(0).getInt("chat_ID");

        IO.Options phone = new IO.Options();
        phone.forceNew = true; // Ana's own connection, not the app's cached one
        Socket socket = IO.socket(Config.SOCKET_URL, phone);
        List<Object> typing = Collections.synchronizedList(new ArrayList<>());
        // Collects typing events from the room; they are checked after text is typed into the
        // app's message box.
        socket.on("onStartTyping", args -> typing.add(args[0]));
        socket.connect();
        try {
            waitFor(socket::connected);
            long connected = System.currentTimeMillis();
            // Registers this socket as Ana, then joins the chat's room.
            socket.emit("connectToSocket", new JSONObject().put("user_id", ana.getInt("user_id")));
            socket.emit("subscribeRoom", new JSONObject().put("chat_id", chatId));
            // the app joins the room once its first message comes back: Ana types until it shows
            JSONObject typingAna = new JSONObject().put("user_id", ana.getInt("user_id")).put("username", "Ana Cruz").put("chat_id", chatId);
            // Up to 50 rounds of about 300 ms each, re-emitting typing until the app shows the
            // indicator.
            for (int i = 0; i < 50 && find(chat, "Ana Cruz is typing") == null; i++) {
                socket.emit("onStartTyping", typingAna);
                idleFor(200);
                Thread.sleep(100);
            }
            waitFor(() -> find(chat, "Ana Cruz is typing") != null);
            // say stores the message through the API and returns the stored object, which is what
            // gets relayed over the socket.
            JSONObject reply = say(ana, jose, "Hi Jose, Ana here");
            socket.emit("sendMessage", reply);
            waitFor(() -> find(chat, "Hi Jose, Ana here") != null);
            ((EditText) chat.findViewById(R.id.txt_message)).setText("A");
            // Typing one character in the app must emit onStartTyping, which Ana's socket records.
            waitFor(() -> !typing.isEmpty());
            // both sessions hold past the 10 s after which a stalled WebSocket upgrade cost one: a later message still arrives live
            Thread.sleep(Math.max(0, connected + 11000 - System.currentTimeMillis()));
            socket.emit("sendMessage", say(ana, jose, "Still there, Jose?"));
            waitFor(() -> find(chat, "Still there, Jose?") != null);
        } finally {
            // In finally, so a failed wait does not leave Ana's separate connection open for later
            // tests.
            socket.disconnect();
        }
    }

    @Test
    public void unreadDotShowsOnTheChatTabUntilItIsOpened() throws Exception {
        // A message to user id 5; the unread dot on tab index 4 must appear for Liza before the
        // Chat tab is opened.
        say(staff("jose.staff@festival.test"), 5, "Hello Liza");
        MainActivity main = signIn("liza@festival.test", null);
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getMsgView(4).getVisibility() == View.VISIBLE);
        openChat(main);
        // Opening the tab must hide the dot right away, after openChat's single idle.
        assertEquals(View.GONE, tabs.getMsgView(4).getVisibility());
    }

    /** Keyword replies: Soundex word match, most matched words win, punctuation-only text falls back to the first message. */
    @Test
    public void botRepliesByKeyword() throws Exception {
        // Loads the same bot_chat definitions the server uses, so the bot is checked without the
        // app or the network.
        JSONArray definitions = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/festival-data.json").toPath())))
                .getJSONArray("bot_chat");
        List<BotMessage> messages = new ArrayList<>();
        for (int i = 0; i < definitions.length(); i++) {
            messages.add(BotMessage.BotMessageDecoder(definitions.getJSONObject(i)));
        }
        ChatBot bot = new ChatBot(messages);
        // Misspelled words still match through their Soundex codes.
        assertEquals(4, bot.getBotMessageByKeywordV3("Wher is the venew?").getID());
        assertEquals(5, bot.getBotMessageByKeywordV3("ticket price").getID());
        // A word that matches no keyword falls back to ID 1, as punctuation-only text does.
        assertEquals(1, bot.getBotMessageByKeywordV3("what?").getID());
        assertEquals(1, bot.getBotMessageByKeywordV3("???").getID());
        // Leading whitespace must not stop the match.
        assertEquals(3, bot.getBotMessageByKeywordV3(" show").getID());
        // R163 is the standard Soundex code for Robert, checking the encoder on its own.
        assertEquals("R163", Soundex.getCode("Robert"));
    }

    // ---- helpers ----

    /** Logs in through the screens; a first name completes a new user's profile. */
    static MainActivity signIn(String email, String firstName) {
        logIn(email);
        // Without a first name the account is expected to go straight to MainActivity after
        // verification.
        if (firstName == null) return next(MainActivity.class);
        CompleteProfileActivity profile = next(CompleteProfileActivity.class);
        ((EditText) profile.findViewById(R.id.txt_first_name)).setText(firstName);
        ((EditText) profile.findViewById(R.id.txt_last_name)).setText("Tester");
        ((EditText) profile.findViewById(R.id.txt_email)).setText(email);
        profile.findViewById(R.id.btn_submit).performClick();
        return next(MainActivity.class);
    }

    /** The app closed (its network callbacks go with it) and started again from SplashActivity. */
    static MainActivity restart() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Copied into a new list, since unregistering while iterating could change the shadow's
        // collection.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            manager.unregisterNetworkCallback(callback);
        }
        // A signed-in user is expected to go from SplashActivity straight to MainActivity.
        return launch(MainActivity.class);
    }

    /** Taps the Chat tab; returns the chat screen's view. */
    static View openChat(MainActivity main) {
        // The tab layout's first child holds the tab views; index 4 opens the fragment tagged
        // Chat.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("Chat").getView();
    }

    static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.txt_message)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        idle();
    }

    static Message last(View chat) {
        return conversation(chat).getMessage(conversation(chat).getItemCount() - 1);
    }

    static RecyclerView messages(View chat) {
        // The message list sits inside chat_container; its adapter is the ChatAdapter that
        // conversation reads.
        return chat.findViewById(R.id.chat_container).findViewById(R.id.recyclerView);
    }

    static void scrollToEnd(View chat) {
        RecyclerView list = messages(chat);
        // Scrolls to the last adapter position so the newest rows are laid out and can be found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** The shown TextView holding the text, or null. */
    static TextView find(View view, String text) {
        // isShown needs this view and every ancestor to be visible, so hidden rows never match;
        // contains allows partial text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        // Depth-first: the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that listens for clicks. */
    static void click(View view) {
        // Climbs ancestors, since find returns the TextView while the listener may sit on a
        // containing row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // isVisible means the fragment is added, not hidden and has a shown view.
            if (type.isInstance(fragment) && fragment.isVisible()) return true;
        }
        return false;
    }

    static void idleFor(long millis) {
        // Advances in 100 ms steps: 3000 ms gives 30 rounds of idle plus 100 ms of looper clock.
        for (long t = 0; t < millis; t += 100) {
            idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** API requests (not socket.io) fail to connect, as when the server can't be reached. */
    static void goOffline() {
        // URIs on the API host with the default port are sent through an HTTP proxy at port 9 on
        // that host, which refuses the connection. Everything else goes direct.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // the API's address (OkHttp asks for scheme, host and port alone); socket.io's port 3001 stays reachable
                return "http".equals(uri.getScheme()) && uri.getPort() == -1 && uri.getHost().equals(URI.create(Config.IP).getHost())
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(URI.create(Config.IP).getHost(), 9)))
                        : DIRECT.select(uri);
            }

            // Left empty: the failures are intended and need no handling.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** The system reports a network again. */
    static void networkReturns() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each callback gets onAvailable with a null Network, so the app only learns that
        // connectivity returned.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            callback.onAvailable(null);
        }
        idle();
    }

    /** One request to the stand-in, outside the app. */
    static JSONObject api(Object... keysAndValues) throws Exception {
        JSONObject request = new JSONObject();
        // Arguments alternate key and value: ("action", "login") gives {"action":"login"}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // NO_PROXY keeps these calls direct even while goOffline's selector is installed.
        OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();
        try (Response response = client.newCall(new Request.Builder().url(Config.BASE_URL)
                .post(RequestBody.create(MediaType.parse("application/json"), request.toString())).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A seed user signed in outside the app: {user_id, key}. */
    static JSONObject staff(String email) throws Exception {
        // Logs in by email, then verifies with the PIN the server recorded; the returned user_id
        // and key authorize later calls.
        JSONObject user = api("action", "login", "type", "email", "email", email).getJSONObject("data");
        api("action", "verify", "user_id", user.getInt("user_id"), "key", user.getString("key"), "pin", server.lastPin(email), "email", email);
        return user;
    }

    /** A person-to-person message sent by that user; returns the stored message. */
    static JSONObject say(JSONObject user, int receiver, String text) throws Exception {
        // The data object is the stored message, whose chat_ID identifies the room.
        return api("action", "add_chat", "user_id", user.getInt("user_id"), "key", user.getString("key"), "type", 1,
                "receiver_id", receiver, "message", text).getJSONObject("data");
    }

    static JSONArray unread(MainActivity main) throws Exception {
        ClassUserPreferences preferences = new ClassUserPreferences(main);
        // Uses the session the app saved in preferences, so the count is the signed-in user's.
        return api("action", "get_unread_messages_count", "user_id", preferences.getUserID(), "key", preferences.getKey()).getJSONArray("data");
    }

    static ChatAdapter conversation(View chat) {
        return (ChatAdapter) messages(chat).getAdapter();
    }

    /** The texts of the signed-in user's bot conversation as the stand-in stored them. */
    static List<String> botConversation(MainActivity main) throws Exception {
        ClassUserPreferences preferences = new ClassUserPreferences(main);
        // Rows come back in stored order, which the assertions compare with typing order.
        JSONArray data = api("action", "get_bot_conversation", "user_id", preferences.getUserID(), "key", preferences.getKey())
                .getJSONArray("data");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            texts.add(data.getJSONObject(i).getString("message"));
        }
        return texts;
    }

    static List<String> texts(String... texts) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, texts);
        return list;
    }
}
