/*
 * Shows the material mall screen: a strip of three promotional banners loaded from the server, and
 * a tab bar that switches one container between a VIP material pager and a free material pager.
 * onCreate inflates the layout and starts the banner request. It then picks the starting tab from
 * a per-account counter in Pref and adds that tab's fragment, unless the system is restoring
 * state. Later tab clicks arrive in onMaterialTabChanged, which replaces the fragment in the
 * container and records the new tab in currentTab. The single menu item opens the category screen.
 */
package com.selritra.color.ui.activity.material

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.extension.getDp
import com.tellario.android.extension.gone
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.setOnClickListenerWithEffect
import com.tellario.android.extension.startActivity
import com.tellario.android.model.banner.MaterialBanner
import com.tellario.android.model.material.MaterialTab
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiaryMaterialMallBinding
import com.selritra.color.component.BannerComponent
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.material.MaterialPagerFragment
import com.selritra.color.ui.widget.titlebar.MaterialBar
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.OnMaterialChangeListener
import java.util.concurrent.TimeUnit

/**
 * 素材商城
 */
class MaterialMallActivity : BaseActivity(), OnMaterialChangeListener {

    companion object {

        /**
         * Held by the companion, so these tab objects are shared by every instance in the process,
         * and a defaultSelected flag set on them stays set. Their flags match the "extra_flag"
         * arguments given to the two fragments.
         */
        private val materialTabs by lazy {
            listOf(
                MaterialTab(Res.getString(R.string.vip), MaterialBar.TAB_FLAG_QUANTUM, false),
                MaterialTab(Res.getString(R.string.free), MaterialBar.TAB_FLAG_FREE, false)
            )
        }

        /**
         * Starting an activity from a context that is not an Activity, such as the application
         * context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, MaterialMallActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val binding by lazy {
        ActivityDiaryMaterialMallBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this private property's generated getter from clashing with the
     * getTitleBar override above it.
     */
    @get:JvmName("titleBarView") private val titleBar: MaterialBar by lazy {
        binding.materialBar
    }

    /**
     * The order matches the first three entries of the banner response, because loadBannerData
     * fills these views by index.
     */
    private val bannerViews by lazy {
        listOf(
            binding.sdCommercialBanner1,
            binding.sdCommercialBanner2,
            binding.sdCommercialBanner3
        )
    }

    /**
     * Both pager fragments are built lazily through the fragment factory. Each is created at most
     * once per activity, and the same instance is reused every time its tab is chosen. The
     * extra_flag argument is also what a restored instance is matched on in onCreate.
     */
    private val freeFragment by lazy {
        supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            MaterialPagerFragment::class.java.name
        ).apply {
            arguments = bundleOf("extra_flag" to MaterialBar.TAB_FLAG_FREE)
        }
    }

