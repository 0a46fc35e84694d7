/*
 * Fluent setters pass each value to one lazily built SelectionSpec and return this, so calls can
 * be chained; launch then starts the given launcher with no input.
 */
package com.selritra.color.ui.content

import androidx.activity.result.ActivityResultLauncher

object ImageSelector {
    /**
     * Built on first access, and NONE mode takes no lock.
     */
    private val selectionSpec: SelectionSpec by lazy(LazyThreadSafetyMode.NONE) {
        SelectionSpec.getCleanSpec()
    }


    /**
     * 选择图片的数量
     * @param maxSelectable Int
     */
    fun maxSelectable(maxSelectable: Int): ImageSelector {
        selectionSpec.maxSelectable(maxSelectable)
        return this
    }


    /**
     * 选择的媒体类型
     * @param mediaTypes Set<MimeType>
     */
    fun choose(mediaTypes: Set<@JvmWildcard MimeType>): ImageSelector {
        selectionSpec.choose(mediaTypes)
        return this
    }

    /**
     * The launcher's input type is Void?, so null is the only input it can pass.
     */
    fun launch(launcher: ActivityResultLauncher<Void?>) {
        launcher.launch(null)
    }
}
