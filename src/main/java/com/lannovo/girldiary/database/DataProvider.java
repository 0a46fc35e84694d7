/*
 * Declares a generic data source keyed by a MASK code, with create and destroy lifecycle calls,
 * per-code list reads and writes, recycling, and listeners that receive the provider, the changed
 * code and its current list.
 */
package com.lannovo.girldiary.database;

import android.content.Context;

import com.lannovo.girldiary.utils.DataArrayList;

import java.util.List;

public interface DataProvider<MASK, DATA> {

    interface OnDataSetChangedListener<MASK, DATA> {
        void onDataSetChanged(DataProvider<MASK, DATA> provider, MASK code, DataArrayList<DATA> data);
    }

    void onCreate(Context context);

    void onDestroy();

    DataArrayList<DATA> getData(MASK code);

    void clearData(MASK code);

    void addData(MASK code, DATA data);

    void addData(MASK code, List<DATA> data);

    void recycle(MASK code);

    void addOnDataSetChangedListener(OnDataSetChangedListener<MASK, DATA> listener);

    void removeOnDataSetChangedListener(OnDataSetChangedListener<MASK, DATA> listener);
}
