/*
 * Exchanges coupon codes on CouponExchangeActivity for a signed-in user: exchange types a code and
 * clicks the button, then each test waits for the outcome. A known code opens
 * ExchangeSuccessActivity with the coupon as a parcelable extra, and the coupon then shows in
 * CouponActivity. An unknown code gives an error toast and starts no screen.
 */
package com.selritra.color.ui.activity.coupon

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.tellario.android.model.coupon.ExchangeCoupon
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CouponExchangeActivityTest {

    @Before fun signIn() { LoggedInUser.logIn() }

    /**
     * Returns the screen straight after the click, before any reply arrives; each caller does its
     * own waiting.
     */
    private fun exchange(code: String): CouponExchangeActivity {
        val screen = Robolectric.buildActivity(CouponExchangeActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.content).setText(code)
        screen.findViewById<View>(R.id.exchange).performClick()
        return screen
    }

    @Test
    fun aCatalogueCodeOpensTheSuccessScreenAndTheCouponListShowsItsCoupon() {
        // The spaces around the code must not stop it from matching.
        val screen = exchange(" WELCOME ")
        // Peeking leaves the intent queued, so nextStartedActivity below can still take it.
        LoggedInUser.idleUntil("the screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ExchangeSuccessActivity::class.java.name, next.component!!.className)
        @Suppress("DEPRECATION") val coupon = next.getParcelableExtra<ExchangeCoupon>("extra_data")!!
        assertEquals(100L, coupon.total)
        assertEquals("Welcome coupon", coupon.datas!!.single().title)
        val list = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        LoggedInUser.idleUntil("the coupon list") { list.findViewById<TextView>(R.id.coupon_flag)?.text?.toString() == "Welcome coupon" }
    }

    @Test
    fun anUnknownCodeIsRefused() {
        val screen = exchange("NOPE")
        LoggedInUser.idleUntil("the screen") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.receive_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
