/*
 * Shows an image inside an editable element and keeps its source in the element's DiaryItem. The
 * source can be a URL, a local path, a legacy path field or an uploaded sign. A local path sizes
 * the view from the decoded image bounds and starts an upload. A successful upload replaces the
 * path with the returned sign, while a failure shows a warning icon in the top-right resource
 * slot; clicking that slot clears the icon and uploads again. mIsRunning makes new upload requests
 * return while one is in flight. After either outcome, a path changed mid-upload is uploaded next.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.fast.http.api.Data
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tellario.android.api.ApiConfig
import com.tellario.android.api.UploadApi
import com.tellario.android.api.UploadCallbacks
import com.tellario.android.component.DiaryComponent
import com.tellario.android.component.Directory
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.upload.UploadImage
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.resources.LBitmapResource
import com.tellario.android.ui.widget.fresco.OverturnDraweeView
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.NetworkUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import java.io.File

/**
 * Basic logic of an image editable image element.
 *
 */
open class ImageElement : Element {

    /**
     * Set in onStart and cleared at the end of each upload outcome. While it is true,
     * processUploadImage returns without uploading.
     */
    private var mIsRunning: Boolean=false

    protected var mElementView: ImageDraweeView? = null

    /**
     * Top-right icon, EMPTY until an upload fails while the network is connected.
     */
    private var mOptionResoure = LBitmapResource.EMPTY


    constructor(context: Context?, datum: Float) : super(context, datum)
    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    override fun onCreateElementView(context: Context,
            params: FrameLayout.LayoutParams): View? {
         // The image view takes no focus or clicks, so touch handling stays with the element.
         mElementView=ImageDraweeView(getContext())
        mElementView?.isFocusable=false
        mElementView?.isFocusableInTouchMode=false
        mElementView?.isClickable=false

        return mElementView
    }

    override fun getDefaultElementSize(): Float {
        return 0.6f//60%
    }

