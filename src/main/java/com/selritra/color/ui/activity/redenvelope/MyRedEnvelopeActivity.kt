/*
 * Shows the user's avatar, total red-envelope money and a paged list of money records fetched from
 * the server. loadData(false) runs once from onCreate and replaces the list. The list's load-more
 * listener calls loadData(true), which asks only for records older than the last one held and
 * appends them. mSignInRecords is the same list the adapter renders, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.selritra.color.ui.activity.redenvelope

import android.fast.http.api
import android.fast.http.api.Data
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.startActivity
import com.tellario.android.model.redenvelopes.MyRedEnvelope
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.TimeUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMyRedEnvelopeBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode
import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration

class MyRedEnvelopeActivity : BaseRedEnvelopeActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentMyRedEnvelopeBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    /**
     * This is the backing list shared with mAdapter, and it is changed only in loadData's success
     * handler.
     */
    private val mSignInRecords: MutableList<MyRedEnvelope.SignInRecord> by
            lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<MyRedEnvelope.SignInRecord>()
    }

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) {
        object : CommonAdapter<MyRedEnvelope.SignInRecord>(context, mSignInRecords,
                R.layout.item_my_red_envelope_record) {
            override fun convert(holder: BaseViewHolder, entry: MyRedEnvelope.SignInRecord?,
                                 position: Int) {
                if (entry == null) {
                    return
                }

                holder.setText(android.R.id.text1, entry.message)
                holder.setText(android.R.id.text2,
                    TimeUtils.milliseconds2String(entry.time * 1000, "yyyy-MM-dd"))
                holder.setText(R.id.tv_money, String.format("%s",
                        RedEnvelopeCompat.format(entry.gainMoney)))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.my_red_envelope_details)
        titleBar.addMenu().setText(R.string.sign_in_record)

        binding.sdView.setCircleImage(AccountManager.getHeadImageSign())
        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
            false)
        binding.list.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
            .size(DensityUtils.dp2px(resources, 0.5F))
            .colorResId(R.color.color_divider_line_color).build())
        binding.list.setOnLoadMoreListener { _, _, _ ->
            loadData(true)
        }
        // A zero amount is shown until the first successful response supplies the real sum.
        binding.tvMoney.text = RedEnvelopeCompat.format(0L)
        binding.list.adapter = mAdapter

        loadData(false)
    }

    private fun loadData(isLoadMore: Boolean) {
        Http.api<Data<MyRedEnvelope>> {
            params {
                put("cmd", "UserMoneyAccount.getMoneyListWithSum")
                put("ownerUserId", AccountManager.getUserId())

                // Paging is keyed on the last record's id rather than an offset. If the last held
                // record has id 512, the request carries idCompare "<512" and limit "20". A first
                // load, or a load-more while the list is empty, sends neither, so the page size is
                // left to the server.
                if (isLoadMore && mSignInRecords.size > 0) {
                    put("idCompare", "<" + mSignInRecords[mSignInRecords.size - 1].id)
                    put("limit", "20")
                }
            }

            onSuccess {
                // The load-more state is marked complete on every successful response, even when
                // res is null.
                binding.list.loadMoreComplete()

                if (it.res != null) {
                    binding.tvMoney.text = RedEnvelopeCompat.format(it.res!!.moneySum)

                    // A response with a sum but no datas updates only the total and leaves the
                    // list untouched.
                    if (it.res!!.datas != null) {
                        // Only the first load clears the list; load-more pages are appended after
                        // the records already held.
                        if (!isLoadMore) {
                            mSignInRecords.clear()
                        }

                        mSignInRecords.addAll(it.res!!.datas!!)
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    ToastUtils.shortToast(context, R.string.load_data_fail)
                }
            }

            onError {
                ToastUtils.shortToast(context, R.string.link_error)
                // A failure is reported both as a toast and through the list's load-more error
                // state.
                binding.list.loadMoreError()
            }
        }
    }

    /**
     * onCreate adds only one menu item, so item and position are ignored and any menu click opens
     * the sign-in record screen.
     */
    override fun onMenuClick(item: MenuItem, position: Int) {
        startActivity(SignInRecordActivity::class.java)
    }
}
