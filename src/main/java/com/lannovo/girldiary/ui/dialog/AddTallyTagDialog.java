/*
 * Dialog for income and pay-out tags, with an amount field limited to five whole digits and one
 * decimal, and an event field whose text goes straight into the item's valueString.
 * setSpecialTagData resets the stored values and picks the hint, tip format and title by tag type.
 * The amount watcher keeps the tip line current through createSpannableString. On confirm,
 * initDiaryItem splits the amount into valueInt and decimal and returns a warning when the amount
 * is zero or the event is empty.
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
import com.lannovo.girldiary.ui.widget.TextWatcherAdapter;
import com.lannovo.girldiary.utils.InputUtils;

import java.math.BigDecimal;

public class AddTallyTagDialog extends AddSpecialTagDialog {

    private EditText mTallyInput;
    private EditText mEventInput;
    private TextView mInputTip;

    /**
     * Tip format chosen in setSpecialTagData from the tag type; it stays null until then.
     */
    private String mFormat;

    public AddTallyTagDialog(Context context) {
        super(context, R.style.PromptDialog);
        initDialog();
    }

    public AddTallyTagDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    private void initDialog() {
        // Tapping the tag page hides the keyboard, in the same way as the base dialog window.
        View content = addContentView(R.layout.layout_add_tag_tally);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.timerHideKeyboard(v);
            }
        });
        mTipContent = (TextView) content.findViewById(R.id.dialog_tip_text);
        mInputTip = (TextView) findViewById(R.id.tag_input_tip);
        mTallyInput = (EditText) findViewById(R.id.tally_input);
        mTallyInput.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                String str = s.toString();
                int index = str.indexOf(".");
                // Without a decimal point the text is cut to five characters, so "123456" becomes
                // "12345" and the cursor moves to the end.
                if (index == -1) {
                    if (str.length() > 5) {
                        mTallyInput.setText(str.substring(0, 5));
                        mTallyInput.setSelection(5);
                    }
                } else {
                    // Applies when more than one digit follows the point; "12.34" has the point at
                    // index 2, which is below 3, so the text is floored to "12.3". The setText
                    // call runs this watcher again, and the shorter text then passes unchanged.
                    if (index < str.length() - 2) {
                        BigDecimal bd = new BigDecimal(str);
                        bd = bd.setScale(1, BigDecimal.ROUND_FLOOR);
                        String txt = bd.toString();
                        mTallyInput.setText(txt);
                        mTallyInput.setSelection(txt.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank input shows "0.0" in the tip instead of an empty value.
                if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                    mTipContent.setText(createSpannableString(mFormat, "0.0"));
                } else {
                    mTipContent.setText(createSpannableString(mFormat, s.toString().trim()));
                }
            }
        });
        mEventInput = (EditText) content.findViewById(R.id.tag_input);
        mEventInput.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                // This writes into mDiaryItem.specialTagData, so setTagData must have run before
                // the user types.
                int txtLength = 0;
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    txtLength = s.toString().trim().length();
                    mDiaryItem.specialTagData.valueString = s.toString();
                } else {
                    mDiaryItem.specialTagData.valueString = "";
                }
                // The counter shows the trimmed length, while valueString keeps the untrimmed
                // text.
                mInputTip.setText(txtLength + "/5");
            }
        });
    }

    @Override
    protected void setSpecialTagData() {
        if (mDiaryItem.specialTagData == null) {
            mDiaryItem.specialTagData = new DiaryItem.SpecialTagExt();
        }
        // Values are cleared every time an item is set, so an amount already on the item is not
        // carried into the fields.
        mDiaryItem.specialTagData.valueInt = 0;
        mDiaryItem.specialTagData.decimal = 0;
        mDiaryItem.specialTagData.valueString = "";
        setDialogTitle(R.mipmap.diary_special_title_tally);

        if (DiaryItems.isPayOutTag(mDiaryItem.type)) {
            mEventInput.setHint(R.string.pay_out_hint);
            mFormat = getContext().getString(R.string.pay_out_tip);
            setDialogTitle(R.mipmap.diary_special_title_pay_out);
        } else {
            mEventInput.setHint(R.string.income_hint);
            mFormat = getContext().getString(R.string.income_tip);
            setDialogTitle(R.mipmap.diary_special_title_income);
        }
        mTipContent.setText(createSpannableString(mFormat, "0.0"));
    }

    @Override
    protected String initDiaryItem() {
        // The base alarm check runs first, and its warning takes priority over the amount and
        // event checks.
        String warning = super.initDiaryItem();
        if (TextUtils.isEmpty(warning)) {
            String tally = mTallyInput.getText().toString();
            if (!TextUtils.isEmpty(tally)) {
                try {
                    // "12.34" is floored to 12.3 and shifted to 123, which gives valueInt 12 and
                    // decimal 3. A value that cannot be parsed or does not fit an int lands in the
                    // catch and is stored as zero.
                    int value = new BigDecimal(tally).setScale(1, BigDecimal.ROUND_FLOOR)
                            .movePointRight(1).intValueExact();
                    mDiaryItem.specialTagData.valueInt = (int) value / 10;
                    mDiaryItem.specialTagData.decimal = (int) value % 10;
                } catch (Exception e) {
                    e.printStackTrace();
                    mDiaryItem.specialTagData.valueInt = 0;
                    mDiaryItem.specialTagData.decimal = 0;
                }
            }
            // An empty field keeps the zeros set in setSpecialTagData, so it triggers the amount
            // warning as well.
            if (mDiaryItem.specialTagData.valueInt <= 0 && mDiaryItem.specialTagData.decimal <= 0) {
                warning = getContext().getString(R.string.tally_num_empty);
            } else if (TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
                warning = getContext().getString(R.string.tally_event_empty);
            }
        }
        return warning;
    }

}
