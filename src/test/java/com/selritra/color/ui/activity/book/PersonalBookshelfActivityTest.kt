package com.selritra.color.ui.activity.book

import com.selritra.color.LoggedInUser
import com.selritra.color.server.AppServer
import com.selritra.color.ui.fragment.book.PersonalBookshelfFragment
import com.selritra.color.viewmodel.BookViewModel
import com.tellario.android.model.book.BookCover
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalBookshelfActivityTest {

    private lateinit var server: AppServer

    @Before fun start() { LoggedInUser.logIn(); server = LoggedInUser.server }

    @Test
    fun aBookAddedShowsOnTheBookshelf() {
        val diaryId = LoggedInUser.addDiary("20261215", "For the book")
        val book = LoggedInUser.await("the new book") { BookViewModel().addBook(BookCover(bookCoverId = "1", previewImageSign = "cat-bc-1"), diaryId) }!!
        assertEquals(1, book.res.pageNum)

        val shelf = Robolectric.buildActivity(PersonalBookshelfActivity::class.java).setup().get()
        val books = shelf.supportFragmentManager.findFragmentByTag("PersonalBookshelfFragment") as PersonalBookshelfFragment
        LoggedInUser.idleUntil("the bookshelf") { books.adapter.itemCount == 1 }
        assertEquals(book.bookId, books.adapter.getItem(0)!!.bookId)
    }
}
