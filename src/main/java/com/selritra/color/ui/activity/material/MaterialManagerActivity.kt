/*
 * Lets the user manage materials in four tabbed ViewPager2 pages: tags, templates, backgrounds and
 * laces. The title bar menu toggles an edit mode, and the activity tells the page fragments about
 * it only through EventBus events that carry a kind and the page's type string. mPosition and
 * mEditable record which page is being edited and whether edit mode is on. The page callback, the
 * menu handler and onEventMainThread all read and update them. The EventBus registration lasts
 * from onCreate to onDestroy.
 */
package com.selritra.color.ui.activity.material

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.event.MaterialManagerEvent
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityMaterialManagerBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.material.manage.BackgroundManagerFragment
import com.selritra.color.ui.fragment.material.manage.LaceManagerFragment
import com.selritra.color.ui.fragment.material.manage.StickerManagerFragment
import com.selritra.color.ui.fragment.material.manage.TemplateManagerFragment
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import de.greenrobot.event.EventBus

class MaterialManagerActivity : BaseActivity() {

    companion object {
        /**
         * TITLES and TYPES are parallel arrays indexed by pager position, so they must keep the
         * same length and order. TITLES.size also sets the page count and the offscreen limit.
         */
        internal val TITLES = intArrayOf(
            R.string.tag, R.string.template, R.string.background,
            R.string.lace
        )
        /**
         * Each type string is passed to its page fragment as extra_type and is the value sent with
         * every event aimed at that page.
         */
        internal val TYPES = arrayOf(
            "pasterTag", "diaryTemplate", "background",
            "lace"
        )
    }

    private val binding by lazy {
        ActivityMaterialManagerBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy {
        binding.titleBar
    }

    private lateinit var mEditMenu: MenuItem

    /**
     * Holds the page index that edit events refer to. It changes only when edit mode starts, or
     * when a swipe ends edit mode.
     */
    private var mPosition = 0
    private var mEditable = false

    private val mediator by lazy {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = getString(TITLES[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(binding.root)
        titleBar.setTitle(R.string.material_manager)
        mEditMenu = titleBar.addMenu().setText(R.string.edit)
        // With the limit equal to the page count, all four pages are created and kept while the
        // pager is shown.
        binding.viewPager.offscreenPageLimit = TITLES.size
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // "pasterTag", and any type not listed, falls through to the sticker fragment.
                val name =
                    when (TYPES[position]) {
                        "diaryTemplate" -> TemplateManagerFragment::class.java.name
                        "background" -> BackgroundManagerFragment::class.java.name
                        "lace" -> LaceManagerFragment::class.java.name
                        else -> StickerManagerFragment::class.java.name
                    }
                return supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
                    .apply {
                        arguments = bundleOf(
                            "extra_type" to TYPES[position]
                        )
                    }
            }

            override fun getItemCount() = TITLES.size
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This acts only while editing. KIND_CANCEL is posted for the page being left,
                // which is why mPosition changes after the post. Swiping also clears mEditable.
                if (mPosition == position || !mEditable) return
                mEditable = false
                mEditMenu.setText(R.string.edit)
                EventBus.getDefault().post(MaterialManagerEvent(MaterialManagerEvent.KIND_CANCEL, TYPES[mPosition]))
                mPosition = position
            }
        })
        // TabLayoutMediator requires the pager to already have an adapter when it attaches, so
        // attach must follow the adapter assignment above.
        mediator.attach()
    }

    /**
     * EventBus calls this method on the main thread because of its name. KIND_QUIT leaves edit
     * mode without posting anything.
     */
    fun onEventMainThread(event: MaterialManagerEvent) {
        // Any kind other than KIND_QUIT is ignored here.
        when (event.kind) {
            MaterialManagerEvent.KIND_QUIT -> {
                mEditable = false
                mEditMenu.setText(R.string.edit)
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        when {
            // Leaving edit mode from the menu posts KIND_FINISH_CLICK for the page held in
            // mPosition.
            mEditable -> {
                mEditable = false
                mEditMenu.setText(R.string.edit)
                EventBus.getDefault().post(MaterialManagerEvent(MaterialManagerEvent.KIND_FINISH_CLICK, TYPES[mPosition]))
            }
            else -> {
                // mPosition is tracked only while editing, so it can lag behind the pager. The
                // stale page gets KIND_CANCEL before KIND_EDIT_CLICK goes to the current page.
                if (mPosition != binding.viewPager.currentItem) {
                    EventBus.getDefault().post(MaterialManagerEvent(MaterialManagerEvent.KIND_CANCEL, TYPES[mPosition]))
                }
                mPosition = binding.viewPager.currentItem
                mEditable = true
                mEditMenu.setText(R.string.finish)
                EventBus.getDefault().post(MaterialManagerEvent(MaterialManagerEvent.KIND_EDIT_CLICK, TYPES[mPosition]))
            }
        }
    }

    /**
     * Unregistering here pairs with the register call in onCreate, so the bus drops its reference
     * to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
