/*
 * Shows a swipeable pager of diary materials handed over through TemporaryProvider and drives one
 * download/apply button for the page in view. Subclasses supply the views, adapter, binding,
 * material type and what applying a material means; this base class wires them up in onCreate and
 * relabels the button whenever a page is selected. A tap either applies a material that is already
 * stored or, after sign-in, passes through VIP, local unlock-id, pay or share checks before
 * reaching downMaterial. Download progress and results are tied to the page that started them and
 * broadcast over EventBus so other listeners can mirror them.
 */
package com.selritra.color.ui.activity.material

import android.content.Intent
import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.tellario.android.account.AccountManager
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.event.DiaryDetailsExitEvent
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.event.MaterialDownLoadEvent
import com.tellario.android.event.MaterialUnlockIdsChangedEvent
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.extension.setOnClickListenerWithEffect
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.tellario.android.ui.widget.shareboard.ShareCallback
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.utils.Logs
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.tellario.authorization.AuthorizeSDK
import com.tellario.authorization.AuthorizeType
import com.tellario.authorization.content.ShareType
import com.tellario.authorization.exception.AuthorizeException
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.pay.SubscribeContract
import com.selritra.color.ui.dialog.MaterialUnlockDialog
import com.selritra.color.ui.material.MaterialUnlockAid
import com.selritra.color.ui.widget.titlebar.BaseMenuItem
import com.selritra.color.util.LocalIdsHelper
import de.greenrobot.event.EventBus
import kotlin.math.roundToLong

abstract class AbsMaterialMallDetailActivity : BaseActivity(), MaterialUnlockDialog.OnUnlockCallback, View.OnClickListener {

    /**
     * Ids of materials unlocked on this device, read when labelling the button and deciding the
     * unlock path; comment unlocks add to it and onDestroy flushes it. It is assigned in onCreate
     * before initViews and setListener, so nothing may read it earlier.
     */
    protected lateinit var mMaterialUnlockIds: LocalIdsHelper

    /**
     * First page to show, taken from the intent; 0 is handled separately in initViews.
     */
    private var mIndicatePosition: Int = 0
    /**
     * Page last reported by onPageSelected; onClick and onResume use it as an index into
     * mMaterialDatas.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Page that was current when the running download started; callbacks compare it with
     * mCurrentPosition so a download begun on page 2 does not repaint the button after the user
     * swipes to page 3.
     */
    private var mDownLoadPosition: Int = 0
    /**
     * Blocks a second download while one is running; set in downMaterial and cleared on finish or
     * failure.
     */
    private var isDownLoading: Boolean = false
    protected var hasMaterial: Boolean = false
    private var isFromWeb: Boolean = false
    protected var mIsQuantum: Boolean = false


    companion object {
        const val DIARY_MATERIAL_NAME: String = "diary_material_name"
        const val DIARY_MATERIAL_POSITION: String = "diary_material_position"
        const val DIARY_MATERIAL_IS_QUANTUM: String = "diary_material_is_quantum"
        const val DIARY_FORM_WEB: String = "diary_form_web"
        const val DIARY_MATERIAL_NEED_LOAD_MORE: String = "diary_material_need_load_more"
        const val DIARY_MATERIAL_EVENT_TYPE = "diary_material_event_type"
    }

    /**
     * Filled once in onCreate; its indexes are used as pager positions throughout.
     */
    protected val mMaterialDatas: MutableList<DiaryMaterial> = mutableListOf()
    protected var mStartCommentTime: Long = 0
    private var mHasAppComment: Boolean = false
    /**
     * Keeps -2 when the intent carries no extra_flag.
     */
    protected var mTypeFlag: Int = -2

