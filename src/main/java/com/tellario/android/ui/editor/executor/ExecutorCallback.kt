/*
 * Receives executor progress: an optional start hook, then either the resulting diary or an error
 * status and message.
 */
package com.tellario.android.ui.editor.executor

import com.tellario.android.model.diary.DiaryResponse

abstract class ExecutorCallback {

    open fun onExecutorStart() {

    }

    abstract fun onExecutorSuccess(response: DiaryResponse?);

    abstract fun onExecutorError(status: Int, msg: String?) ;
}
