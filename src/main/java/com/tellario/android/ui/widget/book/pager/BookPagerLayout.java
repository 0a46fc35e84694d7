/*
 * Page tile that shows one book page's content through a BookComponent, feeding it the page
 * margins and the page's contentJson. Content is restored from two places. onSizeChanged covers
 * the first layout, when bounds were still empty at render time. restoreBookPager covers a pager
 * rendered after the view already has a size. Either path hides the progress indicator once
 * content is restored.
 */
package com.tellario.android.ui.widget.book.pager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tellario.android.model.book.Pager;
import com.tellario.android.ui.editor.component.BookComponent;
import com.lannovo.girldiary.R;

public class BookPagerLayout extends PagerLayout {
    /**
     * Own copy of the view's size; it stays empty until the first onSizeChanged, which is what
     * restoreBookPager checks.
     */
    private final Rect mBounds = new Rect();
    private final BookComponent mBookComponent;

    public BookPagerLayout(Context context) {
        this(context, null);
    }

    public BookPagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBookComponent = (BookComponent) findViewById(R.id.book_layout);
        setActionEditable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs first so the superclass recomputes mPagerMargin from the new size before the
        // margins are handed to the component.
        super.onSizeChanged(w, h, oldw, oldh);
        mBounds.set(0, 0, w, h);
        if (!mBounds.isEmpty() && getCurrentPager() != null) {
            mBookComponent.setPagerMargin(mPagerMargin);
            mBookComponent.restoreComponentData(getCurrentPager().contentJson);
            hideProgressLoading();
        }
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container) {
        inflater.inflate(R.layout.item_book_pager, container);
    }

    @Override
    public void restoreBookPager(Pager pager) {
        if (pager != null && !mBounds.isEmpty() && getCurrentPager() != null) {
            // A new pager on an unchanged size brings no onSizeChanged call, so the margins for
            // its pageEdge are computed here.
            computePagerMarginBounds();
            mBookComponent.setPagerMargin(mPagerMargin);
            mBookComponent.restoreComponentData(getCurrentPager().contentJson);
            hideProgressLoading();
        }
    }


}
