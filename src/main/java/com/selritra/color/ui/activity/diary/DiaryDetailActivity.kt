/*
 * Shows diaries one per page in a swipeable pager and lets the user edit, delete, share or sync
 * the page in view. A launcher either parks a list in TemporaryProvider and passes its code and
 * start index, or passes one diary id that is fetched from the server after the screen opens. Both
 * paths fill the same mSourceDiarys list, which the inner adapter reads directly. Deletion goes to
 * the local database when a diary has no server id and to the server otherwise, then removes the
 * page, posts deletion events and closes the screen once nothing is left. Update events from
 * EventBus replace the page in view, between registration in onCreate and unregistration in
 * onDestroy.
 */
package com.selritra.color.ui.activity.diary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.tellario.android.account.AccountManager
import com.tellario.android.component.Alarms
import com.tellario.android.component.Res
import com.tellario.android.event.DiaryEvent
import com.tellario.android.event.FakeDiaryEvent
import com.tellario.android.extension.setImageFile
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.AbsDiary
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.model.common.Dictionary
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.editor.component.RenderComponent
import com.tellario.android.ui.widget.shareboard.PlatformType
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityDiaryDetailBinding
import com.selritra.color.db.DiaryLocalConnector
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity

import de.greenrobot.event.EventBus

import java.io.File

import net.evtatec.widget.ratiolayout.widget.RatioImageView

class DiaryDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context, diaries: List<AbsDiary>, index: Int) {
            // The list is copied before it is parked, so later changes to the caller's list do not
            // reach this screen. Only the returned code travels in the Intent, not the diaries
            // themselves.
            val code = TemporaryProvider.get().push(diaries.toMutableList())
            val intent = Intent(context, DiaryDetailActivity::class.java)
                .putExtra("extra_mask_code", code)
                .putExtra("extra_index", index)
            // Starting an activity from a context that is not an Activity, such as an application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Wraps one diary in a one-item list and opens it at index 0, so the pager shows a single
         * page.
         */
        fun launch(context: Context, simpleDiary: AbsDiary) {
            val diaries = mutableListOf<AbsDiary>().apply {
                add(simpleDiary)
            }
            launch(context, diaries, 0)
        }

