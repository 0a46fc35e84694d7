/*
 * Drives the dialog for count-down and counting tags, which has an event-name field and a date
 * picker. A tip line is rebuilt from a type-specific format string, the event name and a day
 * count. setSpecialTagData picks the strings, title and picker mode by tag type. It then loads any
 * stored name and date, and must run before the watcher or picker fire, because they use mFormat
 * and specialTagData. initDiaryItem writes the picked date back in seconds and refuses an empty
 * event name.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.DatePicker;
import com.lannovo.girldiary.ui.widget.DiaryItemCountingTag;
import com.lannovo.girldiary.ui.widget.TextWatcherAdapter;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.InputUtils;
import com.lannovo.girldiary.utils.ToastUtil;

public class AddCountTagDialog extends AddSpecialTagDialog {

    private TextView mInputTip;
    private TextView mCountTip;
    private String mFormat;
    private EditText mEventInput;
    private DatePicker mDatePicker;

    /**
     * Day count shown in the tip. setTipContent recomputes it, and the text watcher reuses the
     * last value so that typing does not change the count.
     */
    private int mDateTip = 1;

    public AddCountTagDialog(Context context) {
        super(context, R.style.PromptDialog);
        initDialog();
    }

    public AddCountTagDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    private void initDialog() {
        View layout = addContentView(R.layout.layout_add_tag_count);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.timerHideKeyboard(v);
            }
        });

        mTipContent = (TextView) layout.findViewById(R.id.dialog_tip_text);
        mInputTip = (TextView) layout.findViewById(R.id.tag_input_tip);
        mCountTip = (TextView) layout.findViewById(R.id.dialog_count_tip);

        mEventInput = (EditText) layout.findViewById(R.id.tag_input);
        mEventInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length out of 5. An empty or blank field puts the
                // type's default name into valueString, so the watcher never leaves it empty.
                int num = 2;
                if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                    num = 2;
                    mDiaryItem.specialTagData.valueString = getContext().getString(DiaryItems.isCountDownTag(mDiaryItem.type) ? R.string.count_down_default : R.string.counting_default);
                } else {
                    num = s.toString().trim().length();
                    mDiaryItem.specialTagData.valueString = s.toString();
                }
                mInputTip.setText(num + "/5");
                mTipContent.setText(createSpannableString(mFormat, mDiaryItem.specialTagData.valueString, String.valueOf(mDateTip)));
            }
        });

        mDatePicker = (DatePicker)layout.findViewById(R.id.count_date_picker);
        mDatePicker.setOnDatePickListener(new DatePicker.OnDatePickLisenter() {
            @Override
            public void onPickDate(long millis) {
                // Dates are compared as whole days, so today is accepted for a count-down but any
                // earlier day is not. The picker is then reset to now, and the tip is recomputed
                // from now.
                if (mDiaryItem.isCountdownTag() && DateUtil.millis2day(millis) < DateUtil.millis2day(System.currentTimeMillis())) {
                    ToastUtil.shortToast(getContext(), R.string.select_wrong_date);
                    mDatePicker.setData(System.currentTimeMillis());
                    setTipContent(System.currentTimeMillis(), DateUtil.s2millis(mDiaryTime));
                } else {
                    setTipContent(millis, DateUtil.s2millis(mDiaryTime));
                }
            }
        });
    }

    @Override
    protected void setSpecialTagData() {
        // Created first, because the watcher, setTipContent and the final date fallback all write
        // into this object.
        if (mDiaryItem.specialTagData == null) {
            mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
        }

        if (DiaryItems.isCountDownTag(mDiaryItem.type)) {
            mCountTip.setText(R.string.end_date);
            mFormat = getContext().getString(R.string.count_down_tip);
            mDatePicker.setTagType(mDiaryItem.type);
            setDialogTitle(R.mipmap.diary_special_title_countdown);
            mEventInput.setHint(getContext().getString(R.string.count_down_hint));
        } else {
            mCountTip.setText(R.string.start_date);
            mFormat = getContext().getString(R.string.counting_tip);
            mDatePicker.setTagType(mDiaryItem.type);
            mEventInput.setHint(getContext().getString(R.string.counting_hint));
            setDialogTitle(R.mipmap.diary_special_title_counting);
        }

        // Computes the tip from the picker's current date first; a stored date below replaces it.
        setTipContent(mDatePicker.getTimeInMillis(), DateUtil.s2millis(mDiaryTime));

        if (mDiaryItem.specialTagData != null) {
            if (!TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
                // Setting the text fires the watcher, which copies the name back into valueString
                // and refreshes the tip and counter.
                mEventInput.setText(mDiaryItem.specialTagData.valueString);
            }
            if (mDiaryItem.specialTagData.date > 0) {
                mDatePicker.setData(DateUtil.s2millis(mDiaryItem.specialTagData.date));
                setTipContent(DateUtil.s2millis(mDiaryItem.specialTagData.date), DateUtil.s2millis(mDiaryTime));
            } else {
                mDiaryItem.specialTagData.valueString = "";
                // With no stored date, the tip starts at 0 days for a count-down and 1 day for
                // counting.
                mTipContent.setText(createSpannableString(mFormat, mDiaryItem.specialTagData.valueString, DiaryItems.isCountDownTag(mDiaryItem.type) ? "0" : "1"));
            }
        }
        // When nothing was stored, keeps the picker's date in seconds, so the item always ends
        // with a positive date.
        if (mDiaryItem.specialTagData.date <= 0) {
            mDiaryItem.specialTagData.date = DateUtil.millis2s(mDatePicker.getTimeInMillis());
        }
    }

    /**
     * time1 is the picked date and time2 the diary time, both in millis. For a count-down the
     * result is the difference in days; for example, picked day 105 and diary day 100 give 5.
     */
    private void setTipContent(long time1, long time2) {
        if (mDiaryItem.isCountingTag()) {
            mDateTip = DiaryItemCountingTag.getCountingDays(time2, time1);
        } else {
            mDateTip = (int) (DateUtil.millis2day(time1) - DateUtil.millis2day(time2));
        }

        mTipContent.setText(createSpannableString(mFormat, !TextUtils.isEmpty(mDiaryItem.specialTagData.valueString) ? mDiaryItem.specialTagData.valueString : "", String.valueOf(mDateTip)));
    }

    @Override
    protected String initDiaryItem() {
        String msg = super.initDiaryItem();
        if (TextUtils.isEmpty(msg)) {
            mDiaryItem.mark = "B";
            // The picker is read again here, so the saved date is whatever the picker shows, even
            // if no pick event fired.
            mDiaryItem.specialTagData.date = DateUtil.millis2s(mDatePicker.getTimeInMillis());
            if (!TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
                // Returns null, not an empty string, when the tag is valid. Otherwise it returns a
                // type-specific message about the empty event name.
                msg = null;
            } else {
                if (mDiaryItem.isCountdownTag()) {
                    msg = getContext().getString(R.string.count_down_ecent_empty);
                } else {
                    msg = getContext().getString(R.string.counting_event_empty);
                }
            }
        }
        return msg;
    }
}
