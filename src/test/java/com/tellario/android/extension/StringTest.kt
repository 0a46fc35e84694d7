package com.tellario.android.extension

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The checks the login and register screens put the user's input through, and the token sign of
 * a platform login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StringTest {

    @Test
    fun accountInputIsChecked() {
        assertTrue("13812345678".isMobile())
        assertFalse("23812345678".isMobile())
        assertFalse("1381234567".isMobile())
        assertTrue("someone@mail.example".isEmail())
        assertFalse("someone@".isEmail())
        // Six-digit SMS codes and passwords of 6 to 21 non-blank characters.
        assertTrue("123456".isMatch("\\d{6}"))
        assertFalse("12345a".isMatch("\\d{6}"))
        assertFalse("abc de1".isMatch("\\S{6,21}"))
    }

    @Test
    fun mimeTypesAndSigns() {
        assertTrue("video/mp4".isMimeType("video/*"))
        assertFalse("image/png".isMimeType("video/*"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".md5)
    }
}
