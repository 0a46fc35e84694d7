/*
 * Default reactions to account events. Logout reopens the database for user 0. Success unlocks the
 * gesture lock, opens the user's database, starts the alarm-init service in this package, and
 * triggers tag caching and binding checks. Failure does nothing.
 */
package com.tellario.android.account

import android.content.Intent
import android.os.Build
import com.tellario.android.model.account.Account
import com.selritra.color.app.Apps
import com.selritra.color.db.DbComponent
import com.selritra.color.service.CacheDataService
import com.selritra.color.ui.activity.gesturelock.GestureLocker

class DefaultAccountCallback : AccountCallback() {
    override fun onLogout() {
        DbComponent.initDbManager(0)
    }

    override fun onSuccess(account: Account) {
        GestureLocker.accessGestureUnlock()
        DbComponent.initDbManager(account.userId)
        // From Android 8.0, background apps cannot start plain services, so the foreground variant
        // is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Apps.context.startForegroundService(Intent("com.lannovo.girldiary.ALARM_INIT").setPackage(Apps.context.packageName))
        } else {
            Apps.context.startService(Intent("com.lannovo.girldiary.ALARM_INIT").setPackage(Apps.context.packageName))
        }

        CacheDataService.execute(Apps.context, "recommend_tags")
        AccountBinders.checkAccountBinding(Apps.context)
    }

    override fun onFailure() {}
}