    /**
     * On a successful subscription result, downloads the material that was passed as input; a
     * failed result or a missing input does nothing.
     */
    private val payLauncher = registerForActivityResult(SubscribeContract()) {
        if (it.result) {
            it.input?.let { input ->
                downMaterialWithPermissionCheck(input)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIndicatePosition = intent.getIntExtra(DIARY_MATERIAL_POSITION, 0)
        val maskCode = intent.getLongExtra("extra_mask_code", 0)
        isFromWeb = intent.getBooleanExtra(DIARY_FORM_WEB, false)
        mIsQuantum = intent.getBooleanExtra(DIARY_MATERIAL_IS_QUANTUM, false)
        mTypeFlag = intent.getIntExtra("extra_flag", mTypeFlag)
        // maskCode is the key of the list in TemporaryProvider; if nothing comes back, the list
        // stays empty and every position check below fails, so the button is never relabelled.
        TemporaryProvider.get().pop<List<DiaryMaterial>>(maskCode)?.let {
            mMaterialDatas.addAll(it)
        }
        // Registered before the views exist so download and exit events are received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        mMaterialUnlockIds = LocalIdsHelper("material_unlock_ids")
        setContentView(binding.root)
        initViews()
        setListener()

    }

    private fun initViews() {
        // Starts the progress widget in the same state onDairyMaterialChanged uses for a material
        // that is not stored.
        downloadProgress.setProgressState(16)
        viewPager.adapter = pagerAdapter
        // Posted so the pager is laid out first. For page 0 the pager is already on that item, so
        // the label is refreshed directly; any other page is reached through setCurrentItem
        // without animation, which triggers onPageSelected.
        viewPager.post {
            if (mIndicatePosition == 0) {
                onDairyMaterialChanged(0, true)
            } else {
                viewPager.setCurrentItem(mIndicatePosition, false)
            }
        }

    }

    private fun setListener() {
        findViewById<View?>(R.id.diary_material_details_left_arrow)?.setOnClickListenerWithEffect(this)
        findViewById<View?>(R.id.diary_material_details_right_arrow)?.setOnClickListenerWithEffect(this)
        downloadLayout.setOnClickListener(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // onDairyMaterialChanged takes the position as an argument, so updating
                // mCurrentPosition afterwards does not affect it.
                onDairyMaterialChanged(position, true)
                mCurrentPosition = position
            }
        })
    }

    /**
     * Labels the button for a page. Stored gives immediately; a pay unlock that is neither locally
     * unlocked nor covered by VIP gives pay_download; a share unlock gives download if locally
     * unlocked, else share; anything else gives download. Example: a pay and share material for a
     * VIP user without a local id skips the pay label and ends on share. Positions past the list
     * leave the button unchanged.
     */
    protected fun onDairyMaterialChanged(position: Int, frosted: Boolean) {
        if (frosted) {
            onFrostedGlassChanged(position)
        }
        if (position < mMaterialDatas.size) {
            var material = mMaterialDatas[position]
            hasMaterial = MaterialConnector.hasMaterial(material)
            downloadIcon.isVisible = !hasMaterial
            downloadText.run {
                if (hasMaterial) {
                    setText(R.string.immediately)
                } else {
                    if (material.hasPayUnlock()) {
                        if (!(mMaterialUnlockIds.contains(material.id) || AccountManager.isVip())) {
                            setText(R.string.pay_download)
                            return@run
                        }
                    }
                    if (material.hasShareUnlock()) {
                        if (mMaterialUnlockIds.contains(material.id)) {
                            setText(R.string.download)
                        } else {
                            setText(R.string.share)
                        }
                    } else {
                        setText(R.string.download)
                    }
                }
            }
            downloadProgress.setProgressState(if (hasMaterial) 32 else 16)
        }
    }

    protected open fun onFrostedGlassChanged(position: Int) {
        getTitleBar()?.run {
            // Example: position 0 with 5 pages gives the title "1/5".
            setTitle(String.format("%s/%s", position + 1, pagerAdapter.itemCount))
        }
    }

    abstract val viewPager: ViewPager2

    abstract val downloadIcon: ImageView

    abstract val downloadText: TextView

    abstract val downloadProgress: SmallProgressBar

    abstract val downloadLayout: ViewGroup

    abstract val binding: ViewBinding
    protected abstract val pagerAdapter: RecyclerView.Adapter<ViewHolder>

    /**
     * Called when the button is tapped on a material that is already stored.
     */
    protected abstract fun applyDiaryMaterial(material: DiaryMaterial?)

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.diary_material_download -> {
                // Taps are ignored while a download runs or when the position lies outside the
                // list.
                if (mCurrentPosition < mMaterialDatas.size && !isDownLoading) {
                    val material = mMaterialDatas[mCurrentPosition]
                    if (MaterialConnector.hasMaterial(material)) {
                        applyDiaryMaterial(material)
                        // 添加到日记
                        StatisticsUtils.onEvent(getContext(), "material_detail_add_diary")
                    } else if (!isDownLoading) {
                        // Sign-in is required before any download; VIP users skip the unlock
                        // checks.
                        runActionWithSignedIn(this) {
                            if (AccountManager.isVip()) {
                                downMaterialWithPermissionCheck(material)
                            } else {//未订阅
                                checkMaterialIsUnlock(material)
                            }
                        }
                    }
                }
            }

