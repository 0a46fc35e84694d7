/*
 * Supplies the detail pager's pages straight from the activity's mFindPosts, with no list of its
 * own. Each page binds the rendered image, the author's avatar and nickname, the city and the like
 * count. getItem, setItem and remove check the position first, returning null or doing nothing
 * when it is out of range, and the activity relies on that when no post is on screen.
 */
package com.selritra.color.ui.activity.discovery

import android.fast.ui.adapter.ViewHolder
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.find.FindPosts
import com.lannovo.girldiary.R
import net.evtatec.widget.ratiolayout.widget.RatioImageView

class DiscoveryDetailAdapter(private val activity: DiscoveryDetailActivity): RecyclerView.Adapter<ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent, R.layout.item_square_detail)
    }

    /**
     * When the post has no user, the avatar and nickname are cleared so a recycled view does not
     * keep the previous author.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if(item != null){
            (holder.getView(R.id.view_img) as RatioImageView).setImageSign(item.renderImageSign, autoRatio = true)
            val user = item.user
            if(user != null){
                (holder.getView(R.id.view_avatar) as ImageView).setCircleImage(user.headImageSign, 100)
                holder.setText(R.id.view_nickname, user.nickName)
            } else {
                (holder.getView(R.id.view_avatar) as ImageView).setImageDrawable(null)
                holder.setText(R.id.view_nickname, "")
            }
            holder.setText(R.id.view_city, item.cityName)
            holder.setText(R.id.view_like_num, item.likeNum.toString())
        }
    }

    /**
     * Size of the shared list, so any change made without a notify call is not reflected until the
     * next full refresh.
     */
    override fun getItemCount() = activity.mFindPosts.size

    fun getItem(position: Int): FindPosts? {
        if(position < 0 || position >= activity.mFindPosts.size){
            return null
        }
        return activity.mFindPosts[position]
    }

    /**
     * Replaces the post at position and redraws just that page.
     */
    fun setItem(position: Int, item: FindPosts){
        if(position < 0 || position >= activity.mFindPosts.size){
            return
        }
        activity.mFindPosts[position] = item
        notifyItemChanged(position)
    }

    /**
     * Removes from the shared list and animates only that page away; out-of-range positions are
     * ignored.
     */
    fun remove(position: Int){
        if(position < 0 || position >= activity.mFindPosts.size){
            return
        }
        activity.mFindPosts.removeAt(position)
        notifyItemRemoved(position)
    }
}
