/*
 * Tests OfflineDatabase, the local store that the screens use, by running one action at a time and
 * checking what comes back. run() builds a new OfflineDatabase on a launched LoginActivity for
 * each action, passes the action's arguments, waits for the listener and asserts that the listener
 * runs on the main thread. Actions are DBConstant values or plain strings, such as "fetch_notif"
 * and schedule day names. Saved rows persist across calls within a test, so each test builds on
 * its own earlier saves. The listener's second argument is kept in answeredAction, and some
 * fetches echo their argument there.
 */
package com.lorroto.philippinefestival;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.lorroto.philippinefestival.database.DBConstant;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessage;
import com.lorroto.philippinefestival.models.Album;
import com.lorroto.philippinefestival.models.Content;
import com.lorroto.philippinefestival.models.HomeContent;
import com.lorroto.philippinefestival.models.Image;
import com.lorroto.philippinefestival.models.Notification;
import com.lorroto.philippinefestival.models.Performer;
import com.lorroto.philippinefestival.models.Review;
import com.lorroto.philippinefestival.models.Schedule;
import com.lorroto.philippinefestival.models.Sponsor;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** OfflineDatabase as the screens call it: an Activity, an action, a listener answered on the main thread. */
public class OfflineDatabaseTest extends AppTestBase {

    /**
     * Any Activity will do as the database's host; LoginActivity is launched before each test.
     */
    private Activity activity;
    /**
     * Overwritten by every answer; for a category or sponsor-type fetch it holds that argument as
     * text.
     */
    private String answeredAction;

    @Before
    public void openScreen() {
        activity = launch(LoginActivity.class);
    }

    /** Runs one action and returns what the listener gets, checking it arrives on the main thread. */
    @SuppressWarnings("unchecked")
    private <T> T run(String action, Object... args) {
        // result[1] marks that an answer arrived, which separates a null answer, such as an
        // unknown title, from no answer yet.
        final Object[] result = new Object[2];
        new OfflineDatabase(activity, action).executeQuery(new OfflineDatabase.OfflineDatabaseListener() {
            @Override
            public <R> void onDatabaseResponse(R answer, String answered) {
                // The listener must be called on the main thread.
                assertTrue(Looper.getMainLooper().isCurrentThread());
                result[0] = answer;
                result[1] = true;
                answeredAction = answered;
            }
        }, args);
        waitFor(() -> result[1] != null);
        return (T) result[0];
    }

    @Test
    public void contentNotificationsSchedulesAndAlbumsRoundTrip() {
        // Content is saved with an id and a title, and fetched by title; an unknown title answers
        // null.
        Content about = new Content();
        about.setID(7);
        about.setTitle("About Us");
        about.setContent("About the festival");
        run(DBConstant.SAVE_CONTENT, about);
        assertEquals("About the festival", this.<Content>run(DBConstant.FETCH_CONTENT_BY_TITLE, "About Us").getContent());
        assertNull(run(DBConstant.FETCH_CONTENT_BY_TITLE, "Terms"));

        Gson gson = new Gson();
        List<Notification> notifications = Arrays.asList(
                gson.fromJson("{\"ID\":1,\"type\":2,\"title\":\"A\",\"content\":\"a\",\"timestamp\":\"2018-04-01 10:00:00\",\"seen\":1}", Notification.class),
                gson.fromJson("{\"ID\":2,\"type\":1,\"title\":\"B\",\"content\":\"b\",\"timestamp\":\"2018-04-02 10:00:00\",\"seen\":0}", Notification.class));
        run(DBConstant.SAVE_NOTIFICATION, notifications);
        assertEquals(2, (int) run(DBConstant.COUNT_NOTIFICATION));
        // The raw "fetch_notif" action returns the cached list; the time keeps its string form,
        // and a seen value of 1 reads as true.
        List<Notification> cached = run("fetch_notif");
        assertEquals("2018-04-01 10:00:00", cached.get(0).getTime());
        assertTrue(cached.get(0).isSeen());

        // Day 1 and Day 2 are saved separately, but the count covers both (2 + 1 = 3), and each
        // day is fetched with its day name as the action.
        run(DBConstant.SAVE_SCHED_DAY1, Arrays.asList(schedule("Day 1", "Opening"), schedule("Day 1", "Parade")));
        run(DBConstant.SAVE_SCHED_DAY2, Collections.singletonList(schedule("Day 2", "Closing")));
        assertEquals(3, (int) run(DBConstant.COUNT_SAVE_SCHED));
        List<Schedule> day1 = run("Day 1");
        assertEquals(Arrays.asList("Opening", "Parade"), Arrays.asList(day1.get(0).getTitle(), day1.get(1).getTitle()));
        assertEquals("Closing", this.<List<Schedule>>run("Day 2").get(0).getTitle());
        // A single delete clears the schedules of both days.
        run(DBConstant.DELETE_SAVE_SCHED);
        assertEquals(0, (int) run(DBConstant.COUNT_SAVE_SCHED));

        Album album = new Album();
        // The album stores its list of images; its own URL is expected to be the first image's
        // filename.
        album.setYear("2018");
        album.setImageCollection(Arrays.asList(gson.fromJson("{\"filename\":\"http://x/1.png\"}", Image.class),
                gson.fromJson("{\"filename\":\"http://x/2.png\"}", Image.class)));
        run(DBConstant.SAVE_ALBUM, Collections.singletonList(album));
        assertEquals(1, (int) run(DBConstant.COUNT_ALBUMS));
        Album back = this.<List<Album>>run(DBConstant.FETCH_ALBUM).get(0);
        assertEquals("http://x/1.png", back.getUrl());
        assertEquals("http://x/2.png", ((ArrayList<Image>) back.getImageCollection()).get(1).getUrl());
    }

