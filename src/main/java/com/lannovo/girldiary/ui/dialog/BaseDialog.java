/*
 * Base for the app's prompt dialogs. It installs a shared frame with a hidden title, one content
 * slot and a positive and a negative button; subclasses fill the slot through addContentView. Both
 * buttons dismiss by default. The chainable setters replace that with a wrapper that dismisses
 * first and then calls the caller's listener. show and dismiss are guarded, so the dialog is not
 * shown over a finishing Activity and dismissing twice is harmless.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;

public abstract class BaseDialog extends Dialog {

    private static final String TAG = "BaseDialog";

    /**
     * Context from construction. Subclasses inflate their content with it, and show checks it is a
     * live Activity.
     */
    protected Context mContext;
    private LinearLayout mContentView;

    private TextView mTVTitle;

    private Button mPositiveBtn;
    private Button mNegativeBtn;
    private View mButtonMargin;

    /**
     * Shared params for the forms of addContentView that take no params: full width, wrap height,
     * centred.
     */
    private LinearLayout.LayoutParams mSubParams;

    /**
     * Click action for both buttons until a setter installs a caller listener.
     */
    private View.OnClickListener mDefaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    BaseDialog(Context context) {
        super(context, R.style.PromptDialog);
        mContext = context;
        init();
    }

    BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        // Runs inside the constructor, so the frame views exist before a subclass's own init and
        // before any setter call.
        setContentView(R.layout.layout_dialog_base);

        mPositiveBtn = (Button) findViewById(R.id.positive_btn);
        mButtonMargin = findViewById(R.id.positive_margin);
        mNegativeBtn = (Button) findViewById(R.id.negative_btn);
        mPositiveBtn.setOnClickListener(mDefaultListener);
        mNegativeBtn.setOnClickListener(mDefaultListener);
        mTVTitle = (TextView) findViewById(R.id.dialog_title_tv);
        // The title stays hidden until setTitle is called.
        mTVTitle.setVisibility(View.GONE);
        mContentView = (LinearLayout) findViewById(R.id.dialog_content_layout);
        mSubParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubParams.gravity = Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "dialog. onCreate. savedInstanceState = " + savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the custom title view instead of the window title; even an empty title makes
        // the view visible.
        mTVTitle.setText(title);
        mTVTitle.setVisibility(View.VISIBLE);

    }

    protected void addContentView(View view) {
        // Each addContentView replaces the slot's previous child, so the slot holds at most one
        // view.
        mContentView.removeAllViews();
        mContentView.addView(view, mSubParams);
    }

    protected void addContentView(View view, LinearLayout.LayoutParams params) {
        mContentView.removeAllViews();
        mContentView.addView(view, params);
    }

    protected void addContentView(int layoutId) {
        mContentView.removeAllViews();
        // Inflated without a parent, so only the params passed to addView size the view.
        mContentView.addView(View.inflate(getContext(), layoutId, null), mSubParams);
    }

    protected void addContentView(int layoutId, LinearLayout.LayoutParams params) {
        mContentView.removeAllViews();
        mContentView.addView(View.inflate(getContext(), layoutId, null), params);
    }

    public BaseDialog setPositiveBtn(View.OnClickListener listener) {
        // A null listener leaves the current one (the default dismiss) in place. Returns this for
        // chaining, as do all the setters.
        if (mPositiveBtn != null && listener != null) {
            mPositiveBtn.setOnClickListener(new OnClickLisenerWrapper(listener));
        }
        return this;
    }

    public BaseDialog setPositiveBtn(int textId, View.OnClickListener listener) {
        if (mPositiveBtn != null) {
            // A textId of 0 or less keeps the current label; a null listener keeps the current
            // action.
            if (textId > 0) {
                mPositiveBtn.setText(textId);
            }
            if (listener != null) {
                mPositiveBtn.setOnClickListener(new OnClickLisenerWrapper(listener));
            }
        }
        return this;
    }

    public BaseDialog setPositiveBtn(String text, View.OnClickListener listener) {
        if (mPositiveBtn != null) {
            // A null or empty text keeps the current label.
            if (!TextUtils.isEmpty(text)) {
                mPositiveBtn.setText(text);
            }
            if (listener != null) {
                mPositiveBtn.setOnClickListener(new OnClickLisenerWrapper(listener));
            }
        }
        return this;
    }

    public BaseDialog setPositiveBtnBg(int resId) {
        if (mPositiveBtn != null) {
            mPositiveBtn.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseDialog enablePositionBtn() {
        if (mPositiveBtn != null) {
            mPositiveBtn.setEnabled(true);
        }
        return this;
    }

    /**
     * Disabling only blocks clicks; the button stays visible.
     */
    public BaseDialog disablePositionBtn() {
        if (mPositiveBtn != null) {
            mPositiveBtn.setEnabled(false);
        }
        return this;
    }


    public BaseDialog setNegativeBtn(View.OnClickListener listener) {
        if (mNegativeBtn != null && listener != null) {
            mNegativeBtn.setOnClickListener(new OnClickLisenerWrapper(listener));
        }
        return this;
    }

    public BaseDialog setNegativeBtn(int textId, View.OnClickListener listener) {
        if (mNegativeBtn != null) {
            if (textId > 0) {
                mNegativeBtn.setText(textId);
            }
            if (listener != null) {
                mNegativeBtn.setOnClickListener(new OnClickLisenerWrapper(listener));
            }
        }
        return this;
    }

    public BaseDialog setNegativeBtn(String text, View.OnClickListener listener) {
        if (mNegativeBtn != null) {
            if (!TextUtils.isEmpty(text)) {
                mNegativeBtn.setText(text);
            }
            if (listener != null) {
                mNegativeBtn.setOnClickListener(new OnClickLisenerWrapper(listener));
            }
        }
        return this;
    }

    public BaseDialog setNegativeBtnBg(int resId) {
        if (mNegativeBtn != null) {
            mNegativeBtn.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseDialog hideNegativeButton() {
        if (mNegativeBtn != null) {
            // The spacer next to the buttons is hidden along with the negative button.
            mButtonMargin.setVisibility(View.GONE);
            mNegativeBtn.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseDialog hidePositiveButton() {
        if (mPositiveBtn != null) {
            mPositiveBtn.setVisibility(View.GONE);
        }
        return this;
    }

    public BaseDialog hideButtons() {
        // Hides the whole button row, including both buttons, regardless of the single-button hide
        // calls.
        findViewById(R.id.dialog_btns).setVisibility(View.GONE);
        return this;
    }

    @Override
    public void show() {
        // Shows only when the context is an Activity that is not finishing; otherwise the call
        // silently does nothing.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // A no-op when not showing, so the wrapper's dismiss followed by a dismiss in the caller's
        // listener does no harm.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Dismisses before running the wrapped listener, so the listener runs with the dialog already
     * closed but its views still readable.
     */
    protected class OnClickLisenerWrapper implements View.OnClickListener {
        private View.OnClickListener mListener;

        OnClickLisenerWrapper(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
