/*
 * Shows sticker tag groups in two side-by-side lists: a narrow title list of group names and a
 * wider content list where each row holds a grid of tag images. Both adapters share the mDatas
 * list. mListPos marks the highlighted title and is kept in step with the content list by title
 * clicks and by the content list's scroll listener. Tapping a tag posts an AddDiaryEvent, and
 * long-pressing one opens a menu that asks the server to delete the tag or flip its repeat flag.
 * The "sticker_name" preference holds a name that initPos later scrolls to once and then clears.
 */
package com.selritra.color.ui.fragment.edit

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.GridView
import android.widget.TextView
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.QuickAdapter
import com.tellario.android.component.DiaryComponent
import com.tellario.android.component.Res
import com.tellario.android.event.AddDiaryEvent
import com.tellario.android.event.DiaryStickerEvent
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.material.AbsDiaryTagGroup
import com.tellario.android.model.material.DiaryTagGroup.DiaryTag
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.TagMenuDialog
import com.tellario.android.ui.editor.component.DiaryItems
import com.tellario.android.utils.Pref
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentDiaryTagShowBinding
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import com.selritra.color.ui.fragment.BaseFragment
import de.greenrobot.event.EventBus
import net.evtatec.widget.ratiolayout.widget.RatioImageView

class DiaryTagShowFragment : BaseFragment() {
    /**
     * Side length in pixels of every tag image, set in onCreate to a fifth of the screen width,
     * for example 1080 / 5 = 216.
     */
    private var mViewWidth = 0
    private var mDiaryItem: DiaryItem? = null
    /**
     * Index of the highlighted title row; the title adapter reads it on every bind, so each change
     * is followed by notifyDataSetChanged.
     */
    internal var mListPos = 0

    /**
     * The same list object is handed to both adapters in onViewCreated, so removing a group in
     * deleteTag changes both lists; a list passed to setDatas after that point is not handed to
     * them.
     */
    private var mDatas: MutableList<AbsDiaryTagGroup>? = null

    override val binding by lazy {
        FragmentDiaryTagShowBinding.inflate(layoutInflater)
    }

    /**
     * Each click scrolls the content list to the same index, moves the highlight there and stores
     * the group name for initPos.
     */
    private val mTitleAdapter by lazy {
        object : QuickAdapter<AbsDiaryTagGroup>(
            requireContext(),
            R.layout.diary_tags_list_title_item
        ) {
            override fun convert(helper: BaseViewHolder, item: AbsDiaryTagGroup, position: Int) {
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                // Only the row at mListPos gets the gray background; all others are reset to
                // transparent because row views are reused.
                if (position == mListPos) {
                    tvTitle.setBackgroundColor(Res.getColor(R.color.gray_FFF8F8F8))
                } else {
                    tvTitle.setBackgroundColor(Res.getColor(R.color.transparent))
                }

                tvTitle.text = item.name
                helper.itemView.setOnClickListener {
                    binding.listViewContent.setSelection(position)
                    mListPos = position
                    notifyDataSetChanged()
                    Pref.get().put("sticker_name", item.name)
                }
            }
        }
    }

