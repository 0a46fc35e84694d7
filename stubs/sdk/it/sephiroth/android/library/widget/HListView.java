// Stand-in for sephiroth's HListView (it.sephiroth.android.library.widget), which no registry
// serves: a horizontal list that lays out every item of its ListAdapter in a row (no view
// recycling beyond reusing the current item views on a data change) and reports item taps.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one horizontal LinearLayout of item views, one per adapter position, with rowTypes holding
 * each view's type at the same index; fillRow refills it on setAdapter and on each data change.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private final List<Integer> rowTypes = new ArrayList<>();
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        row.removeAllViews();
        rowTypes.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int position = 0; position < count; position++) {
            View old = position < row.getChildCount() ? row.getChildAt(position) : null;
            int type = adapter.getItemViewType(position);
            View convertView = old != null && rowTypes.get(position) == type ? old : null;
            View item = adapter.getView(position, convertView, row);
            if (item != old) {
                if (old != null) {
                    row.removeViewAt(position);
                    rowTypes.remove(position);
                }
                row.addView(item, position);
                rowTypes.add(position, type);
            }
            final int itemPosition = position;
            // The library finds the tapped item through its own touch handling; this sets each
            // item view's OnClickListener, replacing one that getView set.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && itemPosition < adapter.getCount()) {
                        performItemClick(v, itemPosition, adapter.getItemId(itemPosition));
                    }
                }
            });
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
            rowTypes.remove(rowTypes.size() - 1);
        }
    }
}
