/*
 * Shows a two-column grid of discovery posts of the type given in the "extra_type" argument. Each
 * cell has an image, the author's avatar and nickname, the open date and a like count.
 * AbsListFragment loads the list through DiscoveryListViewModel using requestParams. A like tap
 * calls FindSquareApi.handleLike. Only on success does it flip the like mark, adjust the count and
 * hand the item to the view model with localUpdate. Subclasses can override source to pass a
 * different value to the detail page.
 */
package com.selritra.color.ui.fragment.discovery

import android.fast.http.api.DataExt
import android.fast.ui.adapter.ViewHolder
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lannovo.girldiary.R
import com.selritra.color.extension.format
import com.selritra.color.extension.millis
import com.selritra.color.ui.activity.discovery.DiscoveryDetailActivity
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.DiscoveryListViewModel
import com.tellario.android.api.Callback
import com.tellario.android.api.FindSquareApi
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.find.FindPosts
import com.tellario.android.utils.ToastUtils

/**
 * @desc 发现（广场）列表：按 extra_type 加载公开的日记，可点赞，点击进入详情
 */
open class DiscoveryListFragment : AbsListFragment<FindPosts, DataExt>() {

    /**
     * 详情页的来源
     */
    protected open val source: Int = 15

    /**
     * Read once, on first use. A missing argument leaves it null: it is sent as an empty type and
     * passed as null to the detail page.
     */
    private val type: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("extra_type") }

    override val viewModel by viewModels<DiscoveryListViewModel>()

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { GridLayoutManager(context, 2) }

    override val itemLayoutId: Int = R.layout.item_square_list

    override fun requestParams(): MutableMap<String, Any> {
        return mutableMapOf("cmd" to "ColorV120.getDiscoveryList", "type" to (type ?: ""))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FindPosts, position: Int) {
        // renderImageSign is used when present; otherwise imgSign is used.
        holder.getView<ImageView>(R.id.view_img).setImageSign(item.renderImageSign ?: item.imgSign)
        holder.getView<ImageView>(R.id.view_avatar).setCircleImage(item.user?.headImageSign)
        holder.setText(R.id.view_nickname, item.user?.nickName)
        holder.setText(R.id.view_date, item.openTime.millis.format("yyyy-MM-dd"))
        holder.setText(R.id.view_like_num, item.likeNum.toString())
        holder.getView<View>(R.id.action_like).isSelected = item.isLike_2()
        // The listener is set again on each bind, so a recycled cell always acts on the item it
        // now shows.
        holder.getView<View>(R.id.action_like).setOnClickListener { onLikeClick(item) }
    }

    override fun onItemClick(view: View, item: FindPosts, position: Int) {
        DiscoveryDetailActivity.launch(requireContext(), listData, position, type, source)
    }

    private fun onLikeClick(item: FindPosts) {
        // Captured before the call, so the success path flips from the state at tap time.
        val liked = item.isLike_2()
        // diaryId is sent when present, otherwise id.
        FindSquareApi.handleLike(item.diaryId ?: item.id, liked, object : Callback<Boolean> {
            override fun onSuccess(data: Boolean) {
                item.isLike = if (liked) "" else "A"
                // A liked post with count 3 becomes "" and 2. An unliked post with count 0 becomes
                // "A" and 1. coerceAtLeast keeps an unlike at count 0 from reaching -1.
                item.likeNum = (item.likeNum + if (liked) -1 else 1).coerceAtLeast(0)
                viewModel.localUpdate(item)
            }

            override fun onFailure(msg: String?) {
                // On failure the item is left unchanged, so the cell keeps its old like state.
                ToastUtils.shortMessage(context, msg ?: getString(R.string.link_error))
            }
        })
    }
}