            // populate bounds-checks, so the arrows do nothing on the first and last pages.
            R.id.diary_material_details_right_arrow -> populate(viewPager.currentItem + 1)

            R.id.diary_material_details_left_arrow -> populate(viewPager.currentItem - 1)
        }
    }

    override fun onBackClick(menuItem: BaseMenuItem) {
        finish()
    }

    /**
     * If MaterialUnlockAid reports the material unlocked, it downloads. Otherwise, unless the id
     * is already unlocked locally, pay-unlock materials go to the subscription launcher and
     * share-unlock materials to the share dialog, checked in that order. A material that is
     * locally unlocked, or has neither unlock type, downloads directly.
     */
    private fun checkMaterialIsUnlock(material: DiaryMaterial) {
        MaterialUnlockAid.isMaterialUnlock(material, {
            if (it) {
                downMaterialWithPermissionCheck(material)
            } else {
                if (!mMaterialUnlockIds.contains(material.id)) {
                    if (material.hasPayUnlock()) {
                        payLauncher.launch(material)
                        return@isMaterialUnlock
                    }
                    if (material.hasShareUnlock()) {
                        ShareDialog.share(
                            getContext(),
                            ShareParams().apply {
                                mActivity = this@AbsMaterialMallDetailActivity
                                mShareCallback = object : ShareCallback {
                                    override fun onShareSucceed(type: AuthorizeType) {
                                        // A successful share is reported as a share unlock before
                                        // the download starts; cancelling the share or a share
                                        // error leaves the material locked.
                                        MaterialUnlockAid.unlockReport(material, "share", "")
                                        downMaterialWithPermissionCheck(material)
                                    }

                                    override fun onShareCancel() {
                                    }

                                    override fun onShareError(e: AuthorizeException) {
                                    }
                                }
                                // Request parameters used to fetch the image share data for this
                                // material.
                                params("materialId", material.onlyId)
                                params("st", material.type)
                                params("sobj", "shareUrl")
                                params("cmd", "Share.getShareDataWithImg")
                                mShareType = ShareType.IMAGE
                                clearFlag(1)
                                clearFlag(8)
                            }
                        )
                        return@isMaterialUnlock
                    }
                }
                downMaterialWithPermissionCheck(material)
            }
        }) {
            // Shows the error message, or the generic download error when it is null or empty.
            ToastUtils.shortToast(getContext(), if (TextUtils.isEmpty(it)) getString(R.string.download_error) else it)
        }
    }

    private fun unlockMaterial() {
    }

    private fun downMaterialWithPermissionCheck(material: DiaryMaterial) {
        // Every DiaryMaterial that reaches here must also be an AbsDiaryMaterial, or the cast
        // throws ClassCastException.
        downMaterial(material = material as AbsDiaryMaterial)
    }

    private fun downMaterial(material: AbsDiaryMaterial) {
        // Both values are set before the download begins, so the callbacks see the starting page.
        isDownLoading = true
        mDownLoadPosition = mCurrentPosition
        MaterialDownloader.download(material, object : MaterialDownloader.Callback<AbsDiaryMaterial> {
            // One event object per download, reused for the progress and success posts.
            var mDownLoadEvent: MaterialDownLoadEvent = MaterialDownLoadEvent(materialType)
            override fun onDownloadStart() {
                if (mDownLoadPosition == mCurrentPosition) {
                    downloadIcon.isGone = true
                    downloadText.setText(R.string.downloading)
                    downloadProgress.setProgress(0)
                }
            }
            override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                // The result is stored even if the user has swiped away, so that page shows as
                // present when revisited; the flag is cleared before the relabel so the button
                // accepts taps again.
                MaterialConnector.addMaterial(result)
                isDownLoading = false
                // The success event goes out only when the starting page is still shown, while the
                // data-changed event below is always posted.
                if (mDownLoadPosition == mCurrentPosition) {
                    onDairyMaterialChanged(mCurrentPosition, false)
                    mDownLoadEvent.mSuccess = true
                    mDownLoadEvent.mItemPos = this@AbsMaterialMallDetailActivity.mCurrentPosition
                    mDownLoadEvent.material = result
                    EventBus.getDefault().post(mDownLoadEvent)
                    pagerAdapter.notifyDataSetChanged()
                }
                EventBus.getDefault().post(DiaryMaterialDataChangedEvent(materialType))
            }

            // After the toast, relabelling from the stored state restores the button text that
            // showed before the download.
            override fun onDownloadFail(e: Throwable) {
                ToastUtils.shortToast(getContext(), R.string.download_error)
                isDownLoading = false
                if (mDownLoadPosition == mCurrentPosition) {
                    onDairyMaterialChanged(mCurrentPosition, false)
                }
            }

            override fun onDownloadLoading(progress: Float) {
                if (mDownLoadPosition == mCurrentPosition) {
                    // Progress is scaled to a whole percent: 0.426 becomes 42.6, rounded to 43.
                    downloadProgress.setProgress((progress * 100).roundToLong())
                    // Progress events are posted only after this activity is destroyed, so other
                    // listeners can go on showing the running download.
                    if (isDestroyed) {
                        mDownLoadEvent.mDownloadProgress = (progress * 100).roundToLong()
                        mDownLoadEvent.mItemPos = this@AbsMaterialMallDetailActivity.mCurrentPosition
                        EventBus.getDefault().post(mDownLoadEvent)
                    }
                }
            }
        })
    }

    override fun storagePermissionRationaleMsg(): String {
        return getString(R.string.permission_tip5)
    }

    /**
     * Passed into the posted events so listeners can tell which kind of material changed.
     */
    protected abstract val materialType: Int

    private fun populate(position: Int) {
        // Example: with 5 pages, position 5 or -1 is ignored.
        if (position in 0 until pagerAdapter.itemCount) {
            viewPager.setCurrentItem(position)
        }
    }

    override fun onResume() {
        super.onResume()
        // Downloads the current page only when the flag is set, a stop time was recorded and more
        // than 5000 ms have passed since onStop. Both branches clear the flag and set the time to
        // -1, so one stop can trigger at most one download.
        if (mHasAppComment && mStartCommentTime > 0 && System.currentTimeMillis() - mStartCommentTime > 5000) {
            mHasAppComment = false
            mStartCommentTime = -1
            //记录最后一次引导评分的版本
            Pref.get().put("last_praise_tip_version", 2025073115)
            downMaterialWithPermissionCheck(mMaterialDatas[mCurrentPosition])
        } else {
            mHasAppComment = false
            mStartCommentTime = -1
        }
    }

    /**
     * Mirrors download events for the page now shown: success relabels from the stored state,
     * anything else shows downloading with progress out of 100. Ignored once destroyed.
     */
    fun onEventMainThread(downLoadEvent: MaterialDownLoadEvent) {
        if (!isDestroyed) {
            if (downLoadEvent.mItemPos == mCurrentPosition) {
                if (downLoadEvent.mSuccess) {
                    onDairyMaterialChanged(downLoadEvent.mItemPos, false)
                } else {
                    downloadText.setText(R.string.downloading)
                    downloadProgress.setMaxProgress(100)
                    downloadProgress.setProgress(downLoadEvent.mDownloadProgress)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Recorded so onResume can measure how long the app stayed in the background.
        mStartCommentTime = System.currentTimeMillis()
    }

    /**
     * Closes this screen on an exit event, logging any exception instead of rethrowing it.
     */
    fun onEventMainThread(event: DiaryDetailsExitEvent?) {
        try {
            finish()
        } catch (e: Exception) {
            Logs.e("DiaryDetailsExitEvent", e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the authorization SDK when its API has been created, which
        // the share flow may depend on.
        if (AuthorizeSDK.api != null) {
            AuthorizeSDK.getAPI().onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Unlock ids are flushed before listeners are told they changed, so those listeners can
        // read the updated set.
        mMaterialUnlockIds.flush()
        EventBus.getDefault().post(MaterialUnlockIdsChangedEvent())
    }

    /**
     * Share-unlock materials and comment unlocks are reported first: on success a comment unlock
     * also records the id locally, and the download runs whether the report succeeds or fails.
     * Other unlocks download straight away.
     */
    override fun onUnlockSuccess(material: DiaryMaterial, unlockType: String, result: String) {
        if (material.hasShareUnlock() || "comment".equals(
                unlockType,
                true
            )
        ) {
            MaterialUnlockAid.unlockReport(material, unlockType, result, {
                if ("comment".equals(unlockType, true)) {
                    mMaterialUnlockIds.add(material.id)
                }
                downMaterialWithPermissionCheck(material)
            }) {
                downMaterialWithPermissionCheck(material)
            }
        } else {
            downMaterialWithPermissionCheck(material)
        }
    }

}
