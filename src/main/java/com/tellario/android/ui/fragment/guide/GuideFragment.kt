/*
 * Shows a full-screen, swipeable guide of images and reveals an enter button only on the last
 * page. onCreate puts the host window in full screen. onViewCreated installs a pager adapter that
 * builds one ImageView per resource, plus a page listener that toggles the button. onClick acts
 * only when the pager is on the last page: it shows loading, launches MainActivity, writes a false
 * preference flag and finishes. onDestroy then hides the loading indicator.
 */
package com.tellario.android.ui.fragment.guide

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tellario.android.extension.dp
import com.tellario.android.utils.Pref
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentGuideBinding
import com.selritra.color.ui.activity.MainActivity
import com.selritra.color.ui.fragment.BaseFragment

import kotlin.math.roundToInt

class GuideFragment : BaseFragment() {

    /**
     * Array order sets page order, and the last index (size - 1) decides both when the enter
     * button appears and when a click proceeds.
     */
    private val mImageRes = intArrayOf(R.mipmap.guide1, R.mipmap.guide2)

    override val binding: FragmentGuideBinding by lazy { FragmentGuideBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is set on the host activity's window, so full screen applies to the whole
        // activity, not only to this fragment.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val itemWidth = 10.dp.roundToInt()
        val params = LinearLayout.LayoutParams(itemWidth, itemWidth)
        params.leftMargin = itemWidth
        params.rightMargin = itemWidth
        binding.viewEnter.setOnClickListener(this)
        // With state saving off, the pager does not restore its own saved position when the view
        // is recreated.
        binding.viewPager.setSaveEnabled(false)
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return mImageRes.size
            }

            // Removes the page view that instantiateItem added to the container; keys that are not
            // Views are ignored.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    val view = `object`
                    view.destroyDrawingCache()
                    container.removeView(view)
                }
            }


            // Each page is a fresh ImageView stretched with FIT_XY, so an image whose aspect
            // differs from the pager is distorted. The view itself is returned as the page key
            // that isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ImageView(context)
                view.scaleType = ImageView.ScaleType.FIT_XY
                view.setImageResource(mImageRes[position])
                container.addView(view)
                return view
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            // This is called only when the selected page changes, not for the initial page, so the
            // button's starting visibility comes from the layout.
            override fun onPageSelected(position: Int) {
                if (position == mImageRes.size - 1) {
                    binding.viewEnter.visibility = View.VISIBLE
                } else {
                    binding.viewEnter.visibility = View.GONE
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the loading indicator that onClick shows before finish() ends this fragment.
        hideLoading()
    }

    /**
     * The last-page check is repeated here, so a click has effect only on the final page. The
     * preference write happens after the launch, and any exception is only printed.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.view_enter) {
            try {
                if (binding.viewPager.currentItem == mImageRes.size - 1) {
                    showLoading()
                    MainActivity.launch(requireContext())
                    // Records false under the first-start key once MainActivity has been launched.
                    Pref.get().put("IsFirstStartApp_2.0.5", false)
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