    private static Schedule schedule(String day, String title) {
        Schedule schedule = new Schedule();
        // The day name goes into the content field.
        schedule.setContent(day);
        schedule.setTitle(title);
        schedule.setTime("10:00");
        return schedule;
    }

    @Test
    public void homeCategoriesAndSponsorsByType() {
        HomeContent news = new HomeContent();
        news.setID(1);
        news.setFileUrl("http://x/news.png");
        Performer singer = new Performer(3, 1, "2018-04-01", "Singer", "Songs", null);
        Sponsor gold = new Sponsor(5, 1, "Gold Co", "2018", 1), food = new Sponsor(6, 1, "Food Co", "2018", 2),
                booth = new Sponsor(8, 1, "Booth Co", "2018", 3);
        // SAVE_HOME takes a category as its last argument, and the same category selects rows on
        // fetch.
        run(DBConstant.SAVE_HOME, Collections.singletonList(news), "home1");
        run(DBConstant.SAVE_HOME, Collections.singletonList(singer), "performers");
        run(DBConstant.SAVE_HOME, Arrays.asList(gold, food, booth), "sponsors");

        assertEquals("http://x/news.png", this.<List<HomeContent>>run(DBConstant.FETCH_HOME, "home1").get(0).getUrl());
        // The category fetch echoes "home1" as the answered action.
        assertEquals("home1", answeredAction);
        assertEquals("Singer", this.<List<Performer>>run(DBConstant.FETCH_HOME, "performers").get(0).getPrimaryContent());
        assertEquals(3, this.<List<Sponsor>>run(DBConstant.FETCH_HOME, "sponsors").size());

        // Sponsor type is the constructor's last argument, so type 2 matches only Food Co; the
        // answer echoes "2".
        List<Sponsor> foodBooths = run(DBConstant.FETCH_SPONSOR_BY_SPONSOR_TYPE, 2);
        assertEquals("2", answeredAction);
        assertEquals(1, foodBooths.size());
        assertEquals("Food Co", foodBooths.get(0).getSecondaryContent());

        // Deleting one category leaves the other categories in place.
        run(DBConstant.DELETE_HOME, "sponsors");
        assertTrue(this.<List<Sponsor>>run(DBConstant.FETCH_HOME, "sponsors").isEmpty());
        assertEquals(1, this.<List<Performer>>run(DBConstant.FETCH_HOME, "performers").size());
    }

    @Test
    public void reviewsAddUpdateDelete() {
        // Saving a list and adding one review give three rows in the cache.
        run(DBConstant.SAVE_REVIEWS, Arrays.asList(review(1, 10, "First"), review(2, 20, "Second")));
        Review mine = review(9, 30, "Mine");
        run(DBConstant.ADD_REVIEW, mine);
        assertEquals(3, (int) run(DBConstant.COUNT_REVIEWS));

        mine.setTitle("Mine, edited");
        // An update keeps the row count at 3 and changes only the title.
        run(DBConstant.UPDATE_REVIEW, mine);
        List<Review> cached = run(DBConstant.FETCH_REVIEWS);
        assertEquals(3, cached.size());
        assertTrue(cached.toString(), titles(cached).contains("Mine, edited"));

        // Deleting by id removes only that review, and the remaining two stay in their saved
        // order.
        run(DBConstant.DELETE_REVIEW, mine.getId());
        assertEquals(Arrays.asList("First", "Second"), titles(run(DBConstant.FETCH_REVIEWS)));
    }

    private static Review review(int id, int userId, String title) {
        Review review = new Review();
        review.setId(id);
        review.setUserId(userId);
        review.setTitle(title);
        return review;
    }

    private static List<String> titles(List<Review> reviews) {
        List<String> titles = new ArrayList<>();
        for (Review review : reviews) titles.add(review.getTitle());
        return titles;
    }

