/*
 * Shows a discovery screen with a banner carousel above a tabbed pager. onCreate sets up the
 * views, wires the banner to the activity lifecycle, sets the pager adapter, attaches the tab
 * mediator, and then requests banner data. The banner list from the reply is stored in
 * mBannerImages, which onResume reads to restart scrolling; onPause stops the banner and onDestroy
 * releases it.
 */
package com.selritra.color.ui.activity.discovery

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tellario.android.adapter.banner.ImageBannerLoader
import com.tellario.android.model.banner.PosterBanner
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiscoveryBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.selritra.color.component.BannerComponent
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.discovery.DiscoveryListFragment
import com.selritra.color.ui.fragment.discovery.MyDiscoveryListFragment
import com.selritra.color.ui.widget.titlebar.TitleBar

/**
 * 发现广场
 *  - banner 列表
 *  - 热门帖子
 *  - 用户发布的帖子
 */
class DiscoveryActivity : BaseActivity() {
    companion object {
        // discovery tabs
        val DISCOVERY_TABS = intArrayOf(R.string.hot, R.string.mine_open)
        // discovery list type
        val DISCOVERY_TYPES = arrayOf("recommend")
        /**
         * The adapter uses this type for any page position past the end of DISCOVERY_TYPES. With
         * two tabs and one type, position 1 gets "me".
         */
        const val TYPE_ME = "me"
    }

    private val binding by lazy { ActivityDiscoveryBinding.inflate(layoutInflater) }
    /**
     * Renames the JVM getter so this delegated property's accessor does not clash with the
     * getTitleBar() override below.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy { binding.titleBar }
    override fun getTitleBar(): TitleBar = titleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleBar.setTitle(R.string.find_square)

        binding.banner.addBannerLifecycleObserver(this)

        // Setting the limit to the tab count keeps every page alive once it has been created.
        binding.viewPager.offscreenPageLimit = DISCOVERY_TABS.size
        binding.viewPager.adapter = mAdapter
        // Must run after the adapter is set, because the mediator requires an adapter on the pager
        // when it attaches.
        mediator.attach()

        // load banner data
        loadBannerData()
    }

    // tab layout mediator
    private val mediator: TabLayoutMediator by lazy {
        // The position indexes DISCOVERY_TABS, so 0 shows the hot label and 1 shows the mine_open
        // label.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val title = getString(DISCOVERY_TABS[position])
            tab.text = title
        }
    }

    // pager adapter
    private val mAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount() = DISCOVERY_TABS.size

            override fun createFragment(position: Int): Fragment {
                val bundle = Bundle()
                // Position 0 is below the type count of 1, so it gets a DiscoveryListFragment with
                // "recommend". Position 1 falls through to the "me" branch.
                if (position < DISCOVERY_TYPES.size) {
                    bundle.putString("extra_type", DISCOVERY_TYPES[position])
                    val factory = supportFragmentManager.fragmentFactory
                    val fragment = factory.instantiate(classLoader, DiscoveryListFragment::class.java.name)
                    fragment.arguments = bundle
                    return fragment
                }
                bundle.putString("extra_type", TYPE_ME)
                val factory = supportFragmentManager.fragmentFactory
                val fragment = factory.instantiate(classLoader, MyDiscoveryListFragment::class.java.name)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

    private var mBannerImages: List<PosterBanner>? = null
    private fun loadBannerData() {
        Http.api<Data<DataList<PosterBanner>>> {
            params {
                put("cmd", "ColorV120.getMaterialMallAd")
            }
            onSuccess {
                // If res or datas is null, the field stays null and the adapter gets an empty
                // list.
                mBannerImages = it.res?.datas
                binding.banner.setAdapter(ImageBannerLoader(mBannerImages ?: emptyList()))
                // Data may arrive after onResume has already run, so the banner is started here
                // only while the activity is resumed and there are images.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !mBannerImages.isNullOrEmpty()) {
                    binding.banner.start()
                }
                binding.banner.setOnBannerListener { data, position ->
                    mBannerImages?.let {
                        // Guards against positions outside the current list.
                        if (position < 0 || position >= it.size) return@setOnBannerListener
                        BannerComponent.access(context, it[position])
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is null until the first successful load, and an empty list leaves the banner
        // stopped.
        mBannerImages?.let {
            if (it.isNotEmpty()) binding.banner.start()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.banner.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.banner.destroy()
    }
}
