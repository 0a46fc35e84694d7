/*
 * Contract shared by the list and grid variants: access to the loading footer, switching its
 * loading, error and finished states, and the load-more listener.
 */
package com.lannovo.ui.widget;

import android.view.View;

public interface EnhanceView {
    public View getLoadMoreView();

    public void performLoading();

    public void performLoadError();

    public void performLoadFinish();

    public void performLoadFinish(boolean isRemoveFooter);

    public void setOnLoadMoreListener(LoadingMoreView.OnLoadMoreListener onLoadMoreListener);

    public LoadingMoreView.OnLoadMoreListener getOnLoadMoreListener();
}
