/*
 * Runs a chat screen with a scripted bot and keeps the conversation in step with a server and a
 * local database. On first initialize it loads the bot script from the server, or from the local
 * cache if that request fails. It then restores unsent messages, loads the conversation history
 * and shows the history followed by the restored messages. Each new user message and each locally
 * built bot reply is first stored as an unsent database row. Its request map then goes on a queue
 * that is sent one head at a time. A successful response removes the head and sends the next,
 * while a failed send stays queued until connectivity returns.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.thunder413.datetimeutils.DateTimeUtils;
import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.ConnectionStateManager;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.MainActivity;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.fragments.ChatTab.adapter.ChatAdapter;
import com.lorroto.philippinefestival.fragments.ChatTab.appbot.ChatBot;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server responses, database results, adapter clicks and connectivity changes all arrive through
 * the overridden callbacks below, and each callback routes its work by the action string used when
 * the request or query was made.
 */
public class ChatBotFragment extends FragmentBaseClass implements ChatAdapter.ChatBotAdapterListener,
        ChatViewInterface,OfflineDatabase.OfflineDatabaseListener,
        ConnectionStateManager.ConnectionStateManagerCallback {

    private static final String TAG = "ChatBotFragment";
    private ChatAdapter adapter;
    private ChatBot mChatBot;
    /**
     * Messages restored from the database while loading, held here so they can be appended after
     * the history or welcome message once that is shown.
     */
    private List<Message> unsentMessage = new ArrayList<>();
    /**
     * Request map for the bot script; being non-null after the first onInitialize is what stops
     * later calls from fetching again.
     */
    private Map main;
    /**
     * Pending add_chat request maps in send order; the head is the one in flight, and it is
     * removed only when its success response arrives.
     */
    private Queue<Map> mapQueue = new LinkedList<>();
    /**
     * Map most recently sent by checkSendingQueue, compared by unsent reference id against the
     * queue head to tell whether the head has changed.
     */
    private Map currentSending;
    /**
     * Connectivity watcher, enabled in onViewCreated and disabled in onDestroyView so that it
     * lives exactly as long as the view.
     */
    private ConnectionStateManager manager;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    public static ChatBotFragment newInstance(){
        return new ChatBotFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reusable_recyclerview,container,false);
        // Binding fills mRecyclerView, which onViewCreated uses straight away, so it must happen
        // before the view is returned.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoaderLayout();
        initSwipeLayout();
        initTapRetryLayout();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posting defers the layout-manager change until after the scroll callback
                // returns, instead of changing layout in the middle of a scroll pass.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list anchors to the bottom only once it has more than three items;
                        // with 4 items the newest sits at the bottom, while with 3 or fewer the
                        // list starts at the top.
                        layoutManager.setStackFromEnd(layoutManager.getItemCount() > 3);
                    }
                });
            }
        });

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // New chat bubbles animate in over 700 ms.
        animator.setAddDuration(700);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(animator);
        adapter = new ChatAdapter(getActivity(),mRecyclerView);
        // This fragment receives option clicks and option-key notifications from the adapter.
        adapter.setChatItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        manager = new ConnectionStateManager();
        manager.enable(getContext());
        // onConnectionAvailable is delivered through this callback and resends the head of the
        // queue.
        manager.setConnectionStateManagerCallback(this);
    }

    @Override
    public void onDestroyView() {
        // The watcher registered with this view goes with it.
        manager.disable();
        super.onDestroyView();
    }

    @Override
    public void onInitialize() {
        // Only the first call starts the load chain; later calls return at once.
        if(main != null) return;
        main = new HashMap<>();
        main.put("action","get_bot_chat");
        // The response arrives in onAPIResponse as get_bot_chat, or in onRequestFail if the
        // request fails.
        createAuthRequest(main);
        //show the ask us dialog once
        ClassUserPreferences preferences = new ClassUserPreferences(getActivity());
        if(!preferences.isAskUsViewed()) {
            // The dialog appears 1.5 s later and cannot be cancelled, so the viewed flag is set
            // only through the proceed button. requireNonNull throws if the fragment has been
            // detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                            .title(R.string.dialog_title_ask_us_chat)
                            .content(R.string.dialog_content_ask_us_chat)
                            .positiveText(R.string.dialog_btn_proceed)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                    ClassUserPreferences preferences = new ClassUserPreferences(getContext());
                                    preferences.setAskUsChatViewed();
                                }
                            }).cancelable(false).show();
                }
            },1500);
        }
    }

    @Override
    public void onRequestBegin(Map map, String action) {
        super.onRequestBegin(map, action);
        // Both load requests show the loader, while add_chat runs in the background and relies on
        // the typing indicator instead.
        switch (action){
            case "get_bot_chat":
                showLoaderLayout(true);
                break;
            case "get_bot_conversation":
                showLoaderLayout(true);
                break;
            case "add_chat":
                //do nothing
                break;

        }
    }

    @Override
    public void onAPIResponse(final JSONObject data, final Map map, final String action) {
        // The success branch does the work here, while failure does nothing; the base handler is
        // called afterwards in both cases.
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    switch (action) {
                        case "get_bot_chat":
                            List<BotMessage> messages = new ArrayList<>();

                            JSONArray array = getJSONArrayFromData(data);

                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is decoded into one BotMessage, keeping the
                                // server's order.
                                BotMessage msg = BotMessage.BotMessageDecoder(array.getJSONObject(i));
                                messages.add(msg);
                            }
                            mChatBot = new ChatBot(messages);
                            // The script is cached for offline use with no callback, so the chain
                            // continues without waiting for the write to finish.
                            OfflineDatabase db = new OfflineDatabase(getActivity(),"save_bot_messages");
                            db.executeQuery(null,messages);
                            //get unsent messages saved on the database
                            getUnsentMessagesOnDatabase();
                            break;

                        case "add_chat":
                            JSONObject mChatData = getJSONObjectFromData(data);
                            Message newMessage = Message.convertJSONObjectToBotConvo(mChatData);
                            // The option key and unsent reference id are copied from the request
                            // map so the adapter can find and replace the matching temporary
                            // bubble. Both keys are set before any map is queued; unboxing a
                            // missing value would throw.
                            newMessage.setOptionKey((int)map.get("option_key"));
                            newMessage.setUnsentReferenceID((int) map.get("unsent_reference_id"));
                            adapter.updateUnsentMessage(newMessage);
                            // Removes the queue head, which is the request this response answers,
                            // so checkSendingQueue sees a new head and sends it.
                            mapQueue.poll();
                            checkSendingQueue();
                            break;
                        case "get_bot_conversation":
                            JSONArray conversations = getJSONArrayFromData(data);
                            if(conversations.length() == 0){
                                //display welcome message of the chat bot
                                Message newMsg = Message.convertBotMessageToMessage(mChatBot.getBotFirstChat());
                                showWelcomeAndUnsent(newMsg);
                            }else{
                                final List<Message> convo = new ArrayList<>();
                                for (int i = 0; i < conversations.length(); i++) {
                                    Message conversation = Message.convertJSONObjectToBotConvo(conversations.getJSONObject(i));
                                    convo.add(conversation);
                                }
                                //save conversation to local database
                                OfflineDatabase mDb = new OfflineDatabase(getActivity(), "save_messages");
                                // The history is shown only after it has been saved; the loader is
                                // hidden at the end of this case without waiting for the save.
                                mDb.executeQuery(new OfflineDatabase.SingleResultCallback(){
                                    @Override
                                    public <T> void onResult(T result) {
                                        // Unsent messages go after the history so they show as the
                                        // latest items, and the queue starts only when there is
                                        // something to send.
                                        if(unsentMessage.size() > 0){
                                            convo.addAll(unsentMessage);
                                        }

                                        adapter.setData(convo);
                                        if(unsentMessage.size() > 0) {
                                            checkSendingQueue();
                                        }

                                    }
                                },convo);

                            }
                            showLoaderLayout(false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {

            }
        });
        super.onAPIResponse(data, map, action);
    }

    private void getUnsentMessagesOnDatabase(){
        // The result is delivered to onDatabaseResponse with action fetch_unsent_bot_conversation.
        OfflineDatabase db = new OfflineDatabase(getActivity(),"fetch_unsent_bot_conversation");
        db.executeQuery(this);
    }

    @Override
    public void onConnectionAvailable() {
        Log.i(TAG, "onConnectionAvailable...");
        // This resends the head without touching currentSending; checkSendingQueue alone would not
        // resend it, because the head's id is unchanged.
        resendTopOfQueue();
    }

    /**
     * Sends the head only if nothing has been sent yet or the head's reference id differs from
     * currentSending, so repeated calls while a request is in flight send nothing. Example: with
     * queue [A(5), B(6)] and currentSending A, a success removes A, and 6 ≠ 5 makes B the one
     * sent.
     */
    private void checkSendingQueue(){
        if(mapQueue.size() > 0){

            if(currentSending == null){
                currentSending = mapQueue.peek(); //init message that must be send
                sendRequest(currentSending);
            }else{
                //current sending message has been changed
                if(getUnsentReferenceIDonMap(currentSending)
                        !=getUnsentReferenceIDonMap(mapQueue.peek())){
                    currentSending = mapQueue.peek(); //new message to be send
                    sendRequest(currentSending);
                }
            }
            Log.i(TAG, "checkSendingQueue:...." + getUnsentReferenceIDonMap(currentSending) );
        }else{
            Log.i(TAG, "checkSendingQueue: queue is empty...");
        }
    }
    private void resendTopOfQueue(){
        if(mapQueue.size() > 0) {
            sendRequest(mapQueue.peek());
        }
    }
    private int getUnsentReferenceIDonMap(Map map){
        // Returns 0 when the key is absent, the same value a message has before it gets a
        // reference id.
        return map.containsKey("unsent_reference_id") ? (int) map.get("unsent_reference_id") : 0;
    }

    @Override
    public void onRequestFail(String message, Map paramsMap , String action) {
        switch (action){
            case "get_bot_chat":
                //if fail to request chat to the api check the local database if there are existing data
                OfflineDatabase db = new OfflineDatabase(getActivity(),"count_bot_messages");
                db.executeQuery(this);
                break;
            case "get_bot_conversation":
               // Falls back to the cached conversation through count_bot_conversation.
               new OfflineDatabase(getContext(),"count_bot_conversation").executeQuery(this);
                break;
            case "add_chat":
                // HashMap equality compares entries, so a map already in the queue is not added
                // twice. It stays queued for onConnectionAvailable to resend.
                if(!mapQueue.contains(paramsMap)){
                    mapQueue.add(paramsMap);
                }
                Log.i(TAG, "onRequestFail: " +mapQueue.size());
                break;

        }
    }

    @Override
    public void onInvalidResponse() {
        // An invalid response clears the typing indicator, so it does not spin with no reply
        // coming.
        hideTypingProgress();
    }

    @Override
    public <T> void onDatabaseResponse(T result, String action){
        switch (action){
            case "count_bot_messages":
                // A non-Integer result is ignored and leaves the screen as it is.
                if(result instanceof Integer){
                    if((int)result > 0){
                        //fetch messages
                        OfflineDatabase db = new OfflineDatabase(getActivity(),
                                "fetch_bot_messages");
                        db.executeQuery(this);
                    }else{
                        showTapLayout(true);
                    }
                }
                break;
            case "fetch_bot_messages":
                List<BotMessage> chats = (List<BotMessage>) result;
                // From here the offline path rejoins the online one at the unsent-message fetch.
                mChatBot = new ChatBot(chats);
                getUnsentMessagesOnDatabase();
                break;
            case "count_bot_conversation":
                if(result instanceof Integer){
                    if((int)result > 0){
                        //fetch messages
                        OfflineDatabase db = new OfflineDatabase(getContext(),
                                "fetch_bot_conversation");
                        db.executeQuery(this);
                    }else{
                        showLoaderLayout(false);
                        //display welcome message of the chat bot
                        Message newMsg = Message.convertBotMessageToMessage(mChatBot.getBotFirstChat());
                        showWelcomeAndUnsent(newMsg);
                    }
                }
                break;
            case "fetch_bot_conversation":
                if(result instanceof List){
                    List<Message> conversation = (List<Message>) result;

                    // Same display order as the online path: cached history first, then restored
                    // unsent messages, then the queue starts.
                    if(unsentMessage.size() > 0){
                        conversation.addAll(unsentMessage);
                    }
                    adapter.setData(conversation);
                    checkSendingQueue();
                    showLoaderLayout(false);
                }
                break;
            case "fetch_unsent_bot_conversation" :
                if(result instanceof List){
                    List<UnsentMessage> unsentMessages = (List<UnsentMessage>) result;
                    if(unsentMessages.size() > 0){
                        if (unsentMessages.size() > 0) {
                            for (int i = 0; i < unsentMessages.size(); i++) {
                                Message msg = new Message(unsentMessages.get(i));
                                // Rows with user id 0 are bot replies and go through
                                // saveBotMessageToAPI's restore branch; the rest take addMessage's
                                // queue-only branch if they already carry a non-zero reference id.
                                // Neither path sends now, since sending starts after the
                                // conversation is displayed.
                                if (msg.getUserID() == 0) {
                                    saveBotMessageToAPI(msg, false);
                                } else {
                                    addMessage(msg);
                                }
                            }
                        } else {
                            Log.i(TAG, "onDatabaseResponse: No unsent message found");
                        }
                    }
                }
                //after fetching get the record
                requestConversation();
                break;
        }
    }


    /**
     * With no history the welcome message comes first, then the unsent messages collected while
     * loading, which are sent in order.
     */
    private void showWelcomeAndUnsent(Message welcome){
        List<Message> shown = new ArrayList<>();
        shown.add(welcome);
        shown.addAll(unsentMessage);
        adapter.setData(shown);
        checkSendingQueue();
    }

    private void requestConversation(){
        //fetch the conversation from the api server
        Map map = new HashMap<>();
        // The result arrives as get_bot_conversation in onAPIResponse or onRequestFail.
        map.put("action","get_bot_conversation");
        createAuthRequest(map);
    }


    @Override
    public void onBotOptionItemClick(BotMessage.Options selectedOption) {
        Message newMessage = new Message(new ClassUserPreferences(getContext()).getUserID(),selectedOption.getDetail());
        // The option key travels with the message so the bot reply is chosen by option rather than
        // by keyword.
        newMessage.setOptionKey(selectedOption.getKey());
        addMessage(newMessage);
    }

    @Override
    public void addMessage(final Message message) {
        message.setUserID(new ClassUserPreferences(getContext()).getUserID());
        // Receiver 0 addresses the bot side, matching the bot reply maps, which use user id 0.
        message.setReceiverID(0);
        message.setTimestamp(DateTimeUtils.formatDate(new Date()));

        final Map userMap = new HashMap<>();
        userMap.put("action","add_chat");
        userMap.put("type",2);
        userMap.put("receiver_id",message.getReceiverID());
        userMap.put("message",message.getMessage());
        userMap.put("option_key",message.getOptionKey());
        // Authentication entries are merged last, so they override any entry of the same name set
        // above.
        userMap.putAll(getAuthentication());

        // A new message is first stored as an unsent row, and the generated row id becomes the
        // reference id shared by the bubble and the request map. The user request is queued after
        // 700 ms, and the bot reply is built after 1500 ms and queued 700 ms after its own insert,
        // so the user request is always queued first.
        if(message.getUnsentReferenceID() == 0) {

            OfflineDatabase db = new OfflineDatabase(getActivity(), "add_unsent_message");

            db.executeQuery(new OfflineDatabase.SingleResultCallback() {
                @Override
                public <T> void onResult(T result) {
                    Log.d(TAG, "GENERATED ID: " + result);
                    // The result is turned into text and parsed, so any numeric result type works;
                    // non-numeric text throws NumberFormatException.
                    Integer unsentReferenceId = Integer.parseInt("" + result);
                    userMap.put("unsent_reference_id", unsentReferenceId);
                    message.setUnsentReferenceID(unsentReferenceId);
                    adapter.addMessage(message);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveBotMessageToAPI(message,true);
                        }
                    },1500);
                    showTypingProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mapQueue.add(userMap);
                            checkSendingQueue();
                        }
                    }, 700);

                }

            }, new UnsentMessage(userMap));
        }else{
            // A message that already has a reference id was restored from the database, so it is
            // held for display and queued with no new row and no immediate send.
            unsentMessage.add(message);
            userMap.put("unsent_reference_id", message.getUnsentReferenceID());
            mapQueue.add(userMap);
        }
    }

    /**
     *
     * @param message the user message the bot replies to
     * @param isNew determines whether the message is new or from an unsent message
     */
    private void saveBotMessageToAPI(Message message,Boolean isNew) {
        final Map botMap = new HashMap<>();
        botMap.put("action", "add_chat");
        botMap.put("key", "API_KEY_PLACEHOLDER");
        botMap.put("device_width", 0);
        // User id 0 marks the sender as the bot, and the receiver is the current user.
        botMap.put("user_id", 0);
        botMap.put("type", 2);
        botMap.put("receiver_id", new ClassUserPreferences(getContext()).getUserID());
        botMap.put("option_key", message.getOptionKey());

        if(isNew){
            final Message temporary;
            // Option key -1 means free text: the reply is found by keyword, and the message field
            // carries the reply's id. Otherwise the field carries the option key itself.
            if (message.getOptionKey() == -1) {
                //not from any option, reply by keyword
                temporary = Message.convertBotMessageToMessage(mChatBot.getBotMessageByKeywordV3(message.getMessage()));
                botMap.put("message", temporary.getID());
            } else {
                temporary = Message.convertBotMessageToMessage(mChatBot.getBotMessageByOptionKey(message.getOptionKey()));
                botMap.put("message", message.getOptionKey());
            }

            temporary.setOptionKey(message.getOptionKey());
            temporary.setTimestamp(DateTimeUtils.formatDate(new Date()));

            OfflineDatabase db = new OfflineDatabase(getActivity(), "add_unsent_message");

            // Same insert-then-queue pattern as addMessage: the new row id ties the temporary
            // bubble to its request, and the map is queued 700 ms after the bubble is added.
            db.executeQuery(new OfflineDatabase.SingleResultCallback() {
                @Override
                public <T> void onResult(T result) {
                    Log.d(TAG, "GENERATED ID: " + result);
                    Integer unsentReferenceId = Integer.parseInt("" + result);
                    temporary.setUnsentReferenceID(unsentReferenceId);
                    botMap.put("unsent_reference_id", unsentReferenceId);
                    adapter.addMessage(temporary);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mapQueue.add(botMap);
                            checkSendingQueue();
                        }
                    }, 700);
                }

            }, new UnsentMessage(botMap));
        }else{

            //set map item with saved unsent messages
            Message botSavedMessage = Message.convertBotMessageToMessage(mChatBot.getBotMessageByOptionKey(Integer.parseInt(message.getMessage())));
            // Keeping the original reference id lets the later success response replace this
            // bubble, with no new database row.
            botSavedMessage.setUnsentReferenceID(message.getUnsentReferenceID());
            botSavedMessage.setTimestamp(DateTimeUtils.formatDate(new Date()));
            botMap.put("message", message.getMessage());
            botMap.put("unsent_reference_id", message.getUnsentReferenceID());
            // It is shown later through unsentMessage and sent when the queue starts after the
            // conversation loads.
            unsentMessage.add(botSavedMessage);
            mapQueue.add(botMap);


        }
    }

    @Override
    public void onBotMessageHasOptionKey(final int optionKey) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Option key 6 opens the support screen after 1.5 s; the null check skips this if
                // the fragment has been detached, and the cast requires MainActivity as host.
                if(optionKey == 6 && getActivity() != null){
                    ((MainActivity)getActivity()).showSupportPhFestival();
                }
            }
        },1500);

    }

    @Override
    public void showTypingProgress() {
        // The adapter exists only after onViewCreated, so calls made earlier are ignored.
        if(adapter != null) adapter.showTypingIndicator();
    }

    @Override
    public void hideTypingProgress() {
        if(adapter != null) adapter.hideTypingIndicator();
    }

}
