/*
 * The activity lists watermarks in a three-column grid: a fixed default entry, then those fetched
 * with the ColorV120.getWatermarkList command. The choice lives only in Pref under
 * KEY_WATERMARK_SIGN, where an empty string means the default. Each cell compares its own sign
 * with the stored one while binding, so a tap just stores the sign and rebinds the grid. Loading
 * runs through the refresh layout, which refreshes once on open and allows pull to refresh but not
 * load more.
 */
package com.selritra.color.ui.activity.diary

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityWatermarkListBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.adapter.ListAdapter
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.Image
import com.tellario.android.utils.Pref
import com.tellario.android.utils.ToastUtils

/**
 * 分享图片的水印：默认水印或服务器提供的水印，选中的 sign 存在 Pref "watermark_sign"（分享时合成）
 */
class WatermarkActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWatermarkListBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    /**
     * The first entry, without a sign, is the default watermark.
     */
    private val watermarks = mutableListOf(Image())

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ListAdapter(watermarks, R.layout.item_watermark) { holder, item, _ ->
            val image = holder.getView<ImageView>(R.id.watermarkImg)
            if (item.sign.isNullOrEmpty()) {
                image.setImageResource(R.mipmap.image_msak)
                holder.getView<View>(R.id.defautMark).visibility = View.VISIBLE
            } else {
                image.setImageSign(item.sign)
                holder.getView<View>(R.id.defautMark).visibility = View.GONE
            }
            // A null sign is compared as "". So the default entry is selected when nothing has
            // been stored yet, or when "" was stored.
            holder.itemView.isSelected = (item.sign ?: "") == Pref.get().getString(KEY_WATERMARK_SIGN, "")
            holder.itemView.setOnClickListener { onWatermarkClick(item) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.share_watermark)
        binding.refreshContainer.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.refreshContainer.recyclerView.adapter = adapter
        binding.refreshContainer.refreshLayout.setEnableLoadMore(false)
        binding.refreshContainer.refreshLayout.setOnRefreshListener { loadWatermarks() }
        // autoRefresh fires the refresh listener, which is what calls loadWatermarks.
        binding.refreshContainer.refreshLayout.autoRefresh()
    }

    private fun loadWatermarks() {
        Http.api<Data<DataList<Image>>> {
            params {
                put("cmd", "ColorV120.getWatermarkList")
            }
            onSuccess {
                // This removes every server entry but keeps index 0, so the default survives each
                // refresh. When only the default is present, subList(1, 1) is empty and nothing is
                // removed.
                watermarks.subList(1, watermarks.size).clear()
                // Entries without a sign are dropped, because an empty sign would draw and select
                // exactly like the default.
                it.res?.datas?.filter { image -> !image.sign.isNullOrEmpty() }?.let { list -> watermarks.addAll(list) }
                adapter.notifyDataSetChanged()
            }
            // On failure the list shown before stays as it was.
            onError {
                ToastUtils.shortToast(this@WatermarkActivity, R.string.load_data_fail)
            }
            // This runs after success and failure alike, so the refresh indicator always stops.
            onComplete {
                binding.refreshContainer.refreshLayout.finishRefresh()
            }
        }
    }

    private fun onWatermarkClick(item: Image) {
        // The default entry stores "", which matches how the bind step compares signs.
        Pref.get().put(KEY_WATERMARK_SIGN, item.sign ?: "")
        adapter.notifyDataSetChanged()
    }

    companion object {
        /** Read by the share image chain when it draws the watermark. */
        private const val KEY_WATERMARK_SIGN = "watermark_sign"
    }
}
