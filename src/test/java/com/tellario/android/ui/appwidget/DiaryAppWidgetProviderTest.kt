/*
 * Tests the home-screen diary widget against an AppServer started for each test instance and
 * stopped after each test. Its address is set as both color.host and color.cdnhost before the test
 * calls initComponents. One test creates the widget, checks its template area and clicks add
 * diary. The other fetches the widget's templates, sends the use-template and draw-sticker
 * broadcasts to the provider, and checks that the editor they open shows the template text or the
 * sticker toolbar. opened follows the jump either straight to CreateDiaryActivity or through
 * MainActivity.
 */
package com.tellario.android.ui.appwidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.app.App
import com.selritra.color.server.AppServer
import com.selritra.color.ui.activity.MainActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.tellario.android.model.diary.DiaryTemplate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiaryAppWidgetProviderTest {

    /**
     * Started in the field initializer, so both host properties are already set when each test
     * calls initComponents.
     */
    private val server = AppServer().start().also {
        System.setProperty("color.host", it.baseUrl)
        System.setProperty("color.cdnhost", it.baseUrl)
    }

    @After fun tearDown() = server.stop()

    @Test fun addDiaryButtonOpensTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        (app as App).initComponents()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget runs the provider for a new widget id and inflates the given layout for it.
        val id = widgets.createWidget(DiaryAppWidgetProvider::class.java, R.layout.layout_app_widget_diary)
        val view = widgets.getViewFor(id)
        assertNotNull(view.findViewById<View>(R.id.app_widget_templates))

        view.findViewById<View>(R.id.app_widget_add_diary).performClick()
        opened()
    }

    /** The editor a widget jump opens: in the foreground ActionHelper opens it at once; otherwise MainActivity takes the jump URI to it. */
    private fun opened(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Runs 100 ms of posted work on the main looper so that the jump's activity start has been
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        var next = shadowOf(app).nextStartedActivity
        if (next.component!!.className == MainActivity::class.java.name) {
            // setup runs MainActivity so that it handles the jump URI and starts the editor.
            Robolectric.buildActivity(MainActivity::class.java, next).setup()
            // Skips started activities until the editor is found or the queue runs out; a null
            // then ends the loop and the next line fails.
            do next = shadowOf(app).nextStartedActivity while (next != null && next.component?.className != CreateDiaryActivity::class.java.name)
        }
        assertEquals(CreateDiaryActivity::class.java.name, next!!.component!!.className)
        return next
    }

    @Test fun templateAndDrawStickerOpenTheEditorWithThem() {
        val app = RuntimeEnvironment.getApplication()
        (app as App).initComponents()
        var templates: List<DiaryTemplate?>? = null
        DiaryAppWidgetAid.getAppWidgetTemplates(object : DiaryAppWidgetAid.OnRequestTemplateCallback {
            override fun onSuccess(templates0: List<DiaryTemplate?>?) { templates = templates0 }
            override fun onError(throwable: Throwable?) = throw AssertionError(throwable)
        })
        LoggedInUser.idleUntil("the widget's templates") { templates != null }
        // Picks the fetched template whose content has a text item reading This weekend ...
        val weekend = templates!!.first { it!!.contentJson!!.datas!!.any { item -> item.text == "This weekend ..." } }

        // The template reaches the provider as the extra_data extra of the broadcast.
        DiaryAppWidgetProvider().onReceive(app, Intent(DiaryAppWidgetProvider.ACTION_USE_TEMPLATE).putExtra("extra_data", weekend))
        val editor = Robolectric.buildActivity(CreateDiaryActivity::class.java, opened()).setup().get()
        // Gives the editor 500 ms of posted work to show the template before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNotNull(LoggedInUser.shown(editor.window.decorView, "This weekend ..."))

        DiaryAppWidgetProvider().onReceive(app, Intent(DiaryAppWidgetProvider.ACTION_DRAW_STICKER))
        val sticker = Robolectric.buildActivity(CreateDiaryActivity::class.java, opened()).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The draw-sticker jump shows up as the tool_bar_tags fragment being added to the editor.
        assertNotNull(sticker.supportFragmentManager.findFragmentByTag("tool_bar_tags"))
    }
}
