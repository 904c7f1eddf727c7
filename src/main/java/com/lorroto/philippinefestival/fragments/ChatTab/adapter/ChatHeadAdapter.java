/*
 * Backs a RecyclerView of chat heads, each showing a circular avatar loaded through Glide, a
 * username and an unread badge. Clicking a row clears its unread count, refreshes the old and new
 * active rows, records the new active position and passes the chat head to the listener. Styling
 * is applied in a runnable posted to the RecyclerView, which compares the row's position with the
 * shared active position when it runs. No rows appear until setData is called, since the count is
 * zero while the list is null.
 */
package com.lorroto.philippinefestival.fragments.ChatTab.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.adapter.AdapterInterface;
import com.lorroto.philippinefestival.fragments.ChatTab.model.ChatHead;
import com.lorroto.philippinefestival.glide.CircleImageTransform;

import java.util.List;

public class ChatHeadAdapter extends RecyclerView.Adapter<ChatHeadAdapter.ViewHolder> implements AdapterInterface {

  private static final String TAG = "ChatHeadAdapter";
  private LayoutInflater mInflater;
  private List<ChatHead> mChatHeadList;
  private ChatHeadAdapterListener mListener;
  private Context mContext;
  private RecyclerView mRecyclerView;
  /**
   * Position of the row styled as active; it starts at row 0 and changes only on a click while a
   * listener is set.
   */
  private int LAST_ACTIVE_CHAT_HEAD = 0;

  public ChatHeadAdapter(Context context, RecyclerView recyclerView) {
    mContext = context;
    mRecyclerView = recyclerView;
    mInflater = LayoutInflater.from(this.mContext);
  }

  public void setChatHeadAdapterListener(ChatHeadAdapterListener listener){
    mListener = listener;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder(mInflater.inflate(R.layout.item_chat_head, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    final ChatHead chatHead = getChatHead(position);
    Glide.with(mContext)
        .load(chatHead.getAvatarThumb())
        .placeholder(R.drawable.default_avatar)
        .transform(new CircleImageTransform(mContext))
        .into(holder.mImgDp);

    String[] nameParts = chatHead.getUsername().split("\\s"); //Regex where "\\s" represents a white space character

    if(chatHead.getUsername().length() > 13){ // long names wrap after the first word
      StringBuilder username = new StringBuilder();
      // For example, "Maria Clarissa" (14 characters) becomes "Maria \nClarissa": every word but
      // the second gets a trailing space, and the second follows a line break.
      for(int i = 0; i < nameParts.length; i++){
        if(i == 1){
          username.append("\n").append(nameParts[i]);
        }else{
          username.append(nameParts[i]).append(" ");
        }
      }
      holder.mTxtUsername.setText(username.toString());
    }else {
      holder.mTxtUsername.setText(chatHead.getUsername());
    }


    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener set, a click does nothing, so the unread count and the active row stay
        // as they are.
        if(mListener != null) {

          // Set unread to 0
          chatHead.setUnread(0);

          // Update recycler view for last chat head and current
          notifyItemChanged(LAST_ACTIVE_CHAT_HEAD);
          // Both the old and new active rows are rebound, so each posted updateUI runs again
          // against the new active position; without the first call the old row would keep its
          // active border.
          notifyItemChanged(position);

          // Assign current position in case new last
          LAST_ACTIVE_CHAT_HEAD = position;

          mListener.onChatHeadClick(chatHead);
        }
      }
    });
    // The posted runnable reads LAST_ACTIVE_CHAT_HEAD when it runs, not at bind time, so it sees
    // any position set in between.
    // Check if recycler view is on layout
    mRecyclerView.post(new Runnable() {
      @Override
      public void run() {
        // update UI
        holder.updateUI(position == LAST_ACTIVE_CHAT_HEAD, chatHead.getUnread());
      }
    });
  }

  @Override
  public int getItemCount() {
    return mChatHeadList != null ? mChatHeadList.size() : 0;
  }

  @Override
  public <Data extends List> void setData(Data data) {
    // The first call keeps the given list object itself. Later calls clear that same object and
    // copy the new items into it, so the list passed first is changed too.
    if(mChatHeadList == null){
      mChatHeadList = data;
    }else {
      mChatHeadList.clear();
      mChatHeadList.addAll(data);
    }
    notifyDataSetChanged();
  }

  private ChatHead getChatHead(int position){
    return mChatHeadList.get(position);
  }

  /**
   * Returns null when the list is empty or the first chat head has chat id 0. Otherwise it clears
   * that head's unread count and refreshes row 0 before returning it.
   */
  public ChatHead getFirstChatHead(){
    if(this.getItemCount() > 0){
      ChatHead chatHead = getChatHead(0);
      if(chatHead.getChatId() != 0){
        chatHead.setUnread(0);
        notifyItemChanged(0);
        return chatHead;
      }else {
        return null;
      }
    }
    return null;
  }

  public void updateChatHeadChatID(int userId, int chatId){
    // Only the first chat head with the given user id is updated and redrawn; when nothing
    // matches, the list stays unchanged.
    for(int i = 0; i < mChatHeadList.size(); i++){
      if(getChatHead(i).getUserId() == userId){
        getChatHead(i).setChatId(chatId);
        notifyItemChanged(i);
        break;
      }
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_dp)RoundedImageView mImgDp;
    @BindView(R.id.txt_username)TextView mTxtUsername;
    @BindView(R.id.badge)
    FrameLayout mFrmBadge;
    @BindView(R.id.txt_count)TextView mTxtCount;

    public ViewHolder(final View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    public void updateUI(boolean isActive, int unread){

      // The badge caps the count, so 150 unread shows "99"; zero or fewer hides the badge and
      // greys the name.
      if(unread > 0){
        mTxtUsername.setTextColor(ContextCompat.getColor(mContext,android.R.color.black));
        mTxtCount.setText(unread > 99 ? "99" : unread + "");
        mFrmBadge.setVisibility(View.VISIBLE);
      }else {
        mTxtUsername.setTextColor(ContextCompat.getColor(mContext, R.color.material_grey));
        mFrmBadge.setVisibility(View.GONE);
      }

      // This runs after the unread branch, so an active row's black bold name overrides the grey
      // set when there are no unread messages.
      if(isActive){

        mImgDp.setBorderWidth(5f);
        mImgDp.setBorderColor(ContextCompat.getColor(mContext, R.color.navBar));
        mTxtUsername.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
        mTxtUsername.setTypeface(null, Typeface.BOLD);
      }else {

        mImgDp.setBorderWidth(2f);
        mImgDp.setBorderColor(ContextCompat.getColor(mContext, R.color.pinBg));

        if(unread > 0){
          mTxtUsername.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
        }else {
          mTxtUsername.setTextColor(ContextCompat.getColor(mContext, R.color.material_grey));
        }

        mTxtUsername.setTypeface(null, Typeface.NORMAL);
      }
    }
  }

  public interface ChatHeadAdapterListener{
    void onChatHeadClick(ChatHead data);
  }
}
