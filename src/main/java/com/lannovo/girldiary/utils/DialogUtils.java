/*
 * Static helpers that build and show the app's dialogs: a one-time ConductActivity launch gated by
 * a per-user preference, a plain list picker, PromptDialog variants, loading dialogs, and dialogs
 * for special tags, colours, portrait, name, birthday and channel promotions. Most helpers that
 * take an Activity return null or show nothing when it is null or finishing, and the int overloads
 * resolve the message resource first, using an empty message for ids of zero or less. The
 * two-button prompt overloads attach the text and listener named positive with setNegativeBtn and
 * those named negative with setPositiveBtn.
 */
package com.lannovo.girldiary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ChannelPromotion;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.activity.ConductActivity;
import com.lannovo.girldiary.ui.dialog.AddSpecialTagDialog;
import com.lannovo.girldiary.ui.dialog.ChangeBirthDayDialog;
import com.lannovo.girldiary.ui.dialog.ChangePortraitDialog;
import com.lannovo.girldiary.ui.dialog.ChangeUserNameDialog;
import com.lannovo.girldiary.ui.dialog.ChooseColorDialog;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.dialog.NormalPromotionDialog;
import com.lannovo.girldiary.ui.dialog.ProgressLoadingDialog;
import com.lannovo.girldiary.ui.dialog.PromptDialog;
import com.lannovo.girldiary.ui.dialog.ReceivePasterTagDialog;
import com.lannovo.girldiary.ui.dialog.ReceivePrizeCodeDialog;

import java.util.Calendar;

public class DialogUtils {

    /**
     * Returns whether the key was already set; on the first call it stores true before launching,
     * so later calls with the same key skip the launch. Example: first call returns false and
     * starts ConductActivity, the second returns true and does nothing.
     */
    public static boolean showConductPrompt(Context context, String key, @NonNull ConductActivity.DisplayParams params) {
        boolean hasConducted = Pref.getUser().getBoolean(key, false);
        if (!hasConducted) {
            Pref.getUser().put(key, true);
            Intent intent = new Intent(context, ConductActivity.class);
            // The params travel under the literal extra key key_conduct_params, which the
            // receiving side must use to read them back.
            intent.putExtra("key_conduct_params", params);
            context.startActivity(intent);
        }
        return hasConducted;
    }

