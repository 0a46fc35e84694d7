/*
 * Forwards a permission check to the Context checkPermissions extension, spreading the names
 * unchanged.
 */
package com.tellario.android.component

import android.content.Context

import com.tellario.android.extension.checkPermissions

object PermissionComponent {
    fun checkPermissions(context: Context, vararg perms: String): Boolean {
        return context.checkPermissions(*perms)
    }
}