    private val mContentAdapter by lazy {
        object : QuickAdapter<AbsDiaryTagGroup>(
            requireContext(),
            R.layout.diary_tag_list_content_item
        ) {
            override fun convert(helper: BaseViewHolder, item: AbsDiaryTagGroup, position: Int) {
                val gvImgs = helper.getView<GridView>(R.id.grid_view)
                val groupName = item.name
                // A new grid adapter is built for each group's items every time the row is bound.
                gvImgs.adapter = object : QuickAdapter<DiaryTag>(
                    context!!, item.items, R.layout.diary_tag_grid_view_item
                ) {
                    override fun convert(helper: BaseViewHolder, item: DiaryTag, position: Int) {
                        val imgRadio: RatioImageView = helper.getView(R.id.tag_img)
                        // Width and height are both forced to mViewWidth, so each image is a
                        // square fifth of the screen.
                        imgRadio.layoutParams.width = mViewWidth
                        imgRadio.layoutParams.height = mViewWidth
                        imgRadio.requestLayout()
                        val imgUri: Uri?
                        val imageSign = if (TextUtils.isEmpty(item.imageSign2)) {
                            item.imageSign ?: ""
                        } else {
                            item.imageSign2!!
                        }
                        imgUri = DiaryComponent.getUri(imageSign)
                        helper.setImage(R.id.tag_img, imgUri, mViewWidth)
                        helper.setText(R.id.tag_text, item.name)
                        // The tag is stored on the view so both listeners can read it back from
                        // v.tag.
                        imgRadio.tag = item
                        imgRadio.setOnClickListener(mOnClickListener)
                        // Long-press delete and repeat menus are attached only to tags in the group
                        // with this exact name.
                        if ("我的贴纸" == groupName) {
                            imgRadio.setOnLongClickListener(mOnItemLongClickListener)
                        }
                    }
                }
                helper.itemView.setOnClickListener(mOnClickListener)
                helper.setText(R.id.tv_name, item.name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mViewWidth = Apps.screenWidth / 5
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        binding.listViewTitle.dividerHeight = 0
        binding.listViewContent.dividerHeight = 0

        // The title list takes a quarter of the screen and the content list three times that, so
        // together they span the full width, for example 270 and 810 on a 1080-pixel screen.
        binding.listViewTitle.layoutParams.width = Apps.screenWidth / 4
        binding.listViewContent.layoutParams.width = binding.listViewTitle.layoutParams.width * 3

        binding.listViewTitle.requestLayout()
        binding.listViewContent.requestLayout()

        binding.listViewContent.adapter = mContentAdapter
        binding.listViewTitle.adapter = mTitleAdapter

        mContentAdapter.mData = mDatas
        mTitleAdapter.mData = mDatas

        binding.listViewContent.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // The highlight is updated only once scrolling stops. If the last row is visible,
                // the last title is chosen, because the final groups may never reach the top; with
                // 6 groups that means index 5. Otherwise the first visible row is chosen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.lastVisiblePosition == view.count - 1) {
                        mListPos = view.count - 1
                        mTitleAdapter.notifyDataSetChanged()
                    } else if (mListPos != view.firstVisiblePosition) {
                        mListPos = view.firstVisiblePosition
                        mTitleAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // initPos is posted to run on the main thread half a second later, after the adapters have
        // been attached above.
        binding.listViewContent.postDelayed({
            initPos()
        }, 500)
    }

    /**
     * Called on the main thread by EventBus for each DiaryStickerEvent while the fragment is
     * registered, between onCreate and onDestroy. It re-runs the delayed initPos.
     */
    fun onEventMainThread(event: DiaryStickerEvent) {
        binding.listViewContent.postDelayed({
            initPos()
        }, 500)
    }

    /**
     * Does nothing without an activity or a DiaryTag on the view. mDiaryItem is reset to null
     * after every click that throws no exception. Any exception, including a failed cast of v.tag,
     * is caught and printed.
     */
    internal val mOnClickListener = View.OnClickListener { v ->
        try {
            val activity = activity
            if (activity != null) {
                val tag = v.tag as DiaryTag?
                if (tag != null) {
                    // An empty kind with an existing item updates that item and posts
                    // EVENT_ID_MODIFY_TAG; otherwise a new item is built from the tag and posted
                    // as EVENT_ID_ADD_TAG.
                    if (mDiaryItem != null && TextUtils.isEmpty(tag.kind)) {
                        mDiaryItem!!.name = tag.name
                        mDiaryItem!!.imageSign = tag.imageSign
                        mDiaryItem!!.type = tag.type
                        EventBus.getDefault().post(AddDiaryEvent(AddDiaryEvent.EVENT_ID_MODIFY_TAG, mDiaryItem))
                    } else {
                        mDiaryItem = tag.copyAsDiaryItem()
                        EventBus.getDefault().post(AddDiaryEvent(AddDiaryEvent.EVENT_ID_ADD_TAG, mDiaryItem))
                    }
                    // Stores the tag's own name, which initPos compares with group names.
                    Pref.get().put("sticker_name", tag.name)
                }
            }
            mDiaryItem = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when the view has no tag, leaving the long press unconsumed; otherwise it
     * consumes it.
     */
    internal val mOnItemLongClickListener = View.OnLongClickListener { v ->
        val tag = v.tag as DiaryTag? ?: return@OnLongClickListener false
        val xy = IntArray(2)
        // The view's on-screen position anchors the menu.
        v.getLocationOnScreen(xy)
        // Second argument is true when pauseRepeat is PAUSE_REPEAT_NO; frequent-kind or counting
        // tags get a single-entry menu.
        TagMenuDialog(context, tag.pauseRepeat == DiaryTag.PAUSE_REPEAT_NO).setJustOneMenu("frequent" == tag.kind || DiaryItems.isCountingTag(tag.type))
                .setCoordinate(xy[0], xy[1])
                .setOnClickListener { v2 ->
                    when {
                        v2.id == R.id.tag_menu_delete -> {
                            deleteTag(tag)
                        }
                        v2.id == R.id.tag_menu_repeat -> {
                            setAutoAdd(tag)
                        }
                    }
                }
                .show()
        true
    }

    /**
     * Refuses a missing tag or an empty id with a toast. On success, only group 0 is searched, and
     * the first tag whose name matches is removed. If that group becomes empty, it is removed too,
     * which shifts every later group up one index.
     */
    private fun deleteTag(tag: DiaryTag?) {
        if (null == tag || TextUtils.isEmpty(tag.id)) {
            ToastUtils.shortToast(context, R.string.delete_failed)
            return
        }
        Http.api<Data<Boolean>> {
                    params {
                        put("cmd", "Secret.delMyPaster")
                        put("pasterId", tag.id)
                        put("kind", tag.kind)
                        put("ownerUserId", AccountManager.userId)
                    }
                    onSuccess {
                        // The loop breaks right after removeAt so iteration never continues over
                        // the changed list.
                        for ((index, value) in mContentAdapter.mData!![0].items!!.withIndex()) {
                            if (tag.name == value.name) {
                                mContentAdapter.mData!![0].items!!.removeAt(index)
                                break
                            }
                        }
                        if (mContentAdapter.mData!![0].items!!.isEmpty()) {
                            mContentAdapter.mData!!.removeAt(0)
                        }
                        mContentAdapter.notifyDataSetChanged()
                        mTitleAdapter.notifyDataSetChanged()
                    }
                    onError {
                        // Uses the server's user message when present, else the generic
                        // delete_failed text.
                        ToastUtils.shortMessage(context,
                                it.getErrUserMsg() ?: getString(R.string.delete_failed))
                    }
                }
    }

    /**
     * Asks for confirmation before calling realSetAutoAdd. When the tag is not yet auto-added,
     * action1 is hidden, leaving a single button.
     */
    private fun setAutoAdd(tag: DiaryTag?) {
        if (null == tag || TextUtils.isEmpty(tag.id)) {
            ToastUtils.shortToast(context, R.string.set_failed)
            return
        }
        // PAUSE_REPEAT_NO means the tag is currently auto-added, and the dialog then offers to
        // turn it off.
        val auto = tag.pauseRepeat == DiaryTag.PAUSE_REPEAT_NO
        val dialog = MessageDialog.make(context)
        dialog.setContent(if (auto) R.string.not_auto_add_tip else R.string.auto_add_tip)
        dialog.action2.setText(if (auto) R.string.ok else R.string.iknow)
        dialog.setAction2Listener {
            realSetAutoAdd(tag)
            true
        }
        if (!auto) {
            dialog.action1.visibility = View.GONE
        }
        dialog.show()
    }

    /**
     * Returns early when there is no data or no stored name. It selects, in both lists, the first
     * group whose name equals the stored one, then clears the preference so the jump happens only
     * once.
     */
    private fun initPos() {
        if (mDatas == null) {
            return
        }
        val name = Pref.get().getString("sticker_name", "")
        if (!TextUtils.isEmpty(name)) {
            for ((index, value) in mDatas!!.withIndex()) {
                if (value.name == name) {
                    if (index >= 0 && index < mDatas!!.size) {
                        binding.listViewContent.setSelection(index)
                        binding.listViewTitle.setSelection(index)
                        mListPos = index
                        mTitleAdapter.notifyDataSetChanged()
                        Pref.get().put("sticker_name", "")
                    }
                    break
                }
            }
        }
    }

    /**
     * The request sends 1 - pauseRepeat, so 0 becomes 1 and 1 becomes 0. The local tag is flipped
     * only on success, so a failed call leaves it unchanged.
     */
    private fun realSetAutoAdd(tag: DiaryTag) {
        Http.api<Data<Boolean>> {
                    params {
                        put("cmd", "Secret.setMyPasterRepeat")
                        put("pasterId", tag.id)
                        put("ownerUserId", AccountManager.userId)
                        put("pauseRepeat", 1 - tag.pauseRepeat)
                    }
                    onSuccess {
                        tag.pauseRepeat = 1 - tag.pauseRepeat
                        ToastUtils.shortToast(context, R.string.set_success)
                    }
                    onError { ToastUtils.shortToast(context, R.string.set_failed) }
                }
    }

    /**
     * Clears the previous list before replacing it, so the old list object empties. Passing the
     * current list again leaves it empty.
     */
    fun setDatas(datas: MutableList<AbsDiaryTagGroup>?) {
        mDatas?.clear()
        mDatas = datas
    }

    /**
     * Matches the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
