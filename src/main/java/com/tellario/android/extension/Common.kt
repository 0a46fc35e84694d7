/*
 * Shared helpers for converting numbers to pixels through the app display metrics, computing
 * progress ratios, parsing strings leniently, gating actions behind sign-in and copying lists. The
 * sign-in helper runs the action at once when logged in, or only after AccountManager reports a
 * successful login. A failed login drops the action.
 */
package com.tellario.android.extension

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue

import com.tellario.android.account.AccountCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.model.account.Account
import com.selritra.color.app.Apps

/**
 * Converts using the app-wide display metrics rather than a caller's context, so 8.dp on a
 * density-2 display gives 16f.
 */
inline fun Number.applyDimension(unit: Int): Float =
        TypedValue.applyDimension(unit, this.toFloat(), Apps.displayMetrics)

val Number.dp get() = applyDimension(TypedValue.COMPLEX_UNIT_DIP)

val Number.sp get() = applyDimension(TypedValue.COMPLEX_UNIT_SP)

/**
 * Integer math truncates: current 3, total 8, base 100 gives 300 / 8 = 37. A zero or negative
 * total returns 0 instead of dividing by zero.
 */
fun progress(current: Long, total: Long, base: Long = 100): Long {
    if (total <= 0L) {
        return 0L
    }
    return current * base / total
}

/**
 * Unparsable text such as "12a" yields 0, so a result of 0 cannot tell bad input from a real zero.
 */
fun String.safeInt(): Int {
    return try {
        this.toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        0
    }
}

fun String.safeFloat(): Float {
    return try {
        this.toFloat()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        0F
    }
}

fun Any.runActionWithSignedIn(context: Context, action: () -> Unit) {
    if (AccountManager.isLogin()) {
        action.invoke()
    } else {
        AccountManager.login(context, object : AccountCallback() {

            override fun onSuccess(account: Account) {
                action.invoke()
            }

            override fun onFailure() {}

        })
    }
}

inline fun <reified T : Activity> Any.startActivity(context: Context, activity: Class<T>, args: Bundle? = null) {
    context.startActivity(activity, args)
}

/**
 * Returns a new list, so later changes to the source list do not show up in the copy; the elements
 * themselves are shared.
 */
fun <E> List<E>.copy(): List<E> {
    return this.toMutableList()
}

fun <E> ArrayList<E>.copy(): ArrayList<E> {
    return ArrayList<E>(this)
}
