/*
 * Lays out a RecyclerView whose adapter gives four equal-height items two header ids, so
 * StickyRecyclerHeadersDecoration reserves header space above the first item of each id.
 * RecyclerHeadersTouchListener, built on the same decoration, maps a tap in that space back to an
 * adapter position. The test sizes and lays out the list, checks the item offsets, draws once,
 * then sends a down/up pair inside the second header band.
 */
package com.tellario.android.ui.widget.stickyrecycler;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellario.android.ui.widget.book.RecyclerHeadersTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The diary selector groups diaries under one header per day; a tap on a header selects its day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyRecyclerHeadersTest {

    /**
     * Pixel heights of every item view and every header view; each expected top below is a sum of
     * these.
     */
    private static final int ITEM = 100, HEADER = 40;
    /**
     * Header id per adapter position; neighbouring equal ids share one header, so positions 0 and
     * 2 open the two groups.
     */
    private static final long[] DAYS = {20250101L, 20250101L, 20250102L, 20250102L};

    static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * Builds a bare View with full width and the given height; the anonymous subclass is
         * needed because RecyclerView.ViewHolder is abstract.
         */
        private RecyclerView.ViewHolder holder(Context context, int height) {
            View view = new View(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return holder(parent.getContext(), ITEM);
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return DAYS.length; }
        @Override public long getHeaderId(int position) { return DAYS[position]; }
        @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return holder(parent.getContext(), HEADER);
        }
        @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) { }
    }

    @Test
    public void eachDayGetsOneHeaderAndItsTapIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Adapter adapter = new Adapter();
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
        List<Integer> clicked = new ArrayList<>();
        RecyclerHeadersTouchListener touchListener = new RecyclerHeadersTouchListener(recyclerView, decoration);
        touchListener.setOnHeaderClickListener((header, position, headerId) -> clicked.add(position));
        recyclerView.addOnItemTouchListener(touchListener);

        // Exact specs fix the size at 300x1000, which holds all four items plus two headers (480
        // px), so every child is laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 1000);

        // Space for a header only above the first diary of each day.
        assertEquals(HEADER, recyclerView.getChildAt(0).getTop());
        assertEquals(HEADER + ITEM, recyclerView.getChildAt(1).getTop());
        // Position 2 sits below the first header (40), two items (200) and its own header (40):
        // 280.
        assertEquals(HEADER + 2 * ITEM + HEADER, recyclerView.getChildAt(2).getTop());
        assertEquals(2 * HEADER + 3 * ITEM, recyclerView.getChildAt(3).getTop());

        // Drawing onto a bitmap canvas runs the decoration's draw pass before any touch is
        // dispatched.
        recyclerView.draw(new Canvas(Bitmap.createBitmap(300, 1000, Bitmap.Config.ARGB_8888)));
        // A tap on the second day's header (just above its first diary).
        tap(recyclerView, 150, HEADER + 2 * ITEM + HEADER / 2f);
        // The tap at y = 260 falls in the 240 to 280 band above position 2, and the listener
        // reports that first position of the group.
        assertEquals(List.of(2), clicked);
    }

    /**
     * Down and up land at the same point 50 ms apart with no move in between, so the touch
     * listener sees a tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
