/*
 * Publishes a diary entry through a chain of asynchronous steps: it renders a snapshot image,
 * uploads it, uploads any image items that still lack a sign, and then sends an add or modify
 * request. Each step starts the next one from its success callback, so the order is fixed and
 * every step relies on the callback stored by submit. All steps read and write the response object
 * held by finder, setting fields such as previewImagePath, renderImageSign, contentJson and
 * diaryId along the way. Every failure ends in onExecutorError with a state code, often after a
 * toast tagged with a bracketed number. Success posts two EventBus events and then calls
 * onExecutorSuccess.
 */
package com.tellario.android.ui.editor.executor

import android.app.Activity
import android.content.Context
import android.fast.http.ApiExtensions
import android.fast.http.Future
import android.fast.http.HttpError
import android.fast.http.api
import android.fast.http.api.Data
import android.text.TextUtils

import com.tellario.android.Constants
import com.tellario.android.account.AccountManager
import com.tellario.android.api.UploadApi
import com.tellario.android.api.UploadCallbacks
import com.tellario.android.component.Alarms
import com.tellario.android.event.DiaryEvent
import com.tellario.android.event.FakeDiaryEvent
import com.tellario.android.model.diary.AbsDiary
import com.tellario.android.model.diary.Diary
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.model.diary.EditDiaryResult
import com.tellario.android.model.upload.UploadImage
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.utils.NetworkUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.network.Http

import de.greenrobot.event.EventBus

import java.io.File

import net.evtatec.observable.SubscriberHandler

class PublishExecutor(finder: ExecutorFinder) : EditorExecutor<ExecutorCallback>(finder) {

    /**
     * Codes passed as the first argument of onExecutorError; the generic failure paths pass 0
     * instead.
     */
    companion object {
        const val STATE_NOT_NETWORK = 0x4001
        const val STATE_USER_CANCEL = 0x4002
        const val STATE_SAVE_LOCAL = 0x4003
        const val STATE_SAVE_DRAFT = 0x4004
    }

    /**
     * Set by submit and read by every later step and callback, so submit must run before anything
     * else in the chain.
     */
    private var mCallback: ExecutorCallback? = null

    override fun submit(callback: ExecutorCallback) {
        this.mCallback = callback

        // Every later step dereferences finder.findResponse(), so a missing response stops the
        // chain here.
        if (finder.findResponse() == null) {
            mCallback?.onExecutorError(0, "response == null")
            return
        }

        // The dialog appears only when the device is online and finder reports failed elements. It
        // cannot be dismissed by touch or back, and both actions report STATE_USER_CANCEL and end
        // the chain. When offline, this check is skipped and the snapshot still runs, then
        // uploadRenderImage stops with STATE_NOT_NETWORK.
        if (NetworkUtils.isConnected(finder.findContext()) && finder.findHasUploadFailElements()) {
            val dialog = MessageDialog.make(finder.findContext())
            dialog.setContent(R.string.img_upload_failed_tip)
            dialog.setAction1Listener {
                mCallback?.onExecutorError(STATE_USER_CANCEL, "")
                true
            }
            dialog.setAction2Listener {
                mCallback?.onExecutorError(STATE_USER_CANCEL, "")
                true
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
            return
        }

        executeSnapshotRenderImage()
    }

    /**
     * 执行渲染图生成操作
     */
    private fun executeSnapshotRenderImage() {
        // generate Image Job
        finder.findSnapshot().subscribe(object : SubscriberHandler<File>() {
            // onExecutorStart is fired once the snapshot subscription starts, before any upload.
            override fun onStart() {
                super.onStart()
                if (mCallback != null) {
                    mCallback?.onExecutorStart()
                }
            }

            override fun onSuccess(response: File) {
                uploadRenderImage(response)
            }

            // A snapshot failure shows the [101] toast and ends the chain with code 0.
            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                ToastUtils.shortToast(finder.findContext(), Apps.context.getString(R.string.publish_failed) + "[101]")
                if (mCallback != null) {
                    mCallback?.onExecutorError(0, error.message)
                }
            }
        })
    }

