/*
 * Shows the user's bookshelf: a title bar with a single toggle menu, a button that starts a new
 * e-book, and a hosted PersonalBookshelfFragment that holds the list. The menu flips the
 * isEditable flag on the activity's PersonalBookShelfViewModel and relabels itself to match, so
 * the label and the flag always change together.
 */
package com.selritra.color.ui.activity.book

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.tellario.android.component.BookCoverProvider
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityPersonalBookShelfBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.book.PersonalBookshelfFragment
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.selritra.color.viewmodel.PersonalBookShelfViewModel

/**
 * 个人书架
 */
class PersonalBookshelfActivity : BaseActivity() {

    private val binding by lazy { ActivityPersonalBookShelfBinding.inflate(layoutInflater) }

    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this getter from compiling to getTitleBar(), which would clash with the
     * override above.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar
        get() = binding.titleBar

    private val viewModel by viewModels<PersonalBookShelfViewModel>()

    private lateinit var mEditMenu: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        titleBar.setTitle(R.string.mine_bookshelf)
        // Covers load ahead, so that a BookActivity opened from here has one to start with
        BookCoverProvider.init()
        // The item is kept so onMenuClick can relabel it; it is the only menu added, so item and
        // position are not checked there.
        mEditMenu = titleBar.addMenu().setText(R.string.manager)
        with(binding) {
            flGenBook.setOnClickListener {
                BookActivity.launch(this@PersonalBookshelfActivity, null, BookActivity.FLAG_SOURCE_GEN_eBOOK)
                StatisticsUtils.onEvent(getContext(), "e-book_list_create")
            }
        }

        // On recreation the fragment manager restores the earlier fragment under its tag, so it is
        // added only on a fresh start to avoid stacking a second copy.
        val fragment: Fragment =
            supportFragmentManager.fragmentFactory.instantiate(
                classLoader, PersonalBookshelfFragment::class.java.name
            )
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, "PersonalBookshelfFragment")
            .commitAllowingStateLoss()
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        // Each tap toggles the flag: false shows "manager" and becomes true with the label
        // "finish", and the next tap reverses both.
        if (viewModel.isEditable) {
            mEditMenu.setText(R.string.manager)
            viewModel.isEditable = false
        } else {
            mEditMenu.setText(R.string.finish)
            viewModel.isEditable = true
        }
    }
}
