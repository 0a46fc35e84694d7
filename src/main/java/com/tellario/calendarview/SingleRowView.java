/*
 * Draws, and handles taps for, the one row of a host CalendarView that the host reports as
 * focused. The row's cells come from the host's adapter, and sizes, spacing, paints, style and
 * text formatter are all read from the host, so nothing is drawn until registerHost is called.
 * onDraw caches the focused row index, which findChildCellUnder later uses for hit testing. A tap
 * on a cell asks the host to pick that cell. The host notifies through a DataSetObserver: a change
 * triggers a remeasure and an invalidation triggers a redraw.
 */
package com.tellario.calendarview;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public class SingleRowView extends View {

    private CalendarView mHost;
    private SingleRowObserver mObserver = new SingleRowObserver();

    private final GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent event) {
            // A down outside every cell returns false, so onTouchEvent falls through to the View's
            // default handling for it.
            return findChildCellUnder(event.getX(), event.getY()) != null;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            Cell child = findChildCellUnder(event.getX(), event.getY());
            return child != null && dispatchCellClick(child);
        }


    };
    private GestureDetectorCompat mGestureDetector;
    private RectF mCellBounds = new RectF();
    /**
     * The row shown by the last onDraw; -1 until a row has been drawn.
     */
    private int mFocusRowIndex = -1;

    public SingleRowView(Context context) {
        this(context, null);
    }

    public SingleRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetectorCompat(context, mGestureListener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SingleRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mGestureDetector = new GestureDetectorCompat(context, mGestureListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (mHost == null) {
            // Without a host, a square cell across seven columns is assumed.
            height = width / 7;
        } else {
            Adapter adapter = mHost.getAdapter();
            CellStyle cellStyle = mHost.getCellStyle();
            int numColumns = adapter != null ? adapter.getNumColumns() : 7;
            int horizontalSpacing = cellStyle.getHorizontalSpacing();
            // Example: width 720, 7 columns and spacing 6 give (720-36)/7 = 97 by integer
            // division; in RATIO mode with ratio 1.25 the height becomes round(77.6) = 78.
            int cellWidth = (width - (numColumns - 1) * horizontalSpacing) / numColumns;
            if (cellStyle.getSizeMode() == CellStyle.SizeMode.RATIO) {
                float aspectRatio = cellStyle.getAspectRatio();
                cellWidth = Math.round(cellWidth / aspectRatio);
            }
            height = cellWidth;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to the View's default handling when the detector does not consume the event.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean dispatchCellClick(Cell cell) {
        if (mHost == null) {
            return false;
        }
        mHost.setPickCell(cell);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHost == null) return;
        Adapter adapter = mHost.getAdapter();
        if (adapter == null) return;
        // Refreshed on every draw so that hit testing in findChildCellUnder matches the row
        // currently shown.
        mFocusRowIndex = mHost.findFocusRowPosition();
        if (mFocusRowIndex == -1) return;

        CellStyle cellStyle = mHost.getCellStyle();
        Rect padding = cellStyle.getPadding();
        // Saving here and restoring to this count undoes any transforms or clips left by the
        // per-cell drawing.
        int count = canvas.save();

        int cellLeft = 0;
        // Only one row is drawn, so the top stays 0 and only the left edge advances.
        int cellTop = 0;

        int columns = mHost.getNumColumns();
        int start = mFocusRowIndex * columns;
        int end = start + columns;
        for (int i = start; i < end; i++) {
            // The bounds span one cell inset by the style's padding; the inset affects drawing
            // only, while hit testing uses the full cell width and height.
            mCellBounds.set(cellLeft + padding.left, cellTop + padding.top,
                    cellLeft + mHost.getCellWidth() - padding.right, cellTop + mHost.getCellHeight() - padding.bottom);

            Cell cell = adapter.getCell(mHost, i);

            mHost.dispatchOnDrawBefore(canvas, mCellBounds, cell);

            // Draw Background
            int[] colorState = cell.getColorState();
            mHost.getPaint().setColor(cellStyle.getBackgroundColor(colorState));
            cell.onDraw(canvas, mCellBounds, cellStyle.getCornerRoundRadius(), mHost.getPaint());

            // Draw Text
            TextPaint cellTextPaint = mHost.getTextPaint();
            String cellText = mHost.getFormatter().format(getResources(), cell);
            cellTextPaint.setColor(cellStyle.getTextColor(colorState));
            float textWidth = cellTextPaint.measureText(cellText);
            // Text is centred horizontally by its measured width; vertically it sits on the
            // bounds' centre shifted by the paint's baselineShift.
            float x = mCellBounds.centerX() - textWidth / 2;
            float y = mCellBounds.centerY() + cellTextPaint.baselineShift;

            cell.onDrawText(canvas, cellText, mCellBounds, x, y, cellTextPaint);

            mHost.dispatchOnDrawAfter(canvas, mCellBounds, cell);

            cellLeft += mHost.getCellWidth() + cellStyle.getHorizontalSpacing();
        }

        canvas.restoreToCount(count);
    }

    public void registerHost(CalendarView calendarView) {
        // Detaches the observer from any previous host before switching to the new one.
        if (mHost != null) {
            unregisterHost();
        }
        mHost = calendarView;
        if (mHost != null) {
            mHost.registerSingleRowObserver(mObserver);
            // Height depends on the host's columns and cell style, so the view is measured again.
            requestLayout();
        }
    }

    public void unregisterHost() {
        if (mHost == null) return;
        // Only the observer is detached; mHost stays set.
        mHost.unregisterSingleRowObserver(mObserver);
    }

    public int getFocusRowIndex() {
        return mFocusRowIndex;
    }

    public Cell findChildCellUnder(float x, float y) {
        if (mHost == null) return null;

        Adapter adapter = mHost.getAdapter();
        if (adapter == null) return null;

        CellStyle cellStyle = mHost.getCellStyle();
        int count = mHost.getNumColumns();
        // Relies on mFocusRowIndex from the last onDraw rather than asking the host again.
        int start = getFocusRowIndex() * count;
        int end = (getFocusRowIndex() + 1) * count;

        int cellLeft = 0;
        for (int i = start; i < end; i++) {
            // The bounds are strict, so a point on a cell edge or in the spacing between cells
            // matches no cell.
            if (x > cellLeft && x < cellLeft + mHost.getCellWidth()
                    && y > 0 && y < mHost.getCellHeight()) {

                return adapter.getCell(mHost, i);
            }

            cellLeft += mHost.getCellWidth() + cellStyle.getHorizontalSpacing();
        }

        return null;
    }

    /**
     * Host data changes trigger a remeasure; an invalidation posts a redraw, which postInvalidate
     * allows from any thread.
     */
    private class SingleRowObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            postInvalidate();
        }
    }
}
