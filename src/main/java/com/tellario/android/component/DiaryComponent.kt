/*
 * Fetches diary material catalogs (backgrounds, paster tags, laces, fonts, recommended pasters,
 * templates) and warms Glide's disk cache, the local material store or a JSON file with their
 * images and data. It also syncs an offline diary through a fixed chain: syncOfflineDiary checks
 * preconditions, uploadItemImage uploads unsent item images one index at a time, uploadRenderImage
 * uploads the rendered page, and onDiarySync posts the add or modify request. Any step that fails
 * calls the listener's onError and stops the chain. Only a server response with a result body
 * calls onSuccess. Other helpers store the latest period, list gallery paths and turn image signs
 * into local or remote URLs.
 */
package com.tellario.android.component

import android.content.Context
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tellario.android.Constants
import com.tellario.android.account.AccountManager
import com.tellario.android.api.Api
import com.tellario.android.api.UploadApi
import com.tellario.android.api.UploadCallbacks
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.event.DiaryEvent
import com.tellario.android.event.OfflineDiaryChangedEvent
import com.tellario.android.model.diary.AbsDiaryResponse
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.model.diary.EditDiaryResult
import com.tellario.android.model.diary.Period
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.Background
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.DiaryTagGroup
import com.tellario.android.model.material.Font
import com.tellario.android.model.upload.UploadImage
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Logs
import com.tellario.android.utils.Pref
import com.selritra.color.app.Apps
import com.selritra.color.db.DiaryLocalConnector
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.filemanager.core.FileManger
import de.greenrobot.event.EventBus
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import org.apache.commons.io.FileUtils

object DiaryComponent {
    var isModify = false

    @JvmStatic
    fun cacheDiaryBgs() {
        // Asks for the background list with a forced one-day cache. On success it saves the list
        // in MaterialConnector and preloads every non-empty body, head, foot and preview image
        // sign into Glide's disk cache.
        Http.api<Data<DataList<Background>>> {
            // 缓存一天
            forceCache(TimeUnit.DAYS.toMillis(1))
            params { put("cmd", "ColorV120.getDiaryBackgroundList") }
            onSuccess {
                val datas = it.res?.datas
                MaterialConnector.addBackgroundsInBackstage(datas)
                datas?.forEach { background ->
                    if (!TextUtils.isEmpty(background.bodyImageSign)) {
                        Glide.with(
                            Apps.context
                        )
                            .load(
                                Http.getImageUrl(background.bodyImageSign))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload()
                    }
                    if (!TextUtils.isEmpty(background.headImageSign)) {
                        Glide.with(
                            Apps.context
                        )
                            .load(
                                Http.getImageUrl(background.headImageSign))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload()
                    }
                    if (!TextUtils.isEmpty(background.footImageSign)) {
                        Glide.with(
                            Apps.context
                        )
                            .load(
                               Http.getImageUrl(background.footImageSign))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload()
                    }
                    if (!TextUtils.isEmpty(background.previewImageSign)) {
                        // The preview is preloaded at 95x169 dp converted to pixels, so density
                        // 2.0 gives 190x338 px.
                        val displayMetrics = Apps.resources.getDisplayMetrics()
                        Glide.with(
                            Apps.context
                        ).load(
                            Http.getImageUrl(background.previewImageSign))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload(
                                (95 * displayMetrics.density).toInt(),
                                (169 * displayMetrics.density).toInt())
                    }
                }
                // The timestamp is written after the loop even when the response carries no list,
                // so it records the time of the last successful request rather than the last
                // non-empty one.
                Pref.getAccount()
                    .put("cache_default_diary_background", System.currentTimeMillis())
            }
        }
    }

