/*
 * Custom ViewGroup that lays out one material row by hand. A preview sits on the left, the name
 * and an optional new badge sit to its right at the top, five thumbnails run along the preview's
 * bottom edge, and an arrow and a status view are pinned to the right edge. onMeasure gives the
 * preview a fifth of the content width and splits what remains among the thumbnails. onLayout
 * positions children from those measured sizes, so it depends on measure having run first.
 * refreshData binds a DiaryMaterial and repopulates the children only when a different instance
 * arrives.
 */
package com.tellario.android.ui.widget.materialmall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellario.android.extension.getDp
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.DiaryTagGroup
import com.lannovo.girldiary.databinding.LayoutQuantumMaterialLayoutBinding
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.evtatec.widget.ratiolayout.widget.RatioImageView

class QuantumMaterialLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    private val binding: LayoutQuantumMaterialLayoutBinding by lazy {
        LayoutQuantumMaterialLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    private var mDiaryMaterial: DiaryMaterial? = null

    private val materialThumbs: Array<RatioImageView> by lazy {
        arrayOf(
            binding.materialThumb1,
            binding.materialThumb2,
            binding.materialThumb3,
            binding.materialThumb4,
            binding.materialThumb5
        )
    }

    /**
     * A 15dp gap converted to whole pixels, used both before the first thumbnail and between
     * thumbnails.
     */
    private val thumbsHorizontalSpacing by lazy { getDp(15).roundToInt() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)

        val contentWidth = sizeWidth - paddingLeft - paddingRight

        // Example: a width of 500px with 20px padding on each side gives a contentWidth of 460 and
        // a previewWidth of 92.
        val previewWidth = contentWidth / 5

        // A parent spec of 0 (UNSPECIFIED) combined with WRAP_CONTENT yields an UNSPECIFIED spec,
        // so these children take their natural size.
        val contentHeightSpec =
            ViewGroup.getChildMeasureSpec(0, 0, LayoutParams.WRAP_CONTENT)
        var height = 0

        MeasureSpec.makeMeasureSpec(previewWidth, MeasureSpec.EXACTLY).run {
            // The same exact spec is used for width and height, so the preview is measured as a
            // square.
            binding.materialPreview.measure(this, this)
            height = max(height, binding.materialPreview.measuredHeight)
        }
        // Only the preview and arrow are subtracted, because name, badge and status sit above the
        // thumbnail row rather than beside it.
        var remainingWidth = contentWidth - binding.materialPreview.measuredWidth

        binding.materialArrow.measure(contentHeightSpec, contentHeightSpec)
        remainingWidth -= binding.materialArrow.measuredWidth


        binding.materialName.measure(contentHeightSpec, contentHeightSpec)

        if (binding.materialNew.visibility != View.GONE) {
            binding.materialNew.measure(contentHeightSpec, contentHeightSpec)
        }

