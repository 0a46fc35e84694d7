/*
 * Checks the daily sign-in screen for a user that LoggedInUser logs in. A first sign-in turns the
 * button to checked, adds SignInGiftDialog under the tag sign_in_gift and shows a count of one. A
 * second SignInActivity opened afterwards reads today as signed and starts with its button
 * disabled. Calling onSignInClick directly gets past that disabled button, and the refusal of a
 * second sign-in shows as a toast with the given text.
 */
package com.selritra.color.ui.activity.redenvelope

import android.widget.TextView
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.ui.dialog.SignInGiftDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @Before fun signIn() { LoggedInUser.logIn() }

    @Test
    fun signingInPaysOutOnceAndASecondSignInTheSameDayIsRefused() {
        val first = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val button = first.findViewById<TextView>(R.id.btn_sign_in)
        // The button text is set asynchronously, so the click waits until it reads
        // immediately_sign_in.
        LoggedInUser.idleUntil("the screen") { button.text.toString() == first.getString(R.string.immediately_sign_in) }
        button.performClick()
        LoggedInUser.idleUntil("the screen") { first.supportFragmentManager.findFragmentByTag("sign_in_gift") != null && button.text.toString() == first.getString(R.string.checked) }
        assertTrue(first.supportFragmentManager.findFragmentByTag("sign_in_gift") is SignInGiftDialog)
        assertEquals(first.getString(R.string.checked), button.text.toString())
        // sign_in_count_tip formatted with 1: the first sign-in counts one day.
        assertEquals(first.getString(R.string.sign_in_count_tip, 1), first.findViewById<TextView>(R.id.sign_in_count).text.toString())

        // the screen opened again knows today is signed
        val again = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val againButton = again.findViewById<TextView>(R.id.btn_sign_in)
        LoggedInUser.idleUntil("the screen") { againButton.text.toString() == again.getString(R.string.checked) }
        assertFalse(againButton.isEnabled)
        // and the server refuses a second sign-in of the day, which the screen reports
        again.onSignInClick()
        // Waiting until the button is enabled again lets the refused request finish before the
        // toast is read.
        LoggedInUser.idleUntil("the screen") { againButton.isEnabled }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        assertEquals("Already signed in today", ShadowToast.getTextOfLatestToast())
    }
}
