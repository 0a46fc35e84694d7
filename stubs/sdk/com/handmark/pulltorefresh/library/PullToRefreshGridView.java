// Stand-in for chrisbanes Android-PullToRefresh (com.handmark.pulltorefresh.library), served only
// as an apklib of sources: pull-to-refresh around a GridView, which takes the layout's attributes.
// The app's fork builds its own grid class (com.lannovo.ui.widget.EnhanceGridView, still out of the
// build) as the refreshable view; until that class is built, this creates a plain GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
