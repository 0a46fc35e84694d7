/*
 * Lets the user choose one or more reasons for reporting a post that arrives through the intent,
 * then submits them. The adapter starts with five reasons from string resources. loadData then
 * replaces them with a list from the server, requested with a one-day forceCache setting, and
 * drops any checked reasons that list lacks. Each check box carries its reason text as its tag, so
 * onCheckedChanged keeps mReportCachedList equal to the chosen reasons. The adapter reads that
 * list back whenever it rebinds a row. Submitting sends those reasons with the post's diaryId and
 * closes the screen on success.
 */
package com.selritra.color.ui.activity.discovery

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.fast.http.errUserMsg
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.CompoundButton

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.model.IdItem
import com.tellario.android.model.find.FindPosts
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiscoveryReportBinding
import com.google.gson.annotations.SerializedName
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.TitleBar

import java.util.concurrent.TimeUnit

class DiscoveryReportActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    private lateinit var mFindPosts: FindPosts

    /**
     * Holds the reason texts that are currently checked. It is the only record of check state,
     * because convert rebuilds every recycled row's box from it.
     */
    private val mReportCachedList = ArrayList<String>()

    private val mAdapter: QuickAdapter<ReportItem> by lazy {
        val list = ArrayList<ReportItem>()
        list.add(ReportItem(getString(R.string.report_content1)))
        list.add(ReportItem(getString(R.string.report_content2)))
        list.add(ReportItem(getString(R.string.report_content3)))
        list.add(ReportItem(getString(R.string.report_content4)))
        list.add(ReportItem(getString(R.string.report_content5)))
        object : QuickAdapter<ReportItem>(context, list, R.layout.item_report) {
            override fun convert(helper: BaseViewHolder, item: ReportItem, position: Int) {
                helper.setText(R.id.tv_text, item.msg)
                val checkBox = helper.getView<CheckBox>(R.id.cb_checkbox)
                // The listener is removed before isChecked is restored, so rebinding a recycled
                // row does not fire onCheckedChanged and add or remove a reason by mistake.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.tag = item.msg
                checkBox.isChecked = mReportCachedList.contains(item.msg)
                checkBox.setOnCheckedChangeListener(this@DiscoveryReportActivity)
                // Tapping anywhere on the row toggles the box, and that change reaches
                // onCheckedChanged through the listener attached just above.
                helper.setOnClickListener(R.id.ll_layout) { checkBox.toggle() }
            }
        }
    }

    private val binding: ActivityDiscoveryReportBinding by lazy {
        ActivityDiscoveryReportBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the post there is no diaryId to report against, so the screen closes before its
        // layout is even set.
        val posts = intent?.getParcelableExtra<FindPosts>("extra_data")
        if (posts == null) {
            finish()
            return
        }
        mFindPosts = posts
        setContentView(binding.root)
        titleBar.setTitle(R.string.report)
        val name = mFindPosts.user?.nickName ?: "小彩"
        // The nickname is HTML-escaped before it is wrapped in the font tag, so a character such
        // as < in a name shows as text instead of being read as markup.
        binding.reportTitle.text = Html.fromHtml(
            getString(R.string.report_prompt, "<font color='#525252'>${TextUtils.htmlEncode(name)}</font>")
        )

        binding.list.adapter = mAdapter

        binding.btnSubmit.setOnClickListener { onActionSubmit() }
        loadData()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        Http.api<Data<DataList<String>>> {
            params {
                forceCache(TimeUnit.DAYS.toMillis(1))
                put("cmd", "ColorV120.diaryReportReasonList")
            }
            onSuccess {
                it.res?.datas?.let { datas ->
                    val list = ArrayList<ReportItem>()
                    datas.forEach {
                        list.add(ReportItem(it))
                    }
                    // Checked reasons missing from the new list are dropped, so a choice that is
                    // no longer on screen cannot be submitted. For example, a built-in reason
                    // checked before the response arrives is removed if the server list does not
                    // contain that exact text.
                    mReportCachedList.retainAll(datas)
                    mAdapter.setData(list)
                }
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The tag is the reason text set in convert, so only boxes bound by the adapter are
        // expected here.
        val tag = buttonView.tag as String
        if (!TextUtils.isEmpty(tag)) {
            if (isChecked) {
                mReportCachedList.add(tag)
            } else {
                mReportCachedList.remove(tag)
            }
        }
    }

    /**
     * 提交
     */
    private fun onActionSubmit() {
        // With no reason chosen, nothing is sent and no message is shown.
        if (mReportCachedList.isEmpty()) return
        // The chosen texts are sent as one string built by Gsons.stringify. If that string comes
        // back empty, the request is skipped.
        val reasons = Gsons.stringify(mReportCachedList)
        if (TextUtils.isEmpty(reasons)) return
        Http.api<Data<Boolean>> {
            params {
                put("cmd", "ColorV120.diaryReport")
                put("diaryId", mFindPosts.diaryId)
                put("reason", reasons)
            }
            onStart { showLoading() }
            onComplete { hideLoading() }
            onSuccess {
                ToastUtils.shortToast(context, R.string.report_success)
                finish()
            }
            onError {
                // A user-facing message from the error is preferred, with the generic load failure
                // text as the fallback.
                val msg = it.errUserMsg ?: getString(R.string.load_data_fail)
                ToastUtils.shortToast(context, msg)
            }
        }
    }

    /**
     * A single reason row, where msg is both the label shown and the value that gets submitted.
     */
    inner class ReportItem(@SerializedName("msg") val msg: String, @SerializedName("id") override var id: String? = "") : IdItem
}
