/*
 * Draws a countdown tag: a centred event line above a large centred number of days from the
 * diary's day to the tag's target date. initSubView builds both text views with top margins
 * proportional to mTagSize. initStates and setDiaryItem move the views when the item is not
 * square, then fill in the text. setSubviewSize re-places both views and rescales their fonts from
 * the subview height. Every placement mutates the shared layout-params fields and reapplies them
 * to the views.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.DateUtil;

public class DiaryItemCountDownTag extends DiaryItemSpecialTag {

    private TextView mEventText;
    private TextView mDateText;
    /**
     * Kept as fields so later layout passes can change topMargin and reapply the same params
     * instead of building new ones.
     */
    private RelativeLayout.LayoutParams mEventParams;
    private RelativeLayout.LayoutParams mDateParams;

    public DiaryItemCountDownTag(Context context, boolean editable,
            boolean showAddAlarmTip) {
        super(context, editable, showAddAlarmTip);
    }

    public DiaryItemCountDownTag(Context context, boolean editable,
            boolean showAddAlarmTip, int screenWidth) {
        super(context, editable, showAddAlarmTip, screenWidth);
    }

    @Override
    protected void initSubView() {
        super.initSubView();

        mEventParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mEventParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mEventParams.topMargin = mTagSize * 96 / 350;
        mEventText = new TextView(getContext());
        mEventText.setTextColor(Color.parseColor("#fd97ab"));
        mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addSubView(mEventText, mEventParams);

        mDateParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDateParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mDateParams.topMargin = mTagSize * 147 / 350;
        mDateText = new CalendarTextView(getContext());
        mDateText.setTextColor(getResources().getColor(R.color.special_tag_text));
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        addSubView(mDateText, mDateParams);

    }

    /**
     * 初始化数据
     */
    @Override
    public void initStates(DiaryItem diaryItem) {
        super.initStates(diaryItem);
        // The square test uses the argument, but setSubviewPosition and setCountDownData read the
        // field mDiaryItem and mSubviewParams, so they run after the superclass call.
        if (diaryItem.width != diaryItem.height) {
            // 当宽高比所有变化后需要重新布局倒数日年月日的位置
            setSubviewPosition();
        }
        setCountDownData();
    }

    /**
     * 设置数据
     */
    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);

        if (diaryItem.width != diaryItem.height) {
            // 当宽高比所有变化后需要重新布局倒数日年月日的位置
            setSubviewPosition();
        }

        setCountDownData();
    }

    // 根据倒数日蒙版指定的位置来设置年月日的布局位置
    private void setSubviewPosition() {
        if (mDiaryItem != null
                && mDiaryItem.height != 0) {
            // For a 700 px subview the event line moves to 110 px and the number to 260 px. The
            // event margin is 55/350 here, whereas setSubviewSize uses 60/350.
            mEventParams.topMargin = mSubviewParams.height * 55
                    / 350;
            mEventText.setLayoutParams(mEventParams);

            mDateParams.topMargin = mSubviewParams.height
                    * 130 / 350;
            mDateText.setLayoutParams(mDateParams);
        }
    }

    // 设置数据
    private void setCountDownData() {
        // Does nothing until both the item and its special-tag data exist, leaving any earlier
        // text in place.
        if (mDiaryItem != null && mDiaryItem.specialTagData != null) {
            mEventText.setText(mDiaryItem.specialTagData.valueString);
            // Day number of the stored tag date (DateUtil.s2day) minus day number of the diary
            // time (DateUtil.millis2day), cast to int. For example, 20003 minus 20000 displays 3,
            // and a tag date before the diary day gives a negative number.
            int days = (int) (DateUtil.s2day(mDiaryItem.specialTagData.date) - DateUtil
                    .millis2day(getDiaryMillisTime()));
            mDateText.setText(String.valueOf(days));
        }
    }

    /**
     * 为了使不同的显示屏上textView的大小保持一致，按子视图高度重新计算textView的大小
     */
    @Override
    public void setSubviewSize(int width, int height) {
        super.setSubviewSize(width, height);

        // Runs on every resize whatever the aspect ratio. A later initStates or setDiaryItem on a
        // non-square item moves the event line back to 55/350.
        mEventParams.topMargin = mSubviewParams.height * 60
                / 350;
        mEventText.setLayoutParams(mEventParams);

        mDateParams.topMargin = mSubviewParams.height * 130 / 350;
        mDateText.setLayoutParams(mDateParams);

        // Skipped when the item's height is not positive. Otherwise the base 15 and 40 sp are
        // scaled by subview height divided by item height times screen width. When the subview
        // height equals that product the sizes stay at 15 and 40; twice the product gives 30 and
        // 80.
        if (mDiaryItem.height > 0) {
            mEventText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (float) (15 * mSubviewParams.height)
                            / (mDiaryItem.height * mScreenWidth));
            mDateText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (float) (40 * mSubviewParams.height)
                            / (mDiaryItem.height * mScreenWidth));
        }

    }
}
