/*
 * Shows one sticker category as a list of materials and moves each item from locked to downloaded.
 * A status tap stores the item in downloadMaterial and asks for storage permission. Once
 * permission is granted, unlockMaterial checks login and unlock state and chooses owned, paid,
 * shared or comment unlocking, and its successful paths end in onMaterialDownload. That method
 * finds the row's MaterialStatusView by its tag, runs MaterialDownloader and shows progress,
 * completion or failure on that view. The category name and type come from fragment arguments and
 * feed requestParams, and a row tap hands the list to the detail screen through TemporaryProvider.
 */
package com.selritra.color.ui.fragment.material.category

import android.fast.ui.adapter.ViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellario.android.account.AccountManager
import com.tellario.android.component.MaterialCommentHelper
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.event.MaterialDownLoadEvent
import com.tellario.android.extension.startActivity
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.provider.temporarydata.TemporaryProvider
import com.tellario.android.ui.dialog.ShareDialog
import com.tellario.android.ui.widget.materialmall.MaterialStatusView
import com.tellario.android.ui.widget.materialmall.QuantumMaterialLayout
import com.tellario.android.ui.widget.materialmall.Status
import com.tellario.android.ui.widget.shareboard.ShareCallback
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.utils.ToastUtils
import com.tellario.authorization.AuthorizeType
import com.tellario.authorization.exception.AuthorizeException
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.activity.account.LoginActivity
import com.selritra.color.ui.activity.material.MaterialStickerDetailActivity
import com.selritra.color.ui.activity.pay.MaterialPayResult
import com.selritra.color.ui.fragment.material.BaseMaterialListFragment
import com.selritra.color.ui.material.MaterialUnlockAid
import de.greenrobot.event.EventBus
import kotlin.math.roundToLong

class StickerCategoryListFragment : BaseMaterialListFragment() {

