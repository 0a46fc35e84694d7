/*
 * Shows a cancelable, centered text message inside the frame provided by BaseDialog. The text view
 * is built and styled during construction with a default message, and it is attached to the dialog
 * content only in onCreate, so setMessage works before or after show. show and dismiss are
 * guarded: the dialog appears only over an Activity that is not finishing, and it is dismissed
 * only while on screen.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.lannovo.girldiary.R;

public class PromptDialog extends BaseDialog {

    private TextView mContentTextView;

    public PromptDialog(Context context) {
        super(context, R.style.PromptDialog);
        init();
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Both constructors run this. The same horizontal padding goes on the left and right, and the
     * top and bottom take their own dimension resources.
     */
    private void init() {
        mContentTextView = new TextView(mContext);
        mContentTextView.setGravity(Gravity.CENTER);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_padding_horizontal);
        int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_padding_top);
        int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.prompt_dialog_padding_bottom);
        mContentTextView.setPadding(padding, paddingTop, padding, paddingBottom);
        mContentTextView.setTextSize(18);
        mContentTextView.setTextColor(mContext.getResources().getColor(R.color.edit_hint_color));
        mContentTextView.setText(R.string.confirm_cancel);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addContentView comes from BaseDialog. The prebuilt text view joins the content here,
        // when the dialog is created, rather than at construction.
        addContentView(mContentTextView);
    }

    public PromptDialog setMessage(int msgId) {
        Log.d("PromptDialog", "setMessage. text view = " + mContentTextView + ", msg id = " + msgId);
        if (mContentTextView != null) {
            mContentTextView.setText(msgId);
        }
        return this;
    }

    public PromptDialog setMessage(String msg) {
        Log.d("PromptDialog", "setMessage. text view = " + mContentTextView + ", msg = " + msg);
        if (mContentTextView != null) {
            mContentTextView.setText(msg);
        }
        return this;
    }

    @Override
    public void show() {
        // The dialog is shown only when its context is an Activity that is not finishing. Any
        // other context, including null, makes show do nothing.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (!((Activity)mContext).isFinishing()) {
                    super.show();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped when the dialog is not showing, so a repeated or early call has no
        // effect.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
