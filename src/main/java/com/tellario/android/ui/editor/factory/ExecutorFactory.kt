/*
 * Builds the draft, local-save and publish executors, each a new object over the finder passed in,
 * exposed through @JvmStatic so Java callers reach them as static methods.
 */
package com.tellario.android.ui.editor.factory

import com.tellario.android.ui.editor.executor.DraftExecutor
import com.tellario.android.ui.editor.executor.ExecutorFinder
import com.tellario.android.ui.editor.executor.LocalExecutor
import com.tellario.android.ui.editor.executor.PublishExecutor

/**
 * Creates the editor's executors, each finding its data through the given finder.
 */
object ExecutorFactory {

    @JvmStatic
    fun createDraftExecutor(finder: ExecutorFinder) = DraftExecutor(finder)

    @JvmStatic
    fun createLocalExecutor(finder: ExecutorFinder) = LocalExecutor(finder)

    @JvmStatic
    fun createPublishExecutor(finder: ExecutorFinder) = PublishExecutor(finder)
}
