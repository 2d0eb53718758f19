/*
 * Binds each AppItem of the caller's list to a row inflated from item_app, setting its icon
 * resource and name, and reports taps to an optional AppItemListener. The list is held by
 * reference, so after changing it the caller must call refresh(), which rebinds every row.
 */
package com.obreto.got.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilin.ghy.torch.flashlight.R;

import java.util.List;

/**
 * Shows a list of AppItems, one row each with its icon and name, over the caller's own list.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {

    public Context context;
    public List<AppItem> items;
    public AppItemListener listener;

    public AppAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(AppItemListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    /**
     * The click listener asks the holder for its current adapter position at tap time, not the
     * position bound here, so the reported index still matches if rows move after binding. With no
     * listener set, taps do nothing.
     */
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AppItem item = items.get(position);
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
