/*
 * RecyclerView adapter with no items: getItemCount returns zero, so a list using it shows nothing
 * and does not ask it for view holders.
 */
package com.lorroto.philippinefestival.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class DummyAdapter extends RecyclerView.Adapter
{
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

    }

    @Override
    public int getItemCount()
    {
        return 0;
    }
}
