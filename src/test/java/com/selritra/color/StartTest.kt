/*
 * Runs the app's first launch under Robolectric. Each test builds SplashActivity and clicks the
 * agree or exit view of the privacy dialog. It then follows the intents the shadow application
 * records, building each next screen or service itself with Robolectric, since none of them starts
 * on its own. An AppServer is started per test, and its baseUrl is written into the color.host and
 * color.cdnhost properties before the splash is built.
 */
package com.selritra.color

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import com.lannovo.girldiary.R
import com.selritra.color.server.AppServer
import com.selritra.color.service.CacheDataService
import com.selritra.color.ui.activity.GuideActivity
import com.selritra.color.ui.activity.MainActivity
import com.selritra.color.ui.activity.SplashActivity
import com.tellario.android.component.Directory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val server = AppServer()

    @Before fun start() {
        server.start()
        System.setProperty("color.host", server.baseUrl)
        System.setProperty("color.cdnhost", server.baseUrl)
    }

    @After fun stop() = server.stop()

    /** Runs the main looper until the app starts another screen (the splash waits on the server). */
    private fun nextScreen(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Runs up to 100 rounds. Each round advances the looper's clock by 500 ms and sleeps 150
        // ms of real time, so other threads such as HTTP replies can post back. After the last
        // round the method fails.
        for (i in 0 until 100) {
            app.nextStartedActivity?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(150)
        }
        throw AssertionError("no next screen")
    }

    @Test
    fun agreeingToThePrivacyPromptOpensTheGuideThenTheHomeScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
        val guide = nextScreen()
        assertEquals(GuideActivity::class.java.name, guide.component!!.className)
        // Backing out of the guide is what leads on to MainActivity in this flow.
        @Suppress("DEPRECATION") Robolectric.buildActivity(GuideActivity::class.java, guide).setup().get().onBackPressed()
        val next = nextScreen()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // All eight entry views of the home screen must be shown, not merely present in the
        // layout.
        for (id in intArrayOf(R.id.action_sign, R.id.action_vip, R.id.action_me, R.id.action_me_book,
                R.id.action_find_square, R.id.action_material_mall, R.id.action_all_diary, R.id.action_add_diary)) {
            assertTrue(main.findViewById<View>(id).isShown)
        }
        splash.destroy()
    }

    @Test
    fun agreeingOnWifiCachesTheTemplatesTheEditorOffers() {
        val app = RuntimeEnvironment.getApplication()
        // Reports an active, connected Wi-Fi network before the splash is built, so agreeing
        // starts the template caching.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Pulls started services one at a time until the CacheDataService intent appears, dropping
        // the intents before it. first() throws if the queue runs out without it.
        val cache = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == CacheDataService::class.java.name }
        Robolectric.buildIntentService(CacheDataService::class.java, cache).create().handleIntent()
        val templates = File(Directory.DOWNLOAD_JSON, "default_template.json")
        LoggedInUser.idleUntil("the cached templates") { templates.exists() && templates.readText().contains("Daily note") }
    }

    @Test
    fun refusingThePrivacyPromptClosesTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.exit).performClick()
        assertTrue(splash.isFinishing)
    }
}
