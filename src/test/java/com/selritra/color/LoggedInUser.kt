package com.selritra.color

import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lannovo.girldiary.R
import com.selritra.color.app.App
import com.selritra.color.network.Http
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.account.LoginActivity
import com.tellario.android.account.AccountManager
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.DiaryResList
import com.tellario.android.model.diary.EditDiaryResult
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.utils.MD5Utils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What the job tests share: the server stand-in with the app's hosts pointed at it, a user registered
 * there and logged in through LoginActivity, and waiting on the main looper while the app's calls finish.
 */
object LoggedInUser {

    /** One server for the whole test class: Http reads the host once per JVM, and the tests of a class share it. */
    val server: AppServer by lazy {
        AppServer().start().also {
            System.setProperty("color.host", it.baseUrl)
            System.setProperty("color.cdnhost", it.baseUrl)
        }
    }

    private var users = 0

    /** Runs the main looper until [done] holds (the app's HTTP calls and worker threads answer there). */
    fun idleUntil(what: String, done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        if (!done()) throw AssertionError("timed out waiting for $what")
    }

    /** One API call through the app's client, waited for; returns the envelope or throws its error. */
    fun <T> call(type: java.lang.reflect.Type, vararg params: Pair<String, Any?>): T {
        var result: Any? = null
        var failure: Throwable? = null
        Http.api<android.fast.http.api.Resp<*, *>>(type) {
            params { params.forEach { (k, v) -> put(k, v) } }
            onSuccess { result = it }
            onError { failure = it }
        }
        idleUntil(params.first().second.toString()) { result != null || failure != null }
        failure?.let { throw it }
        @Suppress("UNCHECKED_CAST") return result as T
    }

    /** Points the app at the server stand-in and inits the app's components, as the privacy prompt's "agree" does. */
    fun start(): AppServer {
        val server = server
        (RuntimeEnvironment.getApplication() as App).initComponents()
        return server
    }

    /** Runs [call] (a suspending call of the app's) off the main thread, idling the looper until it returns. */
    fun <T> await(what: String, call: suspend () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching { kotlinx.coroutines.runBlocking { call() } } }.start()
        idleUntil(what) { result != null }
        return result!!.getOrThrow()
    }

    /** Registers a new phone number on the server with the code it issued, then logs in on LoginActivity as a user does. */
    fun logIn(password: String = "secret1") {
        val phone = "138%08d".format(++users)
        val server = start()
        val account = "+86-$phone"
        val bool = object : com.google.gson.reflect.TypeToken<Data<Boolean>>() {}.type
        call<Any>(bool, "cmd" to "Secret.getSMSVerifyCodeV2", "phone" to account, "type" to "color")
        call<Any>(bool, "cmd" to "Secret.registerV2", "userCode" to account, "password" to MD5Utils.md5Hex(password),
            "vcode" to server.issuedCode(account), "type" to "PHONE")
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)).setup().get()
        login.findViewById<EditText>(R.id.input_username).setText(phone)
        login.findViewById<EditText>(R.id.input_password).setText(password)
        login.findViewById<CheckBox>(R.id.check_box).isChecked = true
        login.findViewById<View>(R.id.action_login).performClick()
        idleUntil("login") { AccountManager.isLogin() && AccountManager.phone == account }
    }

    /** Adds a diary with one text on the server, as another device of the user would; returns its id. */
    fun addDiary(showDate: String, text: String, type: String = "text"): String {
        val content = JsonFormat.toJson(Diary(totalHeight = 1f, datas = arrayListOf(DiaryItem(type = type, text = text, color = "#333333",
            width = 0.5f, height = 0.1f, xRate = 0.5f, yRate = 0.2f, scale = 1f))))
        return call<Data<EditDiaryResult>>(object : com.google.gson.reflect.TypeToken<Data<EditDiaryResult>>() {}.type,
            "cmd" to "Secret.addDiary", "ownerUserId" to AccountManager.userId, "type" to "new_handaccount", "auth" to "P",
            "title" to text, "showDate" to showDate, "content" to content, "supportMultiple" to "Y").res!!.diaryId!!
    }

    /** The user's diaries of a month as the server lists them (the calendar's call). */
    fun serverMonth(startDate: String, endDate: String): List<DiaryResponse> =
        call<Data<DiaryResList<DiaryResponse>>>(
            object : com.google.gson.reflect.TypeToken<Data<DiaryResList<DiaryResponse>>>() {}.type,
            "cmd" to "Secret.getDiaryListWithCountByOwnerV2", "userId" to AccountManager.userId,
            "startDate" to startDate, "endDate" to endDate).res?.datas.orEmpty()

    /** The shown TextView under [v] reading [text], if any. */
    fun shown(v: View, text: String): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }
}
