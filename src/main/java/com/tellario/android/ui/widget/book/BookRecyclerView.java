/*
 * A RecyclerView subclass whose three constructors only pass their arguments to the matching
 * RecyclerView constructors, so it behaves like a plain RecyclerView.
 */
package com.tellario.android.ui.widget.book;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BookRecyclerView extends RecyclerView {
    public BookRecyclerView(Context context) {
        super(context);
    }

    public BookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
