/*
 * Page adapter that wraps each page in a record of the position it was created at, so single pages
 * can be marked stale and rebuilt. Change notifications write those positions into a pending map
 * as POSITION_NONE before asking the pager to refresh. The pager then asks for each page's
 * position: pages whose creation position is pending get rebuilt, and the rest stay in place.
 */
package com.tellario.android.ui.widget.book;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BookPagerAdapter extends PagerAdapter {
    private final SparseIntArray mPendingUpdates = new SparseIntArray();

    public final boolean isViewFromObject(View view, Object object) {
        return view == ((ViewInfo) object).object;
    }

    @Deprecated
    public final Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @Deprecated
    public final void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        ViewInfo viewInfo = new ViewInfo();
        viewInfo.object = instantiatePager(container, position);
        viewInfo.position = position;
        return viewInfo;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyPager(container, position, ((ViewInfo) object).object);
    }

    /**
     * Subclasses must override this, because the inherited path goes through the deprecated View
     * overload, which throws here. The returned object must be the page view, since
     * isViewFromObject compares against it.
     */
    public Object instantiatePager(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void destroyPager(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getItemPosition(Object object) {
        ViewInfo viewInfo = (ViewInfo) object;
        // A position with no pending entry reports -1, the pager's unchanged value. Reading an
        // entry removes it, so each mark triggers one rebuild.
        int state = mPendingUpdates.get(viewInfo.position, -1);
        mPendingUpdates.delete(viewInfo.position);
        return state;
    }

    public void notifyDataSetChanged() {
        notifyItemRangeChanged(0, getCount());
    }

    public void notifyItemChanged(int position) {
        notifyItemRangeChanged(position, 1);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (onItemRangeChanged(positionStart, itemCount)) {
            triggerUpdateProcessor();
        }
    }

    private void triggerUpdateProcessor() {
        super.notifyDataSetChanged();
    }

    private synchronized boolean onItemRangeChanged(final int positionStart, final int itemCount) {
        // Empty or negative counts mark nothing and skip the pager refresh.
        if (itemCount < 1) {
            return false;
        }
        int end = positionStart + itemCount;
        for (int i = positionStart; i < end; i++) {
            mPendingUpdates.put(i, POSITION_NONE);
        }
        return mPendingUpdates.size() > 0;
    }


    private final class ViewInfo {
        Object object;
        int position;
    }
}
