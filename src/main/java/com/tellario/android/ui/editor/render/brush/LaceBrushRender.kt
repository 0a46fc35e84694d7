/*
 * Draws lace lines over the editor page and records new ones from touch. In icon mode each
 * recorded point is stamped with a bitmap from a sign list; in light-pen mode the points feed a
 * smoothed Path stroked with a paint. onTouchEvent fills the shared mCurLaceBrush while a finger
 * moves, then clones it into mLaceBrush on lift or when a second finger lands, and a second finger
 * dragging vertically sends scroll events instead. dispatchDraw paints every stored line and then
 * the line in progress. The mode, pen or signs and width arrive through onEvent, while undo and
 * redo move lines between mLaceBrush and mLaceBrushStack.
 */
package com.tellario.android.ui.editor.render.brush

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.tellario.android.model.diary.LaceLine
import com.tellario.android.model.graphics.Point
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.event.Event
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.render.Render
import com.tellario.android.ui.editor.resources.LaceResource
import com.tellario.android.ui.editor.resources.ResourceCache
import com.tellario.android.ui.editor.utils.EditorUtils
import java.util.LinkedList
import java.util.Stack
import kotlin.math.abs

class LaceBrushRender : Render<List<LaceLine>> {
    companion object {
        private const val DEFAULT_BRUSH_COLOR = 0xFFFFFF00.toInt()
        /**
         * Fraction of datumSize: with datumSize 1000 an icon or pen stroke is 50 px wide.
         */
        const val DEFAULT_LACE_BRUSH_WIDTH = 0.05f // 百分比宽
    }

    /**
     * Stored lines in drawing order; undo removes from the end and employRenderData hands them to
     * PointProcessor.
     */
    private val mLaceBrush = LinkedList<LaceLine>()
    /**
     * Lines taken off by undo and waiting for redo; every committed stroke clears it, so redo only
     * follows undo.
     */
    private val mLaceBrushStack = Stack<LaceLine>()
    /**
     * Bitmaps per sign key, created on demand by create; mode 1 also preloads every sign of the
     * chosen lace with put.
     */
    private val mResourceCache = object : ResourceCache<LaceResource>(){
        override fun create(key: String): LaceResource {
            return LaceResource.of(this@LaceBrushRender, key)
        }
    }

    /**
     * Half the system touch slop, set in initRender; the second finger must move this far
     * vertically before a scroll is sent, and the first scroll event has it subtracted.
     */
    private var mTouchSlop = 0
    /**
     * Passed on to PointProcessor.execute when stored lines are restored.
     */
    private var mCompatVersion = false
    /**
     * Shared by every light-pen line; dispatchDrawBrush resets width, color, alpha, join and cap
     * before each stroke so no setting carries over between lines.
     */
    private val mBrushPaint = Paint()
    /**
     * Reused destination rectangle for icon bitmaps, filled anew for each point.
     */
    private val mLaceResourceRect = RectF()

    /** 当前handler的mode (0: 无, 1: 图标花边, 2: 光笔) */
    private var mLaceBrushMode = 0

    /** 当前的画笔 */
    private val mCurLaceBrush by lazy { LaceLine() }

    /**
     * Second finger position at the last scroll step; reset on ACTION_POINTER_DOWN and after each
     * scroll event, so every deltaY is measured from the previous step.
     */
    private val mTwoDownMotion = PointF()

    /** 如果当前是分发事件为true则只能分发双指触摸事件 */
    private var mIsScroller = false

    /** Whether the current two-finger scroll has already emitted an event */
    private var mScrollStarted = false

    /** 上一次 Move x,y*/
    private val mLastMotion = PointF()
    /**
     * Lace chosen by event 17; a later switch that passes no lace reuses this one.
     */
    var curDiaryLace : DiaryLace? = null
        private set

    /**
     * Set only by event 18, which rejects zero and negative widths.
     */
    var curLaceWidth : Float = DEFAULT_LACE_BRUSH_WIDTH
        private set

    constructor(context: Context) : super(context) {
        initRender(context)
    }