        // An exact pixel width in the status layoutParams becomes an EXACTLY spec, while wrap or
        // match become UNSPECIFIED.
        val statusWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, binding.materialStatus.layoutParams.width)
        binding.materialStatus.measure(statusWidthSpec, contentHeightSpec)

        if (materialThumbs.isNotEmpty()) {

            // One spacing is reserved per thumbnail before dividing. Example: 460-92 leaves 368,
            // and a 30px arrow leaves 338; with 45px spacing, (338-225)/5 gives each thumbnail
            // 22px, measured square.
            val thumbWidth = (remainingWidth - thumbsHorizontalSpacing * materialThumbs.size) / materialThumbs.size

            val childWidthSpec = MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY)

            materialThumbs.forEach {
                it.measure(childWidthSpec, childWidthSpec)
            }
        }

        // The height comes from the preview alone; with non-negative padding the max picks padding
        // plus preview height.
        setMeasuredDimension(sizeWidth, max(height, paddingTop + height + paddingBottom))
    }

    /**
     * Coordinates are relative to this view and built from measured sizes, so l, t, r and b are
     * not read.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        val measuredWidth = measuredWidth

        val paddingLeft = paddingLeft

        val paddingTop = paddingTop

        val paddingRight = paddingRight

        var left = paddingLeft
        var righter = left + binding.materialPreview.measuredWidth
        var bottom = paddingTop + binding.materialPreview.measuredHeight

        binding.materialPreview.layout(left, paddingTop, righter, bottom)

        // thumbs and arrow are aligned to the preview's right and bottom edges
        val previewRight = righter
        val previewBottom = bottom

        left = righter
        righter = left + binding.materialName.measuredWidth

        bottom = paddingTop + binding.materialName.measuredHeight

        binding.materialName.layout(left, paddingTop, righter, bottom)

        left = righter
        if (binding.materialNew.visibility != View.GONE) {
            righter = left + binding.materialNew.measuredWidth
            bottom = paddingTop + binding.materialNew.measuredHeight
            binding.materialNew.layout(left, paddingTop, righter, bottom)
        }

        // The first thumbnail starts one spacing past the preview's right edge; each later one
        // adds a spacing plus the previous width, and every thumbnail's bottom matches the
        // preview's bottom.
        var preLeft = 0
        left = previewRight + thumbsHorizontalSpacing

        for (i in 0 until materialThumbs.size) {
            val view = materialThumbs[i]
            val rightbottom = previewBottom - view.measuredHeight
            if (i == 0) {
                preLeft = left
            } else {
                preLeft += thumbsHorizontalSpacing
            }

            view.layout(preLeft, rightbottom, preLeft + view.measuredWidth, previewBottom)
            preLeft += view.measuredWidth;
        }


        // The arrow spans from the top padding down to the preview's bottom, and the status view
        // sits directly left of it at its own measured height.
        righter = measuredWidth - paddingRight
        left = righter - binding.materialArrow.measuredWidth

        binding.materialArrow.layout(left, paddingTop, righter, previewBottom)

        righter = left
        left = righter - binding.materialStatus.measuredWidth
        bottom = paddingTop + binding.materialStatus.measuredHeight

        binding.materialStatus.layout(left, paddingTop, righter, bottom)

    }

    fun getMaterialStatus() = binding.materialStatus

    fun refreshData(diaryMaterial: DiaryMaterial?) {
        diaryMaterial?.let {
            // The identity check means passing the same instance again, even if its fields
            // changed, does not rebind; a null argument is ignored and the previous material
            // stays.
            if (this.mDiaryMaterial !== it) {
                this.mDiaryMaterial = it
                dateSetChanged()
            }
        }

    }

    private fun dateSetChanged() {
        mDiaryMaterial?.let {
            val new = it.isNew_2
            binding.materialNew.visibility = if (new) View.VISIBLE else View.GONE

            binding.materialName.text = it.name

            // Storing the material as the status view's tag lets the status click listener
            // identify which material was tapped.
            binding.materialStatus.setTag(it)
            binding.materialStatus.setStatus(Status.convert(it.statusCode))


            binding.materialPreview.setImageSign(it.imageSign)


            // Example: with 3 items, thumbnails 3 and 4 are cleared and 0 to 2 get item images;
            // with null items, all five are cleared.
            val size = it.items?.size ?: 0

            // Only the first min(thumb count, item count) thumbs get a new image; the rest are
            // cleared.
            for (index in min(materialThumbs.size, size) until materialThumbs.size) {
                materialThumbs[index].setImageSign(null)
            }
            for (index in 0 until min(materialThumbs.size, size)) {
                with(it.items!!.get(index)) {
                    val previous = materialThumbs.get(index)
                    previous.setImageSign(this.imageSign)
                }
            }


        }
    }


    fun setStatusClickListener(statusClickListener: View.OnClickListener) {
        binding.materialStatus.setStatusClickListener(statusClickListener)
    }
}
