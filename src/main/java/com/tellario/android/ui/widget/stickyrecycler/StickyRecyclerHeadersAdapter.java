package com.tellario.android.ui.widget.stickyrecycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items are grouped under headers: items with the same header id (next to each
 * other) share one header, drawn above the group's first item and kept at the top while the group
 * scrolls (StickyRecyclerHeadersDecoration).
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
