/*
 * Reports single taps on RecyclerView items by watching touch events and never consuming them. A
 * GestureDetector sees every event passed to onInterceptTouchEvent. On a single tap-up it finds
 * the child under the finger and passes that child's adapter position to onItemClick. Because
 * interception always returns false, scrolling and the items' own clicks keep working.
 */
package net.evtatec.meetrecycle;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on an item of the RecyclerView it is added to (addOnItemTouchListener) with the
 * item's adapter position. Touches still reach the items.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Created lazily on the first intercepted event, because the RecyclerView's context is not
     * available earlier.
     */
    private GestureDetector mGestureDetector;

    public abstract void onItemClick(RecyclerView recyclerView, View itemView, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull final RecyclerView rv, @NonNull MotionEvent e) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(@NonNull MotionEvent event) {
                    // A tap in the gaps between items finds no child and reports nothing.
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    if (child != null) {
                        int position = rv.getChildAdapterPosition(child);
                        // NO_POSITION is returned for a child whose adapter position is not yet
                        // known, for example while it is being removed, so no click is reported
                        // for it.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClick(rv, child, position);
                        }
                    }
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the event with the children, so this listener's onTouchEvent is
        // never used.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
