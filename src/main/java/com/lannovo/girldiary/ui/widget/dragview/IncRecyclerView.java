/*
 * Wraps RecyclerView with a linear layout whose orientation and reversal come from XML attributes,
 * and wires an IncRecyclerListAdapter for click, reorder and drag support. Setting such an adapter
 * pushes the stored listeners into it, registers this view as its drag starter and builds a fresh
 * ItemTouchHelper around it. Other adapters go straight to the superclass. Dragging is off until
 * setDragable(true) attaches the helper; onStartDrag then hands the touched holder to that helper.
 * Listener setters may run before or after the adapter is set, since each one is stored and
 * forwarded once an adapter exists.
 */
package com.lannovo.girldiary.ui.widget.dragview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.lannovo.girldiary.R;

/**
 * <pre>
 *    desc   :  RecyclerView
 *             1.Drag and sort items
 *             2.onOrderChangedListener reference {@link IncRecyclerListAdapter} onItemMove()
 *             3.onItemClickListener reference {@link IncRecyclerListAdapter} onBindViewHolder()
 * </pre>
 */
public class IncRecyclerView extends RecyclerView implements OnStartDragListener {
    private static final String LOG_TAG = "RecyclerGridView:";
    private static final boolean DEBUG = true;
    private IncRecyclerListAdapter<?> mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private LayoutManager mLayoutManager;
    private OnOrderChangedListener mOnOrderChangedListener;
    private OnItemClickListener mOnItemClickListener;
    private int mSpanCount = 1;
    private int mOrientation = LinearLayoutManager.HORIZONTAL;
    /**
     * Evaluated with the initial HORIZONTAL orientation, so the default is true unless the
     * reverseLayout attribute overrides it.
     */
    private boolean mReverseLayout = LinearLayoutManager.HORIZONTAL == mOrientation;
    private boolean mDragable;

    public IncRecyclerView(Context context) {
        this(context, null);
    }

    public IncRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAttributeSet(context, attrs, defStyle);
        // Built once, after the attributes are read, and reused for every list adapter set later.
        mLayoutManager = generateLayoutManager(mSpanCount, mOrientation, mReverseLayout);
        super.setHasFixedSize(true);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof IncRecyclerListAdapter) {
            setAdapter((IncRecyclerListAdapter<?>)adapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void setAdapter(IncRecyclerListAdapter<?> adapter) {
        mAdapter = adapter;
        // Registering this view means each ACTION_DOWN on a bound item reaches onStartDrag.
        mAdapter.setDragStartListener(this);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setOnOrderChangedListener(mOnOrderChangedListener);

        // The layout manager is installed only on this path; the generic setAdapter branch does
        // not set it.
        super.setLayoutManager(mLayoutManager);
        super.setAdapter(mAdapter);

        // A new helper is made for each adapter. It is attached now if dragging is enabled,
        // otherwise it stays detached until setDragable(true).
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        if (hasDragable()) {
            mItemTouchHelper.attachToRecyclerView(this);
        }
    }

    private void initializeAttributeSet(Context context, AttributeSet attrs, int defStyle) {
        // Missing attributes keep the field defaults. For example, with no orientation attribute
        // the layout stays HORIZONTAL.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.IncRecyclerView, defStyle, 0);
        if (typedArray != null) {
            mSpanCount = typedArray.getInt(R.styleable.IncRecyclerView_spanCount, mSpanCount);
            mOrientation = typedArray.getInt(R.styleable.IncRecyclerView_orientation, mOrientation);
            mReverseLayout = typedArray.getBoolean(R.styleable.IncRecyclerView_reverseLayout, mReverseLayout);
            typedArray.recycle();
        }
    }

    /**
     * Subclasses can override this hook, which also receives the span count; the linear default
     * uses only orientation and reversal.
     */
    protected LayoutManager generateLayoutManager(int spanCount, int orientation, boolean reverseLayout) {
        return new LinearLayoutManager(getContext(), orientation, reverseLayout);
    }

    public void setOnOrderChangedListener(OnOrderChangedListener listener) {
        mOnOrderChangedListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnOrderChangedListener(mOnOrderChangedListener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onStartDrag(ViewHolder viewHolder) {
        // Drag requests are dropped until setAdapter has created the helper and while dragging is
        // disabled.
        if (mItemTouchHelper != null && hasDragable()) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    public boolean hasDragable() {
        return mDragable;
    }

    /**
     * setAdapter must have run first, because the helper it creates is attached or detached here.
     */
    public void setDragable(boolean dragable) {
        mDragable = dragable;
        if (hasDragable()) {
            mItemTouchHelper.attachToRecyclerView(this);
        } else {
            mItemTouchHelper.attachToRecyclerView(null);
        }
    }
}
