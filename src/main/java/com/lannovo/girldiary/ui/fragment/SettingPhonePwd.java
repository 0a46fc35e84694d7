/*
 * Shows a password-setup screen by reusing the phone-login layout: it hides that layout's extra
 * views, turns its two input fields into masked password and repeat-password fields, and relabels
 * its button. The SMS code and phone number arrive as fragment arguments and are kept in fields in
 * onCreate. A button click is routed through onClick to handleLogin.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovo.girldiary.R;

public class SettingPhonePwd extends BaseFragment {

    private EditText mEtPwd;
    private EditText mEtRePwd;
    private TextView mTvSet;

    private String mSmsCode;
    private String mPhoneNumber;

    public final static String SMS_CODE = "SMS_CODE";
    public final static String PHONE_NUMBER = "PHONE_NUMBER";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set under SMS_CODE and PHONE_NUMBER before the fragment is created;
        // if getArguments() returned null here, the call would throw.
        mSmsCode = getArguments().getString(SMS_CODE);
        mPhoneNumber = getArguments().getString(PHONE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_by_pone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        setTitleName("设置密码");
        v.findViewById(R.id.tv_get_number).setVisibility(View.GONE);
        v.findViewById(R.id.tv_info).setVisibility(View.GONE);
        v.findViewById(R.id.tv_fast_number_login).setVisibility(View.GONE);
        v.findViewById(R.id.tv_domain).setVisibility(View.GONE);
        // The layout's number and other fields are reused as the password and repeat-password
        // inputs.
        mEtPwd = (EditText) v.findViewById(R.id.et_number);
        mEtRePwd = (EditText) v.findViewById(R.id.et_other);
        mTvSet = (TextView) v.findViewById(R.id.tv_bt);


        // Combining the text class with the password variation masks the typed characters.
        mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtPwd.setHint("请输入密码");
        mEtRePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtRePwd.setHint("再次输入密码");
        mTvSet.setText("确定");
        // Clicks reach this fragment's onClick, which sends tv_bt to handleLogin.
        mTvSet.setOnClickListener(this);
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bt:
                handleLogin();
                break;
            default:
                break;
        }
    }

    private void handleLogin() {
    }
}
