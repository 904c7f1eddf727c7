/*
 * Holds one chat message, both as a Room row in tbl_messages and as the object Gson fills from
 * server JSON. The static converters build instances from a BotMessage, a single JSONObject, a
 * JSONArray or a bot conversation entry, and user ID 0 marks the bot's side. Room cannot store the
 * option and keyword lists directly, so they go through BotMessage's type converters. Keywords
 * also pass through a custom Gson deserializer.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "tbl_messages")
public class Message implements MessageInterface {
    @PrimaryKey
    private int ID;
    @SerializedName("chat_ID")
    private int chatID;
    @SerializedName("user_ID")
    private int userID;
    @SerializedName("receiver_ID")
    private int receiverID;
    private String message;
    /**
     * Gson creates objects through the no-arg constructor, so JSON that omits these keys keeps the
     * initial values: seen 0, optionKey -1 for no option chosen, and sent true.
     */
    private int seen = 0;
    private String timestamp, avatar;
    @SerializedName("avatar_thumb")
    private String avatarThumb;
    private int type;
    private int optionKey = -1;
    private boolean sent = true;
    /**
     * Holds the ID of the UnsentMessage this row was built from, and stays 0 when it did not come
     * from one.
     */
    private int unsentReferenceID = 0;

    @TypeConverters(BotMessage.OptionConverter.class)
    private List<BotMessage.Options> optionsList;

    @SerializedName("keywords")
    @JsonAdapter(KeywordsDeserializer.class)
    @TypeConverters(BotMessage.KeywordConverter.class)
    private List<String> keywords;

    /**
     * A bot message without keywords carries "keywords": "" rather than an array. It reads as an
     * empty list instead of stopping the whole message.
     */
    static class KeywordsDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Any non-array value, including the empty string, falls through and yields an empty
            // list rather than a parse error.
            List<String> keywords = new ArrayList<String>();
            if (json.isJsonArray()) {
                for (JsonElement keyword : json.getAsJsonArray()) {
                    keywords.add(keyword.getAsString());
                }
            }
            return keywords;
        }
    }

    public Message() {
    }

    @Ignore
    public Message(int userID, String message) {
        this.userID = userID;
        this.message = message;
    }

    @Ignore
    public Message(UnsentMessage unsentMessage) {
        this.userID = unsentMessage.getUserID();
        this.receiverID = unsentMessage.getReceiverID();
        this.message = unsentMessage.getMessage();
        this.type = unsentMessage.getType();
        this.optionKey = unsentMessage.getOptionKey();

        this.unsentReferenceID = unsentMessage.getID();
    }

    public int getUnsentReferenceID() {
        return unsentReferenceID;
    }

    public void setUnsentReferenceID(int unsentReferenceID) {
        this.unsentReferenceID = unsentReferenceID;
    }

    @Override
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getChatID() {
        return chatID;
    }

    public void setChatID(int chatID) {
        this.chatID = chatID;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Satisfies MessageInterface by returning the same timestamp string as getTimestamp.
     */
    @Override
    public String getTime() {
        return timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(int receiverID) {
        this.receiverID = receiverID;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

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

    public int getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(int optionKey) {
        this.optionKey = optionKey;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public List<BotMessage.Options> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<BotMessage.Options> optionList) {
        this.optionsList = optionList;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Setting userID to 0 marks the copy as a bot message, which is what fetchBotConversation and
     * countBotConversation select on. receiverID, chatID and type keep their defaults.
     */
    static public Message convertBotMessageToMessage(BotMessage botMessage) {
        Message message = new Message();
        message.setID(botMessage.getID());
        message.setMessage(botMessage.getMessage());
        message.setUserID(0);
        message.setTimestamp(botMessage.getTime());
        message.setAvatar(botMessage.getAvatar());
        message.setAvatarThumb(botMessage.getAvatarThumb());
        message.setOptionsList(botMessage.getOptions());
        message.setKeywords(botMessage.getKeyword());

        return message;
    }

    /**
     * Each call builds a new Gson. The JSONObject is turned back into text and parsed, so
     * KeywordsDeserializer applies to the keywords field.
     */
    static public Message convertJSONObjectToMessage(JSONObject json) {
        Gson gson = new GsonBuilder().create();
        Message message = gson.fromJson(String.valueOf(json), Message.class);

        return message;
    }

    static public List<Message> convertJSONArrayToMessages(JSONArray jsonArray) {
        List<Message> messageList = new ArrayList<Message>();
        // An entry that is not an object makes getJSONObject throw. That entry is logged and
        // skipped, so the returned list can be shorter than the array.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Message message = convertJSONObjectToMessage(jsonArray.getJSONObject(i));
                messageList.add(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return messageList;
    }

    static public Message convertJSONObjectToBotConvo(JSONObject json) {
        Gson gson = new GsonBuilder().create();
        Message messageObj = gson.fromJson(json.toString(), Message.class);

        // Only bot messages have options and keywords re-read by hand. A value of "" has length 0
        // and is skipped, while an array such as [] reads back as the text "[]" of length 2 and is
        // parsed.
        if (messageObj.getUserID() == 0) {
            try {
                if (json.has("options") && json.getString("options").length() > 0) {
                    List<BotMessage.Options> options = new ArrayList<BotMessage.Options>();
                    JSONArray optionArray = json.getJSONArray("options");
                    for (int i = 0; i < optionArray.length(); i++) {
                        JSONObject jsonObject = optionArray.getJSONObject(i);
                        // Each option needs an int "next" and a string "details". A missing key
                        // throws, which ends the hand parsing for this message and leaves the
                        // remaining fields as Gson set them.
                        options.add(new BotMessage.Options(jsonObject.getInt("next"), jsonObject.getString("details")));
                    }

                    messageObj.setOptionsList(options);
                }

                if (json.has("keywords") && json.getString("keywords").length() > 0) {
                    List<String> keywords = new ArrayList<String>();
                    JSONArray keywordArray = json.getJSONArray("keywords");
                    for (int i = 0; i < keywordArray.length(); i++) {
                        keywords.add(keywordArray.getString(i));
                    }

                    messageObj.setKeywords(keywords);
                } else {
                    // An absent or empty keywords value is stored as an empty list, not null.
                    messageObj.setKeywords(new ArrayList<String>());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Non-bot messages are returned exactly as Gson parsed them.
        return messageObj;
    }
}