    @Test
    public void unsentMessagesChatHeadsAndMessages() {
        Map<String, Object> toJose = new HashMap<>();
        toJose.put("message", "hello");
        toJose.put("receiver_id", 2);
        toJose.put("type", 1);
        toJose.put("user_id", 8);
        Map<String, Object> botReply = new HashMap<>();
        botReply.put("message", 4);
        botReply.put("receiver_id", 8);
        botReply.put("type", 2);
        botReply.put("user_id", 0);
        // The add answers the new row's id as a long; the bot reply's integer message comes back
        // as the string "4".
        long id = run(DBConstant.ADD_UNSENT_MESSAGE, new UnsentMessage(toJose));
        run(DBConstant.ADD_UNSENT_MESSAGE, new UnsentMessage(botReply));
        // Unsent messages are fetched by receiver id 2, and bot-conversation fetches return the
        // bot's replies.
        List<UnsentMessage> toTwo = run(DBConstant.FETCH_UNSENT_MESSAGES_BY_RECEIVER_ID, 2);
        assertEquals(1, toTwo.size());
        assertEquals("hello", toTwo.get(0).getMessage());
        assertEquals(id, toTwo.get(0).getID());
        assertEquals("4", this.<List<UnsentMessage>>run(DBConstant.FETCH_UNSENT_BOT_CONVERSATION).get(0).getMessage());
        // Deleting by the returned id, cast to int, leaves receiver 2 with no unsent messages.
        run(DBConstant.DELETE_UNSENT_MESSAGE_BY_ID, (int) id);
        assertTrue(this.<List<UnsentMessage>>run(DBConstant.FETCH_UNSENT_MESSAGES_BY_RECEIVER_ID, 2).isEmpty());

        run(DBConstant.SAVE_CHAT_HEADS, Arrays.asList(new ChatHead(2, 2, "", "", "Jose", 0, "2018-04-02"),
                new ChatHead(3, 2, "", "", "Ana", 0, "2018-04-01")));
        // Only the head built with 2 as its first argument gets chat id 77; the other keeps 0.
        run(DBConstant.UPDATE_CHAT_HEAD_CHAT_ID, 2, 77);
        List<ChatHead> heads = run(DBConstant.FETCH_CHAT_HEADS);
        assertEquals(77, heads.get(0).getChatId());
        assertEquals(0, heads.get(1).getChatId());

        // Messages are counted and fetched by chat id: two rows have chat 77 and one has chat 78.
        run(DBConstant.SAVE_MESSAGES, Arrays.asList(message(1, 77), message(2, 77), message(3, 78)));
        assertEquals(2, (int) run(DBConstant.COUNT_MESSAGE_BY_CHAT_ID, 77));
        assertEquals(2, this.<List<Message>>run(DBConstant.FETCH_CONVERSATION_BY_CHAT_ID, 77).size());

        // A message with user and chat id 0 counts as bot conversation; its options and keywords
        // must be stored and read back unchanged.
        Message bot = message(4, 0);
        bot.setUserID(0);
        bot.setOptionsList(Collections.singletonList(new BotMessage.Options(5, "Tickets")));
        bot.setKeywords(Arrays.asList("ticket", "price"));
        run(DBConstant.SAVE_MESSAGE, bot);
        assertEquals(1, (int) run(DBConstant.COUNT_BOT_CONVERSATION));
        Message back = this.<List<Message>>run(DBConstant.FETCH_BOT_CONVERSATION).get(0);
        assertEquals(5, back.getOptionsList().get(0).getKey());
        assertEquals(Arrays.asList("ticket", "price"), back.getKeywords());
    }

    private static Message message(int id, int chatId) {
        // Each test message is sent by user 8 to user 2, with type 1 and text "text " plus its id.
        Message message = new Message(8, "text " + id);
        message.setID(id);
        message.setChatID(chatId);
        message.setReceiverID(2);
        message.setType(1);
        return message;
    }

    @Test
    public void nukeDbKeepsContentPages() {
        Content terms = new Content();
        terms.setID(3);
        terms.setTitle("Terms");
        run(DBConstant.SAVE_CONTENT, terms);
        run(DBConstant.SAVE_REVIEWS, Collections.singletonList(review(1, 10, "First")));
        run(DBConstant.SAVE_MESSAGES, Collections.singletonList(message(1, 77)));
        // NUKE_DB empties reviews and messages but keeps the saved content page, so "Terms" is
        // still found with id 3.
        run(DBConstant.NUKE_DB);
        assertEquals(0, (int) run(DBConstant.COUNT_REVIEWS));
        assertEquals(0, (int) run(DBConstant.COUNT_MESSAGE_BY_CHAT_ID, 77));
        assertEquals(3, this.<Content>run(DBConstant.FETCH_CONTENT_BY_TITLE, "Terms").getID());
    }
}
