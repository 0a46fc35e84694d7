/*
 * Drives one phone number through registration, login, a refused phone change, logout and a
 * password reset, each through its real screen against a local AppServer. Every screen is built
 * with Robolectric and its layout is bound from the content view's first child. The test then
 * fills in the fields, clicks, and uses LoggedInUser.idleUntil to wait for the result, such as a
 * code the server has issued or the screen finishing. The steps share the server's state and the
 * signed-in account, so their order matters: login needs the registered password, and the last
 * login needs the password the reset sets.
 */
package com.selritra.color.ui.activity.account

import com.selritra.color.LoggedInUser
import android.view.View
import android.view.ViewGroup
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityLoginBinding
import com.lannovo.girldiary.databinding.FragmentFindAccountBinding
import com.lannovo.girldiary.databinding.FragmentRegisterAccountBinding
import com.lannovo.girldiary.databinding.FragmentReplacePhoneBinding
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in start
     * and stopped in stop.
     */
    private val server = AppServer()

    @Before fun start() {
        server.start()
        // Both host properties are set before initComponents runs, so whatever it reads from them
        // points at the local server's base URL.
        System.setProperty("color.host", server.baseUrl)
        System.setProperty("color.cdnhost", server.baseUrl)
        (RuntimeEnvironment.getApplication() as App).initComponents()
    }

    @After fun stop() = server.stop()


    @Test
    fun registerWithSmsCodeLogInLogOutAndResetThePassword() {
        val register = Robolectric.buildActivity(RegisterAccountActivity::class.java).setup().get()
        val reg = FragmentRegisterAccountBinding.bind(register.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        reg.inputUsername.setText("13800138000")
        reg.actionGetSms.performClick()
        // The number is typed without a country code, but the code is looked up under
        // "+86-13800138000", so the app sends it with that prefix. The wait ends once the server
        // has issued a code for it.
        LoggedInUser.idleUntil("the SMS code") { server.issuedCode("+86-13800138000") != null }
        reg.inputSmsCode.setText(server.issuedCode("+86-13800138000"))
        reg.inputPassword.setText("secret1")
        reg.checkBox.isChecked = true
        reg.actionNext.performClick()
        LoggedInUser.idleUntil("registration") { register.isFinishing }

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val b = ActivityLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        b.checkBox.isChecked = true
        b.inputUsername.setText("13800138000")
        b.inputPassword.setText("wrong12")
        // Clearing earlier toasts makes the wait below end only on the toast from this click.
        ShadowToast.reset()
        b.actionLogin.performClick()
        LoggedInUser.idleUntil("the error toast") { ShadowToast.getLatestToast() != null }
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast())
        assertFalse(AccountManager.isLogin())
        assertFalse(login.isFinishing)

        b.inputPassword.setText("secret1")
        b.actionLogin.performClick()
        LoggedInUser.idleUntil("the login") { login.isFinishing }
        assertTrue(AccountManager.isLogin())
        val userId = AccountManager.getUserId()
        assertEquals("+86-13800138000", AccountManager.getPhone())
        // A signed-in user gets a database named after their id, for example diary_42.db for id
        // 42.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("diary_$userId.db").exists())
        // The draft goes into this user's database, which the count after logout relies on.
        DraftBoxConnector.addOrUpdateDraft(DiaryResponse(showDate = "20261215", contentJson = Diary()))
        assertEquals(1, DraftBoxConnector.findAll(true)!!.size)
        // a phone change with a wrong current password is refused
        val replace = Robolectric.buildActivity(ReplacePhoneAndEmailActivity::class.java).setup().get()
        val r = FragmentReplacePhoneBinding.bind(replace.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        r.etNumber.setText("13900139000")
        r.tvGetSms.performClick()
        LoggedInUser.idleUntil("the SMS code") { server.issuedCode("+86-13900139000") != null }
        r.etSmsCode.setText(server.issuedCode("+86-13900139000"))
        r.etPwd.setText("wrong12")
        r.tvBt.performClick()
        // Toasts are not reset here, so the wait matches this refusal's exact text rather than any
        // latest toast.
        LoggedInUser.idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "The old password is wrong" }
        assertFalse(replace.isFinishing)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_logout).performClick()
        (ShadowDialog.getLatestDialog() as MessageDialog).action2.performClick()
        assertFalse(AccountManager.isLogin())
        // After logout the user id falls back to 0, and the draft count below reads that user's
        // database.
        assertEquals(0, AccountManager.getUserId())
        // back on user 0's database, which doesn't hold the user's draft
        assertEquals(0, DraftBoxConnector.findAll(true)!!.size)

        // forgotten password: a new one set with an SMS code logs in
        val find = Robolectric.buildActivity(FindAccountActivity::class.java).setup().get()
        val f = FragmentFindAccountBinding.bind(find.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        f.inputUsername.setText("13800138000")
        f.actionGetSms.performClick()
        LoggedInUser.idleUntil("the SMS code") { server.issuedCode("+86-13800138000") != null }
        f.inputSmsCode.setText(server.issuedCode("+86-13800138000"))
        f.inputPassword.setText("newpw12")
        f.actionNext.performClick()
        LoggedInUser.idleUntil("the new password") { find.isFinishing }
        // This is a fresh login screen, because the first one has finished.
        val again = ActivityLoginBinding.bind(Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        again.checkBox.isChecked = true
        again.inputUsername.setText("13800138000")
        again.inputPassword.setText("newpw12")
        again.actionLogin.performClick()
        // The wait ends when the account is signed in, which shows the new password was accepted.
        LoggedInUser.idleUntil("the login with the new password") { AccountManager.isLogin() }
    }
}
