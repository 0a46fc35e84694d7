/*
 * Base multitype item binder whose subclasses only name a layout; each view holder is made by
 * inflating that layout against the parent without attaching it.
 */
package com.tellario.android.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;

public abstract class BaseViewBinder<T> extends ItemViewBinder<T, BaseViewHolder> {
    protected abstract int getLayoutResourceId();

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return BaseViewHolder.get(layoutInflater.inflate(getLayoutResourceId(), viewGroup, false));
    }

}
