package com.lannovo.girldiary.ui.widget.dragview;

import android.support.v7.widget.RecyclerView;

/**
 * IncRecyclerView implements this, and the adapter calls it on each ACTION_DOWN.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
