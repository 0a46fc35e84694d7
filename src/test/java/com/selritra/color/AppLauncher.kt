package com.selritra.color

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lannovo.girldiary.R
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.GuideActivity
import com.selritra.color.ui.activity.MainActivity
import com.selritra.color.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app the way its host does, under Robolectric, against the server stand-in: creates App and
 * SplashActivity from the manifest, agrees to the privacy prompt, follows each screen the app opens and
 * prints it with its visible texts. Run by README's start command (not a test: surefire doesn't pick it).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val server = AppServer().start()
        System.setProperty("color.host", server.baseUrl)
        System.setProperty("color.cdnhost", server.baseUrl)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show(splash)
            val prompt = ShadowDialog.getLatestDialog()
            show(prompt)
            prompt.findViewById<View>(R.id.agree).performClick()
            var screen: Activity = splash
            while (screen !is MainActivity) {
                val next = waitForNextActivity() ?: break
                screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                show(screen)
                if (screen is GuideActivity) {
                    // the first start shows the guide: a user taps "next" through its pages, then leaves it
                    repeat(2) {
                        tapText(screen, "下一步")
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
                        show(screen)
                    }
                    @Suppress("DEPRECATION") screen.onBackPressed()
                }
            }
            // a user taps "all diaries" on the home screen: not signed in, so the app asks to log in
            screen.findViewById<View?>(R.id.action_all_diary)?.let { button ->
                button.performClick()
                waitForNextActivity()?.let { next ->
                    show(Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get())
                }
            }
        } finally {
            server.stop()
        }
    }

    private fun tapText(activity: Activity, text: String) {
        fun find(view: View): View? {
            if (view.isShown && view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(activity.window.decorView) ?: return
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** Runs the main looper until the app starts another screen (the splash waits on the server). */
    private fun waitForNextActivity(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            app.nextStartedActivity?.let { return it }
            Thread.sleep(150)
        }
        return null
    }

    private fun show(activity: Activity) = print(activity.javaClass.simpleName, activity.window.decorView)

    private fun show(dialog: Dialog) = print("  dialog " + dialog.javaClass.simpleName, dialog.window!!.decorView)

    private fun print(title: String, root: View) {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().replace('\n', ' ')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        println("== $title: " + texts.joinToString(" | "))
    }
}
