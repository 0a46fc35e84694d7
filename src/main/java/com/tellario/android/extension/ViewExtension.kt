/*
 * Visibility helpers, plus a press effect that halves the view's alpha and shrinks it to 95% while
 * touched, restoring both on release or cancel.
 */
package com.tellario.android.extension

import android.view.MotionEvent
import android.view.View

fun View.visible() {
    visibility =
        View.VISIBLE
}

fun View.invisible() {
    visibility =
        View.INVISIBLE
}

fun View.gone() {
    visibility =
        View.GONE
}

fun View.applyClickEffect() {
    // The resting alpha is the one the view has when this is called.
    val clickableAlpha: Float = alpha
    setOnTouchListener(View.OnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.alpha = clickableAlpha * 0.5f
                view.scaleX = 0.95f
                view.scaleY = 0.95f
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                view.alpha = clickableAlpha
                view.scaleX = 1.0f
                view.scaleY = 1.0f
            }
        }
        // Returning false leaves the touch unconsumed, so the click listener still fires.
        false
    })
}

fun View.removeClickEffect() {
    // This removes any touch listener, not only the one applyClickEffect set.
    setOnTouchListener(null)
}

fun View.setOnClickListenerWithEffect(listener: View.OnClickListener?) {
    setOnClickListener(listener)
    if (listener != null) {
        applyClickEffect()
    } else {
        removeClickEffect()
    }
}
