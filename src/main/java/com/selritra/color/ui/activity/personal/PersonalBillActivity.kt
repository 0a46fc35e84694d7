/*
 * Shows bills by month in a ViewPager backed by PersonalBillAdapter, with one page per month and a
 * header label for the selected page. Arrow buttons step one page back or forward, and a
 * PersonalBillListFragment sits below. The title-bar menu opens CreateDiaryActivity with a tagged
 * bundle. The page listener is added before the adapter and the start page is set later, so the
 * label is filled only through onPageSelected.
 */
package com.selritra.color.ui.activity.personal

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.tellario.android.adapter.mine.PersonalBillAdapter
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityPersonalBillBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.fragment.personal.PersonalBillListFragment
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import java.util.Calendar

class PersonalBillActivity : BaseActivity() {

    /**
     * Created without locking on first access; getTitleBar and onCreate share this one instance.
     */
    internal val binding: ActivityPersonalBillBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPersonalBillBinding.inflate(layoutInflater)
    }

    /**
     * The separate JVM name keeps this property's getter from clashing with the overridden
     * getTitleBar() method.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.bill_title)
        titleBar.addMenu().setText(R.string.add_bill_record)

        val adapter = PersonalBillAdapter()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val yearCalendar = adapter.yearCalendar
                // The label changes only when the adapter's calendar can move to the page;
                // otherwise the old text stays.
                if (yearCalendar.moveToPosition(position)) {
                    binding.viewMonth.text = DateUtils.format(yearCalendar.time, "yyyy年MM月")
                }
            }
        })
        binding.viewPager.adapter = adapter
        // After 100 ms, jumps without animation to the page DateUtils computes for today's month.
        // If that page is already current, no page change fires and the label stays unset.
        binding.viewPager.postDelayed({
            binding.viewPager.setCurrentItem(DateUtils.calculateMonthIndex(Calendar.getInstance()), false)
        }, 100L)
        binding.actionPreMonth.setOnClickListener { onActionPreMonth() }
        binding.actionNextMonth.setOnClickListener { onActionNexMonth() }

        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            PersonalBillListFragment::class.java.name
        )
        // Unlike commit, this does not throw if the activity's state has already been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, "PersonalBillListFragment")
            .commitAllowingStateLoss()
    }

    private fun onActionPreMonth() {
        // Stops at page 0, so clicking back on the first page does nothing.
        val index = binding.viewPager.currentItem - 1
        if (index >= 0) {
            binding.viewPager.currentItem = index
        }
    }

    private fun onActionNexMonth() {
        val index = binding.viewPager.currentItem + 1
        // Stops below 4000, so clicking forward on page 3999 does nothing.
        if (index < 4000) {
            binding.viewPager.currentItem = index
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        val bundle = Bundle()
        // Gives "tag_billout:".
        bundle.putString("extra_ext", String.format("%s:", "tag_billout"))
        // Opens the editor with a diary stamped with the current time, the tag bundle, and both
        // flags ORed together.
        CreateDiaryActivity.launch(
            context, SimpleDiary(timeInMillis = System.currentTimeMillis()), bundle,
            CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_SPECIAL
        )
    }

}
