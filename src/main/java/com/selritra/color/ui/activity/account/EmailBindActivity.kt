/*
 * Shows the signed-in user's bound email and lets them open the screen for replacing it. The label
 * is filled once in onCreate and again in onEventMainThread whenever an AccountEvent arrives while
 * logged in. The activity subscribes to the default EventBus in onCreate and must unsubscribe in
 * onDestroy, so those two calls stay paired.
 */
package com.selritra.color.ui.activity.account

import android.os.Bundle
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.event.AccountEvent
import com.tellario.android.extension.startActivity
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentEmailBindBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import de.greenrobot.event.EventBus

class EmailBindActivity : BaseActivity() {

    private val binding by lazy {
        FragmentEmailBindBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    /**
     * The getter reads from binding on every access. JvmName renames it so that it does not clash
     * with the overridden getTitleBar on the JVM.
     */
    @get:JvmName("titleBarView") private val titleBar: TitleBar
        get() = binding.titleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.bind_email)
        binding.tvBindEmail.text =
            String.format("%s%s", Res.getString(R.string.email_info), AccountManager.getEmail())
        binding.tvBt.setOnClickListener { onActionReplaceBind() }
        // Registering after setContentView means the first event can already write into the
        // inflated view.
        EventBus.getDefault().register(this)
    }

    private fun onActionReplaceBind() {
        val bundle = Bundle()
        bundle.putString("extra_type", "EMAIL")
        // Passes "EMAIL" under the same "extra_type" key that FindAccountActivity reads for its
        // mode.
        startActivity(ReplacePhoneAndEmailActivity::class.java, bundle)
    }

    /**
     * The event's contents are ignored, and the label is simply rebuilt from AccountManager. A
     * logged-out state leaves the old text in place.
     */
    fun onEventMainThread(userInfoUpdate: AccountEvent?) {
        if (AccountManager.isLogin()) {
            binding.tvBindEmail.text =
                String.format("%s%s", Res.getString(R.string.email_info), AccountManager.getEmail())
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
