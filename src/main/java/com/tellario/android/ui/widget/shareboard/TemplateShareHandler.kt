/*
 * Saves a shared diary as a local template. When MaterialConnector already holds diaryId as a
 * diaryTemplate, execute skips the network. Otherwise it fetches the diary with
 * Secret.getDiaryById under a loading dialog and converts the response to a material. It then
 * downloads that material through MaterialDownloader and stores it with
 * MaterialConnector.addMaterial. Each outcome ends in a toast, and the dialog is dismissed on
 * request completion, on download failure and on a successful save.
 */
package com.tellario.android.ui.widget.shareboard

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.text.TextUtils
import com.tellario.android.account.AccountManager
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http

class TemplateShareHandler : ShareHandler {
    override fun execute(passage: ShareHandler.Passage): Boolean {
        val diaryId = passage.shareParams.params("diaryId")
        // A template that is already stored gets the same saved toast as a fresh save, so a
        // repeated share adds no second copy.
        if (MaterialConnector.hasMaterial(diaryId, "diaryTemplate")) {
            ToastUtils.shortMessage(passage.activity, R.string.save_to_templated)
        } else {
            val dialog = LoadingDialog.launch(passage.activity)
            Http.api<Data<DiaryResponse>> {
                params {
                    put("cmd", "Secret.getDiaryById")
                    put("ownerUserId", AccountManager.getUserId())
                    put("diaryId", diaryId)
                }
                onStart {
                    dialog.show()
                }
                onComplete {
                    dialog.dismiss()
                }
                onSuccess {
                    // A null res, or a response whose toMaterial gives null, ends the flow with no
                    // toast.
                    val response = it.res ?: return@onSuccess
                    val material: AbsDiaryMaterial? = response.toMaterial()
                    material?.let {
                        MaterialDownloader.downloadTemplate(it, object : MaterialDownloader.Callback<AbsDiaryMaterial> {
                            override fun onDownloadFail(e: Throwable) {
                                dialog.dismiss()
                                ToastUtils.shortToast(passage.activity, R.string.load_data_fail)
                            }

                            override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                                // The downloaded material has its name cleared and its download
                                // set to null before it is stored as the local template.
                                result?.name = ""
                                result?.download = null
                                if (MaterialConnector.addMaterial(result)) {
                                    dialog.dismiss()
                                    ToastUtils.shortToast(passage.activity, R.string.save_to_templated)
                                } else {
                                    // A failed insert goes through the download-failure path, so
                                    // the user sees the same load_data_fail toast.
                                    onDownloadFail(IllegalStateException())
                                }
                            }

                            override fun onDownloadLoading(progress: Float) {
                            }

                            override fun onDownloadStart() {
                            }
                        })
                    }
                }
                onError {
                    val msg = getErrUserMsg(it)
                    // Network errors show the server's message, or load_data_fail when that
                    // message is empty.
                    if (TextUtils.isEmpty(msg))
                        ToastUtils.shortToast(passage.activity, R.string.load_data_fail)
                    else
                        ToastUtils.shortToast(passage.activity, msg)
                }
            }
        }
        // true is returned at once, before the request or download finishes.
        return true
    }
}
