/*
 * Starts ExchangeSuccessActivity with the exchanged coupon under "extra_data" and reduces its
 * result to a Boolean. The result is true only for RESULT_OK, which that activity sets when the
 * user taps "use immediately".
 */
package com.selritra.color.ui.activity.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.tellario.android.model.coupon.ExchangeCoupon

class ExchangeSuccessContract : ActivityResultContract<ExchangeCoupon, Boolean>() {
    override fun createIntent(context: Context, input: ExchangeCoupon): Intent {
        return Intent(context, ExchangeSuccessActivity::class.java).apply {
            putExtra("extra_data", input)
        }
    }

    /**
     * Any other code gives false, including RESULT_CANCELED from a back press or missing data.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