        /**
         * An empty id opens nothing. Otherwise only the id is passed and no list is parked, so
         * onCreate sees INVALID_MASK_CODE and starts with an empty pager until loadDiaryById adds
         * the page.
         */
        fun launch(context: Context, diaryId: String) {
            if (TextUtils.isEmpty(diaryId)) {
                return
            }

            val intent = Intent(context, DiaryDetailActivity::class.java)
                .putExtra("extra_id", diaryId)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val binding by lazy {
        ActivityDiaryDetailBinding.inflate(layoutInflater)
    }

    /**
     * Start page taken from extra_index, 0 when the extra is absent, as in the id-based launch.
     */
    private var mIndex = 0
    private var mDiaryId: String? = null

    /**
     * Backing list for the pager, shared with DiaryDetailAdapter, which reads and edits it
     * directly; every change here must be followed by a matching notify call on mAdapter.
     */
    private val mSourceDiarys = mutableListOf<AbsDiary>()

    private val mAdapter by lazy(LazyThreadSafetyMode.NONE) { DiaryDetailAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        // INVALID_MASK_CODE means no list was passed, as when launched by id. The list is then
        // filled by loadDiaryById.
        val maskCode = intent.getLongExtra("extra_mask_code", TemporaryProvider.INVALID_MASK_CODE)
        if (maskCode != TemporaryProvider.INVALID_MASK_CODE) {
            // The unchecked cast relies on launch having pushed a MutableList<AbsDiary>; a null or
            // empty result leaves the pager empty.
            val diarys = TemporaryProvider.get().pop(maskCode) as MutableList<AbsDiary>?
            if (!diarys.isNullOrEmpty()) {
                mSourceDiarys.addAll(diarys)
            }
        }

        mIndex = intent.getIntExtra("extra_index", 0)
        mDiaryId = intent.getStringExtra("extra_id")

        setContentView(binding.root)

        // Keeps up to three pages on each side of the current one bound, and with saving disabled
        // the pager's own view state is not saved or restored.
        binding.viewPager.setOffscreenPageLimit(3)
        binding.viewPager.setSaveEnabled(false)
        binding.viewPager.setAdapter(mAdapter)
        // The share button's look follows the page that becomes selected; see updateBottomToolbar.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateBottomToolbar(mAdapter.getItem(position))
            }
        })

        // Index 0 needs no jump because the pager starts there; a larger index is applied 50 ms
        // later without animation, e.g. index 2 lands directly on the third page.
        if (mIndex > 0) {
            binding.root.postDelayed({
                binding.viewPager.setCurrentItem(mIndex, false)
            }, 50)
        }

        // Runs only for the id-based launch; the page is appended once the request succeeds.
        mDiaryId?.let {
            if (!TextUtils.isEmpty(it)) {
                loadDiaryById(it)
            }
        }

        initClickListeners()
    }

    /**
     * A diary without a server id turns the share button into a sync button; a diary with an id,
     * or no diary at all, restores its default look. Only the look changes: the click still goes
     * to the share flow.
     */
    private fun updateBottomToolbar(simpleDiary: AbsDiary?) {
        if (simpleDiary != null && TextUtils.isEmpty(simpleDiary.diaryId)) {
            binding.actionShare.setIcon(R.mipmap.diary_menu_sync)
            binding.actionShare.setText(R.string.sync)
        } else {
            binding.actionShare.reset()
        }
    }

    private fun initClickListeners() {
        binding.actionBack.setOnClickListener {
            onBackPressed()
        }
        binding.actionEdit.setOnClickListener {
            onActionEdit()
        }
        binding.actionRemove.setOnClickListener {
            onActionRemove()
        }
        binding.actionShare.setOnClickListener {
            onActionShareWithPermissionCheck()
        }
    }

    private fun onActionEdit() {
        val index = binding.viewPager.getCurrentItem()
        // getItem returns null when the pager is empty, so the action then does nothing.
        val diary = mAdapter.getItem(index) ?: return
        // Media diaries cannot be edited; the user gets a toast and no editor opens.
        if (diary.isMediaDiary()) {
            ToastUtils.shortToast(context, Res.getString(R.string.dont_support_music_diary_edit))
            return
        }
        // The flags passed to CreateDiaryActivity depend on whether the diary already has a
        // server id.
        if (TextUtils.isEmpty(diary.diaryId)) {
            CreateDiaryActivity.launch(context, diary, CreateDiaryActivity.FLAG_MASK_DETAILS or CreateDiaryActivity.FLAG_FROM_OFFLINE)
        } else {
            CreateDiaryActivity.launch(context, diary, CreateDiaryActivity.FLAG_MASK_DETAILS or CreateDiaryActivity.FLAG_FROM_DEFAULT)
        }
        StatisticsUtils.onEvent(context, "diary_edit_click")
    }

    private fun onActionRemove() {
        val index = binding.viewPager.getCurrentItem()
        val diary = mAdapter.getItem(index) ?: return
        val dialog = MessageDialog.make(context).apply {
            setContent(R.string.delete_diary_tip)
            // Deletion starts only from the dialog's second action.
            setAction2Listener {
                removeDiaryWithId(diary)
                true
            }
        }
        dialog.show()

        // Logged when the dialog opens, whether or not the user confirms.
        StatisticsUtils.onEvent(context, "diary_delete_click")
    }

    /**
     * Forwards straight to onActionShare; onStoragePermissionGrand below reaches the same method.
     */
    private fun onActionShareWithPermissionCheck() {
        onActionShare()
    }

    override fun onStoragePermissionGrand() {
        onActionShare()
    }

    override fun storagePermissionRationaleMsg(): String {
        return getString(R.string.permission_tip3)
    }

    private fun onActionShare() {
        val index = binding.viewPager.getCurrentItem()
        val diary = mAdapter.getItem(index) ?: return

        // The params entries name the command Secret.getDiaryShareData and the diary, while config
        // repeats the diary id and render image sign separately; for an unsynced diary the id is
        // empty.
        val params = ShareParams().apply {
            mActivity = this@DiaryDetailActivity
            params("st", "diary")
            params("cmd", "Secret.getDiaryShareData")
            params("sobj", "shareUrl")
            params("diaryId", diary.diaryId)
            params("imageSign", diary.renderImageSign)
            config("diaryId", diary.diaryId)
            config("renderImageSign", diary.renderImageSign)
            addFlag(PlatformType.FLAG_GALLERY)
            // FLAG_GALLERY is always set. FLAG_TEMPLATE is added only for diaries that have a
            // server id.
            if (!TextUtils.isEmpty(diary.diaryId)) {
                addFlag(PlatformType.FLAG_TEMPLATE)
            }
        }
        ShareDialog.share(context, params)

        StatisticsUtils.onEvent(context, "diary_share_click")
    }

    /**
     * Two paths, chosen by whether the diary has a server id: without one it is deleted
     * synchronously from the local database by its creation time; with one the server is asked to
     * delete it while a loading indicator shows. Both success paths remove the page, post a
     * DiaryEvent marked fromDetails plus a FakeDiaryEvent REMOVE, and finish once the pager is
     * empty.
     */
    private fun removeDiaryWithId(simpleDiary: AbsDiary) {
        if (TextUtils.isEmpty(simpleDiary.diaryId)) {
            if (DiaryLocalConnector.removeDiaryWithCreateTime(simpleDiary.mCreateTime)) {
                ToastUtils.shortToast(context, R.string.content_del_succeed)
                // The position is looked up again instead of reusing the pager index, so it
                // matches the list as it is now; a diary no longer in the list gives -1 and is
                // skipped.
                val index = mSourceDiarys.indexOf(simpleDiary)
                if (index >= 0) {
                    mAdapter.remove(index)
                }
                val event = DiaryEvent(DiaryEvent.EVENT_ID_DIARY_DELETED, simpleDiary).apply {
                    fromDetails = true
                }
                EventBus.getDefault().post(event)
                EventBus.getDefault().post(FakeDiaryEvent(FakeDiaryEvent.Kind.REMOVE, simpleDiary))
                if (mAdapter.isEmpty()) {
                    finish()
                }
            } else {
                ToastUtils.shortToast(context, R.string.delete_failed)
            }
            return
        }
        Http.api<Data<Dictionary>> {
            params {
                put("cmd", "Secret.deleteDiary")
                put("diaryId", simpleDiary.diaryId)
                put("ownerUserId", AccountManager.getUserId())
            }
            onStart {
                showLoading()
            }
            onComplete {
                hideLoading()
            }
            onSuccess {
                ToastUtils.shortToast(context, R.string.content_del_succeed)
                val index = mSourceDiarys.indexOf(simpleDiary)
                if (index >= 0) {
                    mAdapter.remove(index)
                }
                // Only the server path clears the diary's alarm; a null id or show date is passed
                // as an empty string.
                Alarms.deleteAlarm(context, simpleDiary.diaryId ?: "", simpleDiary.showDate ?: "")
                val event = DiaryEvent(DiaryEvent.EVENT_ID_DIARY_DELETED, simpleDiary).apply {
                    fromDetails = true
                }
                EventBus.getDefault().post(event)
                EventBus.getDefault().post(FakeDiaryEvent(FakeDiaryEvent.Kind.REMOVE, simpleDiary))
                if (mAdapter.isEmpty()) {
                    finish()
                }
            }
            onError {
                // The server's user message is preferred, falling back to the generic delete
                // failure text.
                ToastUtils.shortToast(context, it.errUserMsg ?: getString(R.string.delete_failed))
            }
        }
    }

    /**
     * Appends the fetched diary as a new last page; e.g. with an empty list it is inserted at
     * position 0. No loading indicator is shown, and a success that carries no diary is reported
     * as a load failure.
     */
    private fun loadDiaryById(diaryId: String) {
        Http.api<Data<DiaryResponse>> {
            params {
                put("cmd", "Secret.getDiaryById")
                put("ownerUserId", AccountManager.getUserId())
                put("diaryId", diaryId)
            }
            onSuccess {
                val diary = it.res
                if (diary != null) {
                    mSourceDiarys.add(diary)
                    mAdapter.notifyItemInserted(mSourceDiarys.size - 1)
                } else {
                    ToastUtils.shortToast(context, R.string.load_data_fail)
                }
            }
            onError {
                ToastUtils.shortToast(context, it.errUserMsg ?: getString(R.string.load_data_fail))
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only UPDATE events are
     * handled, and only the page in view is compared: if its diaryId equals the event's (two null
     * ids also count as equal), that slot is replaced and the whole adapter is refreshed. Other
     * pages keep their data.
     */
    fun onEventMainThread(event: FakeDiaryEvent) {
        if (event.mKind == FakeDiaryEvent.Kind.UPDATE) {
            event.mDiary?.let {
                val currentItem = binding.viewPager.currentItem
                val current = mAdapter.getItem(currentItem)
                if (current != null && TextUtils.equals(current.diaryId, it.diaryId)) {
                    mSourceDiarys[currentItem] = it
                    mAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * Unregisters what onCreate registered, so events stop reaching this activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads and changes the activity's mSourceDiarys directly, one page per diary.
     */
    inner class DiaryDetailAdapter : RecyclerView.Adapter<ViewHolder>() {

        /**
         * View type for diaries with neither a render image sign nor a preview image path; all
         * others get the default type 0 from super.getItemViewType.
         */
        private val TYPE_RESTORE = 0x10

        override fun getItemCount(): Int {
            return mSourceDiarys.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == TYPE_RESTORE) {
                return ViewHolder.from(parent, R.layout.item_diary_detail_restore)
            }
            return ViewHolder.from(parent, R.layout.item_diary_detail_render)
        }

        /**
         * Restore pages rebuild the diary from contentJson, but only for a DiaryResponse; any
         * other diary of that type is left unbound. Image pages prefer the render image sign and
         * fall back to the preview image file.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val diary = getItem(position)
            if (getItemViewType(position) == TYPE_RESTORE) {
                val viewComponent = holder.getView<RenderComponent>(R.id.render_component)
                if (diary is DiaryResponse) {
                    viewComponent.restoreComponentData(diary.contentJson)
                }
            } else {
                val ivImg = holder.getView<RatioImageView>(R.id.view_img)
                if (!TextUtils.isEmpty(diary?.renderImageSign)) {
                    ivImg.setImageSign(diary?.renderImageSign ?: "", 0f, 0, 0, true)
                } else if (!TextUtils.isEmpty(diary?.previewImagePath)) {
                    ivImg.setImageFile(File(diary?.previewImagePath!!), 0f, 0, 0, true)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            val diary = getItem(position)
            if (TextUtils.isEmpty(diary?.renderImageSign) && TextUtils.isEmpty(diary?.previewImagePath)) {
                return TYPE_RESTORE
            }
            return super.getItemViewType(position)
        }

        /**
         * Bounds-checked: with three diaries, positions 0 to 2 return a diary, while -1 or 3
         * return null.
         */
        fun getItem(position: Int): AbsDiary? {
            return if (position >= 0 && position < mSourceDiarys.size) {
                mSourceDiarys[position]
            } else {
                null
            }
        }

        /**
         * index must be in range; the callers pass only non-negative results of indexOf.
         */
        fun remove(index: Int) {
            mSourceDiarys.removeAt(index)
            notifyItemRemoved(index)
        }

        fun isEmpty() = mSourceDiarys.isEmpty()
    }
}
