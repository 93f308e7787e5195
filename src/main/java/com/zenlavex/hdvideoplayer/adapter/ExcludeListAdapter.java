/*
 * Binds each FolderItem in the supplied list to a single-line platform text row that shows only
 * the name. The adapter keeps the caller's list by reference, so changes to that list appear only
 * after the caller notifies the adapter.
 */
package com.zenlavex.hdvideoplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.hdvideoplayer.model.FolderItem;

import java.util.ArrayList;

/**
 * Rows of the scan list: one folder name a row, read from the list it was given.
 */
public class ExcludeListAdapter extends RecyclerView.Adapter<ExcludeListAdapter.Holder> {
    private final Context context;
    private final ArrayList<FolderItem> folders;

    public ExcludeListAdapter(Context context, ArrayList<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the platform simple_list_item_1 layout is a TextView, which is why the
        // inflated view can be cast and held directly as the row.
        return new Holder((TextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(folders.get(position).name);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
