package com.tellario.android.utils

import android.util.Log

/**
 * The app's log: every message under one tag; errors may carry a throwable.
 */
object Logs {
    private const val TAG = "ColorDiary"

    fun d(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    fun i(msg: String?) {
        Log.i(TAG, msg ?: "")
    }

    fun e(msg: String?) {
        Log.e(TAG, msg ?: "")
    }

    fun e(t: Throwable?) {
        Log.e(TAG, t?.message ?: "", t)
    }

    fun e(msg: String?, t: Throwable?) {
        Log.e(TAG, msg ?: "", t)
    }

    fun e(tag: String?, msg: String?, t: Throwable?) {
        Log.e(if (tag.isNullOrEmpty()) TAG else tag, msg ?: "", t)
    }
}