    override fun getFrameMode(): Int {
        return 64
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        // The incoming width spec is ignored and replaced with AT_MOST Int.MAX_VALUE shr 2, so the
        // parent's width spec does not limit the child's width.
        widthMeasureSpec=View.MeasureSpec.makeMeasureSpec( Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun getTopRightBitmapResource(): LBitmapResource {
        return mOptionResoure
    }

    override fun getFrameTipText(): String {
        return resources.getString(R.string.click_change_image)
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        // Sources are tried in a fixed order: URL, then the current path, then the legacy
        // mImagePath, then the sign, then a fixed file URI.
        if (!TextUtils.isEmpty(diaryItem.__imageUrl)) {
            setImageUrl(diaryItem.__imageUrl)
        } else if (!TextUtils.isEmpty(diaryItem.__imagePath)) {
            setImagePath(diaryItem.__imagePath)
        }else if (!TextUtils.isEmpty(diaryItem.mImagePath)){
            // move mImagePath over to __imagePath
            diaryItem.__imagePath = diaryItem.mImagePath
            diaryItem.mImagePath = null
            setImagePath(diaryItem.__imagePath)
        } else if (!TextUtils.isEmpty(diaryItem.imageSign)&&diaryItem.imageSign!!.startsWith("/")){
            setImageUrl(ApiConfig.jointCDN(diaryItem.imageSign))
        } else if (!TextUtils.isEmpty(diaryItem.imageSign)) {
            setImageSign(diaryItem.imageSign)
        } else {
            setImageUrl("file:///empty_path")
        }

    }

    fun setImageTemp(path: String?) {
        elementData.__imageTemp=path
    }

    fun setImagePath(path: String?) {
        if (TextUtils.isEmpty(path)) return
        elementData.__imagePath=path

        // The old sign is cleared, so restoreElementData picks this path until an upload stores a
        // new sign.
        elementData.imageSign=null

        val options = BitmapFactory.Options()
        // Only the dimensions are read, so no pixel memory is allocated for the bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var w = options.outWidth
        var h = options.outHeight
        options.inJustDecodeBounds = false

        // A 90 or 270 degree orientation swaps the sides: a 4000x3000 file is treated as 3000 wide
        // and 4000 high.
        if (BitmapUtils.readPictureDegree(path) % 180 != 0) {
            w = options.outHeight
            h = options.outWidth
        }

        if (h > 0 && w > 0) {
            // Example: datumSize 1000, default size 0.6 and w 3000 give scale 0.2, so the view is
            // 600 by 800. If the bounds can't be decoded, the layout params are left as they were.
            val scale = datumSize * getDefaultElementSize() / w
            elementParams.width = Math.round(w * scale)
            elementParams.height = Math.round(h * scale)
            mElementView!!.requestLayout()
        }
        mElementView!!.setImageURI(Uri.fromFile(File(path)))

        processUploadImage()
    }

    @Synchronized
    fun processUploadImage() {
        if (TextUtils.isEmpty(elementData.__imagePath)) {
            return
        }

        // Returns while an upload is in flight. A path set in the meantime is picked up when that
        // upload finishes.
        if (mIsRunning) return

        val path = elementData.__imagePath!!
        UploadApi.upload(path, object : UploadCallbacks() {
            override fun onStart() {
                super.onStart()
                mIsRunning=true
            }

            override fun onSuccessful(baseResponse:  Data<UploadImage>) {
                // A response with no result or an empty sign goes through the error path.
                if (baseResponse.res == null || TextUtils.isEmpty(baseResponse.res!!.sign)) {
                    onError("", baseResponse, null)
                    return
                }

                try {
                    val temp = File(path)
                    // Only files under the temp directory are deleted. A deletion error is printed
                    // and does not stop the success handling.
                    if (temp.absolutePath.contains(Directory.TEMP.absolutePath)) {
                        FileUtil.deleteFile(temp)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A newer image was picked while this one uploaded; upload that one instead.
                if (path != elementData.__imagePath) {
                    mIsRunning=false
                    processUploadImage()
                    return
                }

                    // The path is replaced by the server sign, so later restores load the image
                    // remotely.
                    elementData.imageSign = baseResponse.res!!.sign
                    elementData.__imagePath = null

                callbackEvent(this@ImageElement, MsgEvent(40, this@ImageElement))
                mIsRunning=false
            }

            override fun onError(s: String?, baseResponse:  Data<UploadImage>?, e: Throwable?) {

                // The toast and warning icon appear only when the network is connected. The
                // failure event below is sent in every case.
                if (NetworkUtils.isConnected(Apps.context)) {
                    ToastUtils.shortToast(context, R.string.img_upload_failed)
                    mOptionResoure = LBitmapResource.of(resources, R.mipmap.diary_item_warn)
                    callbackEvent(this@ImageElement, MsgEvent(37, 2))
                }

                callbackEvent(this@ImageElement, MsgEvent(39, this@ImageElement))
                mIsRunning=false
                // Retries only when a newer path was set during the failed upload.
                if (path != elementData.__imagePath) processUploadImage()
            }

        }, "diary_user_upload")

    }

    override fun performResourceClick(resource: Int) {
        super.performResourceClick(resource)
        // Resource 2 clears the warning icon and starts the upload again.
        if (resource == 2) {
            mOptionResoure = LBitmapResource.EMPTY
            callbackEvent(this, MsgEvent(37, 2))
            processUploadImage()
        }
    }

    fun setImageSign(imageSign: String?) {
        if (TextUtils.isEmpty(imageSign)) return

        val url = DiaryComponent.getUrl(imageSign)
        if (null != mElementView) {
            mElementView!!.setImageUri(Uri.parse(url))
        }
    }

    fun setImageUrl(imageUrl: String?) {
        if (TextUtils.isEmpty(imageUrl)) return

        // Requires onCreateElementView to have run first, because mElementView is force-unwrapped
        // here.
        mElementView!!.setImageUri(Uri.parse(imageUrl))
    }

    class ImageDraweeView : OverturnDraweeView {

        /**
         * A null context throws here. Every constructor sets the layer type to NONE.
         */
        constructor(context: Context?) : super(context!!) {
            setLayerType(View.LAYER_TYPE_NONE, null)
        }

        constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
            setLayerType(View.LAYER_TYPE_NONE, null)
        }

        constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
            setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    override fun restoreLayoutBounds(scale: Float, x: Float, y: Float, width: Float,
            height: Float) {
        super.restoreLayoutBounds(scale, x, y, width, height)
    }

    override fun employElementData(): DiaryItem? {
        return super.employElementData()
    }

    companion object {
        const val IAMGE_TYPE_COMMON = "image_type_common"
        const val IAMGE_TYPE_CROP = "image_type_crop"
    }
}
