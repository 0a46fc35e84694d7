/*
 * Hosts the diary list fragment under a title bar with a search menu, plus a button that opens the
 * editor for a new diary. The fragment is built through the fragment factory and placed in the
 * container with commitAllowingStateLoss, which does not throw if state was already saved. Every
 * onCreate, including one after recreation, replaces whatever the container holds.
 */
package com.selritra.color.ui.activity.diary

import android.os.Bundle

import com.tellario.android.extension.startActivity
import com.tellario.android.model.diary.SimpleDiary
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiaryListBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.diary.DiaryListFragment
import com.selritra.color.ui.widget.titlebar.BaseMenuItem
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

class DiaryListActivity : BaseActivity() {

    private val binding by lazy {
        ActivityDiaryListBinding.inflate(layoutInflater)
    }

    override fun getTitleBar(): TitleBar = binding.titleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val titleBar = getTitleBar()
        titleBar.setTitle(R.string.all_diary)
        titleBar.addMenu().setIcon(R.mipmap.search_icon)

        binding.addDiaryBtn.setOnClickListener {
            // The new diary is stamped with the current time as its creation time, the value by
            // which an unsynced diary is later deleted locally.
            CreateDiaryActivity.launch(context, SimpleDiary(mCreateTime = System.currentTimeMillis()), CreateDiaryActivity.FLAG_FROM_CREATE)
        }

        val fragment = this.supportFragmentManager.fragmentFactory.instantiate(this.classLoader,
            DiaryListFragment::class.java.name)

        this.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, "DiaryListFragment")
            .commitAllowingStateLoss()
    }

    /**
     * Position 0 is the search icon added in onCreate and opens SearchDiaryActivity; position 1 is
     * cast to BaseMenuItem and passed to onBackClick; other positions do nothing here.
     */
    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        when (position) {
            0 -> {
                startActivity(SearchDiaryActivity::class.java)
            }
            1 -> {
                onBackClick(item as BaseMenuItem)
            }
        }
    }

}
