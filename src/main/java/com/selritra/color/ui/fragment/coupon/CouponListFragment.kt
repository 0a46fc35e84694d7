/*
 * Lists the signed-in user's coupons and, in select mode, lets the user pick one enabled coupon.
 * Arguments read in onCreate set the mode, the order total and an optional preselected coupon id,
 * and requestParams turns the mode into the request command. When a page arrives, onPretreatment
 * maps the preselected coupon to a list index. The click listener moves that index between enabled
 * rows, and onBindViewHolder draws the check mark from it. A host reads the pick through
 * getCurrentCouponItem and can reload the list with refresh.
 */
package com.selritra.color.ui.fragment.coupon

import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.model.coupon.Coupon
import com.tellario.android.ui.widget.ptrrefresh.EmptyView
import com.tellario.android.utils.TimeUtils
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.redenvelope.RedEnvelopeCompat
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.CouponListViewModel
import net.evtatec.meetrecycle.OnItemClickListener

class CouponListFragment : AbsListFragment<Coupon, DataExt>() {

    companion object {
        const val FLAG_NONE = 0x0000
        /**
         * Select mode needs every bit of this mask set: flags of 0xFF00 select, but 0x0F00 does
         * not.
         */
        const val FLAG_MASK_SELECT = 0xFF00
        const val REQUEST_CODE = 30101
    }

    private var mFlags: Int = FLAG_NONE
    /**
     * Stays -1 until the "extra_data" argument supplies a total, which is sent as "total" only in
     * select mode.
     */
    private var mTotalMoney: Int = -1

    // Only the id is known up front; used to locate the preselected coupon in the loaded list
    private var mCoupon: Coupon? = null
    private var mCouponId: String? = null

    /**
     * Adapter position of the selected coupon, or -1 while none is selected; click handling,
     * binding and getCurrentCouponItem all share it.
     */
    private var mCurrentIndex = -1

    override fun requestParams(): MutableMap<String, Any> {
        return LinkedHashMap<String, Any>().also {
            // The infix `and` binds tighter than ==, so the masked bits are compared against the
            // whole mask.
            if (mFlags and FLAG_MASK_SELECT == FLAG_MASK_SELECT) {
                it["cmd"] = "CouponUser.getChooseList"
                it["total"] = mTotalMoney
            } else {
                it["cmd"] = "CouponUser.getListByOwner"
            }
            // Both statuses are sent as "0" in either mode, together with the signed-in user's id.
            it["usedStatus"] = "0"
            it["expireStatus"] = "0"
            it["ownerUserId"] = AccountManager.getUserId()
        }
    }

    override val viewModel: CouponListViewModel by viewModels<CouponListViewModel>()

    override val itemLayoutId: Int = R.layout.item_coupon

    override val layoutManager: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Missing keys keep the field defaults, so a bundle without "extra_ext" leaves the
            // fragment in plain list mode.
            mTotalMoney = requireArguments().getInt("extra_data", mTotalMoney)
            mFlags = requireArguments().getInt("extra_ext", mFlags)
            mCouponId = requireArguments().getString("extra_id")
        }
        // An id-only Coupon is built so that indexOf can find it once data loads.
        if (!TextUtils.isEmpty(mCouponId)) {
            mCoupon = Coupon(
                id = mCouponId
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setBackgroundColor(-0xb0b0c)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int) {
                val item: Coupon? = adapter.getItem(position) as Coupon?
                if (mFlags and FLAG_MASK_SELECT == FLAG_MASK_SELECT) {
                    // Selection only moves to a different, enabled row; tapping the selected row
                    // or a disabled one changes nothing, and no tap clears the selection.
                    if (mCurrentIndex != position && item != null && item.enabled == 1) {
                        // The old row is refreshed first so its mark clears, then the new row so
                        // its mark shows.
                        adapter.notifyItemChanged(mCurrentIndex)
                        mCurrentIndex = position
                        adapter.notifyItemChanged(mCurrentIndex)
                    }
                }
            }
        })
        emptyView.setTextAndAction(R.string.coupon_empty_hint)
    }

    override fun onPretreatment(data: Resp<DataList<Coupon>, DataExt>): Resp<DataList<Coupon>, DataExt> {
        data.res?.datas?.let {
            // Runs only while nothing is selected, so a later page or refresh never overrides the
            // user's pick; if indexOf finds no match the index stays -1 and the next load tries
            // again.
            if (mCurrentIndex == -1 && mCoupon != null) {
                mCurrentIndex = it.indexOf(mCoupon)
            }
        }
        return super.onPretreatment(data)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Coupon, position: Int) {
        if (item.type == 2L) {
            // Type 2 holds the discount in tenths, so 85 shows as "8.5" with the zhe suffix.
            holder.setText(R.id.coupon_discount, (item.discount / 10f).toString())
            holder.setText(R.id.coupon_type, R.string.zhe)
        } else {
            holder.setText(R.id.coupon_discount, RedEnvelopeCompat.format2(item.discount))
            holder.setText(R.id.coupon_type, R.string.yuan)
        }
        if (mFlags and FLAG_MASK_SELECT == FLAG_MASK_SELECT) {
            holder.getView<View>(R.id.coupon_select).visibility =
                if (mCurrentIndex == position) View.VISIBLE else View.INVISIBLE

            // Disabled coupons are marked as unavailable only in select mode.
            holder.getView<View>(R.id.coupon_not_available).visibility =
                if (item.enabled == 1) View.GONE else View.VISIBLE
        } else {
            holder.getView<View>(R.id.coupon_select).visibility = View.INVISIBLE
            holder.getView<View>(R.id.coupon_not_available).visibility = View.GONE
        }
        holder.setText(
            R.id.coupon_prompt, if (item.fullMoney == 0L) {
                Res.getString(R.string.no_threshold_coupon)
            } else {
                requireContext().getString(
                    R.string.full_s_is_available, RedEnvelopeCompat.format2(
                        item.fullMoney
                    )
                )
            }
        )
        holder.setText(R.id.coupon_flag, item.title)

        // expireTime is multiplied by 1000, so it holds seconds and is turned into milliseconds
        // for formatting.
        holder.setText(
            R.id.coupon_expire, requireContext().getString(
                R.string.valid_until_s, TimeUtils.milliseconds2String(
                    item.expireTime * 1000,
                    "yyyy年MM月dd日"
                )
            )
        )
    }

    fun getCurrentCouponItem(): Coupon? {
        return adapter.getItem(mCurrentIndex) as Coupon?
    }

    fun refresh() {
        refreshLayout.autoRefresh()
    }
}
