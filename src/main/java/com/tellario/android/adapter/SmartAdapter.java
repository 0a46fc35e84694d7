/*
 * Wraps another RecyclerView adapter and surrounds its rows with fixed header and footer views, so
 * outer positions run headers, then wrapped rows, then footers. Extra views are told apart from
 * wrapped rows purely by view type: each one is keyed in a SparseArray by a reserved type at or
 * above TYPE_HEADER, and every callback checks that threshold before either handling the row
 * itself or forwarding it with the header count subtracted. DataObserver relays the wrapped
 * adapter's notifications shifted by the header count, and a span lookup on grid layouts gives
 * headers and footers the full width.
 */
package com.tellario.android.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SmartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Number of reserved view types for headers and again for footers, and so the most of each
    // that can be added.
    public static final int MAX_COUNT = 100000;
    // Items' types must be < TYPE_HEADER
    public static final int TYPE_HEADER = Integer.MAX_VALUE - MAX_COUNT * 2;
    // Worked numbers: TYPE_HEADER is 2147483647 - 200000 = 2147283647 and TYPE_FOOTER is
    // 2147383647, so header types fill the 100000 values below TYPE_FOOTER and footer types the
    // 100000 values up to 2147483646, with no overflow.
    public static final int TYPE_FOOTER = Integer.MAX_VALUE - MAX_COUNT;

    // Kept so that a wrapped adapter swapped in later still gets the attach and detach callbacks
    // it would otherwise miss.
    private RecyclerView mAttachedRecyclerView;
    // Grid manager whose span lookup this adapter replaced; held so the earlier lookup can be put
    // back when the layout manager changes.
    private GridLayoutManager mAttachedLayoutManager;

    // Header views keyed by view type; because keys are sorted, key order is display order.
    private final SparseArray<View> mHeaderViews = new SparseArray<>();
    private final SparseArray<View> mFooterViews = new SparseArray<>();

    // Adapter whose rows sit between headers and footers; may be null, in which case only headers
    // and footers are shown.
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrapper;
    private final DataObserver mObserver = new DataObserver();

    public SmartAdapter() {
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    public int getWrapperCount() {
        return wrapper != null ? wrapper.getItemCount() : 0;
    }

    public RecyclerView.Adapter getWrapper() {
        return wrapper;
    }

    public void addHeaderView(View view) {
        // The new header goes after the existing ones, so its outer position equals the current
        // header count.
        final int position = getHeaderCount();
        if (position >= MAX_COUNT) {
            throw new IllegalArgumentException("SmartAdapter supports up to " + MAX_COUNT + " head views.");
        }
        // The key is one above the last header's key. SparseArray keeps keys sorted, so
        // keyAt(i) follows the order in which headers were added.
        mHeaderViews.put(position == 0 ? TYPE_HEADER : mHeaderViews.keyAt(position - 1) + 1, view);
        notifyItemInserted(position);
    }

    public void removeHeaderView(View view) {
        final int index = mHeaderViews.indexOfValue(view);
        if (index < 0) return;

        // Headers lead the list, so the sorted index is also the outer position; indexOfValue
        // matches by reference.
        final int position = index;
        mHeaderViews.removeAt(index);
        notifyItemRemoved(position);
    }

    public void addFooterView(View view) {
        // Taken before the put, so it is the row just past the last footer; with 2 headers, 5
        // wrapped rows and 1 footer it is 8.
        final int position = getHeaderCount() + getWrapperCount() + getFooterCount();
        if (getFooterCount() >= MAX_COUNT) {
            throw new IllegalArgumentException("SmartAdapter supports up to " + MAX_COUNT + " foot views.");
        }
        final int footerCount = getFooterCount();
        mFooterViews.put(footerCount == 0 ? TYPE_FOOTER : mFooterViews.keyAt(footerCount - 1) + 1, view);
        notifyItemInserted(position);
    }

    public void removeFooterView(View view) {
        final int index = mFooterViews.indexOfValue(view);
        if (index < 0) return;

        // Footers follow every header and wrapped row, so the index is offset by both counts.
        final int position = getHeaderCount() + getWrapperCount() + index;
        mFooterViews.removeAt(index);
        notifyItemRemoved(position);
    }

    public int indexHeaderView(View view) {
        return mHeaderViews.indexOfValue(view);
    }

    public int indexFooterView(View view) {
        return mFooterViews.indexOfValue(view);
    }

    // Maps an outer position to the wrapped adapter's position, clamped at 0; with 2 headers,
    // outer 5 becomes 2 and outer 1 becomes 0.
    public int adjustWrapperPosition(int position) {
        return Math.max(0, position - getHeaderCount());
    }

    // Inverse of adjustWrapperPosition, used to report wrapped positions in outer terms.
    public int adjustSmartPosition(int position) {
        return position + getHeaderCount();
    }

    // Swaps the wrapped adapter, moving the observer and attach state from the old one to the new
    // one, then refreshes everything; returns this for chaining.
    public SmartAdapter wrapper(RecyclerView.Adapter wrapper) {
        if (this.wrapper != null) {
            this.wrapper.unregisterAdapterDataObserver(mObserver);
            if (mAttachedRecyclerView != null) {
                this.wrapper.onDetachedFromRecyclerView(mAttachedRecyclerView);
            }
        }
        // Nested SmartAdapters are unwrapped to the innermost adapter, so only that adapter is
        // observed and shown and the nested ones' headers and footers are not.
        while (wrapper instanceof SmartAdapter) {
            wrapper = ((SmartAdapter) wrapper).wrapper;
        }
        this.wrapper = wrapper;
        if (this.wrapper != null) {
            this.wrapper.registerAdapterDataObserver(mObserver);
            if (mAttachedRecyclerView != null) {
                this.wrapper.onAttachedToRecyclerView(mAttachedRecyclerView);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    // Keeps the span lookup in step with the recycler view's layout manager: restores the earlier
    // lookup on a grid manager no longer in use, and installs a SmartSpanSizeLookup on a new grid
    // manager.
    public void onLayoutManagerChanged(RecyclerView recyclerView) {
        if (mAttachedLayoutManager != null) {
            if (recyclerView == null || recyclerView.getLayoutManager() != mAttachedLayoutManager) {
                if (mAttachedLayoutManager.getSpanSizeLookup() instanceof SmartSpanSizeLookup) {
                    final SmartSpanSizeLookup lookup = (SmartSpanSizeLookup) mAttachedLayoutManager.getSpanSizeLookup();
                    mAttachedLayoutManager.setSpanSizeLookup(lookup.mOld);
                    mAttachedLayoutManager = null;
                }
            } else {
                // Still the same grid manager, whose lookup is already installed.
                return;
            }
        }

        if (recyclerView != null && recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            mAttachedLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Checked so the lookup is not wrapped again when one is already installed.
            if (!(mAttachedLayoutManager.getSpanSizeLookup() instanceof SmartSpanSizeLookup)) {
                mAttachedLayoutManager.setSpanSizeLookup(new SmartSpanSizeLookup(mAttachedLayoutManager));
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = getHeaderCount() + getFooterCount();
        if (wrapper != null) {
            count += wrapper.getItemCount();
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types from TYPE_FOOTER up are footers, those from TYPE_HEADER up to it are headers, and
        // all lower types belong to the wrapped adapter.
        if (viewType >= TYPE_HEADER) {
            if (viewType >= TYPE_FOOTER) {
                return new SmartViewHolder(mFooterViews.get(viewType));
            }
            return new SmartViewHolder(mHeaderViews.get(viewType));
        }
        if (wrapper == null) {
            throw new IllegalStateException("SmartAdapter illegal viewType:" + viewType);
        }
        return wrapper.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // Headers and footers are ready-made views with nothing to bind.
        if (viewType >= TYPE_HEADER) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        wrapper.onBindViewHolder(holder, adjustWrapperPosition(position));
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        final int viewType = getItemViewType(position);
        if (viewType >= TYPE_HEADER) {
            // The base implementation forwards to the two-argument bind, which returns early for
            // headers and footers.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (wrapper == null) {
            return;
        }
        wrapper.onBindViewHolder(holder, adjustWrapperPosition(position), payloads);
    }

    // Subtracts the header count and walks the three ranges. With 2 headers, 5 wrapped rows and 1
    // footer: position 1 gives -1, so the header key at index 1; position 4 gives 2, wrapped row
    // 2's type; position 7 gives 5, then 0 after taking off the rows, so the footer key at index
    // 0.
    @Override
    public int getItemViewType(int position) {
        position -= getHeaderCount();
        if (position < 0) {
            return mHeaderViews.keyAt(position + getHeaderCount());
        }
        if (position < getWrapperCount()) {
            if (wrapper != null) {
                final int viewType = wrapper.getItemViewType(position);
                // A wrapped type in the reserved range would be mistaken for a header or footer.
                if (viewType >= TYPE_HEADER) {
                    throw new IllegalArgumentException("SmartAdapter itemViewType must be less than " + TYPE_HEADER + ".");
                }
                return viewType;
            }
        }
        position -= getWrapperCount();
        if (position < getFooterCount()) {
            return mFooterViews.keyAt(position);
        }
        return 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // This adapter's observer is taken off while the wrapped adapter's flag changes, since
        // RecyclerView.Adapter refuses that change while observers are registered, and is put back
        // afterwards.
        super.setHasStableIds(hasStableIds);
        if (wrapper != null) {
            wrapper.unregisterAdapterDataObserver(mObserver);
            wrapper.setHasStableIds(hasStableIds);
            wrapper.registerAdapterDataObserver(mObserver);
        }
    }

    @Override
    public long getItemId(int position) {
        final int viewType = getItemViewType(position);
        if (viewType >= TYPE_HEADER) {
            // Header and footer keys are unique, so the view type doubles as a stable id.
            return viewType;
        } else {
            if (wrapper == null) {
                return super.getItemId(position);
            }
            return wrapper.getItemId(adjustWrapperPosition(position));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        final int viewType = holder.getItemViewType();
        if (viewType >= TYPE_HEADER) {
            super.onViewRecycled(holder);
            return;
        }
        if (wrapper == null) {
            return;
        }
        wrapper.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        final int viewType = holder.getItemViewType();
        // Only wrapped rows reach the wrapped adapter; headers and footers get the default answer.
        if (viewType < TYPE_HEADER) {
            if (wrapper != null) {
                return wrapper.onFailedToRecycleView(holder);
            }
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        final int viewType = holder.getItemViewType();
        if (viewType >= TYPE_HEADER) {
            super.onViewAttachedToWindow(holder);
            // In a staggered grid, headers and footers are stretched across every span.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
                lp.setFullSpan(true);
            }
            return;
        } else {
            if (wrapper == null) {
                return;
            }
            wrapper.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        final int viewType = holder.getItemViewType();
        if (viewType >= TYPE_HEADER) {
            super.onViewDetachedFromWindow(holder);
            return;
        }
        if (wrapper == null) {
            return;
        }
        wrapper.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored before the layout check so that wrapper() can replay the attach callback on a
        // later adapter.
        mAttachedRecyclerView = recyclerView;
        if (wrapper != null) {
            wrapper.onAttachedToRecyclerView(recyclerView);
        }
        onLayoutManagerChanged(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAttachedRecyclerView = null;
        if (wrapper != null) {
            wrapper.onDetachedFromRecyclerView(recyclerView);
        }
    }

    // Span lookup that gives headers and footers the grid's full span count and asks the lookup it
    // replaced about every other row, using the wrapped position.
    private final class SmartSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private GridLayoutManager mMG;
        private final GridLayoutManager.SpanSizeLookup mOld;

        private SmartSpanSizeLookup(GridLayoutManager gridLayoutManager) {
            mMG = gridLayoutManager;
            // Without an earlier lookup, each wrapped row falls back to the default span size.
            mOld = (mMG.getSpanSizeLookup() != null) ? mMG.getSpanSizeLookup() : new GridLayoutManager.DefaultSpanSizeLookup();
        }

        @Override
        public int getSpanSize(int position) {
            final int viewType = getItemViewType(position);
            if (viewType >= TYPE_HEADER) {
                return mMG.getSpanCount();
            } else {
                return mOld.getSpanSize(adjustWrapperPosition(position));
            }
        }
    }

    // Relays the wrapped adapter's notifications moved down by the header count; with 2 headers, a
    // change at wrapped position 3 is reported at outer position 5.
    private final class DataObserver extends RecyclerView.AdapterDataObserver {
        public void onChanged() {
            notifyDataSetChanged();
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(adjustSmartPosition(positionStart), itemCount);
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(adjustSmartPosition(positionStart), itemCount, payload);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(adjustSmartPosition(positionStart), itemCount);
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(adjustSmartPosition(positionStart), itemCount);
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(adjustSmartPosition(fromPosition), adjustSmartPosition(toPosition));
        }

    }

    // Plain holder for header and footer views, which need no binding.
    private static final class SmartViewHolder extends RecyclerView.ViewHolder {
        private SmartViewHolder(View itemView) {
            super(itemView);
        }
    }

}
