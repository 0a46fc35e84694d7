/*
 * Page tile that offers adding a page instead of showing content. It inflates the add-page layout
 * into the pager container and hides the page number, edit button, margin outline and progress
 * bar. Taps on the add view are forwarded to onPagerAddClick.
 */
package com.tellario.android.ui.widget.book.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellario.android.model.book.Pager;
import com.lannovo.girldiary.R;

public class AddPagerLayout extends PagerLayout {
    private View mAddPager;

    public AddPagerLayout(Context context) {
        this(context, null);
    }

    public AddPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.white);
        // The add view exists only after the superclass constructor has run onCreateView, so it
        // can be looked up only here.
        mAddPager = findViewById(R.id.add_pager);
        mAddPager.setOnClickListener(this);
        setPagerNumberVisibility(false);
        setActionEditable(false);
        setPagerMarginPrintDivide(false);
        hideProgressLoading();
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.layout_book_add_pager, container);
    }

    /**
     * There is no content to restore, so rendering a pager only stores it and requests layout.
     */
    @Override
    protected void restoreBookPager(Pager pager) {
    }

    @Override
    public void onClick(View v) {
        // The superclass still handles the edit button; the add callback fires only when a
        // callbacks object is set.
        super.onClick(v);
        if (v == mAddPager && getPagerActionCallbacks() != null) {
            getPagerActionCallbacks().onPagerAddClick(this);
        }
    }


}
