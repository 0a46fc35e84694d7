/*
 * Logs the user in with a phone number and an SMS code. The code button asks the server to text a
 * code. A Handler then ticks once a second to show the remaining seconds and keeps the button
 * unclickable until the count ends. The login button registers a callback with UserManager, shows
 * a loading dialog and starts the server login; success posts a LoginEvent and closes the
 * activity. onDestroy stops the countdown by clearing queued ticks and nulling the handler, which
 * each tick and the SMS callback check first.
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
import com.lannovo.girldiary.event.LoginEvent;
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

import de.greenrobot.event.EventBus;

public class FastPhoneLogin extends BaseFragment {
    private LoadingDialog mLoadingDialog;
    private Button mGetSmsCode;
    private EditText mSmsCode;
    private EditText mUsername;

    /**
     * Countdown length in ticks. Each tick is posted 1000 ms after the last, so the count lasts
     * about sixty seconds.
     */
    private final int WAIT_TIME = 60;
    private int mWaitTime;
    // counts down the SMS resend button once per second, then re-enables it
    private Handler mHandler = new Handler() {
        // Starting at 60, a tick shows "60s" and moves the count to 59, and so on down to "1s" and
        // 0. The next tick restores the label, resets the count to 60 and reattaches the click
        // listener. The null check stops the loop once onDestroy has run.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (mHandler != null) {
                if (mWaitTime > 0) {
                    mGetSmsCode.setText(mWaitTime + "s");
                    mWaitTime--;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    mGetSmsCode.setText(getString(R.string.get_sms_code));
                    mWaitTime = WAIT_TIME;
                    mGetSmsCode.setOnClickListener(FastPhoneLogin.this);
                }
            }
        }
    };

    @Override
    public boolean isLoadingShow() {
        return false;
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
        return inflater.inflate(R.layout.login_by_pone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTitle.setBackgroundResource(R.color.login_bg);
        setTitleName(R.string.fast_number_login);
        mSmsCode = (EditText) findViewById(R.id.et_sms_code);
        mUsername = (EditText) findViewById(R.id.et_username);
        findViewById(R.id.bt_action).setOnClickListener(this);
        mGetSmsCode = (Button) findViewById(R.id.bt_get_code);
        mGetSmsCode.setOnClickListener(this);
        mLoadingDialog = DialogUtils.getLoadingDialog(mActivity);
    }

    @Override
    protected boolean hasTitleThemeChanged() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_action:
                handleLogin();
                break;
            case R.id.bt_get_code:
                handleGetNumber();
                break;
            default:
                break;
        }
    }

    private void handleGetNumber() {
        String number = mUsername.getText().toString();
        // Only a number of exactly 11 characters is accepted; anything else shows a toast and
        // sends nothing.
        if (TextUtils.isEmpty(number) || number.length() != 11) {
            ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
            return;
        }
        BaseApi.requestApi(ParamBuild.create()
                .add("cmd", "Secret.getSMSVerifyCode")
                .add("phone", mUsername.getText())
                .add("type", "login"), new BaseApiListener<JsonObject>() {
            @Override
            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                // The fragment may already be destroyed when the reply arrives, and a null handler
                // means there is nothing left to update.
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(0);
                mWaitTime = WAIT_TIME;
                // With the listener removed, taps on the button do nothing until the final tick
                // sets it again.
                mGetSmsCode.setOnClickListener(null);
            }

            @Override
            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                ToastUtil.shortToast(getContext(), R.string.get_sms_code_error);
            }
        });
    }

    private void handleLogin() {
        String number = mSmsCode.getText().toString();
        String phoneNumber = mUsername.getText().toString();
        // The SMS code must be non-empty and the phone number exactly 11 characters before any
        // request is made.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtil.shortToast(getContext(), R.string.please_check_your_input);
            return;
        }
        // The callback is registered before loginByServer is called so the result has a listener
        // to reach. Both outcomes dismiss the loading dialog.
        UserManager.addCallbacks(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                EventBus.getDefault().post(new LoginEvent());
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                getActivity().finish();
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
        mLoadingDialog.show();
        UserManager.loginByServer("PHONE", "", "", phoneNumber, phoneNumber, "", number, "login");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued ticks stops a pending one from firing. Nulling the handler then makes
        // any SMS reply that still arrives return early.
        mHandler.removeMessages(0);
        mHandler = null;
    }
}
