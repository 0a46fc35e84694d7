/*
 * Builds a real MeetRecycleView under Robolectric and checks two things: where the divider
 * decoration adds space, and which row a tap reports. list() wires a LinearLayoutManager, a 4 px
 * HorizontalDividerItemDecoration and a fixed three-item adapter. It then forces one measure and
 * layout pass so the rows exist as children before the test reads their bounds or sends touches.
 */
package net.evtatec.meetrecycle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // library test: the app's own Application is not needed
public class MeetRecycleTest {

    /**
     * Robolectric's application context, used for every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A list of three 100 px rows, laid out 200 px wide, with a 4 px divider. */
    private MeetRecycleView list() {
        MeetRecycleView list = new MeetRecycleView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(4).color(0xff000000).build());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The test runs measure and layout by hand because nothing else lays the list out, and
        // without a pass getChildAt would find no children. 400 px of height holds all rows: 3 ×
        // 100 + 2 × 4 = 308.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 400);
        return list;
    }

    @Test
    public void dividersGoBetweenRowsAndATapReportsItsRow() {
        MeetRecycleView list = list();
        Rect bottom = new Rect();
        // The first row's decorated bounds are its 100 px plus the 4 px divider below it, so 104.
        // The last row (index 2) is expected to get no divider after it, so it stays at 100.
        list.getDecoratedBoundsWithMargins(list.getChildAt(0), bottom);
        assertEquals(104, bottom.height());
        list.getDecoratedBoundsWithMargins(list.getChildAt(2), bottom);
        assertEquals(100, bottom.height());

        List<Integer> clicked = new ArrayList<>();
        list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                clicked.add(position);
            }
        });
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. y = 150 falls in the second
        // row, because row 0 spans 0–104 with its divider and row 1 spans 104–204, so the listener
        // should report position 1.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 150, 0));
        assertEquals(List.of(1), clicked);
    }
}
