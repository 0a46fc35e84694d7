/*
 * Turns single taps on the sticky headers into header clicks. onInterceptTouchEvent feeds each
 * event to a GestureDetector only while a listener is set. On a single tap up, the detector asks
 * the decoration which header lies under the point and, if there is one, reports it with its view,
 * position and header id.
 */
package com.tellario.android.ui.widget.book;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tellario.android.ui.widget.stickyrecycler.StickyRecyclerHeadersDecoration;

/**
 * Reports taps on the headers that a StickyRecyclerHeadersDecoration draws over a RecyclerView.
 */
public class RecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final RecyclerView mRecyclerView;
    private final StickyRecyclerHeadersDecoration mDecoration;
    private final GestureDetector mTapDetector;
    private OnHeaderClickListener mOnHeaderClickListener;

    public RecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        mRecyclerView = recyclerView;
        mDecoration = decoration;
        mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are truncated to whole pixels. -1 means no header is drawn there,
                // and returning false leaves the touch with the items.
                int position = mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == -1 || mOnHeaderClickListener == null) {
                    return false;
                }
                // The header view comes from the decoration for that position, not from the
                // RecyclerView's children.
                View header = mDecoration.getHeaderView(mRecyclerView, position);
                mOnHeaderClickListener.onHeaderClick(header, position, mDecoration.getHeaderId(position));
                // Gives the same click sound as an ordinary view click.
                mRecyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // While no listener is set the detector is never fed, so touches go straight to the items.
        if (mOnHeaderClickListener == null) {
            return false;
        }
        // A tap on a header is taken here, so the item under it gets no click.
        return mTapDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
