/*
 * Shows schedule entries as a RecyclerView timeline. Each entry's 24-hour time is formatted as
 * 12-hour time with AM or PM, and the connecting line under the last row is hidden. setData
 * replaces the entries and redraws the list.
 */
package com.lorroto.philippinefestival.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.models.Schedule;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> implements AdapterInterface
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Schedule> mSchedules;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.txt_time) TextView mTxtTime;
        @BindView(R.id.txt_title) TextView mTxtTitle;
        @BindView(R.id.txt_detail) TextView mTxtDetail;
        @BindView(R.id.tl_line) ImageView mTline;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ProgramAdapter(Context context)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View layout = mInflater.inflate(R.layout.item_program, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        final Schedule schedule = getSchedule(position);
        // Expects hours and minutes separated by a colon, with the hour from 0 to 23.
        final String[] strings = schedule.getTime().split(":");
        StringBuilder builder = new StringBuilder();
        // Hour 0 or 12 shows as 12, and a one-digit hour gets a leading zero: 14:30 gives 02:30
        // PM, 0:05 gives 12:05 AM and 23:15 gives 11:15 PM.
        builder.append(Integer.parseInt(strings[0]) % 12 == 0
                ? "12" : String.valueOf(Integer.parseInt(strings[0]) % 12).length() == 1
                ? "0" + Integer.parseInt(strings[0]) % 12 : Integer.parseInt(strings[0]) % 12);
        builder.append(":").append(strings[1]).append(" ").append(Integer.parseInt(strings[0]) < 12 ? "AM" : "PM");
        holder.mTxtTime.setText(builder.toString());
        holder.mTxtTitle.setText(schedule.getTitle());
        holder.mTxtDetail.setText(schedule.getDetails());

        // The last row has nothing below it, so its line is hidden; the else branch shows it again
        // because holders are reused.
        if (getItemCount() - 1 == position)
        {
            holder.mTline.setVisibility(View.GONE);
        }
        else
        {
            holder.mTline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        return mSchedules == null ? 0 : mSchedules.size();
    }

    private Schedule getSchedule(int position)
    {
        return mSchedules.get(position);
    }

    @Override
    public <Data extends List> void setData(Data data)
    {
        // The first list is kept by reference; later calls copy the new items into that same list.
        if (mSchedules == null)
        {
            mSchedules = data;
        }
        else
        {
            mSchedules.clear();
            mSchedules.addAll(data);
        }
        notifyDataSetChanged();
    }
}
