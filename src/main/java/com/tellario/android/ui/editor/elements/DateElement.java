/*
 * A date element whose content is a DiaryDateView, kept in step with the element time on restore
 * and whenever that time changes. employElementData writes the element time back into the item as
 * formatted text. The double-tap tip depends on a flag bit read from the editor controller.
 */
package com.tellario.android.ui.editor.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.ui.editor.EditorController;
import com.tellario.android.utils.DateUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.activity.diary.CreateDiaryActivity;

public class DateElement extends Element {
    private static final String DATE_CONTENT_DESCRIPTION =
            "DateElement::ContentDescription";
    private DiaryDateView mElementView;

    public DateElement(Context context, float datumSize) {
        super(context, datumSize);
    }

    public DateElement(Context context, AttributeSet attrs, float datumSize) {
        super(context, attrs, datumSize);
    }

    @Override
    protected View onCreateElementView(Context context, FrameLayout.LayoutParams params) {
        // The width and height are based on the datum size cast to int. mElementView has no
        // initializer, so this assignment survives the rest of construction.
        mElementView = new DiaryDateView(getContext(), (int) getDatumSize());
        super.setContentDescription(DATE_CONTENT_DESCRIPTION);
        return mElementView;
    }

    public void restoreElementData(DiaryItem data) {
        super.restoreElementData(data);
        mElementView.setTime(getElementTimeMillis());
    }

    @Override
    protected void onElementTimeMillisChanged(long newMillis) {
        super.onElementTimeMillisChanged(newMillis);
        mElementView.setTime(newMillis);
    }


    public void setDate(String text) {
        // Parses the text to milliseconds and shows it; only the view changes, so
        // employElementData still formats the element time.
        setDate(DateUtils.parserShowDate(text));
    }

    public void setDate(long updateTime) {
        mElementView.setTime(updateTime);
    }

    @Override
    public String getFrameTipText() {
        final EditorController controller =
                EditorController.get(getContext());
        // The FLAG_MASK_CHANGE_DATE bit of the controller flag decides whether the tip offers
        // changing the date; otherwise the tip is empty.
        if((controller.getFlag() & CreateDiaryActivity.FLAG_MASK_CHANGE_DATE) == CreateDiaryActivity.FLAG_MASK_CHANGE_DATE) {// 双击操作可能
            return getResources().getString(R.string.double_click_change_date);
        }
        return "";
    }

    @Override
    public DiaryItem employElementData() {
        DiaryItem item = super.employElementData();
        // The pattern gives a four-digit year, a two-digit month and day, then the full weekday
        // name in the default locale.
        item.setText(DateUtils.format(getElementTimeMillis(), "yyyy.MM.dd EEEE"));
        return item;
    }
}
