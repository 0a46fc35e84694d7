/*
 * Supplies a wheel picker with an item count, views per position and data-change observer
 * registration, shaped like an Android list adapter.
 */
package com.lannovo.girldiary.ui.widget.wheelpicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

    int getCount();

    boolean isEmpty();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    View getView(int position, View convertView, ViewGroup parent);
}
