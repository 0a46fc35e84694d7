/*
 * Maps a DiaryItem's geometry, stored relative to datumSize, onto a view and back again.
 * restoreElementData passes the item through preProcessElementData, turns its width, height and
 * centre rates into pixel bounds, and applies scale, translation and rotation through EditorUtils
 * property setters. The frame getters read those same properties back, and employElementData
 * divides them by datumSize to write the geometry into the held item. When datumSize changes, the
 * held item is restored again. Gesture and click overrides update the properties or send a
 * MsgEvent through callbackEvent.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.utils.EditorUtils
import com.tellario.android.ui.editor.utils.EditorUtils.getPropertyRotation
import com.tellario.android.ui.editor.utils.EditorUtils.getPropertyScale
import com.tellario.android.ui.editor.utils.EditorUtils.getPropertyTranslationX
import com.tellario.android.ui.editor.utils.EditorUtils.getPropertyTranslationY
import com.tellario.android.ui.editor.utils.EditorUtils.scaleFloat
import com.tellario.android.ui.editor.utils.EditorUtils.setPropertyRotation
import com.tellario.android.ui.editor.utils.EditorUtils.setPropertyScale
import com.tellario.android.ui.editor.utils.EditorUtils.setPropertyTranslation

/**
 * Base logic of an editable element.
 *
 */
abstract class Element : AbsElement<DiaryItem> {
    /**
     * Replaced only by restoreElementData. employElementData overwrites its geometry fields in
     * place with the view's current state.
     */
    protected var elementData: DiaryItem = DiaryItem()
        private set

    var elementTimeMillis = System.currentTimeMillis()
        set(value) {
            // The hook runs only when the value really changes, so assigning the same millis again
            // notifies subclasses nothing.
            if (field != value) {
                field = value
                onElementTimeMillisChanged(elementTimeMillis)
            }
        } //utc for millis

    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    protected open fun onElementTimeMillisChanged(elementTimeMillis: Long) {

    }

    override fun onDatumSizeChanged(datumSize: Float) {
        super.onDatumSizeChanged(datumSize)
        // Pixel positions depend on datumSize, so the stored relative data is applied again to
        // rebuild the bounds at the new size.
        restoreElementData(elementData)
    }

    override fun getFrameRawBounds(rect: RectF): RectF {
        // Gives the unscaled, unrotated box: the translation is the top-left corner, extended by
        // the view's laid-out width and height.
        rect.set(frameTranslationX, frameTranslationY, frameTranslationX + width.toFloat(),
                frameTranslationY + height.toFloat())
        return rect
    }

    override fun getFrameRotation(): Float {
        return getPropertyRotation(this)
    }

    override fun getFrameScale(): Float {
        return getPropertyScale(this)
    }

    override fun getFrameTranslationX(): Float {
        return getPropertyTranslationX(this)
    }

    override fun getFrameTranslationY(): Float {
        return getPropertyTranslationY(this)
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        elementData = preProcessElementData(diaryItem)

        setPropertyScale(this, elementData.scale)

        // Example: datumSize 1000, width 0.4 and xRate 0.5 give elementWidth 400 and elemX 500 -
        // 200 = 300, the left edge.
        val elementWidth = elementData.width * datumSize //scale=1 width/height
        val elementHeight = elementData.height * datumSize //scale=1 width/height

        val elemX = elementData.xRate * datumSize - elementWidth / 2 //center point rate
        val elemY = elementData.yRate * datumSize - elementHeight / 2 //center point rate

        restoreLayoutBounds(elementData.scale, elemX, elemY, elementWidth, elementHeight)
        setPropertyRotation(this, diaryItem.rotate.toFloat())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Listeners are told after every layout size change, with the element itself as payload.
        callbackEvent(this, MsgEvent(38, this))
    }

    protected open fun preProcessElementData(item: DiaryItem?): DiaryItem {
        
        // Throws if item is null. The subclass's default size and initial rates are passed along
        // for the item to fall back on.
        var newElementData = 
            EditorUtils.ensureElementData(item!!, getDefaultElementSize(), 
                getElementInitialRateX(item), getElementInitialRateY(item))
        return newElementData
    }

    protected open fun getElementInitialRateX(item: DiaryItem?): Float {
        return 0.5f
    }

    protected fun getElementInitialRateY(item: DiaryItem?): Float {
        // The vertical start follows the controller's scroll position. With componentScrollY 2000
        // and datumSize 1000 it gives 2.0 + 0.5 = 2.5. Without a controller it gives 0.5.
        return (if (EditorController.get(context) != null) {
            EditorController.get(context).componentScrollY / datumSize
        } else 0f) + 0.5f
    }

    override fun restoreLayoutBounds(scale: Float, x: Float, y: Float, width: Float,
            height: Float) {
        // The superclass lays out the bounds first. Translation and scale are then stored as
        // properties, which getFrameTranslationX/Y and getFrameScale read back.
        super.restoreLayoutBounds(scale, x, y, width, height)
        setPropertyTranslation(this, x, y)
        setPropertyScale(this, scale)
    }

    protected open fun getDefaultElementSize(): Float {
        return 0.4f
    }

    override fun performResourceClick(resource: Int) {
        super.performResourceClick(resource)
        if (resource == 1) {
            callbackEvent(this, MsgEvent(22, this))
        }
    }

    override fun performDoubleClick() {
        super.performDoubleClick()
        callbackEvent(this, MsgEvent(20, this))
    }

    override fun performElementFind(findX: Float, findY: Float) {
        super.performElementFind(findX, findY)
        callbackEvent(this, MsgEvent(23, this, findX, findY))
    }

    override fun employElementData(): DiaryItem? {
        // Reverses restoreElementData, rounding through scaleFloat. For example, translation 300
        // plus half of width 400, divided by datumSize 1000, gives xRate 0.5. Rotation is kept in
        // whole degrees only.
        elementData.height = scaleFloat(frameHeight / datumSize)
        elementData.width = scaleFloat(frameWidth / datumSize)
        elementData.xRate = scaleFloat((frameTranslationX + width / 2f) / datumSize)//中心点
        elementData.yRate = scaleFloat((frameTranslationY + height / 2f) / datumSize)
        elementData.rotate = Math.round(frameRotation)
        elementData.scale = scaleFloat(frameScale)
        return elementData
    }

    protected val frameWidth: Int
        get() = width

    protected val frameHeight: Int
        get() = height

    override fun performScaleRotate(scale: Float, rotation: Float, scaleEnd: Boolean) {
        // Gestures write the new scale and rotation straight to the properties. scaleEnd is only
        // passed on to super.
        super.performScaleRotate(scale, rotation, scaleEnd)
        setPropertyScale(this, scale)
        setPropertyRotation(this, rotation)
    }

    override fun performTranslation(tx: Float, ty: Float, scaleEnd: Boolean) {
        super.performTranslation(tx, ty, scaleEnd)
        setPropertyTranslation(this, tx, ty)
    }

    override fun obtainElementData(): DiaryItem? {
        // Callers get the result of clone(), not the held elementData reference.
        return elementData.clone()
    }
}
