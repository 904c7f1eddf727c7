// Stands in for the festival's server (which can't be had here): the in-memory state and the
// operations behind each API action. Festival content comes from the data file; URLs in it and in
// stored avatars are written with "{base}", which FestivalServer turns into this server's address.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class Festival {
    static final String DEFAULT_KEY = "aGltb2xseW1vYmlsZWFwcDAwMDk=";
    static final int PAGE_SIZE = 10;
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Tokyo");
    private final SecureRandom random = new SecureRandom();
    private final JsonNode data;

    static class User {
        int id, type = 1, emailNotif = 1, pushNotif = 1, avatarVersion;
        String email = "", phone = "", fname = "", lname = "", key, pin, avatar = "", avatarThumb = "";
        boolean verified;
        final Set<String> tokens = new HashSet<>();
        final Set<Integer> seenNotifications = new HashSet<>();

        String name() {
            String name = (fname + " " + lname).trim();
            return name.isEmpty() ? (email.isEmpty() ? phone : email) : name;
        }
    }

    static class Review {
        int id, userId;
        String title, content, timestamp;
    }

    static class Message {
        int id, chatId, userId, receiverId, type, optionKey = -1, seen;
        String message, timestamp;
        JsonNode bot; // the bot message a bot reply stands for
    }

    /** Thrown for a request the server refuses; the message is shown to the user. */
    static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Integer> chatIds = new HashMap<>();
    final Map<String, byte[]> avatarFiles = new HashMap<>();
    final List<byte[]> bankSlips = new ArrayList<>();
    private int nextUserId = 1, nextReviewId = 1, nextMessageId = 1, nextChatId = 1;

    Festival(JsonNode data) {
        this.data = data;
        for (JsonNode node : data.path("users")) {
            User user = new User();
            user.id = node.path("ID").asInt();
            user.type = node.path("type").asInt(1);
            user.fname = node.path("fname").asText("");
            user.lname = node.path("lname").asText("");
            user.email = node.path("email").asText("");
            user.phone = node.path("contact_number").asText("");
            user.avatar = user.avatarThumb = node.path("avatar").asText("");
            user.key = newKey();
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        for (JsonNode node : data.path("reviews")) {
            Review review = new Review();
            review.id = nextReviewId++;
            review.userId = node.path("user_id").asInt();
            review.title = node.path("title").asText();
            review.content = node.path("content").asText();
            review.timestamp = node.path("timestamp").asText(now());
            reviews.add(review);
        }
    }

    /** Runs one API action; returns the response "data" (null for none) and its message in message[0]. */
    synchronized JsonNode handle(JsonNode request, String[] message) throws Refusal {
        String action = request.path("action").asText();
        message[0] = "Success.";
        switch (action) {
            case "login":
                return login(request, message);
            case "verify":
                return verify(request, message);
            case "resend_code":
                return resendCode(request, message);
            case "contents":
            case "content":
                guestOrUser(request);
                return contents(request.path("type").asText());
            case "countdown_timer":
                guestOrUser(request);
                return countdown();
            case "get_sponsor_application_status":
                guestOrUser(request);
                return data.path("sponsor_application_status");
            case "fetch_reviews":
                guestOrUser(request);
                return fetchReviews();
            case "count_unseen_notif":
                return unseenCount(guestOrUser(request));
            case "fetch_notif":
                return fetchNotifications(guestOrUser(request));
            case "add_chat":
                if (request.path("user_id").asInt(-1) == 0 && "API_KEY_PLACEHOLDER".equals(request.path("key").asText())) {
                    return addBotReply(request);
                }
                return addChat(signedIn(request), request);
        }
        User user = signedIn(request);
        switch (action) {
            case "complete_profile":
                message[0] = "Profile has been successfully updated.";
                return completeProfile(user, request);
            case "change_avatar":
                message[0] = "Your avatar has been successfully updated.";
                return changeAvatar(user, request);
            case "save_device_token":
                if (!request.path("token").isNull() && !request.path("token").asText().isEmpty()) {
                    user.tokens.add(request.path("token").asText());
                }
                message[0] = "Device token saved.";
                return null;
            case "remove_device_token":
                user.tokens.remove(request.path("token").asText());
                message[0] = "Device token removed.";
                return null;
            case "get_user_type":
                return object().put("user_type", user.type);
            case "get_unread_messages_count":
                return unreadMessages(user);
            case "settings":
                return object().put("email_notif", user.emailNotif).put("push_notif", user.pushNotif);
            case "update_settings":
                return updateSettings(user, request, message);
            case "add_review":
            case "edit_review":
            case "delete_review":
                return review(user, action, request, message);
            case "get_bot_chat":
                return data.path("bot_chat");
            case "get_bot_conversation":
                return botConversation(user);
            case "get_users_list":
                return usersList(user);
            case "get_b2b_convo":
                return conversation(user, request);
            case "update_seen_message":
                for (Message m : messages) {
                    if (m.type == 1 && m.receiverId == user.id && m.userId == request.path("sender").asInt()) {
                        m.seen = 1;
                    }
                }
                return null;
            case "donate_bank":
                bankSlips.add(decodeImage(request));
                message[0] = "Thank you! Your bank slip has been received and will be checked by our team.";
                return null;
        }
        throw new Refusal("Unknown action.");
    }

    // ---- sign-in ----

    private JsonNode login(JsonNode request, String[] message) throws Refusal {
        boolean byEmail = "email".equals(request.path("type").asText());
        String id = request.path(byEmail ? "email" : "phone").asText("").trim();
        if (id.isEmpty() || (byEmail ? !id.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !id.matches("\\+?[0-9]{7,15}"))) {
            throw new Refusal(byEmail ? "Please enter a valid email address." : "Please enter a valid phone number.");
        }
        User user = findUser(id);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.key = newKey();
            if (byEmail) {
                user.email = id;
            } else {
                user.phone = id;
            }
            users.put(user.id, user);
        }
        sendPin(user, id);
        message[0] = "A verification code has been sent to " + id + ".";
        return object().put("user_id", user.id).put("key", user.key);
    }

    private JsonNode verify(JsonNode request, String[] message) throws Refusal {
        User user = users.get(request.path("user_id").asInt());
        if (user == null || !user.key.equals(request.path("key").asText())) {
            throw new Refusal("Invalid account.");
        }
        if (user.pin == null || !user.pin.equals(request.path("pin").asText())) {
            throw new Refusal("The verification code is incorrect.");
        }
        user.pin = null;
        user.verified = true;
        message[0] = "Your account has been verified.";
        return object().put("ID", user.id).put("lname", user.lname).put("fname", user.fname)
                .put("contact_number", user.phone).put("email", user.email)
                .put("avatar", user.avatar).put("avatar_thumb", user.avatarThumb)
                .put("type", String.valueOf(user.type)).put("isFirstLogin", user.fname.isEmpty());
    }

    private JsonNode resendCode(JsonNode request, String[] message) throws Refusal {
        if (!"YOUR_API_KEY".equals(request.path("key").asText()) && !DEFAULT_KEY.equals(request.path("key").asText())) {
            throw new Refusal("Invalid key.");
        }
        String id = request.path("email".equals(request.path("type").asText()) ? "email" : "phone").asText("").trim();
        User user = findUser(id);
        if (user == null) {
            throw new Refusal("No account found for " + id + ".");
        }
        sendPin(user, id);
        message[0] = "A new verification code has been sent to " + id + ".";
        return object().put("PIN", user.pin);
    }

    private void sendPin(User user, String to) {
        user.pin = String.format("%04d", random.nextInt(10000));
        // stands in for the mail / SMS that carries the PIN
        System.out.println("[festival server] PIN for " + to + ": " + user.pin);
    }

    String lastPin(String emailOrPhone) {
        User user = findUser(emailOrPhone);
        return user == null ? null : user.pin;
    }

    Set<String> deviceTokens(int userId) {
        User user = users.get(userId);
        return user == null ? new HashSet<String>() : user.tokens;
    }

    private User findUser(String emailOrPhone) {
        for (User user : users.values()) {
            if (!emailOrPhone.isEmpty() && (emailOrPhone.equalsIgnoreCase(user.email) || emailOrPhone.equals(user.phone))) {
                return user;
            }
        }
        return null;
    }

    private User signedIn(JsonNode request) throws Refusal {
        User user = users.get(request.path("user_id").asInt());
        if (user == null || !user.key.equals(request.path("key").asText())) {
            throw new Refusal("Your session is invalid. Please log in again.");
        }
        if (!user.verified) {
            throw new Refusal("Please verify your account first.");
        }
        return user;
    }

    /** A signed-in user, or null for a guest (user id 0 with the default key). */
    private User guestOrUser(JsonNode request) throws Refusal {
        if (request.path("user_id").asInt() == 0 && DEFAULT_KEY.equals(request.path("key").asText())) {
            return null;
        }
        return signedIn(request);
    }

    private String newKey() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    // ---- profile ----

    private JsonNode completeProfile(User user, JsonNode request) throws Refusal {
        String fname = request.path("fname").asText("").trim(), lname = request.path("lname").asText("").trim();
        String email = request.path("email").asText("").trim(), phone = request.path("phone").asText("").trim();
        if (fname.isEmpty() || lname.isEmpty()) {
            throw new Refusal("Please enter your first and last name.");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal("Please enter a valid email address.");
        }
        User other = findUser(email), otherByPhone = findUser(phone);
        if ((other != null && other != user) || (otherByPhone != null && otherByPhone != user)) {
            throw new Refusal("That email or phone number is used by another account.");
        }
        user.fname = fname;
        user.lname = lname;
        user.email = email;
        user.phone = phone;
        return object().put("ID", user.id).put("lname", user.lname).put("fname", user.fname)
                .put("contact_number", user.phone).put("email", user.email);
    }

    private JsonNode changeAvatar(User user, JsonNode request) throws Refusal {
        byte[] image = decodeImage(request);
        String name = user.id + "-" + (++user.avatarVersion) + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
        avatarFiles.put(name, image);
        user.avatar = user.avatarThumb = "{base}avatars/" + name;
        return object().put("avatar", user.avatar).put("avatar_thumb", user.avatarThumb);
    }

    private static byte[] decodeImage(JsonNode request) throws Refusal {
        try {
            byte[] image = Base64.getMimeDecoder().decode(request.path("image").asText(""));
            if (image.length > 0) {
                return image;
            }
        } catch (IllegalArgumentException ignored) {
        }
        throw new Refusal("Please choose an image.");
    }

    private JsonNode updateSettings(User user, JsonNode request, String[] message) throws Refusal {
        int value = request.path("value").asInt();
        String type = request.path("type").asText();
        if (value != 0 && value != 1) {
            throw new Refusal("Invalid setting value.");
        }
        if ("email_notif".equals(type)) {
            user.emailNotif = value;
        } else if ("push_notif".equals(type)) {
            user.pushNotif = value;
        } else {
            throw new Refusal("Unknown setting.");
        }
        message[0] = "Setting updated.";
        return null;
    }

    // ---- festival content ----

    private JsonNode contents(String type) throws Refusal {
        JsonNode content = data.path("contents").get(type);
        if (content == null) {
            throw new Refusal("Unknown content type.");
        }
        return content;
    }

    private JsonNode countdown() {
        ArrayNode days = JSON.createArrayNode();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(ZONE);
        for (JsonNode day : data.path("countdown_timer")) {
            ObjectNode copy = day.deepCopy();
            if (day.has("in_days")) {
                Calendar date = Calendar.getInstance(ZONE);
                date.add(Calendar.DAY_OF_MONTH, day.path("in_days").asInt());
                copy.remove("in_days");
                copy.put("date", format.format(date.getTime()));
            }
            days.add(copy);
        }
        return days;
    }

    private JsonNode unseenCount(User user) {
        int unseen = 0;
        for (JsonNode notification : data.path("notifications")) {
            if (!seenBy(user).contains(notification.path("ID").asInt())) {
                unseen++;
            }
        }
        return object().put("unseen", unseen);
    }

    private final Set<Integer> guestSeen = new HashSet<>();

    private Set<Integer> seenBy(User user) {
        return user == null ? guestSeen : user.seenNotifications;
    }

    private JsonNode fetchNotifications(User user) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode notification : data.path("notifications")) {
            int id = notification.path("ID").asInt();
            list.add(((ObjectNode) notification.deepCopy()).put("seen", seenBy(user).contains(id) ? 1 : 0));
            seenBy(user).add(id);
        }
        return list;
    }

    // ---- reviews ----

    private JsonNode fetchReviews() {
        ArrayNode list = JSON.createArrayNode();
        for (Review review : reviews) {
            list.add(object().put("ID", review.id).put("user_id", review.userId).put("name", nameOf(review.userId))
                    .put("title", review.title).put("content", review.content).put("timestamp", review.timestamp));
        }
        return list;
    }

    private JsonNode review(User user, String action, JsonNode request, String[] message) throws Refusal {
        Review own = null;
        for (Review review : reviews) {
            if (review.userId == user.id) {
                own = review;
            }
        }
        String title = request.path("title").asText("").trim(), content = request.path("content").asText("").trim();
        if (!action.equals("delete_review") && (title.isEmpty() || content.isEmpty())) {
            throw new Refusal("Please enter a title and your review.");
        }
        if (action.equals("add_review")) {
            if (own != null) {
                throw new Refusal("You have already posted a review.");
            }
            own = new Review();
            own.id = nextReviewId++;
            own.userId = user.id;
            reviews.add(0, own);
        } else if (own == null || own.id != request.path("review_id").asInt()) {
            throw new Refusal("Review not found.");
        }
        if (action.equals("delete_review")) {
            reviews.remove(own);
            message[0] = "Your review has been deleted.";
            return null;
        }
        own.title = title;
        own.content = content;
        own.timestamp = now();
        message[0] = action.equals("add_review") ? "Thank you for your review!" : "Your review has been updated.";
        return action.equals("add_review") ? object().put("review_id", own.id).put("name", user.name()).put("user_id", user.id) : null;
    }

    // ---- chat ----

    private JsonNode addChat(User user, JsonNode request) throws Refusal {
        String text = request.path("message").asText("").trim();
        if (text.isEmpty()) {
            throw new Refusal("Message is empty.");
        }
        Message m = new Message();
        m.userId = user.id;
        m.type = request.path("type").asInt();
        m.message = text;
        if (m.type == 2) {
            m.optionKey = request.path("option_key").asInt(-1);
        } else {
            User receiver = users.get(request.path("receiver_id").asInt());
            if (m.type != 1 || receiver == null || receiver == user) {
                throw new Refusal("The message could not be sent.");
            }
            m.receiverId = receiver.id;
            String pair = Math.min(user.id, receiver.id) + ":" + Math.max(user.id, receiver.id);
            if (!chatIds.containsKey(pair)) {
                chatIds.put(pair, nextChatId++);
            }
            m.chatId = chatIds.get(pair);
        }
        return store(m);
    }

    private JsonNode addBotReply(JsonNode request) throws Refusal {
        User receiver = users.get(request.path("receiver_id").asInt());
        JsonNode bot = null;
        for (JsonNode node : data.path("bot_chat")) {
            if (node.path("ID").asInt() == request.path("message").asInt(-1)) {
                bot = node;
            }
        }
        if (receiver == null || bot == null || request.path("type").asInt() != 2) {
            throw new Refusal("The message could not be sent.");
        }
        Message m = new Message();
        m.receiverId = receiver.id;
        m.type = 2;
        m.optionKey = request.path("option_key").asInt(-1);
        m.message = bot.path("message").asText();
        m.bot = bot;
        return store(m);
    }

    private JsonNode store(Message m) {
        m.id = nextMessageId++;
        m.timestamp = now();
        messages.add(m);
        return toJson(m);
    }

    private ObjectNode toJson(Message m) {
        User sender = users.get(m.userId);
        ObjectNode json = object().put("ID", m.id).put("chat_ID", m.chatId).put("user_ID", m.userId)
                .put("receiver_ID", m.receiverId).put("message", m.message).put("seen", m.seen)
                .put("timestamp", m.timestamp).put("type", m.type);
        if (m.bot != null) {
            json.put("avatar", m.bot.path("avatar").asText("")).put("avatar_thumb", m.bot.path("avatar_thumb").asText(""))
                    .put("optionKey", m.optionKey);
            if (m.bot.has("options")) {
                json.set("options", m.bot.get("options"));
            }
            // as the bot chat lists them: an array, or "" for none
            json.set("keywords", m.bot.get("keywords"));
        } else {
            json.put("avatar", sender == null ? "" : sender.avatar).put("avatar_thumb", sender == null ? "" : sender.avatarThumb);
            if (m.type == 2) {
                json.put("optionKey", m.optionKey);
            }
        }
        return json;
    }

    private JsonNode botConversation(User user) {
        ArrayNode list = JSON.createArrayNode();
        for (Message m : messages) {
            if (m.type == 2 && (m.userId == user.id || m.receiverId == user.id)) {
                list.add(toJson(m));
            }
        }
        return list;
    }

    private JsonNode unreadMessages(User user) {
        ArrayNode list = JSON.createArrayNode();
        for (Message m : messages) {
            if (m.type == 1 && m.receiverId == user.id && m.seen == 0) {
                list.add(toJson(m));
            }
        }
        return list;
    }

    private JsonNode usersList(User user) {
        List<ObjectNode> heads = new ArrayList<>();
        for (User other : users.values()) {
            if (other == user || other.type == 1) {
                continue;
            }
            int chatId = chatIds.getOrDefault(Math.min(user.id, other.id) + ":" + Math.max(user.id, other.id), 0), unread = 0;
            String last = "";
            for (Message m : messages) {
                if (m.type == 1 && chatId != 0 && m.chatId == chatId) {
                    last = m.timestamp;
                    unread += m.receiverId == user.id && m.seen == 0 ? 1 : 0;
                }
            }
            heads.add(object().put("user_id", other.id).put("type", other.type).put("avatar", other.avatar)
                    .put("avatar_thumb", other.avatarThumb).put("username", other.name()).put("chatId", chatId)
                    .put("last_message_date", last).put("unread", unread));
        }
        heads.sort((a, b) -> b.path("last_message_date").asText().compareTo(a.path("last_message_date").asText()));
        return JSON.createArrayNode().addAll(heads);
    }

    private JsonNode conversation(User user, JsonNode request) {
        int other = request.path("receiver").asInt();
        Integer chatId = chatIds.get(Math.min(user.id, other) + ":" + Math.max(user.id, other));
        List<Message> chat = new ArrayList<>();
        for (Message m : messages) {
            if (chatId != null && m.type == 1 && m.chatId == chatId) {
                chat.add(m);
            }
        }
        int end = Math.max(0, chat.size() - Math.max(0, request.path("offset").asInt()));
        ArrayNode page = JSON.createArrayNode();
        for (Message m : chat.subList(Math.max(0, end - PAGE_SIZE), end)) {
            page.add(toJson(m));
        }
        ObjectNode result = object();
        result.set("return_data", page);
        return result;
    }

    private String nameOf(int userId) {
        User user = users.get(userId);
        return user == null ? "" : user.name();
    }

    private static ObjectNode object() {
        return JSON.createObjectNode();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(ZONE);
        return format.format(new Date());
    }
}
