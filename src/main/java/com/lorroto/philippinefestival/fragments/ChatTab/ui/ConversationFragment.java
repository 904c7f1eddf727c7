/*
 * Shows one chat conversation in a RecyclerView and keeps it live over a Socket.IO connection.
 * requestMessage stores the receiver, chat id and offset in the shared map and asks for history;
 * on success onAPIResponse fills the adapter, saves the messages offline, appends locally stored
 * unsent messages and joins the chat's socket room, and scrolling to the top reuses the same map
 * with a new offset to page older messages. addMessage first stores an outgoing message as unsent,
 * then sends it once the offline store returns a reference id; a successful send replaces the
 * pending row, and a failed one marks it for tap-to-resend. SOCKET_CHAT_ID_HOLDER holds the joined
 * room (-1 for none) and is read by typing events, reconnects and teardown. When the history
 * request fails, history is read from the offline store and a retry dialog is offered.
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
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.lorroto.philippinefestival.ApplicationController;
import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.ConnectionStateManager;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.fragments.ChatTab.adapter.ChatAdapter;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.model.UnsentMessage;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for four sources: the chat view (addMessage, typing start and stop), the
 * offline database (fetch_by_chat_id results), the adapter's resend taps and the connection
 * manager's connectivity callback.
 */
public class ConversationFragment extends FragmentBaseClass implements ChatViewInterface, OfflineDatabase.OfflineDatabaseListener, ChatAdapter.ChatAdapterResendListener, ConnectionStateManager.ConnectionStateManagerCallback {

    /**
     * Picked up from the parent fragment in onViewCreated; told when the first successful send to
     * a receiver returns a chat id, so the parent can store it for that receiver.
     */
    public interface ConversationFragmentListener {
        void onChatIDCreated(int receiverID, int chatID);
    }

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    private static final String TAG = "ConversationFragment";

    /**
     * Parameters of the conversation shown now, shared by several calls: requestMessage sets
     * action, receiver, chat_id and offset 0, loadMore overwrites only offset, and addMessage
     * reads receiver from it, so addMessage relies on requestMessage having run first.
     */
    private Map map;
    private ChatAdapter adapter;
    private Socket mSocket;
    private ConnectionStateManager connectionManager;
    private ClassUserPreferences mPreferences;
    /**
     * Unsent messages for the current receiver, filled only on the offline path of onRequestFail
     * and appended to the offline history in onDatabaseResponse.
     */
    private List<Message> unsentMessage;
    private ConversationFragmentListener conversationFragmentListener;

    /**
     * Chat id of the socket room joined now, or -1 when none; only subscribeToSocketRoom sets it
     * to a room and only unSubscribeToSocketRoom resets it.
     */
    private int SOCKET_CHAT_ID_HOLDER = -1;
    private List<UnsentMessage> mUnsentMessagesList;
    /**
     * Retry dialog for a failed history load; dismissed at the top of each onRequestFail so a new
     * failure does not leave an older dialog on screen.
     */
    private MaterialDialog mDialog;

