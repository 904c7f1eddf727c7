/*
 * Runs one Room operation per call on a new background thread, picks the DAO call from the action
 * string and hands the result back on the Activity's UI thread. The action is an instance field,
 * set by the constructor or by the four-argument executeQuery. databaseQueries reads it to choose
 * the query and may overwrite it, and returnDbResult reads it again on delivery. Callers pass a
 * SingleResultCallback or an OfflineDatabaseListener plus the arguments the action expects in
 * objects. With a context that is not an Activity, the call only logs a warning and no query runs.
 */
package com.lorroto.philippinefestival.database;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessage;
import com.lorroto.philippinefestival.models.Album;
import com.lorroto.philippinefestival.models.Content;
import com.lorroto.philippinefestival.models.HomeContent;
import com.lorroto.philippinefestival.models.Notification;
import com.lorroto.philippinefestival.models.Performer;
import com.lorroto.philippinefestival.models.Review;
import com.lorroto.philippinefestival.models.Schedule;
import com.lorroto.philippinefestival.models.Sponsor;

import java.util.List;

public class OfflineDatabase {

    private Context mContext;
    private String action;
    private static final String TAG = "OfflineDatabase";

    /**
     * Leaves context and action null, so an instance made here can only be used through the
     * overload that takes both.
     */
    public OfflineDatabase() { }

    public OfflineDatabase(Context mContext, String action) {
        this.mContext = mContext;
        this.action = action;
    }

    /**
     * As a generic method it cannot be implemented by a lambda. The implementation receives the
     * result as T and casts it to whatever the DAO call returned.
     */
    public interface SingleResultCallback
    {
        <T> void onResult(T result);
    }

    /**
     * Also receives the action as it stands at delivery. For home fetches that is the table name,
     * and for sponsor-type fetches it is the type number as text.
     */
    public interface OfflineDatabaseListener
    {
        <T> void onDatabaseResponse(T result, String action);
    }

