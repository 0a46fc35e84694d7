/*
 * Checks that the DIARY_SYNC action within the app's package resolves to DiarySyncService. On
 * create, that service goes to the foreground with the asserted id on sync_channel. Both its
 * notification text and the channel name come from the app's string resources.
 */
package com.selritra.color.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.lannovo.girldiary.R
import com.selritra.color.app.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiarySyncNotificationTest {

    @Test fun syncRunsUnderItsOwnForegroundNotification() {
        val app = RuntimeEnvironment.getApplication()
        (app as App).initComponents()
        // setPackage limits resolution to the app itself, so the check is against this app's
        // declared service.
        val start = Intent("com.lannovo.girldiary.DIARY_SYNC").setPackage(app.packageName)
        assertEquals(DiarySyncService::class.java.name, app.packageManager.resolveService(start, 0)!!.serviceInfo.name)
        val service = shadowOf(Robolectric.buildService(DiarySyncService::class.java, start).create().get())
        assertEquals(136, service.lastForegroundNotificationId)
        val notification = service.lastForegroundNotification
        assertEquals("sync_channel", notification.channelId)
        assertEquals(app.getString(R.string.sync_diary_notification), shadowOf(notification).contentText)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(app.getString(R.string.sync_channel), nm.getNotificationChannel("sync_channel").name)
    }
}
