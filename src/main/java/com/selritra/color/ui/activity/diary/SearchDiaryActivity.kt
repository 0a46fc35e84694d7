/*
 * Runs the diary keyword search. A search-bar title bar and a SearchDiaryFragment share one
 * SearchDiaryViewModel; the search menu item starts requestSearch. The activity observes the
 * keyword and result LiveData and writes a summary line above the results.
 */
package com.selritra.color.ui.activity.diary

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import androidx.activity.viewModels
import com.tellario.android.ui.widget.titlebar.DSearchBar
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivitySearchDiaryBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.diary.SearchDiaryFragment
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.viewmodel.SearchDiaryViewModel
import kotlin.LazyThreadSafetyMode

class SearchDiaryActivity: BaseActivity() {

    private val binding: ActivitySearchDiaryBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySearchDiaryBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    /**
     * JvmName again avoids a clash between the property getter and the getTitleBar() override.
     */
    @get:JvmName("titleBarView") private val titleBar: DSearchBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    private val searchFragment by lazy(LazyThreadSafetyMode.NONE) {
        SearchDiaryFragment()
    }

    private val viewModel by viewModels<SearchDiaryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNotFullScreenWindowLayoutInDisplayCutout()
        setContentView(binding.root)

        titleBar.addMenu().setText(R.string.search)
        // Handing the view model to the search bar lets the bar and this activity work on the same
        // keyword state.
        titleBar.viewModel = viewModel

        // Clearing the keyword blanks the summary; a non-empty keyword leaves it until the next
        // result arrives.
        viewModel.keywordLiveData.observe(this) {
            if (TextUtils.isEmpty(it)) {
                binding.viewInfo.text = ""
            }
        }
        viewModel.listLiveData.observe(this) {
            // Keyword and count are wrapped in red font tags. The keyword is HTML-encoded first so
            // its characters stay text, for example "a<b" becomes "a&lt;b".
            if (it.list.isNotEmpty()) {
                val formatStr = arrayOf(String.format("<font color='#F55252'>%s</font>",
                    TextUtils.htmlEncode(titleBar.getKeyword())),
                    String.format("<font color='#F55252'>%s</font>", it.list.size))
                val spanned = Html.fromHtml(getString(R.string.match_diary_result, *formatStr), Html.FROM_HTML_MODE_LEGACY)
                binding.viewInfo.text =  spanned
            } else {
                // An empty result list shows the no-match message instead.
                binding.viewInfo.setText(R.string.no_match_diary)
            }
        }

        // Added only on first creation, because a recreated activity already has the fragment
        // restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, searchFragment, "SearchDiaryFragment")
                .commitAllowingStateLoss()
        }
    }

    /**
     * Any menu click, the search item being the only one added, starts a search and logs an event,
     * without calling the base handler.
     */
    override fun onMenuClick(item: MenuItem, position: Int) {
        viewModel.requestSearch()
        StatisticsUtils.onEvent(context, "do_search_click")
    }
}
