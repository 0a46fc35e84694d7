/*
 * Adds no behaviour of its own: its three constructors pass their arguments unchanged to
 * RecyclerView's, so it can be built in code or inflated from layout XML.
 */
package com.tellario.android.ui.widget.diary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The calendar screen's diary list.
 */
public class DRecyclerView extends RecyclerView {

    public DRecyclerView(Context context) {
        super(context);
    }

    public DRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
