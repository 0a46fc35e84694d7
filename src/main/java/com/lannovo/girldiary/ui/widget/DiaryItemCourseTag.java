/*
 * Draws a course tag: a number followed by a white event label in one horizontal row, centred
 * across the tag. Both texts sit in a LinearLayout, so only that row's top margin moves.
 * initSubView sets it first from mTagSize, setSubviewPosition changes it for non-square items, and
 * setSubviewSize changes it on resize while also rescaling both fonts. initStates and setDiaryItem
 * copy valueInt into the number and valueString into the label.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.DensityUtil;

public class DiaryItemCourseTag extends DiaryItemSpecialTag {

    private TextView mEventText;
    private TextView mNumberText;
    private LinearLayout mLayout;
    /**
     * Only the row's params are kept; moving the row moves both texts together.
     */
    private RelativeLayout.LayoutParams mLayoutParams;


    public DiaryItemCourseTag(Context context, boolean editable) {
        super(context, editable);
    }

    public DiaryItemCourseTag(Context context, boolean editable, boolean showAddAlarmTip) {
        super(context, editable, showAddAlarmTip);
    }

    public DiaryItemCourseTag(Context context, boolean editable, boolean showAddAlarmTip, int screenWidth) {
        super(context, editable, showAddAlarmTip,screenWidth);
    }

    @Override
    protected void initSubView() {
        super.initSubView();
        mLayout = new LinearLayout(getContext());
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // A 700 px tag puts the row 292 px from the top.
        mLayoutParams.topMargin = mTagSize * 146 / 350;
        addSubView(mLayout, mLayoutParams);

        // One params object serves both children, each wrapping its content. The row's
        // CENTER_VERTICAL gravity lines up the larger number with the label.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mNumberText = new CalendarTextView(getContext());
        mNumberText.setGravity(Gravity.CENTER);
        mNumberText.setTextColor(Color.WHITE);
        mNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        mLayout.addView(mNumberText,params2);

        mEventText = new TextView(getContext());
        // The 13 dp left padding on the label is the gap after the number, converted to pixels for
        // this screen.
        mEventText.setPadding(DensityUtil.dip2px(getContext(), 13),0,0,0);
        mEventText.setGravity(Gravity.CENTER);
        mEventText.setTextColor(Color.WHITE);
        mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        mLayout.addView(mEventText,params2);


    }

    /**
     * 初始化数据
     */
    @Override
    public void initStates(DiaryItem diaryItem) {
        super.initStates(diaryItem);
        // For non-square items the row moves to 110/350 of the subview height, but only when the
        // field mDiaryItem is set and has a non-zero height.
        if (diaryItem.height != diaryItem.width) {
            // 当宽高比所有变化后需要重新布局课程信息的位置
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

        if (diaryItem.height != diaryItem.width) {
            // 当宽高比所有变化后需要重新布局课程信息的位置
            setSubviewPosition();
        }

        setCountDownData();
    }

    // 根据子视图高度设置课程信息的布局位置
    private void setSubviewPosition() {
        if (mDiaryItem != null
                && mDiaryItem.height != 0) {
            mLayoutParams.topMargin = mSubviewParams.height * 110
                    / 350;
            mLayout.setLayoutParams(mLayoutParams);
        }
    }

    // 设置数据
    private void setCountDownData() {
        if (mDiaryItem != null && mDiaryItem.specialTagData != null) {
            mEventText.setText(mDiaryItem.specialTagData.valueString);

            // Both values come from specialTagData. Nothing is written when that data is null, so
            // the earlier text stays.
            mNumberText.setText(String.valueOf(mDiaryItem.specialTagData.valueInt));
        }
    }

    /**
     * 为了使不同的显示屏上textView的大小保持一致，按子视图高度重新计算textView的大小
     */
    @Override
    public void setSubviewSize(int width, int height) {
        super.setSubviewSize(width, height);

        // Always resets the margin to 70/350, which is 140 px for a 700 px subview. A later
        // initStates or setDiaryItem on a non-square item replaces it with 110/350.
        mLayoutParams.topMargin = mSubviewParams.height * 70
                / 350;
        mLayout.setLayoutParams(mLayoutParams);

        // Skipped when the item's height is not positive. Otherwise 25 and 35 sp are multiplied by
        // subview height over item height times screen width, so equal values keep 25 and 35 and a
        // doubled subview gives 50 and 70.
        if (mDiaryItem.height > 0) {
            mEventText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (float) (25 * mSubviewParams.height)
                            / (mDiaryItem.height * mScreenWidth));
            mNumberText.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (float) (35 * mSubviewParams.height)
                            / (mDiaryItem.height * mScreenWidth));
        }

    }
}
