/*
 * Context, Activity and Fragment extensions for checking and requesting runtime permissions,
 * opening asset or raw resource file descriptors, running an action behind sign-in and launching
 * activities with optional extras. Descriptor lookups print any exception and return null instead
 * of throwing. Each sign-in variant runs the action only when already logged in or after a
 * successful login.
 */
package com.tellario.android.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.tellario.android.account.AccountCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.model.account.Account

/**
 * 检查权限
 */
@SuppressLint("WrongConstant")
fun Context.checkPermissions(vararg perms: String): Boolean {
    // Stops at the first ungranted permission; with no permissions passed it returns true.
    perms.forEach { perm ->
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            //权限未被授予
            return false
        }
    }
    return true
}

/**
 * 检查权限
 */
@SuppressLint("NewApi")
fun Activity.requestPermissionsOfNeeds(requestCode: Int, vararg perms: String): Boolean {
    // Only the permissions not yet granted are requested. A true result means a request carrying
    // requestCode was issued, while false means everything was already held.
    val needAuthPerm: ArrayList<String> = arrayListOf<String>()
    perms.forEach { perm ->
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            //权限未被授予
            needAuthPerm.add(perm)
        }
    }
    return if (needAuthPerm.isNotEmpty()) {
        //申请权限
        requestPermissions(needAuthPerm.toTypedArray(), requestCode)
        true
    } else
        false

}

/**
 * 获取assets文件描述器
 */
fun Context.openAssetsFd(path: String?): AssetFileDescriptor? {
    return try {
        // A null path becomes an empty string, and a leading slash is removed, so "/sounds/a.mp3"
        // opens "sounds/a.mp3".
        var assetsPath: String = path ?: ""
        if (assetsPath.startsWith(prefix = "/"))
        //assets文件路径不需要以"/"起始
            assetsPath = assetsPath.substring(1)
        // Any failure here, such as a missing asset, is printed and turned into a null result.
        this.assets.openFd(assetsPath)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.openRawResourceFd(resId: Int): AssetFileDescriptor? {
    return try {
        this.resources.openRawResourceFd(resId)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Fragment.runActionWithSignedIn(action: () -> Unit) {
    if (AccountManager.isLogin()) {
        action.invoke()
    } else {
        // requireContext() throws if the fragment is not attached, so this branch needs an
        // attached fragment.
        AccountManager.login(requireContext(), object : AccountCallback() {

            override fun onSuccess(account: Account) {
                action.invoke()
            }

            // On a failed or cancelled login the action is silently dropped.
            override fun onFailure() {}

        })
    }
}

fun Context.runActionWithSignedIn(action: () -> Unit) {
    if (AccountManager.isLogin()) {
        action.invoke()
    } else {
        AccountManager.login(this, object : AccountCallback() {

            override fun onSuccess(account: Account) {
                action.invoke()
            }

            override fun onFailure() {}

        })
    }
}

inline fun <reified T : Activity> Context.startActivity(activity: Class<T>, args: Bundle? = null) {
    val intent = Intent(this, activity)
    intent.let {
        if (args != null) {
            it.putExtras(args)
        }
        if (this !is Activity) {
            //如果这个context不是activity，那么应该给intent添加FLAG_ACTIVITY_NEW_TASK标记
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    startActivity(intent)
}

inline fun <reified T : Activity> Fragment.startActivity(activityClass: Class<T>, args: Bundle? = null) {
    // A fragment without an activity returns without starting anything. The host Activity is used
    // as the context, so no new-task flag is added.
    val context = activity ?: return
    val intent = Intent(context, activityClass)
    intent.let {
        if (args != null) {
            it.putExtras(args)
        }
    }
    context.startActivity(intent)
}
