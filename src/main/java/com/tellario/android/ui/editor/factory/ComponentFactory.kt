package com.tellario.android.ui.editor.factory

import android.content.Context
import com.tellario.android.ui.editor.component.RenderComponent
import com.tellario.android.ui.editor.component.ToolboxComponent

/**
 * Creates the editor's components.
 */
object ComponentFactory {

    /**
     * The page the diary is drawn on; datumSize is the page width in pixels that the elements'
     * relative sizes refer to.
     */
    @JvmStatic
    fun createRender(context: Context, datumSize: Float) = RenderComponent(context, datumSize)

    @JvmStatic
    fun createToolbox(context: Context) = ToolboxComponent(context)
}
