/*
 * Turns diary items into editor elements and gives items their starting size and position.
 * createElement picks an Element subclass from the item's flags, then links element and item
 * through an id drawn from the shared atomic counter in generateElementId. processLocationElement
 * and processDefaultElement write width, height, scale and position into items as fractions of
 * datumSize. processDefaultElement places a batch left to right in rows that start below the title
 * bar and status bar heights.
 */
package com.tellario.android.ui.editor.factory

import android.content.Context
import android.text.TextUtils
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.component.DiaryItems
import com.tellario.android.ui.editor.elements.CountDownElement
import com.tellario.android.ui.editor.elements.CountingElement
import com.tellario.android.ui.editor.elements.CourseElement
import com.tellario.android.ui.editor.elements.CustomElement
import com.tellario.android.ui.editor.elements.DateElement
import com.tellario.android.ui.editor.elements.Element
import com.tellario.android.ui.editor.elements.ImageElement
import com.tellario.android.ui.editor.elements.LocationElement
import com.tellario.android.ui.editor.elements.PeriodElement
import com.tellario.android.ui.editor.elements.StickerElement
import com.tellario.android.ui.editor.elements.TallyElement
import com.tellario.android.ui.editor.elements.TextElement
import com.tellario.android.ui.editor.elements.WeightElement
import com.tellario.android.ui.editor.utils.EditorUtils
import com.lannovo.girldiary.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * 元素工厂
 */
