/*
 * Drives BrowserActivity and PopupActivity with a user logged in through LoggedInUser before each
 * test, so pages load from the shared AppServer. The page's side of the JavaScript bridge is
 * played by reflectively calling send on the object registered as WJBridgeNative, with a JSON
 * message naming a handler. The replies are read from the shadow WebView's last evaluated script,
 * from its title bar, or from the activities it starts.
 */
package com.selritra.color.ui.activity

import android.content.Intent
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.selritra.color.ui.widget.web.WebKitView
import com.tellario.android.account.AccountManager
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

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    @Before fun signIn() { LoggedInUser.logIn() }

    @Test
    fun opensAServerPageForTheUserAndAnswersTheBridgesGetUserInfo() {
        // A relative path. The activity prefixes the server's base URL and appends SPSSID and uid,
        // as the assertion below checks.
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java).putExtra("extra_url", "/s/share/app/app")
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val web = browser.findViewById<WebKitView>(R.id.web_view)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.startsWith(LoggedInUser.server.baseUrl + "/s/share/app/app?SPSSID=" + AccountManager.getSPSSID() + "&uid=" + AccountManager.getUserId()))

        // the page calls WJBridge.callHandler("getUserInfo", null, callback): the bridge's native side gets this message
        val native = shadowOf(web).getJavascriptInterface("WJBridgeNative")
        // getMethod finds only public methods; setAccessible lets the call through even when the
        // object's class itself is not public.
        native.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
            .invoke(native, """{"handlerName":"getUserInfo","callbackId":"js_1"}""")
        LoggedInUser.idleUntil("the screen") { shadowOf(web).lastEvaluatedJavascript?.contains("js_1") == true }
        val answer = shadowOf(web).lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("WJBridge._handleMessageFromNative("))
        // Backslashes are stripped first, because the user info arrives as an escaped JSON string
        // inside the script call.
        assertTrue(answer, answer.replace("\\", "").contains("\"userId\":" + AccountManager.getUserId()))
    }

    @Test
    fun thePagesOpenWindowWithTheShortKeysOpensThePostsDetail() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, BrowserActivity::class.java).putExtra("extra_url", "/s/share/app/app")
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val web = browser.findViewById<WebKitView>(R.id.web_view)
        // the page calls WJBridge.callHandler("openWindow", {a: "detail", p: {id: "77"}})
        val native = shadowOf(web).getJavascriptInterface("WJBridgeNative")
        native.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
            .invoke(native, org.json.JSONObject().put("handlerName", "openWindow").put("data", "{\"a\":\"detail\",\"p\":{\"id\":\"77\"}}").toString())
        var detail: Intent? = null
        LoggedInUser.idleUntil("the post's detail") {
            // Started activities are drained on each check, and those other than the detail screen
            // are discarded.
            detail = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component!!.className == com.selritra.color.ui.activity.discovery.DiscoveryDetailActivity::class.java.name }
            detail != null
        }
        assertEquals("77", detail!!.getStringExtra("extra_id"))
    }

    @Test
    fun theHomeScreenOpensTheChannelPromotionWhosePageSetsTheTitleBarAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var popup: Intent? = null
        LoggedInUser.idleUntil("the promotion") {
            popup = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component!!.className == PopupActivity::class.java.name }
            popup != null
        }
        val banner = home.findViewById<android.view.View>(R.id.banner)
        // The banner must have a nonzero height and be twice as wide as it is high, for example
        // 720 by 360.
        assertTrue(banner.height > 0 && banner.width == 2 * banner.height)
        val screen = Robolectric.buildActivity(PopupActivity::class.java, popup).setup().get()
        // the page floats over the home screen
        assertTrue(screen.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).getBoolean(0, false))
        val web = screen.findViewById<android.webkit.WebView>(R.id.web_view)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(LoggedInUser.server.baseUrl + "/s/promotion/summer"))
        // the page's script calls WJBridge.callHandler(name, data): the bridge's native side gets these messages
        val native = shadowOf(web).getJavascriptInterface("WJBridgeNative")
        // putOpt leaves data out when it is null, so hideTitlebar and popWindow send only a
        // handler name.
        fun page(name: String, data: String? = null) = native.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
            .invoke(native, org.json.JSONObject().put("handlerName", name).putOpt("data", data).toString())
        page("setTitle", "Summer stickers")
        page("hideTitlebar")
        val bar = screen.findViewById<TitleBar>(R.id.title_bar)
        // Both messages are sent before any wait. The check waits for the later hide, then reads
        // the title set by the first.
        LoggedInUser.idleUntil("the page's title") { bar.visibility == android.view.View.GONE }
        assertEquals("Summer stickers", bar.titleText.text.toString())
        page("popWindow")
        LoggedInUser.idleUntil("the page closing") { screen.isFinishing }
    }

    @Test
    fun thePopupPageBackFromTheBackStackLoadsInALiveWebView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PopupActivity::class.java).putExtra("extra_url", "/s/promotion/summer")
        val screen = Robolectric.buildActivity(PopupActivity::class.java, intent).setup().get()
        val fm = screen.supportFragmentManager
        // Puts an empty fragment over the content area on the back stack and pops it at once,
        // returning to the page. The WebView found afterwards must not have been destroyed and
        // must still hold the promotion URL.
        fm.beginTransaction().replace(android.R.id.content, androidx.fragment.app.Fragment()).addToBackStack(null).commit()
        fm.executePendingTransactions()
        fm.popBackStackImmediate()
        val web = screen.findViewById<android.webkit.WebView>(R.id.web_view)
        assertFalse(shadowOf(web).wasDestroyCalled())
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(LoggedInUser.server.baseUrl + "/s/promotion/summer"))
    }
}
