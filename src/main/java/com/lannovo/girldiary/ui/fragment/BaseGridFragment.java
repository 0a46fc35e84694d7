/*
 * Binds the generic AbsListFragment to grid widgets, an EnhanceGridView inside a
 * PullToRefreshGridView; getListView only narrows the inherited result with a cast.
 */
package com.lannovo.girldiary.ui.fragment;

import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.ui.widget.EnhanceGridView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public abstract class BaseGridFragment<T extends BaseData> extends AbsListFragment<T, EnhanceGridView, PullToRefreshGridView> {
    private static final boolean DEBUG = true;

    private static final String LOG_TAG = "BaseGridFragment:";

    public EnhanceGridView getListView() {
        return (EnhanceGridView) super.getListView();
    }
}
