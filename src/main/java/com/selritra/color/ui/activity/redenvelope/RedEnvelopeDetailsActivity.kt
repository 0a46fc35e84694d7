/*
 * Shows the amount of a single red envelope together with the user's avatar and nickname. Two
 * buttons lead to the money details screen and the sign-in record screen. The amount arrives as a
 * long under "extra_data" and falls back to 0 when absent. As a BaseRedEnvelopeActivity, this
 * screen also registers a finishing callback with RedEnvelopeStack.
 */
package com.selritra.color.ui.activity.redenvelope

import android.os.Bundle
import com.tellario.android.account.AccountManager
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.startActivity
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentRedEnvelopeDetailsBinding
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode

class RedEnvelopeDetailsActivity : BaseRedEnvelopeActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentRedEnvelopeDetailsBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    private var mRedEnvelopeMoney = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRedEnvelopeMoney = intent.getLongExtra("extra_data", 0)
        setContentView(binding.root)
        // The back menu is relabelled so that it reads as closing the screen.
        titleBar.menuBack.setText(R.string.close)
        titleBar.setTitle(R.string.red_envelope_details)

        binding.sdView.setCircleImage(AccountManager.getHeadImageSign())
        binding.tvNickname.text = getString(R.string.s_red_envelope, AccountManager.getNickname())
        // The amount is formatted the same way as the totals on the my-red-envelope screen.
        binding.tvMoney.text = RedEnvelopeCompat.format(mRedEnvelopeMoney)

        // Each button opens its screen and then records a statistics event named after that
        // screen.
        binding.btMyRedEnvelope.setOnClickListener {
            startActivity(MyRedEnvelopeActivity::class.java)
            StatisticsUtils.onEvent(context, "sign_details")
        }

        binding.btSignInRecord.setOnClickListener {
            startActivity(SignInRecordActivity::class.java)
            StatisticsUtils.onEvent(context, "sign_records")
        }

    }
}
