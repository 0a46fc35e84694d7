/*
 * Keeps a per-account gesture password and the state around the gesture lock screen. launch opens
 * GestureLockActivity and queues a callback, and the notify methods later drain that queue, so
 * each queued callback hears exactly one outcome. The password, the error count and the last
 * unlock time are stored in the account Pref store. hasNeedUnlock compares the current time
 * against the unlock time written by accessGestureUnlock or relieveGestureLockError.
 */
package com.selritra.color.ui.activity.gesturelock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.tellario.android.account.AccountManager
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.Pref
import java.util.Arrays
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * @Description: 手势锁管理类
 */

object GestureLocker {
    /**
     * 设置手势密码时
     */
    const val TYPE_SETTING = "type_setting"
    /**
     * 解锁手势时
     */
    const val TYPE_UNLOCK = "type_unlock"
    /**
     * 重设手势密码时
     */
    const val TYPE_RESET = "type_reset"
    /**
     * Callbacks waiting for the lock screen's result, in first-in, first-out order.
     */
    private val sCallbacks: Queue<LockerCallback>

    private const val GESTURE_LOCK_KEY = "key_gesture_pass"
    private const val GESTURE_LOCK_ERROR_KEY = "key_gesture_pass_err"
    private const val GESTURE_UNLOCK_TIME_KEY = "key_gesture_pass_unlock_time"
    private const val MAX_GESTURE_LOCK_ERROR_COUNT = 5

    /**
     * Arrays.binarySearch needs this array sorted in ascending order, so any added names must keep
     * that order.
     */
    private val UNLOCK_IGNORE_LIST = arrayOf("GestureLockActivity")
    /**
     * Only the password key includes a hash of the current user id, so each user keeps a separate
     * password; the error and unlock-time keys are the same for every user.
     */
    private val accountKey: String
        get() = GESTURE_LOCK_KEY + "_" + MD5Utils.md5Hex(AccountManager.getUserId().toString())

    init {
        sCallbacks = LinkedList()
    }

    fun launch(context: Context, type: String?, callback: LockerCallback?) {
        val intent = Intent(context, GestureLockActivity::class.java)
        intent.putExtra("extra_type", type)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        addCallback(callback)
    }

    private fun addCallback(callback: LockerCallback?): Boolean {
        // Null callbacks and callbacks already in the queue are not added.
        return callback != null && !sCallbacks.contains(callback) && sCallbacks.offer(callback)
    }

    @JvmStatic
    fun notifySkipUnlock() {
        // poll removes each callback before it runs, so the queue ends empty and a callback queued
        // during the loop is still notified.
        var callback: LockerCallback? = sCallbacks.poll()
        while (callback != null) {
            callback.onSkipUnlock()
            callback = sCallbacks.poll()
        }
    }

    @JvmStatic
    fun notifyForciblyExit() {
        var callback: LockerCallback? = sCallbacks.poll()
        while (callback != null) {
            callback.onForciblyExit()
            callback = sCallbacks.poll()
        }
    }

    @JvmStatic
    fun notifyLockSuccess() {
        var callback: LockerCallback? = sCallbacks.poll()
        while (callback != null) {
            callback.onLockSuccess()
            callback = sCallbacks.poll()
        }
    }

    fun hasNeedUnlock(): Boolean {
        if (hasGestureLock()) {
            // Unlocking is required again once 10 minutes have passed since the last unlock
            if (System.currentTimeMillis() - gestureLockUnlockTime > TimeUnit.MINUTES.toMillis(10)) {
                return true
            } else {
                accessGestureUnlock()
            }
        }
        return false
    }

    fun hasUnlockIgnoreList(clazz: Class<*>): Boolean {
        return Arrays.binarySearch(UNLOCK_IGNORE_LIST, clazz.simpleName) >= 0
    }

    fun hasGestureLock(): Boolean {
        return AccountManager.isLogin && !TextUtils.isEmpty(gesturePassword)
    }

    @JvmStatic
    var gesturePassword: String?
        get() = Pref.getAccount().getString(accountKey, null)
        set(password) {
            // Writes are skipped when no user is logged in, because the key depends on the user
            // id.
            if (!AccountManager.isLogin) {
                return
            }
            Pref.getAccount().put(accountKey, password)
        }

    @JvmStatic
    fun clearGesturePassword() {
        if (!AccountManager.isLogin) {
            return
        }
        Pref.getAccount().remove(accountKey)
    }

    @JvmStatic
    fun incrementGestureLockErrorCount(): Int {
        // Example: a stored count of 3 becomes 4, is saved, and 1 is returned. A stored count of 4
        // reaches 5, so 0 is returned and nothing is saved.
        val count = gestureLockErrorCount + 1
        if (count >= MAX_GESTURE_LOCK_ERROR_COUNT) {
            return 0
        }
        Pref.getAccount().put(GESTURE_LOCK_ERROR_KEY, count)
        return MAX_GESTURE_LOCK_ERROR_COUNT - count
    }

    val gestureLockErrorCount: Int
        get() = Pref.getAccount().getInt(GESTURE_LOCK_ERROR_KEY, 0)

    val gestureLockUnlockTime: Long
        get() = Pref.getAccount().getLong(GESTURE_UNLOCK_TIME_KEY, 0)

    @JvmStatic
    fun accessGestureUnlock() {
        Pref.getAccount().put(GESTURE_UNLOCK_TIME_KEY, System.currentTimeMillis())
    }

    @JvmStatic
    fun relieveGestureLockError() {
        // Clears the failure count and starts a new 10-minute unlock window.
        Pref.getAccount().remove(GESTURE_LOCK_ERROR_KEY)
        accessGestureUnlock()
    }
}
