package com.selritra.color.ui.activity.coupon

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class CouponExchangeContract : ActivityResultContract<Void?, Int?>() {
    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, CouponExchangeActivity::class.java)
    }

    /**
     * The raw result code is passed through unchanged, including ACTIVITY_RESULT_FINISH. The
     * returned intent is ignored.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Int? {
        return resultCode
    }
}