    /**
     * Uses the context and action given to the constructor. A null callback still runs the query
     * but drops the result, and an object implementing neither interface is never called.
     */
    public <T> void executeQuery(final T callback, final Object... objects)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity) {
                    Object result = databaseQueries(mContext, objects);
                    if (callback != null)
                        returnDbResult(mContext, callback, result);
                } else {
                    Log.w(TAG, "executeQuery: context is not an instance of activity");
                    Log.w(TAG, "executeQuery: failed request for - " + action.toUpperCase());
                }
            }
        }).start();
    }

    public <T> void executeQuery(final Context context, final String action, final T callback, final Object... objects)
    {
        // Written before the thread starts, since databaseQueries and returnDbResult read the
        // field rather than this parameter.
        this.action = action;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // An Activity is required because the result goes back through runOnUiThread.
                if (context instanceof  Activity) {
                    Object result = databaseQueries(context, objects);
                    if (callback != null)
                        returnDbResult(context, callback, result);
                } else {
                    Log.w(TAG, "executeQuery: context is not an instance of activity");
                    Log.w(TAG, "executeQuery: failed request for - " + action.toUpperCase());
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread and reads action when the Runnable runs, after databaseQueries has
     * finished, so the listener sees any rewrite made there.
     */
    private <T> void returnDbResult(Context mContext, final T callback, final Object finalResult)
    {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof SingleResultCallback)
                    ((SingleResultCallback)callback).onResult(finalResult);
                else if (callback instanceof OfflineDatabaseListener)
                    ((OfflineDatabaseListener)callback).onDatabaseResponse(finalResult, action);
            }
        });
    }

    /**
     * Called only inside the threads started by executeQuery; Room by default rejects queries on
     * the main thread. getFileDatabase returns the shared instance each time.
     */
    private Object databaseQueries(Context mContext, Object... objects)
    {
        AppDatabase db = AppDatabase.getFileDatabase(mContext);
        Log.i(TAG, "databaseQueries: " + action.toUpperCase());
        if (objects != null && objects.length > 0 && objects[0] instanceof List) {
            Log.i(TAG, "databaseQueries: " + ((List)objects[0]).size());
        }

        // A null action throws NullPointerException here. An action with no case reaches the final
        // return null.
        switch (action)
        {
            case DBConstant.SAVE_CONTENT:
                db.contentModel().addContent((Content)objects[0]);
                break;

            case DBConstant.FETCH_CONTENT_BY_TITLE:
                // Expects the title as a String in objects[0].
                return db.contentModel().getContentByTitle((String)objects[0]);

            case DBConstant.COUNT_NOTIFICATION:
                return db.notificationModel().getNotificationCount();

            case "fetch_notif":
                return db.notificationModel().getNotifications();

            case DBConstant.SAVE_NOTIFICATION:
                List<Notification> notifList = (List<Notification>) objects[0];
                db.notificationModel().insertNotifications(notifList);
                break;

            case DBConstant.COUNT_SAVE_SCHED:
                return db.scheduleModel().getScheduleCount();

            // The day label itself serves as the action for reading that day's schedule.
            case "Day 1":
                return db.scheduleModel().getScheduleList("Day 1");

            case "Day 2":
                return db.scheduleModel().getScheduleList("Day 2");

            case DBConstant.DELETE_SAVE_SCHED:
                db.scheduleModel().nukeTable();
                break;

            case DBConstant.SAVE_SCHED_DAY1: case DBConstant.SAVE_SCHED_DAY2:
                List<Schedule> schedules =  (List<Schedule>) objects[0];
                Log.i(TAG, "save sched" + schedules.size());
                db.scheduleModel().insertSchedule(schedules);
                break;

            case DBConstant.SAVE_ALBUM:
                List<Album> albums = (List<Album>) objects[0];
                Log.i(TAG, "save album " + albums.size());
                db.albumModel().insertAlbums(albums);
                break;

            case DBConstant.FETCH_ALBUM:
                return db.albumModel().fetchAlbums();

            case DBConstant.COUNT_ALBUMS:
                return db.albumModel().getAlbumCount();

            // Takes the rows in objects[0] and the table name in objects[1]; an unknown name saves
            // nothing.
            case DBConstant.SAVE_HOME:
                switch (objects[1].toString())
                {
                    case "sponsors":
                        db.sponsorModel().saveData((List<Sponsor>) objects[0]);
                        break;
                    case "performers":
                        db.performerModel().saveData((List<Performer>) objects[0]);
                        break;
                    case "home1":
                        db.homeContentModel().saveData((List<HomeContent>) objects[0]);
                        break;
                }
                break;

            case DBConstant.DELETE_HOME:
                switch (objects[0].toString())
                {
                    case "sponsors":
                        db.sponsorModel().nukeTable();
                        break;
                    case "performers":
                        db.performerModel().nukeTable();
                        break;
                    case "home1":
                        db.homeContentModel().nukeTable();
                        break;
                }
                break;

            // Replaces the action with the table name so an OfflineDatabaseListener can tell which
            // list arrived. An unknown name leaves the action unchanged and returns null.
            case DBConstant.FETCH_HOME:
                switch (objects[0].toString())
                {
                    case "sponsors":
                        this.action = objects[0].toString();
                        return db.sponsorModel().fetchData();
                    case "performers":
                        this.action = objects[0].toString();
                        return db.performerModel().fetchData();
                    case "home1":
                        this.action = objects[0].toString();
                        return db.homeContentModel().fetchData();
                }
                break;
            // objects[0] must be an Integer for the cast. The action becomes its text, so type 2
            // arrives as "2".
            case DBConstant.FETCH_SPONSOR_BY_SPONSOR_TYPE:
                this.action = objects[0]+"";
                return db.sponsorModel().fetchSponsorBySponsorType((int)objects[0]);

            case DBConstant.SAVE_REVIEWS:
                db.reviewModel().saveReviews((List<Review>)objects[0]);
                break;

            case DBConstant.FETCH_REVIEWS:
                return db.reviewModel().fetchReviews();

            case DBConstant.COUNT_REVIEWS:
                return db.reviewModel().countReviews();

            case DBConstant.UPDATE_REVIEW:
                db.reviewModel().updateReview((Review)objects[0]);
                break;

            case DBConstant.ADD_REVIEW:
                db.reviewModel().addReview((Review)objects[0]);
                break;

            case DBConstant.DELETE_REVIEW:
                Log.i(TAG, "databaseQueries: " + objects[0]);
                // The review id must arrive as an Integer; any other type throws
                // ClassCastException on this thread.
                db.reviewModel().deleteReview((int)objects[0]);
                break;

            case DBConstant.DELETE_REVIEWS:
                db.reviewModel().nukeTable();
                break;

            case DBConstant.SAVE_CHAT_HEADS:
                db.chatHeadModel().saveChatHeads((List<ChatHead>)objects[0]);
                break;

            case DBConstant.UPDATE_CHAT_HEAD:
                db.chatHeadModel().update((ChatHead)objects[0]);

            case DBConstant.FETCH_CHAT_HEADS:
                return db.chatHeadModel().fetchChatHeads();

            case DBConstant.COUNT_CHAT_HEADS:
                return db.chatHeadModel().getCount();

            case DBConstant.UPDATE_CHAT_HEAD_CHAT_ID:
                // Both ids must be Integers, passed in the order the DAO method declares them.
                db.chatHeadModel().updateChatHeadChatID((int)objects[0], (int)objects[1]);
                break;

            case DBConstant.DELETE_CHAT_HEADS:
                db.chatHeadModel().nukeTable();
                break;

            case DBConstant.SAVE_BOT_MESSAGES:
                Log.i(TAG, "databaseQueries: SAVE_BOT_MESSAGES");
                db.botMessageModel().saveBotMessages((List<BotMessage>)objects[0]);
                break;

            case DBConstant.FETCH_BOT_MESSAGES:
                Log.i(TAG, "databaseQueries: FETCH_BOT_MESSAGES");

                return db.botMessageModel().fetchBotMessages();

            case DBConstant.COUNT_BOT_MESSAGES:
                Log.i(TAG, "databaseQueries: COUNT_BOT_MESSAGES");
                return db.botMessageModel().countBotMessages();

            case DBConstant.DELETE_BOT_MESSAGES:
                Log.i(TAG, "databaseQueries: DELETE_BOT_MESSAGES");
                db.botMessageModel().nukeTable();
                break;

            case DBConstant.SAVE_MESSAGES:
                db.messagesModel().saveMessages((List<Message>)objects[0]);
                break;

            case DBConstant.SAVE_MESSAGE:
                db.messagesModel().saveMessage((Message)objects[0]);
                break;

            case DBConstant.FETCH_BOT_CONVERSATION:
                return db.messagesModel().fetchBotConversation();

            case DBConstant.COUNT_BOT_CONVERSATION:
                return db.messagesModel().countBotConversation();

            case DBConstant.FETCH_CONVERSATION_BY_CHAT_ID:
                // The chat id must be an Integer in objects[0], as for the other by-id lookups
                // below.
                return db.messagesModel().fetchMessageByChatID((int)objects[0]);

            case DBConstant.COUNT_MESSAGE_BY_CHAT_ID:
                return db.messagesModel().countMessageByChatID((int)objects[0]);

            case DBConstant.COUNT_MESSAGE_BY_RECEIVER_ID:
                return db.messagesModel().countMessageByReceiverID((int)objects[0]);

            case DBConstant.UPDATE_MESSAGE:
                db.messagesModel().updateMessage((Message)objects[0]);
                break;

            case DBConstant.DELETE_MESSAGE:
                db.messagesModel().deleteMessage((Message)objects[0]);
                break;

            case DBConstant.FETCH_UNSENT_MESSAGES_BY_RECEIVER_ID:
                Log.w(TAG, "databaseQueries: RECEIVER ID" + objects[0]);
                return db.unsentMessageModel().fetchUnsentMessagesByReceiverID((int)objects[0]);

            case DBConstant.FETCH_UNSENT_BOT_CONVERSATION:
                return db.unsentMessageModel().fetchUnsentBotMessages();

            case DBConstant.DELETE_UNSENT_MESSAGE_BY_ID:
                db.unsentMessageModel().deleteUnsentMessage((int)objects[0]);
                break;

            case DBConstant.ADD_UNSENT_MESSAGE:
                // Unlike the other writes, this returns whatever the DAO insert returns.
                return db.unsentMessageModel().addUnsentMessage((UnsentMessage) objects[0]);

            // Clears every table except content, one DAO call per table.
            case DBConstant.NUKE_DB:
                db.notificationModel().nukeTable();
                db.scheduleModel().nukeTable();
                db.homeContentModel().nukeTable();
                db.performerModel().nukeTable();
                db.sponsorModel().nukeTable();
                db.reviewModel().nukeTable();
                db.chatHeadModel().nukeTable();
                db.botMessageModel().nukeTable();
                db.albumModel().nukeTable();
                db.messagesModel().nukeTable();
                db.unsentMessageModel().nukeTable();
                Log.v(TAG, "databaseQueries: DATABASE CLEARED");
                break;
        }

        // Writes and unmatched actions end here, so their callback receives null.
        return null;
    }
}
