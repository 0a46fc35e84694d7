package com.selritra.color.ui.activity.account

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityLoginBinding
import com.lannovo.girldiary.databinding.FragmentRegisterAccountBinding
import com.selritra.color.app.App
import com.selritra.color.db.DraftBoxConnector
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.setting.SettingsActivity
import com.tellario.android.account.AccountManager
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.ui.dialog.MessageDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val server = AppServer()

    @Before fun start() {
        server.start()
        System.setProperty("color.host", server.baseUrl)
        System.setProperty("color.cdnhost", server.baseUrl)
        (RuntimeEnvironment.getApplication() as App).initComponents()
    }

    @After fun stop() = server.stop()

    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun registerWithSmsCodeThenLogInAndLogOutFromSettings() {
        val register = Robolectric.buildActivity(RegisterAccountActivity::class.java).setup().get()
        val reg = FragmentRegisterAccountBinding.bind(register.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        reg.inputUsername.setText("13800138000")
        reg.actionGetSms.performClick()
        waitFor("the SMS code") { server.issuedCode("+86-13800138000") != null }
        reg.inputSmsCode.setText(server.issuedCode("+86-13800138000"))
        reg.inputPassword.setText("secret1")
        reg.checkBox.isChecked = true
        reg.actionNext.performClick()
        waitFor("registration") { register.isFinishing }

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val b = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        b.checkBox.isChecked = true
        b.inputUsername.setText("13800138000")
        b.inputPassword.setText("wrong12")
        ShadowToast.reset()
        b.actionLogin.performClick()
        waitFor("the error toast") { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast())
        assertFalse(AccountManager.isLogin())
        assertFalse(login.isFinishing)

        b.inputPassword.setText("secret1")
        b.actionLogin.performClick()
        waitFor("the login") { login.isFinishing }
        assertTrue(AccountManager.isLogin())
        val userId = AccountManager.getUserId()
        assertEquals("+86-13800138000", AccountManager.getPhone())
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("diary_$userId.db").exists())
        DraftBoxConnector.addOrUpdateDraft(DiaryResponse(showDate = "20261215", contentJson = Diary()))
        assertEquals(1, DraftBoxConnector.findAll(true)!!.size)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_logout).performClick()
        (ShadowDialog.getLatestDialog() as MessageDialog).action2.performClick()
        assertFalse(AccountManager.isLogin())
        assertEquals(0, AccountManager.getUserId())
        // back on user 0's database, which doesn't hold the user's draft
        assertEquals(0, DraftBoxConnector.findAll(true)!!.size)
    }
}
