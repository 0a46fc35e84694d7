/*
 * Shows a DiarySink's entries as calendar rows, where a position may be an add-diary placeholder
 * with its own layout. The view type, the views that get bound and the click action all depend on
 * mDiarySink.isAddDiary. Each bound row gets a DiaryClickListener that either opens diary creation
 * behind a sign-in check or opens the detail screen over the sink's forked data.
 */
package com.selritra.color.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.api.DiarySink
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.extension.setImageSign
import com.tellario.android.model.diary.AbsDiaryResponse
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.StatisticsUtils
import com.lannovo.girldiary.R
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.diary.DiaryDetailActivity

internal class DiaryAdapter(private val mDiarySink: DiarySink) : RecyclerView.Adapter<BaseViewHolder>() {

  fun getItem(position: Int) = mDiarySink.get(position)

  /**
   * Placeholder rows get TYPE_EMPTY; all other rows fall back to the default view type from super.
   */
  override fun getItemViewType(position: Int) = if (mDiarySink.isAddDiary(position)) TYPE_EMPTY else super.getItemViewType(position)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return if (viewType == TYPE_EMPTY) {
      BaseViewHolder[parent.context, parent, R.layout.item_calendar_add_diary]
    } else {
      BaseViewHolder[parent.context, parent, R.layout.item_calendar_diary]
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    getItem(position)?.let {
      // Both row kinds show the entry's showDate, parsed and then reformatted through DateUtils.
      val showDate = DateUtils.parserShowDate(it.showDate)
      holder.setText(R.id.view_date, DateUtils.format(showDate, "yyyy.MM.dd"))
      // The listener captures the position at bind time, so it stays correct only while rows are
      // rebound after the sink changes.
      val listener = DiaryClickListener(it, position, mDiarySink.isAddDiary(position))
      if (getItemViewType(position) == TYPE_EMPTY) {
        holder.setOnClickListener(R.id.add_diary, listener)
      } else {
        // Only real diary rows load an image, requested at 640 by 1136.
        holder.getView<ImageView>(R.id.view_img).setImageSign(it.renderImageSign, w = 640, h = 1136)
        holder.setOnClickListener(R.id.view_img, listener)
      }
    }
  }

  override fun getItemCount() = mDiarySink.size()

  private inner class DiaryClickListener(private val response: AbsDiaryResponse, private val position: Int, private val isAddDiary: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
      if (isAddDiary) {
        // The block runs only through runActionWithSignedIn; it starts a new diary prefilled with
        // the placeholder's showDate and logs a statistics event.
        runActionWithSignedIn(v.context) {
          val diary = SimpleDiary(showDate = response.showDate)
          CreateDiaryActivity.launch(v.context, diary, CreateDiaryActivity.FLAG_FROM_CREATE)
          StatisticsUtils.onEvent(v.context, "home_add_diary_plus")
        }
      } else {
        val index = mDiarySink.getAddDiaryIndex()
        val list = mDiarySink.forkDatas()
        // The add-diary placeholder is not part of the forked data, so skip over it
        val detailPosition = if (index != -1 && index < position) position - 1 else position
        DiaryDetailActivity.launch(v.context, list, detailPosition)
      }
    }
  }

  companion object {
    private const val TYPE_EMPTY = 0x10
  }
}
