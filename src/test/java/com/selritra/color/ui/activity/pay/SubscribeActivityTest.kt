package com.selritra.color.ui.activity.pay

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    private lateinit var server: AppServer

    @Before fun start() { LoggedInUser.logIn(); server = LoggedInUser.server }

    @Test
    fun productsLoadAndAPurchaseAnswersUnpaid() {
        val subscribe = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        val products = subscribe.findViewById<RecyclerView>(R.id.recycler_view)
        LoggedInUser.idleUntil("the products") { products.adapter!!.itemCount == 2 }
        subscribe.findViewById<CheckBox>(R.id.check_box).isChecked = true
        subscribe.findViewById<View>(R.id.continue_action).performClick()
        LoggedInUser.idleUntil("the payment methods") { ShadowDialog.getLatestDialog() is PaymentDialog }
        val methods = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        methods.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        methods.layout(0, 0, 1000, 2000)
        methods.getChildAt(0).performClick()
        LoggedInUser.idleUntil("the unpaid answer") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(subscribe.getString(R.string.pay_error), (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertFalse(AccountManager.isVip())
        assertFalse(subscribe.isFinishing)
    }

    @Test
    fun aPaidMaterialStaysLocked() {
        var unlocked: Boolean? = null
        MaterialUnlockAid.isMaterialUnlock(DiaryMaterial(id = "102", type = "background", unlockType = "pay"), { unlocked = it }) { throw AssertionError(it) }
        LoggedInUser.idleUntil("the unlock check") { unlocked != null }
        assertEquals(false, unlocked)
    }
}
