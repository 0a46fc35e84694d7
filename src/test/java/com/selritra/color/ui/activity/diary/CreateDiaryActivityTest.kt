/*
 * Drives CreateDiaryActivity under Robolectric as a user logged in before each test, then checks
 * what reaches the server through LoggedInUser, the local diary database and the draft box. Every
 * test opens the editor through open, which passes its flags in "extra_type" and an optional diary
 * in "extra_data". It then waits for the editor's content to hold an item. Text goes in as
 * DiaryTextEvent posts on the default EventBus rather than by typing. Publishing clicks the save
 * button and collects started activities until PublishSuccessActivity is among them.
 */
package com.selritra.color.ui.activity.diary

import android.Manifest
import android.content.Intent
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.google.gson.reflect.TypeToken
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.LoggedInUser.shown
import com.selritra.color.db.DiaryLocalConnector
import com.selritra.color.db.DraftBoxConnector
import com.tellario.android.api.DiaryApi
import com.tellario.android.event.DiaryLaceEvent
import com.tellario.android.event.DiaryTextEvent
import com.tellario.android.model.dialog.SpecialTagEditor
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.LightPen
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.ui.dialog.TagMenuDialog
import com.tellario.android.ui.editor.special.CountSpecialTagDialog
import com.tellario.android.ui.editor.special.EditorType
import com.tellario.android.ui.editor.special.Formatter
import com.tellario.android.ui.editor.special.SpecialTagAdapter
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** B1: a logged-in user writes a diary in the editor: publishing, the offline save, the draft autosave. */
@RunWith(RobolectricTestRunner::class)
class CreateDiaryActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Server, local and draft lookups below all use this formatted date of the instance's creation
     * as the day they expect the diary under.
     */
    private val today = DiaryApi.formatShowDate(System.currentTimeMillis())

    @Before fun logIn() = LoggedInUser.logIn()

    /**
     * Returns the controller rather than the activity, so a test can drive pause, stop and destroy
     * itself.
     */
    private fun open(flags: Int, diary: SimpleDiary? = null): ActivityController<CreateDiaryActivity> {
        val intent = Intent(app, CreateDiaryActivity::class.java).putExtra("extra_type", flags)
        // The diary extra is only added when one is given; creation tests pass none.
        diary?.let { intent.putExtra("extra_data", it) }
        val editor = Robolectric.buildActivity(CreateDiaryActivity::class.java, intent).setup()
        // The safe call keeps the wait going while findContent() or its datas are still null.
        // Callers therefore post text and click only once the content list holds at least one
        // item.
        LoggedInUser.idleUntil("the editor's content") { editor.get().findContent()?.datas?.isNotEmpty() == true }
        return editor
    }

    /**
     * Adds one text item with a fixed colour; the editor picks it up from the default EventBus,
     * and the assertions on the stored text depend on that delivery.
     */
    private fun write(text: String) =
        EventBus.getDefault().post(DiaryTextEvent(DiaryTextEvent.EVENT_ID_ADD_TEXT, DiaryItem(type = "text", text = text, color = "#333333")))

    private fun publishAndAwaitSuccess(editor: CreateDiaryActivity) {
        editor.findViewById<View>(R.id.right_save).performClick()
        val started = ArrayList<String>()
        LoggedInUser.idleUntil("the success screen") {
            // nextStartedActivity hands out and removes one queued intent per call and null when
            // none is left, which ends generateSequence. Names are kept in started across polls
            // because an intent read in an earlier poll is gone from the queue.
            started += generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }
            PublishSuccessActivity::class.java.name in started
        }
    }

    /**
     * Throws if contentJson or its datas is null; keeps only text items, in their stored order.
     */
    private fun texts(diary: com.tellario.android.model.diary.AbsDiaryResponse) = diary.contentJson!!.datas!!.filter { it.isText }.map { it.text }

    @Test
    fun publishingANewDiaryStoresItOnTheServerAndShowsTheSuccessScreen() {
        val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE).get()
        write("Hello B1")
        publishAndAwaitSuccess(editor)

        // single() fails on zero as well as on more than one diary for today, so a publish that
        // stores twice also fails here.
        val diary = LoggedInUser.serverMonth(today, today).single()
        assertEquals(listOf("Hello B1"), texts(diary))
        assertFalse(diary.renderImageSign.isNullOrEmpty())
    }


    @Test
    fun theStickerTabOffersTheSpecialStickersAndACountdownOpensItsDialog() {
        val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE).get()
        // The toolbar button is looked up by its view tag "tool_bar_tags", not by id.
        editor.window.decorView.findViewWithTag<View>("tool_bar_tags").performClick()
        LoggedInUser.idleUntil("the special stickers") { shown(editor.window.decorView, "倒数日") != null }
        (shown(editor.window.decorView, "倒数日")!!.parent as ViewGroup).findViewById<View>(R.id.tag_img).performClick()
        LoggedInUser.idleUntil("the countdown dialog") { ShadowDialog.getShownDialogs().any { it is CountSpecialTagDialog && it.isShowing } }
    }

    /** A sticker dialog's input row whose view the list reuses for another field writes only into the field it now shows. */
    @Test
    fun aReusedInputRowOfAStickerDialogLeavesTheFieldItShowedBefore() {
        // Labels are computed by format() after the values are set, so they reflect "Lunch" and
        // 12.
        val name = SpecialTagEditor(SpecialTagEditor.FLAG_TALLY_NAME, EditorType.INPUT_TEXT, 0L, R.mipmap.special_tag_name_icon, R.string.income_event).apply { limited = 5; stringValue1 = "Lunch"; label = format() }
        val amount = SpecialTagEditor(SpecialTagEditor.FLAG_TALLY_VALUE, EditorType.INPUT_TALLY, 0L, R.mipmap.special_tag_money_icon, R.string.income_money).apply { limited = 8; formatter = Formatter.MONEY; intValue1 = 12; label = format() }
        val adapter = SpecialTagAdapter(app, listOf(name, amount), DiaryItem(), 0L, true)
        // One holder is created and then bound to position 0 and then position 1, which is how the
        // list reuses a row. Typing "30" into it must change only the amount: name keeps "Lunch"
        // and intValue1 goes from 12 to 30.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        holder.getView<EditText>(R.id.content).setText("30")
        assertEquals("Lunch", name.stringValue1)
        assertEquals(30, amount.intValue1)
    }

    @Test
    fun aLongPressOnOneOfMyStickersDeletesItOnTheServer() {
        // Seeds one countdown sticker for today, so the tag list shows "Trip" among the user's own
        // stickers.
        LoggedInUser.addDiary(today, "Trip", type = "tag_countdown")
        val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE).get()
        editor.window.decorView.findViewWithTag<View>("tool_bar_tags").performClick()
        LoggedInUser.idleUntil("my sticker") { shown(editor.window.decorView, "Trip") != null }
        (shown(editor.window.decorView, "Trip")!!.parent as ViewGroup).findViewById<View>(R.id.tag_img).performLongClick()
        LoggedInUser.idleUntil("the sticker menu") { ShadowDialog.getShownDialogs().any { it is TagMenuDialog && it.isShowing } }
        ShadowDialog.getShownDialogs().first { it is TagMenuDialog }.findViewById<View>(R.id.tag_menu_delete).performClick()
        LoggedInUser.idleUntil("the sticker deleted") {
            // Builds the Gson type Data<DataList<Any>> by hand and polls Secret.getMyPaster for
            // today. It stops once the answer's datas is null or empty.
            LoggedInUser.call<Data<DataList<Any>>>(TypeToken.getParameterized(Data::class.java, TypeToken.getParameterized(DataList::class.java, Any::class.java).type).type,
                "cmd" to "Secret.getMyPaster", "dateStr" to today).res?.datas.isNullOrEmpty()
        }
    }

    @Test
    fun aLaceOpensItsBarAboveTheToolboxAndLeavesThePageRoomToDrawOn() {
        val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE).get()
        val pen = LightPen().apply { lightShape = "round"; lightColor = "#ff0000"; lightAlpha = 1f }
        EventBus.getDefault().post(DiaryLaceEvent(DiaryLaceEvent.EVENT_ID_SET_LACE, DiaryLace(lightPen = pen)))
        val bar = editor.findViewById<View>(R.id.op_lace_brush_component)
        // The bar must both be shown and be laid out with a height; isShown alone is true before
        // layout.
        LoggedInUser.idleUntil("the lace bar") { bar.isShown && bar.height > 0 }
        // The page's scroll area keeps a positive height beside the bar.
        assertTrue(editor.findViewById<View>(R.id.scroll_component).height > 0)
    }

    @Test
    fun editingADiaryDeletedMeanwhileOnTheServerAddsItAgain() {
        val id = LoggedInUser.addDiary(today, "Old text")
        // The SimpleDiary carries only the id, so the editor fetches the content itself; the wait
        // below covers that load.
        val editor = open(CreateDiaryActivity.FLAG_MASK_DETAILS or CreateDiaryActivity.FLAG_FROM_DEFAULT, SimpleDiary(diaryId = id)).get()
        LoggedInUser.idleUntil("the diary loaded") { editor.findContent()!!.datas!!.any { it.text == "Old text" } }
        // The diary is deleted on the server only after it has loaded into the editor, so the
        // editor still holds its old text.
        LoggedInUser.call<Any>(com.google.gson.reflect.TypeToken.getParameterized(android.fast.http.api.Data::class.java, Any::class.java).type,
            "cmd" to "Secret.deleteDiary", "diaryId" to id)
        write("New text")
        publishAndAwaitSuccess(editor)

        val diary = LoggedInUser.serverMonth(today, today).single()
        // Publishing creates a new diary instead of updating the deleted id. Comparing as sets
        // ignores the order of the two texts.
        assertNotEquals(id, diary.diaryId)
        assertEquals(setOf("Old text", "New text"), texts(diary).toSet())
    }

    @Test
    fun offlinePublishingKeepsTheDiaryOnTheDevice() {
        // A null active network makes the app see the device as offline before the editor opens.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE).get()
        write("Offline B1")
        editor.findViewById<View>(R.id.right_save).performClick()
        // Waits for the latest dialog to be showing with a button2 before clicking it.
        LoggedInUser.idleUntil("the offline prompt") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.button2) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button2).performClick()
        LoggedInUser.idleUntil("the editor closing") { editor.isFinishing }

        // Exactly one diary must be kept locally, dated today.
        val saved = DiaryLocalConnector.findAll()!!.single()
        assertEquals(listOf("Offline B1"), texts(saved))
        assertEquals(today, saved.showDate)
    }

    @Test
    fun leavingTheEditorUnpublishedKeepsADraftOfTheDay() {
        val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE)
        write("Draft B1")
        // Pausing and stopping without publishing is what leaves the editor unpublished; the draft
        // is awaited because it is written after stop.
        editor.pause().stop()
        LoggedInUser.idleUntil("the draft") { DraftBoxConnector.findByShowDate(today) != null }
        assertEquals(listOf("Draft B1"), texts(DraftBoxConnector.findByShowDate(today)!!))
    }

    @Test
    fun fixingADiaryForPrintKeepsNoDraft() {
        val id = LoggedInUser.addDiary(today, "To print")
        // Opened with the printer-fix flag over an existing diary, the editor must keep no draft
        // even after new text.
        val editor = open(CreateDiaryActivity.FLAG_MASK_PRINTER_FIX or CreateDiaryActivity.FLAG_FROM_DEFAULT, SimpleDiary(diaryId = id))
        LoggedInUser.idleUntil("the diary loaded") { editor.get().findContent()!!.datas!!.any { it.text == "To print" } }
        write("Fixed for print")
        editor.pause().stop()
        // Runs whatever stop posted to the main looper, so assertNull looks after any queued draft
        // write would have run.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(DraftBoxConnector.findByShowDate(today))
    }

    @Test
    fun aNewEditorAsksForTheLocationAgainAfterOneThatGotNoFix() {
        // Permission and an enabled network provider let the editor ask for a location; no fix is
        // ever supplied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // no fix arrives, so each editor falls back to the (empty) last address and says so
        repeat(2) {
            // Toasts are reset each round so the second round cannot pass on the first round's
            // toast.
            ShadowToast.reset()
            val editor = open(CreateDiaryActivity.FLAG_FROM_CREATE)
            LoggedInUser.idleUntil("the location") { ShadowToast.showedToast(app.getString(R.string.location_failed)) }
            // Destroying the first editor before opening the second makes the second a fresh
            // instance that must ask again.
            editor.pause().stop().destroy()
        }
    }
}
