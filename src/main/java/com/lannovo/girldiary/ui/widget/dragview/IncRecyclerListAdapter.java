/*
 * Backs a RecyclerView with an internal list of entries, leaving holder creation to subclasses and
 * binding each entry through its holder. On bind it installs a click listener that reports the
 * holder's live adapter position. When a drag-start listener is set, it also installs a touch
 * listener that asks for a drag on each ACTION_DOWN. The ItemTouchHelperAdapter callbacks change
 * the list in place: a move swaps the two positions and a dismiss removes one entry. The owning
 * view injects the drag, click and order listeners, so binding uses whichever listeners are set at
 * that moment.
 */
package com.lannovo.girldiary.ui.widget.dragview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *    desc   : {@link RecyclerView.Adapter} with {@link List}
 * </pre>
 */
public abstract class IncRecyclerListAdapter<ENTRY>
        extends RecyclerView.Adapter<IncViewHolder<ENTRY>>
        implements ItemTouchHelperAdapter {

    /**
     * getData hands out this same instance, so changes made through it skip the notify calls
     * below.
     */
    private final List<ENTRY> mDatas = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnStartDragListener mDragStartListener;
    private OnOrderChangedListener mOnOrderChangedListener;
    private OnItemClickListener mOnItemClickListener;

    public IncRecyclerListAdapter(Context context) {
        this(context, null);
    }

    public IncRecyclerListAdapter(Context context, OnStartDragListener dragStartListener) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public IncViewHolder<ENTRY> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(mLayoutInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(final IncViewHolder<ENTRY> holder, final int position) {
        ENTRY entry = mDatas.get(position);
        onBindView(holder, entry, position);
        if (holder.itemView != null) {
            // Reports the holder's current adapter position, read at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.OnItemClick(v, currentPosition);
                    }
                }
            });
        }

        // Touch-to-drag is wired only while a drag-start listener is present.
        if (mDragStartListener != null && holder.itemView != null) {
            performListener(holder, mDragStartListener);
        }
    }

    protected void onBindView(IncViewHolder<ENTRY> holder, ENTRY entry, int position) {
        holder.onBindViewHolder(entry, position, null);
    }

    /**
     * Requests a drag as soon as a finger goes down on the item. Returning false leaves the event
     * unconsumed, so the click listener and normal touch handling still run.
     */
    protected void performListener(@NonNull final IncViewHolder<ENTRY> holder, @NonNull final OnStartDragListener listener) {
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Notifies only the removed slot. The position must be in range, or ArrayList throws
        // IndexOutOfBoundsException.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The order listener sees the positions before the swap. For example, dragging item 2 over
        // item 1 reports (2, 1), and then the entries at 1 and 2 trade places.
        if (mOnOrderChangedListener != null) {
            mOnOrderChangedListener.onOrderChanged(fromPosition, toPosition);
        }
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    void setOnOrderChangedListener(OnOrderChangedListener listener) {
        mOnOrderChangedListener = listener;
    }

    public void setDragStartListener(OnStartDragListener listener) {
        mDragStartListener = listener;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public void addItem(ENTRY item) {
        addItem(item, true);
    }

    /**
     * Callers adding many items can pass false and notify once at the end. Until they do, the view
     * is not told about the new entries.
     */
    public void addItem(ENTRY item, boolean notifiChange) {
        mDatas.add(item);
        if (notifiChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends ENTRY> items) {
        addAll(items, true);
    }

    public void addAll(Collection<? extends ENTRY> items, boolean notifiChange) {
        if (items != null) {
            mDatas.addAll(items);
            if (notifiChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        clear(true);
    }

    public void clear(boolean notifiChange) {
        mDatas.clear();
        if (notifiChange) {
            notifyDataSetChanged();
        }
    }

    public List<ENTRY> getData() {
        return mDatas;
    }

    /**
     * Out-of-range positions, including NO_POSITION (-1), return null instead of throwing.
     */
    public ENTRY getItem(int position) {
        if (position >=0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    /**
     * Subclasses build the holder here, using the inflater made from the constructor's context.
     */
    protected abstract IncViewHolder<ENTRY> onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

}
