/*
 * Shows a diary page's items as child Element views in one stack, where a child's index is both
 * its drawing order and the zIndex it is saved with. Items come in through restoreRenderData or
 * the begin/restore/end batch, and ElementFactory turns each DiaryItem into an Element. They go
 * out through employRenderData, which collects the data of each shown element plus the items
 * removed so far. Each child is registered as an event callback when added, so its events arrive
 * in onEventCallback, while clicks and removals are reported upward through callbackEvent.
 * Elements whose image upload failed are tracked and retried when a network-status event reports a
 * connection.
 */
package com.tellario.android.ui.editor.render.elements

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.Period
import com.tellario.android.ui.dialog.MessageDialog
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.elements.DateElement
import com.tellario.android.ui.editor.elements.Element
import com.tellario.android.ui.editor.elements.ImageElement
import com.tellario.android.ui.editor.elements.LocationElement
import com.tellario.android.ui.editor.event.Event
import com.tellario.android.ui.editor.event.EventCallback
import com.tellario.android.ui.editor.event.MsgEvent
import com.tellario.android.ui.editor.factory.ElementFactory
import com.tellario.android.ui.editor.render.Render
import com.tellario.android.ui.editor.special.SpecialTagDialogs
import com.tellario.android.ui.editor.utils.EditorUtils
import com.tellario.android.utils.NetworkUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.receiver.NetworkStatus

class ElementsRender : Render<List<DiaryItem>>, View.OnClickListener, EventCallback.Callback {

    /**
     * Set and cleared by onViewAdded/onViewRemoved; addElement uses it to refuse a second date
     * tag.
     */
    private var dateElement: DateElement? = null
    private var locationElement: LocationElement? = null
    /**
     * Copy of the period data from the last period tag added through addSpecialElement; it is not
     * cleared when that element is removed.
     */
    private var lastPeriod: Period? = null
    /**
     * Items that no longer have a view, either flagged deleted on restore or alarm tags removed by
     * the user; employRenderData appends them so they are still returned.
     */
    private val mRemovedItems = mutableListOf<DiaryItem>()
    /**
     * Scratch rectangle reused by canExceedSubProportion so the loop does not allocate a RectF per
     * child.
     */
    private var mElementFrameBounds = RectF()
    /**
     * Scratch rectangle that findElementWithPoint fills with each candidate's hit rect.
     */
    private val mElementHit = Rect()
    /**
     * Timestamp copied into every element created here; setElementsTimeMillis pushes a new value
     * to existing children.
     */
    private var mElementsTimeMillis = System.currentTimeMillis()
    /**
     * Elements reported by event 39 and not yet reported by event 40; onViewRemoved drops entries,
     * which is why moveElement re-adds them.
     */
    private val mUploadFailElements = hashSetOf<Element>()
    /**
     * One shared Runnable, so each endRestoreElement posts the same layout request instance.
     */
    private val mRequestLayout = Runnable { requestLayout() }

    /**
     * Deferred click that reports the element as clicked (event 19); a null or non-Element view
     * does nothing.
     */
    inner class PostElementClick(private val view: View?) : Runnable {
        override fun run() {
            if (view != null && view is Element) {
                this@ElementsRender.onElementClick(view)
            }
        }

    }

    fun getDateElement(): DateElement? {
        return dateElement
    }

    fun getLocationElement(): LocationElement? {
        return locationElement
    }

    constructor(context: Context) : super(context) {
        initRender(context)
    }

