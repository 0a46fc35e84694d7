/*
 * Lists the locally stored materials of one type in a grid and deletes the ones the user ticks.
 * Data flows from MaterialConnector on the IO dispatcher into materials. The inner adapter hands
 * each row, the edit flag and the row's ticked state to the subclass's onBindViewHolder. Edit,
 * finish and cancel arrive as MaterialManagerEvent over EventBus; finish deletes the selection,
 * posts DiaryMaterialDataChangedEvent and reloads. The fields materials, selected and editable are
 * shared by the adapter, the row listeners and the event handler, all of which run on the main
 * thread.
 */
package com.selritra.color.ui.fragment.material.manage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMaterialManagerBaseBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.fragment.LazyFragment
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.event.MaterialManagerEvent
import com.tellario.android.model.material.DiaryMaterial
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 素材管理：本机已下载的某类素材（extra_type），编辑时勾选后删除
 */
abstract class BaseMManagerFragment : LazyFragment() {

    /**
     * Inflated once, on first access; NONE skips locking, which holds as long as it is only read
     * on the main thread.
     */
    override val binding: FragmentMaterialManagerBaseBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentMaterialManagerBaseBinding.inflate(layoutInflater)
    }

    /**
     * The material type this page manages, read from the extra_type argument; it falls back to
     * TYPE_PASTERTAG when the argument or the bundle is missing, and it also filters incoming
     * MaterialManagerEvent.
     */
    private val type: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("extra_type") ?: MaterialConnector.TYPE_PASTERTAG
    }
    private val materials = mutableListOf<DiaryMaterial>()
    /**
     * The ticked materials; LinkedHashSet keeps tick order and ignores a second tick of the same
     * item.
     */
    private val selected = LinkedHashSet<DiaryMaterial>()
    private var editable = false
    private val adapter = ManagerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events reach the fragment for its whole life,
        // not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = onCreateLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.emptyView.viewEmptyText.setText(R.string.no_data_prompt)
    }

    override fun onLazyVisible() {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The query runs off the main thread; the coroutine resumes on the main thread before
            // touching the list and views, and it is cancelled with the view's lifecycle.
            val list = withContext(Dispatchers.IO) { MaterialConnector.findAllByType(type, false) }
            materials.clear()
            // A null result leaves the list empty, which shows the empty view.
            list?.let { materials.addAll(it) }
            // Drops ticks, by equals, on materials that are no longer present, so a later delete
            // only sees rows still shown.
            selected.retainAll(materials.toSet())
            adapter.notifyDataSetChanged()
            binding.emptyView.root.visibility = if (materials.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * 管理页的编辑(16)、完成(32)、取消(48)，只处理本类型
     */
    fun onEventMainThread(event: MaterialManagerEvent) {
        // Several pages may listen at once; only the page whose type matches reacts.
        if (event.type != type) return
        when (event.kind) {
            MaterialManagerEvent.KIND_EDIT_CLICK -> setEditable(true)
            MaterialManagerEvent.KIND_FINISH_CLICK -> {
                // The delete starts before edit mode ends; removeSelected copies the selection
                // first because setEditable(false) clears it right after.
                removeSelected()
                setEditable(false)
            }
            MaterialManagerEvent.KIND_CANCEL -> setEditable(false)
        }
    }

    private fun setEditable(editable: Boolean) {
        this.editable = editable
        if (!editable) selected.clear()
        adapter.notifyDataSetChanged()
    }

    private fun removeSelected() {
        // With nothing ticked there is no delete and no event; this also guarantees that
        // removed[0] below exists.
        if (selected.isEmpty()) return
        val removed = selected.toList()
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) { MaterialConnector.removeAll(removed) }
            // The first removed material's type stands for all of them, since every row here was
            // loaded by this page's type.
            EventBus.getDefault().post(DiaryMaterialDataChangedEvent(MaterialConnector.getMaterialTypeInt(removed[0])))
            // Reloading drops the deleted rows from the list and shows the empty view if none
            // remain.
            loadData()
        }
    }

    protected fun makeCheckedChangeListener(material: DiaryMaterial, position: Int) =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (isChecked) selected.add(material) else selected.remove(material)
        }

    /**
     * 非编辑状态下点击条目：勾选它并进入编辑
     */
    protected fun makeOnItemClickListener(material: DiaryMaterial, position: Int) =
        View.OnClickListener {
            // A tap outside edit mode ticks the row, then switches to edit mode without clearing
            // the selection, so the tapped row shows as ticked.
            selected.add(material)
            setEditableKeepingSelection()
        }

    private fun setEditableKeepingSelection() {
        editable = true
        adapter.notifyDataSetChanged()
    }

    protected open fun onCreateLayoutManager(context: Context?): RecyclerView.LayoutManager =
        GridLayoutManager(context, 4)

    @LayoutRes
    protected abstract fun getViewHolderLayoutResourceId(): Int

    protected abstract fun onBindViewHolder(
        holder: BaseViewHolder, material: DiaryMaterial?, position: Int, editable: Boolean,
        select: Boolean
    )

    private inner class ManagerAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder[parent.context, parent, getViewHolderLayoutResourceId()]

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // getOrNull hands the subclass null instead of throwing when position is past the
            // list.
            val material = materials.getOrNull(position)
            // The click listener of a recycled row is set again only outside edit mode.
            holder.itemView.setOnClickListener(null)
            // select is true when the row's material is in selected.
            this@BaseMManagerFragment.onBindViewHolder(holder, material, position, editable, selected.contains(material))
        }

        override fun getItemCount() = materials.size
    }
}
