// Stand-in for the andrognito PatternLockView library, which only JCenter served: a 3 x 3 grid of
// dots that the user joins by dragging. Dots passed over between two joined dots are joined too.
// Listeners hear the start, each new dot, the finished pattern and a clear. setPattern shows a
// given pattern (used as a preview when input is off).
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    public static final int CORRECT = 0;
    public static final int WRONG = 2;

    /**
     * The grid is fixed at 3 here. The library reads the dot count from the dotCount attribute, so
     * a layout that sets another count still gets 3 × 3.
     */
    private static final int DOT_COUNT = 3;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private boolean inputEnabled = true;
    private boolean drawing;
    private int patternViewMode = CORRECT;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        // attrs is only passed to View. None of the library's styled attributes, such as dot
        // sizes, path width or state colours, are read in this stub.
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getDotCount() {
        return DOT_COUNT;
    }

    public int getPatternViewMode() {
        return patternViewMode;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setPattern(int patternViewMode, List<Dot> pattern) {
        clearSelection();
        for (Dot dot : pattern) {
            this.pattern.add(dot);
            selected[dot.getRow()][dot.getColumn()] = true;
        }
        this.patternViewMode = patternViewMode;
        invalidate();
    }

    public void clearPattern() {
        clearSelection();
        patternViewMode = CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private void clearSelection() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        drawing = false;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot whose hit circle (a third of a cell) holds the point, or null. */
    private Dot dotAt(float x, float y) {
        float hitRadius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= hitRadius) {
                    return Dot.of(row, column);
                }
            }
        }
        return null;
    }

    private void addDot(Dot dot) {
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int rowGap = dot.getRow() - last.getRow();
            int columnGap = dot.getColumn() - last.getColumn();
            if (rowGap % 2 == 0 && columnGap % 2 == 0) {
                Dot middle = Dot.of(last.getRow() + rowGap / 2, last.getColumn() + columnGap / 2);
                if (!selected[middle.getRow()][middle.getColumn()]) {
                    addSelected(middle);
                }
            }
        }
        addSelected(dot);
    }

    private void addSelected(Dot dot) {
        selected[dot.getRow()][dot.getColumn()] = true;
        pattern.add(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        Dot hit = dotAt(touchX, touchY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearSelection();
                patternViewMode = CORRECT;
                drawing = true;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                if (hit != null) {
                    addDot(hit);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing && hit != null && !selected[hit.getRow()][hit.getColumn()]) {
                    addDot(hit);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    if (!pattern.isEmpty()) {
                        List<Dot> complete = new ArrayList<>(pattern);
                        for (PatternLockViewListener listener : listeners) {
                            listener.onComplete(complete);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colours are fixed to white and red here, whereas the library takes the normal,
        // correct and wrong state colours from attributes.
        int stateColor = patternViewMode == WRONG ? Color.RED : Color.WHITE;
        float size = Math.min(cellWidth(), cellHeight());
        pathPaint.setColor(stateColor);
        pathPaint.setStrokeWidth(size / 20f);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                    centerX(to.getColumn()), centerY(to.getRow()), pathPaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, pathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean on = selected[row][column];
                dotPaint.setColor(on ? stateColor : Color.WHITE);
                canvas.drawCircle(centerX(column), centerY(row), size * (on ? 0.12f : 0.08f), dotPaint);
            }
        }
    }

    public static class Dot {
        private final int row;
        private final int column;

        private Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * This builds a new Dot with no range check. The library's Dot.of throws
         * IllegalArgumentException for a row or column outside the grid.
         */
        public static Dot of(int row, int column) {
            return new Dot(row, column);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Dot && ((Dot) o).row == row && ((Dot) o).column == column;
        }

        @Override
        public int hashCode() {
            return row * 31 + column;
        }
    }
}
