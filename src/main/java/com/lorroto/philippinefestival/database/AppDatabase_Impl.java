/*
 * Defines the app's SQLite schema through Room and hands out one lazily built DAO instance per
 * data type. Room's open helper runs the delegate built in createOpenHelper: it creates all twelve
 * tables on a fresh database, calls validateMigration after a migration, or drops and recreates
 * the tables when it falls back destructively. onOpen stores the opened database and starts the
 * invalidation tracker over the same twelve table names that createInvalidationTracker lists.
 * clearAllTables empties every table in one transaction and then compacts the file. Each DAO
 * getter builds its implementation on first use and returns that same instance on every later
 * call.
 */
package com.lorroto.philippinefestival.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessageDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessageDao_Impl;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHeadDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHeadDao_Impl;
import com.lorroto.philippinefestival.fragments.ChatTab.model.MessageDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.MessageDao_Impl;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessageDao;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessageDao_Impl;
import com.lorroto.philippinefestival.models.AlbumDao;
import com.lorroto.philippinefestival.models.AlbumDao_Impl;
import com.lorroto.philippinefestival.models.ContentDao;
import com.lorroto.philippinefestival.models.ContentDao_Impl;
import com.lorroto.philippinefestival.models.HomeContentDao;
import com.lorroto.philippinefestival.models.HomeContentDao_Impl;
import com.lorroto.philippinefestival.models.NotificationDao;
import com.lorroto.philippinefestival.models.NotificationDao_Impl;
import com.lorroto.philippinefestival.models.PerformerDao;
import com.lorroto.philippinefestival.models.PerformerDao_Impl;
import com.lorroto.philippinefestival.models.ReviewDao;
import com.lorroto.philippinefestival.models.ReviewDao_Impl;
import com.lorroto.philippinefestival.models.ScheduleDao;
import com.lorroto.philippinefestival.models.ScheduleDao_Impl;
import com.lorroto.philippinefestival.models.SponsorDao;
import com.lorroto.philippinefestival.models.SponsorDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete Room database for AppDatabase. Its table list appears in five places: createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables. Adding or
 * renaming a table means changing all five, and changing the hash strings passed to
 * RoomOpenHelper.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once, inside the matching getter's synchronized
   * block. The fields are volatile so a thread reading them outside the lock sees either null or a
   * fully constructed instance, never a half-built one.
   */
  private volatile ContentDao _contentDao;

  private volatile NotificationDao _notificationDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile AlbumDao _albumDao;

  private volatile HomeContentDao _homeContentDao;

  private volatile PerformerDao _performerDao;

  private volatile SponsorDao _sponsorDao;

  private volatile ReviewDao _reviewDao;

  private volatile ChatHeadDao _chatHeadDao;

  private volatile BotMessageDao _botMessageDao;

  private volatile MessageDao _messageDao;

  private volatile UnsentMessageDao _unsentMessageDao;

  /**
   * Builds the platform open helper and wires it to a RoomOpenHelper. RoomOpenHelper decides, from
   * the version stored in the file, whether to create the tables, run migrations, or drop and
   * recreate the tables.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to Delegate is the schema version this code expects. The first string after the
    // delegate is the identity hash that createAllTables writes into room_master_table, and the
    // second is an alternative hash. On open, RoomOpenHelper compares the stored value with these
    // and refuses to open the database on a mismatch, so both the hashes and the INSERT below must
    // change together with the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running this on a database that already holds
        // some of the tables leaves those tables and their rows alone. Nullable TEXT columns and
        // NOT NULL INTEGER columns here must match the TableInfo expectations in validateMigration
        // exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_contents` (`ID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `timestamp` TEXT, PRIMARY KEY(`ID`))");
        // The key of tbl_notification is a TEXT id rather than an integer, so rows are matched by
        // string equality.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_notification` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `time` TEXT, `seen` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out schedule ids that are never reused, even after rows
        // are deleted. A row inserted with id 0 or null gets the next value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` TEXT, `date` TEXT, `title` TEXT, `details` TEXT, `content` TEXT)");
        // Albums are keyed by the year string, so at most one row exists per distinct year value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_albums` (`year` TEXT NOT NULL, `imageCollection` TEXT, PRIMARY KEY(`year`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_home_content` (`ID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `timestamp` TEXT, `filename` TEXT, `venue` TEXT, `eventDate` TEXT, `banner` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_performer` (`ID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `time` TEXT, `name` TEXT, `filename` TEXT, `content` TEXT, `video` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_sponsor` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT, `time` TEXT, `filename` TEXT, `sponsorType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The primary key of tbl_reviews is userId, not id. Two rows with the same userId
        // therefore conflict, while two rows with the same id but different userId can coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_reviews` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `content` TEXT, `time` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // tbl_chat_heads is keyed by userId, which allows one row per user. chatId is a plain NOT
        // NULL column without uniqueness.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_chat_heads` (`userId` INTEGER NOT NULL, `avatarThumb` TEXT, `lastMessageDate` TEXT, `chatId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar` TEXT, `username` TEXT, `unread` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_bot_messages` (`id` INTEGER NOT NULL, `message` TEXT, `userId` INTEGER NOT NULL, `first` INTEGER NOT NULL, `optionKey` INTEGER NOT NULL, `time` TEXT, `avatar` TEXT, `avatarThumb` TEXT, `options` TEXT, `keyword` TEXT, PRIMARY KEY(`id`))");
        // tbl_messages is keyed by ID and has fifteen columns. unsentReferenceID is NOT NULL, so a
        // row must always carry some integer there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_messages` (`ID` INTEGER NOT NULL, `chatID` INTEGER NOT NULL, `message` TEXT, `receiverID` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `timestamp` TEXT, `type` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `avatar` TEXT, `avatarThumb` TEXT, `optionKey` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `optionsList` TEXT, `keywords` TEXT, `unsentReferenceID` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // Like tbl_schedule, tbl_unsent_messages uses an AUTOINCREMENT key, so unsent rows get
        // increasing IDs assigned by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_unsent_messages` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatID` INTEGER NOT NULL, `message` TEXT, `receiverID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `optionKey` INTEGER NOT NULL)");
        // room_master_table holds the schema hash that RoomOpenHelper checks on every open. INSERT
        // OR REPLACE on fixed row 42 keeps exactly one row even if createAllTables runs again
        // after a destructive reset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"918966b21ec9ca099f5876972f2e83ea\")");
      }

      // Called by RoomOpenHelper before createAllTables during a destructive fallback. It leaves
      // room_master_table in place, and the INSERT OR REPLACE in createAllTables then overwrites
      // its single row. Every row in these twelve tables is lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_contents`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_notification`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_albums`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_home_content`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_performer`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_sponsor`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_reviews`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_chat_heads`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_bot_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_unsent_messages`");
      }

      // Runs after createAllTables on a brand-new database. It forwards to the callbacks
      // registered on the database builder, in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when no callback was added, so the null check is what keeps a
        // database without callbacks from failing here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the database file is opened, after any create or migration step has
      // finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker is initialized and before user callbacks
        // run. Otherwise callbacks that query through this database would find no open connection.
        mDatabase = _db;
        // Sets up the tracker's bookkeeping on this connection, so later writes to the listed
        // tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after a migration has run. For each table it builds the expected shape, reads the
      // real shape from SQLite and compares the two. The first table that differs throws
      // IllegalStateException with both descriptions, and the tables after it are not checked. An
      // empty foreign-key set and an empty index set are expected for every table, so adding an
      // index or a foreign key in a migration alone also fails here.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes a name, a type affinity, a not-null flag and the column's
        // position in the primary key. Position 0 means the column is not part of the key, and 1
        // means it is the first or only key column.
        final HashMap<String, TableInfo.Column> _columnsTblContents = new HashMap<String, TableInfo.Column>(5);
        _columnsTblContents.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsTblContents.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblContents.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblContents.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTblContents.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblContents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblContents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblContents = new TableInfo("tbl_contents", _columnsTblContents, _foreignKeysTblContents, _indicesTblContents);
        // TableInfo.read inspects the table as it exists in the file. A table the migration never
        // created reads back with no columns, so it fails the equals check below.
        final TableInfo _existingTblContents = TableInfo.read(_db, "tbl_contents");
        // The comparison covers every column's name, type, not-null flag and key position. Adding
        // a nullable TEXT column in a migration without also listing it here makes every upgraded
        // install throw on open.
        if (! _infoTblContents.equals(_existingTblContents)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_contents(com.lorroto.philippinefestival.models.Content).\n"
                  + " Expected:\n" + _infoTblContents + "\n"
                  + " Found:\n" + _existingTblContents);
        }
        final HashMap<String, TableInfo.Column> _columnsTblNotification = new HashMap<String, TableInfo.Column>(6);
        // The notification key is declared TEXT and not-null. A migration that creates this column
        // as INTEGER fails validation even if the data would fit.
        _columnsTblNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTblNotification.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblNotification.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTblNotification.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTblNotification.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblNotification = new TableInfo("tbl_notification", _columnsTblNotification, _foreignKeysTblNotification, _indicesTblNotification);
        final TableInfo _existingTblNotification = TableInfo.read(_db, "tbl_notification");
        if (! _infoTblNotification.equals(_existingTblNotification)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_notification(com.lorroto.philippinefestival.models.Notification).\n"
                  + " Expected:\n" + _infoTblNotification + "\n"
                  + " Found:\n" + _existingTblNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsTblSchedule = new HashMap<String, TableInfo.Column>(6);
        // The AUTOINCREMENT id in createAllTables is expected back as an INTEGER, not-null, key
        // position 1 column. AUTOINCREMENT itself is not part of the comparison.
        _columnsTblSchedule.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblSchedule.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTblSchedule.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsTblSchedule.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblSchedule.put("details", new TableInfo.Column("details", "TEXT", false, 0));
        _columnsTblSchedule.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblSchedule = new TableInfo("tbl_schedule", _columnsTblSchedule, _foreignKeysTblSchedule, _indicesTblSchedule);
        final TableInfo _existingTblSchedule = TableInfo.read(_db, "tbl_schedule");
        if (! _infoTblSchedule.equals(_existingTblSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_schedule(com.lorroto.philippinefestival.models.Schedule).\n"
                  + " Expected:\n" + _infoTblSchedule + "\n"
                  + " Found:\n" + _existingTblSchedule);
        }
        final HashMap<String, TableInfo.Column> _columnsTblAlbums = new HashMap<String, TableInfo.Column>(2);
        // year is the sole key column of tbl_albums, so a migration must keep it as the table's
        // primary key, not merely as a unique column.
        _columnsTblAlbums.put("year", new TableInfo.Column("year", "TEXT", true, 1));
        _columnsTblAlbums.put("imageCollection", new TableInfo.Column("imageCollection", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblAlbums = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblAlbums = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblAlbums = new TableInfo("tbl_albums", _columnsTblAlbums, _foreignKeysTblAlbums, _indicesTblAlbums);
        final TableInfo _existingTblAlbums = TableInfo.read(_db, "tbl_albums");
        if (! _infoTblAlbums.equals(_existingTblAlbums)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_albums(com.lorroto.philippinefestival.models.Album).\n"
                  + " Expected:\n" + _infoTblAlbums + "\n"
                  + " Found:\n" + _existingTblAlbums);
        }
        final HashMap<String, TableInfo.Column> _columnsTblHomeContent = new HashMap<String, TableInfo.Column>(8);
        _columnsTblHomeContent.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsTblHomeContent.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblHomeContent.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTblHomeContent.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        _columnsTblHomeContent.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
        _columnsTblHomeContent.put("venue", new TableInfo.Column("venue", "TEXT", false, 0));
        _columnsTblHomeContent.put("eventDate", new TableInfo.Column("eventDate", "TEXT", false, 0));
        _columnsTblHomeContent.put("banner", new TableInfo.Column("banner", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblHomeContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblHomeContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblHomeContent = new TableInfo("tbl_home_content", _columnsTblHomeContent, _foreignKeysTblHomeContent, _indicesTblHomeContent);
        final TableInfo _existingTblHomeContent = TableInfo.read(_db, "tbl_home_content");
        if (! _infoTblHomeContent.equals(_existingTblHomeContent)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_home_content(com.lorroto.philippinefestival.models.HomeContent).\n"
                  + " Expected:\n" + _infoTblHomeContent + "\n"
                  + " Found:\n" + _existingTblHomeContent);
        }
        final HashMap<String, TableInfo.Column> _columnsTblPerformer = new HashMap<String, TableInfo.Column>(7);
        _columnsTblPerformer.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsTblPerformer.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblPerformer.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTblPerformer.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTblPerformer.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
        _columnsTblPerformer.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTblPerformer.put("video", new TableInfo.Column("video", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblPerformer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblPerformer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblPerformer = new TableInfo("tbl_performer", _columnsTblPerformer, _foreignKeysTblPerformer, _indicesTblPerformer);
        final TableInfo _existingTblPerformer = TableInfo.read(_db, "tbl_performer");
        if (! _infoTblPerformer.equals(_existingTblPerformer)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_performer(com.lorroto.philippinefestival.models.Performer).\n"
                  + " Expected:\n" + _infoTblPerformer + "\n"
                  + " Found:\n" + _existingTblPerformer);
        }
        final HashMap<String, TableInfo.Column> _columnsTblSponsor = new HashMap<String, TableInfo.Column>(6);
        _columnsTblSponsor.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblSponsor.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblSponsor.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTblSponsor.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTblSponsor.put("filename", new TableInfo.Column("filename", "TEXT", false, 0));
        _columnsTblSponsor.put("sponsorType", new TableInfo.Column("sponsorType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblSponsor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblSponsor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblSponsor = new TableInfo("tbl_sponsor", _columnsTblSponsor, _foreignKeysTblSponsor, _indicesTblSponsor);
        final TableInfo _existingTblSponsor = TableInfo.read(_db, "tbl_sponsor");
        if (! _infoTblSponsor.equals(_existingTblSponsor)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_sponsor(com.lorroto.philippinefestival.models.Sponsor).\n"
                  + " Expected:\n" + _infoTblSponsor + "\n"
                  + " Found:\n" + _existingTblSponsor);
        }
        final HashMap<String, TableInfo.Column> _columnsTblReviews = new HashMap<String, TableInfo.Column>(7);
        // id is checked with key position 0 and userId with position 1, matching the PRIMARY
        // KEY(`userId`) in createAllTables. Moving the key to id in one place without the other
        // throws after a migration.
        _columnsTblReviews.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTblReviews.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsTblReviews.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTblReviews.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTblReviews.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTblReviews.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTblReviews.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblReviews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblReviews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblReviews = new TableInfo("tbl_reviews", _columnsTblReviews, _foreignKeysTblReviews, _indicesTblReviews);
        final TableInfo _existingTblReviews = TableInfo.read(_db, "tbl_reviews");
        if (! _infoTblReviews.equals(_existingTblReviews)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_reviews(com.lorroto.philippinefestival.models.Review).\n"
                  + " Expected:\n" + _infoTblReviews + "\n"
                  + " Found:\n" + _existingTblReviews);
        }
        final HashMap<String, TableInfo.Column> _columnsTblChatHeads = new HashMap<String, TableInfo.Column>(8);
        // tbl_chat_heads, like tbl_reviews, must come back keyed on userId alone, with chatId an
        // ordinary not-null column.
        _columnsTblChatHeads.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsTblChatHeads.put("avatarThumb", new TableInfo.Column("avatarThumb", "TEXT", false, 0));
        _columnsTblChatHeads.put("lastMessageDate", new TableInfo.Column("lastMessageDate", "TEXT", false, 0));
        _columnsTblChatHeads.put("chatId", new TableInfo.Column("chatId", "INTEGER", true, 0));
        _columnsTblChatHeads.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblChatHeads.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsTblChatHeads.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsTblChatHeads.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblChatHeads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblChatHeads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblChatHeads = new TableInfo("tbl_chat_heads", _columnsTblChatHeads, _foreignKeysTblChatHeads, _indicesTblChatHeads);
        final TableInfo _existingTblChatHeads = TableInfo.read(_db, "tbl_chat_heads");
        if (! _infoTblChatHeads.equals(_existingTblChatHeads)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_chat_heads(com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead).\n"
                  + " Expected:\n" + _infoTblChatHeads + "\n"
                  + " Found:\n" + _existingTblChatHeads);
        }
        final HashMap<String, TableInfo.Column> _columnsTblBotMessages = new HashMap<String, TableInfo.Column>(10);
        _columnsTblBotMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblBotMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsTblBotMessages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsTblBotMessages.put("first", new TableInfo.Column("first", "INTEGER", true, 0));
        _columnsTblBotMessages.put("optionKey", new TableInfo.Column("optionKey", "INTEGER", true, 0));
        _columnsTblBotMessages.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTblBotMessages.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsTblBotMessages.put("avatarThumb", new TableInfo.Column("avatarThumb", "TEXT", false, 0));
        _columnsTblBotMessages.put("options", new TableInfo.Column("options", "TEXT", false, 0));
        _columnsTblBotMessages.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblBotMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblBotMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblBotMessages = new TableInfo("tbl_bot_messages", _columnsTblBotMessages, _foreignKeysTblBotMessages, _indicesTblBotMessages);
        final TableInfo _existingTblBotMessages = TableInfo.read(_db, "tbl_bot_messages");
        if (! _infoTblBotMessages.equals(_existingTblBotMessages)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_bot_messages(com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage).\n"
                  + " Expected:\n" + _infoTblBotMessages + "\n"
                  + " Found:\n" + _existingTblBotMessages);
        }
        // All fifteen tbl_messages columns must be present with these exact flags. For example, a
        // migration that adds sent as a nullable INTEGER reads back with not-null false and fails.
        final HashMap<String, TableInfo.Column> _columnsTblMessages = new HashMap<String, TableInfo.Column>(15);
        _columnsTblMessages.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsTblMessages.put("chatID", new TableInfo.Column("chatID", "INTEGER", true, 0));
        _columnsTblMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsTblMessages.put("receiverID", new TableInfo.Column("receiverID", "INTEGER", true, 0));
        _columnsTblMessages.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0));
        _columnsTblMessages.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        _columnsTblMessages.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblMessages.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0));
        _columnsTblMessages.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsTblMessages.put("avatarThumb", new TableInfo.Column("avatarThumb", "TEXT", false, 0));
        _columnsTblMessages.put("optionKey", new TableInfo.Column("optionKey", "INTEGER", true, 0));
        _columnsTblMessages.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0));
        _columnsTblMessages.put("optionsList", new TableInfo.Column("optionsList", "TEXT", false, 0));
        _columnsTblMessages.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0));
        _columnsTblMessages.put("unsentReferenceID", new TableInfo.Column("unsentReferenceID", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblMessages = new TableInfo("tbl_messages", _columnsTblMessages, _foreignKeysTblMessages, _indicesTblMessages);
        final TableInfo _existingTblMessages = TableInfo.read(_db, "tbl_messages");
        if (! _infoTblMessages.equals(_existingTblMessages)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_messages(com.lorroto.philippinefestival.fragments.ChatTab.model.Message).\n"
                  + " Expected:\n" + _infoTblMessages + "\n"
                  + " Found:\n" + _existingTblMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsTblUnsentMessages = new HashMap<String, TableInfo.Column>(7);
        // The AUTOINCREMENT key of tbl_unsent_messages is validated the same way as the schedule
        // key: INTEGER, not-null, key position 1.
        _columnsTblUnsentMessages.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsTblUnsentMessages.put("chatID", new TableInfo.Column("chatID", "INTEGER", true, 0));
        _columnsTblUnsentMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsTblUnsentMessages.put("receiverID", new TableInfo.Column("receiverID", "INTEGER", true, 0));
        _columnsTblUnsentMessages.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTblUnsentMessages.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0));
        _columnsTblUnsentMessages.put("optionKey", new TableInfo.Column("optionKey", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblUnsentMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblUnsentMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblUnsentMessages = new TableInfo("tbl_unsent_messages", _columnsTblUnsentMessages, _foreignKeysTblUnsentMessages, _indicesTblUnsentMessages);
        final TableInfo _existingTblUnsentMessages = TableInfo.read(_db, "tbl_unsent_messages");
        if (! _infoTblUnsentMessages.equals(_existingTblUnsentMessages)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_unsent_messages(com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessage).\n"
                  + " Expected:\n" + _infoTblUnsentMessages + "\n"
                  + " Found:\n" + _existingTblUnsentMessages);
        }
      }
    }, "918966b21ec9ca099f5876972f2e83ea", "1bf8e5f539dfd65e5ab2bfdb3882b944");
    // The database file name comes from the configuration. A null name makes SQLiteOpenHelper open
    // an in-memory database that disappears when closed. The RoomOpenHelper above is the callback,
    // so all create and upgrade decisions flow through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory produces the actual helper. No file is opened here; opening
    // happens lazily on the first readable or writable database request.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker only knows the tables named here. Observers or LiveData queries on a table missing
   * from this list would never be told about changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "tbl_contents","tbl_notification","tbl_schedule","tbl_albums","tbl_home_content","tbl_performer","tbl_sponsor","tbl_reviews","tbl_chat_heads","tbl_bot_messages","tbl_messages","tbl_unsent_messages");
  }

  /**
   * Deletes every row from all twelve tables while keeping their structure and the schema hash.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Wrapping the twelve deletes in one transaction makes them all-or-nothing. If any delete
      // throws, endTransaction rolls back, and no table is left emptied while others still hold
      // data.
      super.beginTransaction();
      // The delete order does not matter because every table is validated with no foreign keys.
      _db.execSQL("DELETE FROM `tbl_contents`");
      _db.execSQL("DELETE FROM `tbl_notification`");
      _db.execSQL("DELETE FROM `tbl_schedule`");
      _db.execSQL("DELETE FROM `tbl_albums`");
      _db.execSQL("DELETE FROM `tbl_home_content`");
      _db.execSQL("DELETE FROM `tbl_performer`");
      _db.execSQL("DELETE FROM `tbl_sponsor`");
      _db.execSQL("DELETE FROM `tbl_reviews`");
      _db.execSQL("DELETE FROM `tbl_chat_heads`");
      _db.execSQL("DELETE FROM `tbl_bot_messages`");
      _db.execSQL("DELETE FROM `tbl_messages`");
      _db.execSQL("DELETE FROM `tbl_unsent_messages`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs whether or not the deletes succeeded, so the checkpoint and VACUUM
      // below also run after a rolled-back attempt.
      super.endTransaction();
      // A FULL WAL checkpoint copies the write-ahead log back into the main file before
      // compacting. The query returns a cursor, which is closed immediately because only its side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction above only ends the nested part, and the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The unsynchronized read returns quickly once the DAO exists. The
   * second null check inside the lock stops two threads that both saw null from each building
   * their own instance. The DAO receives this database, so it shares its connection and
   * invalidation tracker.
   */
  @Override
  public ContentDao contentModel() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  /**
   * Uses the same lock object, this, as every other getter. Two threads creating different DAOs at
   * the same moment therefore wait for each other, but only on first use.
   */
  @Override
  public NotificationDao notificationModel() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Returns the single cached instance for the life of this database object. The instance is never
   * cleared, not even by clearAllTables, which only removes rows.
   */
  @Override
  public ScheduleDao scheduleModel() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  /**
   * The return inside the synchronized block reads the field after the lock has made any write
   * from another thread visible. This thread therefore returns whichever instance won the race.
   */
  @Override
  public AlbumDao albumModel() {
    if (_albumDao != null) {
      return _albumDao;
    } else {
      synchronized(this) {
        if(_albumDao == null) {
          _albumDao = new AlbumDao_Impl(this);
        }
        return _albumDao;
      }
    }
  }

  /**
   * On first use the volatile field goes from null to a new instance exactly once, and every
   * caller from then on gets that same object.
   */
  @Override
  public HomeContentDao homeContentModel() {
    if (_homeContentDao != null) {
      return _homeContentDao;
    } else {
      synchronized(this) {
        if(_homeContentDao == null) {
          _homeContentDao = new HomeContentDao_Impl(this);
        }
        return _homeContentDao;
      }
    }
  }

  /**
   * Building the implementation may run while other threads wait on this database's monitor, so
   * constructing a DAO must not block on work that itself needs this lock.
   */
  @Override
  public PerformerDao performerModel() {
    if (_performerDao != null) {
      return _performerDao;
    } else {
      synchronized(this) {
        if(_performerDao == null) {
          _performerDao = new PerformerDao_Impl(this);
        }
        return _performerDao;
      }
    }
  }

  /**
   * Follows the same first-use creation under the shared lock. Later calls never enter the
   * synchronized block.
   */
  @Override
  public SponsorDao sponsorModel() {
    if (_sponsorDao != null) {
      return _sponsorDao;
    } else {
      synchronized(this) {
        if(_sponsorDao == null) {
          _sponsorDao = new SponsorDao_Impl(this);
        }
        return _sponsorDao;
      }
    }
  }

  /**
   * A caller can hold the returned instance. Calling again yields the same reference, so identity
   * comparisons between calls hold.
   */
  @Override
  public ReviewDao reviewModel() {
    if (_reviewDao != null) {
      return _reviewDao;
    } else {
      synchronized(this) {
        if(_reviewDao == null) {
          _reviewDao = new ReviewDao_Impl(this);
        }
        return _reviewDao;
      }
    }
  }

  /**
   * Like the other getters, this creates nothing until the method is first called, so DAOs that
   * are never requested cost no construction.
   */
  @Override
  public ChatHeadDao chatHeadModel() {
    if (_chatHeadDao != null) {
      return _chatHeadDao;
    } else {
      synchronized(this) {
        if(_chatHeadDao == null) {
          _chatHeadDao = new ChatHeadDao_Impl(this);
        }
        return _chatHeadDao;
      }
    }
  }

  /**
   * The null test outside the lock is safe to skip the lock only because the field is volatile.
   * Without volatile, another thread could see the reference before the instance's fields are
   * written.
   */
  @Override
  public BotMessageDao botMessageModel() {
    if (_botMessageDao != null) {
      return _botMessageDao;
    } else {
      synchronized(this) {
        if(_botMessageDao == null) {
          _botMessageDao = new BotMessageDao_Impl(this);
        }
        return _botMessageDao;
      }
    }
  }

  /**
   * The method name differs from the field and type naming used by the other getters, but it
   * follows the same single-instance scheme bound to this database.
   */
  @Override
  public MessageDao messagesModel() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  /**
   * This is the last of the twelve lazily built DAOs. Each getter's field is independent, so
   * creating one never creates another.
   */
  @Override
  public UnsentMessageDao unsentMessageModel() {
    if (_unsentMessageDao != null) {
      return _unsentMessageDao;
    } else {
      synchronized(this) {
        if(_unsentMessageDao == null) {
          _unsentMessageDao = new UnsentMessageDao_Impl(this);
        }
        return _unsentMessageDao;
      }
    }
  }
}
