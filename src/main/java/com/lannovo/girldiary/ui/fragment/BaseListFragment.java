/*
 * Binds the generic AbsListFragment to list widgets, an EnhanceListView inside a
 * PullToRefreshListView, and narrows getListView with a cast.
 */
package com.lannovo.girldiary.ui.fragment;

import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.ui.widget.EnhanceListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class BaseListFragment<T extends BaseData> extends AbsListFragment<T, EnhanceListView, PullToRefreshListView> {

    public EnhanceListView getListView() {
        return (EnhanceListView) super.getListView();
    }

}
