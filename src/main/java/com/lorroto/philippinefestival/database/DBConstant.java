/*
 * Holds the action keys that OfflineDatabase switches on to pick one DAO call. They are case
 * labels in one switch, so the values must stay distinct from each other and from the literal
 * labels there ("fetch_notif", "Day 1", "Day 2"); otherwise the switch no longer compiles.
 */
package com.lorroto.philippinefestival.database;

public interface DBConstant {

    String FETCH_CONTENT_BY_TITLE = "fetch_cio";
    String SAVE_CONTENT = "save_content";

    String SAVE_NOTIFICATION = "save_notif";
    String COUNT_NOTIFICATION = "count_notif";

    /**
     * Both day keys reach the same case, which inserts the given Schedule list. Reading a day back
     * uses the literal "Day 1" or "Day 2" as the action.
     */
    String SAVE_SCHED_DAY1 = "save_sched1";
    String SAVE_SCHED_DAY2 = "save_sched2";
    String COUNT_SAVE_SCHED = "count_save_sched";
    String DELETE_SAVE_SCHED = "delete_save_sched";

    String SAVE_ALBUM = "save_album";
    String FETCH_ALBUM = "fetch_album";
    String COUNT_ALBUMS = "count_album";

    /**
     * The home actions take a table name: "sponsors", "performers" or "home1". Save reads it from
     * the second argument; fetch and delete read it from the first.
     */
    String SAVE_HOME = "save_home";
    String FETCH_HOME = "fetch_home";
    String COUNT_HOME = "count_home";
    String DELETE_HOME = "delete_home";

    /**
     * Empties eleven tables in turn and leaves the content table as it is.
     */
    String NUKE_DB = "nuke_db";
    String ADD_REVIEW = "add_review";
    String UPDATE_REVIEW = "update_review";
    String DELETE_REVIEW = "delete_review";
    String SAVE_REVIEWS = "save_reviews";
    String FETCH_REVIEWS = "fetch_reviews";
    String COUNT_REVIEWS = "count_reviews";
    String DELETE_REVIEWS = "delete_reviews";

    String UPDATE_CHAT_HEAD = "update_chat_head";
    String UPDATE_CHAT_HEAD_CHAT_ID = "update_chat_head_chat_id";
    String SAVE_CHAT_HEADS = "save_chat_heads";
    String FETCH_CHAT_HEADS = "fetch_chat_heads";
    String COUNT_CHAT_HEADS = "count_chat_heads";
    String DELETE_CHAT_HEADS = "delete_chat_heads";

    String SAVE_MESSAGE = "save_message";
    String COUNT_BOT_CONVERSATION =  "count_bot_conversation";
    String FETCH_CONVERSATION_BY_CHAT_ID = "fetch_by_chat_id";
    String COUNT_MESSAGE_BY_CHAT_ID = "count_by_chat_id";
    String COUNT_MESSAGE_BY_RECEIVER_ID = "count_by_receiver_id";
    String UPDATE_MESSAGE = "update_message";
    String DELETE_MESSAGE = "delete_message";

    String FETCH_UNSENT_BOT_CONVERSATION = "fetch_unsent_bot_conversation";
    String FETCH_UNSENT_MESSAGES_BY_RECEIVER_ID = "fetch_unsent_messages_by_receiver_id";
    String DELETE_UNSENT_MESSAGE_BY_ID = "delete_unsent_message_by_id";
    String ADD_UNSENT_MESSAGE = "add_unsent_message";

    String SAVE_BOT_MESSAGES = "save_bot_messages";
    String FETCH_BOT_MESSAGES = "fetch_bot_messages";
    String COUNT_BOT_MESSAGES = "count_bot_messages";
    String DELETE_BOT_MESSAGES = "delete_bot_messages";

    String FETCH_BOT_CONVERSATION = "fetch_bot_conversation";
    String SAVE_MESSAGES = "save_messages";

    String FETCH_SPONSOR_BY_SPONSOR_TYPE = "fetch_sponsor_by_sponsor_type";
}
