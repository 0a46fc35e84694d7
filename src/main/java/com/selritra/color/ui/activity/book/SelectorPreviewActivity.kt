/*
 * Shows a pager of diary render images where the user marks diaries, then returns the chosen list
 * to the caller. launch puts the full list, the preselected list and a start index into the
 * intent. onCreate seeds a SelectedDiaryCollection from that preselection on a fresh start only,
 * then builds the pager. The title-bar CheckedView and the bottom count follow the shown page
 * through refreshCheckedNumber, which runs on page changes and after each toggle. Back and the
 * finish action both return the selection under "extra_data", with RESULT_CANCELED and RESULT_OK
 * respectively.
 */
package com.selritra.color.ui.activity.book

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickPager
import com.tellario.android.api.Api
import com.tellario.android.model.book.PrinterDiary
import com.tellario.android.ui.widget.book.CheckedView
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiarySelectorPreviewBinding
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.book.SelectedDiaryCollection
import com.selritra.color.ui.widget.AutoRatioImageView
import com.selritra.color.ui.widget.titlebar.OnCustomMenuClickListener
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.math.min

class SelectorPreviewActivity : BaseActivity(), OnCustomMenuClickListener {
    companion object {
        /**
         * Both launch paths start the screen with this request code, so the caller's result
         * arrives under it.
         */
        const val REQUEST_CODE = 1021

        /**
         * @param diaries  所有的手帐
         * @param selected 选中的手帐，在预览界面需要显示勾选状态
         */
        fun launch(
            activity: BaseActivity,
            diaries: List<PrinterDiary>?,
            selected: List<PrinterDiary>?,
            index: Int,
            source: View?
        ) {
            // A null or empty diary list starts nothing, so the pager is never opened without
            // pages.
            if (diaries.isNullOrEmpty()) return
            // Each list is copied into an ArrayList because putParcelableArrayListExtra takes that
            // type; a null selection is sent as an empty list.
            val intent = Intent(activity, SelectorPreviewActivity::class.java)
                .putParcelableArrayListExtra("extra_data", ArrayList<PrinterDiary>(diaries))
                .putParcelableArrayListExtra("extra_ext", ArrayList<PrinterDiary>(selected.orEmpty()))
                .putExtra("extra_index", index)
            if (source == null) {
                activity.startActivityForResult(intent, REQUEST_CODE)
            } else {
                // The scale-up starts from the source view's whole bounds, from its top-left
                // corner at 0,0 to its width and height.
                val options = ActivityOptionsCompat.makeScaleUpAnimation(
                    source, 0, 0, source.width, source.height
                )
                activity.startActivityForResult(intent, REQUEST_CODE, options.toBundle())
            }
        }
    }

    /**
     * This holds the selection for the screen's lifetime: it is seeded in onCreate, saved in
     * onSaveInstanceState, changed by the menu toggle and returned on back or finish.
     */
    private val mSelectedDiaryCollection = SelectedDiaryCollection()

    private val binding by lazy {
        ActivityDiarySelectorPreviewBinding.inflate(layoutInflater)
    }
    /**
     * This is assigned in onCreate before the page listener is registered and before the first
     * refreshCheckedNumber, both of which read it.
     */
    private lateinit var mAdapter: SelectorPreviewActivity.Adapter
    /**
     * This is set once in onCreate to the check view added to the title bar; onCustomMenuClick
     * matches clicks against it by identity, and refreshCheckedNumber dereferences it with !!.
     */
    private var mMenuView: CheckedView? = null

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        getTitleBar().setBackgroundColor(0x66000000)
        getTitleBar().menuBack.setIcon(R.mipmap.diary_back)
        getTitleBar().setTitleTextColor(Color.WHITE)
        getTitleBar().setTitle(R.string.preview)
        getTitleBar().setOnCustomMenuClickListener(this)
        mMenuView = getTitleBar().addCustomMenu(CheckedView(this))

        mSelectedDiaryCollection.onCreate(savedInstanceState)
        val selected = intent.getParcelableArrayListExtra<PrinterDiary>("extra_ext")
        // The launch selection applies to a fresh start only; a recreated screen keeps its saved one.
        if (savedInstanceState == null) {
            mSelectedDiaryCollection.setDefaultSelection(selected)
        }

