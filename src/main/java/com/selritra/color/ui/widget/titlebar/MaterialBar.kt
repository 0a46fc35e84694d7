/*
 * Shows a title bar with two tab views whose labels and selection come from a list of MaterialTab
 * entries. Assigning tabs refreshes both views only when the list holds exactly two entries. Each
 * constructor inflates the layout into the bar before touching the lazy binding. It then wires
 * both tab views so that a click reports the matching tab and its index to materialBarListener and
 * leaves the clicked view as the only selected one. The back item and menu container come from the
 * same binding, and there is no title text view.
 */
package com.selritra.color.ui.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.tellario.android.model.material.MaterialTab
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutColorMaterialBarBinding

class MaterialBar: AbsTitleBar {

    companion object {

        /**
         * 不保值
         */
        const val TAB_FLAG_FREE = -1

        /**
         * 可保值
         */
        const val TAB_FLAG_QUANTUM = 2
    }

    var materialBarListener: OnMaterialChangeListener? = null

    /**
     * Binds to the views already inflated into this bar, so its first access must come after the
     * inflate call in each constructor.
     */
    private val binding: LayoutColorMaterialBarBinding by lazy {
        LayoutColorMaterialBarBinding.bind(this)
    }

    var tabs: List<MaterialTab>? = null
        set(value) {
            field = value
            // TAB_FLAG_QUANTUM is 2 here: a two-entry list updates both views, while a list of one
            // or three entries, or null, leaves their text and selection as they were.
            if ((field?.size ?: 0) == TAB_FLAG_QUANTUM) {
                onDataChanged()
            }
        }

    override val menuContainer: LinearLayout by lazy {
        binding.titleMenuContainer
    }

    override val menuBack: MenuItem by lazy {
        binding.titleBack
    }

    override val titleText: Nothing? = null

    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_color_material_bar, this, true)

        binding.materialMallTab1.setOnClickListener {
            // getOrNull skips the callback when tabs is null or too short, but the selection below
            // still switches to this view.
            tabs?.let { t ->
                t.getOrNull(0)?.let { tab -> materialBarListener?.onMaterialTabChanged(tab, 0) }
            }
            it.isSelected = true
            binding.materialMallTab2.isSelected = false
        }

        binding.materialMallTab2.setOnClickListener {
            tabs?.let { t ->
                t.getOrNull(1)?.let { tab -> materialBarListener?.onMaterialTabChanged(tab, 1) }
            }
            it.isSelected = true
            binding.materialMallTab1.isSelected = false
        }
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_color_material_bar, this, true)

        binding.materialMallTab1.setOnClickListener {
            tabs?.let { t ->
                t.getOrNull(0)?.let { tab -> materialBarListener?.onMaterialTabChanged(tab, 0) }
            }
            it.isSelected = true
            binding.materialMallTab2.isSelected = false
        }

        binding.materialMallTab2.setOnClickListener {
            tabs?.let { t ->
                t.getOrNull(1)?.let { tab -> materialBarListener?.onMaterialTabChanged(tab, 1) }
            }
            it.isSelected = true
            binding.materialMallTab1.isSelected = false
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_color_material_bar, this, true)

        binding.materialMallTab1.setOnClickListener {
            tabs?.let { t ->
                t.getOrNull(0)?.let { tab -> materialBarListener?.onMaterialTabChanged(tab, 0) }
            }
            it.isSelected = true
            binding.materialMallTab2.isSelected = false
        }

        binding.materialMallTab2.setOnClickListener {
            tabs?.let { t ->
                t.getOrNull(1)?.let { tab -> materialBarListener?.onMaterialTabChanged(tab, 1) }
            }
            it.isSelected = true
            binding.materialMallTab1.isSelected = false
        }
    }

    /**
     * Only reached with exactly two tabs, so indexes 0 and 1 exist; the defaultSelected flags are
     * copied as they are, so both views or neither may end up selected.
     */
    private fun onDataChanged() {
        val t1 = tabs!![0]
        binding.materialMallTab1.text = t1.text
        binding.materialMallTab1.isSelected = t1.defaultSelected

        val t2 = tabs!![1]
        binding.materialMallTab2.text = t2.text
        binding.materialMallTab2.isSelected = t2.defaultSelected
    }
}
