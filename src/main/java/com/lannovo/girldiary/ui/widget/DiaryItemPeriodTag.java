/*
 * Shows a period tag: builds on DiaryItemSpecialTag with two text views laid over the tag art, one
 * for the cycle phase on the diary's date and one for the next expected start date. Their
 * positions are fractions of a 350-unit design grid, measured against mTagSize at creation,
 * against the stored height when the item is not square, and against the current height when
 * setSubviewSize resizes it. setPeriodData turns the model's specialTagData (cycle, duration,
 * start date) into a single Period and asks PeriodUtil for the status and the next start relative
 * to getDiaryMillisTime(); it runs on both setDiaryItem and initStates.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.PeriodUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryItemPeriodTag extends DiaryItemSpecialTag {
    private TextView mEventText;//状态文本
    private TextView mDateText;//日期文本

    private RelativeLayout.LayoutParams mEventParams;
    private RelativeLayout.LayoutParams mDateParams;

    public DiaryItemPeriodTag(Context context, boolean editable) {
        super(context, editable);
    }

    public DiaryItemPeriodTag(Context context, boolean editable, boolean showAddAlarmTip) {
        super(context, editable, showAddAlarmTip);
    }

    public DiaryItemPeriodTag(Context context, boolean editable, boolean showAddAlarmTip, int sw) {
        super(context, editable, showAddAlarmTip, sw);
    }

    @Override
    protected void initSubView() {
        super.initSubView();

        // The phase label gets a fixed 75x31 dp box so its background image has a stable size.
        mEventParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getContext(), 75), DensityUtil.dip2px
                (getContext(), 31));
        // Margins are 350-unit design coordinates scaled to mTagSize; with mTagSize 700 the label
        // sits 260 px down and 360 px right.
        mEventParams.topMargin = (int) (mTagSize * 130 / 350);
        mEventParams.leftMargin = (int) (mTagSize * 180 / 350);
        mEventText = new TextView(getContext());
        mEventText.setGravity(Gravity.CENTER);
        mEventText.setTextColor(getResources().getColor(R.color.special_tag_text));
        mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addSubView(mEventText, mEventParams);

        mDateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mDateParams.topMargin = (int) (mTagSize * 195 / 350);
        mDateParams.leftMargin = (int) (mTagSize * 210 / 350);
        // The date uses CalendarTextView and wraps its content, unlike the fixed phase box.
        mDateText = new CalendarTextView(getContext());
        mDateText.setTextColor(getResources().getColor(R.color.special_tag_text));
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        addSubView(mDateText, mDateParams);
    }

    @Override
    public void initStates(DiaryItem item) {
        super.initStates(item);
        // A non-square stored size moves the labels to positions based on the height; a square one
        // keeps the positions from initSubView.
        if (item.height != item.width) {
            setSubviewPosition();
        }
        setPeriodData();
    }

    @Override
    public void setDiaryItem(DiaryItem item) {
        super.setDiaryItem(item);
        if (item.height != item.width) {
            setSubviewPosition();
        }
        setPeriodData();
    }

    private void setSubviewPosition() {
        // Skips repositioning when no model is set or its stored height is 0.
        if (mDiaryItem != null && mDiaryItem.height != 0) {
            // Vertical margins use the current height, horizontal ones still use mTagSize; height
            // 700 puts the phase label 220 px and the date 400 px from the top.
            mEventParams.topMargin = (int) (mSubviewParams.height * 110 / 350);
            mEventParams.leftMargin = (int) (mTagSize * 180 / 350);
            mEventText.setLayoutParams(mEventParams);

            mDateParams.topMargin = (int) (mSubviewParams.height * 200 / 350);
            mDateParams.leftMargin = (int) (mTagSize * 210 / 350);
            mDateText.setLayoutParams(mDateParams);
        }
    }

    private void setPeriodData() {
        // Without specialTagData both labels keep their previous text.
        if (mDiaryItem != null && mDiaryItem.specialTagData != null) {
            Period period = new Period();
            period.setCyclePeriod(mDiaryItem.specialTagData.cycle);
            period.setDurationPeriod(mDiaryItem.specialTagData.period);
            period.setStartPeriod(mDiaryItem.specialTagData.date);

            List<Period> list = new ArrayList<>();
            list.add(period);
            String status = PeriodUtil.getPeriodStatus(new Date(getDiaryMillisTime()), list);

            // menses shows the plain menses label; crisis or ovulatoryDay shows the crisis label
            // and image; any other status, null included, shows the safe label and image.
            if ("menses".equals(status)) {
                mEventText.setBackgroundResource(0);
                mEventText.setText(getResources().getString(R.string.period_menses));
            } else if (!"crisis".equals(status) && !"ovulatoryDay".equals(status)) {
                mEventText.setBackgroundResource(R.mipmap.period_safe);
                mEventText.setText(getResources().getString(R.string.period_safe));
            } else {
                mEventText.setBackgroundResource(R.mipmap.period_crisis);
                mEventText.setText(getResources().getString(R.string.period_crisis));
            }

            // The next menses start after the diary time is shown as month.day.
            long next = PeriodUtil.getNextPeriodMensesTime(getDiaryMillisTime(), period);
            mDateText.setText(DateUtil.format(new Date(next), "MM.dd"));
        }

    }

    @Override
    public void setSubviewSize(int w, int h) {
        super.setSubviewSize(w, h);

        // Here every margin, horizontal too, is a fraction of the new height; height 350 puts the
        // phase label at 75 down and 180 right, and the date at 135 and 210.
        mEventParams.topMargin = (int) (mSubviewParams.height * 75 / 350);
        mEventParams.leftMargin = (int) (mSubviewParams.height * 180 / 350);
        mEventText.setLayoutParams(mEventParams);

        mDateParams.topMargin = (int) (mSubviewParams.height * 135 / 350);
        mDateParams.leftMargin = (int) (mSubviewParams.height * 210 / 350);
        mDateText.setLayoutParams(mDateParams);

        // Text grows with the ratio of the new height to the stored height in pixels; stored 0.5
        // on a 1080 px screen is 540 px, so a new height of 810 gives 15 * 810 / 540 = 22.5 sp,
        // and a stored height of 0 skips this to avoid dividing by zero.
        if (mDiaryItem.height > 0) {
            mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSubviewParams.height * 15 / (mDiaryItem.height *
                    mScreenWidth));
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSubviewParams.height * 25 / (mDiaryItem.height *
                    mScreenWidth));
        }
    }
}