        // A missing extra leaves the pager with an empty list instead of failing.
        val values = intent.getParcelableArrayListExtra<PrinterDiary>("extra_data")
        val list = ArrayList<PrinterDiary>()
        values?.let(list::addAll)
        mAdapter = Adapter(list)
        // Each page change refreshes the check mark and count for the diary now shown.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                refreshCheckedNumber()
            }
        })
        binding.viewPager.adapter = mAdapter

        // Index 0 is already the pager's first page, so only a positive index is applied. It is
        // applied 100 ms later without animation, and the page change then triggers another
        // refresh.
        val index = intent.getIntExtra("extra_index", 0)
        if (index > 0) {
            binding.viewPager.postDelayed({
                binding.viewPager.setCurrentItem(index, false)
            }, 100L)
        }
        // This first refresh reads whatever page is current at this point, which is page 0 until
        // the delayed jump runs.
        refreshCheckedNumber()
        // The !! requires the content layout to contain action_finish.
        findViewById<View>(R.id.action_finish)!!.setOnClickListener {
            onActionFinish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSelectedDiaryCollection.onSaveInstanceState(outState)
    }

    /**
     * The menu's current checked state decides the action: a checked mark removes the shown diary,
     * an unchecked one adds it. The refresh then redraws the mark and the total.
     */
    override fun onCustomMenuClick(view: View, position: Int) {
        if (view === mMenuView) {
            val item = mAdapter.getItem(binding.viewPager.currentItem)
            if (mMenuView!!.isChecked) {
                mSelectedDiaryCollection.remove(item)
            } else {
                mSelectedDiaryCollection.add(item)
            }
            refreshCheckedNumber()
        }
    }

    /**
     * checkedNumOf supplies the number drawn on the check view for the shown diary, and count()
     * supplies the total in the bottom text.
     */
    private fun refreshCheckedNumber() {
        val item = mAdapter.getItem(binding.viewPager.currentItem)
        mMenuView!!.setCheckedNumber(mSelectedDiaryCollection.checkedNumOf(item))
        binding.selectNumber.text = getString(R.string.select_diary_number, mSelectedDiaryCollection.count())
    }

    /**
     * The adapter is an inner class so that binding can call the activity's
     * makeToolbarToggleListener.
     */
    inner class Adapter(diaries: MutableList<PrinterDiary>) : QuickPager<PrinterDiary>(diaries) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return BaseViewHolder.get(parent.context, parent, R.layout.pager_diary_preview)
        }

        override fun onBindViewHolder(holder: BaseViewHolder, viewType: Int, item: PrinterDiary, position: Int) {
            // The width is capped at 720: a 1080-wide screen requests 720, and a 600-wide screen
            // requests 600. The height is passed as 0.
            val previewSize = min(720, Apps.getScreenWidth())
            val url = Api.img(item.renderImageSign)
                .size(previewSize, 0)
                .build()
            val autoRatioImageView = holder.getView(R.id.image) as AutoRatioImageView
            holder.setImage(R.id.image, url)
            autoRatioImageView.setOnClickListener(makeToolbarToggleListener())
        }
    }

    override fun onBackPressed() {
        val intent = Intent().putParcelableArrayListExtra(
            "extra_data",
            mSelectedDiaryCollection.asList()
        )
        // The result is RESULT_CANCELED, but the current selection is still attached under
        // "extra_data".
        setResult(RESULT_CANCELED, intent)
        // setResult comes before the call that closes the screen, so the selection goes back with
        // it.
        super.onBackPressed()
    }

    fun onActionFinish() {
        val intent = Intent().putParcelableArrayListExtra(
            "extra_data",
            mSelectedDiaryCollection.asList()
        )
        // The payload matches the back path, and only the result code differs.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Each tap builds a new AnimatorSet, and both bars run together for 200 ms. Each bar's target
     * depends on whether its translationY is exactly 0. With a title bar 120 px high, it goes from
     * 0 to -120, and the next tap brings it back to 0. The bottom bar moves down by its own
     * height. A tap during a running animation finds a nonzero offset and sends the bar back to 0.
     */
    private fun makeToolbarToggleListener(): View.OnClickListener {
        return View.OnClickListener {
            val set = AnimatorSet()
            set.play(
                ObjectAnimator.ofFloat(
                    getTitleBar(),
                    View.TRANSLATION_Y,
                    if (getTitleBar().translationY == 0f) -getTitleBar().height.toFloat() else 0f
                )
            )
            set.play(
                ObjectAnimator.ofFloat(
                    binding.bottomToolbar,
                    View.TRANSLATION_Y,
                    if (binding.bottomToolbar.translationY == 0f) binding.bottomToolbar.height.toFloat() else 0f
                )
            )
            set.interpolator = AccelerateDecelerateInterpolator()
            set.duration = 200L
            set.start()
        }
    }
}
