/*
 * Binds SimpleDiary entries into list rows that show the day, month.year and weekday, a text
 * preview, up to two stacked preview images and a row of tag views. convert first fills in a
 * missing time from showDate, then sets every other view from the entry's fields. It resets
 * visibility, gravity, colour and layout rules on each bind because rows are reused. Images load
 * through setImageView, which picks a server URI or a local file for each sign.
 */
package com.selritra.color.ui.adapter

import android.content.Context
import android.fast.ui.adapter.ViewHolder
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.tellario.android.adapter.BaseAdapter
import com.tellario.android.api.Api
import com.tellario.android.component.Res
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.ui.widget.abslist.FlexibleGridLayout
import com.tellario.android.ui.widget.fresco.CustomDraweeView
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R

import java.util.Calendar

class OffLineDiaryAdapter(private val mContext: Context) : BaseAdapter<SimpleDiary, ViewHolder>(mContext, R.layout.layout_all_diary_item) {

  private val mNormalColor = Res.getColor(R.color.text_black)
  private val mTransColor = Res.getColor(R.color.text_black_trans50)

  override fun onCreateBaseViewHolder(context: Context, parent: ViewGroup, layoutResourceId: Int) = ViewHolder.from(parent!!, layoutResourceId)

  override fun convert(holder: ViewHolder, entry: SimpleDiary?, position: Int) {
    if (entry == null) {
      return
    }
    // A non-positive mTime counts as unset and is derived from showDate before DateUtils.s2millis
    // converts it for the Calendar.
    if (entry.mTime <= 0) {
      entry.initDiaryTimeByShowDate()
    }
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = DateUtils.s2millis(entry.mTime)

    // The day number cycles through the seven colours by position; for example, position 9 uses
    // mColors[2].
    setTextColor(holder, R.id.diary_date, mColors[position % mColors.size])

    holder.setText(R.id.diary_date, calendar.get(Calendar.DATE).toString())

    var month = (calendar.get(Calendar.MONTH) + 1).toString()
    // Pads one-digit months, so March renders as "03." followed by the year.
    month = if (month.length == 1) "0$month" else month
    holder.setText(R.id.diary_month, "$month." + calendar.get(Calendar.YEAR))

    holder.setText(R.id.diary_week, DateUtils.getWeek(calendar.time))

    //是否有文本
    if (!TextUtils.isEmpty(entry.contentText)) {
      setTextColor(holder, R.id.diary_text, mNormalColor)
      holder.setText(R.id.diary_text, entry.contentText)
      setTextGravity(holder, R.id.diary_text, Gravity.START or Gravity.CENTER_VERTICAL)
    } else {
      setTextColor(holder, R.id.diary_text, mTransColor)
      val emptyText = mContext.getString(R.string.content_none)
      holder.setText(R.id.diary_text, emptyText)
      setTextGravity(holder, R.id.diary_text, Gravity.CENTER)
    }

    //是否有图片
    if (entry.images != null) {
      // The image block is shown only when the first image has a non-empty sign; a null or empty
      // list, or a blank first sign, hides it.
      if (entry.images!!.isNotEmpty() && !TextUtils.isEmpty(entry.images!![0].sign)) {
        holder.getView<View>(R.id.diary_image_layout).setVisibility(View.VISIBLE)

        // With more than one image the front image aligns to the parent's left; with a single
        // image it is centred horizontally.
        val layoutParams = holder.getView<View>(R.id.front_img_layout).layoutParams as RelativeLayout.LayoutParams
        // Views are recycled, so clear the rule left over from a previous binding
        if (entry.images!!.size > 1) {
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        } else {
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
          layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        }
        holder.getView<View>(R.id.front_img_layout).setLayoutParams(layoutParams)

        val imgFront = holder.getView<View>(R.id.diary_img2) as CustomDraweeView
        setImageView(imgFront, entry.images!![0].sign ?: "")

        val imgBack = holder.getView<View>(R.id.diary_img1) as CustomDraweeView
        // The second image is shown, tagged with its sign and rotated by 15 only when it exists
        // with a non-empty sign; otherwise it is hidden.
        if (entry.images!!.size > 1 && !TextUtils.isEmpty(entry.images!![1].sign)) {
          holder.getView<View>(R.id.diary_img1).setVisibility(View.VISIBLE)
          holder.setTag(R.id.diary_img1, entry.images!![1].sign)
          setImageView(imgBack, entry.images!![1].sign ?: "")
          imgBack.setRotationBySelf(15)
        } else {
          imgBack.setVisibility(View.GONE)
        }

      } else {
        holder.getView<View>(R.id.diary_image_layout).setVisibility(View.GONE)
      }
    } else {
      holder.getView<View>(R.id.diary_image_layout).setVisibility(View.GONE)
    }

    //是否有Tag
    getView(holder, R.id.diary_tag_layout).removeAllViews()
    // The tag container was emptied just before this, so a row keeps no views from an earlier
    // binding. Only tags with isTag set get a CustomDraweeView, which is added to the
    // FlexibleGridLayout together with the tag object.
    if (entry.listTag != null && entry.listTag!!.isNotEmpty()) {
      holder.getView<View>(R.id.diary_tag_layout).setVisibility(View.VISIBLE)
      for (mTag in entry.listTag!!) {
        if (mTag.isTag) {
          val view = CustomDraweeView(mContext)

          view.tag = mTag
          (holder.getView<View>(R.id.diary_tag_layout) as FlexibleGridLayout).addView(view, mTag)
        }
      }
    } else {
      holder.getView<View>(R.id.diary_tag_layout).setVisibility(View.GONE)
    }

    // Keeps the entry on the ll_deleter view so it can be read back from that view.
    holder.setTag(R.id.ll_deleter, entry)
  }

  private fun setImageView(view: CustomDraweeView?, sign: String?) {
    if (view != null && !TextUtils.isEmpty(sign)) {
      if (!sign!!.contains("/") && sign.length == 32) {
        val uri = Api.img(sign).build()
        view.setImageUri(uri)
      } else {
        val imageUri = Uri.parse("file://" + sign)
        view.setImageUri(imageUri)
      }
    }
  }

  private fun setTextColor(holder: ViewHolder, viewId: Int, color: Int) {
    (holder.getView(viewId) as TextView).setTextColor(color)
  }

  private fun setTextGravity(holder: ViewHolder, viewId: Int, gravity: Int) {
    (holder.getView(viewId) as TextView).gravity = gravity
  }

  private fun getView(holder: ViewHolder, viewId: Int): ViewGroup {
    return holder.getView(viewId) as ViewGroup
  }

  companion object {

    private val mColors = intArrayOf(Color.parseColor("#f55066"), Color.parseColor("#c6ecef"), Color.parseColor("#ff8240"), Color.parseColor("#9cd20a"), Color.parseColor("#ff96aa"), Color.parseColor("#f1b8e3"), Color.parseColor("#88c4cf"))
  }
}
