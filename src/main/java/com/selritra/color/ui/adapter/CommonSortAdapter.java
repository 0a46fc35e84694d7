/*
 * Adapter base that lets users reorder items by long-press dragging, but only while in edit mode.
 * makeSortItemTouchHelper supplies an ItemTouchHelper whose SortCallback checks isEditable and
 * forwards each move to swap. swap reorders the backing list and sets the changed flag, which
 * callers read through isChanged and reset through setIsChanged. Loading new data turns edit mode
 * off.
 */
package com.selritra.color.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellario.android.adapter.CommonAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 支持排序操作的{@link CommonAdapter}
 */
public abstract class CommonSortAdapter<ENTRY> extends CommonAdapter<ENTRY> {
    private boolean mEditable = false;
    private boolean mIsChanged = false;

    public CommonSortAdapter(Context context, List<ENTRY> list, int layout) {
        super(context,list,layout);
    }
    public ItemTouchHelper makeSortItemTouchHelper() {
        return new ItemTouchHelper(new SortCallback());
    }

    public void setEditable(boolean editable) {
        // A full data-change notice follows so all visible rows are rebound under the new mode.
        mEditable = editable;
        notifyDataSetChanged();
    }

    public void setIsChanged(boolean isChanged) {
        this.mIsChanged = isChanged;
    }

    public boolean isChanged() {
        return mIsChanged;
    }

    public boolean isEditable() {
        return mEditable;
    }

    /**
     * @return 是否移动成功
     */
    public boolean swap(int from, int to) {
        // Moves the item at from to position to by adjacent swaps, shifting the items between by
        // one. For example, [A,B,C,D] with from 1 and to 3 becomes [A,C,D,B], which matches the
        // single notifyItemMoved. The result is true in every case.
        synchronized (this) {
            mIsChanged = true;
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(datas(), i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(datas(), i, i - 1);
                }
            }
            notifyItemMoved(from, to);
        }
        return true;
    }

    @Override
    public void setNewData(List<? extends ENTRY> datas) {
        // Fresh data leaves edit mode, but the changed flag is kept as it was.
        mEditable = false;
        super.setNewData(datas);
    }

    private final class SortCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isItemViewSwipeEnabled() {
            return isEditable();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return isEditable();
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int dragFlags = 0;
            int swipeFlags = 0;
            // GridLayoutManager extends LinearLayoutManager, so it must be tested first to get all
            // four drag directions; any other layout manager gets no drag flags.
            if (manager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (manager instanceof LinearLayoutManager) {
                final int orientation = ((LinearLayoutManager) manager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
            }
            // Swipe flags stay zero, so no swipe direction is allowed even in edit mode, and
            // onSwiped has nothing to handle.
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
            // Dragging over a row of another view type is refused, so items only move among rows
            // of their own type.
            if (src.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            final int fromPosition = src.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();
            return swap(fromPosition, toPosition);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }
    }
}
