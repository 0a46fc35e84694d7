/*
 * Checks the sign-in gate. For a logged-out user, runActionWithSignedIn and AccessRuler.access
 * both start LoginActivity, and an action held by runActionWithSignedIn runs once
 * notifyAccountUpdate supplies a signed-in account. Before each test the account is logged out and
 * the queue of started activities is cleared. The last test checks that an account stored as JSON
 * in the com.lannovo.girldiary preferences is picked up by initAccount.
 */
package com.tellario.android.account

import com.selritra.color.app.App
import com.selritra.color.ui.activity.account.LoginActivity
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.model.account.Account
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Pref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessRulerTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val signedIn = Account(userId = 1001, SPSSID = "sid", isLogin = true, phoneNum = "+86-13800138000")

    @Before fun init() {
        app.initComponents()
        AccountManager.logout() // the singleton outlives each test of this class
        shadowOf(app).clearNextStartedActivities()
    }

    @Test
    fun aLoggedOutActionOpensLoginAndRunsOnceLoggedIn() {
        var ran = 0
        // While logged out the action is held rather than run, and login is started.
        app.runActionWithSignedIn { ran++ }
        assertEquals(0, ran)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Supplying a signed-in account runs the held action exactly once: ran goes from 0 to 1.
        AccountManager.notifyAccountUpdate(signedIn)
        assertEquals(1, ran)
        // Once logged in, the action runs at once and nothing held runs again: ran goes from 1 to
        // 2.
        app.runActionWithSignedIn { ran++ }
        assertEquals(2, ran)
    }

    @Test
    fun accessIsGrantedOnlyWhenSignedIn() {
        assertFalse(AccessRuler.access(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        AccountManager.notifyAccountUpdate(signedIn)
        shadowOf(app).clearNextStartedActivities()
        assertTrue(AccessRuler.access(app))
        // Null means that granted access started no activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theOldAppsStoredAccountIsRestoredAtStart() {
        // Writes the account as JSON under the UserManager::userInfo key of the preferences named
        // com.lannovo.girldiary, which is where initAccount finds it.
        Pref.get("com.lannovo.girldiary").put("UserManager::userInfo", Gsons.stringify(signedIn))
        AccountManager.initAccount()
        assertTrue(AccountManager.isLogin())
        assertEquals(1001, AccountManager.getUserId())
    }
}
