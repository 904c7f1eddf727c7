/*
 * Declares the Room database over twelve entity tables, with one abstract DAO accessor per entity
 * that Room implements. A single static instance is built lazily by either getter and reused until
 * destroyInstance clears it; after that, the next getter call builds a fresh one. OfflineDatabase
 * reaches every table through getFileDatabase.
 */
package com.lorroto.philippinefestival.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.util.Log;

import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessageDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHeadDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.model.MessageDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessageDao;
import com.lorroto.philippinefestival.models.Album;
import com.lorroto.philippinefestival.models.AlbumDao;
import com.lorroto.philippinefestival.models.Content;
import com.lorroto.philippinefestival.models.ContentDao;
import com.lorroto.philippinefestival.models.HomeContent;
import com.lorroto.philippinefestival.models.HomeContentDao;
import com.lorroto.philippinefestival.models.Notification;
import com.lorroto.philippinefestival.models.NotificationDao;
import com.lorroto.philippinefestival.models.Performer;
import com.lorroto.philippinefestival.models.PerformerDao;
import com.lorroto.philippinefestival.models.Review;
import com.lorroto.philippinefestival.models.ReviewDao;
import com.lorroto.philippinefestival.models.Schedule;
import com.lorroto.philippinefestival.models.ScheduleDao;
import com.lorroto.philippinefestival.models.Sponsor;
import com.lorroto.philippinefestival.models.SponsorDao;

/**
 * Both builders use fallbackToDestructiveMigration. So when the version number changes and no
 * migration is registered, Room drops and recreates the tables and the stored rows are lost.
 */
@Database(entities = {Content.class, Notification.class, Schedule.class, Album.class,
        HomeContent.class, Performer.class, Sponsor.class, Review.class, ChatHead.class,
        BotMessage.class, Message.class, UnsentMessage.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    private static final String TAG = "AppDatabase";
    public abstract ContentDao contentModel();
    public abstract NotificationDao notificationModel();
    public abstract ScheduleDao scheduleModel();
    public abstract AlbumDao albumModel();
    public abstract HomeContentDao homeContentModel();
    public abstract PerformerDao performerModel();
    public abstract SponsorDao sponsorModel();
    public abstract ReviewDao reviewModel();
    public abstract ChatHeadDao chatHeadModel();
    public abstract BotMessageDao botMessageModel();
    public abstract MessageDao messagesModel();
    public abstract UnsentMessageDao unsentMessageModel();
    // Shared by both getters, so whichever runs first decides whether later calls to either getter
    // return the file-backed or the in-memory database.
    private static AppDatabase INSTANCE;

    public static AppDatabase getFileDatabase(Context context)
    {
        if (INSTANCE == null)
        {
            // Passing the application context keeps the database from holding an Activity. The
            // file is named ROOM_DB, and Room opens it only on first use.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "ROOM_DB")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

    public static AppDatabase getInMemoryDatabase(Context context)
    {
        if (INSTANCE == null)
        {
            // An in-memory database keeps its rows only while it stays open, so destroyInstance
            // discards them.
            INSTANCE = Room.inMemoryDatabaseBuilder(context.getApplicationContext(), AppDatabase.class)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

    // After this, the next getter call builds a new database.
    public static void destroyInstance() {
        // Closes through the open helper only when open; the reference is cleared either way.
        if (INSTANCE != null && INSTANCE.isOpen()) {
            INSTANCE.getOpenHelper().close();
        }
        INSTANCE = null;
        Log.i(TAG, "destroyInstance...................... ");
    }
}
