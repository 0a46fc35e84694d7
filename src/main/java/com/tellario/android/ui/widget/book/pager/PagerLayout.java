/*
 * Base for a book page tile. It inflates a shared frame with a page number, an edit button, a
 * progress bar and a PagerContainer, and subclasses add their content into that container through
 * onCreateView. The width follows from the available height and the current Pager's proportions.
 * On each size change the page margins are computed from the Pager's pageEdge and pageBind as
 * fractions of the width, then drawn as an outline by the container. renderBookPager stores the
 * pager, lets the subclass restore content, and requests a layout so the width and margins follow
 * the new pager.
 */
package com.tellario.android.ui.widget.book.pager;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellario.android.model.book.Pager;
import com.lannovo.girldiary.R;

public abstract class PagerLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Margins in pixels, derived from fractions of the width; subclasses read them to place
     * content.
     */
    protected final Rect mPagerMargin = new Rect();
    /**
     * View bounds from the last onSizeChanged; while they are empty, no margins are computed.
     */
    protected final Rect mPagerBounds = new Rect();
    private final Path mPagerPath = new Path();
    // true 时装订边加在左侧，否则加在右侧
    private boolean mPagerMarginPositive = true;
    private TextView mPagerNumber;
    private PagerContainer mPagerContainer;
    private Button mActionEdit;
    private PagerActionCallbacks mPagerActionCallbacks;
    private Pager mCurrentPager;
    private ProgressBar mProgressBar;

    public PagerLayout(Context context) {
        this(context, null);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.layout_book_pager, this, true);
        mPagerContainer = (PagerContainer) findViewById(R.id.container);
        mActionEdit = (Button) findViewById(R.id.action_edit);
        mActionEdit.setOnClickListener(this);
        mPagerNumber = (TextView) findViewById(R.id.pager_number);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // Called from this constructor, so subclass fields are still unassigned when onCreateView
        // runs; subclasses look up their inflated views after super returns.
        onCreateView(from, mPagerContainer);
    }

    public void setPagerNumber(String text) {
        mPagerNumber.setText(text);
    }

    public void setActionEditable(boolean isEdit) {
        mActionEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    public void setPagerNumberVisibility(boolean isVisibility) {
        mPagerNumber.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes effect only at the next computePagerMarginBounds, which this setter does not trigger.
     */
    public void setPagerMarginPositive(boolean pagerMarginPositive) {
        mPagerMarginPositive = pagerMarginPositive;
    }

    public boolean isPagerMarginPositive() {
        return mPagerMarginPositive;
    }

    public void showProgressLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void setPagerActionCallbacks(PagerActionCallbacks pagerActionCallbacks) {
        mPagerActionCallbacks = pagerActionCallbacks;
    }

    public PagerActionCallbacks getPagerActionCallbacks() {
        return mPagerActionCallbacks;
    }

    protected abstract void onCreateView(LayoutInflater from, ViewGroup container);

    /**
     * The width is forced to EXACTLY the value PagerUtils derives from the given height, ignoring
     * the parent's width spec; the height spec is passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int containerWidth = PagerUtils.computeContainerWidth(getCurrentPager(), heightSize);
        int containerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
        super.onMeasure(containerWidthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Margins are recomputed on every size change.
        super.onSizeChanged(w, h, oldw, oldh);
        mPagerBounds.set(0, 0, w, h);
        computePagerMarginBounds();
    }

    protected abstract void restoreBookPager(Pager pager);

    /**
     * Traces the inner rectangle left by the margins, clockwise from the top-left corner, and
     * hands it to the container, which copies it.
     */
    private void computePagerMarginPath() {
        mPagerPath.reset();
        mPagerPath.moveTo(mPagerMargin.left, mPagerMargin.top);
        mPagerPath.lineTo(getWidth() - mPagerMargin.right, mPagerMargin.top);
        mPagerPath.lineTo(getWidth() - mPagerMargin.right, getHeight() - mPagerMargin.bottom);
        mPagerPath.lineTo(mPagerMargin.left, getHeight() - mPagerMargin.bottom);
        mPagerPath.lineTo(mPagerMargin.left, mPagerMargin.top);
        mPagerPath.close();
        mPagerContainer.setPagerPath(mPagerPath);
    }

    /**
     * Every edge is scaled by the width, top and bottom included. With width 600 and pageEdge
     * {0.05, 0.04, 0.05, 0.04} the margins are 30, 24, 30, 24. A two-value {0.05, 0.04} gives the
     * same result, reusing the first value for left and right and the second for top and bottom. A
     * shorter array leaves all four at zero.
     */
    protected void computePagerMarginBounds() {
        mPagerMargin.setEmpty();
        // Without a pager, a pageEdge or a size, the margins stay empty and the outline is
        // cleared.
        if (mCurrentPager == null || mCurrentPager.pageEdge == null || mPagerBounds.isEmpty()) {
            mPagerPath.reset();
            mPagerContainer.setPagerPath(mPagerPath);
            return;
        }
        float[] pageEdge = mCurrentPager.pageEdge;
        if (pageEdge.length >= 4) {
            mPagerMargin.left = Math.round(pageEdge[0] * mPagerBounds.width());
            mPagerMargin.top = Math.round(pageEdge[1] * mPagerBounds.width());
            mPagerMargin.right = Math.round(pageEdge[2] * mPagerBounds.width());
            mPagerMargin.bottom = Math.round(pageEdge[3] * mPagerBounds.width());
        } else if (pageEdge.length >= 2) {
            mPagerMargin.left = Math.round(pageEdge[0] * mPagerBounds.width());
            mPagerMargin.top = Math.round(pageEdge[1] * mPagerBounds.width());
            mPagerMargin.right = Math.round(pageEdge[0] * mPagerBounds.width());
            mPagerMargin.bottom = Math.round(pageEdge[1] * mPagerBounds.width());
        }
        // The binding strip widens one side only: pageBind 0.02 at width 600 adds 12 to the left
        // margin, or to the right when mPagerMarginPositive is false.
        if (mCurrentPager.pageBind > 0) {
            if (isPagerMarginPositive()) {
                mPagerMargin.left += Math.round(mCurrentPager.pageBind * mPagerBounds.width());
            } else {
                mPagerMargin.right += Math.round(mCurrentPager.pageBind * mPagerBounds.width());
            }
        }
        computePagerMarginPath();
    }

    /**
     * The pager is stored before restoreBookPager because subclasses read it through
     * getCurrentPager; the layout request then recomputes the width and, if the size changes, the
     * margins.
     */
    public void renderBookPager(Pager pager) {
        mCurrentPager = pager;
        restoreBookPager(pager);
        requestLayout();
    }

    public Pager getCurrentPager() {
        return mCurrentPager;
    }


    /**
     * Replaces the computed margins until the next size change or computePagerMarginBounds call
     * recomputes them from pageEdge.
     */
    public void setPagerMargin(int left, int top, int right, int bottom) {
        mPagerMargin.set(left, top, right, bottom);
        computePagerMarginPath();
    }

    public void setPagerMargin(Rect pagerMargin) {
        setPagerMargin(pagerMargin.left, pagerMargin.top, pagerMargin.right, pagerMargin.bottom);
    }

    /**
     * Rounds each side to the nearest integer into mPagerMargin.
     */
    public void setPagerMargin(RectF pagerMargin) {
        pagerMargin.round(mPagerMargin);
        computePagerMarginPath();
    }

    /**
     * Returns a copy, so callers cannot change the stored margins through it.
     */
    public Rect getPagerMargin() {
        return new Rect(mPagerMargin);
    }

    public void setPagerMarginPrintDivide(boolean isPrintDivide) {
        mPagerContainer.setPagerMarginPrintDivide(isPrintDivide);
    }

    public boolean isPagerMarginPrintDivide() {
        return mPagerContainer.isPagerMarginPrintDivide();
    }

    @Override
    public void onClick(View v) {
        // Only the edit button is handled here; subclasses extend onClick for their own views.
        if (v == mActionEdit && mPagerActionCallbacks != null) {
            mPagerActionCallbacks.onPagerEditClick(this);
        }
    }
}
