/*
 * Builds share chains that gather share text, links and images and hand them to a share platform.
 * proceed shows a loading dialog, then either calls performShare directly or, when a "cmd"
 * parameter is present, first fetches a dictionary from the server through requestInfo.
 * performShare settles the shareUrl, shareImgUrl, shareTitle and shareContent config entries, so
 * the platform-specific builders, which read those entries back, must run after it. The content is
 * built on an io thread, where image decoding and compositing happen, and is delivered to the
 * platform on the main thread, after which the dialog is dismissed.
 */
package com.tellario.android.ui.widget.shareboard

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextUtils

import com.tellario.android.account.AccountManager
import com.tellario.android.api.Api
import com.tellario.android.api.ApiConfig
import com.tellario.android.model.common.Dictionary
import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.ImageFactory
import com.tellario.android.utils.Pref
import com.tellario.authorization.callback.CAShareCallback
import com.tellario.authorization.content.ShareContent
import com.tellario.authorization.content.ShareImage
import com.tellario.authorization.content.ShareTextImage
import com.tellario.authorization.content.ShareThumb
import com.tellario.authorization.content.ShareType
import com.tellario.authorization.content.ShareWebPage
import com.tellario.authorization.exception.AuthorizeException
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.network.Http

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.roundToInt

class CChainFactory : ChainFactory {
    /**
     * Each call returns a new Chain, so each share gets its own loading dialog.
     */
    override fun newChain(platformType: PlatformType, shareParams: ShareParams,
                          caShareCallback: CAShareCallback, sharePlatform: SharePlatform): ShareInterceptor.Chain {
        return Chain(platformType, shareParams, caShareCallback, sharePlatform)
    }

