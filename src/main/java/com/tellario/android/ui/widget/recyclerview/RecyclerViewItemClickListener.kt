/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks. Every intercepted event
 * goes to a GestureDetector, which finds the child view under the touch and its adapter position.
 * Subclasses must implement onItemClick, while onItemLongClick is optional.
 */
package com.tellario.android.ui.widget.recyclerview

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Dispatches item taps and long presses of a RecyclerView through a GestureDetector.
 */
abstract class RecyclerViewItemClickListener(
        val context: Context,
        val recyclerView: RecyclerView
) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap that lands on no child returns false, so the event is left to the
            // RecyclerView. The position can be NO_POSITION for a child that is no longer bound to
            // the adapter.
            recyclerView.findChildViewUnder(e.x, e.y)?.let {
                onItemClick(it, recyclerView.getChildAdapterPosition(it))
                return true
            }
            return false
        }

        override fun onLongPress(event: MotionEvent) {
            recyclerView.findChildViewUnder(event.x, event.y)?.let {
                onItemLongClick(it, recyclerView.getChildAdapterPosition(it))
            }
        }
    })

    abstract fun onItemClick(view: View, position: Int)

    protected open fun onItemLongClick(view: View, position: Int) {
    }

    /**
     * The event is intercepted only when the detector reports it handled, such as a tap that lands
     * on a child.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
