/*
 * Base holder for the list adapter. Subclasses bind one entry in onBindViewHolder, which the
 * adapter calls with a null payload, and may override the empty selection hooks.
 */
package com.lannovo.girldiary.ui.widget.dragview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class IncViewHolder<ENTRY>
        extends RecyclerView.ViewHolder
        implements ItemTouchHelperViewHolder {
    private static final String LOG_TAG = "IncViewHolder:";
    private static final boolean DEBUG = true;

    public IncViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns null instead of throwing when there is no item view.
     */
    protected View findViewById(@IdRes int id) {
        return itemView == null ? null : itemView.findViewById(id);
    }

    /** {@inheritDoc} */
    @Override
    public void onItemSelected() {
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClear() {
    }

    public abstract void onBindViewHolder(ENTRY entry, int position, Object payloads);
}
