/*
 * Base RecyclerView adapter backed by a Cursor. Every callback first checks that the cursor is
 * non-null and open, then moves it to the position. Subclasses turn the current row into an item
 * and bind it. Item ids come from the cursor's "_id" column, which is why stable ids are switched
 * on.
 */
package com.tellario.android.ui.card;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.tellario.android.adapter.BaseViewHolder;

public abstract class BaseCursorAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Cursor mCursor;
    private int mRowIDColumn;

    public BaseCursorAdapter() {
        this(null);
    }

    public BaseCursorAdapter(Cursor cursor) {
        // Stable ids must be set before any cursor is attached, so it comes ahead of swapCursor.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (true != isDataValid(mCursor)) {
            return;
        }

        // A row that cannot be reached, or a null item from onCovertCursor, leaves the holder as
        // it was.
        if (!mCursor.moveToPosition(position)) {
            return;
        }

        final T data = onCovertCursor(mCursor, position);
        if (null == data) return;

        onBindViewHolder(holder, data, position);
    }

    /**
     * Hook for subclasses; the cursor is already moved to the position. The default of 0 gives a
     * single view type.
     */
    protected int getItemViewType(int position, Cursor cursor) {
        return 0;
    }

    protected abstract void onBindViewHolder(BaseViewHolder holder, T data, int position);

    protected abstract T onCovertCursor(Cursor cursor, int position);

    @Override
    public int getItemViewType(int position) {
        if (isDataValid(mCursor)) {
            if (mCursor.moveToPosition(position)) {
                return getItemViewType(position, mCursor);
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return isDataValid(mCursor) ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isDataValid(mCursor)) {
            return 0;
        }

        if (!mCursor.moveToPosition(position)) {
            return 0;
        }

        // Reads the column index cached by swapCursor, so the row's "_id" becomes the stable id.
        return mCursor.getLong(mRowIDColumn);
    }

    /**
     * Passing the current cursor, including null at construction, does nothing. The replaced
     * cursor is not closed here, so closing it is left to the caller.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }

        if (null != cursor) {
            mCursor = cursor;

            // Throws IllegalArgumentException if the new cursor has no "_id" column, before
            // listeners are told of the change.
            mRowIDColumn = mCursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
            return;
        }

        // Runs while the old cursor is still set, so getItemCount reports the rows being removed;
        // clearing first would report 0.
        notifyItemRangeRemoved(0, getItemCount());

        mCursor = null;
        mRowIDColumn = -1;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

}