    /**
     * The map and list are created with the fragment instance rather than with the view, so they
     * persist across onViewCreated calls.
     */
    public ConversationFragment() {
        this.map = new HashMap();
        this.unsentMessage = new ArrayList<>();
    }

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    public void onConnectionAvailable() {
        // Called by the connection manager when the network comes back; re-issues the requests
        // that are still pending.
        retryAllPendingRequest();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the RecyclerView bound below; the loader, notification, retry and swipe
        // layouts are attached onto it in onViewCreated.
        return inflater.inflate(R.layout.reusable_recyclerview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must happen before mRecyclerView is used further down.
        ButterKnife.bind(this, view);

        mPreferences = new ClassUserPreferences(getActivity());

        // initializing and attaching the loader layout on parent view
        initLoaderLayout();

        // initializing and attaching the notification layout on parent view
        initNotificationLayout();

        // initializing and attaching the tap retry layout on parent view
        initTapRetryLayout();

        // initializing and attaching the swipe layout on parent view
        initSwipeLayout();


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stacks from the end only when more than four rows are laid out, so a
                        // short conversation stays top-aligned while a longer one keeps the newest
                        // messages at the bottom; e.g. 3 rows gives false, 5 gives true. Posting
                        // defers the change until after the current scroll pass.
                        layoutManager.setStackFromEnd(layoutManager.getChildCount() > 4);
                    }
                });
            }
        });

        // Adds and removes animate over 500 ms, covering new messages, the loader row and the
        // typing indicator.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500);
        animator.setRemoveDuration(500);



        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);   // disabling glow effect on scroll
        adapter = new ChatAdapter(getActivity(), mRecyclerView);
        adapter.setOnLoadMoreListener(new ChatAdapter.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is stored before addChatLoader so the loader row is not counted: with
                // 20 messages shown, the next page is requested from offset 20.
                map.put("offset", adapter.getItemCount()); // using item count as current offset number
                // Later branches tell a page load from a fresh load by adapter.isLoading(), in
                // onRequestBegin, onAPIResponse and onRequestFail.
                adapter.addChatLoader();
                createAuthRequest(map);
            }
        });
        adapter.setChatAdapterResendListener(this);
        mRecyclerView.setAdapter(adapter);

        // hook socket listeners
        if (getActivity() != null) {
            // The socket is held by the application object, so listeners added here outlive the
            // view unless removed, which onDestroyView does.
            mSocket = ((ApplicationController) getActivity().getApplication()).getSocket();
            mSocket.on("messageReceive", onMessageReceiveListener);
            mSocket.on("onStartTyping", onStartTypingListener);
            mSocket.on("onStopTyping", onStopTypingListener);
            mSocket.on("reconnect", onSocketReconnectListener);
        }

        // Without such a parent the listener stays null and the chat-id callback in onAPIResponse
        // is skipped.
        if (getParentFragment() instanceof ConversationFragmentListener) {
            conversationFragmentListener = (ConversationFragmentListener) getParentFragment();
        }

        // A manager is created per view and disabled in onDestroyView.
        connectionManager = new ConnectionStateManager();
        connectionManager.enable(getContext());
        connectionManager.setConnectionStateManagerCallback(this);
    }

    // GETTING CONVERSATION WITH THIS USER
    public void requestMessage(ChatHead receiver) {
        // A null receiver shows the empty-conversation notice and sends nothing.
        if (receiver != null) {
            // Cleared first so messages of the previous receiver never stay on screen while the
            // new history loads.
            adapter.clearData();    // removing all messages

            // chat_id may be 0 for a receiver without a conversation; onRequestFail treats 0 as
            // nothing to show offline.
            map.put("action", "get_b2b_convo");
            map.put("receiver", receiver.getUserId());
            map.put("chat_id", receiver.getChatId());
            map.put("offset", 0); // init 0 offset for pagination
            createInstanceRequest(map);

            // removing chat head unread message badge
            Map seenMap = new HashMap();
            // A separate map is used so the seen update does not overwrite the conversation
            // parameters that paging reuses.
            seenMap.put("action", "update_seen_message");
            seenMap.put("sender", receiver.getUserId());
            createAuthRequest(seenMap);
        } else {
            showNotificationLayout(getString(R.string.notif_no_conversation_to_display));
        }
    }

    /**
     * Identifies this user to the socket server; the reconnect listener calls it before rejoining
     * the room.
     */
    private void connectToSocket() {
        JSONObject user = new JSONObject();
        try {
            user.put("user_id", new ClassUserPreferences(getActivity()).getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the put fails the exception is only printed and an empty object is emitted.
        mSocket.emit("connectToSocket", user);
    }

    @Override
    public void onTapResendMessage(Message message) {
        // Rebuilds the add_chat payload from the stored message, carrying its unsent_reference_id
        // so the success and failure paths find the same pending row.
        Log.d(TAG, "onTapResendMessage() called with: message = [" + message.getReceiverID() + "]");

        // This local map shadows the field, so a resend leaves the conversation parameters
        // untouched.
        Map map = new HashMap();
        map.put("action", "add_chat");
        map.put("receiver_id", message.getReceiverID());
        map.put("message", message.getMessage());
        map.put("type", 1);
        map.put("unsent_reference_id", message.getUnsentReferenceID());
        map.putAll(getAuthentication());
        createInstanceRequest(map);
    }

    @Override
    public void addMessage(final Message message) {
        // The sending label stays as the timestamp until the server's copy replaces the message
        // through updateUnsentMessage.
        message.setTimestamp(getString(R.string.lbl_sending));
        message.setReceiverID((Integer) this.map.get("receiver"));

        // Final so the offline callback can add the reference id to it before sending.
        final Map sendMap = new HashMap();
        sendMap.put("action", "add_chat");
        sendMap.put("message", message.getMessage());
        sendMap.put("receiver_id", message.getReceiverID());
        sendMap.put("type", 1);
        sendMap.putAll(getAuthentication());

        // Receives the id generated when the unsent row is stored; parsing through a string
        // accepts any numeric result type.
        OfflineDatabase.SingleResultCallback offlineListener = new OfflineDatabase.SingleResultCallback() {
            @Override
            public <T> void onResult(T result) {
                Log.d(TAG, "GENERATED ID: " + result);
                Integer generatedID = Integer.parseInt(result + "");

                // The same id goes into the request and the shown message, which is how
                // onAPIResponse (updateUnsentMessage) and onRequestFail (addTapResendOnMessage)
                // locate the row.
                sendMap.put("unsent_reference_id", generatedID);
                message.setUnsentReferenceID(generatedID);
                // The message is shown before the request starts, so it is visible even if the
                // send fails.
                adapter.addMessage(message);

                // The send starts 300 ms after the message is added to the list.
                long delayedTime = 300;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createInstanceRequest(sendMap);
                    }
                }, delayedTime);
            }
        };

        // saving message to local storage as unsent until the request succeeds
        UnsentMessage unsentMessage = new UnsentMessage(sendMap);
        // The request is only made from offlineListener, so a message is always stored as unsent
        // before it is sent.
        new OfflineDatabase(getActivity(), "add_unsent_message").executeQuery(offlineListener, unsentMessage);
    }

    @Override
    public void onRequestBegin(Map map, String action) {
        super.onRequestBegin(map, action);

        switch (action) {
            case "get_b2b_convo":
                // The full loader shows only for a fresh load; while paging the adapter's own
                // loader row is shown instead.
                showLoaderLayout(!adapter.isLoading());
                break;
            case "add_chat":
                // disable loading layout for add chat call
                showLoaderLayout(false);
                break;
        }
    }

    @Override
    public void onAPIResponse(JSONObject data, Map callBackMap, String action) {

        // inspectAPIResponse decides between onSuccess and onFail; only onSuccess changes the
        // list.
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String msg) throws JSONException {

                switch (action) {
                    case "get_b2b_convo":
                        JSONArray conversations = getJSONObjectFromData(data).getJSONArray("return_data");
                        // Not loading means this answers requestMessage rather than loadMore.
                        if (!adapter.isLoading()) {
                            // checking that the user has conversation in specific chat head to avoid displaying empty chat with corresponding user
                            if (conversations.length() != 0) {

                                List<Message> messages = Message.convertJSONArrayToMessages(conversations);

                                // un-subscribe from room socket
                                if (SOCKET_CHAT_ID_HOLDER != -1) {
                                    // The previous conversation's room is left before the new one
                                    // is joined, so live messages of the old chat stop arriving.
                                    unSubscribeToSocketRoom(SOCKET_CHAT_ID_HOLDER);
                                }
                                // subscribe room
                                subscribeToSocketRoom(messages.get(0).getChatID());

                                // saving list of messages to local storage
                                new OfflineDatabase(getActivity(), "save_messages").executeQuery(null, messages);

                                // get all unsent message by receiver; they are shown after the history, in a list
                                // of their own, as save_messages may still be reading messages
                                OfflineDatabase.SingleResultCallback offlineListener = new OfflineDatabase.SingleResultCallback() {
                                    @Override
                                    public <T> void onResult(T result) {
                                        List<Message> shown = new ArrayList<>(messages);
                                        if (result instanceof List) {
                                            // The offline store's result is cast without checks; a
                                            // non-list result shows only the server messages.
                                            mUnsentMessagesList = (List<UnsentMessage>) result;

                                            for (int index = 0; index < mUnsentMessagesList.size(); index++) {
                                                Message message = new Message(mUnsentMessagesList.get(index));
                                                message.setSent(false);
                                                shown.add(message);
                                            }
                                        }
                                        // setData runs once with the merged list, and the loader
                                        // is hidden only after it, so the loader stays up while
                                        // the offline read runs.
                                        adapter.setData(shown);

                                        showLoaderLayout(false);
                                    }
                                };
                                // The receiver comes from callBackMap, the parameters of this very
                                // request, not from the field map, which a newer request may have
                                // changed.
                                new OfflineDatabase(getActivity(), "fetch_unsent_messages_by_receiver_id").executeQuery(offlineListener, (Integer) callBackMap.get("receiver"));
                            } else {
                                // unSubscribe if there is no convo
                                if (SOCKET_CHAT_ID_HOLDER != -1) {
                                    unSubscribeToSocketRoom(SOCKET_CHAT_ID_HOLDER);
                                }
                                showNotificationLayout(getString(R.string.notif_no_conversation_to_display));
                            }
                        } else {
                            // loading older messages
                            if (conversations.length() == 0) {

                                // stop future loadMore call on reached top of messages
                                adapter.setTopReached();
                                Log.i(TAG, "onSuccess: top of conversation...");
                            } else {

                                List<Message> messages = Message.convertJSONArrayToMessages(conversations);

                                // stop future loadMore call on reached top of messages
                                if (messages.size() < 10) {
                                    adapter.setTopReached();
                                }

                                // Older messages go into the list through appendData and are
                                // stored offline as well.
                                adapter.appendData(messages);
                                new OfflineDatabase(getContext(), "save_messages").executeQuery(null, messages);
                            }
                        }

                        break;
                    case "add_chat":
                        JSONObject msgData = getJSONObjectFromData(data);
                        Message message = Message.convertJSONObjectToMessage(msgData);
                        // The reference id comes from the request's own parameters, which ties
                        // this reply to the pending row shown by addMessage or the resend.
                        message.setUnsentReferenceID((Integer) callBackMap.get("unsent_reference_id"));
                        adapter.updateUnsentMessage(message);

                        // if no chatID yet, create one using the created chatID after successfully sending the message
                        if (SOCKET_CHAT_ID_HOLDER == -1) {

                            // subscribe to room chat
                            if (msgData.has("chat_ID")) {
                                subscribeToSocketRoom(message.getChatID());
                                if (conversationFragmentListener != null) {
                                    // callback to parent fragment
                                    // update the global chatID for this user
                                    conversationFragmentListener.onChatIDCreated(message.getReceiverID(), message.getChatID());
                                }

                            }
                        }

                        // After the HTTP send succeeds, the server's message object is relayed
                        // through the socket as sendMessage.
                        mSocket.emit("sendMessage", msgData);
                        break;
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures reported inside a successful response only raise a toast; the list
                // stays as it was.
                Util.showToast(msg);
            }
        });

        // The base class handles the response after this fragment's own inspection.
        super.onAPIResponse(data, callBackMap, action);
    }

    @Override
    public void onRequestFail(final String errMsg, final Map callbackMap, String action) {
        super.onRequestFail(errMsg, callbackMap, action);
        if (mDialog != null) {
            mDialog.dismiss();
        }

        switch (action) {
            case "get_b2b_convo":
                // A failed page load keeps the messages already shown and only removes the loader
                // row.
                if (adapter.isLoading()) {
                    Util.showToast(getString(R.string.err_refresh_content));
                    adapter.removeChatLoader();
                } else {
                    // show only offlined data
                    OfflineDatabase.SingleResultCallback offlineListener = new OfflineDatabase.SingleResultCallback() {
                        @Override
                        public <T> void onResult(T result) {
                            if (result instanceof List) {
                                mUnsentMessagesList = (List<UnsentMessage>) result;
                                // Cleared first so a repeated failure does not append the same
                                // unsent messages twice.
                                unsentMessage.clear();
                                for (int index = 0; index < mUnsentMessagesList.size(); index++) {
                                    Message message = new Message(mUnsentMessagesList.get(index));
                                    message.setSent(false);
                                    unsentMessage.add(message);
                                }

                                // chat_id is present only in parameters built by requestMessage.
                                if (callbackMap.containsKey("chat_id")) {
                                    int chatID = (Integer) callbackMap.get("chat_id");
                                    // A chat id of 0 means no conversation exists, so there is no
                                    // offline history to load.
                                    if (chatID != 0) {
                                        // The room of the conversation shown before is left first.
                                        if (SOCKET_CHAT_ID_HOLDER != -1) {
                                            unSubscribeToSocketRoom(SOCKET_CHAT_ID_HOLDER);
                                        }
                                        subscribeToSocketRoom(chatID);
                                        // The offline history arrives in onDatabaseResponse, where
                                        // the unsent list built above is appended.
                                        new OfflineDatabase(getActivity(), "fetch_by_chat_id").executeQuery(ConversationFragment.this, chatID);
                                    } else {
                                        unSubscribeToSocketRoom(SOCKET_CHAT_ID_HOLDER);
                                        showNotificationLayout(getString(R.string.notif_no_conversation_to_display));
                                    }
                                }
                                // requireNonNull throws if the fragment is no longer attached when
                                // the offline read finishes.
                                mDialog = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                                        .content(errMsg)
                                        .positiveText(getString(R.string.lbl_retry))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Retry replays the exact parameters of the failed
                                                // request, offset included.
                                                createInstanceRequest(callbackMap);
                                            }
                                        })
                                        .show();

                            }
                        }
                    };
                    // The dialog is built inside the callback, so it appears only when the offline
                    // store returns a list.
                    new OfflineDatabase(getActivity(), "fetch_unsent_messages_by_receiver_id").executeQuery(offlineListener, (Integer) callbackMap.get("receiver"));
                }

                break;
            case "add_chat":
                // marking the message for tap resend
                adapter.addTapResendOnMessage((Integer) callbackMap.get("unsent_reference_id"));
                break;
        }
    }

    @Override
    public <T> void onDatabaseResponse(T result, String action) {
        switch (action) {
            case "fetch_by_chat_id":
                if (result instanceof List) {
                    // add unsent message to list
                    List <Message> messages = (List<Message>) result;
                    // Unsent messages are put after the stored history, so they show at the bottom
                    // as in the online path.
                    messages.addAll(unsentMessage);

                    // The list is cleared even when the result is empty, so stale rows never stay
                    // next to the notice.
                    adapter.clearData();
                    if (messages.size() == 0) {
                        showNotificationLayout(getString(R.string.notif_no_conversation_to_display));
                    } else {
                        adapter.setData(messages);
                    }
                }
                break;
        }
    }

    /**
     * Socket events arrive off the main thread, so list changes are posted to the UI thread;
     * events after the fragment detaches are dropped.
     */
    private Emitter.Listener onMessageReceiveListener = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Log.d(TAG, "call: " + args[0]);
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        try {
                            // args[0] is turned into a string and parsed again, so a payload given
                            // as a JSONObject or as a JSON string both work.
                            Message message = Message.convertJSONObjectToMessage(new JSONObject(String.valueOf(args[0])));

                            // insert in local database
                            new OfflineDatabase(getActivity(), "save_message").executeQuery(null, message);

                            adapter.addMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    private Emitter.Listener onStartTypingListener = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Log.d(TAG, "start typing..." + args[0]);
            if (getActivity() == null || adapter == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonArg = (JSONObject) args[0];
                    // If username is missing the error is only printed and the indicator still
                    // shows, with the name set earlier.
                    try {
                        adapter.setTypingUsername(jsonArg.getString("username"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.showTypingIndicator();
                }
            });
        }
    };

    private Emitter.Listener onStopTypingListener = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Log.d(TAG, "stop typing..." + args[0]);
            if (getActivity() == null || adapter == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding needs no payload fields; only the socket event matters.
                    adapter.hideTypingIndicator();
                }
            });
        }
    };

    /**
     * After a reconnect the user is identified again and then the room held in
     * SOCKET_CHAT_ID_HOLDER is rejoined; with -1 nothing is rejoined.
     */
    private Emitter.Listener onSocketReconnectListener = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            Log.d(TAG, "call: ON SOCKET RECONNECT...");
            if (getActivity() == null) {
                return;
            }

            // connect again
            connectToSocket();

            // subscribe room
            if (SOCKET_CHAT_ID_HOLDER != -1) {
                Log.i(TAG, "call: RECONNECT " + SOCKET_CHAT_ID_HOLDER);
                subscribeToSocketRoom(SOCKET_CHAT_ID_HOLDER);
            }
        }
    };

    @Override
    public void showTypingProgress() {
        // Typing events go only to a joined room, so nothing is sent before the first message of a
        // new chat creates its chat id.
        if (mSocket != null && SOCKET_CHAT_ID_HOLDER != -1) {
            Map params = new HashMap();
            params.put("user_id", mPreferences.getUserID());
            params.put("username", mPreferences.getUsername());
            params.put("chat_id", SOCKET_CHAT_ID_HOLDER);
            mSocket.emit("onStartTyping", new JSONObject(params));
        }
    }

    @Override
    public void hideTypingProgress() {
        if (mSocket != null && SOCKET_CHAT_ID_HOLDER != -1) {
            Map params = new HashMap();
            params.put("user_id", mPreferences.getUserID());
            params.put("username", mPreferences.getUsername());
            params.put("chat_id", SOCKET_CHAT_ID_HOLDER);
            mSocket.emit("onStopTyping", new JSONObject(params));
        }
    }

    /**
     * Sets the holder before emitting and does not leave any earlier room; callers unsubscribe
     * first where needed.
     */
    private void subscribeToSocketRoom(int chatID) {
        SOCKET_CHAT_ID_HOLDER = chatID;
        Map params = new HashMap();
        params.put("chat_id", chatID);
        Log.i(TAG, "subscribeToSocketRoom: " + new JSONObject(params));
        mSocket.emit("subscribeRoom", new JSONObject(params));
    }

    private void unSubscribeToSocketRoom(int chatID) {
        // The holder is reset to -1 whatever id is passed, and the given id is still emitted.
        SOCKET_CHAT_ID_HOLDER = -1;
        Map params = new HashMap();
        params.put("chat_id", chatID);
        Log.i(TAG, "unSubscribeToSocketRoom: " + new JSONObject(params));
        mSocket.emit("unSubscribeRoom", new JSONObject(params));
    }

    @Override
    public void onDestroyView() {
        // The room is left before the listeners are removed and the connection manager is
        // disabled.
        unSubscribeToSocketRoom(SOCKET_CHAT_ID_HOLDER);
        // The listeners and the watcher set up with the view go with it, so a new view does not
        // get every live message twice.
        mSocket.off("messageReceive", onMessageReceiveListener);
        mSocket.off("onStartTyping", onStartTypingListener);
        mSocket.off("onStopTyping", onStopTypingListener);
        mSocket.off("reconnect", onSocketReconnectListener);
        connectionManager.disable();
        super.onDestroyView();
    }
}
