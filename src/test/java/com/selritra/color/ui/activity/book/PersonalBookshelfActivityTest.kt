/*
 * Checks the personal bookshelf and the book screens reached from it, for a user signed in before
 * each test, against the server LoggedInUser provides. Books are made with BookViewModel.addBook
 * from diaries added through LoggedInUser. Each step waits with idleUntil or await until the
 * screens or callbacks reach the expected state. The helpers read a BookActivity's pages by type,
 * find the preview's check mark, and capture the intent the selector starts the preview with. Two
 * tests recreate screens to show that the fragment and the user's choice survive it.
 */
package com.selritra.color.ui.activity.book

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.server.AppServer
import com.selritra.color.ui.book.BookGenPDFTimer
import com.selritra.color.ui.book.PagerCollection
import com.selritra.color.ui.fragment.book.BookPagerFragment
import com.selritra.color.ui.fragment.book.PersonalBookshelfFragment
import com.selritra.color.viewmodel.BookViewModel
import com.tellario.android.model.book.BookCover
import com.tellario.android.model.book.GenPDF
import com.tellario.android.model.book.PrinterDiary
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.widget.book.CheckedView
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
class PersonalBookshelfActivityTest {

    private lateinit var server: AppServer

    @Before fun start() { LoggedInUser.logIn(); server = LoggedInUser.server }

    @Test
    fun aBookAddedShowsOnTheBookshelf() {
        val diaryId = LoggedInUser.addDiary("20261215", "For the book")
        // A book made from one diary has one page.
        val book = LoggedInUser.await("the new book") { BookViewModel().addBook(BookCover(bookCoverId = "1", previewImageSign = "cat-bc-1"), diaryId) }!!
        assertEquals(1, book.res.pageNum)

        val shelf = Robolectric.buildActivity(PersonalBookshelfActivity::class.java).setup().get()
        // The fragment is looked up by its tag, so the tag the screen adds it under must stay the
        // same.
        val books = shelf.supportFragmentManager.findFragmentByTag("PersonalBookshelfFragment") as PersonalBookshelfFragment
        // Waits until the list holds exactly one book, then checks it is the book just made.
        LoggedInUser.idleUntil("the bookshelf") { books.adapter.itemCount == 1 }
        assertEquals(book.bookId, books.adapter.getItem(0)!!.bookId)

        // a new e-book from the shelf starts with one of the catalogue's covers, previewed with its content
        val new = Robolectric.buildActivity(BookActivity::class.java, Intent(shelf, BookActivity::class.java)
            .putExtra("extra_type", BookActivity.FLAG_SOURCE_GEN_eBOOK)).setup().get()
        // The wait ends only when there is exactly one cover page and its first text is "My
        // diary".
        LoggedInUser.idleUntil("the cover page") { texts(new, PagerCollection.TYPE_COVER) == listOf("My diary") }
    }

