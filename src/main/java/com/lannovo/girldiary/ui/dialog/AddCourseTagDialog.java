/*
 * Drives the dialog for course tags. It has a section picker, a course picker and a free-text
 * field that overrides the course name. specialTagData.valueInt holds the 1-based section and
 * valueString the course name. The tip is rebuilt from that section's label and the name whenever
 * either changes. setSpecialTagData gives defaults to missing or out-of-range values, restores the
 * pickers, and records the diary day's weekday. initDiaryItem then copies the course name into any
 * alarm's title and content.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.TextWatcherAdapter;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;

public class AddCourseTagDialog extends AddSpecialTagDialog implements NumberPicker.OnValueChangeListener {

    private NumberPicker mSectionPicker;
    private NumberPicker mCoursePicker;
    private String mFormat;

    private String[] mSections;
    /**
     * Label of the chosen section, kept in step with the section picker; the text watcher uses it
     * for the tip.
     */
    private String mSection = "";
    private String[] mCourses;
    private TextView mInputTip;
    private EditText mEventInput;

    public AddCourseTagDialog(Context context) {
        super(context, R.style.PromptDialog);
        initDialog();
    }

    public AddCourseTagDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    private void initDialog() {
        addContentView(R.layout.layout_add_tag_course);

        mTipContent = (TextView) findViewById(R.id.dialog_tip_text);
        mFormat = getContext().getString(R.string.course_tip);
        mSections = getContext().getResources().getStringArray(R.array.sections);
        mCourses = getContext().getResources().getStringArray(R.array.courses);

        mInputTip = (TextView) findViewById(R.id.tag_input_tip);
        mEventInput = (EditText) findViewById(R.id.tag_input);
        mEventInput.setHint(R.string.course_hint);
        mEventInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows 0 when the field is empty, and the name falls back to the
                // course currently selected in the picker.
                int num = 0;
                if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                    mDiaryItem.specialTagData.valueString = mCourses[mCoursePicker.getValue()];
                } else {
                    num = s.toString().trim().length();
                    mDiaryItem.specialTagData.valueString = s.toString();
                }
                mInputTip.setText(num + "/5");
                mTipContent.setText(createSpannableString(mFormat, mSection, mDiaryItem.specialTagData.valueString));
            }
        });

        mSectionPicker = (NumberPicker) findViewById(R.id.section_picker);
        mSectionPicker.setEditable(false);
        // Section values run from 1 to the array length, so value n shows mSections[n - 1]; for
        // example, value 3 is label index 2.
        mSectionPicker.setMinValue(1);
        mSectionPicker.setMaxValue(mSections.length);
        mSectionPicker.setValue(1);
        mSectionPicker.setDisplayedValues(mSections);
        mSectionPicker.setOnValueChangedListener(this);
        mCoursePicker = (NumberPicker) findViewById(R.id.course_picker);
        mCoursePicker.setEditable(false);
        // The course picker is 0-based, so its value indexes mCourses directly. It starts at 1,
        // matching the default course mCourses[1] used in setSpecialTagData.
        mCoursePicker.setMinValue(0);
        mCoursePicker.setMaxValue(mCourses.length - 1);
        mCoursePicker.setValue(1);
        mCoursePicker.setDisplayedValues(mCourses);
        mCoursePicker.setOnValueChangedListener(this);
        // Matches the section picker's starting value of 1.
        mSection = mSections[0];

        setDialogTitle(R.mipmap.diary_special_title_course);
    }

    @Override
    protected void setSpecialTagData() {
        if (mDiaryItem.specialTagData == null) {
            mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
        }
        // A tag without a saved section and course starts on section 1 and the second course; a
        // saved one keeps its values, which the check below restores into the pickers.
        if (mDiaryItem.specialTagData.valueInt < 1 || mDiaryItem.specialTagData.valueInt > mSections.length || TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
            mDiaryItem.specialTagData.valueInt = 1;
            mDiaryItem.specialTagData.valueString = mCourses[1];
        }
        // valueInt is now within 1..length, so valueInt - 1 is a valid index into mSections.
        mTipContent.setText(createSpannableString(mFormat, mSections[mDiaryItem.specialTagData.valueInt - 1], mDiaryItem.specialTagData.valueString));
        if (mDiaryItem.specialTagData == null) {
            mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
        }
        if (mDiaryItem.specialTagData.valueInt >= 1 && mDiaryItem.specialTagData.valueInt <= mSections.length && !TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
            mSectionPicker.setValue(mDiaryItem.specialTagData.valueInt);
            mSection = mSections[mDiaryItem.specialTagData.valueInt - 1];
            // A name is matched only by exact equality with a list entry. A free-typed name that
            // is not in the list leaves the course picker on its current value.
            for (int i = 0; i < mCourses.length; i++) {
                if (mDiaryItem.specialTagData.valueString.equals(mCourses[i])) {
                    mCoursePicker.setValue(i);
                    break;
                }
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.s2millis(mDiaryTime));
        // Stores the diary day's weekday as Calendar's constant, 1 for Sunday through 7 for
        // Saturday.
        mDiaryItem.specialTagData.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mCoursePicker) {
            if (newVal < mCourses.length) {
                mDiaryItem.specialTagData.valueString = mCourses[newVal];
                // Picking a course clears any typed name. Clearing fires the watcher, which sets
                // valueString back to the picked course.
                mEventInput.setText("");
                mInputTip.setText("0/5");
            }
        } else if (picker == mSectionPicker) {
            if (newVal <= mSections.length) {
                mDiaryItem.specialTagData.valueInt = newVal;
                mSection = mSections[newVal - 1];
            }
        }
        // Builds the tip from valueInt rather than mSection; both hold the same section after
        // either branch.
        mTipContent.setText(createSpannableString(mFormat, mSections[mDiaryItem.specialTagData.valueInt - 1], mDiaryItem.specialTagData.valueString));
    }

    @Override
    protected String initDiaryItem() {
        String msg = super.initDiaryItem();
        if (TextUtils.isEmpty(msg)) {
            mDiaryItem.mark = "B";
            if (mDiaryItem.alarm != null) {
                mDiaryItem.alarm.title = mDiaryItem.specialTagData.valueString;
                mDiaryItem.alarm.content = mDiaryItem.specialTagData.valueString;
            }
        }
        return msg;
    }
}
