package com.selritra.color

import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import com.lannovo.girldiary.R
import com.selritra.color.app.App
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.account.LoginActivity
import com.selritra.color.ui.activity.account.RegisterAccountActivity
import com.tellario.android.account.AccountManager
import com.tellario.android.model.common.Dictionary
import com.selritra.color.network.Http
import android.fast.http.api.Data
import android.fast.http.await
import android.fast.http.requestApi
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test support for the job tests: the server stand-in, the app's components, and a user logged in through the app's screens. */
object SignedIn {

    /** One server stand-in per test JVM (the app's Http reads the host once). */
    private val server: AppServer by lazy {
        AppServer().start().also {
            System.setProperty("color.host", it.baseUrl)
            System.setProperty("color.cdnhost", it.baseUrl)
        }
    }
    private var users = 0

    /** Points the app at the server stand-in and inits the app's components. */
    fun start(): AppServer {
        val server = server
        (RuntimeEnvironment.getApplication() as App).initComponents()
        return server
    }

    /** Idles the main looper while IO threads work, until [done] holds (fails after ~60 s of looper time). */
    fun until(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(150)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Runs [call] (a suspending call of the app's) off the main thread, idling the looper until it returns. */
    fun <T> await(what: String, call: suspend () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching { kotlinx.coroutines.runBlocking { call() } } }.start()
        until(what) { result != null }
        return result!!.getOrThrow()
    }

    /** A diary of the logged-in user, saved on the server through the app's Http client (as the editor's publish does). */
    fun diary(title: String): String = await("the diary") {
        Http.requestApi {
            params {
                put("cmd", "Secret.addDiary"); put("ownerUserId", AccountManager.getUserId()); put("type", "new_handaccount")
                put("title", title); put("showDate", "20261215"); put("supportMultiple", "Y")
                put("content", """{"totalHeight":100,"datas":[{"type":"text","text":"$title"}]}""")
            }
        }.await<Data<Dictionary>>().res!!.getString("diaryId")!!
    }

    /** Registers [phone] on RegisterAccountActivity with the code the server issued, then logs in on LoginActivity. */
    fun login(server: AppServer, phone: String = "1380000000${++users}", password: String = "secret1") {
        val register = Robolectric.buildActivity(RegisterAccountActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.input_username).setText(phone)
        register.findViewById<android.view.View>(R.id.action_get_sms).performClick()
        until("the SMS code") { server.issuedCode("+86-$phone") != null }
        register.findViewById<EditText>(R.id.input_sms_code).setText(server.issuedCode("+86-$phone"))
        register.findViewById<EditText>(R.id.input_password).setText(password)
        register.findViewById<CheckBox>(R.id.check_box).isChecked = true
        register.findViewById<android.view.View>(R.id.action_next).performClick()
        until("the registration") { register.isFinishing }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.input_username).setText(phone)
        login.findViewById<EditText>(R.id.input_password).setText(password)
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        login.findViewById<android.view.View>(R.id.action_login).performClick()
        until("the login") { AccountManager.isLogin() }
    }
}
