/*
 * BaseAdapter whose rows are BaseViewHolder instances built from the given layout resource,
 * leaving subclasses to do the binding; both constructors pass their arguments straight through.
 */
package com.tellario.android.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<ENTRY> extends BaseAdapter<ENTRY, BaseViewHolder> {

    public CommonAdapter(Context context, List<ENTRY> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    public CommonAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected BaseViewHolder onCreateBaseViewHolder(Context context, ViewGroup viewGroup, int layoutResId) {
        return BaseViewHolder.get(context, viewGroup, layoutResId);
    }


}
