/*
 * An image view that hands zoom, scale, tap and matrix handling to a PhotoAttacher and draws its
 * content through the attacher's draw matrix. An image is set by URI, or by a sign that is first
 * turned into a URL. Each set starts a size lookup whose result goes to draweeImageListener, and
 * the image itself is loaded through the ImageView setImageUri extension. It also maps its own
 * scale type codes onto ImageView scale types, and reports the drawable bounds and card style
 * through IPhotoView.
 */
package com.tellario.android.ui.widget.card.photo

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.tellario.android.extension.setImageUri
import com.tellario.android.ui.card.CardStyle
import com.tellario.android.ui.card.ImageFactory
import com.tellario.android.ui.widget.card.CardMatrix
import com.selritra.color.network.Http

import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeImpl
import net.evtatec.observable.SubscriberHandler

@Suppress("SpellCheckingInspection", "UNUSED_PARAMETER", "unused")
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                          defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr), IAttacher, IPhotoView {

    /**
     * The attacher is created on first access, and every IAttacher and scale call below goes
     * straight to it.
     */
    private val attacher: PhotoAttacher<PhotoView> by lazy { PhotoAttacher(this) }

    /**
     * Stays POSTCARD until initCardStyle is called, and is what getCardStyle returns.
     */
    private var mCardStyle: CardStyle = CardStyle.POSTCARD

    var draweeImageListener: DraweeImageListener? = null

    /**
     * When false, onDraw skips the attacher's matrix and the image is drawn as a plain ImageView
     * would draw it.
     */
    var isEnableDraweeMatrix: Boolean = true

    fun initCardStyle(style: CardStyle) {
        mCardStyle = style
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Saving and restoring to this count limits the concatenated matrix to this view's drawing, so
     * later drawing on the same canvas is not shifted or scaled.
     */
    override fun onDraw(canvas: Canvas) {
        val count = canvas.save()
        if (isEnableDraweeMatrix) {
            canvas.concat(attacher.getDrawMatrix())
        }
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * The attacher is notified before the view runs its own detach work.
     */
    override fun onDetachedFromWindow() {
        attacher.onDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    override fun getMinimumScale(): Float {
        return attacher.getMinimumScale()
    }

    override fun getMediumScale(): Float {
        return attacher.getMediumScale()
    }

    override fun getMaximumScale(): Float {
        return attacher.getMaximumScale()
    }

    override fun setMinimumScale(minimumScale: Float) {
        attacher.setMinimumScale(minimumScale)
    }

    override fun isPhotoEnable(): Boolean {
        return attacher.isPhotoEnable()
    }

    override fun setPhotoEnable(enable: Boolean) {
        attacher.setPhotoEnable(enable)
    }

    override fun isEdgeDetectable(): Boolean {
        return attacher.isEdgeDetectable()
    }

    override fun setEdgeDetectable(detectable: Boolean) {
        attacher.setEdgeDetectable(detectable)
    }

    override fun setMediumScale(mediumScale: Float) {
        attacher.setMediumScale(mediumScale)
    }

    override fun setMaximumScale(maximumScale: Float) {
        attacher.setMaximumScale(maximumScale)
    }

    override fun getScale(): Float {
        return attacher.getScale()
    }

    override fun setScale(scale: Float) {
        attacher.setScale(scale)
    }

    override fun setScale(scale: Float, animate: Boolean) {
        attacher.setScale(scale, animate)
    }

    override fun setScale(scale: Float, focalX: Float, focalY: Float, animate: Boolean) {
        attacher.setScale(scale, focalX, focalY, animate)
    }

    override fun setOrientation(orientation: Int) {
        attacher.setOrientation(orientation)
    }

    override fun setZoomTransitionDuration(duration: Long) {
        attacher.setZoomTransitionDuration(duration)
    }

    override fun setAllowParentInterceptOnEdge(allow: Boolean) {
        attacher.setAllowParentInterceptOnEdge(allow)
    }

    override fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener) {
        attacher.setOnDoubleTapListener(listener)
    }

    override fun setOnScaleChangeListener(listener: IAttacher.OnScaleChangeListener) {
        attacher.setOnScaleChangeListener(listener)
    }

    /**
     * The listener goes to the attacher, not to View's own setter, so long clicks on this view are
     * handled wherever the attacher routes them.
     */
    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        attacher.setOnLongClickListener(listener)
    }

    override fun setOnPhotoTapListener(listener: IAttacher.OnPhotoTapListener) {
        attacher.setOnPhotoTapListener(listener)
    }

    override fun setOnViewTapListener(listener: IAttacher.OnViewTapListener) {
        attacher.setOnViewTapListener(listener)
    }

    override fun getOnPhotoTapListener(): IAttacher.OnPhotoTapListener {
        return attacher.getOnPhotoTapListener()
    }

    override fun getOnViewTapListener(): IAttacher.OnViewTapListener {
        return attacher.getOnViewTapListener()
    }

    override fun update(imageInfoWidth: Int, imageInfoHeight: Int, matrix: CardMatrix) {
        attacher.update(imageInfoWidth, imageInfoHeight, matrix)
    }

    override fun update(drawable: Drawable, matrix: CardMatrix): Boolean {
        return attacher.update(drawable, matrix)
    }

    /**
     * The sign becomes a URL through Http.getImageUrl and then takes the same path as a URI.
     */
    fun setImageSign(sign: String) {
        setImageUri(Uri.parse(Http.getImageUrl(sign)))
    }

    /**
     * The size lookup and the image load both start from the same URI, and nothing here ties the
     * order in which they finish. The cast makes the call resolve to the ImageView extension
     * rather than this class's one-argument member.
     */
    fun setImageUri(uri: Uri) {
        loadImageInfo(uri)
        (this as ImageView).setImageUri(uri, 0f, 0, 0, 0, null)
    }

    /**
     * Results are delivered only while the view is attached, so a lookup that finishes after
     * detach is dropped without calling the listener.
     */
    private fun loadImageInfo(uri: Uri) {
        Observable.create(object : OnSubscribeImpl<IntArray>() {
            override fun execute(): IntArray {
                // Each load gets its own buffer rather than sharing one. getImageSize fills it,
                // and indices 0 and 1 are passed to onImageLoadFinish in that order.
                val imageInfo = IntArray(2)
                // A new two-slot array is made for each lookup, and getImageSize fills it before
                // it is returned.
                ImageFactory.getImageSize(context, uri, imageInfo)
                return imageInfo
            }
        })
                .subscribe(object : SubscriberHandler<IntArray>() {
                    override fun onSuccess(response: IntArray) {
                        if (draweeImageListener != null && isAttachedToWindow) {
                            draweeImageListener!!.onImageLoadFinish(response[0], response[1])
                        }
                    }

                    // The base handler runs first, then the listener is told of the failure under
                    // the same attached check as on success.
                    override fun onFailure(error: Throwable) {
                        super.onFailure(error)
                        if (draweeImageListener != null && isAttachedToWindow) {
                            draweeImageListener!!.onImageLoadFail()
                        }
                    }

                })
    }

    /**
     * Codes 0 and 3 both map to FIT_CENTER. A code outside 0 to 7 matches no branch and leaves the
     * current scale type as it was, so a typeInt of 8 changes nothing.
     */
    override fun setPhotoScaleType(scaleType: IPhotoView.ScaleType) {
        when (scaleType.typeInt) {
            0, 3 -> this.scaleType = ImageView.ScaleType.FIT_CENTER
            1 -> this.scaleType = ImageView.ScaleType.FIT_XY
            2 -> this.scaleType = ImageView.ScaleType.FIT_START
            4 -> this.scaleType = ImageView.ScaleType.FIT_END
            5 -> this.scaleType = ImageView.ScaleType.CENTER
            6 -> this.scaleType = ImageView.ScaleType.CENTER_CROP
            7 -> this.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    /**
     * The drawable is used directly, so one must be set before this is called. The rect gets the
     * drawable's own bounds, without the attacher's draw matrix applied, so zooming does not
     * change the result.
     */
    override fun getImageBounds(rect: RectF) {
        val bounds = drawable.copyBounds()
        rect.left = bounds.left.toFloat()
        rect.top = bounds.top.toFloat()
        rect.right = bounds.right.toFloat()
        rect.bottom = bounds.bottom.toFloat()
    }

    override fun getCardStyle(): CardStyle = mCardStyle
}
