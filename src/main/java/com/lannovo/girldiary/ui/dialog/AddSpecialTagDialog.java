/*
 * Builds the shared two-tab dialog for adding a special diary tag. Each subclass inflates its own
 * tag page into a ViewStub, and AlarmLayout holds the alarm page. The static factory picks a
 * subclass from the tag type. Callers then hand the item to setTagData, which feeds AlarmLayout
 * and lets the subclass fill its page through setSpecialTagData. On confirm, initDiaryItem checks
 * and fills mDiaryItem, and subclasses extend it with their own checks; a non-empty warning is
 * shown as a toast and keeps the dialog open, otherwise the listener gets the item and the dialog
 * closes.
 */
package com.lannovo.girldiary.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.InputUtils;
import com.lannovo.girldiary.utils.ToastUtil;

/**
 * 添加特殊标签对话框的基类，包含标签页和提醒页
 */
public abstract class AddSpecialTagDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept only so that show can check whether the dialog belongs to an Activity that is still
     * running.
     */
    private Context mContext;

    /**
     * Summary line that subclasses look up in their own content view; it may stay null, so the tab
     * switching in onClick checks it before toggling visibility.
     */
    protected TextView mTipContent;

    protected long mDiaryTime;

    private ImageView mTitle;
    private Button mTabAddAlarm, mTabAddTag;
    private View mBtnLayout;
    private ImageView mClose;
    private Button mConfirm;
    private FrameLayout mViewFlipper;
    /**
     * Placeholder that addContentView swaps for the subclass layout; a ViewStub can inflate only
     * once, so each dialog calls addContentView a single time.
     */
    private ViewStub mAddTagLayout;
    protected AlarmLayout mAlarmLayout;

    /**
     * Item being edited; it is set by setTagData, or created empty on confirm when no item was
     * given.
     */
    protected DiaryItem mDiaryItem;
    private OnConfirmAddTagListener mListener;

    /**
     * Returns null when type is empty or matches none of the checks below, so callers must handle
     * a missing dialog.
     */
    public static AddSpecialTagDialog getAddSpecialTagDialog(Context context, String type,
            boolean justAlarm) {
        AddSpecialTagDialog result = null;
        if (!TextUtils.isEmpty(type)) {
            // justAlarm is tested first, so it overrides every tag type and always yields the
            // alarm-only dialog; custom tags also get that dialog.
            if (justAlarm || DiaryItems.isCustomTag(type)) {
                result = new AddAlarmDialog(context);
            } else if (DiaryItems.isCountDownTag(type) || DiaryItems.isCountingTag(type)) {
                result = new AddCountTagDialog(context);
            } else if (DiaryItems.isPeriodTag(type)) {
                result = new AddPeriodTagDialog(context);
            } else if (DiaryItems.isWeightTag(type)) {
                result = new AddWeightTagDialog(context);
            } else if (DiaryItems.isIncomeTag(type) || DiaryItems.isPayOutTag(type)) {
                result = new AddTallyTagDialog(context);
            } else if (DiaryItems.isCourseTag(type)) {
                result = new AddCourseTagDialog(context);
            }
        }
        return result;
    }

    public AddSpecialTagDialog(Context context) {
        super(context, R.style.PromptDialog);
        init(context);
    }

    public AddSpecialTagDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        mContext = context;
        // Tapping empty space anywhere in the dialog hides the soft keyboard through InputUtils.
        View window = View.inflate(context, R.layout.layout_dialog_add_tag, null);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.timerHideKeyboard(v);
            }
        });
        setContentView(window);
        mTitle = (ImageView) findViewById(R.id.dialog_title);
        mTabAddTag = (Button) findViewById(R.id.tab_add_tag);
        // The tag tab starts selected, which matches addContentView showing the tag page and
        // hiding the alarm page.
        mTabAddTag.setSelected(true);
        mTabAddTag.setOnClickListener(this);
        mTabAddAlarm = (Button) findViewById(R.id.tab_add_alarm);
        mTabAddAlarm.setOnClickListener(this);
        mBtnLayout = findViewById(R.id.dialog_btn_layout);
        mClose = (ImageButton) findViewById(R.id.dialog_btn_close);
        mClose.setOnClickListener(this);
        mConfirm = (Button) findViewById(R.id.dialog_btn_confirm);
        mConfirm.setOnClickListener(this);
        mViewFlipper = (FrameLayout) findViewById(R.id.dialog_central_layout);
        mAddTagLayout = (ViewStub) findViewById(R.id.tag_layout);
        mAlarmLayout = (AlarmLayout) findViewById(R.id.alarm_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected abstract void setSpecialTagData();

    /**
     * Returns a warning string to block confirm, or null to let it go ahead. An alarm set in the
     * future is attached to the item, with its title and content taken from the tag's valueString
     * or, failing that, from the diary text. An alarm whose time has already passed blocks
     * confirm, and no alarm at all is accepted.
     */
    protected String initDiaryItem() {
        Alarm alarm = mAlarmLayout.getAlarm();
        if (alarm != null && DateUtil.s2millis(alarm.alarmTime) > System.currentTimeMillis()) {
            if (mDiaryItem.specialTagData != null
                    && !TextUtils.isEmpty(mDiaryItem.specialTagData.valueString)) {
                alarm.title = mDiaryItem.specialTagData.valueString;
            } else {
                alarm.title = mDiaryItem.text;
            }
            alarm.content = alarm.title;
            mDiaryItem.alarm = alarm;
        } else if (alarm != null) {
            return getContext().getString(R.string.alarm_time_invalid);
        }
        return null;
    }

    /**
     * Inflates the given layout into the stub and shows it over the hidden alarm page; the
     * inflated view is returned so that subclasses can find their widgets in it.
     */
    protected View addContentView(int layout) {
        mAddTagLayout.setLayoutResource(layout);
        View content = mAddTagLayout.inflate();
        mAddTagLayout.setVisibility(View.VISIBLE);
        mAlarmLayout.setVisibility(View.INVISIBLE);
        return content;
    }

    @Override
    public void onClick(View v) {
        // The two tabs swap which page is visible, and the tip line is shown only on the tag page.
        if (v == mTabAddAlarm) {
            mTabAddAlarm.setSelected(true);
            mTabAddTag.setSelected(false);
            mViewFlipper.bringChildToFront(mAlarmLayout);
            mAlarmLayout.setVisibility(View.VISIBLE);
            if (mTipContent != null) {
                mTipContent.setVisibility(View.INVISIBLE);
            }
            mAddTagLayout.setVisibility(View.INVISIBLE);
        } else if (v == mTabAddTag) {
            mTabAddAlarm.setSelected(false);
            mTabAddTag.setSelected(true);
            mViewFlipper.bringChildToFront(mAddTagLayout);
            mAddTagLayout.setVisibility(View.VISIBLE);
            if (mTipContent != null) {
                mTipContent.setVisibility(View.VISIBLE);
            }
            mAlarmLayout.setVisibility(View.INVISIBLE);
        } else if (v == mConfirm) {
            // Without a listener, confirm skips validation and simply dismisses the dialog.
            if (mListener != null) {
                if (mDiaryItem == null) {
                    mDiaryItem = new DiaryItem();
                }
                // A non-empty warning returns before dismiss, so the user can correct the input in
                // the same dialog.
                String warning = initDiaryItem();
                if (!TextUtils.isEmpty(warning)) {
                    ToastUtil.shortToast(getContext(), warning);
                    return;
                }
                mListener.onConfirm(mDiaryItem);
            }
            dismiss();
        } else if (v == mClose) {
            dismiss();
        }
    }

    public void hideButtons() {
        if (mBtnLayout != null) {
            mBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDialogTitle(int title) {
        mTitle.setImageResource(title);
    }

    /**
     * A null item is ignored. Otherwise the alarm page is filled before the subclass hook runs,
     * and the subclass hook may create specialTagData.
     */
    public void setTagData(DiaryItem item) {
        if (item != null) {
            mDiaryItem = item;
            mAlarmLayout.setData(item);
            setSpecialTagData();
        }
    }

    public void setOnConfirmListener(OnConfirmAddTagListener listener) {
        this.mListener = listener;
    }

    public void setDiaryTime(long diaryTime) {
        this.mDiaryTime = diaryTime;
    }

    @Override
    public void show() {
        // The dialog is shown only when the context is an Activity that is not finishing; for any
        // other context, show does nothing.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismissing is skipped when the dialog is not showing, so a second call to dismiss does
        // no harm.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public interface OnConfirmAddTagListener {
        void onConfirm(DiaryItem item);
    }

    /**
     * Highlight colour parsed once on first use and then shared by every dialog.
     */
    private static int mFgColor = 0;

    protected static SpannableString createSpannableString(String format, String one) {
        return createSpannableString(format, one, null);
    }

    /**
     * Formats format with one and optional two, then colours the first occurrence of each value.
     * For example, format "Spent %s" with one "12.3" gives "Spent 12.3" with characters 6 to 10
     * coloured. An empty format yields an empty string, and a null one returns format unformatted.
     */
    protected static SpannableString createSpannableString(String format, String one, String two) {
        if (TextUtils.isEmpty(format)) {
            return new SpannableString("");
        }
        if (one == null) {
            return new SpannableString(format);
        }
        if (mFgColor == 0) {
            mFgColor = Color.parseColor("#cccccc");
        }
        String finalStr;
        if (two == null) {
            finalStr = String.format(format, one);
        } else {
            finalStr = String.format(format, one, two);
        }
        SpannableString result = new SpannableString(finalStr);
        if (!TextUtils.isEmpty(one)) {
            // indexOf finds the first match in the whole formatted text, so if the format's fixed
            // text contains the value, that earlier match is the one coloured.
            int index1 = finalStr.indexOf(one);
            if (index1 != -1) {
                int endIndex = index1 + one.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mFgColor);
                if (endIndex >= finalStr.length()) {
                    endIndex = finalStr.length();
                }
                result.setSpan(colorSpan, index1, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(two)) {
            int index2 = finalStr.indexOf(two);
            if (index2 != -1) {
                int endIndex = index2 + two.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mFgColor);
                if (endIndex >= finalStr.length()) {
                    endIndex = finalStr.length();
                }
                result.setSpan(colorSpan, index2, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return result;
    }
}
