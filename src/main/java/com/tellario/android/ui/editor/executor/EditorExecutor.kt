/*
 * Base for editor executors: each receives an ExecutorFinder and a typed callback through submit,
 * and records destruction so subclasses can ignore results arriving after onDestroy.
 */
package com.tellario.android.ui.editor.executor

abstract class EditorExecutor<in CALLBACK> constructor(val finder: ExecutorFinder) {

    @Throws(IllegalStateException::class)
    fun checkDestroyed() {
        if (hasDestroy()) {
            throw IllegalStateException("${this.javaClass.simpleName} is Destroyed!");
        }
    }

    abstract fun submit(callback: CALLBACK);

    private var mHasDestroy: Boolean = false;

    fun hasDestroy(): Boolean {
        return mHasDestroy;
    }

    open fun onDestroy() {
        mHasDestroy = true;
    }

    open fun onResume() {

    }

    open fun onPause() {

    }
}
