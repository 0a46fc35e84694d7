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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test support for the job tests: the server stand-in, the app's components, and a user logged in through the app's screens. */
object SignedIn {

    /** Starts the server stand-in, points the app at it and inits the app's components. */
    fun start(): AppServer {
        val server = AppServer().start()
        System.setProperty("color.host", server.baseUrl)
        System.setProperty("color.cdnhost", server.baseUrl)
        (RuntimeEnvironment.getApplication() as App).initComponents()
        return server
    }

    /** Idles the main looper while IO threads work, until [done] holds (fails after ~20 s). */
    fun until(what: String, done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Registers [phone] on RegisterAccountActivity with the code the server issued, then logs in on LoginActivity. */
    fun login(server: AppServer, phone: String = "13800000001", password: String = "secret1") {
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
