/*
 * DialogFragment that collects a whole number up to a limit read from the arguments under
 * MAX_VALUE and reports it through an OnDialogDismiss callback. The lifecycle sets it up in order:
 * onCreate reads the limit, onCreateDialog removes the window title, and onViewCreated binds the
 * field, the OK and delete buttons, and a watcher that clears any entry above the limit. After
 * that, onStart makes the window transparent, and onResume opens the keyboard and marks the dialog
 * as shown. Pressing OK passes the parsed value only when the field is non-empty and a callback is
 * set, and it dismisses in either case.
 */
package com.tellario.android.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tellario.android.utils.KeyboardUtils;
import com.lannovo.girldiary.R;

/**
 * 输入数字的dialog
 */

public class InputNumberDialog extends DialogFragment implements View.OnClickListener {
    public static final String MAX_VALUE = "max_value";

    private OnDialogDismiss mOnDialogDismiss;
    private EditText mEtNumber;
    /**
     * Set to true in onResume and back to false only in onDestroy, so it stays true while the
     * dialog is paused or stopped.
     */
    private boolean isShow;
    private int mMaxValue;


    @Override
    public void onStart() {
        super.onStart();
        // 设置成透明窗口
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxValue = 10000;
        if (null != getArguments()) {
            // Defaults to 10000 when the key is missing or there is no arguments bundle at all.
            mMaxValue = getArguments().getInt(MAX_VALUE, 10000);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The feature must be requested before DialogFragment sets the dialog's content view,
            // because a request made after that throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_input_number, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtNumber = view.findViewById(R.id.et_number);
        TextView btnOk = view.findViewById(R.id.tv_ok);
        btnOk.setOnClickListener(this);
        view.findViewById(R.id.iv_delete).setOnClickListener(this);

        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Example with the default limit of 10000: typing 10001 parses above the
                    // limit, so the field is emptied. Emptying it fires this watcher again with
                    // empty text, and the check stops there.
                    if (Integer.parseInt(mEtNumber.getText().toString()) > mMaxValue) {
                        //如果输入超过了最大值，则清空
                        mEtNumber.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        KeyboardUtils.showSoftInput(getContext(), mEtNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setOnDialogDismiss(OnDialogDismiss mOnDialogDismiss) {
        this.mOnDialogDismiss = mOnDialogDismiss;
    }

    @Override
    public void onClick(View v) {
        // With no callback registered the entered value is dropped, but the dialog still closes.
        if (v.getId() == R.id.tv_ok) {
            if (null != mOnDialogDismiss) {
                if (!TextUtils.isEmpty(mEtNumber.getText())) {
                    mOnDialogDismiss.onDialogDismiss(Integer.parseInt(mEtNumber.getText().toString()));
                }
            }
            dismiss();

        } else if (v.getId() == R.id.iv_delete) {
            dismiss();
        }
    }

    public interface OnDialogDismiss {
        void onDialogDismiss(int value);
    }

}
