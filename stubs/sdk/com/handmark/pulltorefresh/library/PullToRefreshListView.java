// Stand-in for chrisbanes Android-PullToRefresh (com.handmark.pulltorefresh.library), served only
// as an apklib of sources: pull-to-refresh around a ListView, which takes the layout's attributes.
// The app's fork builds its own list class (com.lannovo.ui.widget.EnhanceListView, still out of the
// build) as the refreshable view; until that class is built, this creates a plain ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
