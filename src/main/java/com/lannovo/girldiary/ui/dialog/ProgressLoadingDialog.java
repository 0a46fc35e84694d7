/*
 * Loading dialog that shows a title and a whole-number percentage. Views are inflated in the
 * constructor, so setTitle and the progress setters work before show, and onCreate attaches them
 * at 360 by 360 pixels. show and dismiss ignore repeat calls, and each change to the progress or
 * the maximum recomputes the percent text.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.R;

public class ProgressLoadingDialog extends Dialog {

    private long mCurrentValue;    // 当前进度的值
    /**
     * Defaults to 100, so setProgress alone reads directly as a percent.
     */
    private long mMaxValue = 100;            // 最大进度的值
    private View mContentView;
    private TextView mTitleView;
    private TextView mProgressText;

    public ProgressLoadingDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed at 360 pixels, not dp, so the size on screen changes with display density.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                360,
                360);
        setContentView(mContentView, layoutParams);
    }

    private void init(Context context) {
        mContentView = View.inflate(context, R.layout.progress_loading_dialog, null);
        mTitleView = (TextView) mContentView.findViewById(R.id.tv_title);
        mProgressText = (TextView) mContentView.findViewById(R.id.loading_progress);
    }

    @Override
    public void show() {
        // A second show while showing, or a dismiss while hidden, is ignored.
        if (!isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view rather than the dialog window title.
        mTitleView.setText(title);
    }

    protected void onProgressChanged() {
        // A maximum of 0 leaves the text as it was, avoiding division by zero; integer division
        // truncates, so 37 of 120 gives 3700 / 120 = 30%.
        if (mMaxValue != 0) {
            long percent = mCurrentValue * 100 / mMaxValue;
            mProgressText.setText(percent + "%");
        }
    }

    public void setMaxProgress(long maxProgress) {
        mMaxValue = maxProgress;
        onProgressChanged();
    }

    public void setProgress(long progress) {
        mCurrentValue = progress;
        onProgressChanged();
    }

}
