/*
 * Abstract base for list items that keeps the row view it inflates. The public two-argument
 * onCreateView hands off to the subclass's three-argument version and stores the result in
 * mConvertView. The id lookup and getContext helpers work on that stored view and return null
 * until onCreateView has run.
 */
package com.lannovo.girldiary.adapter.item;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适用于一个空布局的Item
 */

public abstract class BaseAdapterItem<MODEL extends AdapterItem.ItemModel>
        implements AdapterItem<MODEL> {
    protected View mConvertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false leaves attaching the row to the list, so the parent is only used for
        // layout params.
        mConvertView = onCreateView(inflater, parent, false);
        return mConvertView;
    }

    /**
     * OnCreateView
     *
     * @param inflater     Inflater
     * @param parent       Parent
     * @param attachToRoot AttachToRoot
     * @return ConvertView
     */
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToRoot);

    /**
     * 获取当前的视图
     *
     * @return 当前的视图
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 在当前convertView中寻找 subView
     *
     * @param convertView  ConvertView
     * @param id           id
     * @return VIEW
     */
    protected View findViewById(View convertView, @IdRes int id) {
        // Returns null instead of throwing when no view has been created yet.
        return convertView != null ? convertView.findViewById(id) : null;
    }

    protected View findViewById(@IdRes int id) {
        return findViewById(mConvertView, id);
    }

    public Context getContext() {
        return mConvertView != null ? mConvertView.getContext() : null;
    }

}
