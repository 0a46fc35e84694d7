/*
 * Serves a list of models whose rows are built and bound by per-type AdapterItem objects, which
 * the subclass supplies through getViewAdapter. When no view is recycled, getView creates an item
 * and its view and stores the item on the view under R.id.adapter_tag. Otherwise it reuses the
 * item stored on the recycled view. Each bind passes the model, its position and the shared
 * mChanged value. getItemViewType maps each distinct model type to a small index so ListView
 * recycles views only within one type.
 */
package com.lannovo.girldiary.adapter;

import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.item.AdapterItem;

import java.util.List;

public abstract class MultiTypeAdapter<MODEL extends AdapterItem.ItemModel> extends BaseAdapter {
    private static final int DEFAULT_VIEW_TYPE_COUNT = 1;
    private static final String LOG_TAG = "MultiTypeAdapter:";
    private static final boolean DEBUG = true;
    /**
     * Index-to-type table filled in the order types are first seen; entries are never removed.
     */
    private SparseArray<Object> mTypeArray = new SparseArray<>();
    /**
     * Extra value handed to every AdapterItem on bind; setChanged replaces it.
     */
    private Object mChanged;
    private List<MODEL> mDataList;
    /**
     * Should cover every type that is to be recycled; with the default of 1, only the first type
     * seen reuses views.
     */
    private int mViewTypeCount;
    private LayoutInflater mInflater;

    protected MultiTypeAdapter(@NonNull List<MODEL> data, int viewTypeCount) {
        mDataList = data;
        mViewTypeCount = viewTypeCount;
    }


    protected MultiTypeAdapter(@NonNull List<MODEL> data) {
        this(data, DEFAULT_VIEW_TYPE_COUNT);
    }

    public abstract AdapterItem<MODEL> getViewAdapter(Object viewType);

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MODEL getItem(int position) {
        return mDataList.get(position);
    }

    public List<MODEL> getData() {
        return mDataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setChanged(Object data, boolean notify) {
        // Compared by reference, so passing the same object again does not refresh even if its
        // contents changed.
        if (this.mChanged != data) {
            this.mChanged = data;
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    @Deprecated
    public int getItemViewType(int position) {
        // Reports the index under which the model's type is recorded in mTypeArray, so the list
        // only reuses a view built for the same type. Each new type is recorded under the next
        // index. Types are compared with equals.
        MODEL model = getItem(position);
        if (model != null) {
            Object type = model.getItemViewType();
            int index = -1;
            for (int i = 0; i < mTypeArray.size() && index == -1; i++) {
                Object known = mTypeArray.valueAt(i);
                if (type == null ? known == null : type.equals(known)) {
                    index = mTypeArray.keyAt(i);
                }
            }
            if (index == -1) {
                index = mTypeArray.size();
                mTypeArray.put(index, type);
            }
            // Types beyond getViewTypeCount() are not recycled.
            return index < mViewTypeCount ? index : IGNORE_ITEM_VIEW_TYPE;
        }
        // A null model reports type 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        final MODEL model = mDataList.get(position);
        AdapterItem<MODEL> item;
        if (convertView == null) {
            item = getViewAdapter(model.getItemViewType());
            convertView = item.onCreateView(mInflater, parent);
            convertView.setTag(R.id.adapter_tag, item);
            item.onViewCreated(convertView);
        } else {
            // Relies on the recycled view having been built for this model's type, which the
            // per-type indices from getItemViewType provide.
            item = (AdapterItem<MODEL>) convertView.getTag(R.id.adapter_tag);
        }

        item.onViewBindData(model, position, mChanged);
        return convertView;
    }
}