    /**
     * 上传渲染图
     */
    private fun uploadRenderImage(file: File) {
        // The preview path is stored before the network check, so it is kept on the response even
        // when the offline branch returns.
        finder.findResponse().previewImagePath = file.absolutePath
        if (!NetworkUtils.isConnected(finder.findContext())) {
            mCallback?.onExecutorError(STATE_NOT_NETWORK, "not network")
            return
        }
        UploadApi.upload(file, object : UploadCallbacks() {

            // Shared by the first attempt and the retry because the retry passes this same
            // callback object. The first onError lowers it to 1 and retries, and the second lowers
            // it to 0 and reports, so there are at most two attempts.
            private var retryCount = 2

            override fun onSuccessful(baseResponse: Data<UploadImage>) {
                // A reply without a sign is sent through onError, so it uses up a retry just like
                // a network failure.
                if (baseResponse.res == null || TextUtils.isEmpty(baseResponse.res!!.sign)) {
                    onError("", baseResponse, HttpError(IllegalStateException()))
                    return
                }
                onRenderImageUploadFinished(baseResponse.res!!.sign)
            }

            override fun onError(s: String?, baseResponse: Data<UploadImage>?, e: Throwable) {
                if (--retryCount > 0) {
                    UploadApi.upload(file.absolutePath, this, "diary_render")
                    return
                }
                ToastUtils.shortToast(finder.findContext(), Apps.context.getString(R.string.publish_failed) + "[102]")
                mCallback?.onExecutorError(0, e.message)
            }
        }, "diary_render")
    }

    /**
     * 渲染图上传完毕
     */
    private fun onRenderImageUploadFinished(sign: String) {
        // The sign is kept on the response and later sent as renderImageSign in submitPublish.
        finder.findResponse().renderImageSign = sign
        executePublish()
    }

    private fun executePublish() {
        val diary = finder.findContent()
        // A missing or invalid diary ends the chain with the [103] toast before any image upload.
        if (diary == null || !diary.valid()) {
            ToastUtils.shortToast(findContext(), Apps.context.getString(R.string.publish_failed) + "[103]")
            mCallback?.onExecutorError(0, "")
            return
        }

        val response = finder.findResponse()

        // The dateVersion of the previous content is carried over (0 if there was none). An empty
        // id forces it to 1, so an existing entry with version 3 keeps 3, while a new entry gets
        // 1.
        var dateVersion = 0
        if (response.contentJson != null) {
            dateVersion = response.contentJson!!.dateVersion
        }
        response.contentJson = diary
        response.contentJson!!.dateVersion = dateVersion
        response.contentJson!!.sys = "android"
        if (TextUtils.isEmpty(finder.findId())) {
            response.contentJson!!.dateVersion = 1
        }

        checkDiaryNonUploadImage(diary, 0, response)
    }

    /**
     * Walks diary.datas one index at a time and advances only from an upload success, so uploads
     * run one after another. For example, with three items where only item 1 is an unsigned image:
     * index 0 is skipped, item 1 is uploaded, index 2 is skipped, and at index 3 the size check
     * calls submitPublish. A null diary or null datas submits straight away.
     */
    internal fun checkDiaryNonUploadImage(diary: Diary?, index: Int, response: DiaryResponse) {
        if (diary != null && diary.datas != null) {
            if (diary.datas!!.size <= index) {
                submitPublish(diary, response)
                return
            }
            val item = diary.datas!![index]
            // An image item that already has a sign is not uploaded again, so a rerun of
            // executePublish skips items signed earlier.
            if (item.isImage && TextUtils.isEmpty(item.imageSign)) {
                // An unsigned image with no local path cannot be uploaded, so publishing stops
                // with [107].
                if (TextUtils.isEmpty(item.__imagePath)) {
                    ToastUtils.shortToast(findContext(), Apps.context.getString(R.string.publish_failed) + "[107]")
                    mCallback?.onExecutorError(0, "")
                    return
                }
                UploadApi.upload(item.__imagePath!!, object : UploadCallbacks() {
                    override fun onSuccessful(data: Data<UploadImage>) {
                        if (data.res == null || TextUtils.isEmpty(data.res!!.sign)) {
                            onError("", data, IllegalStateException())
                            return
                        }
                        // The sign is written to both the captured item and the entry at the same
                        // index before moving to the next item.
                        item.imageSign = data.res!!.sign
                        val dataItem = diary.datas!![index]
                        dataItem.imageSign = data.res!!.sign
                        checkDiaryNonUploadImage(diary, index + 1, response)
                    }

                    // Unlike the render image, item uploads are not retried; one failure ends the
                    // chain with code 0.
                    override fun onError(s: String?, baseResponse: Data<UploadImage>?, e: Throwable) {
                        ToastUtils.shortToast(findContext(), R.string.img_upload_failed_tip)
                        mCallback?.onExecutorError(0, "")
                    }
                }, "diary_user_upload")
            } else {
                checkDiaryNonUploadImage(diary, index + 1, response)
            }
        } else {
            submitPublish(diary, response)
        }
    }

