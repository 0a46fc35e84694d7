package com.lannovo.girldiary.ui.inf;

/**
 * View abstraction for loading data UI
 *
 */
public interface LoadDataView {

    /**
     * Show the empty data
     */
    void showEmptyData();

    /**
     * Hide the empty data
     */
    void hideEmptyData();
}
