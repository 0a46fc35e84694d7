/*
 * Hosts the cover's element views (PuzzleChild implementations that are Views) in a FrameLayout,
 * keeps the reference size they are laid out against, and converts between those views and
 * DiaryItem records. obtainChild builds a child from a record. The restore sequence rebuilds the
 * whole set with one layout request: beginElementRestore, then elementRestore for each element,
 * then endElementRestore. recordChilds turns the current children back into records, and a change
 * in the container's size is pushed to every PuzzleChild child.
 */
package com.tellario.android.ui.widget.book.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.utils.Size;

import java.util.ArrayList;

/**
 * 封面面纸容器
 */
public class BookCoverContainer extends FrameLayout {
    /**
     * Reference size last handed to the children; each new view size is compared against it.
     */
    private Size mSize = new Size(0, 0);
    private Size mTempSize = new Size();
    private final Object mLock = new Object();

    public BookCoverContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookCoverContainer(Context context) {
        this(context, null);
    }

    public BookCoverContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isEmpty() {
        return getChildCount() == 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTempSize.set(w, h);
        synchronized (mLock) {
            // Children are told only when the new size differs from mSize, so a size already set
            // through setDatumSize brings no extra notification.
            if (mTempSize != null && !mSize.equals(mTempSize)) {
                mSize.set(mTempSize);
                // 节点重新布局
                int count = getChildCount();
                View childAt;
                for (int i = 0; i < count; i++) {
                    childAt = getChildAt(i);
                    if (childAt == null) {
                        continue;
                    }
                    // Views that are not PuzzleChild are skipped; each PuzzleChild receives the
                    // shared mSize instance, not a copy.
                    if (childAt instanceof PuzzleChild) {
                        ((PuzzleChild)childAt).onSizeChanged(mSize);
                    }
                }
            }
        }
    }

    /**
     * Sets the reference size without notifying children; a later onSizeChanged with the same
     * dimensions will then not notify them either.
     */
    public void setDatumSize(Size size) {
        mSize.set(size);
    }


    /**
     * The plain View add and remove overrides only delegate to FrameLayout; the typed element
     * methods below also check the argument.
     */
    @Deprecated
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Deprecated
    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Deprecated
    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
    }

    @Deprecated
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Deprecated
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Deprecated
    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    /**
     * Throws IllegalArgumentException when the element is not a View, since the callers cast it to
     * View to add or remove it.
     */
    private void checkDiaryElement(PuzzleChild element) {
        if (!(element instanceof View)) {
            throw new IllegalArgumentException("非法的参数 PuzzleChild,必须为 View 的子类 .");
        }
    }

    /**
     * Clears children with the in-layout variant, which requests no layout; elementRestore calls
     * and then endElementRestore must follow.
     */
    public void beginElementRestore() {
        removeAllViewsInLayout();
    }

    /**
     * Appends the element (index -1) without a layout request, keeping its own LayoutParams or
     * falling back to the FrameLayout defaults when it has none.
     */
    public void elementRestore(PuzzleChild element) {
        checkDiaryElement(element);
        View view = (View)element;
        ViewGroup.LayoutParams elementParams = view.getLayoutParams();
        if (elementParams == null) {
            elementParams = generateDefaultLayoutParams();
        }
        addViewInLayout(view, -1, elementParams);
    }

    /**
     * Issues the single layout request that the in-layout clear and adds skipped.
     */
    public void endElementRestore() {
        requestLayout();
    }


    public void addDiaryElement(PuzzleChild element) {
        super.addView((View)element);
    }

    public void addDiaryElement(PuzzleChild element, ViewGroup.LayoutParams params) {
        checkDiaryElement(element);
        super.addView((View)element, params);
    }

    public void addDiaryElement(PuzzleChild element, int index) {
        checkDiaryElement(element);
        super.addView((View)element, index);
    }

    public void addDiaryElement(PuzzleChild element, int index, ViewGroup.LayoutParams params) {
        checkDiaryElement(element);
        super.addView((View)element, index, params);
    }

    public void removeDiaryElement(PuzzleChild element) {
        checkDiaryElement(element);
        super.removeView((View)element);
    }

    public void removeAllDiaryElement() {
        super.removeAllViews();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }


    /**
     * Builds an image or text child for the record and returns null when context or record is null
     * or the record is neither image nor text. The size is applied before restoreChild, so the
     * record is restored with the reference size already set.
     */
    public static AbsPuzzleChild obtainChild(Context context, DiaryItem itemBean, boolean isEdit, Size size) {
        AbsPuzzleChild child = null;
        if (context == null || itemBean == null) {
            return child;
        }
        if (itemBean.isImage()) {
            child = new PuzzleChildImage(context, isEdit);
            child.onSizeChanged(size);
            child.restoreChild(itemBean);
        } else if (itemBean.isText()) {
            child = new PuzzleChildText(context, isEdit);
            child.onSizeChanged(size);
            child.restoreChild(itemBean);
        }
        return child;
    }


    /**
     * Records children in child order, skipping views that are not PuzzleChild and children whose
     * recordChild returns null; an empty container yields an empty list.
     */
    public ArrayList<DiaryItem> recordChilds() {
        ArrayList<DiaryItem> items = new ArrayList<>();
        int count = getChildCount();
        View view;
        PuzzleChild puzzleChild;
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            if (view == null) {
                continue;
            }
            if (view instanceof PuzzleChild) {
                puzzleChild = (PuzzleChild)view;
                DiaryItem childBean = puzzleChild.recordChild();
                if (childBean != null) {
                    items.add(childBean);
                }
            }
        }
        return items;
    }
}
