/*
 * A stacked drawing surface for a diary page: three full-size layers (background, lace brush,
 * elements) are added in that order, so each one draws over the one before. The page height is
 * measured as mComponentHeightProportion times datumSize, and addProportion and subProportion
 * change it in fixed steps. restoreComponentData and employComponentData move a Diary into and out
 * of the layers. snapshot draws the layers into a bitmap, and fileSnapshot writes that bitmap to a
 * cache file. When enabled, dashed divider lines with a label are drawn over the layers at every
 * step of height.
 */
package com.tellario.android.ui.editor.component

import android.backport.webp.WebPFactory
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.Rect
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.tellario.android.component.Directory
import com.tellario.android.model.diary.Diary
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.event.Event
import com.tellario.android.ui.editor.event.EventCallback
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.render.background.BackgroundRender
import com.tellario.android.ui.editor.render.brush.LaceBrushRender
import com.tellario.android.ui.editor.render.elements.ElementsRender
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.DensityUtils
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.MD5Utils
import com.lannovo.girldiary.R

import java.io.File

import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeCompat

/**
 * 渲染视图
 * 层级布局
 * ┠─W─ RenderComponents
 * ┠──→ 背景渲染层     - BackgroundRender
 * ┠──→ 花边渲染层     - LaceBrushRender
 * ┠──→ 元素渲染层     - ElementsRender
 * ┡━━━━━━━━━━━━━━━━━━━━━━━━━
 */
class RenderComponent : Component<Diary>, View.OnClickListener {

    companion object {

        /**
         * COMPONENT_PROPORTION equals this minimum, so the smallest allowed height is exactly one
         * step.
         */
        private val MIN_COMPONENT_PROPORTION = 1.7878f

        private val COMPONENT_PROPORTION = MIN_COMPONENT_PROPORTION

        /**
         * Numerically this is three times the step value, which caps the height at about three
         * steps.
         */
        private val MAX_COMPONENT_PROPORTION = 5.3634f


    }

    /**
     * Set once in initComponent; methods that use !! on the three layers depend on initComponent
     * having run.
     */
    var backgroundRender: BackgroundRender? = null
        private set

    var laceBrushRender: LaceBrushRender? = null
        private set

    var elementsRender: ElementsRender? = null
        private set

    /**
     * Page height in units of datumSize; onMeasure turns it into pixels.
     */
    private var mComponentHeightProportion = COMPONENT_PROPORTION

    private var mSupportProportion = true

    constructor(context: Context) : super(context) {
        initComponent(context)
        initComponentListener()

    }

    constructor(context: Context, datumSize: Float) : super(context, datumSize) {
        initComponent(context)
        initComponentListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initComponent(context)
        initComponentListener()
    }

    constructor(context: Context, attrs: AttributeSet, datumSize: Float) : super(
        context,
        attrs,
        datumSize
    ) {
        initComponent(context)
        initComponentListener()
    }

    /**
     * Children are added in z-order: background at the bottom, then lace, then elements on top.
     * The first is added with addViewInLayout, which adds it without requesting a new layout.
     */
    protected override fun initComponent(context: Context) {
        super.initComponent(context)
        this.backgroundRender = BackgroundRender(context, datumSize)
        super.addViewInLayout(this.backgroundRender, -1, generateDefaultLayoutParams())

        this.laceBrushRender = LaceBrushRender(context, datumSize)
        super.addView(this.laceBrushRender, -1, generateDefaultLayoutParams())

        this.elementsRender = ElementsRender(context, datumSize)
        super.addView(this.elementsRender, -1, generateDefaultLayoutParams())

        mDividingLinePaint.isAntiAlias = true
        mDividingLinePaint.color = -0x99999a
        // The same paint draws both the label text and the dashed strokes, so its text size and
        // stroke width are both set here.
        mDividingLinePaint.textSize = DensityUtils.sp2px(resources, 12f).toFloat()
        mDividingLinePaint.strokeWidth = DensityUtils.dp2px(resources, 1f).toFloat()

        mDividingLineText = resources.getString(R.string.print_line)
        mDividingLinePaint.getTextBounds(
            mDividingLineText,
            0,
            mDividingLineText!!.length,
            mDividingLineTextBounds
        )

        // Dashes are 10 px on and 10 px off, with a phase of 1.
        mDividingLineEffect = DashPathEffect(floatArrayOf(10f, 10f), 1f)


        // Divider spacing is one height step in pixels, so lines fall at the boundaries between
        // steps.
        mDividingProportionHeight = datumSize * COMPONENT_PROPORTION
    }

