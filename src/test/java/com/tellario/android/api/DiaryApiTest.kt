/*
 * Loads a month through DiaryApi.loadDataWithMonth for a logged-in user and checks which showDates
 * come back. month waits on the callback until either a success or an error arrives, and fails on
 * any error.
 */
package com.tellario.android.api

import com.selritra.color.LoggedInUser
import com.tellario.android.model.diary.DiaryResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** B3's rules: a month of diaries is asked for from its first to its last day; a month with no diary before or after it loads too. */
@RunWith(RobolectricTestRunner::class)
class DiaryApiTest {

    private fun month(year: Int, month: Int): List<DiaryResponse> {
        var got: List<DiaryResponse>? = null
        var error: DiaryApi.RequestError.Kind? = null
        // set(year, month, 10) keeps the current time of day, and the month argument takes
        // Calendar's zero-based constants; only year and month choose the range.
        DiaryApi.get().loadDataWithMonth(Calendar.getInstance().apply { set(year, month, 10) }, object : DiaryApi.Callback {
            override fun onStartRequest() {}
            override fun onRequestSuccess(diaryResponses: List<DiaryResponse>) { got = diaryResponses }
            override fun onRequestError(e: DiaryApi.RequestError) { error = e.mKind }
            override fun onDiaryInterval(prevDate: String?, nextDate: String?) {}
        })
        LoggedInUser.idleUntil("the month") { got != null || error != null }
        assertEquals(null, error)
        return got!!
    }

    @Test
    fun aMonthListsTheDiariesFromItsFirstToItsLastDay() {
        LoggedInUser.logIn()
        // Days on both sides of February, with the leap day 29 inside it, test both bounds: 31
        // January and 1 March must be left out.
        for (day in listOf("20240131", "20240201", "20240229", "20240301")) LoggedInUser.addDiary(day, "On $day")
        assertEquals(listOf("20240201", "20240229"), month(2024, Calendar.FEBRUARY).map { it.showDate })
    }

    @Test
    fun theMonthOfTheOnlyDiaryLoads() {
        LoggedInUser.logIn()
        val now = Calendar.getInstance()
        // formatShowDate gives today's date in the showDate form that addDiary stores and the
        // result is compared against.
        val today = DiaryApi.formatShowDate(now.timeInMillis)
        LoggedInUser.addDiary(today, "Only one")
        assertEquals(listOf(today), month(now.get(Calendar.YEAR), now.get(Calendar.MONTH)).map { it.showDate })
    }
}