    /**
     * Category name from the "extra_data" argument; requestParams dereferences it with !!, so the
     * fragment must be created with it.
     */
    private var mCategoryName: String? = null
    /**
     * Material type from the "extra_ext" argument (the sticker page list passes "paster");
     * requestParams also requires it.
     */
    private var mType: String? = null
    override fun getSpanCount(): Int = 4
    override fun getItemLayoutId(): Int = R.layout.material_search_sticker_item
    override fun getMaterialType(): Int = 3
    /**
     * Created on first use; NONE skips synchronization, so first access is expected on a single
     * thread.
     */
    private val mLayoutManager: LinearLayoutManager by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayoutManager(context)
    }
    override fun getLayoutManager(): LinearLayoutManager = mLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys are read only when arguments exist; without them the fields stay null and
        // requestParams throws NullPointerException.
        if (arguments != null) {
            mCategoryName = requireArguments().getString("extra_data")
            mType = requireArguments().getString("extra_ext")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DiaryMaterial, position: Int) {
        val quantumMaterialLayout = holder.getView<QuantumMaterialLayout>(R.id.quantum_layout)
        // Unlock status is refreshed before refreshData so the layout draws the current locked or
        // owned state.
        MaterialUnlockAid.refreshMaterialStatus(null, item)
        quantumMaterialLayout.refreshData(item)
        // The listener reads the material from the clicked view's tag and parks it in
        // downloadMaterial, because the permission result arrives later in
        // onStoragePermissionGrand.
        quantumMaterialLayout.setStatusClickListener { v ->
            val item = v.tag as DiaryMaterial?
            if (item != null) {
                downloadMaterial = item
                storagePermissionLauncher.launch(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            }
        }
    }

    /**
     * Material waiting on an asynchronous step; the permission callback and onSubscribeResult both
     * resume from it. Only the latest tapped item is kept, so a second tap before the result
     * replaces the first.
     */
    private var downloadMaterial: DiaryMaterial? = null
    override fun onStoragePermissionGrand() {
        // Does nothing if no item was tapped.
        downloadMaterial?.let { unlockMaterial(it) }
    }


    override fun storagePermissionRationaleMsg(): String =getString(R.string.permission_tip3)

    /**
     * Decides how a material becomes available and routes it to onMaterialDownload. A user who is
     * not logged in is sent to the login screen and nothing is downloaded.
     */
    private fun unlockMaterial(material: DiaryMaterial) {
        if (!AccountManager.isLogin()) {
            LoginActivity.launch(context)
            return
        }
        // isMaterialUnlock takes a success and a failure callback; the when runs in the success
        // one, checking ownership first, then the unlock-required variants, then the comment
        // route.
        MaterialUnlockAid.isMaterialUnlock(material, {
            when {
                material.isHas -> {
                    onMaterialDownload(material)
                }
                material.checkUnlock() -> {
                    when {
                        // Paid unlock stores the material again so onSubscribeResult knows what to
                        // download after the purchase screen returns.
                        material.hasPayUnlock() -> {
                            downloadMaterial = material;
                            subscribeLauncher.launch(material)
                        }
                        material.hasShareUnlock() -> {
                            val params = ShareParams()
                            params.mActivity = activity
                            // Only a successful share reports the unlock and downloads; cancel and
                            // error leave the item locked with no message.
                            params.mShareCallback = object : ShareCallback {
                                override fun onShareSucceed(authorizeType: AuthorizeType) {
                                    MaterialUnlockAid.unlockReport(
                                        material, "share", "", null
                                    )
                                    onMaterialDownload(material)
                                }

                                override fun onShareCancel() {
                                }

                                override fun onShareError(e: AuthorizeException) {
                                }
                            }
                            // Request fields passed to the share dialog so it can fetch this
                            // material's share data.
                            params.params("materialId", material.onlyId)
                            params.params("st", material.type)
                            params.params("sobj", "shareUrl")
                            params.params("cmd", "Secret.getDiaryShareData")
                            params.clearFlag(1)
                            params.clearFlag(8)
                            ShareDialog.share(context, params)
                        }
                        else -> {
                            onMaterialDownload(material)
                        }
                    }
                }
                material.isHas -> {
                    onMaterialDownload(material)
                }
                else -> {
                    // Comment route: success reports the unlock and downloads, failure shows a
                    // toast.
                    MaterialCommentHelper.goComment(context, object : MaterialCommentHelper.OnCommentListener {
                        override fun onSuccess() {
                            MaterialUnlockAid.unlockReport(material, "comment", "", null)
                            onMaterialDownload(material)
                        }

                        override fun onError() {
                            ToastUtils.shortMessage(activity, R.string.drunbility_app_comment_not_market)
                        }
                    })
                }
            }
        }, {
            // Failure callback shows the returned message, or the generic download error when that
            // message is null or empty.
            ToastUtils.shortMessage(requireContext(), if (TextUtils.isEmpty(it)) getString(R.string.download_error) else it)
        })
    }

    /**
     * Downloads the stored material whatever the result holds; nothing happens if none was stored.
     */
    override fun onSubscribeResult(result: MaterialPayResult) {
        downloadMaterial?.let { onMaterialDownload(it) }
    }

    fun onMaterialDownload(material: DiaryMaterial) {
        // Rows are found by their tag; if the row is not on screen or the tagged view is not a
        // MaterialStatusView, no download starts.
        val view: View = recyclerView.findViewWithTag(material) ?: return
        if (view !is MaterialStatusView) {
            return
        }
        MaterialDownloader.download(material, object : MaterialDownloader.Callback<AbsDiaryMaterial> {
            // One event object per download, reused for every progress post.
            var mDownLoadEvent: MaterialDownLoadEvent = MaterialDownLoadEvent()
            override fun onDownloadStart() {
                view.setStatus(Status.PROGRESS)
            }

            override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                // Saves the result locally before the status changes; the posted event lets other
                // screens of this material type reload.
                MaterialConnector.addMaterial(result)
                view.setStatus(Status.WE_HAVE)
                EventBus.getDefault().post(DiaryMaterialDataChangedEvent(materialType))
            }

            override fun onDownloadFail(e: Throwable) {
                ToastUtils.shortToast(context, R.string.download_error)
                // Resets the view to the download state so the user can try again.
                view.setStatus(Status.DOWNLOAD)
            }

            override fun onDownloadLoading(progress: Float) {
                // Progress arrives as a fraction; for example 0.456 becomes 45.6 and rounds to 46.
                mDownLoadEvent.mDownloadProgress = (progress * 100).roundToLong()
                mDownLoadEvent.mItemPos = material.mPosition
                EventBus.getDefault().post(mDownLoadEvent)
            }
        })
    }

    override fun onEventMainThread(event: MaterialDownLoadEvent) {
        // Only successful events that carry a material are handled; the cast below throws
        // ClassCastException if the tagged view is anything other than a MaterialStatusView.
        if (event.mSuccess && event.material != null) {
            val material = event.material
            val view: View = recyclerView.findViewWithTag(material) ?: return
            val downloadView = view as MaterialStatusView
            if (event.mSuccess) {
                downloadView.setStatus(Status.WE_HAVE)
            } else {
                downloadView.setStatus(Status.PROGRESS);
                downloadView.setProgress(event.mDownloadProgress)
            }
        }

    }

    override fun onItemClick(view: View, item: DiaryMaterial, position: Int) {
        // The whole list is stored in TemporaryProvider and only its id travels as
        // "extra_mask_code", so the detail screen can page through every item starting at
        // position.
        val dataId: Long = TemporaryProvider.get().push(listData)
        val bundle = Bundle()
        bundle.putInt("diary_material_position", position)
        bundle.putString("diary_material_name", mMaterialType)
        bundle.putLong("extra_mask_code", dataId)
        bundle.putBoolean("diary_material_need_load_more", true)
        bundle.putBoolean("diary_material_is_quantum", true)
        startActivity(MaterialStickerDetailActivity::class.java, bundle)
    }


    /**
     * Category query built from the arguments; both must be set or !! throws.
     */
    override fun requestParams(): Map<String, Any?> = mutableMapOf(
        "cmd" to "MaterialCategory.getListWithCountByName",
        "type" to mType!!,
        "name" to mCategoryName!!
    )
}
