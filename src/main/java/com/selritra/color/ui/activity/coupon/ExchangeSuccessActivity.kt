/*
 * Shows the outcome of a successful redeem-code exchange: the total amount, its expiry date and a
 * list of the coupons in the ExchangeCoupon passed under "extra_data". RESULT_OK is reported only
 * when "use immediately" is tapped. A missing extra or a back press report RESULT_CANCELED, which
 * ExchangeSuccessContract turns into false.
 */
package com.selritra.color.ui.activity.coupon

import android.os.Bundle
import android.view.View
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.component.Res
import com.tellario.android.model.coupon.Coupon
import com.tellario.android.model.coupon.ExchangeCoupon
import com.tellario.android.utils.TimeUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentCouponExchangeSuccessBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.redenvelope.RedEnvelopeCompat
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode

class ExchangeSuccessActivity : BaseActivity() {

    /**
     * Assigned only when the extra is present; otherwise the activity finishes before any view
     * reads it.
     */
    private lateinit var mExchangeCoupon: ExchangeCoupon

    private val binding: FragmentCouponExchangeSuccessBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentCouponExchangeSuccessBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val exchangeCoupon = intent.getParcelableExtra<ExchangeCoupon>("extra_data")
        if (exchangeCoupon != null) {
            mExchangeCoupon = exchangeCoupon
            setContentView(binding.root)
            titleBar.setTitle(R.string.cash_coupon_exchange)

            val formatTotal = RedEnvelopeCompat.format2(mExchangeCoupon.total)
            binding.couponDiscount.text = getString(R.string.your_success_exchange_s_coupon, formatTotal)
            // The expiry is held in seconds, so it is multiplied by 1000 for the millisecond
            // formatter and shown as year, month and day.
            val formatExpire = TimeUtils.milliseconds2String(mExchangeCoupon.expire * 1000, "yyyy年MM月dd日")
            binding.couponExpire.text = getString(R.string.valid_until_s, formatExpire)
            binding.listView.adapter = object : QuickAdapter<Coupon>(
                context, mExchangeCoupon.datas?.toMutableList(), R.layout.item_coupon
            ) {
                override fun convert(helper: BaseViewHolder, item: Coupon, position: Int) {
                    // For type 2 the discount is divided by ten, so 85 shows as "8.5" beside the
                    // R.string.zhe label. Every other type shows the amount through format2 beside
                    // the R.string.yuan label.
                    if (item.type == 2L) {
                        helper.setText(R.id.coupon_discount, (item.discount / 10F).toString())
                        helper.setText(R.id.coupon_type, R.string.zhe)
                    } else {
                        helper.setText(R.id.coupon_discount, RedEnvelopeCompat.format2(item.discount))
                        helper.setText(R.id.coupon_type, R.string.yuan)
                    }
                    // Coupons here cannot be picked. INVISIBLE keeps the select marker's space in
                    // the row layout, while GONE removes the not-available marker entirely.
                    helper.setVisibility(R.id.coupon_select, View.INVISIBLE)
                    helper.setVisibility(R.id.coupon_not_available, View.GONE)
                    // A fullMoney of 0 means no minimum spend. Any other value is formatted and
                    // shown as the spend needed before the coupon applies.
                    if (item.fullMoney == 0L) {
                        helper.setText(R.id.coupon_prompt, Res.getString(R.string.no_threshold_coupon))
                    } else {
                        val money = RedEnvelopeCompat.format2(item.fullMoney)
                        helper.setText(R.id.coupon_prompt, getString(R.string.full_s_is_available, money))
                    }
                    helper.setText(R.id.coupon_flag, item.title)
                    val expire = TimeUtils.milliseconds2String(item.expireTime * 1000, "yyyy年MM月dd日")
                    helper.setText(R.id.coupon_expire, getString(R.string.valid_until_s, expire))
                }
            }
            // This is the only path that reports RESULT_OK, which ExchangeSuccessContract maps to
            // true.
            binding.immediatelyUse.setOnClickListener {
                setResult(RESULT_OK)
                finish()
            }
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Back is overridden so the caller always receives an explicit cancel.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
