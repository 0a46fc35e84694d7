/*
 * Onboarding flow in a ViewPager2: two guide pages followed by a subscription page. Pages move
 * forward when GuideIndex events arrive on EventBus. The activity registers for them in onCreate
 * and unregisters in onDestroy. Back, subscription success and subscription cancel all open
 * MainActivity with this activity's intent, and only back also finishes the activity. onDestroy
 * stores need_show_guide as false.
 */
package com.selritra.color.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.tellario.android.event.GuideIndex
import com.tellario.android.utils.Logs
import com.tellario.android.utils.Pref
import com.lannovo.girldiary.databinding.ActivityGuideBinding
import com.selritra.color.purchase.PaymentManager
import com.selritra.color.ui.fragment.GuidePageFragment
import com.selritra.color.ui.fragment.SubscribeFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuideActivity : BaseActivity(),
    SubscribeFragment.SubscribeListener {

    private val binding by lazy {
        ActivityGuideBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The pager does not put its own state into the saved instance state.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.adapter = object : FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return 3
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // Positions 0 and 1 get a guide page that receives its position under
                    // "extra_index". Position 2 gets the subscription fragment, with this activity
                    // as its listener.
                    0, 1 -> GuidePageFragment().apply {
                        arguments = bundleOf("extra_index" to position)
                    }
                    else -> SubscribeFragment(true, this@GuideActivity)
                }
            }
        }

        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNextStep(event: GuideIndex) {
        // This moves one page past the sender. Index 0 goes to page 1, and index 1 goes to page 2,
        // the subscription page, with a smooth scroll.
        binding.viewPager.setCurrentItem(event.index + 1, true)
    }

    override fun onBackPressed() {
        MainActivity.launch(this, intent)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the default handling, every activity result is also passed to PaymentManager with
        // this activity.
        PaymentManager.onPaymentResult(this, requestCode, resultCode, data)
    }

    override fun onSuccess() {
        Logs.d("GuideActivity. onSuccess")
        // Unlike onBackPressed, this does not call finish, so the guide stays on the back stack.
        MainActivity.launch(this, intent)
    }

    override fun onCancel() {
        Logs.d("GuideActivity. onCancel")
        MainActivity.launch(this, intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // This runs on every destroy, including recreation after a configuration change.
        Pref.get().put("need_show_guide", false)
    }

}
