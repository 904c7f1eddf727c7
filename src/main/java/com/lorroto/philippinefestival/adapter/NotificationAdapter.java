/*
 * Lists notifications in a RecyclerView, each row showing a type icon, the content on one line, a
 * formatted time and an overlay for unseen items. setData replaces the contents, addData puts
 * newer notifications at the top, and row taps go to an optional listener.
 */
package com.lorroto.philippinefestival.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.models.Notification;
import com.lorroto.philippinefestival.utils.Util;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements AdapterInterface
{
    private Context mContext;
    private LayoutInflater inflater;
    private List<Notification> mNotifications;
    /**
     * Indexed by notification type minus one, so types must be 1 to 3: type 1 uses the first icon
     * and type 3 the last.
     */
    private int[] mIcon =
            {
                    R.drawable.ic_announce
                    , R.drawable.ic_event_notif
                    , R.drawable.ic_notif
            };
    /**
     * May stay null; taps are then ignored.
     */
    private NotificationItemClickListener listener;

    public void setNotificationItemClickListener(NotificationItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface NotificationItemClickListener
    {
        void onClickNotification(Notification notification);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.lnr_overlay) LinearLayout mLnrOverlay;
        @BindView(R.id.img_icon) ImageView mImgIcon;
        @BindView(R.id.txt_content) TextView mTxtContent;
        @BindView(R.id.txt_time) TextView mTxtTime;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Visibility is changed only when it differs from the wanted state.
         */
        public void hideOverlay(boolean hide)
        {
            if (hide)
            {
                if (mLnrOverlay.getVisibility() == View.GONE) return;
                mLnrOverlay.setVisibility(View.GONE);
            }
            else
            {
                if (mLnrOverlay.getVisibility() == View.VISIBLE) return;
                mLnrOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    public NotificationAdapter(Context context)
    {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View layout = inflater.inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final Notification notification = getNotification(position);
        // A type 2 notification selects index 1, the second icon.
        holder.mImgIcon.setImageDrawable(mContext.getDrawable(mIcon[notification.getType() - 1]));
        // Newlines become spaces so content with several lines stays on one line.
        holder.mTxtContent.setText(notification.getContent().replace("\n", " "));
        holder.mTxtTime.setText(Util.getFormattedDateAndTime(notification.getTime()));
        // Seen notifications hide the overlay and unseen ones show it; this must run on every bind
        // because holders are reused.
        holder.hideOverlay(notification.isSeen());

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checked at tap time, so the listener can be set after rows are bound.
                if (listener != null)
                    listener.onClickNotification(notification);
            }
        });
    }

    /**
     * Needs setData to have been called first, since it adds into the existing list. Inserting 3
     * items puts them at positions 0 to 2 and shifts the old rows down by 3.
     */
    public void addData(List<Notification> notifications)
    {
        //add in the front of the list
        mNotifications.addAll(0, notifications);

        notifyItemRangeInserted(0, notifications.size());

    }

    private Notification getNotification(int position)
    {
        return mNotifications.get(position);
    }

    @Override
    public int getItemCount()
    {
        return mNotifications == null ? 0 : mNotifications.size();
    }

    @Override
    public <Data extends List> void setData(Data data)
    {
        // The first list is kept by reference; later calls copy the new items into that same list,
        // so the adapter keeps one list object.
        if (mNotifications == null)
        {
            mNotifications = data;
        }
        else
        {
            mNotifications.clear();
            mNotifications.addAll(data);
        }

        notifyDataSetChanged();
    }
}
