/*
 * Phone-number and password login screen. It reuses a layout with other views, hiding the parts it
 * does not need and relabeling the input and button. Tapping the button runs handleLogin, which
 * checks the input and then calls UserManager.loginWithServer. A registered callback closes the
 * screen on success or shows the error message on failure. Other taps open the register screen or
 * the fast phone login screen.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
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
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginByPhone extends  BaseFragment{

    private EditText mEtPwd;
    private EditText mEtNumber;
    private TextView tvLogin ;
    private LoadingDialog mLoadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_by_pone,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        setTitleName("手机号登录");
        setTitleRightName("注册");

        // These two views in the shared layout are not used for password login.
        v.findViewById(R.id.tv_get_number).setVisibility(View.GONE);
        v.findViewById(R.id.tv_info).setVisibility(View.GONE);
        v.findViewById(R.id.tv_fast_number_login).setOnClickListener(this);
        mEtPwd = (EditText) v.findViewById(R.id.et_other);
        mEtNumber = (EditText) v.findViewById(R.id.et_number);
        tvLogin = (TextView) v.findViewById(R.id.tv_bt);
        // Combining the password variation with the text class makes the field mask its input.
        mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        mEtPwd.setHint("密码");
        tvLogin.setText("登录");
        tvLogin.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_bt:
                handleLogin();
                break;
            case R.id.tv_ext:
                startFragment(PhoneRegister.class);
                break;
            case R.id.tv_fast_number_login:
                startFragment(FastPhoneLogin.class);
                break;

        }
    }

    private void  handleLogin(){
        // The dialog is created on first use and reused on later attempts.
        if (mLoadingDialog == null){
            mLoadingDialog = DialogUtils.getLoadingDialog(mActivity);
        }
        // Shown before validation, so the invalid-input branch must dismiss it again.
        mLoadingDialog.show();
        String pwd=mEtPwd.getText().toString();
        String phoneNumber=mEtNumber.getText().toString();
        // Both fields must be non-empty and the number must be exactly 11 characters; a
        // 10-character number is rejected with a toast.
        if (TextUtils.isEmpty(pwd)||TextUtils.isEmpty(phoneNumber)|| phoneNumber.length()!=11){
            ToastUtil.shortToast(getContext(),"请检查您的输入");
            mLoadingDialog.dismiss();
            return;
        }
        // Uses the SMS platform and passes the phone number for two arguments, with the other
        // string arguments empty.
        UserManager.loginWithServer(getActivity(), SHARE_MEDIA.SMS,"", "",phoneNumber, phoneNumber,pwd,"");

        // The callback is added after the login call is made, once per attempt, and closes the
        // dialog in both outcomes.
        UserManager.addCallbacks(new UserManager.LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                mLoadingDialog.dismiss();
                finish();
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                ToastUtil.shortToast(getContext(), errMsg);
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * A LoginEvent also closes this screen, so a login that completes through another path
     * dismisses it too.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
