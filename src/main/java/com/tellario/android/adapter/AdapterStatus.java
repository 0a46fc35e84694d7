/*
 * Callback contract for adapters that react to loading more data and to refreshing.
 */
package com.tellario.android.adapter;

public interface AdapterStatus {
    void onDataLoadMore();

    void onDataRefresh();
}
