/*
 * Lays out and draws a grid of calendar cells supplied by an Adapter, sizing cells from the
 * measured width and the CellStyle spacing and size mode. onMeasure fills the cell width, height,
 * column and row fields that onDraw and findChildCellUnder read. Touches go to
 * OnCellTouchListeners, and the first one to accept an event keeps the rest of that gesture. The
 * view listens to its adapter and, once attached, to its CalendarLayout host, which holds the
 * picked cell. Host and style changes are passed on to single-row observers.
 */
package com.tellario.calendarview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends View {

    /**
     * Sentinel for "no position" or "no row", and the default position of every new Cell.
     */
    public static final int NO_POSITION = -1;

    /**
     * Set only through doAttachedToHost; getPickedCell and setPickCell do nothing useful while it
     * is null.
     */
    private CalendarLayout mHost;

    private final List<OnCellTouchListener> mCellTouchListeners = new ArrayList<>();
    /**
     * Listener that accepted an earlier event of the current gesture; it receives the rest of that
     * gesture before any other listener.
     */
    private OnCellTouchListener mActiveOnCellTouchListener;
    private final List<CellDecoration> mCellDecorations = new ArrayList<>();
    private Adapter mAdapter;
    private TextPaint mTextPaint = new TextPaint();
    private Paint mPaint = new Paint();
    /**
     * The default formatter prints only the day-of-month number.
     */
    private Factory.Formatter mFormatter = Factory.createCellFormatter();
    private CellStyle mCellStyle;

    private int mCellWidth;
    private int mCellHeight;
    /**
     * Defaults of 7 columns and 5 rows stay in use until measurement reads real values from an
     * adapter.
     */
    private int mNumColumns = 7;
    /**
     * Reused for every cell in onDraw, so a decoration or Cell must not keep a reference to it
     * after its callback returns.
     */
    private RectF mCellBounds = new RectF();
    private int mRowCount = 5;

    /**
     * Registered on the adapter; it only relayouts or redraws this view.
     */
    private CalendarObserver mObserver = new CalendarObserver();

    /**
     * Separate channel so outside observers hear of style, formatter and host changes.
     */
    private DataSetObservable mSingleRowObservable = new DataSetObservable();
    /**
     * Registered on the host; unlike mObserver it also forwards each event to the single-row
     * observers.
     */
    private LayoutObserver mLayoutObserver = new LayoutObserver();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.calendarViewStyle);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CellStyle reads the view's attributes first, so updateViewStyle can copy them into the
        // paints.
        mCellStyle = CellStyle.apply(context, attrs, defStyleAttr, 0);
        mTextPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        updateViewStyle();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCellStyle = CellStyle.apply(context, attrs, defStyleAttr, defStyleRes);
        mTextPaint.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        updateViewStyle();
    }

    public void applyStyle(int resid) {
        // With null attrs, CellStyle resolves resid as a style resource and refills this same
        // instance. Attributes that style leaves out fall back to their defaults, and a missing
        // aspect ratio keeps its earlier value.
        mCellStyle = mCellStyle.applyStyle(null, resid, 0);
        updateViewStyle();
        requestLayout();
        notifySingleRowChanged();
    }

    protected void updateViewStyle() {
        setBackground(mCellStyle.getBackground());
        mTextPaint.setTypeface(mCellStyle.getFont());
        mTextPaint.setTextSize(mCellStyle.getTextSize());
        mTextPaint.setColor(mCellStyle.getTextColor());
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centred on the cell centre.
        // With ascent -28 and descent 7: 35/2 - 7 = 10.5, rounded to 11.
        mTextPaint.baselineShift = Math.round((fontMetrics.descent
                - fontMetrics.ascent) / 2f - fontMetrics.descent);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCellStyle.getBackgroundColor());
    }

    public void setFormatter(Factory.Formatter formatter) {
        // A null formatter is rejected at once rather than failing later inside onDraw.
        if (formatter == null) {
            throw new NullPointerException("formatter == null");
        }
        mFormatter = formatter;
        invalidate();
        notifySingleRowInvalidated();
    }

    /* package */void doAttachedToHost(CalendarLayout host) {
        // Detaching from the old host first stops mLayoutObserver from staying registered on two
        // hosts.
        CalendarLayout last = mHost;
        if (last != null) {
            doDetachedFromHost(last);
        }
        mHost = host;
        if (host != null) {
            host.registerCalendarObserver(mLayoutObserver);
        }
    }

    /* package */void doDetachedFromHost(CalendarLayout host) {
        if (host != null) {
            host.unregisterCalendarObserver(mLayoutObserver);
        }
        // Clears mHost only when it is the host being detached, so detaching a stale host leaves a
        // newer one in place.
        if (mHost == host) {
            mHost = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the height always comes from the row count and cell size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureCalendarViewHeight(width);
        setMeasuredDimension(width, height);
    }

    int measureCalendarViewHeight(int width) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            mNumColumns = adapter.getNumColumns();
            mRowCount = adapter.getRowCount();
        }
        // Width left for cells after the gaps between columns. With width 700, spacing 10 and 7
        // columns: 700 - 60 = 640, and 640 / 7 = 91 with integer division, so up to numColumns - 1
        // pixels stay unused.
        int largeWidthSpacing = (width - getCellStyle().getHorizontalSpacing() * (mNumColumns - 1));
        mCellWidth = largeWidthSpacing / mNumColumns;

        if (mCellStyle.getSizeMode() == CellStyle.SizeMode.RATIO) {
            // In RATIO mode the height is the width divided by the aspect ratio, e.g. round(91 /
            // 1.3) = 70. SQUARE mode uses the width itself.
            mCellHeight = Math.round(mCellWidth / getCellStyle().getAspectRatio());
        } else {
            mCellHeight = mCellWidth;
        }
        // Rows plus the gaps between them: 5 rows of 70 with spacing 8 give 350 + 32 = 382.
        return mRowCount * mCellHeight + getCellStyle().getVerticalSpacing() * (mRowCount - 1);
    }

    public void setAdapter(Adapter adapter) {
        final Adapter last = mAdapter;
        if (last != null) {
            // Unregisters from the previous adapter so it stops triggering layouts here. A null
            // adapter only unregisters and requests no layout.
            last.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            requestLayout();
            notifySingleRowChanged();
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setPickCell(Cell cell) {
        CalendarLayout host = mHost;
        // Ignored when the cell is null or no host is attached, because the picked state lives in
        // the host.
        if (cell != null && host != null) {
            host.setPickCell(cell);
        }
    }

    public void addOnCellTouchListener(OnCellTouchListener listener) {
        // Duplicate registrations are skipped, so a listener never sees the same event twice.
        if (!mCellTouchListeners.contains(listener)) {
            mCellTouchListeners.add(listener);
        }
    }

    public void removeOnCellTouchListener(OnCellTouchListener listener) {
        mCellTouchListeners.remove(listener);
        // If the removed listener owns the current gesture, later events go back through the full
        // list.
        if (mActiveOnCellTouchListener == listener) {
            mActiveOnCellTouchListener = null;
        }
    }

    boolean dispatchOnCellTouch(MotionEvent ev) {
        final int action = ev.getAction();
        if (mActiveOnCellTouchListener != null) {
            // Every event except a new ACTION_DOWN goes only to the listener that owns the
            // gesture; UP or CANCEL ends its ownership.
            if (action != MotionEvent.ACTION_DOWN) {
                mActiveOnCellTouchListener.onTouchEvent(this, ev);
                if (action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_UP) {
                    mActiveOnCellTouchListener = null;
                }
                return true;
            }
            // A new ACTION_DOWN drops the old owner, so each gesture starts fresh across all
            // listeners.
            mActiveOnCellTouchListener = null;
        }

        final int count = mCellTouchListeners.size();
        for (int i = 0; i < count; i++) {
            final OnCellTouchListener l = mCellTouchListeners.get(i);
            // The first listener that returns true owns the gesture, and listeners after it never
            // see this event.
            if (l.onTouchEvent(this, ev)) {
                mActiveOnCellTouchListener = l;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dispatchOnCellTouch(ev) || super.onTouchEvent(ev);
    }

    public void addCellDecoration(CellDecoration cellDecoration) {
        // No duplicate check, so a decoration added twice is drawn twice.
        mCellDecorations.add(cellDecoration);
    }

    public void removeCellDecoration(CellDecoration cellDecoration) {
        mCellDecorations.remove(cellDecoration);
    }

    /* package */void dispatchOnDrawAfter(Canvas canvas, RectF cellBounds,
                                          Cell cell) {
        int count = mCellDecorations.size();
        for (int i = 0; i < count; i++) {
            mCellDecorations.get(i).onDrawAfter(canvas, cellBounds, cell, this);
        }
    }

    /* package */void dispatchOnDrawBefore(Canvas canvas, RectF cellBounds,
                                           Cell cell) {
        int count = mCellDecorations.size();
        for (int i = 0; i < count; i++) {
            mCellDecorations.get(i).onDrawBefore(canvas, cellBounds, cell, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Adapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int paddingLeft = 0, paddingTop = 0;
        final int numColumns = getNumColumns();
        final float cellWidth = getCellWidth();
        final float cellHeight = getCellHeight();
        final Rect padding = getCellStyle().getPadding();
        RectF cellBounds = mCellBounds;
        // restoreToCount undoes any save levels a cell or decoration leaves open.
        int save = canvas.save();
        for (int row = 0, count = getRowCount(); row < count; row++) {
            // The adapter index is row * numColumns + column; in row 2 of a 7-column grid the
            // indices run from 14 to 20.
            int i = row * numColumns, iCount = i + numColumns;
            for (paddingLeft = 0; i < iCount; i++) {
                // Padding insets only the drawn bounds. The column step below still uses the full
                // cell width.
                cellBounds.set(paddingLeft + padding.left,
                        paddingTop + padding.top,
                        paddingLeft + cellWidth - padding.right,
                        paddingTop + cellHeight - padding.bottom);

                Cell cell = adapter.getCell(this, i);
                // Order per cell: decorations before, rounded background coloured by the cell's
                // state, text, then decorations after.
                dispatchOnDrawBefore(canvas, cellBounds, cell);
                final int[] colorState = cell.getColorState();
                mPaint.setColor(getCellStyle().getBackgroundColor(colorState));
                cell.onDraw(canvas, cellBounds, getCellStyle().getCornerRoundRadius(), mPaint);
                final String day = mFormatter.format(getResources(), cell);
                mTextPaint.setColor(mCellStyle.getTextColor(colorState));
                // The text is centred by its measured width, and the baseline sits at the cell
                // centre plus the shift from updateViewStyle.
                final float startX = cellBounds.centerX()
                        - mTextPaint.measureText(day) / 2;
                final float startY = cellBounds.centerY()
                        + mTextPaint.baselineShift;

                cell.onDrawText(canvas, day, cellBounds, startX, startY,
                        mTextPaint);
                dispatchOnDrawAfter(canvas, cellBounds, cell);

                // The next column starts one cell width plus the horizontal spacing to the right.
                paddingLeft += getCellWidth() + getCellStyle()
                        .getHorizontalSpacing();
            }
            paddingTop += getCellHeight() + getCellStyle()
                    .getVerticalSpacing();
        }

        canvas.restoreToCount(save);
    }

    public int findPickedRowPosition() {
        Cell pickedCell = getPickedCell();
        if (pickedCell == null) {
            return NO_POSITION;
        }
        // Uses the position stored in the cell when set. Otherwise it scans every adapter cell for
        // one whose date equals the picked date.
        int position = pickedCell.getPosition();
        if (position == NO_POSITION) {
            Adapter adapter = getAdapter();
            if (adapter == null) {
                return -1;
            }
            for (int i = 0, count = adapter.getCellCount(); i < count; i++) {
                Cell cell = adapter.getCell(this, i);
                if (cell != null && cell.isPicked(pickedCell)) {
                    position = i;
                    break;
                }
            }
        }
        // Converts the cell index to a row, e.g. index 17 in 7 columns gives row 2.
        return position == NO_POSITION ? NO_POSITION : position / getNumColumns();
    }

    public int findFocusRowPosition() {
        final int rowCount = getRowCount();
        if (rowCount == 0) {
            return NO_POSITION;
        }
        int position = findPickedRowPosition();
        if (position != NO_POSITION) {
            return position;
        }
        // With nothing picked, the last row gets focus.
        return rowCount - 1;
    }

    public Cell findChildCellUnder(float x, float y) {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        int paddingLeft = 0, paddingTop = 0;
        final int numColumns = getNumColumns();
        for (int row = 0, count = getRowCount(); row < count; row++) {
            int i = row * numColumns, iCount = i + getNumColumns();
            for (paddingLeft = 0; i < iCount; i++) {
                // The test uses strict bounds and the full cell, ignoring padding, so points on an
                // edge or in the spacing between cells return null.
                if (x > paddingLeft && x < paddingLeft + getCellWidth()
                        && y > paddingTop && y < paddingTop + getCellHeight()) {
                    return adapter.getCell(this, i);
                }
                paddingLeft += getCellWidth() + getCellStyle()
                        .getHorizontalSpacing();
            }
            paddingTop += getCellHeight() + getCellStyle()
                    .getVerticalSpacing();
        }
        return null;
    }

    public int getCellLayoutPosition(Cell cell) {
        if (cell == null) {
            return NO_POSITION;
        }
        // Returns whatever position was stored in the cell, which may be NO_POSITION.
        return cell.getPosition();
    }

    public Factory.Formatter getFormatter() {
        return mFormatter;
    }

    public CellStyle getCellStyle() {
        return mCellStyle;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public Cell getPickedCell() {
        CalendarLayout host = mHost;
        return host != null ? host.getPickedCell() : null;
    }

    public TextPaint getTextPaint() {
        return mTextPaint;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public void registerSingleRowObserver(DataSetObserver observer) {
        mSingleRowObservable.registerObserver(observer);
    }

    public void unregisterSingleRowObserver(DataSetObserver observer) {
        mSingleRowObservable.unregisterObserver(observer);
    }

    public void notifySingleRowChanged() {
        mSingleRowObservable.notifyChanged();
    }

    public void notifySingleRowInvalidated() {
        mSingleRowObservable.notifyInvalidated();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CalendarView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CalendarView.class.getName());
    }


    /**
     * Adapter events cause a relayout on change and a redraw 50 ms later on invalidation.
     */
    private final class CalendarObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            postInvalidateDelayed(50);
        }
    }

    /**
     * Host events do the same relayout or delayed redraw and also notify the single-row observers.
     */
    private final class LayoutObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            requestLayout();
            notifySingleRowChanged();
        }

        @Override
        public void onInvalidated() {
            postInvalidateDelayed(50);
            notifySingleRowInvalidated();
        }
    }


}
