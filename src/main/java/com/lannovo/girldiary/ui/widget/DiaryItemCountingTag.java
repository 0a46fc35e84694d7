/*
 * Draws a counting tag: an event line above the number of days from the tag's start date to the
 * diary's day, where the start day itself counts as day 1. initSubView places two black text views
 * at fixed fractions of mTagSize. initStates and setDiaryItem re-place them only for one specific
 * mask signature, then fill in the text through getCountingDays. setSubviewSize re-places the
 * views and scales their fonts to the subview height. The layout-params fields are shared by these
 * methods and are mutated and reapplied on each pass.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.DateUtil;

public class DiaryItemCountingTag extends DiaryItemSpecialTag {
    private TextView mEventText;
    private TextView mDateText;
    /**
     * Package-private, unlike the text views; reused and mutated on every layout pass.
     */
    RelativeLayout.LayoutParams mEventParams;
    RelativeLayout.LayoutParams mDateParams;

    public DiaryItemCountingTag(Context context, boolean editable) {
        super(context, editable);
    }

    public DiaryItemCountingTag(Context context, boolean editable,
            boolean showAddAlarmTip) {
        super(context, editable, showAddAlarmTip);
    }

    public DiaryItemCountingTag(Context context, boolean editable,
            boolean showAddAlarmTip, int screenWidth) {
        super(context, editable, showAddAlarmTip, screenWidth);
    }

    @Override
    protected void initSubView() {
        super.initSubView();

        // Both lines share one colour, read once from resources.
        final int textColor = getResources().getColor(R.color.text_black);
        mEventParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mEventParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // With a 700 px tag the event line sits 100 px down and the number 260 px down.
        mEventParams.topMargin = mTagSize * 50 / 350;
        mEventText = new TextView(getContext());
        mEventText.setTextColor(textColor);
        mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addSubView(mEventText, mEventParams);

        mDateParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDateParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mDateParams.topMargin = mTagSize * 130 / 350;

        mDateText = new CalendarTextView(getContext());
        mDateText.setTextColor(textColor);
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

        addSubView(mDateText, mDateParams);
    }

    @Override
    public void initStates(DiaryItem diaryItem) {
        super.initStates(diaryItem);
        // 特定蒙版需要重新布局日期的位置
        if ("911b39a044e41b5721cec083d192ee7f"
                .equals(diaryItem.imageSign)) {
            setSubviewPosition();
        }
        setCountingData();
    }

    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);
        // 特定蒙版需要重新布局日期的位置
        if ("911b39a044e41b5721cec083d192ee7f"
                .equals(diaryItem.imageSign)) {
            setSubviewPosition();
        }
        setCountingData();
    }

    // 重新布局事件和日期的位置
    private void setSubviewPosition() {
        if (mDiaryItem != null && mDiaryItem.height != 0) {
            mEventParams.topMargin = mSubviewParams.height * 140 / 350;
            mEventText.setLayoutParams(mEventParams);

            mDateParams.topMargin = mSubviewParams.height * 180 / 350;
            mDateText.setLayoutParams(mDateParams);
        }
    }

    // 设置数据
    private void setCountingData() {
        if (mDiaryItem != null && mDiaryItem.specialTagData != null) {
            mEventText.setText(mDiaryItem.specialTagData.valueString);

            // The diary time is passed first and the tag date second, so a start date before the
            // diary day gives a positive count.
            final int days = getCountingDays(getDiaryMillisTime(),
                    DateUtil.s2millis(mDiaryItem.specialTagData.date));
            mDateText.setText(String.valueOf(days));

        }
    }

    /**
     * Subtracts the day number of dateMilis from that of millis, then adds one when the difference
     * is zero or more, so the start day counts. The same day gives 1, three days later gives 4,
     * and two days earlier gives -2 because negative differences are not shifted. As a result the
     * method never returns 0.
     */
    public static int getCountingDays(long millis, long dateMilis) {
        final int days = (int) (DateUtil.millis2day(millis) - DateUtil
                .millis2day(dateMilis));
        int interval = days;
        if (days >= 0) {
            interval += 1;
        }
        return interval;
    }

    @Override
    public void setSubviewSize(int width, int height) {
        super.setSubviewSize(width, height);
        // 当宽高所有变化后需要重新布局日期的位置
        mEventParams.topMargin = mSubviewParams.height * 140 / 350;
        mEventText.setLayoutParams(mEventParams);

        mDateParams.topMargin = mSubviewParams.height * 180 / 350;
        mDateText.setLayoutParams(mDateParams);

        // Skipped when the item's height is not positive. Otherwise the base 15 and 25 sp are
        // scaled by subview height over item height times screen width, so a subview twice that
        // product gets 30 and 50 sp.
        if (mDiaryItem.height > 0) {
            mEventText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (float) (15 * mSubviewParams.height)
                            / (mDiaryItem.height * mScreenWidth));
            mDateText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (float) (25 * mSubviewParams.height)
                            / (mDiaryItem.height * mScreenWidth));
        }
    }

}
