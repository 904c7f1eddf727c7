/*
 * Gathers the JSON key names that callers put into APIRequest maps, plus a few fixed values and
 * view-mode codes. APIRequest itself reads only ACTION and TYPE from a map. Several constant names
 * differ from the keys they stand for, as FIRST_NAME is "fname" and LAST_NAME is "lname".
 */
package com.lorroto.philippinefestival.app;

public class Constants {

    public static final String DEFAULT_KEY = "aGltb2xseW1vYmlsZWFwcDAwMDk=";

    /**
     * Key whose presence makes APIRequest call the begin overload that receives the map and
     * action; its value also labels the request's log lines.
     */
    public static final String ACTION = "action";

    /**
     * Unlike the other keys, this one is upper case; JSON keys are case-sensitive.
     */
    public static final String ID = "ID";
    public static final String KEY = "key";
    /**
     * APIRequest puts this entry's value, upper-cased, into its error log.
     */
    public static final String TYPE = "type";

    public static final String RECEIVER = "receiver";
    public static final String OPTION_KEY = "option_key";
    public static final String CONTACT_NUMBER = "contact_number";
    public static final String EMAIL = "email";
    public static final String VALUE = "value";
    public static final String POSITION = "position";
    public static final String IMAGE = "image";
    public static final String SPONSORS = "sponsors";
    public static final String USER_ID = "user_id";
    public static final String USERNAME = "username";

    public static final String MESSAGE = "message";
    public static final String USER = "user";
    public static final String FIRST_NAME = "fname";
    public static final String LAST_NAME = "lname";
    public static final String TITLE = "title";
    public static final String RECEIVER_ID = "receiver_id";
    public static final String SENDER = "sender";
    public static final String OFFSET = "offset";
    public static final String TOKEN = "token";
    public static final String DEVICE_TYPE = "device_type";
    public static final String CHAT_ID = "chat_id";
    public static final String REVIEW_ID = "review_id";
    public static final String CONTENTS = "contents";
    public static final String TERMS_AND_CONDITION = "terms_and_condition";
    public static final String AMOUNT = "amount";
    public static final String EXTRA = "extra";

    public static final String ANDROID = "android";
    /**
     * CONTENT and CONTENTS differ by one letter and stand for different keys.
     */
    public static final String CONTENT = "content";
    public static final String PIN = "pin";
    public static final String UNSENT_REFERENCE_ID = "unsent_reference_id";
    public static final String PAYMENT_METHOD_NONCE = "payment_method_nonce";
    public static final String EMAIL_NOTIF = "email_notif";
    public static final String PUSH_NOTIF = "push_notif";
    public static final String URL = "url";
    public static final String PHONE = "phone";

    public static final String MIME_PDF = "application/pdf";
    public static final String DEVICE_WIDTH = "device_width";

    public static final String BUNDLE = "bundle";

    /**
     * Two distinct integer codes, 0 and 1; any added code needs its own value.
     */
    public interface VIEW_TYPE{
        int COMPLETE = 0;
        int UPDATE = 1;
    }

    public static final String VIEW = "view";
}
