/*
 * Tally tag for payout and income items. On top of the base image it lays a horizontal strip of
 * two equally weighted text views, an event label and an amount, placed at fixed proportions of
 * the tag size. The text comes from the item's specialTagData, and the strip's top margin is
 * recalculated from the item's height when the item is not square.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;

/**
 * 记帐类型的特殊标签。
 */
public class DiaryItemTallyTag extends DiaryItemSpecialTag {
    private LinearLayout mLayout;
    private RelativeLayout.LayoutParams mLayoutParams;
    private TextView mEventText;
    private TextView mNumberText;

    public DiaryItemTallyTag(Context context, boolean doubleClickable) {
        super(context, doubleClickable);
    }

    public DiaryItemTallyTag(Context context, boolean doubleClickable, boolean showAddAlarmTip) {
        super(context, doubleClickable, showAddAlarmTip);
    }

    public DiaryItemTallyTag(Context context, boolean doubleClickable, boolean showAddAlarmTip, int sw) {
        super(context, doubleClickable, showAddAlarmTip, sw);
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag#initSubView()
     */
    @Override
    protected void initSubView() {
        super.initSubView();

        mLayout = new LinearLayout(getContext());
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Strip height is 100/350 and its top margin 155/350 of the tag, so with a 350 px tag it
        // spans y = 155 to 255.
        mLayoutParams = new RelativeLayout.LayoutParams(mTagSize, mTagSize * 100 / 350);
        mLayoutParams.topMargin = mTagSize * 155 / 350;
        addSubView(mLayout, mLayoutParams);

        // Zero width with weight 1 splits the strip evenly; the same params object is given to
        // both text views.
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        subParams.weight = 1;
        mEventText = new TextView(getContext());
        mEventText.setGravity(Gravity.CENTER);
        mEventText.setTextColor(Color.parseColor("#535353"));
        mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLayout.addView(mEventText, subParams);

        mNumberText = new CalendarTextView(getContext());
        mNumberText.setGravity(Gravity.CENTER);
        mNumberText.setTextColor(getResources().getColor(R.color.special_tag_text));
        mNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mLayout.addView(mNumberText, subParams);
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag#initStates(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void initStates(DiaryItem item) {
        super.initStates(item);
        // A square item keeps the margin from initSubView; otherwise the margin is recalculated
        // from the stored height.
        if (item.height != item.width) {
            setSubviewPosition();
        }
        setTallyData();
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag#setDiaryItem(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void setDiaryItem(DiaryItem item) {
        super.setDiaryItem(item);
        if (item.height != item.width) {
            setSubviewPosition();
        }
        setTallyData();
    }

    private void setSubviewPosition() {
        // Skipped without an item or with zero height. For example, height 0.5 on a 1080 px screen
        // gives 0.5 * 1080 * 155 / 350, about 239 px.
        if(mDiaryItem != null && mDiaryItem.height != 0) {
            mLayoutParams.topMargin = (int)(mDiaryItem.height * mScreenWidth * 155 / 350);
            mLayout.setLayoutParams(mLayoutParams);
        }
    }

    private void setTallyData() {
        // Without special data the labels keep whatever text they showed before.
        if (mDiaryItem != null && mDiaryItem.specialTagData != null) {
            mEventText.setText(mDiaryItem.specialTagData.valueString);
            // Joins the whole and decimal parts with a dot, e.g. valueInt 12 and decimal 5 show
            // "12.5".
            mNumberText.setText(String.valueOf(mDiaryItem.specialTagData.valueInt) + "." + String.valueOf(mDiaryItem.specialTagData.decimal));
        }
    }
}
