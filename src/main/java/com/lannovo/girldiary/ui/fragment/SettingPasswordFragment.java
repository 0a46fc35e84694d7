/*
 * Last step of phone registration: it sets a password for a user whose phone number and SMS code
 * were passed in as arguments. The password is typed twice and checked against a 6 to 17
 * word-character rule, then registration runs through UserManager.loginByServer with the MD5 hex
 * of the password. A login callback registered just before that call closes the hosting activity
 * on success.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.utils.MD5;
import com.lannovo.girldiary.utils.ToastUtil;

public class SettingPasswordFragment extends BaseFragment {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "SettingPasswordFragment:";

    /**
     * Argument keys callers must use to pass the SMS code, the action button text and the
     * username.
     */
    public static final String SMS_CODE = "sms_code";
    public static final String ACTION_TEXT = "action_text";
    public static final String USERNAME = "username";
    private EditText mPassword;
    private EditText mRePassword;

    private String mSmdCode;
    private String mActionText;
    private String mUsername;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.login_bg));
        }
        // Without arguments the three fields stay null, and the button text and the registration
        // call then use null.
        if (getArguments() != null) {
            mUsername = getArguments().getString(USERNAME);
            mSmdCode = getArguments().getString(SMS_CODE);
            mActionText = getArguments().getString(ACTION_TEXT);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTitle.setBackgroundResource(R.color.login_bg);
        setTitleName(R.string.setting_password);

        Button action = (Button) findViewById(R.id.bt_action);
        action.setOnClickListener(this);
        action.setText(mActionText);
        mPassword = (EditText) findViewById(R.id.et_password);
        mRePassword = (EditText) findViewById(R.id.et_re_password);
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
                handleAction();
                break;
            default:
                break;
        }
    }

    private void handleAction() {
        String pws = mPassword.getText().toString();
        String rePws = mRePassword.getText().toString();
        // 判断用户密码的合法性.
        if (TextUtils.isEmpty(pws) || !pws.matches("\\w{6,17}")) {
            ToastUtil.shortToast(getContext(), R.string.enter_password);
            return;
        }
        if (!pws.equals(rePws)) {
            ToastUtil.shortToast(getContext(), R.string.not_the_same_password_twice);
            return;
        }
        // The callback is added before loginByServer runs so the result is not missed. On success
        // it closes the activity only if the fragment is still attached; a failure does nothing
        // here.
        UserManager.addCallbacks(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {

            }
        });

        // Only the MD5 hex digest of the password is sent, never the typed text, together with the
        // SMS code and the "register" mode.
        UserManager.loginByServer("PHONE", "", "", mUsername,
                mUsername, MD5.md5Hex(pws), mSmdCode, "register");
    }
}
