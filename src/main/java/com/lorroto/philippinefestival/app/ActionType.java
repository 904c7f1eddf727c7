/*
 * Names server operations as the string values callers put under the action key of an APIRequest
 * map. APIRequest hands that value back to its callbacks, so listeners compare it against these
 * constants. A constant's name can differ from its value, as GET_CONVERSATION sends
 * "get_b2b_convo", so the value is what counts.
 */
package com.lorroto.philippinefestival.app;

public interface ActionType {

    String VERIFY = "verify";
    String SAVE_DEVICE_TOKEN = "save_device_token";
    String GET_USER_TYPE = "get_user_type";
    String RESEND = "resend_code";
    String LOGIN = "login";
    String COMPLETE_PROFILE = "complete_profile";
    String GET_BOT_CHAT = "get_bot_chat";
    String GET_BOT_CONVERSATION = "get_bot_conversation";
    String ADD_CHAT = "add_chat";
    String GET_USER_LIST = "get_users_list";
    String GET_CONVERSATION = "get_b2b_convo";
    String FETCH_REVIEWS = "fetch_reviews";
    String ADD_REVIEW = "add_review";
    String EDIT_REVIEW = "edit_review";
    String DELETE_REVIEW = "delete_review";
    String CHANGE_AVATAR = "change_avatar";
    String COUNT_UNSEEN_NOTIF = "count_unseen_notif";
    String FETCH_NOTIFICATION = "fetch_notif";
    String REMOVE_DEVICE_TOKEN = "remove_device_token";
    String UPDATE_SEEN_MESSAGE = "update_seen_message";
    String DONORS = "donors";
    String CONTENT = "contents";
    String COUNTDOWN_TIMER = "countdown_timer";
    String SETTINGS = "settings";
    String UPDATE_SETTINGS = "update_settings";
    String GET_SPONSOR_APPLICATION_STATUS = "get_sponsor_application_status";
    String GET_UNREAD_MESSAGE_COUNT = "get_unread_messages_count";
    String DONATE_BANK = "donate_bank";
    String DONATE_PAYPAL = "donate_paypal";
}
