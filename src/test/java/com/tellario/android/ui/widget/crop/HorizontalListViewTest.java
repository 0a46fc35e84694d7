/*
 * Checks that a tap on the crop screen's HorizontalListView reports the position of the item under
 * the finger, before and after setScrollXPosition, and that the scroll place survives the tap.
 * row() builds a fixed layout and tap() sends a down/up pair, then runs the main looper so that
 * queued work (the click among it) is done.
 */
package com.tellario.android.ui.widget.crop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The crop screen's row of shapes: a tap picks the shape under it, and the row keeps its scroll place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HorizontalListViewTest {

    /**
     * Eight 100 x 80 items, 10 px apart, with 5 px outer padding, in a 300 px row; 300 px is
     * narrower than the eight items, so the row can scroll.
     */
    private static HorizontalListView row(Context context) {
        HorizontalListView row = new HorizontalListView(context);
        row.setItemGap(10);
        row.setOuterPadding(5);
        row.setAdapter(new ArrayAdapter<String>(context, 0, new String[]{"a", "b", "c", "d", "e", "f", "g", "h"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view and gives each item a fixed 100 x 80 size.
                View view = convertView != null ? convertView : new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
                return view;
            }
        });
        // An exact measure and layout, so item places follow only the gap, padding and item size.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 300, 80);
        return row;
    }

    @Test
    public void tapPicksTheShapeUnderIt() {
        HorizontalListView row = row(RuntimeEnvironment.getApplication());
        List<Integer> clicked = new ArrayList<>();
        row.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        // Items start at 5 and are 100 wide, 10 apart: x = 130 is on the second one.
        tap(row, 130, 40);
        row.setScrollXPosition(3);
        // After scrolling to the fourth item, the same place is on the fifth.
        tap(row, 130, 40);
        assertEquals(List.of(1, 4), clicked);
        // The tap after scrolling leaves the scroll position at 3.
        assertEquals(3, row.getScrollXPosition());
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0));
        // The row's click is checked after this idle, so the posted work has to run here first.
        ShadowLooper.idleMainLooper();
    }
}