    private fun submitPublish(diary: Diary?, response: DiaryResponse) {
        // An empty id from finder means a new diary (Secret.addDiary); otherwise
        // Secret.modifyDiary is used with the id and the stored auth, if there is one.
        val isAdd = TextUtils.isEmpty(finder.findId())

        val requestData = mutableMapOf<String, Any?>()
        if (isAdd) {
            requestData["cmd"] = "Secret.addDiary"
            requestData["auth"] = "P"
            requestData["type"] = "new_handaccount"
        } else {
            requestData["cmd"] = "Secret.modifyDiary"
            requestData["diaryId"] = finder.findId()
            if (!TextUtils.isEmpty(response.auth)) {
                requestData["auth"] = response.auth!!
            }
            requestData["afterDiscovery"] = "Y"
        }
        requestData["ownerUserId"] = AccountManager.getUserId()

        // initTitle is called only when a title is already present.
        if (!TextUtils.isEmpty(response.title)) {
            response.initTitle()
        }

        requestData["title"] = response.title ?: ""
        requestData["showDate"] = response.showDate ?: ""
        requestData["content"] = JsonFormat.toJson(diary)
        requestData["anonymous"] = 'N'
        requestData["supportMultiple"] = "Y"
        requestData["renderImageSign"] = response.renderImageSign ?: ""
        requestData["cityName"] = Constants.LocationParams.mCityName

        val factory: Future.Factory = Http

        // The request goes through the Http factory, and its parameters are filled from
        // requestData in the params block.
        factory.api<Data<EditDiaryResult>> {
            onSuccess {
                response.diaryId = it.res?.diaryId

                response.totalCount = it.res?.totalCount
                // Alarms are registered only when the reply has a non-empty alarm list, and they
                // are keyed by the diaryId that was just returned.
                if (it.res?.alarms != null && (it.res?.alarms?.size ?: 0) > 0) {
                    Alarms.addOrUpdateAlarms(findContext(), response.diaryId, it.res!!.alarms!!)
                }

                // For a new diary, time is copied from mCreateTime.
                if (isAdd) {
                    response.time = response.mCreateTime
                }
                // Both events are posted before onExecutorSuccess, so subscribers see the updated
                // response first.
                EventBus.getDefault().post(FakeDiaryEvent(if (isAdd) FakeDiaryEvent.Kind.ADD else FakeDiaryEvent.Kind.UPDATE, response as AbsDiary))
                EventBus.getDefault().post(DiaryEvent(DiaryEvent.EVENT_ID_DIARY_CHANGE, response as AbsDiary))
                mCallback?.onExecutorSuccess(response)
            }

            onError {
                // The alreadyExist error is reported as STATE_SAVE_LOCAL, after a toast about
                // saving offline.
                if ("err.input.alreadyExist" == ApiExtensions.getErr(it)) {
                    ToastUtils.shortToast(findContext(), R.string.save_to_off_line_info)
                    mCallback?.onExecutorError(STATE_SAVE_LOCAL, "err.input.alreadyExist")
                    return@onError
                }

                // Clears diaryId and restarts from executePublish, which rebuilds the content and
                // uploads only images that still have no sign.
                if ("err.input.notExistedDiaryId" == ApiExtensions.getErr(it)) {
                    finder.findResponse().diaryId = null
                    executePublish()
                    return@onError
                }

                // Shows the server's user message when there is one; otherwise it shows the
                // generic [104] toast.
                val errUserMsg = ApiExtensions.getErrUserMsg(it)
                if (TextUtils.isEmpty(errUserMsg)) {
                    ToastUtils.shortToast(finder.findContext(), Apps.context.getString(R.string.publish_failed) + "[104]")
                } else {
                    ToastUtils.shortToast(finder.findContext(), errUserMsg)
                }
                mCallback?.onExecutorError(0, "")
            }

            params {
                putAll(requestData)
            }
        }
    }

    internal fun findContext(): Context {
        return finder.findContext()
    }

    /**
     * The cast throws ClassCastException if the finder's context is not an Activity.
     */
    private fun findActivity(): Activity {
        return findContext() as Activity
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
