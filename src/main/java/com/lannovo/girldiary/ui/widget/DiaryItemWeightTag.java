/*
 * Weight tag: a base image sized at 300/720 of the screen width, with one number text view
 * centered horizontally at 70/300 of the tag height. The number is the item's valueInt divided by
 * 1000, shown with one decimal place, and it is refreshed after each initStates and setDiaryItem.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;

/**
 * 体重类型的特殊标签。
 */
public class DiaryItemWeightTag extends DiaryItemSpecialTag {
    private TextView mNumberText;

    public DiaryItemWeightTag(Context context, boolean doubleClickable) {
        super(context, doubleClickable);
    }

    public DiaryItemWeightTag(Context context, boolean doubleClickable, boolean showAddAlarmTip) {
        super(context, doubleClickable, showAddAlarmTip);
    }

    public DiaryItemWeightTag(Context context, boolean doubleClickable, boolean showAddAlarmTip, int sw) {
        super(context, doubleClickable, showAddAlarmTip, sw);
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag#initSubView()
     */
    @Override
    protected void initSubView() {
        super.initSubView();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // With a 300 px tag the number starts 70 px from the top.
        params.topMargin = mTagSize * 70 / 300;

        mNumberText = new CalendarTextView(getContext());
        // Right-only padding of 10% of the tag moves the horizontally centered text slightly to
        // the left.
        mNumberText.setPadding(0, 0, (int)(mTagSize * 0.1f), 0);
        mNumberText.setGravity(Gravity.CENTER);
        mNumberText.setTextColor(getResources().getColor(R.color.special_tag_text));
        mNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addSubView(mNumberText, params);
    }

    /* (non-Javadoc)
 * @see DiaryItemSpecialTag#getTagSize()
 */
    @Override
    public int getTagSize() {
        // A 720 px screen gives 300 and a 1080 px screen gives 450.
        return mScreenWidth * 300 / 720;
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag#initStates(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void initStates(DiaryItem item) {
        super.initStates(item);
        setCountingData();
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag#setDiaryItem(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void setDiaryItem(DiaryItem item) {
        super.setDiaryItem(item);
        setCountingData();
    }

    private void setCountingData() {
        if (mDiaryItem != null && mDiaryItem.specialTagData != null) {
            // For example, valueInt 52500 shows "52.5", and 52549 rounds to "52.5".
            mNumberText.setText(String.format("%1$.1f", mDiaryItem.specialTagData.valueInt / 1000.0f));
        }
    }
}
