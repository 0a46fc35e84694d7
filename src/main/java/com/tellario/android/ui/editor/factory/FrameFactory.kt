package com.tellario.android.ui.editor.factory

import android.content.Context
import com.tellario.android.ui.editor.frame.ElementTransformFrame

/**
 * Creates the frame that moves, scales and rotates the selected element.
 */
object FrameFactory {

    @JvmStatic
    fun createFrame(context: Context) = ElementTransformFrame(context)
}
