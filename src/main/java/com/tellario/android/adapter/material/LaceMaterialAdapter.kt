/*
 * Builds a grid of lace choices with four kinds of rows: a brush header, the fixed brush laces, an
 * image header, and then the image laces from setNewData. Sixteen brush laces are created up front
 * from preview images and a colour string array. The image laces are replaced whenever new data
 * arrives. Every position is mapped to a row type by arithmetic on the brush count and the two
 * headers. Binding marks the lace whose name matches the editor's current lace, and a tap hands
 * the lace to the listener.
 */
package com.tellario.android.adapter.material

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.model.diary.LightPen
import com.tellario.android.model.material.DiaryLace
import com.tellario.android.ui.editor.EditorController
import com.lannovo.girldiary.R
import com.selritra.color.network.Http

class LaceMaterialAdapter(private val mContext: Context, private val mOnItemClickListener: OnItemClickListener?) :
        RecyclerView.Adapter<BaseViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, lace: DiaryLace, position: Int)
    }

    companion object {

        /**
         * The row types are the values returned by getItemViewType. Image-lace rows use the
         * default type 0 from super instead.
         */
        private const val TYPE_HEAD_BRUSH = 1
        private const val TYPE_HEAD_IMAGE = 2
        private const val TYPE_BRUSH = 3

        /**
         * Each preview image becomes one brush lace, and its index also picks the colour from
         * florescence_laces_color. The colour array therefore needs at least as many entries as
         * this list, which is 16.
         */
        private val PREVIEW_IMAGES = intArrayOf(R.mipmap.pen_blue, R.mipmap.pen_gree,
                R.mipmap.pen_orange, R.mipmap.pen_red, R.mipmap.pen_violet,
                R.mipmap.pen_yellow, R.mipmap.lace_1, R.mipmap.lace_2,
                R.mipmap.lace_3, R.mipmap.lace_4, R.mipmap.lace_5,
                R.mipmap.lace_6, R.mipmap.lace_7, R.mipmap.lace_8,
                R.mipmap.lace_9, R.mipmap.lace_12)
    }

    /**
     * The brush laces are filled once in init and never change afterwards, so only the image-lace
     * section varies in size.
     */
    private val mBrushLaces: MutableList<DiaryLace> = ArrayList()
    private val mImageLaces: MutableList<DiaryLace> = ArrayList()

    init {

        val colors = mContext.resources.getStringArray(R.array.florescence_laces_color)

        // Each brush lace is given a round highlighter pen at alpha 0.56 with the colour at the
        // same index. Its name is numbered from 1, so index 0 gets the suffix 1.
        PREVIEW_IMAGES.forEachIndexed { index, i ->
            val diaryLace = DiaryLace()
            val lightPen = LightPen()
            lightPen.lightColor = colors[index]
            lightPen.lightShape = "round"
            lightPen.lightAlpha = 0.56f
            diaryLace.lightPen = lightPen
            diaryLace.resId = i
            diaryLace.name = ("荧光笔-${index + 1}")
            mBrushLaces.add(diaryLace)
        }
    }

    /**
     * Both notify calls use the index of the first image lace. The old count is read before the
     * list is cleared, so the removal covers the rows that were there before.
     */
    @Synchronized
    fun setNewData(materials: List<DiaryLace>?) {
        val oldCount = getImageLaceCount()
        mImageLaces.clear()
        if (materials != null) {
            mImageLaces.addAll(materials)
        }

        // Image laces start after both headers and all brushes, e.g. 16 + 2 = 18. The old rows are
        // removed and the new ones inserted there, so the list's item count follows the new data.
        notifyItemRangeRemoved(getBrushLaceCount() + getHeadersCount(), oldCount)
        notifyItemRangeInserted(getBrushLaceCount() + getHeadersCount(), getImageLaceCount())
    }

    private fun getBrushLaceCount(): Int = mBrushLaces.size

    private fun getImageLaceCount(): Int = mImageLaces.size

    /**
     * The position is shifted by 1 because the brush header sits at 0. For example, position 1
     * maps to mBrushLaces[0].
     */
    fun getBrushLace(position: Int): DiaryLace = mBrushLaces[position - 1]

    fun getMaterialLace(position: Int): DiaryLace? {
        // The index skips the two headers and all brushes. With 16 brushes, position 18 gives 18 -
        // 2 - 16 = 0, the first image lace. Any position outside the image section gives null.
        val index = position - getHeadersCount() - getBrushLaceCount()
        return if (index in 0 until mImageLaces.size) {
            mImageLaces[index]
        } else null
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEAD_BRUSH
        }

        // With 16 brushes, positions 1 through 16 are brushes, and position 17 is the image
        // header.
        if (position - 1 < getBrushLaceCount()) {
            return TYPE_BRUSH
        }

        return if (position - 1 == getBrushLaceCount()) {
            TYPE_HEAD_IMAGE
        } else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        return when (viewType) {
            TYPE_HEAD_BRUSH, TYPE_HEAD_IMAGE -> {
                BaseViewHolder.get(parent.context, parent, R.layout.item_me_material_lace_head)
            }
            TYPE_BRUSH -> {
                BaseViewHolder.get(parent.context, parent, R.layout.item_me_material_lace_brush)
            }
            else -> {
                BaseViewHolder.get(parent.context, parent, R.layout.item_me_material_lace)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The editor's current lace decides which single row shows the selection indicator. The
        // match is made by name, not by object identity.
        val controller = EditorController.get(mContext)

        val selectedLace = controller.laceBrushRender.curDiaryLace

        when (getItemViewType(position)) {
            TYPE_HEAD_BRUSH -> {
                holder.setText(R.id.view_name, R.string.florescence_lace)
            }
            TYPE_HEAD_IMAGE -> {
                holder.setText(R.id.view_name, R.string.pattern_lace)
            }
            TYPE_BRUSH -> {
                val diaryLace = getBrushLace(position)
                holder.setImage(R.id.sd_view, diaryLace.resId)
                holder.showOrHideView(R.id.view_indication, selectedLace != null && TextUtils.equals(diaryLace.name, selectedLace.name))
                holder.itemView.setOnClickListener(makeOnItemClickListener(diaryLace, position))
            }
            else -> {
                // A position outside the image-lace section binds nothing.
                val diaryLace = getMaterialLace(position) ?: return

                holder.setImage(R.id.sd_view, Http.getImageUrl(diaryLace.previewImageSign))
                holder.setText(R.id.sticker_name, diaryLace.name)
                holder.showOrHideView(R.id.view_indication, selectedLace != null && TextUtils.equals(diaryLace.name, selectedLace.name))
                holder.itemView.setOnClickListener(makeOnItemClickListener(diaryLace, position))
            }
        }
    }

    private fun makeOnItemClickListener(diaryLace: DiaryLace, position: Int) : View.OnClickListener {
        // The listener is optional, so a null listener makes taps do nothing.
        return View.OnClickListener { view -> mOnItemClickListener?.onItemClick(view, diaryLace, position) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val gridLayoutManager = recyclerView.layoutManager

        // This only applies when the RecyclerView uses a GridLayoutManager. Other layout managers
        // keep their own item sizes.
        if (gridLayoutManager != null && gridLayoutManager is GridLayoutManager) {

            // Both headers span the full row, so each one starts a new line of the grid. All lace
            // items take a single cell each.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (getItemViewType(position)) {
                        TYPE_HEAD_BRUSH, TYPE_HEAD_IMAGE -> {
                            gridLayoutManager.spanCount
                        }
                        else -> {
                            1
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // With 16 brushes and no image laces, the count is 16 + 0 + 2 = 18.
        return getBrushLaceCount() + getImageLaceCount() + getHeadersCount()
    }

    /**
     * This fixed value of 2 must stay in step with getItemViewType, which places exactly two
     * header rows.
     */
    private fun getHeadersCount() : Int = 2
}