    /**
     * Clicking a list item runs listener and, as AlertDialog does for item lists, closes the
     * dialog; the extra button carries a fixed cancel label and only dismisses, without calling
     * listener.
     */
    public static void showSelectDialog(Context context, String title, final String[] items, DialogInterface.OnClickListener listener) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener).setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }).show();
    }

    private static View mainView;

    /**
     * Returns null when the activity is null or finishing; a msg of zero or less gives an empty
     * message instead of a getString call on an invalid id.
     */
    public static PromptDialog getPromptDialog(Activity context, int msg) {
        PromptDialog dialog = null;
        if (context != null && !context.isFinishing()) {
            String msgStr = "";
            if (msg > 0) {
                msgStr = context.getString(msg);
            }
            dialog = getPromptDialog(context, msgStr);
        }
        return dialog;
    }

    /**
     * No listener is passed, so setPositiveBtn is never called and the positive button keeps
     * whatever PromptDialog sets up by default.
     */
    public static PromptDialog getPromptDialog(Activity context, String msg) {
        return getPromptDialog(context, msg, null);
    }

    public static PromptDialog getPromptDialog(Activity context, int msg, android.view.View.OnClickListener listener) {
        PromptDialog dialog = null;
        if (context != null && !context.isFinishing()) {
            String msgStr = "";
            if (msg > 0) {
                msgStr = context.getString(msg);
            }
            dialog = getPromptDialog(context, msgStr, listener);
        }
        return dialog;
    }

    /**
     * Base of every PromptDialog helper here; the listener replaces the positive button's handler
     * only when it is non-null.
     */
    public static PromptDialog getPromptDialog(Activity context, String msg, android.view.View.OnClickListener listener) {
        PromptDialog dialog = null;
        if (context != null && !context.isFinishing()) {
            dialog = new PromptDialog(context);
            dialog.setMessage(msg);
            if (listener != null) {
                dialog.setPositiveBtn(listener);
            }
        }
        return dialog;
    }

    /**
     * Same guards as getPromptDialog, then shows the dialog.
     */
    public static void showPromptDialog(Activity context, int msg, android.view.View.OnClickListener listener) {
        if (context != null && !context.isFinishing()) {
            String msgStr = "";
            if (msg > 0) {
                msgStr = context.getString(msg);
            }
            showPromptDialog(context, msgStr, listener);
        }
    }

    /**
     * Shows only when a dialog was created, so a null or finishing activity is a silent no-op.
     */
    public static void showPromptDialog(Activity context, String msg, android.view.View.OnClickListener listener) {
        PromptDialog dialog = getPromptDialog(context, msg, listener);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Requires a non-null activity and a valid msg id: getString runs before any null, finishing
     * or zero check.
     */
    public static void showPromptDialog(Activity context, int msg, int positiveTextResId, int negativeTextResId, android.view.View.OnClickListener positiveClickListener, android.view.View.OnClickListener negativeClickListener) {
        String msgStr = context.getString(msg);
        showPromptDialog(context, msgStr, positiveTextResId, negativeTextResId, positiveClickListener, negativeClickListener);
    }

    /**
     * Button labels come from resource ids; PromptDialog's layout decides where each button
     * appears on screen.
     */
    public static void showPromptDialog(Activity context, String msg, int positiveTextResId, int negativeTextResId, android.view.View.OnClickListener positiveClickListener, android.view.View.OnClickListener negativeClickListener) {
        // Built without a listener; both buttons are configured below.
        PromptDialog dialog = getPromptDialog(context, msg);
        if (dialog != null) {
            String positiveText = context.getString(positiveTextResId);
            // The positive text and listener go to the negative slot, and the negative ones to the
            // positive slot.
            dialog.setNegativeBtn(positiveText, positiveClickListener);
            String negativeText = context.getString(negativeTextResId);
            dialog.setPositiveBtn(negativeText, negativeClickListener);
            dialog.show();
        }
    }

    /**
     * Same slot mapping as the resource-id overload, using literal strings.
     */
    public static void showPromptDialog(Activity context, String msg, String positiveText, String negativeText, android.view.View.OnClickListener positiveClickListener, android.view.View.OnClickListener negativeClickListener) {
        PromptDialog dialog = getPromptDialog(context, msg);
        if (dialog != null) {
            dialog.setNegativeBtn(positiveText, positiveClickListener);
            dialog.setPositiveBtn(negativeText, negativeClickListener);
            dialog.show();
        }
    }

    public static LoadingDialog getLoadingDialog(Context context) {
        // Defaults to not cancelable, so the user cannot close the loading dialog by the back key
        // or an outside tap.
        return getLoadingDialog(context, false);
    }

    /**
     * isCanceled sets both back-key cancel and outside-tap cancel together.
     */
    public static LoadingDialog getLoadingDialog(Context context, boolean isCanceled) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(isCanceled);
        dialog.setCanceledOnTouchOutside(isCanceled);
        return dialog;
    }

    /**
     * Same cancel handling; onlyRes is passed straight to the LoadingDialog constructor, and the
     * result is typed as a plain Dialog.
     */
    public static Dialog getLoadingDialog(Context context, boolean isCanceled, boolean onlyRes) {
        LoadingDialog dialog = new LoadingDialog(context,onlyRes);
        dialog.setCancelable(isCanceled);
        dialog.setCanceledOnTouchOutside(isCanceled);
        return dialog;
    }

    /**
     * Does nothing unless context, item and item.type are present; the dialog variant is chosen
     * from item.type and the factory may return null, in which case nothing is shown.
     */
    public static void showSpecialTagDialog(Context context, DiaryItem item, long timeInMillis, boolean showDelete, AddSpecialTagDialog.OnConfirmAddTagListener listener) {
        if (context != null && item != null && !TextUtils.isEmpty(item.type)) {
            AddSpecialTagDialog dialog = AddSpecialTagDialog.getAddSpecialTagDialog(context, item.type, showDelete);
            if (dialog != null) {
                dialog.setOnConfirmListener(listener);
                dialog.setDiaryTime(timeInMillis);
                dialog.setTagData(item);
                dialog.show();
            }
        }
    }

    /**
     * setOnChooseColorListener returns the dialog, letting show chain on it; no activity-state
     * check is made.
     */
    public static void showChooseColorDialog(Context context, int nowColor, ChooseColorDialog.OnChooseColorListener listener) {
        new ChooseColorDialog(context,nowColor).setOnChooseColorListener(listener).show();
    }

    /**
     * The title is set only when it is non-empty and differs from msg, so the same text never
     * appears twice.
     */
    public static void showAlarmPromptDialog(Activity context, String title, String msg, android.view.View.OnClickListener listener) {
        if (context != null && !context.isFinishing()) {
            PromptDialog alarmPrompt = getPromptDialog(context, msg, listener);
            if (alarmPrompt != null) {
                if (!TextUtils.isEmpty(title) && !title.equals(msg)) {
                    alarmPrompt.setTitle(title);
                }
                // With the negative button hidden and back-key and outside-tap cancel turned off,
                // the remaining button is what the user is offered.
                alarmPrompt.hideNegativeButton();
                alarmPrompt.setCancelable(false);
                alarmPrompt.setCanceledOnTouchOutside(false);
                alarmPrompt.show();
            }
        }
    }

    public static void showChangePortraitDialog(Context context, ChangePortraitDialog.OnChangePortraitListener listener) {
        ChangePortraitDialog changePortraitDialog = new ChangePortraitDialog(context);
        changePortraitDialog.setOnChangeNameListener(listener);
        changePortraitDialog.show();
    }

    /**
     * The listener fires only for a non-empty name that differs from hintName; example: hint
     * "abc", confirming "abc" or an empty name gives no callback, confirming "abd" reports "abd".
     */
    public static void showChangeNameDialog(Context context, final String hintName, final ChangeUserNameDialog.OnChangeNameListener listener) {
        final ChangeUserNameDialog changeNameDialog = new ChangeUserNameDialog(context);
        changeNameDialog.setHintName(hintName);
        changeNameDialog.setPositiveBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !TextUtils.isEmpty(changeNameDialog.getName()) && !changeNameDialog.getName().equals(hintName)) {
                    listener.onChangeName(changeNameDialog.getName());
                }
            }
        });
        changeNameDialog.show();
    }

    /**
     * birthDay only seeds the picker; the choice is reported as milliseconds from
     * getChooseDateMillis.
     */
    public static void showChangeBirthDayDialog(Context context, Calendar birthDay, final ChangeBirthDayDialog.OnChooseDateListener listener) {
        final ChangeBirthDayDialog changeBirthDayDialog = new ChangeBirthDayDialog(context);
        changeBirthDayDialog.setTitle(R.string.change_birthday);
        changeBirthDayDialog.setNowBirthCalendar(birthDay);
        changeBirthDayDialog.setPositiveBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChooseDate(changeBirthDayDialog.getChooseDateMillis());
                }
            }
        });
        changeBirthDayDialog.show();
    }

    public interface PromptDialogListener {
        void Listener();
    }

    /**
     * Returned as built, with no cancel settings applied.
     */
    public static ProgressLoadingDialog getProgressLoadingDialog(Context context) {
        ProgressLoadingDialog dialog = new ProgressLoadingDialog(context);
        return dialog;
    }

    /**
     * Picks the dialog by data.type: "pasterTag" gives ReceivePasterTagDialog, "vipCode" gives
     * ReceivePrizeCodeDialog, and any other type shows nothing; data must not be null, since its
     * type is read directly.
     */
    public static void showReceivePrizeDialog(Context context, ChannelPromotion data) {
        Dialog dialog = null;
        if ("pasterTag".equals(data.type)) {
            dialog = new ReceivePasterTagDialog(context, data);
        } else if ("vipCode".equals(data.type)) {
            dialog = new ReceivePrizeCodeDialog(context, data);
        }
        if (dialog != null) {
            dialog.setCancelable(false);//屏蔽掉返回键
            // Outside taps are ignored as well, so the dialog stays until its own controls close
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shown for any data, whatever its type, and cannot be cancelled by back key or outside tap.
     */
    public static void showNormalPromotionDialog(Context context, ChannelPromotion data) {
        NormalPromotionDialog dialog = new NormalPromotionDialog(context, data);
        dialog.setCancelable(false);//屏蔽掉返回键
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
