/*
 * Displays diary text in an EmojiTextView whose pixel size is datumSize divided by a font-size
 * value, and converts between that on-screen form and the stored DiaryItem. employElementData
 * folds any font size other than 18 into a scale factor with a shrunken box, and
 * preProcessElementData undoes this before display, so an item round-trips to the same size.
 * setTextSize and performHorScale raise mPerformHorScale, which makes the next onSizeChanged shift
 * the frame by half the height change before reporting the new height.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.tellario.android.component.FontComponent
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.resources.LBitmapResource
import com.tellario.android.ui.editor.utils.EditorUtils
import com.lannovo.girldiary.R

import kotlin.math.min

open class TextElement : Element {
    protected var mElementView: TextView? = null

    /**
     * This flag is set by setTextSize and performHorScale and is read and cleared inside
     * synchronized(this) in onSizeChanged.
     */
    private var mPerformHorScale = false
    /**
     * This paint and the rect below are reused by getElementInitialRateX to measure text without
     * touching the view.
     */
    private val mTextPaint: Paint = TextPaint()
    private val mTextBounds = Rect()

    constructor(context: Context, datum: Float) : super(context, datum)

    constructor(
        context: Context,
        attrs: AttributeSet,
        datum: Float
    ) : super(context, attrs, datum)

    override fun onCreateElementView(context: Context, params: FrameLayout.LayoutParams): View {
        mElementView = EmojiTextView(this.context)
        mElementView!!.gravity = Gravity.LEFT or Gravity.TOP
        mElementView!!.isFocusable = false
        mElementView!!.isFocusableInTouchMode = false
        mElementView!!.isClickable = false

        // The default font size is 18, so a datumSize of 720 gives 40 px.
        mElementView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, datumSize / 18)

        return mElementView!!
    }

    override fun getFrameTipText(): String {
        return resources.getString(R.string.double_tap_edit)
    }

    override fun getTopRightBitmapResource(): LBitmapResource {
        return LBitmapResource.of(resources, R.mipmap.diary_item_rotate)
    }

    override fun getRightBottomBitmapResource(): LBitmapResource {
        return LBitmapResource.of(resources, R.mipmap.diary_item_hor_scale)
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        mElementView!!.text = diaryItem.text
        mElementView!!.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            datumSize / if (diaryItem.fontSize == 0f) 18f else diaryItem.fontSize
        )
        mElementView!!.setTextColor(EditorUtils.parserColor(diaryItem.color, Color.BLACK))
        val typeface = FontComponent.get().get(diaryItem.fontType)
        // An unknown font puts a null typeface on the view and records "default" instead of the
        // requested name.
        elementData.fontType = if (typeface == null) "default" else diaryItem.fontType
        mElementView!!.typeface = typeface
    }

    fun setText(text: CharSequence) {
        mElementView!!.text = text
        elementData.text = text.toString()
    }

    fun setTextSize(fontSize: Float) {
        // Larger fontSize values give smaller text, so a datumSize of 720 with fontSize 9 gives 80
        // px.
        val textSize = datumSize / fontSize
        mPerformHorScale = true
        mElementView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        elementData.fontSize = fontSize
    }

    fun setTextColor(color: String?) {
        mElementView!!.setTextColor(EditorUtils.parserColor(color, Color.BLACK))

        elementData.color = color!!
    }

    fun setFontType(fontType: String?) {
        val typeface = FontComponent.get().get(fontType)
        elementData.fontType = if (typeface == null) "default" else fontType!!
        mElementView!!.typeface = typeface
    }

    /**
     * fontSize is derived from the current pixel size, and any difference from 18 is moved into
     * scale. With a datumSize of 720 and 80 px text, fontSize is 9 and scale is 2, so a 300 by 120
     * box is stored as 150 by 60 with fontSize 18. A fontSize of exactly 18 stores scale 1 and
     * leaves the box unchanged.
     */
    override fun employElementData(): DiaryItem {
        val it = super.employElementData()!!
        it.text = mElementView!!.text.toString()
        it.textLayout = EditorUtils.getTextLayout(mElementView)
        it.color = EditorUtils.colorString(mElementView!!.currentTextColor)

        it.fontSize = datumSize / mElementView!!.textSize

        if (it.fontSize == 18f) {
            it.scale = 1f
            it.fontSize = EditorUtils.scaleFloat(it.fontSize)
            return it
        }
        val scale = 18f / it.fontSize
        it.width = EditorUtils.scaleFloat(it.width / scale)
        it.height = EditorUtils.scaleFloat(it.height / scale)
        it.scale = EditorUtils.scaleFloat(scale)
        it.fontSize = 18f
        return it
    }

    /**
     * This reverses employElementData: scale 2 with a 150 by 60 box becomes 300 by 120 at fontSize
     * 9 and scale 1. Items already at scale 1 pass through unchanged.
     */
    override fun preProcessElementData(item: DiaryItem?): DiaryItem {
        val result = super.preProcessElementData(item)
        if (result.scale == 1f) {
            return result
        }
        result.width = result.width * result.scale
        result.height = result.height * result.scale
        result.fontSize = 18 / result.scale
        result.scale = 1f
        return result
    }

    /**
     * This measures the first round(18/scale) characters, capped at the text length, at the item's
     * pixel size. It returns the left offset, as a fraction of datumSize, that centres that width,
     * so a 360 px measure with a datumSize of 720 gives 0.25. A non-positive scale counts as 1, a
     * zero fontSize counts as 18, empty text defers to the parent, and the item must not be null.
     */
    override fun getElementInitialRateX(item: DiaryItem?): Float {
        if (!TextUtils.isEmpty(item!!.text)) {
            val scale = if (item.scale <= 0) 1f else item.scale
            val length = Math.round(18 / scale)
            mTextPaint.textSize = datumSize / if (item.fontSize == 0f) 18f else item.fontSize
            mTextPaint.getTextBounds(
                item.text,
                0,
                min(length, item.text!!.length),
                mTextBounds
            )
            return 0.5f - mTextBounds.width() / datumSize / 2
        } else {
            return super.getElementInitialRateX(item)
        }
    }

    override fun restoreLayoutBounds(
        scale: Float,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        // A zero width becomes -2, and the height is always passed as -2 whatever the caller gave.
        var attachWidth = width
        if (width == 0f) {
            attachWidth = -2f
        }
        super.restoreLayoutBounds(scale, x, y, attachWidth, -2f)
    }

    /**
     * When the flag is set, the vertical centre stays fixed: shrinking from 100 to 60 px adds 20
     * to the Y translation. MsgEvent(24, ...) with the height and Y translation is sent on every
     * size change, not only on flagged ones.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        var beforeTransY: Float = frameTranslationY
        synchronized(this) {
            if (mPerformHorScale) {
                mPerformHorScale = false
                beforeTransY = frameTranslationY + (oldh - h) / 2f
                EditorUtils.setPropertyTranslation(this, frameTranslationX, beforeTransY)
            }
        }

        callbackEvent(this, MsgEvent(24, h * 1.0f, beforeTransY))
    }

    override fun performHorScale(
        horScale: Float,
        targetWidth: Float,
        targetLeft: Float,
        end: Boolean
    ) {
        super.performHorScale(horScale, targetWidth, targetLeft, end)

        // The target width is scaled about its centre, so a targetWidth of 200 at targetLeft 50
        // with horScale 1.5 gives a width of 300 and a left of 0.
        val mWidth = horScale * targetWidth

        val mLeft = targetLeft + targetWidth / 2 - mWidth / 2

        // A change of under 2 px skips the relayout and leaves the flag unset.
        if (Math.abs(mWidth - targetWidth) < 2f) {
            return
        }
        mPerformHorScale = true
        restoreLayoutBounds(
            frameScale,
            mLeft,
            frameTranslationY,
            mWidth,
            -2f
        )
    }

    override fun getDefaultElementSize(): Float {
        return 0f
    }

    override fun getFrameMode(): Int {
        return 16
    }

    class EmojiTextView : AppCompatTextView {
        /**
         * Each constructor applies !! to the context, so a null context throws before the
         * superclass constructor runs.
         */
        constructor(context: Context?) : super(context!!)
        constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
        constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
            context!!,
            attrs,
            defStyle
        )
    }
}
