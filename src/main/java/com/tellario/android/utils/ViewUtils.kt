package com.tellario.android.utils

import android.view.View
import android.view.ViewTreeObserver

object ViewUtils {

    /**
     * Runs the action once, at the view's next global layout.
     */
    fun addOnGlobalLayoutListener(view: View, action: () -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        })
    }
}
