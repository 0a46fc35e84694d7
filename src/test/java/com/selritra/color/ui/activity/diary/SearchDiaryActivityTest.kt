/*
 * Seeds two server diaries for today and opens SearchDiaryActivity. It types "rainy" into the
 * keyword field and waits for SearchDiaryViewModel's keyword LiveData to carry it. Then it starts
 * the search from the title menu. The list that renders the results is found by walking the
 * fragment container's views. Only "A rainy walk" may come back.
 */
package com.selritra.color.ui.activity.diary

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import androidx.lifecycle.ViewModelProvider
import com.selritra.color.LoggedInUser
import com.selritra.color.viewmodel.SearchDiaryViewModel
import com.tellario.android.api.DiaryApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** B3: searching the user's diaries by a word of their text. */
@RunWith(RobolectricTestRunner::class)
class SearchDiaryActivityTest {

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one among its descendants in child order, or null.
     */
    private fun list(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    @Test
    fun searchingAWordFindsTheDiariesHoldingIt() {
        LoggedInUser.logIn()
        val today = DiaryApi.formatShowDate(System.currentTimeMillis())
        LoggedInUser.addDiary(today, "A rainy walk")
        LoggedInUser.addDiary(today, "A sunny day")

        val search = Robolectric.buildActivity(SearchDiaryActivity::class.java).setup().get()
        search.findViewById<EditText>(R.id.keyword).setText("rainy")
        // The activity is the ViewModelStoreOwner, so this returns the same view model the screen
        // uses.
        val viewModel = ViewModelProvider(search)[SearchDiaryViewModel::class.java]
        // The search is started only after the typed text has reached the keyword LiveData.
        LoggedInUser.idleUntil("the keyword") { viewModel.keywordLiveData.value == "rainy" }
        // The first child of the title menu container is clicked to start the search.
        search.findViewById<ViewGroup>(R.id.title_menu_container).getChildAt(0).performClick()
        val results = list(search.findViewById(R.id.fragment_container))!!
        LoggedInUser.idleUntil("the results") { results.adapter?.itemCount == 1 }
        assertEquals("A rainy walk", viewModel.listLiveData.value!!.list.single().title)
    }
}