    @Test
    fun aBookOfTwoDiariesOpensWithBothDiariesAndItsCover() {
        val ids = listOf(LoggedInUser.addDiary("20261214", "First"), LoggedInUser.addDiary("20261215", "Second"))
        // The cover carries its own content, and the cover page shows that content's first text.
        val cover = BookCover(bookCoverId = "1", previewImageSign = "cat-bc-1", contentJson = Diary(1f, datas = arrayListOf(DiaryItem(type = "text", text = "Our book"))))
        // BookActivity joins the ids with ", "
        val book = LoggedInUser.await("the new book") { BookViewModel().addBook(cover, ids.joinToString()) }!!
        assertEquals(2, book.res.pageNum)

        val open = Robolectric.buildActivity(BookActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BookActivity::class.java)
            .putExtra("extra_id", book.bookId).putExtra("extra_type", BookActivity.FLAG_SOURCE_PREVIEW_BOOK)).setup().get()
        val pager = open.supportFragmentManager.fragments.filterIsInstance<BookPagerFragment>().first()
        LoggedInUser.idleUntil("the book's pages") {
            // The scroll target is recomputed from the collection's current size at every check,
            // so pages the collection gains while loading are also reached.
            pager.binding.recyclerView.scrollToPosition(pager.previewHandler.collection.size() - 1) // as a user pages to the end
            // Both diaries' first texts must appear in this order, together with the cover's text.
            texts(open, PagerCollection.TYPE_DIARY) == listOf("First", "Second") && texts(open, PagerCollection.TYPE_COVER) == listOf("Our book")
        }
        // the first preview of a book starts its guide
        assertEquals(GuideBookActivity::class.java.name, shadowOf(open).nextStartedActivity?.component?.className)
    }

    @Test
    fun theEBookPdfCanBeAskedForAgainAfterARunEnds() {
        val diaryId = LoggedInUser.addDiary("20261215", "For the pdf")
        val book = LoggedInUser.await("the new book") { BookViewModel().addBook(BookCover(bookCoverId = "1", previewImageSign = "cat-bc-1"), diaryId) }!!
        // Counts onTimerFinish calls; each run of execute is expected to add one.
        var finished = 0
        val timer = BookGenPDFTimer(Handler(Looper.getMainLooper()), book.bookId, 2000, object : BookGenPDFTimer.Callbacks {
            override fun onTimerFail() {}
            override fun onTimerStart() {}
            override fun onTimerFinish(genPDF: GenPDF?) { finished++ }
            override fun onTimerUpdateUI(genPDF: GenPDF?) {}
        })
        timer.execute(book.bookId!!)
        LoggedInUser.idleUntil("the pdf") { finished == 1 }
        // asking again, as the export button does after a failed share, polls again
        timer.execute(book.bookId!!)
        // A second finish shows that a timer whose run has ended can poll again.
        LoggedInUser.idleUntil("the pdf again") { finished == 2 }
    }

    @Test
    fun theBookshelfKeepsOneListWhenTheScreenIsRecreated() {
        // recreate destroys and rebuilds the screen, and the idle then runs pending fragment
        // transactions.
        val shelf = Robolectric.buildActivity(PersonalBookshelfActivity::class.java).setup().recreate().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Exactly one fragment must be found: if the rebuilt screen added a new fragment next to
        // the restored one, there would be two.
        assertEquals(1, shelf.supportFragmentManager.fragments.filterIsInstance<PersonalBookshelfFragment>().size)
    }

    @Test
    fun theDiaryPreviewKeepsTheUsersChoiceWhenTheScreenIsRecreated() {
        val diaries = listOf(PrinterDiary(diaryId = "d1"), PrinterDiary(diaryId = "d2"))
        // the diary selector opens the preview with the first diary ticked
        val controller = Robolectric.buildActivity(SelectorPreviewActivity::class.java, previewIntent(diaries, diaries.take(1))).setup()
        // the user unticks it, then turns the phone
        checkMark(controller.get()).performClick()
        val preview = controller.recreate().get()
        // The mark read after recreation must still be unticked.
        assertFalse(checkMark(preview).isChecked)
        preview.onActionFinish()
        // Finishing the preview returns the chosen diaries under extra_data; with d1 unticked, the
        // list is empty.
        assertEquals(emptyList<PrinterDiary>(), shadowOf(preview).resultIntent.getParcelableArrayListExtra<PrinterDiary>("extra_data"))
    }

    @Test
    fun theDiaryPreviewRedrawsItsCheckMarkWhenTheNextPageHasAnotherNumber() {
        val diaries = listOf(PrinterDiary(diaryId = "d1"), PrinterDiary(diaryId = "d2"))
        // Both diaries start ticked here, so the mark is numbered 1 on the first page and 2 on the
        // second.
        val preview = Robolectric.buildActivity(SelectorPreviewActivity::class.java, previewIntent(diaries, diaries)).setup().get()
        val mark = checkMark(preview)
        // Clearing the flag means only an invalidate caused by the page change makes the assert
        // pass.
        shadowOf(mark).clearWasInvalidated()
        // paging from the first ticked diary to the second turns the mark's 1 into a 2
        preview.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        assertTrue(shadowOf(mark).wasInvalidated())
    }

    /** The intent the selector starts the preview with. */
    private fun previewIntent(diaries: List<PrinterDiary>, selected: List<PrinterDiary>): Intent {
        // A real shelf screen serves as the activity to launch from, and the started intent is
        // read back from its shadow.
        val shelf = Robolectric.buildActivity(PersonalBookshelfActivity::class.java).setup().get()
        SelectorPreviewActivity.launch(shelf, diaries, selected, 0, null)
        return shadowOf(shelf).nextStartedActivity
    }

    /** The preview's check mark in its title bar. */
    private fun checkMark(preview: SelectorPreviewActivity): CheckedView {
        // Searches depth first under the title bar for the first CheckedView.
        fun find(view: View): CheckedView? = view as? CheckedView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(preview.findViewById(R.id.title_bar))!!
    }

    /** The first text of each page of a type, as the book's pager holds them. */
    private fun texts(book: BookActivity, type: Int): List<String?> {
        // The pages come from the first BookPagerFragment's previewHandler.collection.
        val pages = book.supportFragmentManager.fragments.filterIsInstance<BookPagerFragment>().first().previewHandler.collection
        // Pages of other types are skipped, while a page without content gives null instead of
        // being dropped.
        return (0 until pages.size()).filter { pages.getType(it) == type }.map { pages.get(it)?.contentJson?.datas?.firstOrNull()?.text }
    }
}
