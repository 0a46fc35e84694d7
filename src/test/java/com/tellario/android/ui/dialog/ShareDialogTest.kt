/*
 * Checks the share dialog end to end under Robolectric, with the app's real components set up by
 * start(). Each test builds ShareParams lazily on the activity made in start(), opens a
 * ShareDialog, and presses a platform tile through tap(), which finds the tile by its label text.
 * The tests then read what came back: the error the callback stored, a toast, or the share content
 * that a replaced per-platform handler recorded. Waits for results go through
 * LoggedInUser.idleUntil with a condition on that recorded state.
 */
package com.tellario.android.ui.dialog

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.app.App
import com.tellario.android.ui.widget.shareboard.PlatformType
import com.tellario.android.ui.widget.shareboard.ShareCallback
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.authorization.AuthorizeSDK
import com.tellario.authorization.AuthorizeType
import com.tellario.authorization.content.ShareImage
import com.tellario.authorization.content.ShareType
import com.tellario.authorization.exception.AuthorizeException
import com.tellario.authorization.platform.sina.SinaPlatformHandler
import com.tellario.authorization.platform.tencent.TencentPlatformHandler
import com.tellario.authorization.platform.wechat.WeChatEventHandler
import com.tellario.authorization.platform.wechat.WeChatPlatformHandler
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class ShareDialogTest {

    private lateinit var activity: Activity
    /**
     * Written only by onShareError in params' callback; it stays null otherwise, so the waits on
     * it end only on a share error.
     */
    private var error: AuthorizeException? = null
    /**
     * Lazy so that mActivity reads activity after start() has set it. JUnit makes a new test
     * instance for each test, so every test gets fresh params.
     */
    private val params by lazy {
        ShareParams().apply {
            mActivity = activity
            config("shareTitle", "My diary")
            // A relative path; sharingToWeChatWithoutItsAppReachesTheShareError checks that it is
            // made absolute in place.
            config("shareUrl", "/s/share/diary/1")
            mShareCallback = object : ShareCallback {
                override fun onShareSucceed(authorizeType: AuthorizeType) {}
                override fun onShareCancel() {}
                override fun onShareError(e: AuthorizeException) { error = e }
            }
        }
    }

    /**
     * The registration test reads handlers straight from AuthorizeSDK, so initComponents has to
     * run before any test body.
     */
    @Before fun start() {
        (RuntimeEnvironment.getApplication() as App).initComponents()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * Presses the control that carries a label: it finds the first TextView, depth-first in child
     * order, whose text equals text exactly, then climbs to the nearest ancestor with a click
     * listener. No match throws at the !!. If no ancestor has a listener, the climb stops at the
     * root and the root is clicked.
     */
    private fun tap(root: View, text: String) {
        fun find(view: View): View? {
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(root)!!
        // The loop ends at the first view with a listener, or at the top view whose parent is not
        // a View.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    @Test
    fun initComponentsRegistersTheWeChatQQAndSinaHandlers() {
        val api = AuthorizeSDK.getAPI()
        assertTrue(api.getPlatformHandler(AuthorizeType.WECHAT_CIRCLE) is WeChatPlatformHandler)
        assertTrue(api.getPlatformHandler(AuthorizeType.QZONE) is TencentPlatformHandler)
        assertTrue(api.getPlatformHandler(AuthorizeType.SINA) is SinaPlatformHandler)
    }

    @Test
    fun weChatReturnsResultsToTheSdksEntryActivityWhichHandsThemToTheWeChatHandler() {
        val app = RuntimeEnvironment.getApplication()
        // getActivityInfo throws when the manifest has no activity with this name, which fails the
        // test before the assertion runs.
        val entry = app.packageManager.getActivityInfo(ComponentName(app.packageName, app.packageName + ".wxapi.WXEntryActivity"), 0)
        // Class.forName loads the manifest's class, so the check covers the class that is really
        // declared there.
        assertTrue(entry.exported && WeChatEventHandler::class.java.isAssignableFrom(Class.forName(entry.name)))
    }

    @Test
    fun sharingToWeChatWithoutItsAppReachesTheShareError() {
        ShareDialog.share(activity, params)
        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        // The test does not install the WeChat app, so this tap ends in the callback's
        // onShareError.
        tap(dialog.window!!.decorView, activity.getString(R.string.weChat))
        LoggedInUser.idleUntil("the screen") { error != null }
        assertEquals(90003, error!!.errCode)
        // The toast text is the not-installed message with the platform's label filled in.
        assertEquals(activity.getString(R.string.d_share_error_not_install_client, activity.getString(R.string.weChat)), ShadowToast.getTextOfLatestToast())
        // the relative share URL is resolved against the app's host before the platform gets it
        assertTrue(params.config("shareUrl").endsWith("/s/share/diary/1"))
        assertTrue(params.config("shareUrl").startsWith("http"))
    }

    @Test
    fun weChatAndQQGetAWebPageAndSinaATextWithTheLink() {
        // Built directly instead of through share(), so the click listener can be set before
        // show().
        val dialog = ShareDialog(activity, params)
        val got = HashMap<AuthorizeType, com.tellario.authorization.content.ShareContent>()
        // On each tile press, the platform's share handler is replaced by one that records the
        // share content under its AuthorizeType. That map is all the assertions read.
        dialog.setOnPlatformClickListener { _, platform, _ ->
            platform.setShareHandler { passage -> got[passage.platformType.toAuthorizeType()] = passage.shareContent; true }
            false
        }
        // Set before show(), because the three taps below all press tiles in this one dialog's
        // window.
        dialog.setDismissable(false)
        dialog.show()
        for (name in intArrayOf(R.string.weChat, R.string.qq, R.string.sina)) tap(dialog.window!!.decorView, activity.getString(name))
        // Three entries, one for each tapped tile, keyed WECHAT, QQ and SINA by toAuthorizeType.
        LoggedInUser.idleUntil("the screen") { got.size == 3 }
        assertEquals(ShareType.WEB_PAGE, got[AuthorizeType.WECHAT]!!.shareType)
        assertEquals(ShareType.WEB_PAGE, got[AuthorizeType.QQ]!!.shareType)
        assertEquals(ShareType.TEXT_IMAGE, got[AuthorizeType.SINA]!!.shareType)
        // shareUrl is read here after it has been made absolute, so the Sina text has to end with
        // the full link, not the relative path.
        assertTrue(got[AuthorizeType.SINA]!!.shareTextImage.content.endsWith(params.config("shareUrl")))
    }

    @Test
    fun theQQFaceTileSharesToQQFace() {
        // Without this flag the dialog has no QQ-face tile to tap.
        params.addFlag(PlatformType.FLAG_QQ_FACE)
        val dialog = ShareDialog(activity, params)
        var got: AuthorizeType? = null
        dialog.setOnPlatformClickListener { _, platform, _ ->
            platform.setShareHandler { passage -> got = passage.platformType.toAuthorizeType(); true }
            false
        }
        dialog.show()
        tap(dialog.window!!.decorView, activity.getString(R.string.qq_face))
        LoggedInUser.idleUntil("the screen") { got != null }
        assertEquals(AuthorizeType.QQ_FACE, got)
    }

    @Test
    fun aBitmapShareImageStillGivesItsThumbnailAndBitmapAfterItsBytes() {
        val image = ShareImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        // Bytes are taken first; the two checks after that show the conversion leaves a thumbnail
        // available and the bitmap not recycled.
        assertTrue(image.toBinaryData().isNotEmpty())
        assertNotNull(image.toThumbBinary())
        assertFalse(image.toBitmap().isRecycled)
    }

    @Test
    fun savingToTheGalleryWritesTheDiaryPictureWhereTheImageStorePlacesIt() {
        LoggedInUser.server // the diary's picture (renderImageSign) comes from the stand-in's media host
        params.config("renderImageSign", "cat-diary-1")
        // The gallery flag adds the save tile that the tap below presses.
        params.addFlag(PlatformType.FLAG_GALLERY)
        ShareDialog.share(activity, params)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.save_to_gallery))
        val saved = activity.getString(R.string.download_success)
        // The success toast is the download_success text with the saved file's path appended.
        LoggedInUser.idleUntil("the save") { ShadowToast.getTextOfLatestToast()?.startsWith(saved) == true }
        // Taking off the prefix leaves the path, and the file at that path has to hold some bytes.
        assertTrue(File(ShadowToast.getTextOfLatestToast().removePrefix(saved)).length() > 0)
    }

    @Test
    fun savingToTheGalleryWithoutADiaryPictureReportsTheFailure() {
        params.addFlag(PlatformType.FLAG_GALLERY) // no renderImageSign: the diary has no picture yet
        ShareDialog.share(activity, params)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.save_to_gallery))
        // Waits for a toast equal to download_failure, with nothing appended to it.
        LoggedInUser.idleUntil("the failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.download_failure) }
    }
}
