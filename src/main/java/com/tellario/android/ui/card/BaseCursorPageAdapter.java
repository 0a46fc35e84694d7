/*
 * Base ViewPager adapter backed by a Cursor. Each page is built fresh in instantiateItem: the
 * subclass creates a holder, the cursor is moved to the page, and the row is converted and bound.
 * The holder's item view is both added to the container and returned as the page key, which is
 * what isViewFromObject and destroyItem rely on.
 */
package com.tellario.android.ui.card;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tellario.android.adapter.BaseViewHolder;

public abstract class BaseCursorPageAdapter<T> extends PagerAdapter {

    private Cursor mCursor;

    public BaseCursorPageAdapter(){
        this(null);
    }

    public BaseCursorPageAdapter(Cursor cursor) {
        swapCursor(cursor);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The holder is created before the cursor checks, so a closed or null cursor throws after
        // creation but before the view is added.
        BaseViewHolder holder = onCreateViewHolder(container);

        if (!isDataValid(mCursor)) {
            throw new IllegalStateException("Cannot bind view holder when cursor is in invalid state.");
        }

        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position "
                    + position + " when trying to bind view holder");
        }

        final T data = onCovertCursor(mCursor, position);
        // A null item still adds the page, just unbound.
        if (null != data) onBindViewHolder(holder, data, position);

        container.addView(holder.itemView);
        return  holder.itemView ;
    }

    protected abstract BaseViewHolder onCreateViewHolder(ViewGroup container);

    protected abstract T onCovertCursor(Cursor cursor, int position);

    protected abstract void onBindViewHolder(BaseViewHolder holder, T data, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The old cursor is not closed here. Any change, including to null, triggers
     * notifyDataSetChanged so the pager recounts pages through getCount.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }

        if (null != cursor) {
            mCursor = cursor;
        } else {
            mCursor = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A closed cursor counts as empty, giving zero pages.
        return isDataValid(mCursor) ? mCursor.getCount() : 0;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compared by identity because instantiateItem returns the item view itself as the key.
        return view == object;
    }
}