    private val quantumFragment by lazy {
        supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            MaterialPagerFragment::class.java.name
        ).apply {
            arguments = bundleOf("extra_flag" to MaterialBar.TAB_FLAG_QUANTUM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle("")
        titleBar.addMenu().setText(R.string.category)
        titleBar.materialBarListener = this
        loadBannerData()
        // The free tab is selected on the first visit only, the VIP tab afterwards
        val freeShow = Pref.getAccount().getInt("material_tab_free_show", 0)
        val fragment: Fragment
        if (freeShow < 1) {
            // Storing freeShow + 1 writes 1 on the first visit, and the counter is never raised
            // again, so the check reads 0 only once per account.
            Pref.getAccount().put("material_tab_free_show", freeShow + 1)
            materialTabs[0].defaultSelected = false
            materialTabs[1].defaultSelected = true
            currentTab = materialTabs[1]
            fragment = freeFragment
        } else {
            materialTabs[1].defaultSelected = false
            materialTabs[0].defaultSelected = true
            fragment = quantumFragment
            currentTab = materialTabs[0]
        }
        if (savedInstanceState != null) {
            // The restored fragment stays, so the selected tab follows its flag.
            val flag = supportFragmentManager.findFragmentById(R.id.fragment_container)?.arguments?.getInt("extra_flag")
            // If no fragment is found, flag is null, so no tab is marked and currentTab becomes
            // null. The next tab change is then never skipped as a reselection.
            materialTabs.forEach { it.defaultSelected = it.flag == flag }
            currentTab = materialTabs.find { it.flag == flag }
        }
        titleBar.tabs = materialTabs
        // After a restore, the fragment manager re-adds the saved fragment itself, so adding here
        // as well would put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .addToBackStack(fragment.javaClass.name)
                .add(R.id.fragment_container, fragment, fragment.javaClass.name)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Holds the tab whose fragment is in the container, and onMaterialTabChanged compares against
     * it. It stays null until onCreate sets it.
     */
    private var currentTab: MaterialTab? = null

    private fun loadBannerData() {
        Http.api<Data<DataList<MaterialBanner>>> {
            // The argument is one hour expressed in milliseconds, 3,600,000.
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "ColorV120.getMaterialMallAd_v2")
                put("ownerUserId", AccountManager.getUserId())
            }
            onSuccess {
                // A missing res or datas counts as 0 through the elvis operator, and fewer than
                // three banners hides the whole strip. With five banners, only the first three are
                // shown.
                if (it.res?.datas?.size ?: 0 >= 3) {
                    for (index in 0..2) {
                        val banner = it.res!!.datas!![index]
                        bannerViews[index].setImageSign(banner.imageSign)
                        bannerViews[index].tag = banner
                        bannerViews[index].setOnClickListener { }
                    }
                    // setHeaderImage then loads each image again, passing 5 dp to setImageSign,
                    // and replaces the empty click listener set in the loop with the banner
                    // action.
                    setHeaderImage(it.res!!.datas!![0], binding.sdCommercialBanner1)
                    setHeaderImage(it.res!!.datas!![1], binding.sdCommercialBanner2)
                    setHeaderImage(
                        it.res!!.datas!![2],
                        binding.sdCommercialBanner3,
                        R.drawable.image_loading_hori
                    )
                } else {
                    binding.bannerLayout.gone()
                }
            }
            // A failed request hides the strip in the same way as a short list.
            onError { binding.bannerLayout.gone() }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setHeaderImage(
        banner: MaterialBanner,
        imageView: ImageView,
        placeholderRedId: Int = 0
    ) {
        imageView.setImageSign(banner.imageSign, getDp(5))
        imageView.setOnClickListenerWithEffect {
            // TextUtils.isEmpty is true for null as well as for "". A banner without a type
            // therefore ignores taps and logs no statistics event.
            if (!TextUtils.isEmpty(banner.type)) {
                BannerComponent.access(context, banner)
                StatisticsUtils.onEvent(context, "material_banner_click", banner.title)
            }
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        this.startActivity(MaterialCategoryActivity::class.java)
        StatisticsUtils.onEvent(context, "material_classify")
    }

    override fun onMaterialTabChanged(tab: MaterialTab, position: Int) {
        val currentTab = this.currentTab
        // Reselecting a tab with the same flag does nothing, so no duplicate transaction is
        // stacked. TAB_FLAG_FREE maps to the free fragment and every other flag to the VIP one.
        if (currentTab != null && tab.flag == currentTab.flag) {
            return
        }
        this.currentTab = tab
        val target =
            if (tab.flag == MaterialBar.TAB_FLAG_FREE) freeFragment else quantumFragment
        // Each switch pushes a back stack entry named after MaterialPagerFragment, a name both
        // fragments share. Because onBackPressed finishes the activity directly, the back key
        // never pops these entries.
        synchronized(supportFragmentManager) {
            supportFragmentManager.beginTransaction()
                .addToBackStack(target.javaClass.name)
                .replace(R.id.fragment_container, target, target.javaClass.name)
                .commitAllowingStateLoss()
        }

    }

    /**
     * Closes the screen at once instead of letting the default handling step back through the tab
     * transactions.
     */
    override fun onBackPressed() {
        finish()
    }
}
