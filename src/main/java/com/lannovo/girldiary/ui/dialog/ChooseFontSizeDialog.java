/*
 * Dialog for picking the diary font size. Each FontSizePicker change is copied to a preview
 * TextView in pixels while the user adjusts it. Pressing OK reads the base value, ratio and size
 * from the picker, passes them to OnSizeSelectedListener and dismisses. The static launch methods
 * create, set up and show the dialog in one call.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.ui.widget.FontSizePicker;

/**
 * 字号选择对话框
 */
public class ChooseFontSizeDialog extends Dialog implements View.OnClickListener,
        FontSizePicker.OnFontSizeChangedListener {
    private static final String LOG_TAG = "ChooseFontSizeDialog:";
    private static final boolean DEBUG = true;

    private FontSizePicker mFontSizePicker;
    private TextView mFontPreview;
    private Button mSelectButton;

    private OnSizeSelectedListener mOnSizeSelectedListener;

    public interface OnSizeSelectedListener {
        void onSizeSelected(FontSizePicker fontSizePicker, int baseValue, float ratio, float fontSize);
    }

    /**
     * A ratio of zero or less keeps the picker's initial ratio, so the two-argument launch passes
     * 0 to mean no preset; the dialog is already showing when it is returned.
     */
    public static ChooseFontSizeDialog launch(Context context, float ratio, OnSizeSelectedListener listener) {
        ChooseFontSizeDialog dialog = new ChooseFontSizeDialog(context);
        if (ratio > 0) {
            dialog.setFontSizeRatio(ratio);
        }
        dialog.setOnSizeSelectedListener(listener);
        dialog.show();
        return dialog;
    }

    public static ChooseFontSizeDialog launch(Context context, OnSizeSelectedListener listener) {
        return launch(context, 0, listener);
    }

    public ChooseFontSizeDialog(Context context) {
        // The views are looked up right after the content is set in the constructor, so
        // setFontSizeRatio and the listener setter work before show.
        super(context, R.style.PromptDialog);
        initialize();
    }

    private void initialize() {
        setContentView(R.layout.dialog_diary_font_size_selector);
        mFontSizePicker = (FontSizePicker) findViewById(R.id.tp_text_selector);
        mSelectButton = (Button) findViewById(R.id.bt_ok);
        mFontPreview = (TextView) findViewById(R.id.tv_font_size_preview);

        mSelectButton.setOnClickListener(this);
        mFontSizePicker.setOnFontSizeChangedListener(this);
    }

    public void setOnSizeSelectedListener(OnSizeSelectedListener listener) {
        mOnSizeSelectedListener = listener;
    }

    public void setFontSizeRatio(float ratio) {
        mFontSizePicker.setFontSizeRatio(ratio);
    }

    @Override
    public void onClick(View v) {
        if (v == mSelectButton) {
            if (mOnSizeSelectedListener != null) {
                // All three values are read from the picker at click time, not taken from the last
                // change callback.
                mOnSizeSelectedListener.onSizeSelected(
                        mFontSizePicker,
                        mFontSizePicker.getBaseValue(),
                        mFontSizePicker.getFontSizeRatio(),
                        mFontSizePicker.getFontSize());
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }

    @Override
    public void onFontSizeChanged(FontSizePicker fontSizePicker, int baseValue, float ratio, float fontSize) {
        // fontSize is applied as pixels (COMPLEX_UNIT_PX), so the picker must report pixels, not
        // sp.
        mFontPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
}
