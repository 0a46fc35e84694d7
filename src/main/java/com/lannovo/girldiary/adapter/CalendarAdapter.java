/*
 * Draws one day cell of the diary calendar grid from the SimpleDiary items held by
 * AbstractCalendarAdapter, and loads each day's first tag image through Fresco. Cells outside the
 * shown month are dimmed and blank. Cells inside it are highlighted when they are today, and show
 * a tag thumbnail when DiaryDataHelper has a diary for that date and the device is online. setData
 * swaps in a new month and a date to select, and the first bind of the matching cell posts that
 * date on EventBus.
 */
package com.lannovo.girldiary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class CalendarAdapter extends AbstractCalendarAdapter<SimpleDiary> {
    public int mCurrMonth;
    public int mWhiteTrans;
    private int mIconSize;
    private String mCurrDate, mSelectedDate;

    public static class ViewHolder {
        public TextView mDate;
        public CustomDraweeView mTagImg;
        public SimpleDiary mDiary;
        public View mIndicator;
    }

    public CalendarAdapter(Context context, int currMonth, List<SimpleDiary> datas) {
        this(context);
        mCurrMonth = currMonth;
        this.mDatas = datas;
    }

    public CalendarAdapter(Context context) {
        super(context);
        mIconSize = context.getResources().getDimensionPixelSize(R.dimen.calendar_tag_size);
        // Today is fixed when the adapter is built, so the highlight stays on that day if the
        // adapter is still in use after midnight.
        mCurrDate = DateUtil.format(new Date(), "yyyyMMdd");
        mWhiteTrans = context.getResources().getColor(R.color.white_trans_50);
    }

    public void setData(List<SimpleDiary> showList, int currMonth, String selectedDate) {
        mDatas = showList;
        mCurrMonth = currMonth;
        mSelectedDate = selectedDate;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_diary_calendar_item, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.calendar_date);
            holder.mTagImg = (CustomDraweeView) convertView.findViewById(R.id.diary_tag);
            holder.mIndicator = convertView.findViewById(R.id.date_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ThemeBus.getDefault().getAppTheme();
        // Clears any background left on a recycled cell.
        convertView.setBackgroundResource(0);
        SimpleDiary diary = getItem(position);
        holder.mDiary = diary;
        if (diary != null) {
            if (diary.isNotThisMonth) {
                holder.mDate.setTextColor(mWhiteTrans);
                holder.mIndicator.setVisibility(View.GONE);
                holder.mTagImg.setVisibility(View.INVISIBLE);
                // Padding cells get a null indicator tag while in-month cells carry their
                // showDate, so the tag marks which cells stand for a date of this month.
                holder.mIndicator.setTag(null);
            } else {
                holder.mIndicator.setTag(diary.showDate);
                // The current day is drawn black and every other in-month day white.
                holder.mDate.setTextColor(diary.equalsDate(mCurrDate) ? Color.BLACK : Color.WHITE);
                // The tag image comes from the diary stored for this date, not from the grid item.
                // It is shown only if that diary exists, the network is connected and its first
                // tag has a non-empty imageSign; otherwise the image view is kept invisible so a
                // recycled cell shows no stale thumbnail.
                SimpleDiary real = DiaryDataHelper.getSimpleDiary(diary.showDate);
                if (real != null && NetworkUtil.isConnected(AppApplication.getInstance())) {
                    if (real.showTag == null
                            || real.showTag.length <= 0
                            || TextUtils.isEmpty(real.showTag[0].imageSign)) {
                        holder.mTagImg.setVisibility(View.INVISIBLE);
                    } else {
                        String imageUrl = DiaryDataHelper.getUrl(real.showTag[0].imageSign);
                        showThumb(Uri.parse(imageUrl), holder.mTagImg, mIconSize, mIconSize);
                        holder.mTagImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mTagImg.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mSelectedDate) && mSelectedDate.equals(diary.showDate)) {
                    EventBus.getDefault().post(diary.showDate);
                    // Clearing the selected date makes the post happen once per setData call, not
                    // on every rebind of that cell.
                    mSelectedDate = null;
                }
            }
            holder.mDate.setText(diary.getDateString());
        }
        return convertView;
    }

    /**
     * Asks Fresco to decode the image resized to w by h pixels, and passes the view's current
     * controller as the old one so Fresco can reuse it when a recycled cell is rebound.
     */
    public static void showThumb(Uri imageUri, SimpleDraweeView view, int w, int h) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(w, h))
                .build();
        PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(view.getController());
        DraweeController controller = builder.setControllerListener(new BaseControllerListener<Object>()).build();
        view.setController(controller);
    }
}