    constructor(context: Context, datumSize :Float ):super(context,datumSize){
        initRender(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRender(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?, datumSize: Float
    ) : super(context, attrs, datumSize) {
        initRender(context)
    }

    override fun initRender(context: Context) {
        super.initRender(context)
        // 方便接收scroll事件
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop shr 1

        // Stroke style for the light pen; color, width, join and cap are overwritten per line in
        // dispatchDrawBrush.
        mBrushPaint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            color = DEFAULT_BRUSH_COLOR
        }
    }


    override fun onDatumSizeChanged(datumSize: Float) {
        super.onDatumSizeChanged(datumSize)
        // Stored lines are passed back through restoreRenderData so they are reprocessed against
        // the new datumSize.
        restoreRenderData(mLaceBrush)
    }

    fun isInLaceMode(): Boolean {
        // Mode 1 or 2 means touches draw; mode 0 leaves touches to the superclass.
        return mLaceBrushMode != 0
    }

    override fun hasContainsContent(): Boolean {
        return mLaceBrush.isNotEmpty()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // In lace mode the parent is blocked and this view claims the gesture; otherwise
        // interception is allowed again and the superclass decides.
        val disableParentIntercept = isInLaceMode();
        // 当前处于刷子模封闭parent的事件分发
        parent.requestDisallowInterceptTouchEvent(disableParentIntercept)
        return disableParentIntercept || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isInLaceMode() && event.pointerCount <= 2) { // 当前处于刷子模式并且最多为双指
            // 阻止父类拦截
            parent.requestDisallowInterceptTouchEvent(true)
            // Zero width means unset, so the default is filled in before finalSubDiv is computed.
            if (mCurLaceBrush.laceWidth==0f) mCurLaceBrush.laceWidth = DEFAULT_LACE_BRUSH_WIDTH
            // Minimum spacing between recorded points: with datumSize 1000 and width 0.05, mode 1
            // adds a point only after the finger moves 50 px on x or y, so icons do not pile up.
            val finalSubDiv = datumSize * mCurLaceBrush.laceWidth
            // x and y belong to the first pointer; the second pointer is read only when present.
            val x = event.x
            val y = event.y
            val pointerCount = event.pointerCount
            val hasSec = pointerCount > 1
            var x1 = 0f
            var y1 = 0f
            if (hasSec) {
                x1 = event.getX(1)
                y1 = event.getY(1)
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mCurLaceBrush.points ?: let {
                        mCurLaceBrush.points = mutableListOf()
                    }
                    // Starts the stroke at the touch point; mode 2 also starts a fresh Path there.
                    mCurLaceBrush.points.add(Point(x, y))
                    if (mLaceBrushMode == 2) {
                        mCurLaceBrush.__path = Path()
                        mCurLaceBrush.__path.moveTo(x, y)
                    }
                    // 记录move点
                    mLastMotion.set(x, y)
                }

                MotionEvent.ACTION_MOVE -> {
                    // 是否有第二指头并且是分发事件（双指)
                    if (hasSec && mIsScroller &&
                        abs(mTwoDownMotion.y - y1) >= mTouchSlop
                    ) {
                        // The first event trims the slop so the scroll starts at zero. With slop 8
                        // and the second finger moved up from y 300 to 280, deltaY is 20 - 8 = 12.
                        // Moving up gives a positive value.
                        var deltaY = mTwoDownMotion.y - y1
                        if (!mScrollStarted) {
                            deltaY = if (deltaY > 0) deltaY - mTouchSlop
                            else deltaY + mTouchSlop
                        }
                        mScrollStarted = true
                        callbackEvent(this, MsgEvent(25, 0f, deltaY))
                        mTwoDownMotion.set(x1, y1) // 更新2的坐标点
                    }
                    // After a second finger committed the stroke, points is null, so the rest of
                    // the gesture can only scroll.
                    mCurLaceBrush.points ?: return true
                    // Mode 2 records every move to keep the path smooth; mode 1 waits until
                    // finalSubDiv is reached.
                    if (mLaceBrushMode == 2 ||
                        abs(mLastMotion.x - x) >= finalSubDiv ||
                        abs(mLastMotion.y - y) >= finalSubDiv
                    ) {
                        mCurLaceBrush.points!!.add(Point(x, y))
                        if (mLaceBrushMode == 2)
                            // The last point is the control and the midpoint the end, so segments
                            // join smoothly: from (0,0) to (10,20) the curve ends at (5,10).
                            mCurLaceBrush.__path?.quadTo(
                                mLastMotion.x, mLastMotion.y,
                                (x + mLastMotion.x) / 2, (y + mLastMotion.y) / 2
                            )
                        // 记录move点
                        mLastMotion.set(x, y)
                        invalidate()
                    }
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    // Lift or cancel commits the stroke; the lift position is added only if it is
                    // at least finalSubDiv from the last point.
                    mCurLaceBrush.points ?: return true
                    if (abs(mLastMotion.x - x) >= finalSubDiv ||
                        abs(mLastMotion.y - y) >= finalSubDiv
                    ) {
                        mCurLaceBrush.points!!.add(Point(x, y))
                    }
                    if (mLaceBrushMode == 2)
                        // The path closes at the last recorded move, not at the lift position.
                        mCurLaceBrush.__path.lineTo(mLastMotion.x, mLastMotion.y)
                    // A clone is stored because mCurLaceBrush is reused for the next stroke;
                    // light-pen copies drop their sign list.
                    val nLaceBrush = mCurLaceBrush.clone()
                    if (mLaceBrushMode == 2) nLaceBrush.signs = null
                    mLaceBrush.add(nLaceBrush)
                    // Null points mark that no stroke is in progress, which makes move and up
                    // return early.
                    mCurLaceBrush.points = null
                    mCurLaceBrush.__path = null // 回收path
                    mLaceBrushStack.clear() // 清空栈
                    EditorController.isModify = true
                    invalidate()
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger turns the gesture into a scroll: its start is recorded, and
                    // a stroke already drawn is committed exactly as on lift.
                    mTwoDownMotion.set(x1, y1)
                    mIsScroller = true
                    mScrollStarted = false
                    // 没有轨迹则清空当前笔刷
                    if (mCurLaceBrush.points.isNullOrEmpty()) {
                        mCurLaceBrush.points = null // 置空轨迹
                        mCurLaceBrush.__path = null
                        invalidate()
                        return true
                    }
                    if (mCurLaceBrush.points == null) return true
                    if (abs(mLastMotion.x - x) >= finalSubDiv ||
                        abs(mLastMotion.y - y) >= finalSubDiv
                    ) {
                        mCurLaceBrush.points!!.add(Point(x, y))
                    }
                    if (mLaceBrushMode == 2) mCurLaceBrush.__path.lineTo(
                        mLastMotion.x,
                        mLastMotion.y
                    )
                    val nLaceBrush = mCurLaceBrush.clone()
                    if (mLaceBrushMode == 2) nLaceBrush.signs = null
                    mLaceBrush.add(nLaceBrush)
                    mCurLaceBrush.points = null
                    mCurLaceBrush.__path = null // 回收path
                    mLaceBrushStack.clear() // 清空栈
                    EditorController.isModify = true
                    invalidate()
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // Scroll events stop; the remaining finger still cannot draw because points
                    // stays null.
                    mIsScroller = false
                }
                else -> {
                }
            }

        } else {
            // Outside lace mode, or with three or more fingers, the superclass handles the event.
            return super.onTouchEvent(event)
        }
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Stored lines first, then the stroke in progress on top, then child views above all lace.
        mLaceBrush.forEach(){
            dispatchDraw(canvas,it)
        }
        dispatchDraw(canvas,mCurLaceBrush)
        super.dispatchDraw(canvas)
    }

    protected fun dispatchDraw(canvas: Canvas,laceLine: LaceLine?){
        // Skips null lines and lines without points, such as mCurLaceBrush between strokes.
        if (EditorUtils.checkNULL(laceLine)
            || laceLine!!.points==null) return
        if (laceLine.isBrush()) dispatchDrawBrush(canvas,laceLine)
        else dispatchDrawLace(canvas,laceLine)
    }

    protected fun dispatchDrawLace(canvas: Canvas,laceLine: LaceLine?){
        if (laceLine!!.signs.isNullOrEmpty()) return
        // A width of zero or less falls back to the default.
        val subDiv = if (laceLine.laceWidth>0) laceLine.laceWidth
                        else DEFAULT_LACE_BRUSH_WIDTH
        val oSubDiv = datumSize * subDiv
        val count = laceLine.signs.size
        for (i in 0 until laceLine.points.size) {
            val point = laceLine.points[i]
            // 当前flag 采用求余方式解决一次填完问题
            val sign = laceLine.signs[(i + count) % count]
            val res = mResourceCache.get(sign)
            // A missing point or unusable bitmap is logged and skipped so the rest of the line
            // still draws.
            if (point == null || !EditorUtils.checkResourceValid(res)) {
                EditorUtils.log("dispatchDrawLace::$sign")
                continue
            }
            // The icon becomes an oSubDiv square centered on the point: oSubDiv 50 at (100,200)
            // spans x 75..125 and y 175..225.
            mLaceResourceRect.set(point.x, point.y, point.x + oSubDiv, point.y + oSubDiv)
            mLaceResourceRect.offset(-oSubDiv / 2, -oSubDiv / 2)
            canvas.drawBitmap(res!!.resource(), null, mLaceResourceRect, null)
        }
    }

    protected fun dispatchDrawBrush(canvas: Canvas,laceLine: LaceLine?){
        // Lines need both a pen and a built Path to be drawn here.
        if (laceLine!!.lightPen==null || laceLine.__path==null) return
        val pen = laceLine.lightPen
        val subDiv = if (laceLine.laceWidth>0) laceLine.laceWidth
                        else DEFAULT_LACE_BRUSH_WIDTH
        val oSubDiv = datumSize * subDiv
        mBrushPaint.strokeWidth = oSubDiv
        mBrushPaint.color = EditorUtils.parserColor(pen.lightColor, DEFAULT_BRUSH_COLOR)
        // lightAlpha is read as 0..1 (0.5 gives 128); it is applied after color because setting
        // the color also replaces alpha.
        mBrushPaint.alpha = Math.round(pen.lightAlpha * 255) // 刷新透明度
        if (pen.isShapeRect()) {
            mBrushPaint.strokeJoin = Paint.Join.BEVEL // 当路径的边角处为矩形
            mBrushPaint.strokeCap = Paint.Cap.SQUARE
        } else {
            mBrushPaint.strokeJoin = Paint.Join.ROUND // 当路径的边角处为圆形
            mBrushPaint.strokeCap = Paint.Cap.ROUND
        }

        canvas.drawPath(laceLine.__path, mBrushPaint)
    }

    override fun onEvent(target: Any, event: Event) {
        // Event ids not listed below only reach the superclass.
        super.onEvent(target, event)
        when (event.eventId) {
            8 -> {
                // Redraws only when there are stored lines.
                if (mLaceBrush.isNotEmpty()) {
                    invalidate()
                }
            }

            // 切换花边模式
            17 -> {
                // Arg 0 is the requested mode and arg 1 an optional lace.
                mLaceBrushMode = event.getEventArgs<Number>(0).toInt()
                val diaryLace = event.getEventArgs<DiaryLace>(1)
                // Mode 0 turns drawing off; the pen and signs of mCurLaceBrush are kept for the
                // next switch.
                if (mLaceBrushMode == 0){
                    mLaceBrushMode = 0
                    // 通知事件的改变，退出连续性事件
                    callbackEvent(this,event)
                    return
                }
                if (diaryLace==null&&curDiaryLace==null) {
                    // 通知事件的改变，退出连续性事件
                    callbackEvent(this,event)
                    return
                }
                // A null lace keeps the one chosen earlier.
                diaryLace?.let {
                    this.curDiaryLace = diaryLace
                }
                /** 确定当前的mode */
                if (curDiaryLace!!.lightPen!=null){
                    mLaceBrushMode = 2
                    mCurLaceBrush.lightPen = curDiaryLace!!.lightPen!!.clone() /** 需要克隆避免被修改 */
                    mCurLaceBrush.signs = null
                }else if (curDiaryLace!!.iconSign!=null){
                    mLaceBrushMode = 1
                    mCurLaceBrush.lightPen = null
                    // The sign list is copied, and each sign's bitmap is put in the cache now
                    // rather than at first draw.
                    mCurLaceBrush.signs = curDiaryLace!!.iconSign?.let { ArrayList(it) }
                    mCurLaceBrush.signs.forEach {
                        mResourceCache.put(LaceResource.of(this@LaceBrushRender,it))
                    }
                }else{
                    throw IllegalArgumentException("Unsupported LaceBrushMode $mLaceBrushMode")
                }
                /* 通知事件的改变 */
                callbackEvent(this,event)
            }
            // 更新花边宽度
            18 ->{
                // Arg 0 must be positive; it applies to the stroke in progress and later ones,
                // while stored lines keep their own width.
                val subDiv = event.getEventArgs<Float>(0)!!
                if (subDiv > 0) {
                    curLaceWidth = subDiv
                    mCurLaceBrush.laceWidth = curLaceWidth
                } else throw IllegalArgumentException("Unsupported lace width $subDiv")
            }
            // 设置花边数据
            16 -> {
                // Replaces all stored lines with arg 0; a null list leaves none.
                mLaceBrush.clear()
                event.getEventArgs<List<LaceLine>>(0)?.let {
                    mLaceBrush.addAll(it)
                }
                invalidate()
            }
        }
    }

    /**
     * 判断是否有花边点超出 targetHeight
     * */
    fun canExceedSubProportion(targetHeight: Float): Boolean {
        // False when nothing is stored, even if a stroke is in progress.
        if (mLaceBrush.size == 0) return false

        val size = mLaceBrush.size
        // Every stored line plus the stroke in progress at the end.
        val ergodic = Array(size + 1) { i ->
            if (i < size) mLaceBrush[i]
            else mCurLaceBrush
        }
        mLaceBrush.toArray(ergodic)
        ergodic[size] = mCurLaceBrush // 保险遍历
        ergodic.forEach { lace ->
            if (lace.points == null) return@forEach
            lace.points.forEach { point ->
                if (lace.laceWidth==0f) lace.laceWidth = DEFAULT_LACE_BRUSH_WIDTH
                val lastSubDiv = datumSize * lace.laceWidth
                // A point exceeds when its icon's lower edge passes targetHeight: datumSize 1000,
                // width 0.05, targetHeight 600 and y 580 give 580 + 25 > 600.
                if (point.y + lastSubDiv / 2 > targetHeight) return true
            }
        }
        return false
    }

    fun cutExceedLaceBrush(maxHeight: Float) {
    }

    fun canUndo(): Boolean {
        // Only stored lines count; the stroke in progress cannot be undone.
        return mLaceBrush.isNotEmpty()
    }

    fun undo() {
        if (canUndo()) {
            // The newest line moves to the redo stack, then the view redraws and the editor is
            // marked modified.
            mLaceBrushStack.push(mLaceBrush.removeLast()).apply {
                invalidate()
                EditorController.isModify = true
            }
        }
    }

    fun canRedo(): Boolean {
        return mLaceBrushStack.isNotEmpty()
    }

    fun redo() {
        if (canRedo()) {
            // The line last undone goes back to the end of the list.
            mLaceBrush.add(mLaceBrushStack.pop()).apply {
                invalidate()
                EditorController.isModify = true
            }
        }
    }

    fun setCompatVersion(compatVersion: Boolean) {
        mCompatVersion = compatVersion
    }

    override fun restoreRenderData(laceLines: List<LaceLine>?) {
        // Hands the lines, cache, current datumSize and compat flag to PointProcessor.execute.
        PointProcessor.execute(this@LaceBrushRender,mResourceCache,laceLines,datumSize,mCompatVersion)
    }

    override fun employRenderData(): List<LaceLine>? {
        val dataOut = PointProcessor.process(mLaceBrush, datumSize)
        // An empty result is turned into null.
        return if (dataOut?.isEmpty() == true) null else dataOut!!
    }

}
