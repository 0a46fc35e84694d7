/*
 * Drives the subscription screen under Robolectric for the account that LoggedInUser logs in
 * before each test, and checks that a purchase ends in the pay-error dialog while the account
 * stays non-VIP. payWith waits for the product list, ticks the check box, presses continue and
 * picks a channel from the PaymentDialog. assertUnpaid then waits for the AlertDialog that carries
 * the answer. The WeChat test registers a package under WeChat's name, waits for the SDK's sendReq
 * log and replays a pay response through the SDK's message channel so that it reaches the app's
 * WXPayEntryActivity. A last test checks that a pay-unlocked material reports locked.
 */
package com.selritra.color.ui.activity.pay

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.server.AppServer
import com.selritra.color.ui.dialog.PaymentDialog
import com.selritra.color.ui.material.MaterialUnlockAid
import com.tellario.android.account.AccountManager
import com.tellario.android.model.material.DiaryMaterial
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    private lateinit var server: AppServer

    /**
     * Runs before each test, so every screen opened here starts with a logged-in account; server
     * is read from LoggedInUser only after logIn has run.
     */
    @Before fun start() { LoggedInUser.logIn(); server = LoggedInUser.server }

    /** Opens the subscribe screen (320x470) and pays for the first product with the [method]-th channel offered. */
    private fun payWith(method: Int): SubscribeActivity {
        val subscribe = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        val products = subscribe.findViewById<RecyclerView>(R.id.recycler_view)
        // The product list fills asynchronously, so the test idles until the adapter holds exactly
        // two items; any other product count keeps this wait from ending.
        LoggedInUser.idleUntil("the products") { products.adapter!!.itemCount == 2 }
        assertTrue(products.height > 0)
        assertFalse(subscribe.findViewById<View>(R.id.recovery).isShown) // restore is wired on Huawei phones only
        // Sets the check box directly, without a click, before continue is pressed.
        subscribe.findViewById<CheckBox>(R.id.check_box).isChecked = true
        subscribe.findViewById<View>(R.id.continue_action).performClick()
        // The payment choice opens asynchronously after continue, so the test waits until the
        // latest dialog is a PaymentDialog.
        LoggedInUser.idleUntil("the payment methods") { ShadowDialog.getLatestDialog() is PaymentDialog }
        val methods = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog's RecyclerView gets no layout pass here on its own, and until it has one it
        // has no child rows, so getChildAt would return null; measuring and laying it out at
        // 1000x2000 by hand creates the rows.
        methods.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        methods.layout(0, 0, 1000, 2000)
        // method indexes the laid-out rows in display order: 0 is the first channel offered and 1
        // the second, which the WeChat test uses.
        methods.getChildAt(method).performClick()
        return subscribe
    }

    /**
     * Passes only when the latest dialog is an AlertDialog whose message equals
     * R.string.pay_error, AccountManager still reports no VIP and the subscribe screen has not
     * been finished.
     */
    private fun assertUnpaid(subscribe: SubscribeActivity) {
        LoggedInUser.idleUntil("the unpaid answer") { ShadowDialog.getLatestDialog() is AlertDialog }
        // android.R.id.message is the standard id of an AlertDialog's message text view.
        assertEquals(subscribe.getString(R.string.pay_error), (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertFalse(AccountManager.isVip())
        assertFalse(subscribe.isFinishing)
    }

    @Test
    fun productsLoadAndAPurchaseAnswersUnpaid() = assertUnpaid(payWith(0))

    @Test
    fun weChatPaysResultComesBackThroughWXPayEntryActivity() {
        val app = RuntimeEnvironment.getApplication()
        // A bare PackageInfo under that package name is enough for the package manager to report
        // the package as installed before the pay screen opens.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat is on the phone
        val subscribe = payWith(1)
        // The only sign that the pay request went out through the SDK is a log line containing
        // sendReq, which ShadowLog keeps.
        LoggedInUser.idleUntil("the pay request") { ShadowLog.getLogs().any { it.msg?.contains("sendReq") == true } }
        // WeChat hands its pay result to <package>.wxapi.WXPayEntryActivity, as its SDK sends it
        val result = Bundle().also { PayResp().apply { errCode = 0; prepayId = "any" }.toBundle(it) }
        // send starts an activity through the application, with the response bundle and the
        // sendresp content; the target class follows the package.wxapi.WXPayEntryActivity naming.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; targetClassName = "${app.packageName}.wxapi.WXPayEntryActivity"; content = "weixin://sendresp"; bundle = result })
        // Takes the intent that send started from the shadow application's queue of started
        // activities and adds the token extra to it.
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token") // the token WeChat adds
        // Resolving the intent through the package manager gives the class name declared for that
        // component, so the test runs whichever activity the manifest registers.
        val entry = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name // declared in the manifest
        // setup drives the entry activity through create, start and resume so that it handles the
        // pay response; the subscribe screen must then show the unpaid answer.
        Robolectric.buildActivity(Class.forName(entry).asSubclass(Activity::class.java), intent).setup()
        assertUnpaid(subscribe)
    }

    @Test
    fun aPaidMaterialStaysLocked() {
        // Stays null until the success callback runs; the error callback throws instead, which
        // fails the test.
        var unlocked: Boolean? = null
        MaterialUnlockAid.isMaterialUnlock(DiaryMaterial(id = "102", type = "background", unlockType = "pay"), { unlocked = it }) { throw AssertionError(it) }
        LoggedInUser.idleUntil("the unlock check") { unlocked != null }
        assertEquals(false, unlocked)
    }
}
