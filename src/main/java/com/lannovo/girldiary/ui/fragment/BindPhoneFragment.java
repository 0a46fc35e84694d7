/*
 * Drives a phone-number sign-in screen: the user enters an 11-character number, requests an SMS
 * code, then submits the number and code to log in. A successful code request starts a one-second
 * countdown through mHandler that keeps the get-code button disabled until mWaitTime runs out,
 * then re-enables it. Login goes through UserManager with a callback registered before the
 * request, so the loading dialog is dismissed on either outcome and the host activity finishes on
 * success. The countdown and both click paths share mWaitTime, mCanGetNumber and mTvGetNum.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

public class BindPhoneFragment extends BaseFragment {

    private EditText mEtNumber;

    private TextView mTvGetNum;

    /**
     * Countdown length in ticks; each tick is one second, so the button stays locked for about a
     * minute after a code is sent.
     */
    private final int WAIT_TIME = 60;

    private int mWaitTime;

    private boolean mCanGetNumber = false;

    private TextView mTvRegister;

    private LoadingDialog mLoadingDialog;

    private EditText mEtPwd;

    /**
     * Treats every message it receives as one countdown tick, whatever its what value. It is bound
     * to the looper of the thread that constructs the fragment, and onDestroyView clears its queue
     * so that no tick touches a destroyed view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (BindPhoneFragment.this.mHandler == null)
                return;
            // Each tick shows the current value, then decrements and reschedules itself. Starting
            // from 60 the button reads 60s, 59s and so on down to 1s, and the tick after 1s takes
            // the else branch.
            if (mWaitTime > 0) {
                mTvGetNum.setText(mWaitTime + "s");
                mWaitTime--;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // Restores the label and background, resets the counter for the next request and
                // hands clicks back to onClick.
                mTvGetNum.setText("获取验证码");
                mCanGetNumber = true;
                mWaitTime = WAIT_TIME;
                mTvGetNum.setOnClickListener(BindPhoneFragment.this);
                mTvGetNum.setBackgroundResource(R.drawable.voice_apply_commit_select);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_phone, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setTitleName("手机号快速登录");
        v.findViewById(R.id.tv_get_number).setOnClickListener(this);
        v.findViewById(R.id.tv_fast_number_login).setVisibility(View.GONE);
        mTvGetNum = (TextView) v.findViewById(R.id.tv_get_number);
        mTvGetNum.setOnClickListener(this);
        mEtPwd = (EditText) v.findViewById(R.id.et_other);
        mTvRegister = (TextView) v.findViewById(R.id.tv_bt);
        mEtNumber = (EditText) v.findViewById(R.id.et_number);
        mEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtPwd.setHint("输入验证码");
        mTvRegister.setText("");
        mTvRegister.setOnClickListener(this);
        mLoadingDialog = DialogUtils.getLoadingDialog(mActivity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_number:
                handleGetNumber();
                break;
            case R.id.tv_bt:
                handleLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 请求短信验证码
     */
    private void handleGetNumber() {
        String number = mEtNumber.getText().toString();
        // Only emptiness and a length of exactly 11 are checked here; the characters are not
        // checked to be digits.
        if (TextUtils.isEmpty(number) || number.length() != 11) {
            ToastUtil.shortToast(getContext(), "手机号码不正确");
            return;
        }
        ParamBuild build = ParamBuild.create()
                .add("cmd", "Secret.getSMSVerifyCode")
                .add("phone", mEtNumber.getText())
                .add("type", "login");
        BaseApi.requestApi(build, new BaseApiListener<JsonObject>() {
            @Override
            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                // The first tick is queued and the counter is set back to WAIT_TIME. The listener
                // is then removed, so taps during the countdown send no new request until the
                // handler restores it.
                mHandler.sendEmptyMessage(0);
                mCanGetNumber = true;
                mWaitTime = WAIT_TIME;
                mTvGetNum.setOnClickListener(null);
                mTvGetNum.setBackgroundColor(ResUtil.getColor(R.color.text_second));
            }

            @Override
            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                ToastUtil.shortToast(getContext(), "获取验证码失败");
            }

            @Override
            public void onError(ApiRequest<JsonObject> request, String errMsg) {
                super.onError(request, errMsg);
                ToastUtil.shortToast(getContext(), "获取验证码失败");
            }
        });
    }

    private void handleLogin() {
        String pwd = mEtPwd.getText().toString();
        final String phoneNumber = mEtNumber.getText().toString();
        // The code must be non-empty and the number exactly 11 characters long; otherwise nothing
        // is sent.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            ToastUtil.shortToast(getContext(), "请检查您的输入");
            return;
        }
        // Registered before loginByServer is called, so it is in place when the result arrives. On
        // success a LoginEvent is posted and the host activity is closed; on failure only the
        // dialog is dismissed and no message is shown.
        UserManager.addCallbacks(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                EventBus.getDefault().post(new LoginEvent());
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
                getActivity().finish();
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }
        });
        mLoadingDialog.show();
        UserManager.loginByServer("PHONE", "", "", phoneNumber, phoneNumber, "", pwd, "login");
    }

    @Override
    public void onDestroyView() {
        // Drops pending countdown ticks so the handler never updates mTvGetNum after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
