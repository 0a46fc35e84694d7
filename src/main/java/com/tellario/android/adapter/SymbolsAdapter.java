/*
 * Multitype adapter with typed helpers for reading and changing its item list; each change updates
 * the list and then sends the matching RecyclerView notification, both under one lock.
 */
package com.tellario.android.adapter;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.Collection;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SymbolsAdapter<E> extends MultiTypeAdapter {

    // Static, so one lock is shared by every instance of this class.
    private static final Object mLock = new Object();

    public SymbolsAdapter() {
        super();
    }

    public SymbolsAdapter(List<E> items) {
        super(items);
    }

    public SymbolsAdapter(List<E> items, int initialCapacity) {
        super(items, initialCapacity);
    }

    public E getItem(int position) {
        List<E> noTypeItems = this.getNoTypeItems();
        // Out-of-range positions return null instead of throwing.
        return (position >= 0 && position < noTypeItems.size()) ? noTypeItems.get(position) : null;
    }

    public void destroy() {
    }

    public void onLoadMore() {
    }

    public void onRefresh() {
    }

    // Replaces all items and refreshes every row; a null collection leaves the list empty.
    public void setNewData(Collection<E> list) {
        synchronized (mLock) {
            getItems().clear();
            if (list != null) {
                getNoTypeItems().addAll(list);
            }
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mLock) {
            getNoTypeItems().clear();
            this.notifyDataSetChanged();
        }
    }

    public void addAll(Collection<E> data) {
        synchronized (mLock) {
            if (data != null && !data.isEmpty()) {
                // The inserted range starts at the old count; with 3 items and 2 new ones,
                // positions 3 and 4 are notified.
                final int preCount = data.size();
                final int oldCount = getItemCount();
                getNoTypeItems().addAll(data);
                this.notifyItemRangeInserted(oldCount, preCount);
            }
        }
    }

    public void add(E data) {
        synchronized (mLock) {
            // Null items are skipped rather than added.
            if (data == null) {
                return;
            }
            final int oldCount = getItemCount();
            getNoTypeItems().add(data);
            this.notifyItemInserted(oldCount);
        }
    }

    public E remove(int index) {
        synchronized (mLock) {
            // An invalid index throws from the list before any notification is sent.
            final E ret = getNoTypeItems().remove(index);
            this.notifyItemRemoved(index);
            return ret;
        }
    }

    public void set(int index, E data) {
        synchronized (mLock) {
            getNoTypeItems().set(index, data);
            this.notifyItemChanged(index);
        }
    }

    // The same list the base adapter renders, seen with this adapter's element type.
    public List<E> getNoTypeItems() {
        return (List<E>) super.getItems();
    }
}
