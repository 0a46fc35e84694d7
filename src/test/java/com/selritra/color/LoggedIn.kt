package com.selritra.color

import android.fast.http.api
import android.fast.http.api.Data
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.gson.JsonElement
import com.lannovo.girldiary.R
import com.selritra.color.app.App
import com.selritra.color.network.Http
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.account.LoginActivity
import com.tellario.android.account.AccountManager
import com.tellario.android.utils.MD5Utils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** For job tests: the server stand-in, the app's components, and a user registered and logged in through LoginActivity. */
object LoggedIn {

    /** One server for the JVM (a test class): Http reads its host once. */
    val server: AppServer by lazy {
        AppServer().start().also {
            System.setProperty("color.host", it.baseUrl)
            System.setProperty("color.cdnhost", it.baseUrl)
        }
    }

    fun start(phone: String = "13800000001", password: String = "secret1"): AppServer {
        val server = server // before anything touches Http
        (RuntimeEnvironment.getApplication() as App).initComponents()
        // registration, with the fields RegisterAccountActivity sends
        post("cmd" to "Secret.getSMSVerifyCodeV2", "phone" to "+86-$phone", "type" to "color")
        server.issuedCode("+86-$phone")?.let { code -> // none once registered by an earlier test of the class
            post("cmd" to "Secret.registerV2", "userCode" to "+86-$phone", "password" to MD5Utils.md5Hex(password), "vcode" to code, "type" to "PHONE")
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.input_username).setText(phone)
        login.findViewById<EditText>(R.id.input_password).setText(password)
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        login.findViewById<View>(R.id.action_login).performClick()
        idleUntil { AccountManager.isLogin() }
        return server
    }

    /** Posts a cmd through the app's Http client and waits for the answer. */
    fun post(vararg fields: Pair<String, String>) {
        var done = false
        Http.api<Data<JsonElement>> {
            params { fields.forEach { (k, v) -> put(k, v) } }
            onComplete { done = true }
        }
        idleUntil { done }
    }

    /** Runs the main looper until cond holds (requests finish on IO threads, answers come on the main thread). */
    fun idleUntil(cond: () -> Boolean) {
        repeat(300) {
            if (cond()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        if (!cond()) throw AssertionError("timed out")
    }
}