    /**
     * Holds the platform, parameters and callback for one share. Within this class the callback is
     * invoked only when the info request fails.
     */
    internal inner class Chain constructor(
            private val mPlatformType: PlatformType, private val mShareParams: ShareParams,
            private var mCAShareCallback: CAShareCallback? = null, val mSharePlatform: SharePlatform
    ) : ShareInterceptor.Chain {
        /**
         * Built from the activity in the share parameters. It is shown in proceed and dismissed
         * either when the request fails or after the content is built.
         */
        private val mLoadingDialog: LoadingDialog = LoadingDialog(mShareParams.mActivity)

        init {
            mLoadingDialog.setCancelable(true)
        }

        override fun getPlatformType(): PlatformType {
            return mPlatformType
        }

        override fun getShareParams(): ShareParams {
            return mShareParams
        }

        override fun getPlatform(): SharePlatform {
            return mSharePlatform
        }

        override fun getCallback(): CAShareCallback? {
            return mCAShareCallback
        }

        /**
         * Always returns true, because the share continues asynchronously. A missing or empty
         * "cmd" skips the server round trip.
         */
        override fun proceed(): Boolean {
            mLoadingDialog.show()
            mLoadingDialog.setCancelable(true)
            if (TextUtils.isEmpty(mShareParams.params("cmd") as CharSequence?)) {
                performShare(null)
            } else {
                requestInfo()
            }
            return true
        }

        /**
         * 请求分享信息cmd
         */
        private fun requestInfo() {
            // Sends the owner, contact and platform type plus fixed app and contactType fields,
            // followed by every share parameter. On success the dialog stays open until
            // performShare finishes. On error it is closed and the callback gets an
            // AuthorizeException built from the user-facing message.
            Http.api<Data<Dictionary>> {
                params {
                    put("ownerUserId", AccountManager.userId)
                    put("contactId", AccountManager.userId)
                    put("app", "color")
                    put("platform", mPlatformType.type)
                    put("contactType", "uid")
                    putAll(mShareParams.params())
                }
                onSuccess { datas -> performShare(datas.res) }
                onError { err ->
                    mLoadingDialog.dismiss()
                    mCAShareCallback?.onError(mPlatformType.toAuthorizeType(),
                            AuthorizeException.convert(err.errUserMsg))
                }
            }
        }


        /**
         * 调用sdk
         *
         * @param datas
         */
        private fun performShare(datas: Dictionary?) {
            // Each field is resolved in order: the value already in config, then the server
            // dictionary (only when one was fetched), then a default. The URL also falls back to
            // the dictionary's "url" key and then a fixed address, and it is always passed through
            // ApiConfig.joint before being written back.
            var url = mShareParams.config("shareUrl")
            if (TextUtils.isEmpty(url) && datas != null) {
                url = datas.getString("shareUrl")
            }
            if (TextUtils.isEmpty(url) && datas != null) {
                url = datas.getString("url")
            }
            if (TextUtils.isEmpty(url)) {
                url = "https://www.share-home.example"
            }
            url = ApiConfig.joint(url)
            mShareParams.config("shareUrl", url)

            var imgURL = mShareParams.config("shareImgUrl")
            if (TextUtils.isEmpty(imgURL) && datas != null) {
                imgURL = datas.getString("shareImgUrl")
            }
            // The image URL and title are written back only when non-empty, so the builders test
            // them with isEmpty and pick their own fallbacks.
            if (!TextUtils.isEmpty(imgURL)) {
                imgURL = ApiConfig.jointCDN(imgURL)
                mShareParams.config("shareImgUrl", imgURL)
            }

            var title = mShareParams.config("shareTitle")
            if (TextUtils.isEmpty(title) && datas != null) {
                title = datas.getString("shareTitle")
            }
            if (!TextUtils.isEmpty(title)) {
                mShareParams.config("shareTitle", title)
            }

            var content = mShareParams.config("shareContent")
            if (TextUtils.isEmpty(content) && datas != null) {
                content = datas.getString("shareContent")
            }
            // Content falls back to the app name, so it is never empty from here on.
            if (TextUtils.isEmpty(content)) {
                content = Apps.context.getString(R.string.app_name)
            }
            mShareParams.config("shareContent", content)
            // Building runs on the io thread because the gallery and Sina builders decode and draw
            // bitmaps. A null result becomes an empty ShareContent, so share() is still called.
            // doFinally dismisses the dialog on completion or error.
            Observable.fromCallable<ShareContent> {
                val shareContent: ShareContent? = makeShareContent(mPlatformType)
                shareContent ?: ShareContent("")
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doFinally { mLoadingDialog.dismiss() }
                    .subscribe { shareContent -> mSharePlatform.setShareContent(shareContent).share() }
        }

        /**
         * 获取ShareContent
         *
         * @param platformType
         * @return ShareContent
         */
        private fun makeShareContent(platformType: PlatformType): ShareContent? {
            // Platforms that are not listed fall into the else branch and get an empty
            // ShareContent.
            return when (platformType) {
                PlatformType.WECHAT, PlatformType.WECHAT_CIRCLE -> makeWeChatContent()
                PlatformType.QQ, PlatformType.QZONE -> makeTencentContent()
                PlatformType.SINA -> makeSinaContent()
                PlatformType.GALLERY -> makeNativeContent()
                else -> ShareContent("")
            }
        }

        /**
         * Returns null, and so an empty share, when there is no renderImageSign or the image
         * cannot be decoded. The watermark step itself falls back to the plain image.
         */
        private fun makeNativeContent(): ShareContent? {
            val sign = mShareParams.config("renderImageSign")
            if (TextUtils.isEmpty(sign)) {
                return null
            }
            val shareImage: ShareImage = this.formatShareImageWithWatermark(sign!!) ?: return null
            val shareContent = ShareContent(ShareType.IMAGE)
            shareContent.shareImage = shareImage
            return shareContent
        }

        private fun makeSinaContent(): ShareContent {
            var text: String? = mShareParams.config("shareContent")
            if (!TextUtils.isEmpty(mShareParams.config("shareTitle"))) {
                // Example: title "T" and content "C" give "【T】" and "C" on two lines. The
                // 144-character cut is applied to this text before the URL is appended, so the
                // link itself is never cut.
                text = """
                    【${mShareParams.config("shareTitle")}】
                    $text
                """.trimIndent()
            }
            if (!TextUtils.isEmpty(text) && text!!.length > 144) {
                text = text.substring(0, 144)
            }
            if (!TextUtils.isEmpty(mShareParams.config("shareUrl"))) {
                // The raw string trims down to a newline followed by the URL.
                text += """

            ${mShareParams.config("shareUrl")}
            """.trimIndent()

            }
            // The image is chosen in order: the rendered image with the footer appended, or the
            // launcher icon if that fails. Without a render sign it uses the shared image URL, and
            // otherwise the launcher icon.
            val shareTextImage: ShareImage = if (!TextUtils.isEmpty(mShareParams.config("renderImageSign"))) {
                val sign = mShareParams.config("renderImageSign")
                this.formatShareImageWithFootImg(sign!!, R.mipmap.img_foot_def_without_qrcode)
                        ?: ShareImage(Apps.resources, R.mipmap.ic_launcher)
            } else if (!TextUtils.isEmpty(mShareParams.config("shareImgUrl"))) {
                ShareImage(mShareParams.config("shareImgUrl"))
            } else {
                ShareImage(Apps.resources, R.mipmap.ic_launcher)
            }
            val shareContent = ShareContent(ShareType.TEXT_IMAGE)
            shareContent.shareTextImage = ShareTextImage(shareTextImage,
                    mShareParams.config("shareTitle"), text)
            return shareContent
        }

        private fun formatShareImageWithWatermark(sign: String, watermarkid: Int): ShareImage? {
            val bitmap = ImageFactory.decodeUri(Api.img(sign).build(), 0, 0) ?: return null
            val bitmapmak = ImageFactory.decodeResource(watermarkid, 0, 0) ?: return ShareImage(bitmap)
            try {
                //将mak覆盖到图片
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(bitmapmak, (bitmap.width - bitmapmak.width).toFloat(), 0f, null)
                canvas.setBitmap(null)
                return ShareImage(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

        /**
         * For the watermark, a sign stored under "watermark_sign" in Pref is decoded from the
         * server; otherwise the bundled image_msak resource is used. If the watermark cannot be
         * decoded, the image is shared without a mark.
         */
        private fun formatShareImageWithWatermark(sign: String): ShareImage? {
            var filtersign: String?
            var mark = ImageFactory.decodeUri(Api.img(sign).format("").build(), 0, 0) ?: return null
            val pref = Pref.get()
            val markstr = "watermark_sign"
            // 合成水印原则
            // 1、无水印分享默认水印
            // 2、有水印分享取水印sign
            filtersign = pref.getString(markstr, "")
            val bitmapmak = if (!TextUtils.isEmpty(filtersign)) {
                ImageFactory.decodeUri(Api.img(filtersign).format("").build(), 0, 0)
            } else {
                ImageFactory.decodeResource(R.mipmap.image_msak, 0, 0)
            } ?: return ShareImage(mark)
            try {
                // Canvas needs a mutable bitmap, so the decoded image is copied as mutable before
                // drawing.
                mark = mark.copy(mark.config!!, true)
                // The watermark is scaled to 135/1080 of the image width, keeping its aspect
                // ratio, and placed 20 px from the top-right corner. Example: a 1080-wide image
                // and a 270x90 watermark give 135x45, drawn at x = 1080 - 135 - 20 = 925, y = 20.
                val dpx = mark.width * 135 / 1080
                val dpy = bitmapmak.height * dpx / bitmapmak.width
                val bitmapmakNew = Bitmap.createScaledBitmap(bitmapmak, dpx, dpy, true)
                val x = 20
                val y = 20
                //将mak覆盖到图片
                val canvas = Canvas(mark)
                canvas.drawBitmap(bitmapmakNew, (mark.width - bitmapmakNew.width - x).toFloat(), y.toFloat(), null)
                canvas.setBitmap(null)
                return ShareImage(mark)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 图片尾部增加尾图
         * @param sign 需要增加的图片sign
         * @param footid 尾图id
         * @return ShareImage
         */
        private fun formatShareImageWithFootImg(sign: String, footid: Int): ShareImage? {
            // Returns null if either bitmap fails to decode, and the Sina caller then uses the
            // launcher icon.
            val bitmap = ImageFactory.decodeUri(Api.img(sign).build(), 0, 0) ?: return null
            val bitmapfoot = ImageFactory.decodeResource(footid, 0, 0) ?: return null
            // The footer is scaled to the image width, and its height follows its aspect ratio.
            // Example: a 1080x1920 image and a 720x240 footer give a footer height of 360, a
            // 1080x2280 canvas, and a footer rect from y 1920 to 2280.
            try {
                //计算尾部高度
                val bottomhight = (bitmap.width / 1.0f / bitmapfoot.width * bitmapfoot.height).roundToInt()
                //建立空白画布
                val tmpBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height + bottomhight, bitmap.config!!)

                //画大图
                val canvas = Canvas(tmpBitmap)
                canvas.drawBitmap(bitmap, 0f, 0f, null)

                //画尾图
                val right = Rect(0, tmpBitmap.height - bottomhight, tmpBitmap.width, tmpBitmap.height)
                canvas.drawBitmap(bitmapfoot, null, right, null)

                canvas.setBitmap(null)
                return ShareImage(tmpBitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                // An out-of-memory error from allocating the taller bitmap is caught too, so both
                // kinds of failure end in a null result.
                e.printStackTrace()
            }
            return null

        }

        /**
         * ShareContent
         *
         * @return ShareContent
         */
        private fun makeWeChatContent(): ShareContent {
            // The thumbnail comes from shareImgUrl when it is set, and otherwise from the launcher
            // icon.
            val shareThumb: ShareThumb?
            if (!TextUtils.isEmpty(mShareParams.config("shareImgUrl"))) {
                shareThumb = ShareThumb(mShareParams.config("shareImgUrl"))
            } else {
                shareThumb = ShareThumb(Apps.resources, R.mipmap.ic_launcher)
            }
            // Only WECHAT_CIRCLE with the IMAGE share type sends the thumbnail as a standalone
            // image. Every other WeChat case sends a web page card with title, content and URL.
            if (mPlatformType == PlatformType.WECHAT_CIRCLE && mShareParams.mShareType === ShareType.IMAGE) {
                val shareContent = ShareContent(ShareType.IMAGE)
                shareContent.shareImage = shareThumb
                return shareContent
            }
            val shareContent = ShareContent(ShareType.WEB_PAGE)
            shareContent.shareWebPage = ShareWebPage(shareThumb!!,
                    mShareParams.config("shareTitle"),
                    mShareParams.config("shareContent"),
                    mShareParams.config("shareUrl"))
            return shareContent
        }

        /**
         * ShareContent
         *
         * @return ShareContent
         */
        private fun makeTencentContent(): ShareContent {
            // Tencent targets always get a web page card, with the same thumbnail fallback as
            // WeChat.
            val shareThumb = if (TextUtils.isEmpty(mShareParams.config("shareImgUrl"))) {
                ShareThumb(Apps.resources, R.mipmap.ic_launcher)
            } else {
                ShareThumb(mShareParams.config("shareImgUrl"))
            }
            val shareContent = ShareContent(ShareType.WEB_PAGE)
            shareContent.shareWebPage = ShareWebPage(shareThumb,
                    mShareParams.config("shareTitle"),
                    mShareParams.config("shareContent"),
                    mShareParams.config("shareUrl"))
            return shareContent
        }
    }
}
