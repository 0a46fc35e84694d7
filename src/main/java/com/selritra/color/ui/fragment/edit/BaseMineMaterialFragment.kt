/*
 * Lists the materials of one type stored on the device, for use in the editor. Subclasses supply
 * the type string for the database query, the int matched against change events, the cell layout,
 * the layout manager, and the bind and click handling. Data loads when the fragment first becomes
 * visible. It loads again on each DiaryMaterialDataChangedEvent for materialTypeInt that arrives
 * while a view exists. The query runs on the IO dispatcher and the list is replaced back on the
 * main thread. The fragment is registered on EventBus from onCreate to onDestroy.
 */
package com.selritra.color.ui.fragment.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentMeMaterialBinding
import com.selritra.color.db.MaterialConnector
import com.selritra.color.ui.fragment.LazyFragment
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.event.DiaryMaterialDataChangedEvent
import com.tellario.android.model.material.DiaryMaterial
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 编辑器里“我的”素材：本机已下载的某类素材，点击即用；下载或删除后重新加载
 */
abstract class BaseMineMaterialFragment : LazyFragment() {

    override val binding: FragmentMeMaterialBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentMeMaterialBinding.inflate(layoutInflater)
    }

    @get:LayoutRes
    abstract val viewHolderLayoutResourceId: Int
    abstract val layoutManager: RecyclerView.LayoutManager
    abstract val materialType: String
    abstract val materialTypeInt: Int

    /**
     * Replaced only inside loadData's coroutine after the IO step. lifecycleScope resumes on the
     * main thread, where the adapter reads the list.
     */
    private val materials = mutableListOf<DiaryMaterial>()

    val adapter: RecyclerView.Adapter<BaseViewHolder> = object : RecyclerView.Adapter<BaseViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder[parent.context, parent, viewHolderLayoutResourceId]

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // getOrNull yields null for a position outside the list instead of throwing, which is
            // why subclasses receive a nullable item.
            val material = materials.getOrNull(position)
            this@BaseMineMaterialFragment.onBindViewHolder(holder, material, position)
            // bindingAdapterPosition is read at click time, so it reflects moves made since
            // binding. It can be NO_POSITION (-1) if the row is gone.
            holder.itemView.setOnClickListener { onItemClick(it, material, holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = materials.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows the fragment, not its view, so events can arrive while no view
        // exists. The view check in onEventMainThread covers that case.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = layoutManager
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

    fun onEventMainThread(event: DiaryMaterialDataChangedEvent) {
        // Without the view != null check, loadData would read viewLifecycleOwner, which throws
        // when there is no view.
        if (event.mEventType == materialTypeInt && view != null) {
            loadData()
        }
    }

    private fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                // A null query result becomes an empty list, so mergeMaterialDatas always receives
                // a mutable list.
                mergeMaterialDatas(MaterialConnector.findAllByType(materialType, false)?.toMutableList() ?: mutableListOf())
            }
            materials.clear()
            materials.addAll(list)
            adapter.notifyDataSetChanged()
            // The empty view follows the merged list. A subclass that adds built-in materials
            // therefore hides it even when nothing is downloaded.
            binding.emptyView.root.visibility = if (materials.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Lets a list add its built-in materials to the downloaded ones.
     */
    open fun mergeMaterialDatas(diaryMaterials: MutableList<DiaryMaterial>): MutableList<DiaryMaterial> = diaryMaterials

    abstract fun onBindViewHolder(holder: BaseViewHolder, item: DiaryMaterial?, position: Int)

    open fun onItemClick(view: View, material: DiaryMaterial?, position: Int) {
    }
}
