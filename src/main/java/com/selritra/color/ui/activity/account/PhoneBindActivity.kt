/*
 * Shows the phone number bound to the account and offers a button that opens
 * ReplacePhoneAndEmailActivity with extra_type set to "PHONE". The number is read from
 * AccountManager in onResume, so it is refreshed each time the screen comes back to the front.
 */
package com.selritra.color.ui.activity.account

import android.annotation.SuppressLint
import android.os.Bundle
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.extension.startActivity
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentPhoneBindBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar

class PhoneBindActivity : BaseActivity() {

    private val binding: FragmentPhoneBindBinding by lazy { FragmentPhoneBindBinding.inflate(layoutInflater) }

    /**
     * The JvmName avoids a clash between this property's generated getter and the overridden
     * getTitleBar().
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        titleBar.setTitle(R.string.phone_bind)

        binding.tvReplacePhone.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("extra_type", "PHONE")
            startActivity(ReplacePhoneAndEmailActivity::class.java, bundle)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // The label and number are joined with no separator, and SetTextI18n is suppressed for
        // this concatenation.
        binding.tvBindPhone.text = String.format("%s%s", Res.getString(R.string.bind_phone_number), AccountManager.phone)
    }
}
