package com.lorroto.philippinefestival.fragments.ChatTab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.fragments.ChatTab.adapter.ChatHeadAdapter;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Chat tab. A user of type 1 gets the chat bot (ChatBotFragment); any other type gets the
 * person-to-person chat: a row of chat heads above the conversation with the selected head
 * (ConversationFragment). The message box and send button below belong to this fragment and pass
 * what is typed to the shown chat through ChatViewInterface.
 */
public class ChatMainFragment extends FragmentBaseClass implements ChatHeadAdapter.ChatHeadAdapterListener,
        ConversationFragment.ConversationFragmentListener, OfflineDatabase.OfflineDatabaseListener {

    /**
     * Implemented by the host activity, which shows the unread message count on the chat tab.
     */
    public interface onUnreadMessageCountResponse {
        void onHasUnreadMessage(int count);
    }

    private static final int USER_TYPE_BOT_CHAT = 1;

    @BindView(R.id.rv_chat_heads) RecyclerView mRvChatHeads;
    @BindView(R.id.txt_message) EditText mTxtMessage;

    private ChatViewInterface mChatView;
    private ChatBotFragment mChatBotFragment;
    private ConversationFragment mConversationFragment;
    private ChatHeadAdapter mChatHeadAdapter;
    private boolean isBotMode;
    /**
     * Person-to-person messages need a receiver, which ConversationFragment knows only after
     * requestMessage was given a head.
     */
    private boolean isReceiverSelected = false;

    public static ChatMainFragment newInstance() {
        return new ChatMainFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoaderLayout();
        initTapRetryLayout();

        // The mode is read when the view is created. MainActivity rebuilds this fragment when the
        // server reports another user type.
        isBotMode = new ClassUserPreferences(getContext()).getUserType() == USER_TYPE_BOT_CHAT;
        if (isBotMode) {
            mRvChatHeads.setVisibility(View.GONE);
            mChatBotFragment = ChatBotFragment.newInstance();
            mChatView = mChatBotFragment;
            getChildFragmentManager().beginTransaction().replace(R.id.chat_container, mChatBotFragment).commitNow();
        } else {
            mRvChatHeads.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mChatHeadAdapter = new ChatHeadAdapter(getActivity(), mRvChatHeads);
            mChatHeadAdapter.setChatHeadAdapterListener(this);
            mRvChatHeads.setAdapter(mChatHeadAdapter);
            mConversationFragment = ConversationFragment.newInstance();
            mChatView = mConversationFragment;
            getChildFragmentManager().beginTransaction().replace(R.id.chat_container, mConversationFragment).commitNow();
            // Own typing is relayed to the open conversation's room only; the bot has no room.
            mTxtMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        mChatView.showTypingProgress();
                    } else {
                        mChatView.hideTypingProgress();
                    }
                }
            });
        }

        // The child's view is created after this one, so the first load is posted to run once
        // it exists. This instance loads itself because a rebuilt one never gets onInitialize.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (isBotMode) {
                    // Hidden at start: the bot loads when the tab is first selected.
                    if (!isHidden()) mChatBotFragment.onInitialize();
                } else {
                    requestChatHeads();
                }
            }
        });

        Map map = new HashMap<>();
        map.put("action", "get_unread_messages_count");
        createInstanceRequest(map);
    }

    @Override
    public void onInitialize() {
        if (mChatBotFragment != null) mChatBotFragment.onInitialize();
    }

    private void requestChatHeads() {
        Map map = new HashMap<>();
        map.put("action", "get_users_list");
        createAuthRequest(map);
    }

    @OnClick(R.id.btn_send)
    void onClickSend() {
        String text = mTxtMessage.getText().toString().trim();
        if (text.isEmpty() || mChatView == null || (!isBotMode && !isReceiverSelected)) return;
        mChatView.addMessage(new Message(new ClassUserPreferences(getContext()).getUserID(), text));
        mTxtMessage.setText("");
    }

    @Override
    public void onAPIResponse(final JSONObject data, Map map, final String action) {
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                switch (action) {
                    case "get_users_list":
                        JSONArray array = getJSONArrayFromData(data);
                        final List<ChatHead> chatHeads = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            chatHeads.add(new GsonBuilder().create().fromJson(array.getJSONObject(i).toString(), ChatHead.class));
                        }
                        showChatHeads(chatHeads);
                        // The old copy is deleted before the new one is saved.
                        new OfflineDatabase(getActivity(), "delete_chat_heads").executeQuery(new OfflineDatabase.SingleResultCallback() {
                            @Override
                            public <T> void onResult(T result) {
                                new OfflineDatabase(getActivity(), "save_chat_heads").executeQuery(null, chatHeads);
                            }
                        });
                        break;
                    case "get_unread_messages_count":
                        if (getActivity() instanceof onUnreadMessageCountResponse) {
                            ((onUnreadMessageCountResponse) getActivity()).onHasUnreadMessage(getJSONArrayFromData(data).length());
                        }
                        break;
                }
            }

            @Override
            public void onFail(String message) {
                if (action.equals("get_users_list")) {
                    showLoaderLayout(false);
                    Util.showToast(message);
                }
            }
        });
        super.onAPIResponse(data, map, action);
    }

    @Override
    public void onRequestFail(String message, Map map, String action) {
        super.onRequestFail(message, map, action);
        if (action.equals("get_users_list")) {
            // Falls back to the chat heads saved by the last successful request.
            new OfflineDatabase(getActivity(), "count_chat_heads").executeQuery(this);
        }
    }

    @Override
    public <T> void onDatabaseResponse(T result, String action) {
        switch (action) {
            case "count_chat_heads":
                if (result instanceof Integer && (int) result > 0) {
                    new OfflineDatabase(getActivity(), "fetch_chat_heads").executeQuery(this);
                } else {
                    showTapLayout(true);
                }
                break;
            case "fetch_chat_heads":
                if (result instanceof List) {
                    showChatHeads((List<ChatHead>) result);
                }
                break;
        }
    }

    /**
     * Lists the heads and opens the conversation with the first one.
     */
    private void showChatHeads(List<ChatHead> chatHeads) {
        showLoaderLayout(false);
        mChatHeadAdapter.setData(new ArrayList<>(chatHeads));
        ChatHead first = mChatHeadAdapter.getFirstChatHead();
        isReceiverSelected = first != null;
        mConversationFragment.requestMessage(first);
    }

    @Override
    public void onChatHeadClick(ChatHead data) {
        isReceiverSelected = true;
        mConversationFragment.requestMessage(data);
    }

    @Override
    public void onChatIDCreated(int receiverID, int chatID) {
        mChatHeadAdapter.updateChatHeadChatID(receiverID, chatID);
        new OfflineDatabase(getActivity(), "update_chat_head_chat_id").executeQuery(null, receiverID, chatID);
    }
}
