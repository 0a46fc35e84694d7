/*
 * A two-tab material panel: a ViewPager2 holds a "mine" page and a "more" page supplied by
 * subclasses, alongside two text tabs and a close icon. A tab click only sets the pager's current
 * item. The pager's page callback then calls switchFragment, which moves the red highlight, so the
 * tabs and the pager stay in step through mCurrentTab. Subclasses can cut the panel to one page
 * through getFragmentCount, which also hides the "more" tab, and can hook onMaterialMoreClick.
 */
package com.selritra.color.ui.fragment.edit

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.event.HideToolsEvent
import com.tellario.android.extension.gone
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutDiaryMaterialTabBinding
import com.selritra.color.ui.fragment.LazyFragment
import de.greenrobot.event.EventBus
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

abstract class BaseDiaryMaterialFragment : LazyFragment() {

    override val binding by lazy {
        // Built on first access. onCreate below already uses it, so the view tree exists before
        // the view stage.
        LayoutDiaryMaterialTabBinding.inflate(layoutInflater)
    }

    private val mAdapter by lazy {
        // Passing this fragment makes the pages its child fragments, tied to its lifecycle.
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return getFragmentCount()
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // Every position other than TAB_MORE returns the mine page, so with a single
                    // page, position 0 is mine.
                    TAB_MORE -> moreFragment
                    else -> mineFragment
                }
            }
        }
    }

    /**
     * 我的
     */
    abstract val mineFragment: Fragment

    /**
     * 更多
     */
    abstract val moreFragment: Fragment

    /**
     * -1 means no tab is highlighted yet, so switchFragment skips clearing a previous tab while
     * the value is negative.
     */
    protected var mCurrentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.materialTitle.setBackgroundResource(R.color.color_title_bar_color)
        // The pager and its adapter pages are not restored from saved state. After recreation,
        // pages come fresh from createFragment and the highlight starts again at TAB_ME.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.TRANSPARENT)
        // With one page there is no position 1, so the tab that would select it is hidden.
        if (getFragmentCount() == 1) binding.moreTextTab.gone()
        // Highlights the mine tab to match the pager's starting item 0.
        switchFragment(TAB_ME)
        setListener()
    }

    open fun getFragmentCount(): Int {
        return 2
    }

    protected fun setListener() {
        binding.myTextTab.setOnClickListener(this)
        binding.moreTextTab.setOnClickListener(this)
        binding.iconClose.setOnClickListener(this)
        // Both swipes and currentItem changes made from code arrive here, so the highlight always
        // follows the pager.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                switchFragment(position)
            }
        })
    }

    /**
     * Nothing runs on the parent's lazy-visible signal.
     */
    override fun onLazyVisible() {
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.my_text_tab -> {
                // The highlight is not changed here. It follows from onPageSelected when the item
                // actually changes.
                binding.viewPager.currentItem = TAB_ME
                onMaterialMeClick()
            }
            R.id.more_text_tab -> {
                binding.viewPager.currentItem = TAB_MORE
                onMaterialMoreClick()
            }
            // Close is not handled here. A HideToolsEvent is posted on the default EventBus for
            // whatever subscribes to it.
            R.id.icon_close -> EventBus.getDefault().post(HideToolsEvent())
        }
    }

    /**
     * "我的"按钮被选中
     */
    protected fun onMaterialMeClick() {}

    /**
     * "更多"按钮被选中
     */
    protected open fun onMaterialMoreClick() {}

    protected fun switchFragment(@Tab tab: Int) {
        // A repeated tab returns early, so a second selection of the shown tab restyles nothing.
        if (tab == mCurrentTab) return
        // Example: with mCurrentTab 0 and tab 1, tab 0 is cleared, tab 1 is styled as selected,
        // and mCurrentTab becomes 1.
        if (mCurrentTab >= 0) setSelected(mCurrentTab, false)
        setSelected(tab, true)
        mCurrentTab = tab
    }

    private fun setSelected(@Tab tab: Int, selected: Boolean) {
        // Only TAB_MORE is tested, so any other value styles the "mine" tab.
        if (tab == TAB_MORE) {
            binding.moreTextTab.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (selected) R.color.color_red_button_text_color
                    else R.color.color_title_text_color
                )
            )
            // Resource id 0 removes the background when the tab is not selected.
            binding.moreTextTab.setBackgroundResource(if (selected) R.drawable.red_border_circle_button_bg else 0)
        } else {
            binding.myTextTab.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (selected) R.color.color_red_button_text_color
                    else R.color.color_title_text_color
                )
            )
            binding.myTextTab.setBackgroundResource(if (selected) R.drawable.red_border_circle_button_bg else 0)
        }
    }

    /**
     * Source retention only marks tab parameters and is dropped on compilation, so it does not
     * check values by itself.
     */
    @Retention(AnnotationRetention.SOURCE)
    protected annotation class Tab

    companion object {
        /**
         * 我的
         */
        const val TAB_ME = 0
        /**
         * 更多
         */
        const val TAB_MORE = 1
    }
}
