/*
 * Takes a redeem code typed by the user, sends it to the server and, on success, opens
 * ExchangeSuccessActivity with the returned ExchangeCoupon. The Boolean that activity reports is
 * turned into this activity's own result code, which tells CouponActivity to close its list or
 * reload it. Leaving with back always reports RESULT_CANCELED, which leaves the list unchanged.
 */
package com.selritra.color.ui.activity.coupon

import android.app.Activity
import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.addCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.model.coupon.ExchangeCoupon
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentCouponExchangeBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode

class CouponExchangeActivity : BaseActivity() {

    private val binding: FragmentCouponExchangeBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentCouponExchangeBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.cash_coupon_exchange)
        binding.exchange.setOnClickListener {
            onActionExchange()
        }
        onBackPressedDispatcher.addCallback {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    // ACTIVITY_RESULT_FINISH tells the coupon list to close, RESULT_OK to refresh it
    private val exchangeSuccessLauncher = registerForActivityResult(ExchangeSuccessContract()) {
        // It is true only when the success screen returned RESULT_OK. A back press there gives
        // false, yet still yields RESULT_OK here, so the list reloads to show the new coupon.
        setResult(if (it) ACTIVITY_RESULT_FINISH else Activity.RESULT_OK)
        finish()
    }

    private fun onActionExchange() {
        // Trimming drops spaces and control characters at both ends, so a code made only of blanks
        // is rejected as empty.
        val input = binding.content.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(input)) {
            ToastUtils.shortToast(context, R.string.please_input_e_code)
            return
        }
        // Loading is shown in onStart and hidden in onComplete. The success screen opens only from
        // onSuccess. An error only shows a toast, so the user stays here and can retry.
        Http.api<Data<ExchangeCoupon>> {
            params {
                put("cmd", "CouponUser.fetchByRedeemCodeV2")
                put("ownerUserId", AccountManager.userId)
                put("redeemCode", input)
            }
            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            onSuccess {
                exchangeSuccessLauncher.launch(it.res!!)
            }
            onError {
                ToastUtils.shortToast(context, R.string.receive_error)
            }
        }
    }

}
