/*
 * Dialog for weight tags, where two NumberPickers give the whole part (30–100) and one decimal
 * digit (0–9). The item stores the weight times 1000 in valueInt, so 52.3 becomes 52300. The last
 * confirmed weight is read from the user Pref when the dialog is built and written back on
 * confirm, and resetWeightTip shows the gain or loss against it. setTagData must run before the
 * pickers move, because onValueChange writes into mDiaryItem.specialTagData.
 */
package com.lannovo.girldiary.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.Pref;

import net.simonvt.numberpicker.NumberPicker;

public class AddWeightTagDialog extends AddSpecialTagDialog implements NumberPicker.OnValueChangeListener {

    private NumberPicker mIntPicker;
    private NumberPicker mFloatPicker;

    private static final String KEY_USER_WEIGHT = "key_user_weight";

    /**
     * Last saved weight on the same times-1000 scale, or 0 when none has been saved.
     */
    private int mLastWeight;

    public AddWeightTagDialog(Context context) {
        super(context, R.style.PromptDialog);
        initDialog();
    }

    public AddWeightTagDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    private void initDialog() {
        addContentView(R.layout.layout_add_tag_weight);
        mLastWeight = Pref.getUser().getInt(KEY_USER_WEIGHT, 0);
        mTipContent = (TextView) findViewById(R.id.dialog_tip_text);

        mIntPicker = (NumberPicker) findViewById(R.id.period_picker);
        mIntPicker.setOnValueChangedListener(this);
        mIntPicker.setEditable(false);
        mIntPicker.setMinValue(30);
        mIntPicker.setMaxValue(100);
        // 52300 / 1000 gives 52; with no saved weight the picker starts at 50.
        if (mLastWeight > 0) {
            mIntPicker.setValue(mLastWeight / 1000);
        } else {
            mIntPicker.setValue(50);
        }

        mFloatPicker = (NumberPicker) findViewById(R.id.cycle_picker);
        mFloatPicker.setOnValueChangedListener(this);
        mFloatPicker.setEditable(false);
        mFloatPicker.setMinValue(0);
        mFloatPicker.setMaxValue(9);
        mFloatPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return "." + value + "kg";
            }
        });
        NumberPicker.incrementByOne(mFloatPicker);

        if (mLastWeight > 0) {
            // (52300 / 100) % 10 gives 3, the first decimal digit.
            mFloatPicker.setValue((mLastWeight / 100) % 10);
        } else {
            mFloatPicker.setValue(0);
        }
        setDialogTitle(R.mipmap.diary_special_title_weight);
    }

    @Override
    protected void setSpecialTagData() {
        if (mDiaryItem.specialTagData == null) {
            mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
        }
        // Without a stored value it is taken from the pickers. The range checks below keep setValue
        // within the pickers' bounds of 30–100 and 0–9.
        if (mDiaryItem.specialTagData.valueInt <= 0) {
            // For example, pickers at 50 and 0 give 50000.
            mDiaryItem.specialTagData.valueInt = mIntPicker.getValue() * 1000 + // int
                    mFloatPicker.getValue() * 100;
        }
        if (mDiaryItem.specialTagData != null && mDiaryItem.specialTagData.valueInt > 0) {
            int data = mDiaryItem.specialTagData.valueInt / 1000;
            if (data >= 30 && data <= 100) {
                mIntPicker.setValue(mDiaryItem.specialTagData.valueInt / 1000);
            }
            data = (mDiaryItem.specialTagData.valueInt % 1000) / 100;
            if (data >= 0 && data <= 9) {
                mFloatPicker.setValue((mDiaryItem.specialTagData.valueInt % 1000) / 100);
            }
        }
        resetWeightTip();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The moved picker's newVal is combined with the other picker's current value, so valueInt
        // always reflects both pickers.
        if (picker == mFloatPicker) {
            mDiaryItem.specialTagData.valueInt = mIntPicker.getValue() * 1000 + newVal * 100;
        } else if (picker == mIntPicker) {
            mDiaryItem.specialTagData.valueInt = newVal * 1000 + mFloatPicker.getValue() * 100;
        }
        resetWeightTip();
    }

    private void resetWeightTip() {
        // With a last weight of 50000 and a new weight of 52300, delta is 2300 and the tip shows
        // "2.3" with the gain text. A delta of zero falls into the reduce branch and shows "0.0".
        if (mLastWeight > 0 && mDiaryItem.specialTagData.valueInt > 0) {
            int delta = mDiaryItem.specialTagData.valueInt - mLastWeight;
            if (delta > 0) {
                mTipContent.setText(createSpannableString(getContext().getString(R.string.gain_weight), String
                        .format("%1$.1f", delta * 0.001f)));
            } else {
                mTipContent.setText(createSpannableString(getContext().getString(R.string.reduce_weight),
                        String.format("%1$.1f", -delta * 0.001f)));
            }
        } else {
            mTipContent.setText(createSpannableString(getContext().getString(R.string.reduce_weight), "0.0"));
        }
    }

    @Override
    protected String initDiaryItem() {
        String warning = super.initDiaryItem();
        if (TextUtils.isEmpty(warning)) {
            mDiaryItem.mark = "B";
            // After the base check, the alarm's title becomes the diary text and its content a
            // fixed weight reminder, replacing what the base method set.
            if (mDiaryItem.alarm != null) {
                mDiaryItem.alarm.title = mDiaryItem.text;
                mDiaryItem.alarm.content = getContext().getString(R.string.weight_alarm_tip);
            }
            // The confirmed weight becomes the baseline that the next weight dialog compares
            // against.
            Pref.getUser().put(KEY_USER_WEIGHT, mDiaryItem.specialTagData.valueInt);
        }
        return warning;
    }
}
