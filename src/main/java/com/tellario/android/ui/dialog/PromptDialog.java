/*
 * Non-cancelable prompt with a message and two action buttons, configured through chained setters
 * before show. Each button may carry an OnActionClickListener whose boolean result decides whether
 * the dialog closes. Returning false keeps the dialog open, while true or a missing listener
 * dismisses it. onCreate sizes the window to three quarters of the screen width reported by Apps,
 * with the height set by the content.
 */
package com.tellario.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;

/**
 * dialog提示
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "PromptDialog";

    public static PromptDialog launch(Context context) {
        return new PromptDialog(context);
    }

    public PromptDialog(@NonNull Context context) {
        this(context, R.style.PromptDialog);
    }

    public PromptDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        // Both the back key and outside touches are disabled, so only the button handlers or an
        // explicit dismiss close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.lehokit_dialog_prompt);
        mContent = findViewById(R.id.content);

        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mButtonDivider = findViewById(R.id.button_divider);

        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mButton1 == v) {
            // Example: a listener that validates input and returns false leaves the dialog showing
            // so the user can try again.
            if (null != mAction1Listener && !mAction1Listener.onActionClick(this)) {
                return;
            }
            dismiss();
        } else if (mButton2 == v) {
            if (null != mAction2Listener && !mAction2Listener.onActionClick(this)) {
                return;
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    private TextView mContent;
    private TextView mButton1;
    private TextView mButton2;
    private View mButtonDivider;

    public PromptDialog setAction1Listener(OnActionClickListener listener) {
        mAction1Listener = listener;
        return this;
    }

    public PromptDialog setAction2Listener(OnActionClickListener listener) {
        mAction2Listener = listener;
        return this;
    }

    public PromptDialog setContent(CharSequence content) {
        mContent.setText(content);
        return this;
    }

    public PromptDialog setContent(@StringRes int resId) {
        mContent.setText(resId);
        return this;
    }

    public TextView getContent() {
        return mContent;
    }

    public TextView getAction1() {
        return mButton1;
    }

    public TextView getAction2() {
        return mButton2;
    }

    /**
     * Hides the first button and the divider, leaving button2 as the only action.
     */
    public void onlyOneButton() {
        mButton1.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);
    }

    private OnActionClickListener mAction1Listener;
    private OnActionClickListener mAction2Listener;

    public interface OnActionClickListener {
        boolean onActionClick(PromptDialog dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: a 1080 px wide screen gives Math.round(810.0f) = 810 px of width.
        getWindow().setLayout(Math.round(Apps.INSTANCE.getScreenWidth() * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