    protected fun initComponentListener() {
        this.setOnClickListener(this)
    }

    /**
     * Passes the new size on to every layer and recomputes the divider spacing from the datumSize
     * property after super has run.
     */
    override fun onDatumSizeChanged(datumSize: Float) {
        super.onDatumSizeChanged(datumSize)
        this.backgroundRender?.datumSize = datumSize
        this.laceBrushRender?.datumSize = datumSize
        this.elementsRender?.datumSize = datumSize

        mDividingProportionHeight = this.datumSize * COMPONENT_PROPORTION

    }

    /**
     * In lace mode the parent is told not to intercept, and every touch goes straight to the lace
     * layer. The elements layer and this view's click listener are then skipped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (this.laceBrushRender!!.isInLaceMode()) {
            this.parent.requestDisallowInterceptTouchEvent(true)
            return this.laceBrushRender!!.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onEvent(target: Any, event: Event) {
        super.onEvent(target, event)
    }

    /**
     * The same callback is fanned out to all three layers, so events from any layer reach it;
     * unregisterEventCallback mirrors this.
     */
    override fun registerEventCallback(callback: EventCallback.Callback) {
        super.registerEventCallback(callback)
        this.backgroundRender?.registerEventCallback(callback)
        this.laceBrushRender?.registerEventCallback(callback)
        this.elementsRender?.registerEventCallback(callback)
    }

    override fun unregisterEventCallback(callback: EventCallback.Callback) {
        super.unregisterEventCallback(callback)
        this.backgroundRender?.unregisterEventCallback(callback)
        this.laceBrushRender?.unregisterEventCallback(callback)
        this.elementsRender?.unregisterEventCallback(callback)
    }

    private var mDrawDividingLine: Boolean = false

    private val mDividingLinePaint = Paint()
    private var mDividingLineText: String? = null
    private val mDividingLineTextBounds = Rect()
    private val mDividingLinePath = Path()
    private var mDividingLineEffect: PathEffect? = null
    private var mDividingProportionHeight: Float = 0.toFloat()

    /**
     * invalidate is enough here because the lines are drawn in dispatchDraw and do not change the
     * size.
     */
    fun setDrawDividingLine(drawDividingLine: Boolean) {
        this.mDrawDividingLine = drawDividingLine
        invalidate()
    }

    /**
     * A null diary is ignored and the current state is kept. The compat flag is true when sys is
     * empty. isModify is cleared after the layers load, so a freshly restored page counts as
     * unmodified. requestLayout lets onMeasure apply the restored height.
     */
    override fun restoreComponentData(componentData: Diary?) {
        if (componentData == null) return
        this.mComponentHeightProportion = componentData.totalHeight
        this.laceBrushRender?.apply {
            setCompatVersion(TextUtils.isEmpty(componentData.sys))
            restoreRenderData(componentData.laces)
        }
        this.backgroundRender?.restoreRenderData(componentData.diaryBg)
        this.elementsRender?.restoreRenderData(componentData.datas)

        EditorController.isModify = false

        requestLayout()
        callbackEvent(this, MsgEvent(34))
    }

    /**
     * Builds a new Diary from each layer's current data. The element list is copied into a new
     * ArrayList, and the height proportion is saved as totalHeight.
     */
    override fun employComponentData(): Diary {
        var componentData = Diary()
        componentData.datas = ArrayList(this.elementsRender!!.employRenderData())


        componentData.diaryBg = this.backgroundRender!!.employRenderData()
        componentData.laces = this.laceBrushRender!!.employRenderData()
        componentData.totalHeight = this.mComponentHeightProportion

        return componentData
    }

