/*
 * Downloader events drive the status view: PROGRESS on start, DOWNLOAD again on failure with a
 * toast, and WE_HAVE on success. On success the result is stored through MaterialConnector before
 * the event is posted, so listeners reloading that material type already find it. Progress updates
 * are ignored.
 */
package com.selritra.color.ui.activity.material

import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.widget.materialmall.MaterialStatusView
import com.tellario.android.ui.widget.materialmall.Status
import com.tellario.android.utils.ToastUtils
import de.greenrobot.event.EventBus

/**
 * Shows a search result's download on its status view and stores the material when done.
 */
class MaterialDownloadCallback(
    private val statusView: MaterialStatusView,
    private val material: DiaryMaterial,
    private val activity: SearchMaterialActivity
) : MaterialDownloader.Callback<AbsDiaryMaterial> {

    override fun onDownloadStart() {
        statusView.setStatus(Status.PROGRESS)
    }

    override fun onDownloadFinish(result: AbsDiaryMaterial?) {
        MaterialConnector.addMaterial(result)
        statusView.setStatus(Status.WE_HAVE)
        // The type number comes from the searched material, not from the nullable result.
        EventBus.getDefault().post(DiaryMaterialDataChangedEvent(MaterialConnector.getMaterialTypeInt(material)))
    }

    override fun onDownloadFail(e: Throwable) {
        ToastUtils.shortToast(activity, R.string.download_error)
        statusView.setStatus(Status.DOWNLOAD)
    }

    override fun onDownloadLoading(progress: Float) {
    }
}
