/*
 * A special element that shows two horizontally centred lines: an event label, and a count of days
 * from the tag's date to the element's time. The vertical offsets are fractions of a 350-unit
 * design height. handDiaryItem picks them by the item's image sign on restore, and setSubviewSize
 * resets them and also scales both text sizes to the element height. The texts are refreshed
 * whenever the element time changes.
 */
package com.tellario.android.ui.editor.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.ui.widget.text.FontTextView;
import com.tellario.android.utils.DateUtils;
import com.lannovo.girldiary.R;

public class CountingElement extends SpecialElement {
    private TextView mEventText;
    private TextView mDateText;
    FrameLayout.LayoutParams mDateParams;
    FrameLayout.LayoutParams mEventParams;

    public CountingElement(Context context, float datumSize) {
        super(context, datumSize);
    }

    public CountingElement(Context context, AttributeSet attrs, float datumSize) {
        super(context, attrs, datumSize);
    }

    @Override
    protected void initSubView(Context context) {
        super.initSubView(context);

        int color = getResources().getColor(R.color.sepia);
        {
            mEventParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mEventParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The first offset is 50/350 of getElementSize(), e.g. 700 gives 100 px; restore later
            // replaces it with a value based on the layout height.
            mEventParams.topMargin = Math.round(getElementSize() * 50f / 350f);

            mEventText = new TextView(context);
            mEventText.setTextColor(color);
            mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            addSubView(mEventText, mEventParams);
        }
        {
            mDateParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mDateParams.gravity = Gravity.CENTER_HORIZONTAL;
            // 120/350 of the same size, e.g. 700 gives 240 px.
            mDateParams.topMargin = Math.round(getElementSize() * 120f / 350f);

            mDateText = new FontTextView(getContext());
            mDateText.setTextColor(color);
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            addSubView(mDateText, mDateParams);
        }
    }

    @Override
    public void restoreElementData(DiaryItem data) {
        super.restoreElementData(data);
        // Runs after super.restoreElementData, so it reads the element params height as left by
        // that call.
        handDiaryItem(data);
        setCountingData(data);
    }

    /**
     * Positions the event and date texts according to the item's image sign.
     */
    private void handDiaryItem(DiaryItem data) {
        // The first image sign uses setSubviewPosition, the second uses fractions 65 and 140, and
        // any other sign uses the default below.
        if ("911b39a044e41b5721cec083d192ee7f".equals(data.getImageSign())) {
            setSubviewPosition(data);
            return;
        }
        if ("af75fb18b5bc0aab0be19e3383c67db7".equals(data.getImageSign())) {
            mEventParams.topMargin = getElementParams().height * 65 / 350;
            mEventText.setLayoutParams(mEventParams);

            mDateParams.topMargin = getElementParams().height * 140 / 350;
            mDateText.setLayoutParams(mDateParams);
            return;
        }
        // Integer arithmetic on the layout height: height 350 gives 130 and 230, height 700 gives
        // 260 and 460, and height 100 truncates to 37 and 65.
        mEventParams.topMargin = getElementParams().height * 130 / 350;
        mEventText.setLayoutParams(mEventParams);

        mDateParams.topMargin = getElementParams().height * 230 / 350;
        mDateText.setLayoutParams(mDateParams);
    }

    private void setSubviewPosition(DiaryItem diaryItem) {
        // Leaves the positions unchanged when the item is null or its height is 0.
        if (diaryItem==null) return;
        if (diaryItem.getHeight()==0) return;

        mEventParams.topMargin = getElementParams().height * 140 / 350;
        mEventText.setLayoutParams(mEventParams);

        mDateParams.topMargin = getElementParams().height * 180 / 350;
        mDateText.setLayoutParams(mDateParams);
    }

    private void setCountingData(DiaryItem data) {
        // With no item or no tag data, both texts keep their current content.
        if (data == null || data.getSpecialTagData() == null) {
            return;
        }

        mEventText.setText(data.getSpecialTagData().getValueString());
        // For the second image sign the date line is the bare number; otherwise the number is
        // wrapped in surrounding text.
        if ("af75fb18b5bc0aab0be19e3383c67db7".equals(data.getImageSign())) {
            mDateText.setText(String.valueOf(getCountingDays(getElementTimeMillis(),
                    DateUtils.s2millis(data.getSpecialTagData().getDate()))));
        } else {
            mDateText.setText("第 " +
                    getCountingDays(getElementTimeMillis(), DateUtils.s2millis(data.getSpecialTagData().getDate())) + " 天");
        }
    }

    @Override
    protected void onElementTimeMillisChanged(long newMillis) {
        super.onElementTimeMillisChanged(newMillis);
        // A null item is handled by the early return in setCountingData.
        setCountingData(getElementData());
    }

    /**
     * A non-negative gap is counted inclusively: the same day gives 1 and the next day gives 2. A
     * tag date in the future is not shifted, so one day ahead gives -1, and 0 is never returned.
     */
    private int getCountingDays(long curId, long adoptId) {
        int curDay = (int) DateUtils.millis2day(curId);
        int adoptDay = (int) DateUtils.millis2day(adoptId);
        int daysOfInterval = curDay - adoptDay;
        if (daysOfInterval >= 0) {
            daysOfInterval++;
        }
        return daysOfInterval;
    }

    @Override
    public void setSubviewSize(int w, int h) {
        super.setSubviewSize(w, h);

        // These are the same fractions as setSubviewPosition, applied whatever the image sign is.
        mEventParams.topMargin = getElementParams().height * 140 / 350;
        mEventText.setLayoutParams(mEventParams);

        mDateParams.topMargin = getElementParams().height * 180 / 350;
        mDateText.setLayoutParams(mDateParams);

        // Skipped when the item height is 0, so there is no division by zero. The base sizes are
        // scaled by layout height over item height times datum size, e.g. height 400, item height
        // 0.5 and datum 800 give 6000 / 400 = 15 sp.
        if(getElementData().getHeight()>0) {
            mEventText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getElementParams().height * 15 / (getElementData().getHeight() * getDatumSize()));
            mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getElementParams().height * 25 / (getElementData().getHeight() * getDatumSize()));
        }
    }
}