    /**
     * When proportions are supported, the incoming height spec is replaced with an exact one.
     * Example: datumSize 400 and proportion 1.7878 give round(715.12) = 715 px.
     */
    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (isSupportProportion()) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Math.round(this.mComponentHeightProportion * this.datumSize),
                View.MeasureSpec.EXACTLY
            )
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    protected fun isSupportProportion(): Boolean {
        return this.mSupportProportion
    }

    /**
     * Layout is requested only when the value actually changes.
     */
    protected fun setSupportProportion(supportProportion: Boolean) {
        if (this.mSupportProportion != supportProportion) {
            this.mSupportProportion = supportProportion
            requestLayout()
        }
    }

    /**
     * Removing a step must leave at least the minimum, so the height must be at least two steps.
     */
    fun canSubProportion(): Boolean {
        return this.mComponentHeightProportion - COMPONENT_PROPORTION >= MIN_COMPONENT_PROPORTION
    }

    /**
     * value is the pixel height left after removing one step. The result is true when either the
     * elements layer or the lace layer reports true for that height.
     */
    fun canExceedSubProportion(): Boolean {
        val value = (this.mComponentHeightProportion - COMPONENT_PROPORTION) * this.datumSize
        return !(!this.elementsRender!!.canExceedSubProportion(value) && !this.laceBrushRender!!.canExceedSubProportion(
            value
        ))
    }

    fun subProportion(): Boolean {
        if (canSubProportion()) {

            this.mComponentHeightProportion -= COMPONENT_PROPORTION
            requestLayout()
            callbackEvent(this, MsgEvent(34))

            return true
        } else {

            return false
        }
    }

    fun canAddProportion(): Boolean {
        return this.mComponentHeightProportion + COMPONENT_PROPORTION <= MAX_COMPONENT_PROPORTION
    }

    /**
     * A height that is not a multiple of the step is first set to index × step, with index
     * truncated to an integer, and one step is then added. Example: 2.5 gives index (2.5 + 1.7878
     * − 1) / 1.7878 ≈ 1.84 → 1, so 1.7878, then 3.5756.
     */
    fun addProportion(): Boolean {
        if (canAddProportion()) {
            if (this.mComponentHeightProportion % COMPONENT_PROPORTION != 0f) {
                val index =
                    ((this.mComponentHeightProportion + COMPONENT_PROPORTION - 1) / COMPONENT_PROPORTION).toInt()
                this.mComponentHeightProportion =
                        this.mComponentHeightProportion + (index * COMPONENT_PROPORTION - this.mComponentHeightProportion)
            }
            this.mComponentHeightProportion += COMPONENT_PROPORTION
            requestLayout()
            callbackEvent(this, MsgEvent(33, 130))
            callbackEvent(this, MsgEvent(34))
            return true
        }
        return false

    }

    /**
     * Short-circuits in the order elements, lace, background; true if any layer reports content.
     */
    fun hasContainsContent(): Boolean {
        return (this.elementsRender!!.hasContainsContent()
                || this.laceBrushRender!!.hasContainsContent()
                || this.backgroundRender!!.hasContainsContent())
    }

    /**
     * Every layer fills the whole component, so the layers overlap exactly.
     */
    protected override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * snapshot(0) is evaluated as a constructor argument when fileSnapshot is called, so the view
     * is captured right away; execute reads it back as parameter 0. The file name is the MD5 hex
     * of "Render-" plus diaryId, so each diary overwrites its own file. WebP is used when
     * available, otherwise JPEG, both at quality 80. The bitmap is recycled once it has been
     * written.
     */
    fun fileSnapshot(diaryId: String): Observable<File> {
        return Observable.create(object : OnSubscribeCompat<File>(snapshot(0)) {
            override fun execute(): File? {
                val bitmap = getParams(0) as Bitmap?
                val directory =
                    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) context.externalCacheDir
                    else context.cacheDir
                // External cache is used when storage is mounted and otherwise internal cache;
                // Directory.CACHE is the fallback if that directory is null.
                val dir = FileUtil.mkdirs(directory ?: Directory.CACHE, "renders")

                //Render-%md5%
                val file = File(dir, MD5Utils.md5Hex("Render-" + diaryId))

                if (WebPFactory.available()) {
                    BitmapUtils.compressBmpToWebpFile(bitmap, file, 80)
                    BitmapUtils.recycleBitmap(bitmap)
                    return file
                }

                BitmapUtils.compressBmpToJpegFile(bitmap, file, 80)
                BitmapUtils.recycleBitmap(bitmap)
                return file
            }
        })
    }

    /**
     * One Canvas is kept and reused by every snapshot, and the bitmap is detached after each use.
     */
    private var mCanvas: Canvas? = null

    /**
     * appendHeight adds empty rows below the view, and only positive values count. A zero width or
     * height returns null.
     */
    fun snapshot(appendHeight: Int): Bitmap? {
        var w = this.width
        var h = this.height
        if (appendHeight > 0) {
            h += appendHeight
        }
        val size = w * h
        if (size == 0) return null
        var bitmap: Bitmap? = null
        var scale = 1f

        // Shrink the bitmap step by step until it fits in memory
        while (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(
                    Math.round(w * scale),
                    Math.round(h * scale),
                    Bitmap.Config.ARGB_8888
                )
            } catch (e: OutOfMemoryError) {
                // Each OutOfMemoryError shrinks both sides by 10%. Example: 1080×3000 fails, then
                // 972×2700 is tried.
                scale *= 0.9f
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any other failure gives up and returns null instead of retrying.
                return null
            }

        }

        if (this.mCanvas == null) this.mCanvas = Canvas()
        // The divider flag is turned off while drawing, so guides never appear in the snapshot,
        // and is restored afterwards.
        val drawDividingLine = this.mDrawDividingLine
        this.mDrawDividingLine = false
        this.mCanvas!!.setBitmap(bitmap)
        val saveCount = this.mCanvas!!.saveCount
        // The canvas is scaled by the same factor as the bitmap, so the full layout-sized content
        // fits the shrunken bitmap.
        this.mCanvas!!.scale(scale, scale)
        this.dispatchDraw(this.mCanvas!!)
        this.mCanvas!!.restoreToCount(saveCount)
        this.mCanvas!!.setBitmap(null)

        this.mDrawDividingLine = drawDividingLine

        return bitmap
    }


    override fun onClick(v: View) {
        // Only clicks on this view itself send the event, not clicks on its children.
        if (v === this) {
            callbackEvent(this, MsgEvent(21))
        }
    }

    /**
     * Children are drawn first, so the divider lines sit on top of every layer.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (this.mDrawDividingLine) {
            val saveCount = canvas.saveCount
            canvas.save()
            var position = this.mDividingProportionHeight
            // Lines start one step down and stop while still more than a text height above the
            // bottom. Example: a spacing of 715.12 px and a height of 2145 px give lines at 715.12
            // and 1430.24; 2145.36 is not drawn.
            while (position < this.height - this.mDividingLinePaint.textSize) {
                // The paint is switched every pass: solid fill with no dash for the label, then
                // dashed stroke for the two segments.
                this.mDividingLinePaint.pathEffect = null
                this.mDividingLinePaint.style = Paint.Style.FILL
                canvas.drawText(
                    this.mDividingLineText!!,
                    (this.width / 2 - this.mDividingLineTextBounds.width() / 2).toFloat(),
                    position + this.mDividingLineTextBounds.height() / 2 - 1,
                    this.mDividingLinePaint
                )

                this.mDividingLinePaint.pathEffect = this.mDividingLineEffect
                this.mDividingLinePaint.style = Paint.Style.STROKE
                this.mDividingLinePath.reset()
                // The left segment runs from the left padding to 10 px before the centred label.
                this.mDividingLinePath.moveTo(this.paddingLeft.toFloat(), position)
                this.mDividingLinePath.lineTo(
                    (this.width / 2 - this.mDividingLineTextBounds.width() / 2 - 10).toFloat(),
                    position
                )
                this.mDividingLinePath.close()
                canvas.drawPath(this.mDividingLinePath, this.mDividingLinePaint)
                this.mDividingLinePath.reset()
                // The right segment runs from 10 px after the label to 10 px inside the right
                // padding.
                this.mDividingLinePath.moveTo(
                    (this.width / 2 + this.mDividingLineTextBounds.width() / 2 + 10).toFloat(),
                    position
                )
                this.mDividingLinePath.lineTo(
                    (this.width - this.paddingRight - 10).toFloat(),
                    position
                )
                this.mDividingLinePath.close()
                canvas.drawPath(this.mDividingLinePath, this.mDividingLinePaint)

                position = position + this.mDividingProportionHeight
            }
            canvas.restoreToCount(saveCount)
        }
    }

}
