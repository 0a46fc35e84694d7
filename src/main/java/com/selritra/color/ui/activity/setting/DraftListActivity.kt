/*
 * Lists saved drafts in a pull-to-refresh list: a tap reopens a draft in the diary editor, and a
 * long press asks for confirmation, then deletes it. loadData builds the list through an
 * Observable. Its execute step turns each stored draft into a SimpleDiary summary, and
 * SubscriberHandler callbacks then fill the adapter, switch the empty view and end the refresh.
 * autoRefresh at the end of onCreate triggers the first load through the refresh listener.
 */
package com.selritra.color.ui.activity.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellario.android.model.diary.Image
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.widget.recyclerview.RecyclerViewItemClickListener
import com.tellario.android.utils.DensityUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDraftListBinding
import com.selritra.color.db.DraftBoxConnector
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.adapter.OffLineDiaryAdapter
import com.selritra.color.ui.widget.titlebar.TitleBar
import net.evtatec.meetrecycle.decoration.HorizontalDividerItemDecoration
import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeImpl
import net.evtatec.observable.SubscriberHandler

class DraftListActivity : BaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityDraftListBinding.inflate(layoutInflater) }
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar = binding.titleBar
    private val emptyView by lazy(LazyThreadSafetyMode.NONE) { binding.refreshContainer.emptyView }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { binding.refreshContainer.refreshLayout }
    private val recyclerView by lazy(LazyThreadSafetyMode.NONE) { binding.refreshContainer.recyclerView }
    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { OffLineDiaryAdapter(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.draft)
        emptyView.setTextAndAction(R.string.no_diary_tip)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The divider height is 1dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).size(DensityUtils.dp2px(resources, 1f))
                .drawable(R.drawable.search_list_divider).build())
        recyclerView.adapter = mAdapter
        recyclerView.addOnItemTouchListener(object : RecyclerViewItemClickListener(this, recyclerView) {
            override fun onItemClick(view: View, position: Int) {
                // A position with no item returns null, and the tap is then ignored.
                val item: SimpleDiary = mAdapter.getItem(position) ?: return
                CreateDiaryActivity.launch(context, item, CreateDiaryActivity.FLAG_FROM_DRAFT)
            }

            override fun onItemLongClick(view: View, position: Int) {
                val item: SimpleDiary = mAdapter.getItem(position) ?: return
                MessageDialog.make(context).apply {
                    setContent(R.string.commit_del)
                    setAction2Listener {
                        // The stored draft is removed by its showDate, not by list position.
                        DraftBoxConnector.removeByShowDate(item.showDate)
                        // The adapter row is removed only if the position is still inside the
                        // list, which may have changed while the dialog was open.
                        if (position >= 0 && position < mAdapter.getCount()) mAdapter.remove(position)
                        true
                    }
                }.show()
            }

        })
        refreshLayout.autoRefresh()
    }

    private fun loadData() {
        Observable.create(object : OnSubscribeImpl<List<SimpleDiary>>() {
            override fun execute(): List<SimpleDiary> {
                // A null result from the draft box is treated as an error, not as an empty list.
                val response = DraftBoxConnector.findAll(true)
                        ?: throw IllegalArgumentException()
                val diaries = ArrayList<SimpleDiary>()
                for (resp in response) {
                    val diary = SimpleDiary()
                    diary.mTime = resp.mTime
                    val images: MutableList<Image> = ArrayList()
                    val contentBuilder: StringBuilder = StringBuilder()
                    // Text entries are joined, each followed by "。", and image entries become
                    // Image objects that keep their index among all entries. For example, entries
                    // [text "a", image p, text "b"] give one Image with sign p and iindex 1, and
                    // contentText "a。b。".
                    resp.contentJson?.datas?.withIndex()?.forEach { (index, dataEntity) ->
                        if (dataEntity.isImage) {
                            val image = Image()
                            image.sign = dataEntity.__imagePath
                            image.iindex = index
                            images.add(image)
                        }
                        if (!TextUtils.isEmpty(dataEntity.text)) {
                            contentBuilder.append(dataEntity.text).append("。")
                        }
                        if ((images.size + 1).rem(3) == 0) {
                        }
                    }
                    val listTag = resp.contentJson?.datas
                    // listTag keeps every raw entry, and is null when the draft has no contentJson
                    // or datas.
                    diary.listTag = listTag?.toTypedArray()
                    if (contentBuilder.isNotEmpty()) {
                        contentBuilder.subSequence(contentBuilder.length - 1, contentBuilder.length)
                    }
                    diary.contentText = contentBuilder.toString()
                    // A draft with no image entries gets an empty array, not null.
                    diary.images = images.toTypedArray()
                    // showDate is copied so that a long-press delete can find this draft in the
                    // store again.
                    diary.showDate = resp.showDate
                    diaries.add(diary)
                }
                return diaries
            }
        }).subscribe(object : SubscriberHandler<List<SimpleDiary>>() {
            override fun onSuccess(response: List<SimpleDiary>) {
                mAdapter.setNewData(response)
                // The empty view is shown only when the converted list has no drafts.
                binding.refreshContainer.emptyView.visibility = if (response.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                // On failure the adapter is cleared and the empty view is always shown.
                mAdapter.setNewData(null)
                binding.refreshContainer.emptyView.visibility = View.VISIBLE
            }

            override fun onFinally(diaries: List<SimpleDiary>?) {
                super.onFinally(diaries)
                // Stops the refresh animation started by autoRefresh or by the user's pull.
                refreshLayout.finishRefresh()
            }

        })
    }
}
