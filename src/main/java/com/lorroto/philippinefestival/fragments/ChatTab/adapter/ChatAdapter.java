/*
 * Drives a chat RecyclerView from one list of messages, oldest at index 0 and newest at the end,
 * in which a null entry is the typing slot and a type 10 entry is the load-older loader. Each
 * row's view type is picked from that entry and the stored user ID, and bubble rows are bound
 * through MessageBubbleInterface. Scrolling to the top asks the load-more listener for older
 * messages, which arrive through addChatLoader, appendData and setTopReached. New messages come in
 * through addMessage, and delayed passes mark pending rows as sent or failed; failed rows resend
 * on tap.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.AdapterInterface;
import com.lorroto.philippinefestival.adapter.DummyAdapter;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.fragments.ChatTab.model.BotMessage;
import com.lorroto.philippinefestival.fragments.ChatTab.model.Message;
import com.lorroto.philippinefestival.fragments.ChatTab.vh.BotViewHolder;
import com.lorroto.philippinefestival.fragments.ChatTab.vh.MessageBubbleInterface;
import com.lorroto.philippinefestival.fragments.ChatTab.vh.ReceiveViewHolder;
import com.lorroto.philippinefestival.fragments.ChatTab.vh.SendViewHolder;
import com.lorroto.philippinefestival.fragments.ChatTab.vh.TypingViewHolder;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterInterface,
        ChatAdapterInterface {

    private static final String TAG = "ChatAdapter";

    /*
       0 - Is Typing
       1 - Send Bubble
       2 - Received Bubble
       3 - Bot Received Bubble
       10 - Loader
     */
    private final int VIEW_TYPING = 0, VIEW_SEND = 1, VIEW_RECEIVE = 2, VIEW_BOT = 3, VIEW_LOADER = 10;

    /**
     * Null until setData or addMessage first runs. The first setData call keeps the caller's list
     * object itself, so later changes here also change that list.
     */
    private Context mContext;
    private List<Message> mList;
    private LayoutInflater mInflater;

    /**
     * Shown by the typing row when it is bound, so a new name only appears at that row's next
     * bind.
     */
    private String TYPING_USERNAME = "";

    /**
     * loading is set by addChatLoader and cleared by removeChatLoader. isTopOfReached is set by
     * setTopReached and cleared by setData and clearData. Either one being true stops the scroll
     * listener from asking for more.
     */
    private boolean loading = false, isTopOfReached = false;
    private OnLoadMoreListener onLoadMoreListener;

    private RecyclerView mRecyclerView;

    private ChatAdapterResendListener chatAdapterResendListener;

    /**
     * Created on the thread that builds the adapter and used only for the one-second auto-hide of
     * the typing slot.
     */
    private Handler mHandler = new Handler();

    public interface OnLoadMoreListener {
        void loadMore();
    }

    public ChatAdapter(Context context, final RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        mInflater = LayoutInflater.from(mContext);

        // The load-more trigger is only attached when the layout manager is a LinearLayoutManager
        // at construction time; a manager set later gets none.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);

                    // Fires on every scroll callback while the first row is fully visible and the
                    // list holds at least ten rows. Since only addChatLoader sets loading, the
                    // listener has to call it, or each further callback asks again.
                    if (onLoadMoreListener != null && !isTopOfReached && !loading &&
                            layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                            && layoutManager.getItemCount() > 9) {
                        onLoadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Told when a failed row is tapped, before the row is marked as sending.
     */
    public interface ChatAdapterResendListener {
        void onTapResendMessage(Message unsentMessage);
    }

    public void setChatAdapterResendListener(ChatAdapterResendListener listener) {
        this.chatAdapterResendListener = listener;
    }

    /**
     * Gets taps on bot option rows and the option key of bot messages added through addMessage.
     */
    public interface ChatBotAdapterListener {

        void onBotOptionItemClick(BotMessage.Options option);

        void onBotMessageHasOptionKey(int optionKey);
    }

    /**
     * Must be set before a bot option is tapped or a bot message with an option key is added, as
     * both call it directly.
     */
    private ChatBotAdapterListener mListener;

    public void setChatItemClickListener(ChatBotAdapterListener listener) {
        mListener = listener;
    }


    /**
     * Checks run in this order, so a type 10 entry counts as a loader whatever its user ID. User
     * ID 0 marks the bot; other IDs are compared with the stored user ID, read on each call.
     * Example: with stored ID 42, a message from 42 is a send bubble and one from 7 is a receive
     * bubble.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = getMessage(position);

        if (message == null) {
            return VIEW_TYPING;
        } else if (message.getType() == 10) {
            return VIEW_LOADER;
        } else if (message.getUserID() == 0) {
            return VIEW_BOT;
        } else if (message.getUserID() == new ClassUserPreferences(mContext).getUserID()) {
            return VIEW_SEND;
        } else {
            return VIEW_RECEIVE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any unknown view type falls through to a loader row.
        switch (i) {
            case VIEW_TYPING:
                return new TypingViewHolder(mInflater.inflate(R.layout.item_chat_typing, viewGroup, false));
            case VIEW_RECEIVE:
                return new ReceiveViewHolder(mInflater.inflate(R.layout.item_chat_receive, viewGroup, false));
            case VIEW_BOT:
                return new BotViewHolder(mInflater.inflate(R.layout.item_chat_bot_receive, viewGroup, false));
            case VIEW_SEND:
                return new SendViewHolder(mInflater.inflate(R.layout.item_chat_send, viewGroup, false));
            case VIEW_LOADER:
            default:
                return new ChatLoaderViewHolder(mInflater.inflate(R.layout.item_chat_loader, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int pos) {
        // Loader rows use ChatLoaderViewHolder, which does not implement MessageBubbleInterface,
        // so they skip this branch and get no binding.
        if (viewHolder instanceof MessageBubbleInterface) {
            MessageBubbleInterface mbi = (MessageBubbleInterface) viewHolder;
            final Message message = getMessage(pos);
            // The first row's top margin is set equal to its bottom margin, giving the top of the
            // list the same spacing the row keeps below it.
            if (pos == 0) {
                if (mbi.getContainer() != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mbi.getContainer().getLayoutParams();
                    params.setMargins(
                            params.leftMargin, params.bottomMargin, params.rightMargin, params.bottomMargin);
                    mbi.getContainer().setLayoutParams(params);
                }
            }
            // A logging listener is set first; failed rows replace it below with the resend
            // listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: " + message.getID());
                }
            });
            mbi.setContent(message.getMessage());

            // A time equal to the sending label is shown as it is. Any other time is formatted as
            // time ago, and a value that cannot be formatted shows as empty text.
            if (message.isSent()) {
                if (mbi.getTimeTextView() != null) {
                    mbi.getTimeTextView().setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                }
                if (message.getTime().equals(mContext.getResources().getString(R.string.lbl_sending))) {
                    mbi.setTime(message.getTime());
                } else {
                    try {
                        mbi.setTime(Util.getFormattedTimeAgo(mContext, message.getTime()));
                    } catch (Exception e) {
                        mbi.setTime("");
                    }

                }
            } else {
                // Unsent rows show the failed label in grey and become tappable to resend.
                mbi.setTime(mContext.getResources().getString(R.string.lbl_sending_failed));
                mbi.getTimeTextView().setTextColor(ContextCompat.getColor(mContext, R.color.material_grey));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a resend listener the tap does nothing. Otherwise the message is
                        // handed over, then marked sent with the sending label as its timestamp,
                        // and the row is rebound with the message as payload.
                        if (chatAdapterResendListener != null) {
                            chatAdapterResendListener.onTapResendMessage(message);
                            message.setSent(true);
                            message.setTimestamp(mContext.getResources().getString(R.string.lbl_sending));
                            // The row's place now, which rows added above it since the bind have moved.
                            notifyItemChanged(viewHolder.getAdapterPosition(), message);
                        }
                    }
                });
            }
            // User ID 0 maps to VIEW_BOT in getItemViewType, and loader entries never reach this
            // branch, so the cast holds.
            if (message.getUserID() == 0) {
                BotViewHolder holder = (BotViewHolder) viewHolder;
                /**
                 * Set Bot Avatar
                 */
                holder.setBotAvatar(mContext, message.getAvatarThumb());

                /**
                 * Set Options if has it
                 */
                if (message.getOptionsList() != null && message.getOptionsList().size() > 0) {
                    // A fresh OptionAdapter is made on each bind from this message's option list;
                    // rows without options get a DummyAdapter instead.
                    holder.setOptionAdapter(new OptionAdapter(message));
                } else {
                    holder.setOptionAdapter(new DummyAdapter());
                }

            } else if (viewHolder instanceof ReceiveViewHolder) {
                ReceiveViewHolder holder = (ReceiveViewHolder) viewHolder;
                holder.setAvatar(message.getAvatarThumb());

            }
        } else if (viewHolder instanceof TypingViewHolder) {
            ((TypingViewHolder) viewHolder).setTypingName(TYPING_USERNAME);
        }
    }

    /**
     * Inner class, so it shares the outer adapter's inflater and bot listener. It reads the
     * message's option list directly rather than copying it.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

        private List<BotMessage.Options> options;

        private OptionAdapter(Message message) {
            options = message.getOptionsList();
        }

        @NonNull
        @Override
        public OptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new OptionAdapter.ViewHolder(mInflater.inflate(R.layout.item_chat_bot_option, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull OptionAdapter.ViewHolder viewHolder, final int position) {
            viewHolder.detail.setText(getOption(position).getDetail());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind; this adapter never changes the option
                    // list, so it still points at the tapped option.
                    mListener.onBotOptionItemClick(getOption(position));
                }
            });
        }

        private BotMessage.Options getOption(int position) {
            return options.get(position);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_detail)
            TextView detail;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Returns null for the typing slot. An index out of range, or a call before any data is set,
     * throws.
     */
    @Override
    public Message getMessage(int position) {
        return mList.get(position);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Needs data to be set first. The placeholder goes into the list at once, but the insert
     * notice and the scroll to it are posted to run later, so this can be called from loadMore,
     * which runs inside onScrolled, where RecyclerView rejects adapter change notices.
     */
    public void addChatLoader() {
        loading = true;
        Message message = new Message();
        message.setType(10);
        mList.add(0, message);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(0);
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Clears loading even when no loader sits at index 0. The list must not be empty, since index
     * 0 is read.
     */
    public void removeChatLoader() {
        loading = false;
        if (getMessage(0).getType() == 10) {
            mList.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Stops further load-more requests until setData or clearData runs again.
     */
    public void setTopReached() {
        isTopOfReached = true;
        removeChatLoader();
    }

    private class ChatLoaderViewHolder extends RecyclerView.ViewHolder {
        private ChatLoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Older messages go in front, keeping the page's own order. Example: [loader, m5, m6] plus
     * [m3, m4] gives [m3, m4, m5, m6], with two rows reported inserted at 0.
     */
    public <Data extends List> void appendData(Data list) {
        removeChatLoader();
        mList.addAll(0, list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * The first call keeps the given list itself; later calls copy its items into the existing
     * list. The top-reached flag is reset so loading older messages can start over; loading is
     * left as it is.
     */
    @Override
    public <Data extends List> void setData(Data list) {
        if (mList == null) {
            mList = list;

        } else {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
        scrollToBottom();
        isTopOfReached = false;
    }

    /**
     * Does nothing before any data has been set.
     */
    public void clearData() {
        if (mList != null) {
            mList.clear();
            isTopOfReached = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public void addMessage(Message item) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // The typing slot is removed first, so the new message takes the last place rather than
        // sitting above a leftover slot.
        hideTypingIndicator();

        mList.add(item);
        notifyItemInserted(getItemCount() - 1);
        scrollToBottom();

        // A bot message whose option key is not -1 reports that key to the bot listener after its
        // row is shown.
        if (item.getUserID() == 0 && item.getOptionKey() != -1) {
            mListener.onBotMessageHasOptionKey(item.getOptionKey());
        }
    }

    public void setTypingUsername(String username) {
        TYPING_USERNAME = username;
    }

    /**
     * Needs at least one entry, since the last one is read. If the slot is already shown, only its
     * hide timer restarts. Example: calls at 0 s and 0.6 s hide the slot at 1.6 s.
     */
    @Override
    public void showTypingIndicator() {

        if (getMessage(getItemCount() - 1) == null) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 1000);
            return;
        }

        mList.add(null);
        notifyItemInserted(getItemCount() - 1);
        scrollToBottom();
        mHandler.postDelayed(runnable, 1000);
    }

    /**
     * One shared instance, so removeCallbacks can cancel a pending hide.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideTypingIndicator();
        }
    };

    @Override
    public void hideTypingIndicator() {
        // Acts only when the last entry is the typing slot.
        if (getItemCount() != 0 && getMessage(getItemCount() - 1) == null) {
            mHandler.removeCallbacks(runnable);
            mList.remove(getItemCount() - 1);
            // After the removal, the count equals the old last index. Example: five entries with
            // the slot at 4 leave four, and item 4 is reported removed.
            notifyItemRemoved(getItemCount());
        }
    }

    @Override
    public void scrollToBottom() {
        mRecyclerView.scrollToPosition(getItemCount() - 1);
    }

    /**
     * After 300 ms, the newest row with the same unsent reference ID is replaced by this message
     * marked sent, which is then saved and its unsent record deleted. With no match, nothing is
     * stored or changed.
     */
    public void updateUnsentMessage(final Message message) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // i runs from the count down to 1 and rows are read at i - 1, newest first; null
                // typing slots are skipped.
                for (int i = getItemCount(); i != 0; i--) {
                    Message row = getMessage(i - 1);
                    if (row == null) {
                        continue;
                    }
                    if (row.getUnsentReferenceID() == message.getUnsentReferenceID()) {
                        message.setSent(true);
                        // The row's old object is swapped for the given one, so later reads and
                        // the rebind see this message.
                        mList.set(i - 1, message);

                        // Store the sent message and drop its unsent copy
                        new OfflineDatabase(mContext, "save_message").executeQuery(null, message);
                        new OfflineDatabase(mContext, "delete_unsent_message_by_id").executeQuery(
                                null, message.getUnsentReferenceID()
                        );

                        notifyItemChanged(i - 1, message);

                        break;
                    }
                }
            }
        }, 300);
    }

    /**
     * After 300 ms, marks the newest entry with this unsent ID as failed, so it rebinds with the
     * failed label and tap-to-resend. Null entries, which are the typing slot, are skipped.
     */
    public void addTapResendOnMessage(final int unSentID) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                for (int i = getItemCount(); i != 0; i--) {
                    Message row = getMessage(i - 1);
                    if (row == null) {
                        continue;
                    }
                    if (row.getUnsentReferenceID() == unSentID) {
                        row.setSent(false);
                        notifyItemChanged(i - 1, row);
                        break;
                    }
                }

            }
        }, 300);
    }


}
