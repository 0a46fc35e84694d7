/*
 * Checks AlarmInitService against an AppServer started with each test instance. A helper posts
 * multipart forms straight to /s/api with the JDK HttpClient, apart from the app's client, to
 * register and log in a user and to set or read that user's alarms. Each test then hands the
 * account to AccountManager and runs the service through Robolectric. It polls, advancing the main
 * looper and sleeping, until the local alarm table or the server's list shows the synced alarm.
 */
package com.selritra.color.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selritra.color.app.App
import com.selritra.color.db.AlarmsConnector
import com.selritra.color.server.AppServer
import com.tellario.android.account.AccountManager
import com.tellario.android.model.account.Account
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.utils.Gsons
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AlarmInitServiceTest {

    /**
     * Started in the field initializer, so the host properties are set before initComponents or
     * any test body runs; tearDown stops the server.
     */
    private val server = AppServer().start().also {
        System.setProperty("color.host", it.baseUrl)
        System.setProperty("color.cdnhost", it.baseUrl)
    }
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() = server.stop()

    private fun post(vararg fields: Pair<String, Any>): JsonObject {
        val b = "----b"
        // Builds the multipart body by hand: one part per field with its name in
        // Content-Disposition and its value as text, closed by the boundary followed by two
        // dashes.
        val body = fields.joinToString("") { (k, v) -> "--$b\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n" } + "--$b--\r\n"
        val req = HttpRequest.newBuilder(URI("${server.baseUrl}/s/api")).header("Content-Type", "multipart/form-data; boundary=$b")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build()
        // Sends synchronously and parses the whole reply as one JSON object.
        return JsonParser.parseString(HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    private fun register(): JsonObject {
        (app as App).initComponents()
        val phone = "+86-13800000009"
        post("cmd" to "Secret.getSMSVerifyCodeV2", "phone" to phone, "type" to "color")
        post("cmd" to "Secret.registerV2", "userCode" to phone, "password" to "aaaa", "vcode" to server.issuedCode(phone)!!, "type" to "PHONE")
        // The login reply's res holds SPSSID and userId, which later posts send. The same object
        // is parsed into the Account given to AccountManager.
        return post("cmd" to "Secret.loginV2", "userCode" to phone, "password" to "aaaa")["res"].asJsonObject
    }

    @Test fun loginSyncsTheServersAlarmsUnderTheForegroundNotification() {
        val res = register()
        // Alarm times are in seconds here, so adding 3600 puts the alarm an hour ahead.
        val future = System.currentTimeMillis() / 1000 + 3600
        post("cmd" to "DiaryAlarm.sync", "SPSSID" to res["SPSSID"].asString, "ownerUserId" to res["userId"].asInt,
            "alarmList" to """[{"alarmId":"0","alarmTime":$future,"title":"Pill","status":"N"}]""")

        AccountManager.notifyAccountUpdate(Gsons.parse(res.toString(), Account::class.java))
        // Updating the account starts a service with the ALARM_INIT action. The test takes that
        // intent from the started services and runs it itself.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "com.lannovo.girldiary.ALARM_INIT" }
        val controller = Robolectric.buildService(AlarmInitService::class.java, start).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals(153, service.lastForegroundNotificationId)
        assertEquals("sync_channel", service.lastForegroundNotification.channelId)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("sync_channel").importance)

        var alarms = AlarmsConnector().allAlarms
        // return@repeat ends only the current round, so once alarms are found the remaining rounds
        // just return at once.
        repeat(100) {
            if (alarms.isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(150)
            alarms = AlarmsConnector().allAlarms
        }
        assertEquals("Pill", alarms.single().title)
        assertEquals(future, alarms.single().alarmTime)
    }

    @Test fun localChangesGoUpWithTheSync() {
        val res = register()
        AccountManager.notifyAccountUpdate(Gsons.parse(res.toString(), Account::class.java))
        val future = System.currentTimeMillis() / 1000 + 3600
        // Saved as a local-source alarm only on the device; the test passes only once the
        // service's pass has put it on the server.
        AlarmsConnector().addAlarm(Alarm(alarmTime = future, mDataSource = Alarm.ALARM_DATA_SOURCE_LOCAL).apply { alarmId = "900"; title = "Walk" })
        Robolectric.buildService(AlarmInitService::class.java).create().startCommand(0, 1)
        fun onServer() = post("cmd" to "DiaryAlarm.getListByOwner", "SPSSID" to res["SPSSID"].asString, "ownerUserId" to res["userId"].asInt, "status" to "*")["res"].asJsonObject["datas"].asJsonArray.map { it.asJsonObject["title"].asString }
        repeat(100) {
            if (onServer().isNotEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(150)
        }
        assertEquals(listOf("Walk"), onServer())
    }
}
