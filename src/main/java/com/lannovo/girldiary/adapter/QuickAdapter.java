package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannovo.girldiary.helper.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A easy way to create the adapter
 */
public abstract class QuickAdapter<ENTRY> extends BaseAdapter {

    /**
     * Context
     */
    protected final Context mContext;

    /**
     * List elements
     */
    private List<ENTRY> mData;

    /**
     * Item layout resource
     */
    @LayoutRes
    private final int mLayoutResId;

    public QuickAdapter(Context context, List<ENTRY> data, @LayoutRes int layoutResId,
    										Object... args) {
        mContext = context;
        // A null list becomes an empty ArrayList, so add, clear and the other mutators work from
        // the start.
        mData = data == null ? new ArrayList<ENTRY>() : data;
        mLayoutResId = layoutResId;
    }

    public QuickAdapter(Context context, @LayoutRes int layoutResId, Object... args) {
        this(context, null, layoutResId, args);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public ENTRY getItem(int position) {
    	// Out-of-range positions give null instead of throwing, and getView then skips convert for
    	// them.
    	return isEnabled(position) ? mData.get(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        // This doubles as the bounds check for getItem, so every in-range row is reported enabled
        // to the list view.
        return position >= 0 && getCount() > position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Return the list elements
     *
     * @return List elements
     */
    public List<ENTRY> getData() {
        return mData;
    }

    /**
     * Add item to list
     *
     * @param elems args
     */
    public void add(ENTRY... elems) {
        // Arrays.asList wraps the varargs array; calling with no arguments adds nothing.
        addAll(Arrays.asList(elems));
        notifyDataSetChanged();
    }

    /**
     * Add item to list
     *
     * @param elem Adding item
     */
    public void add(ENTRY elem) {
        mData.add(elem);
        notifyDataSetChanged();
    }

    /**
     * With clear true the list is emptied first. If elem is null, the list stays empty and the
     * change is notified.
     */
    public void addAll(List<ENTRY> elem, boolean clear) {
        if (clear) {
            mData.clear();
            if (elem == null) {
                notifyDataSetChanged();
            }
        }
        addAll(elem);
    }

    /**
     * Add list to list
     *
     * @param elem List
     */
    public void addAll(List<ENTRY> elem) {
        // A null list is ignored and nothing is notified.
        if (elem != null) {
            mData.addAll(elem);
            notifyDataSetChanged();
        }
    }

    /**
     * Replace a item is list by another item
     *
     * @param oldElem Old item
     * @param newElem New item
     */
    public void set(ENTRY oldElem, ENTRY newElem) {
        set(mData.indexOf(oldElem), newElem);
    }

    /**
     * Replace a item is list by another item by index
     *
     * @param index   Index
     * @param element New item
     */
    public void set(int index, ENTRY element) {
        // The index must be in range, since List.set throws otherwise.
        mData.set(index, element);
        notifyDataSetChanged();
    }

    /**
     * Set a new list to adapter
     *
     * @param data List
     */
    public void setData(List<ENTRY> data) {
        // The list is stored as given, and null is not replaced. getCount then reports 0, while
        // add, remove and clear need a non-null list.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Remove a item from list
     *
     * @param elem Removing item
     */
    public void remove(ENTRY elem) {
        // With ENTRY as Integer, a call like remove(5) picks remove(int index), not this method.
        mData.remove(elem);
        notifyDataSetChanged();
    }

    /**
     * Remove a item from list by index
     *
     * @param index Position
     */
    public void remove(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Replace all elements by a new list
     *
     * @param elem List elements
     */
    public void replaceAll(List<ENTRY> elem) {
        // The list is emptied and refilled in place, so the list object handed to the constructor
        // or setData changes too. Passing getData() itself clears it and leaves it empty.
        mData.clear();
        mData.addAll(elem);
        notifyDataSetChanged();
    }

    /**
     * Check a item is exists in list
     *
     * @param elem Item
     * @return Exists
     */
    public boolean contains(ENTRY elem) {
        return mData.contains(elem);
    }

    /**
     * Clear list
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }


    /**
     * Return the list size
     *
     * @return List size
     */
    public int size() {
        return mData.size();
    }

    /**
     * Return the last item
     *
     * @return ENTRY
     */
    public ENTRY getLastItem() {
        // For an empty list the position is -1, which isEnabled rejects, so null is returned.
        int position = mData.size() - 1;
        return isEnabled(position) ? getItem(position) : null;
    }

    /**
     * Return the first item
     *
     * @return ENTRY
     */
    public ENTRY getFirstItem() {
        return isEnabled(0) ? getItem(0) : null;
    }

    /**
     * Creates views
     *
     * @param position    Item position
     * @param convertView ConvertView
     * @param parent      parent
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder baseViewHolder = getViewHolder(position, convertView, parent);
        ENTRY item = getItem(position);
        // Items outside the range are not converted, and the view is returned as it was.
        if (item != null) {
            convert(baseViewHolder, item, position);
        }
        return baseViewHolder.getConvertView();
    }

    private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = ViewHolder.get(
        		getContext(),
        		convertView,
        		parent,
                mLayoutResId,
                position);
        return holder;
    }

    /**
     * User context
     *
     * @return Context
     */
    public final Context getContext() {
        return mContext;
    }


    /**
     * Heavy logic here.
     * Child views should be processed or creates in this method.
     * It will be called automatically for each view in layout passed in the constructor
     * {@link #QuickAdapter(android.content.Context, List, int, Object...) QuickAdapter()}
     *
     * @param holder   View holder
     * @param item 数据
     * @param pos Position
     */
    public abstract void convert(@NonNull ViewHolder holder, @NonNull final ENTRY item, final int pos);
}
