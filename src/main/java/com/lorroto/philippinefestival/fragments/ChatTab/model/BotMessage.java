/*
 * Holds one chatbot reply, both as a row of tbl_bot_messages and as the object handed out through
 * MessageInterface. BotMessageDecoder builds an instance from a server JSON object. The DAO
 * implementation stores that instance and later rebuilds it through the String constructor plus
 * setters. The two nested converters turn the options and keyword lists into Gson JSON text for
 * their columns and back again. Fields the decoder doesn't find keep their initializer defaults.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverter;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "tbl_bot_messages")
public class BotMessage implements MessageInterface {

    /**
     * id is the primary key, so saving another message with the same id replaces the stored row;
     * the decoder fills it from the JSON key "ID".
     */
    @PrimaryKey
    private int id = 0;
    private int userId = 0;
    private boolean first = false;
    /**
     * Stays -1 until setOptionKey is called; the decoder never sets it, so decoded messages keep
     * -1 and the DAO stores that value as is.
     */
    private int optionKey = -1;
    /**
     * Starts empty, but a row whose time column is NULL is read back with time null, so callers
     * can see either value.
     */
    private String time = "";

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    private String avatar;
    private String avatarThumb;

    /**
     * Stored as one text column of Gson JSON; a null list stays NULL.
     */
    @TypeConverters(OptionConverter.class)
    private List<Options> options;

    @TypeConverters(KeywordConverter.class)
    private List<String> keyword;
    private String message;

    public int getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(int optionKey) {
        this.optionKey = optionKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getID() {
        return this.id;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getTime() {
        return this.time;
    }

    @Ignore
    public BotMessage(BotMessage m) {
        this.message = m.message;
        this.options = m.options;
        this.keyword = m.keyword;
        this.optionKey = m.getOptionKey();
        this.avatar = m.avatar;
        this.avatarThumb = m.getAvatarThumb();
    }
    /**
     * The DAO uses this constructor when reading rows: it passes the message column and sets every
     * other field afterwards.
     */
    public BotMessage(String m) {
        this.message = m;
    }

    /**
     * Reachable only inside the class; the decoder starts from it, so message is null until set.
     */
    private BotMessage() {

    }

    /**
     * One selectable answer: key comes from the JSON "next" value and detail from "details". Gson
     * stores them in the options column under the field names key and detail, so the stored JSON
     * uses different names from the server JSON.
     */
    public static class Options {
        private String detail;
        private int key;

        public Options(int key, String detail) {
            this.key = key;
            this.detail = detail;
        }

        public int getKey() {
            return this.key;
        }

        public String getDetail() {
            return this.detail;
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Options> getOptions() {
        return this.options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public List<String> getKeyword() {
        return this.keyword;
    }

    public void setKeyword(List<String> keywords) {
        this.keyword = keywords;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isFirst() {
        return this.first;
    }

    public void setFirst(boolean isFirst) {
        this.first = isFirst;
    }


    /**
     * Returns the same value as getID; getID serves MessageInterface and getId is what the DAO
     * reads when binding.
     */
    public int getId() {
        return this.id;
    }

    /**
     * ID and message are read unconditionally, so a missing one throws JSONException; every other
     * key is optional.
     */
    public static BotMessage BotMessageDecoder(JSONObject jsonObj) throws JSONException {
        BotMessage bot = new BotMessage();
        bot.setId(jsonObj.getInt("ID"));
        // A message of "0" is replaced by the default reply text
        bot.setMessage(jsonObj.get("message").equals("0") ? "Thank you for messaging us..." : jsonObj.getString("message"));
        // An options value whose string form is empty leaves options null. Keywords get an empty
        // list in that case instead, so after decoding keyword is never null but options can be.
        if (jsonObj.has("options") && jsonObj.getString("options").length() > 0) {
            List<Options> options = new ArrayList();
            JSONArray optionsJsonArr = jsonObj.getJSONArray("options");
            for (int i = 0; i < optionsJsonArr.length(); i++) {
                JSONObject individualObj = optionsJsonArr.getJSONObject(i);
                // Each option object must have an integer "next" and a string "details"; otherwise
                // JSONException ends the whole decode.
                options.add(new Options(individualObj.getInt("next"), individualObj.getString("details")));
            }
            bot.setOptions(options);
        }
        if (jsonObj.has("keywords") && jsonObj.getString("keywords").length() > 0) {
            List<String> keywords = new ArrayList();
            JSONArray keywordsJsonArr = jsonObj.getJSONArray("keywords");
            for (int i = 0; i < keywordsJsonArr.length(); i++) {
                String keyword = keywordsJsonArr.getString(i);
                keywords.add(keyword);
            }
            bot.setKeyword(keywords);
        } else {
            bot.setKeyword(new ArrayList());
        }
        // timestamp, first, avatar and avatar_thumb are copied only when present; otherwise time
        // stays "", first stays false and both avatars stay null.
        if (jsonObj.has("timestamp")) {
            bot.setTime(jsonObj.getString("timestamp"));
        }

        if (jsonObj.has("first")) {
            bot.setFirst(jsonObj.getBoolean("first"));
        }
        if (jsonObj.has("avatar")) {
            bot.setAvatar(jsonObj.getString("avatar"));
        }
        if (jsonObj.has("avatar_thumb")) {
            bot.setAvatarThumb(jsonObj.getString("avatar_thumb"));
        }
        return bot;
    }

    /**
     * Room calls these to store List<Options> as text; null maps to null in both directions, so a
     * NULL column round-trips to a null list.
     */
    public static class OptionConverter {
        @TypeConverter
        public String fromList(List<BotMessage.Options> value) {
            if (value == null) {
                return (null);
            }
            Gson gson = new Gson();
            // The TypeToken keeps the element type so that Gson rebuilds Options objects from the
            // JSON instead of generic maps.
            Type type = new TypeToken<List<Options>>() {}.getType();
            String json = gson.toJson(value, type);
            return json;
        }

        @TypeConverter
        public List<BotMessage.Options> toOptionList(String value) {
            if (value == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Options>>() {}.getType();
            List<Options> options = gson.fromJson(value, type);
            return options;
        }
    }

    /**
     * Works the same way as OptionConverter for the keyword list: null maps to NULL, and anything
     * else becomes a JSON array of strings such as ["a","b"].
     */
    public static class KeywordConverter {
        @TypeConverter
        public String fromList(List<String> value) {
            if (value == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {}.getType();
            String json = gson.toJson(value, type);
            return json;
        }

        @TypeConverter
        public List<String> toKeywordList(String value) {
            if (value == null) {
                return (null);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {}.getType();
            List<String> keywords = gson.fromJson(value, type);
            return keywords;
        }
    }

}
