/*
 * Phone registration screen. The user enters an 11-digit number and requests an SMS code through
 * "Secret.getSMSVerifyCode" with type "register". The "next" button validates the number and the
 * six-digit code, then opens SettingPasswordFragment with both values. After a successful SMS
 * request, mHandler counts down from WAIT_TIME on the get-code button with its click listener
 * removed, and restores the listener when the count reaches zero. A UserManager login callback
 * finishes the hosting activity once login succeeds.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;

public class PhoneRegister extends BaseFragment {
    public PhoneRegister(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.login_bg));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.login_by_pone,container,false);
    }

    private Button mGetSmsCode;
    /**
     * WAIT_TIME is the countdown start in seconds, and mWaitTime is the value the next tick will
     * show.
     */
    private final int WAIT_TIME = 60;
    private int mWaitTime;
    private EditText mSmsCode;
    private EditText mUsername;
    private LoadingDialog mLoadingDialog;

    @Override
    protected boolean hasTitleThemeChanged() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTitle.setBackgroundResource(R.color.login_bg);
        setTitleName(R.string.register);
        mSmsCode = (EditText)findViewById(R.id.et_sms_code);
        mUsername = (EditText)findViewById(R.id.et_username);
        Button action = (Button)findViewById(R.id.bt_action);
        // The fragment itself handles both buttons, and onClick dispatches on the view id.
        action.setOnClickListener(this);
        action.setText(R.string.next);
        mGetSmsCode = (Button)findViewById(R.id.bt_get_code);
        mGetSmsCode.setOnClickListener(this);
        mLoadingDialog = DialogUtils.getLoadingDialog(mActivity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_action:
                handleRegister();
                break;
            case R.id.bt_get_code:
                handleGetNumber();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void handleGetNumber() {
        String number = mUsername.getText().toString();
        // This check looks only at length. handleRegister is stricter, so "23456789012" passes
        // here but is rejected there for not starting with 1.
        if(TextUtils.isEmpty(number) || number.length() != 11){
            ToastUtil.shortToast(getContext(),R.string.please_check_your_input);
            return;
        }
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getSMSVerifyCode")
                .add("phone", mUsername.getText())
                .add("type", "register"), new BaseApiListener<JsonObject>() {
            @Override
            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                ToastUtil.shortToast(getContext(),R.string.get_sms_code_error);
            }

            @Override
            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                // The first message starts the countdown. Removing the click listener blocks
                // repeat requests until the handler restores it.
                mHandler.sendEmptyMessage(0);
                mWaitTime = WAIT_TIME;
                mGetSmsCode.setOnClickListener(null);
            }
        });
    }



    private void handleRegister(){
        String number = mUsername.getText().toString();
        String smsCode = mSmsCode.getText().toString();
        // The number must be 1 followed by exactly ten digits, and the SMS code must be exactly
        // six digits. Anything else only shows a toast.
        if(TextUtils.isEmpty(number) || !number.matches("[1]\\d{10}")|| TextUtils.isEmpty(smsCode) || !smsCode.matches("\\d{6}")){
            ToastUtil.shortToast(getContext(),R.string.please_check_your_input);
            return;
        }

        // The callback is added each time validation passes. It finishes the activity only while
        // the fragment is still attached, and login failure is ignored here.
        UserManager.addCallbacks(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                if(getActivity() != null){
                    getActivity().finish();
                }
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {

            }
        });
        Bundle args = new Bundle();
        args.putString("username",number);
        args.putString("sms_code",smsCode);
        args.putString("action_text",getString(R.string.register));
        // The password is set in the next fragment, which receives the number, the code and the
        // button text.
        startFragment(SettingPasswordFragment.class,args);
    }

    // Counts down on the SMS button once per second, then re-enables it
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Each tick shows mWaitTime, decrements it and reposts itself 1000 ms later. Starting
            // from 60, the button reads "60s" down to "1s", and about sixty seconds after the
            // start the label and listener come back.
            if(mHandler !=null) {
                if(mWaitTime >0 ){
                    mGetSmsCode.setText(mWaitTime+"s");
                    mWaitTime--;
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }else{
                    mGetSmsCode.setText(getString(R.string.get_sms_code));
                    mWaitTime = WAIT_TIME;
                    // Re-attaching the fragment as listener makes the button clickable again after
                    // the countdown.
                    mGetSmsCode.setOnClickListener(PhoneRegister.this);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending tick messages stops the countdown from touching views after the
        // fragment is destroyed.
        mHandler.removeMessages(0);
    }
}