class ElementFactory private constructor() {
    companion object {

        /**
         * Locked on the companion object, so only one element is built at a time. A non-null
         * result always carries the item's __eId, and a fresh id is drawn if the item had none.
         */
        @Synchronized
        fun createElement(context: Context, item: DiaryItem, datumSize: Float): Element? {
            // This runs before the deletion check, so deleted face mask items are also given mark
            // "B".
            if (item.isFaceMaskTag) {
                item.mark = "B"//面膜统一显示为B面
            }

            if (item.isDeleted) {
                return null
            }
            var element: Element? = null
            // Order matters because an item may match more than one flag. Within tags the order is
            // custom, special, location, date, and sticker as the fallback. Non-tags must be text
            // or image, or the result stays null.
            if (item.isTag) {
                if (item.isCustomTag) {
                    element = CustomElement(context, datumSize)
                } else if (item.isSpecialTag) {
                    element = when {
                        DiaryItems.isCountDownTag(item.type) -> {
                            CountDownElement(context, datumSize)
                        }
                        DiaryItems.isCountingTag(item.type) -> {
                            CountingElement(context, datumSize)
                        }
                        DiaryItems.isPeriodTag(item.type) -> {
                            PeriodElement(context, datumSize)
                        }
                        DiaryItems.isWeightTag(item.type) -> {
                            WeightElement(context, datumSize)
                        }
                        DiaryItems.isCourseTag(item.type) -> {
                            CourseElement(context, datumSize)
                        }
                        DiaryItems.isPayOutTag(item.type) || DiaryItems.isIncomeTag(item.type) -> {
                            TallyElement(context, datumSize)
                        }
                        else -> {
                            // A special tag of an unlisted type gives null, so no id is assigned
                            // and the caller gets no element.
                            null
                        }
                    }
                } else if (item.isLocationTag) {
                    element = LocationElement(context, datumSize)
                } else if (item.isDateTag) {
                    element = DateElement(context, datumSize)
                } else {
                    element = StickerElement(context, datumSize)
                }
            } else if (item.isText) {
                element = TextElement(context, datumSize)
            } else if (item.isImage) {
                element = ImageElement(context, datumSize)
            }
            // A negative __eId means the item has no id yet. An existing id is kept, so rebuilding
            // an element for the same item reuses its id.
            element?.let { ele ->
                if (item.__eId < 0) {
                    item.__eId = generateElementId()
                }
                ele.id = item.__eId
            }
            return element
        }

        /**
         * 获取元素的id
         */
        private val sNextGeneratedId = AtomicInteger(1)
        /**
         * Lock-free counter using a compare-and-set retry loop: it returns the current value and
         * stores the next one, retrying if another thread changed it in between. Ids stay in
         * 1..0x00FFFFFF; when the counter holds 0x00FFFFFF it returns that value and stores 1, so
         * ids repeat after a full cycle.
         */
        fun generateElementId(): Int {
            while (true) {
                val result = sNextGeneratedId.get()
                var newValue = result + 1
                if (newValue > 0x00FFFFFF) newValue = 1 // wrap around
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result
                }
            }
        }
        /**
         * 处理位置标签
         * @param datumSize 编辑模式参考尺寸
         * @param item 需要处理的item
         */
        fun processLocationElement(context: Context, item: DiaryItem, datumSize: Float): DiaryItem {
            // Places one location item at the top-left start slot using the same formulas as the
            // location/custom branch of processDefaultElement. With datumSize 1000, min is 200 and
            // the left margin itemX is 40.
            val min = datumSize * 0.2f
            val itemX = min / 5                                     // 元素起始 X 间距
            // Top edge in pixels, from the title bar height plus the status bar height.
            val yTop = (context.resources.getDimensionPixelSize(R.dimen.diary_title_bar_height) +
                    context.resources.getDimensionPixelSize(R.dimen.status_bar_height)).toFloat()
            // With text, the width grows with text length: 6 characters at datumSize 1000 gives
            // 333.3 plus 50dp in pixels, and the height becomes 0.1. Without text, width is min
            // and height is left unchanged.
            val itemWidth = if (!TextUtils.isEmpty(item.text)) {
                val textSize: Float = item.text!!.length * datumSize / 18 + EditorUtils.dp2px(context.resources, 50f)
                item.height = 2 * min / 4f / datumSize
                textSize
            } else {
                min
            }
            item.width = itemWidth / datumSize
            item.scale = 0.85f
            // xRate and yRate hold the item's centre: half the width past the left margin, and
            // min/2.5 below the top edge.
            item.xRate = (itemWidth / 2 + itemX) / datumSize
            item.yRate = (min / 2.5f + yTop) / datumSize
            return item
        }
        /**
         * 为元素设置初始尺寸和初始位置
         * @param context 用于读取尺寸资源
         * @param diaryItems 需要处理的items
         * @param datumSize 编辑模式参考尺寸
         */
        fun processDefaultElement(context: Context, diaryItems: List<DiaryItem?>, datumSize: Float): List<DiaryItem> {

            // Lays out the non-null items in list order and returns them, changing each item in
            // place. Example with datumSize 1000: min 200, itemX 40. A default-sized item is
            // centred at x 140, and x advances 240, 480, 720. Then 720+200+200+40 is not below
            // 1000, so the next item starts a new row 200 lower at x 40. That gives four per row.
            val min = datumSize * 0.2f
            val itemX = min / 5                                     // 元素起始 X 间距
            var xPosition = itemX                                    // 起始 X 位置
            var yPosition = (context.resources.getDimensionPixelSize(R.dimen.diary_title_bar_height) +
                    context.resources.getDimensionPixelSize(R.dimen.status_bar_height)).toFloat()  // 起始 Y 位置
            val result = ArrayList<DiaryItem>()
            for (item in diaryItems) {
                if (item == null)
                    continue

                // Horizontal space this item takes up. It is min unless location/custom text makes
                // the item wider.
                var minCalculation = min
                // Scale fits the longer of the item's width and height into a min-sized square.
                if (item.isSpecialTag) {
                    item.xRate = (xPosition + min / 2) / datumSize
                    item.yRate = (yPosition + min / 2) / datumSize
                    val maxEdge = if (item.width > item.height) item.width else item.height
                    item.scale = min / (datumSize * maxEdge)
                } else if (item.isWeatherTag) {
                    item.width = 0.1917f
                    item.height = 0.2f
                    item.xRate = 0.3563f
                    item.yRate = 0.035f + itemX / datumSize
                    item.scale = 0.4028f
                } else if (item.isLocationTag || item.isCustomTag) {
                    // Same text-based sizing as processLocationElement, so a long label takes more
                    // row space.
                    minCalculation = if (!TextUtils.isEmpty(item.text)) {
                        val textSize: Float = item.text!!.length * datumSize / 18 + EditorUtils.dp2px(context.resources, 50f)
                        item.height = 2 * min / 4f / datumSize
                        textSize
                    } else {
                        min
                    }
                    item.width = minCalculation / datumSize

                    item.scale = 0.85f
                    item.xRate = (minCalculation / 2 + xPosition) / datumSize
                    item.yRate = (min / 2.5f + yPosition) / datumSize
                } else {
                    val maxEdge = if (item.width > item.height) item.width else item.height
                    item.scale = min / (datumSize * maxEdge)
                    item.xRate = (xPosition + min / 2) / datumSize
                    item.yRate = (yPosition + min / 2) / datumSize
                }
                item.rotate = 0
                // Moves right only if a further min-wide slot would still fit before datumSize;
                // otherwise moves to a new row.
                if (!item.isWeatherTag) {
                    if (xPosition + minCalculation + min + itemX < datumSize)
                        xPosition += minCalculation + itemX
                    else {
                        yPosition += min
                        xPosition = itemX
                    }
                }


                result.add(item)
            }
            return result
        }

    }

    /**
     * Any instance creation fails; the companion members are used without an instance.
     */
    init {
        throw AssertionError("no instance!")
    }


}