    constructor(context: Context, datumSize: Float) : super(context, datumSize) {
        initRender(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initRender(context)
    }

    constructor(context: Context, attrs: AttributeSet, datumSize: Float) : super(
        context,
        attrs,
        datumSize
    ) {
        initRender(context)
    }

    fun getLastPeriod(): Period? {
        return lastPeriod
    }

    fun setElementsTimeMillis(elementsTimeMillis: Long) {
        // Only a changed value is pushed; children with visibility GONE keep their old time.
        if (elementsTimeMillis != mElementsTimeMillis) {
            mElementsTimeMillis = elementsTimeMillis
            val childCount: Int = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child == null || child.getVisibility() == GONE) {
                    continue
                }

                if (child is Element) {
                    child.elementTimeMillis = elementsTimeMillis
                }
            }
        }
    }


    override fun initRender(context: Context) {
        super.initRender(context)
    }

    /**
     * Must run on the UI thread. Children are added with addViewInLayout, so no layout pass runs
     * per child, and a single requestLayout follows the loop.
     */
    override fun restoreRenderData(data: List<DiaryItem>?) {
        EditorUtils.checkMainThread("This is a operate call of UI Thread!")
        super.removeAllViewsInLayout()
        if (data != null) {
            // Sorted by DiaryItem's own ordering, so child index, and therefore drawing order,
            // follows that order.
            val items = data.sorted()
            for (item in items) {
                // Deleted items get no view but are kept so employRenderData still reports them.
                if (item.isDeleted) {
                    mRemovedItems.add(item)
                    continue
                }

                val element = ElementFactory.createElement(context, item, getDatumSize())
                if (element != null) {
                    element.elementTimeMillis = mElementsTimeMillis
                    element.setTag(item)
                    element.restoreElementData(item)
                    element.setOnClickListener(this)
                    super.addViewInLayout(element, -1, generateDefaultLayoutParams())
                }
            }
        }

        requestLayout()
        // About 100 ms later the top-most element is reported as clicked; when there are no
        // children lastElement is null and the runnable does nothing.
        super.postDelayed(PostElementClick(lastElement()), 100)
    }

    fun hasDateElement(): Boolean {
        return dateElement != null
    }

    fun firstElement(): Element? {
        val child = getChildAt(0)
        // The cast assumes every child is an Element, which the addView override checks.
        return if (child != null) child as Element else null
    }

    fun lastElement(): Element? {
        // Returns null for an empty render; otherwise the last child, which is drawn on top.
        if (hasContainsContent()) {
            val child = getChildAt(getChildCount() - 1)
            return child as Element
        }
        return null
    }

    fun addDateElement() {
        if (hasDateElement()) {
            return
        }

        // A date tag item with fixed position, size and scale values, added through the normal
        // path, so it is laid out, auto-clicked and marks the editor modified.
        val item = DiaryItem()
        item.type = "tag_date"
        item.xRate = 0.1536f
        item.yRate = 0.0894f
        item.width = 0.2f
        item.height = 0.065f
        item.scale = 1.233f
        addElement(item)
    }

    fun removeAllElements() {
        removeAllViews()
    }

    fun addElementAll(items: List<DiaryItem>?) {
        if (items != null) {
            for (item in items) {
                addElement(item)
            }
        }
    }

    fun addElement(item: DiaryItem): Element? {
        return addElement(item, true)
    }

    fun addElement(item: DiaryItem, requestLayout: Boolean): Element? {
        // Only one date tag may exist: a second is refused with a toast and null is returned.
        if (item.isDateTag && hasDateElement()) {
            ToastUtils.shortToast(context, R.string.has_date_tag)
            return null
        }

        val element = ElementFactory.createElement(context, item, getDatumSize())
        // The factory may return null, and then nothing is added.
        if (element == null) {
            return null
        }

        element.elementTimeMillis = mElementsTimeMillis
        element.setTag(item)
        element.restoreElementData(item)
        addElement(element, requestLayout)
        return element
    }

    fun addElement(element: Element) {
        addElement(element, true)
    }

    /**
     * With requestLayout true the child goes through addView (and its Element check), gets a
     * deferred click and sets EditorController.isModify. With false it is added in layout without
     * any of these, which is how the batch restore adds elements.
     */
    fun addElement(element: Element, requestLayout: Boolean) {
        EditorUtils.checkMainThread("This is a operate call of UI Thread!")
        element.setOnClickListener(this)
        if (requestLayout) {
            super.addView(element)
        } else {
            var layoutParams = element.layoutParams
            if (layoutParams == null) {
                // A newly created element may have no layout params yet; addViewInLayout needs
                // them, so the wrap-content defaults are used.
                layoutParams = generateDefaultLayoutParams();
            }

            super.addViewInLayout(element, -1, layoutParams);
        }

        if (requestLayout) {
            super.postDelayed(PostElementClick(element), 100)
            EditorController.isModify = true
        }
    }

    /**
     * A null item is ignored. Any alarm gets the given time first. An item that already has
     * special tag data is added at once; otherwise the special tag dialog is shown and its result
     * is added from the callback.
     */
    fun addSpecialElement(item: DiaryItem?, time: Long) {
        if (item == null) {
            return
        }
        if (item.alarm != null) {
            item.alarm!!.setTime = time
        }
        if (item.specialTagData != null) {
            addSpecialElement(item)
            return
        }

        SpecialTagDialogs.showSpecialTagDialog(context, item, time, true) { item ->
            addSpecialElement(item)
        }
    }

    private fun addSpecialElement(item: DiaryItem?) {
        // Items without a type are dropped; a period tag also records its period copy in
        // lastPeriod before being added.
        if (item == null || TextUtils.isEmpty(item.type)) {
            return
        } else if (item.isPeriodTag && item.specialTagData != null) {
            val data = item.specialTagData
            lastPeriod = data!!.copyAsPeriod()
        }

        addElement(item)
    }

    /**
     * An element whose item has an available alarm is only removed after the user picks the second
     * action in the confirm dialog, and then it goes through removeAlarmElement; any other element
     * is removed at once. Both branches act the same whether or not the item is a repeat tag.
     */
    fun removeElement(element: Element) {
        // employElementData must return non-null here, or this throws.
        var item: DiaryItem = element.employElementData()!!;
        if (!item.isRepeatTag) {
            if (item.isAlarmAvailable) {
                val dialog = MessageDialog.make(context)
                dialog.setContent(R.string.delete_tag_alarm_tip)
                dialog.getAction1().setText(R.string.cancel_delete)
                dialog.getAction2().setText(R.string.continue_delete)
                dialog.setAction2Listener {
                    removeAlarmElement(element)
                    true
                }

                dialog.show()
            } else {
                removeNormalElement(element)
            }
        } else {
            if (item.isAlarmAvailable) {
                val dialog = MessageDialog.make(context)
                dialog.setContent(R.string.delete_tag_alarm_tip)
                dialog.getAction1().setText(R.string.cancel_delete)
                dialog.getAction2().setText(R.string.continue_delete)
                dialog.setAction2Listener {
                    removeAlarmElement(element)
                    true
                }

                dialog.show()
            } else {
                removeNormalElement(element)
            }
        }
    }

    protected fun removeAlarmElement(element: Element) {
        val item = element.employElementData()!!
        // Marked with status "D" and kept in mRemovedItems, so the saved list still includes it
        // after its view is gone.
        item.status = "D"
        mRemovedItems.add(item)
        removeNormalElement(element)
    }

    protected fun removeNormalElement(element: Element) {
        // Removing the view also runs onViewRemoved, which unregisters the callback and clears
        // tracked references.
        super.removeView(element)
        // 22: element removed
        callbackEvent(this, MsgEvent(22, element))
        EditorController.isModify = true
    }


    /**
     * Batch restore needs this order: beginRestoreElement clears all children without layout,
     * restoreElement adds each item without layout, and endRestoreElement posts one layout
     * request.
     */
    fun beginRestoreElement() {
        super.removeAllViewsInLayout()
    }

    fun restoreElement(item: DiaryItem) {
        addElement(item, false)
    }

    fun endRestoreElement() {
        post(mRequestLayout)
    }

    override fun hasContainsContent(): Boolean {
        return getChildCount() > 0
    }


    override fun onViewAdded(child: View) {
        // Registering here is what routes each child's events to onEventCallback.
        if (child is EventCallback) {
            child.registerEventCallback(this)
        }

        if (child is DateElement) {
            this.dateElement = child
        } else if (child is LocationElement) {
            this.locationElement = child
        }

        super.onViewAdded(child)
    }

    override fun onViewRemoved(child: View) {
        if (child is EventCallback) {
            child.unregisterEventCallback(this)
        }

        // The date branch compares with the tracked instance, while the location branch matches
        // any LocationElement.
        when (child) {
            dateElement -> {
                dateElement = null
            }
            is LocationElement -> {
                locationElement = null
            }
        }

        super.onViewRemoved(child)
        // The cast relies on every child being an Element.
        mUploadFailElements.remove(child as Element)
    }

    override fun onEventCallback(target: Any, event: Event) {
        when (event.getEventId()) {
            // element asks to be removed
            22 -> {
                val element = event.getEventArgs(0) as Element?
                post { removeElement(element!!) }
            }

            // image upload failed, retried once the network is back
            39 -> {
                val element = event.getEventArgs(0) as Element
                mUploadFailElements.add(element)
            }

            // image upload succeeded
            40 -> {
                val element = event.getEventArgs(0) as Element?
                mUploadFailElements.remove(element)
            }

            // Passed up to this render's own listener unchanged.
            20 -> {
                callbackEvent(target, event)
            }
            // click at a point: pass it to an element stacked above the origin
            23 -> {
                val origin = event.getEventArgs(0) as Element?
                val x = event.getEventArgs(1) as Float
                val y = event.getEventArgs(2) as Float
                val found = findElementWithPoint(origin, x.toInt(), y.toInt())
                if (found != null) {
                    onElementClick(found)
                }
            }
        }
    }

    /**
     * Searches only children above origin, from the top down. Example: with 4 children and origin
     * at index 1, from becomes 2 and to becomes 3, so index 3 is tested, then 2. It returns null
     * if origin is not a child or is already the top one.
     */
    private fun findElementWithPoint(origin: Element?, x: Int, y: Int): Element? {
        if (origin == null) {
            return null
        }

        var from = this.indexOfChild(origin)
        var to = this.childCount
        if (from < 0 || ++from >= to || from > --to) {
            return null
        }

        do {
            val view = this.getChildAt(to)
            if (view == null || view !is Element) {
                if (to == from) {
                    return null
                }
                // continue in a do-while still evaluates the condition, so to is decremented.
                continue
            }

            val element = view
            element.getHitRect(this.mElementHit)
            if (mElementHit.contains(x, y)) {
                return element
            }
        } while (to-- != from)
        return null;
    }

    override fun onEvent(target: Any, event: Event) {
        super.onEvent(target, event)
        when (event.getEventId()) {
            // network status changed
            48 -> {
                val status = event.getEventArgs(0) as NetworkStatus
                processImageUploadFailElements(status)
            }
        }
    }

    private fun processImageUploadFailElements(status: NetworkStatus) {
        // Does nothing while offline; once online it calls processUploadImage on each ImageElement
        // in the failed set and leaves the set unchanged until events 40 arrive.
        synchronized(this) {
            if (!status.hasNetwork()) {
                return
            }

            for (element in mUploadFailElements) {
                if (element is ImageElement) {
                    element.processUploadImage()
                }
            }
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Every child must be an Element; the casts in firstElement, lastElement, onViewRemoved
        // and canExceedSubProportion rely on this.
        EditorUtils.checkState(child is Element, "Unsupported element " + child)
        super.addView(child, index, params)
    }

    fun hasUploadFailElements(): Boolean {
        return !mUploadFailElements.isEmpty()
    }


    override fun employRenderData(): List<DiaryItem> {
        val items = mutableListOf<DiaryItem>()
        // A failed connectivity check counts as offline.
        var hasNetwork = false;
        try {
            hasNetwork = NetworkUtils.isConnected(context)
        } catch (e: Exception) {
        }

        val size = childCount
        for (i in 0 until size) {
            val child = getChildAt(i)
            if (child == null || child.getVisibility() == View.GONE) {
                continue
            }
            if (child is Element) {
                // While offline, elements whose upload failed are left out of the result; when
                // online they are included.
                if (!hasNetwork && mUploadFailElements.contains(child)) {
                    continue
                }
                val item = child.employElementData()!!
                // zIndex is the child's index at save time, counting GONE children that were
                // skipped.
                item.zIndex = i
                items.add(item)
            }
        }
        // Removed items come after all shown elements and get no zIndex from this loop.
        items.addAll(mRemovedItems)
        return items
    }

    fun elementLayerUp(element: Element) {
        // Moves one step up. Example: with 3 children, index 1 moves to 2; an element already at
        // index 2 (zIndex 3 equals childCount) or not a child stays put.
        synchronized(this) {
            val child = indexOfChild(element)
            val zIndex = child + 1
            if (zIndex == childCount || child < 0) {
                return
            }

            moveElement(element, zIndex)
        }
    }

    fun elementLayerDown(element: Element) {
        synchronized(this) {
            val child = indexOfChild(element)
            val zIndex = child - 1
            // Moves one step down; an element at index 0 or not a child stays put.
            if (child <= 0) {
                return
            }

            moveElement(element, zIndex)
        }
    }

    fun elementLayerTop(element: Element) {
        synchronized(this) {
            val child = indexOfChild(element)
            if (child < 0) {
                return
            }

            // Index -1 makes addViewInLayout append the element, putting it on top.
            moveElement(element, -1)
        }
    }

    fun elementLayerBottom(element: Element) {
        synchronized(this) {
            val child = indexOfChild(element)
            // An element that is already at the bottom or not a child stays put.
            if (child <= 0) {
                return
            }

            moveElement(element, 0)
        }
    }

    // Moves a child to [index] in the drawing order. Removing it drops it from the upload-failed
    // set (onViewRemoved), so its mark is kept across the move.
    private fun moveElement(element: Element, index: Int) {
        val uploadFailed = mUploadFailElements.contains(element)
        removeViewInLayout(element)
        addViewInLayout(element, index, element.layoutParams)
        if (uploadFailed) mUploadFailElements.add(element)
        // The in-layout add and remove calls do not request layout themselves, so it is requested
        // here.
        requestLayout()
    }

    fun cutExceedElements(maxHeight: Float) {

    }

    /**
     * True as soon as any child's raw frame bottom is below targetHeight; an empty render gives
     * false.
     */
    fun canExceedSubProportion(targetHeight: Float): Boolean {
        val size = childCount
        for (i in 0 until size) {
            val child = getChildAt(i) as Element
            mElementFrameBounds = child.getFrameRawBounds(mElementFrameBounds)
            if (mElementFrameBounds.bottom > targetHeight) {
                return true
            }
        }
        return false
    }

    private fun onElementClick(element: Element) {
        // 19: element clicked
        callbackEvent(this, MsgEvent(19, element))
    }

    /**
     * Each element added here uses this render as its click listener, so a tap is reported as
     * event 19.
     */
    override fun onClick(element: View) {
        if (element is Element) {
            onElementClick(element)
        }
    }


    /**
     * Children added without params get wrap-content size in both directions.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }


}