    @JvmStatic
    fun cacheTagData() {
        // Preloads both image signs of every tag in every group, skipping empty ones. The tag data
        // itself is not stored here, only its images.
        Http.api<Data<DataList<DiaryTagGroup>>> {
            // 缓存一天
            forceCache(TimeUnit.DAYS.toMillis(1))
            params { put("cmd", "ColorV120.getDiaryPasterTagList") }
            onSuccess {
                val datas = it.res?.datas
                datas?.forEach { diaryTagGroup ->
                    diaryTagGroup.items?.forEach { diaryTag ->
                        if (!TextUtils.isEmpty(diaryTag.imageSign)) {
                            Glide.with(
                                Apps.context
                            )
                                .load(
                                    Http.getImageUrl(diaryTag.imageSign))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload()
                        }
                        if (!TextUtils.isEmpty(diaryTag.imageSign2)) {
                            Glide.with(
                                Apps.context
                            ).load(
                                Http.getImageUrl(diaryTag.imageSign2))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload()
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cacheDiaryLace() {
        // Preloads every sign in each lace's iconSign list. Unlike the other catalogs, signs are
        // not checked for emptiness before loading.
        Http.api<Data<DataList<DiaryLace>>> {
            // 缓存一天
            forceCache(TimeUnit.DAYS.toMillis(1))
            params { put("cmd", "ColorV120.getDiaryLaceList") }
            onSuccess {
                val datas = it.res?.datas
                datas?.forEach { diaryLace ->
                    diaryLace.iconSign?.forEach { iconSign ->
                        Glide.with(Apps.context)
                            .load(Http.getImageUrl(iconSign))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cacheSupportFonts() {
        // Only the font sample images are preloaded. Font files are not downloaded by this call.
        Http.api<Data<DataList<Font>>> {
            // 缓存一天
            forceCache(TimeUnit.DAYS.toMillis(1))
            params { put("cmd", "Secret.getDiaryFontList") }
            onSuccess {
                val datas = it.res?.datas
                datas?.forEach { font ->
                    if (!TextUtils.isEmpty(font.sampleImageSign)) {
                        Glide.with(Apps.context)
                            .load(Http.getImageUrl(font.sampleImageSign))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun downloadRecommendTags() {
        // Asks for pasters recommended for the current user and downloads each one that
        // MaterialConnector does not already hold.
        Http.api<Data<DataList<DiaryMaterial>>> {
            // 缓存一天
            forceCache(TimeUnit.DAYS.toMillis(1))
            params {
                put("cmd", "ColorV120.getRecommendPasterList")
                put("ownerUserId", AccountManager.userId)
            }
            onSuccess {
                val datas = it.res?.datas
                datas?.forEach { diaryMaterial ->
                    if (!MaterialConnector.hasMaterial(diaryMaterial)) {
                        downloadZip(diaryMaterial)
                    }
                }
            }
        }
    }

    /**
     * Start, progress and failure are ignored. Only a finished download is added to
     * MaterialConnector, so a failed one leaves no record.
     */
    private fun downloadZip(mMaterial: DiaryMaterial) {
        MaterialDownloader.download(mMaterial,
            object : MaterialDownloader.Callback<AbsDiaryMaterial> {
                override fun onDownloadStart() {}
                override fun onDownloadLoading(progress: Float) {}
                override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                    MaterialConnector.addMaterial(result)
                }

                override fun onDownloadFail(e: Throwable) {
                }
            })
    }


    /**
     * Reads the DATA column of external MediaStore images and returns up to 50 non-empty file
     * paths in the provider's default order. A null context or resolver gives an empty list.
     */
    fun getPhotoThumbnail(context: Context?): List<String> {
        val list = ArrayList<String>()
        if (context == null || context.contentResolver == null) {
            return list
        }
        val columes = arrayOf(
            MediaStore.Images.Media.DATA
        )
        val resolver = context.contentResolver
        val cursor =  resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columes, null, null, null)
        if (null != cursor && cursor.moveToFirst()) {
            do {
                val path = cursor.getString(0)
                if (!TextUtils.isEmpty(path)) {
                    // The size check runs before adding, so the loop stops when the 51st non-empty
                    // path is reached.
                    if (list.size >= 50) {
                        break
                    }
                    list.add(path!!)
                }
            } while (cursor.moveToNext())
        }
        // The cursor is closed here whether or not it had rows.
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
        return list
    }

    /**
     * Stores the period as JSON and schedules the period alarm, but only when its start is
     * strictly later than the one already stored. A null context or period does nothing.
     */
    fun savePeriod(context: Context?, period: Period?) {
        if ((context != null) && (period != null)) {
            val lastPeriod = Pref.getAccount().getString(Constants.Key.LAST_SAVED_PERIOD, "")


            if (!TextUtils.isEmpty(lastPeriod)) {
                val parse = Gsons.parse(lastPeriod, Period::class.java)
                // With a stored start of 100, a new start of 100 or less returns without saving or
                // setting an alarm. A stored value that parses to null is overwritten.
                if (parse != null && parse.startPeriod >= period.startPeriod) {
                    return
                }
            }
            Pref.getAccount().put(Constants.Key.LAST_SAVED_PERIOD, Gsons.stringify(period))
            Alarms.setPeriodAlarm(context)
        }
    }

    /**
     * Entry point of the offline sync chain. Missing contentJson, or having neither a local
     * preview path nor a render sign, fails at once with onError.
     */
    @JvmStatic
    fun syncOfflineDiary(
        response: DiaryResponse,
        context: Context,
        onDiarySyncListener: OnDiarySyncListener?
    ) {
        if (response.contentJson == null) {
            Logs.e("diaryResponse.contentJson is null!")
            if (onDiarySyncListener != null) {
                onDiarySyncListener.onError()
            }
        } else if (TextUtils.isEmpty(response.previewImagePath) && TextUtils.isEmpty(
                response.renderImageSign
            )
        ) {
            // Fails here because there is no rendered image to submit, whether local or already
            // uploaded.
            Logs.e("\u672a\u751f\u4ea7\u624b\u5e10\u56fe\u7247 null!")
            if (onDiarySyncListener != null) {
                onDiarySyncListener.onError()
            }
        } else if (response.contentJson?.datas?.isNotEmpty() == true) {
            // Items exist, so the upload walk starts at index 0 and reaches uploadRenderImage when
            // it passes the last item.
            uploadItemImage(response, context, 0, onDiarySyncListener)
        } else {
            // Empty or null items skip straight to the render image.
            uploadRenderImage(response, context, onDiarySyncListener)
        }
    }

    /**
     * A local previewImagePath takes priority and is uploaded under "diary_render". A response
     * that already has a render sign and no path goes straight to onDiarySync.
     */
    private fun uploadRenderImage(
        diaryResponse: DiaryResponse,
        context: Context,
        onDiarySyncListener: OnDiarySyncListener?
    ) {
        if (TextUtils.isEmpty(diaryResponse.renderImageSign) && TextUtils.isEmpty(
                diaryResponse.previewImagePath
            )
        ) {
            onDiarySyncListener!!.onError()
        } else if (!TextUtils.isEmpty(diaryResponse.previewImagePath)) {
            UploadApi.upload(diaryResponse.previewImagePath!!, object : UploadCallbacks() {
                // The counter belongs to this callback object, so each render upload gets two
                // attempts in total: the first and one retry.
                private var reuploadCount = 0
                public override fun onSuccessful(baseResponse: Data<UploadImage?>) {
                    if (baseResponse.res != null) {
                        val sign = baseResponse.res?.sign
                        if (!TextUtils.isEmpty(sign)) {
                            // Replacing the path with the returned sign means a later resubmit of
                            // the same response skips the upload.
                            diaryResponse.renderImageSign = sign
                            diaryResponse.previewImagePath = null
                            onDiarySync(diaryResponse, context, onDiarySyncListener, diaryResponse)
                        } else {
                            // A response without a usable sign is treated as an upload failure, so
                            // it also uses up the retry.
                            onError("", baseResponse, null)
                        }
                    } else {
                        onError("", baseResponse, null)
                    }
                }

                override fun onError(s: String?, baseResponse: Data<UploadImage?>?, e: Throwable?) {
                    // 失败后重新上传一次
                    if (reuploadCount < 1) {
                        reuploadCount++
                        UploadApi.upload(diaryResponse.previewImagePath!!, this, "diary_render")
                    } else if (onDiarySyncListener != null) {
                        onDiarySyncListener.onError()
                    }
                }
            }, "diary_render")
        } else {
            onDiarySync(diaryResponse, context, onDiarySyncListener, diaryResponse)
        }
    }

    /**
     * Recursively walks contentJson.datas from index. Non-image items and images that already have
     * an imageSign are skipped. Other images upload their __imagePath under "diary_user_upload"
     * with no retry. For example, items [text, signed image, image with path] skip index 0 and 1,
     * upload index 2, then index 3 is past the end and moves on to the render image.
     */
    fun uploadItemImage(
        diaryResponse: DiaryResponse,
        context: Context,
        index: Int,
        onDiarySyncListener: OnDiarySyncListener?
    ) {
        val list = diaryResponse.contentJson?.datas
        if (list != null && index < list.size) {
            val item: DiaryItem = list[index]
            if (!item.isImage || (!TextUtils.isEmpty(item.imageSign))) {
                uploadItemImage(diaryResponse, context, index + 1, onDiarySyncListener)
            } else {
                // An image item with neither a sign nor a local path cannot be sent, so the whole
                // sync fails here.
                if (TextUtils.isEmpty(item.__imagePath)) {
                    if (onDiarySyncListener != null) {
                        onDiarySyncListener.onError()
                    }
                    return
                }
                UploadApi.upload(item.__imagePath!!, object : UploadCallbacks() {
                    public override fun onSuccessful(baseResponse: Data<UploadImage?>) {
                        if (baseResponse.res != null) {
                            val sign = baseResponse.res?.sign
                            if (!TextUtils.isEmpty(sign)) {
                                // Storing the sign on the item means a retried sync skips this
                                // image.
                                list[index].imageSign = sign
                                item.imageSign = sign
                                uploadItemImage(diaryResponse, context, index + 1, onDiarySyncListener)
                            } else {
                                onError("", baseResponse, null)
                            }
                        } else {
                            onError("", baseResponse, null)
                        }
                    }

                    public override fun onError(
                        s: String?,
                        baseResponse: Data<UploadImage?>?,
                        e: Throwable?
                    ) {
                        if (onDiarySyncListener != null) {
                            onDiarySyncListener.onError()
                        }
                    }
                }, "diary_user_upload")
            }
        } else {
            uploadRenderImage(diaryResponse, context, onDiarySyncListener)
        }
    }

    /**
     * Builds the request parameters. Title, showDate and content come from diaryResponse, while
     * renderImageSign and diaryId come from response. Calls from this file pass the same object
     * for both. Null strings are sent as "".
     */
    fun onDiarySync(
        response: DiaryResponse,
        context: Context,
        onDiarySyncListener: OnDiarySyncListener?,
        diaryResponse: DiaryResponse
    ) {
        // A LinkedHashMap keeps insertion order. Overwriting "cmd" below keeps its original
        // position.
        val map = LinkedHashMap<String, Any>()
        map["cmd"] = "Secret.addDiary"
        map["type"] = "new_handaccount"
        map["cityName"] = Constants.LocationParams.mCityName
        map["ownerUserId"] = AccountManager.userId
        map["title"] = if (diaryResponse.title != null) diaryResponse.title!! else ""
        map["showDate"] = if ((diaryResponse.showDate != null)) diaryResponse.showDate!! else ""
        map["content"] = JsonFormat.toJson(diaryResponse.contentJson)
        map["auth"] = "P"
        map["anonymous"] = 'N'
        map["renderImageSign"] = if (response.renderImageSign != null) response.renderImageSign!! else ""
        map["supportMultiple"] = "Y"
        // A known diaryId turns the add into a modify of that diary.
        if (!TextUtils.isEmpty(response.diaryId)) {
            map["cmd"] = "Secret.modifyDiary"
            map["diaryId"] = response.diaryId!!
        }
        Http.api<Data<EditDiaryResult?>> {
            params { putAll(map) }
            onSuccess {
                val res = it.res
                // A null result body is treated as failure even though the request succeeded.
                if (res != null) {
                    // The server's diaryId is written back, so later syncs of this object become
                    // modifies.
                    diaryResponse.diaryId = res.diaryId
                    if (res.alarms != null && res.alarms.size > 0) {
                        // Alarms are only registered when the server returns a non-empty list.
                        Alarms.addOrUpdateAlarms(context, diaryResponse.diaryId, res.alarms)
                    }
                    EventBus.getDefault().post(DiaryEvent(DiaryEvent.EVENT_ID_DIARY_CHANGE, diaryResponse))
                    // The local offline copy is deleted only after the server accepts the diary,
                    // so any earlier failure keeps it for another attempt.
                    DiaryLocalConnector.removeDiaryWithCreateTime(diaryResponse.mCreateTime)
                    // This event is posted only when something is subscribed to it.
                    if (EventBus.getDefault().hasSubscriberForEvent(OfflineDiaryChangedEvent::class.java)) {
                        EventBus.getDefault().post(OfflineDiaryChangedEvent())
                    }
                    if (onDiarySyncListener != null) {
                        onDiarySyncListener.onSuccess(diaryResponse)
                    }
                } else if (onDiarySyncListener != null) {
                    onDiarySyncListener.onError()
                }
            }
            onError { if (onDiarySyncListener != null) onDiarySyncListener.onError() }
        }
    }

    fun getSimpleDiary(key: String?): SimpleDiary? {
        return null
    }

    @JvmStatic
    fun getUrl(sign: String?): String {
        // Prefers a file from FileManger, turned into a URI string. Any exception is logged and
        // treated as no file, which falls back to Http.getImageUrl.
        val fileManger = kotlin.runCatching { FileManger.getInstance()?.getFile(sign) }.onFailure { Logs.e(it)}.getOrNull()
        return fileManger?.toUri()?.toString() ?: Http.getImageUrl(sign)
    }

    /**
     * Same lookup as getUrl, but returns a Uri and takes a non-null sign.
     */
    fun getUri(sign: String): Uri {
        val fileManger = kotlin.runCatching { FileManger.getInstance()?.getFile(sign) }.onFailure { Logs.e(it)}.getOrNull()
        return fileManger?.toUri()?: Uri.parse(Http.getImageUrl(sign) )
    }

    fun getUrl(sign: String?, isWebp: Boolean): String {
        val fileManger = kotlin.runCatching { FileManger.getInstance()?.getFile(sign) }.onFailure { Logs.e(it)}.getOrNull()
        // A local file returns at once, so the webp format only applies to the remote URL.
        fileManger?.toUri()?.toString()?.let { return it }
        // Without a local file, builds a remote URL through Api.img with format "webp" or an empty
        // format.
        return Api.img(sign).format(if (isWebp) "webp" else "").build().toString()
    }

    @JvmStatic
    fun getUrl(sign: String?, width: Int, height: Int): String {
        val fileManger = kotlin.runCatching { FileManger.getInstance()?.getFile(sign) }.onFailure { Logs.e(it)}.getOrNull()
        fileManger?.toUri()?.toString()?.let { return it }
        return Api.img(sign).size(width, height).build().toString()
    }

    /**
     * Runs cacheDiaryMaterial on ThreadHelper's default executor. Exceptions are printed, so one
     * template failing does not affect the others.
     */
    private fun cacheDiaryTemplateToSql(diaryTemplate: DiaryTemplate) {
        ThreadHelper.getDefault().execute {
            try {
                cacheDiaryMaterial(diaryTemplate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * For templates, caches the preview image and downloads the template as material. For any
     * response, it then caches the background's four images, every non-empty item image sign and
     * every lace sign.
     */
    fun cacheDiaryMaterial(diaryResponse: AbsDiaryResponse) {
        if (diaryResponse is DiaryTemplate) {
            MaterialDownloader.cacheImage(diaryResponse.previewImageSign)
            val material = diaryResponse.toMaterial()
            MaterialDownloader.downloadTemplate(material, null)
        }
        val contentJson = diaryResponse.contentJson
        if (contentJson != null) {
            val diaryBg = contentJson.diaryBg
            if (diaryBg != null) {
                MaterialDownloader.cacheImage(diaryBg.bodyImageSign)
                MaterialDownloader.cacheImage(diaryBg.headImageSign)
                MaterialDownloader.cacheImage(diaryBg.footImageSign)
                MaterialDownloader.cacheImage(diaryBg.previewImageSign)
            }
        }
        if (contentJson != null) {
            contentJson.datas?.forEach { diaryContent ->
                if (!TextUtils.isEmpty(diaryContent.imageSign)) {
                    MaterialDownloader.cacheImage(diaryContent.imageSign)
                }
            }
        }
        if (contentJson != null) {
            contentJson.laces?.forEach { laceLine ->
                laceLine.signs?.forEach { sign ->
                    MaterialDownloader.cacheImage(sign)
                }
            }
        }
    }

    @JvmStatic
    fun cacheDiaryTemplate() {
        // Unlike the other catalog requests, this one sets no forced cache.
        Http.api<Data<DataList<DiaryTemplate>>> {
            params { put("cmd", "ColorV120.getDiaryTemplatelist") }
            onSuccess {
                val res = it.res
                if (res != null) {
                    val datas=res.datas
                    if (datas != null) {
                        for (diaryTemplate in datas) {
                            // Each template's caching is queued separately before the list is
                            // written to disk.
                            cacheDiaryTemplateToSql(diaryTemplate)
                            // Copies title into name so the JSON saved below carries it.
                            diaryTemplate.name = diaryTemplate.title
                        }
                        // Passing true serializes the template list with Gson.
                        cacheString(
                            File(
                                Directory.DOWNLOAD_JSON,
                                "default_template.json"
                            ).absolutePath, datas, true
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes value to filePath on a background thread, as Gson JSON when deserialization is true
     * or as toString() otherwise. Existing content is replaced, and the platform default charset
     * is used.
     */
    fun cacheString(filePath: String, value: Any, deserialization: Boolean) {
        ThreadHelper.getDefault().execute {
            try {
                val file = File(filePath)
                val stringContent = if (deserialization) Gsons.stringify(value) else value.toString()
                // Failing to create the parent directories is only logged. The write is still
                // attempted, and its exception is caught below.
                if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
                    Logs.e("cacheString create dir fail ." + filePath)
                }
                FileUtils.writeStringToFile(file, stringContent, Charset.defaultCharset())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Callback for the sync chain. onSuccess receives the response with the server's diaryId
     * written back. onError carries no detail of which step failed.
     */
    interface OnDiarySyncListener {
        fun onSuccess(diaryResponse: DiaryResponse?)

        fun onError()
    }
}
