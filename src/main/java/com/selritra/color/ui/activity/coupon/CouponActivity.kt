/*
 * Shows the user's coupons in a CouponListFragment and, depending on a flag read from the
 * launching intent, either lets the user pick one coupon to hand back to the caller or opens the
 * redeem-code exchange flow. The title-bar menu item is the single action. In select mode it
 * returns the fragment's current coupon through setResult. Otherwise it starts
 * CouponExchangeActivity through CouponExchangeContract, whose result code decides whether this
 * screen finishes or reloads the list.
 */
package com.selritra.color.ui.activity.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityCouponBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.fragment.coupon.CouponListFragment
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class CouponActivity : BaseActivity() {

    companion object {
        const val FLAG_NONE = 0x00
        /**
         * Select mode holds only when every bit of this mask is set in the flags: 0xFF00 passes
         * the check, while 0x0100 gives 0x0100 after the and and fails.
         */
        const val FLAG_MASK_SELECT = 0xFF00

        @JvmStatic
        fun launch(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, CouponActivity::class.java)
            // A context that is not an Activity, such as the application context, has no task to
            // start into, so Android needs NEW_TASK here.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Resolved on first use, which happens in onCreate after super.onCreate. After recreation, the
     * fragment the manager restored under this tag is reused; otherwise a new one is built through
     * the fragment factory. The tag must match the one used in the add transaction below.
     */
    private val fragment by lazy(LazyThreadSafetyMode.NONE) {
        supportFragmentManager.findFragmentByTag("CouponListFragment") as? CouponListFragment
            ?: supportFragmentManager.fragmentFactory.instantiate(
            classLoader, CouponListFragment::class.java.name
        ) as CouponListFragment
    }

    private var mFlags = FLAG_NONE

    private val binding: ActivityCouponBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCouponBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    /**
     * ACTIVITY_RESULT_FINISH closes the list, RESULT_OK reloads it, and any other code, such as a
     * cancel, leaves it unchanged.
     */
    private val couponExchangeLauncher = registerForActivityResult(CouponExchangeContract()) {
        when (it) {
            // the exchanged coupon is to be used right away
            ACTIVITY_RESULT_FINISH -> finish()
            Activity.RESULT_OK -> fragment.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When "extra_ext" is absent the flags stay FLAG_NONE, so the screen opens in exchange
        // mode.
        mFlags = intent.getIntExtra("extra_ext", mFlags)
        setContentView(binding.root)
        titleBar.setTitle(R.string.coupon)
        if (mFlags and FLAG_MASK_SELECT == FLAG_MASK_SELECT) {
            titleBar.addMenu().setText(R.string.ok)
        } else {
            titleBar.addMenu().setText(R.string.cash_coupon_exchange)
        }

        // Added only on first creation, because after recreation the fragment manager re-adds the
        // restored fragment itself and a second add would duplicate it. The fragment receives all
        // intent extras as its arguments, including "extra_ext".
        if (savedInstanceState == null) {
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, "CouponListFragment")
                .commitAllowingStateLoss()
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        if (mFlags and FLAG_MASK_SELECT == FLAG_MASK_SELECT) {
            val item = fragment.getCurrentCouponItem()
            // A coupon is accepted only when enabled equals exactly 1; a null item, with nothing
            // selected, gets the same toast.
            if (item == null || item.enabled != 1) {
                ToastUtils.shortToast(context, R.string.not_available_coupon)
                return
            }
            Intent().apply {
                putExtra("extra_data", item)
            }.also {
                setResult(Activity.RESULT_OK, it)
            }
            finish()
        } else {
            couponExchangeLauncher.launch(null)
        }
    }
}
