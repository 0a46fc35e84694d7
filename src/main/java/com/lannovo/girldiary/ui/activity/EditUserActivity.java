/*
 * Lets a logged-in user change their portrait, nickname and birthday, then saves the changes to
 * the server. Each dialog or picker callback writes the new value into the shared userInfo object
 * and sets that field's changed flag, and nothing is sent until the save button is pressed. Saving
 * runs in a fixed order: the login check, then an optional portrait upload through FileApi whose
 * returned sign is stored on userInfo, then the modify request, which carries only the flagged
 * fields. A successful response is merged into the stored UserInfo and the activity finishes. Each
 * failure path hides the loading dialog and shows a toast.
 */
package com.lannovo.girldiary.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.dialog.ChangeBirthDayDialog;
import com.lannovo.girldiary.ui.dialog.ChangePortraitDialog;
import com.lannovo.girldiary.ui.dialog.ChangeUserNameDialog;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Map;

/**
 * 编辑用户信息页
 */
public class EditUserActivity extends BaseActivity {

    private TextView mTVUserName;
    private TextView mTVUserBirth;

    private UserInfo userInfo;
    private SimpleDraweeView mIVPortrait;
    private File mCaptureFile;
    /**
     * The two request codes tell onActivityResult whether a result came from the camera or from
     * the gallery.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 56;
    private final int REQUEST_CODE_SELECT_PHOTO = 57;

    /**
     * Set only by onAddPhoto and read by upNewHeadImage, which uploads the file at this path.
     */
    private String mPortraitPath;// 准备好进行上传本地的头像图片的路径

    /**
     * The three flags are set by their callbacks and never cleared in this class. savaChange uses
     * them to decide whether anything needs saving, and updateUserInfo uses them to choose which
     * parameters to send.
     */
    private boolean hasPortraitChanged = false;  //  头像是否被修改

    private boolean hasNickNameChanged = false; // 昵称是否被修改

    private boolean hasBirthDayChanged = false; // 出生年月是否被修改

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);

        mIVPortrait = (SimpleDraweeView) this.findViewById(R.id.iv_portrait_edit_user);
        mTVUserName = (TextView) this.findViewById(R.id.tv_name_edit_user);
        mTVUserBirth = (TextView) this.findViewById(R.id.tv_birthday_edit_user);


        // setting status bar color
        AppTheme theme = ThemeBus.getDefault().getAppTheme();
        ResourcesCompat resources = theme.getResources();
        // The theme gives the status bar colour as a resource name, so getIdentifier turns it into
        // an id before the title bar is tinted with it.
        int statusBarColorId = resources.getIdentifier("color", theme.getStatusBarColor());
        this.findViewById(R.id.rl_title).setBackgroundColor(resources.getColor(statusBarColorId));

        ((TextView) this.findViewById(R.id.tv_title)).setText(R.string.title_userinfo_edit);
        ((TextView) this.findViewById(R.id.tv_ext)).setText(R.string.save);
        this.findViewById(R.id.tv_ext).setVisibility(View.VISIBLE);

        this.findViewById(R.id.lin_change_portrait).setOnClickListener(this);
        this.findViewById(R.id.lin_change_name).setOnClickListener(this);
        this.findViewById(R.id.lin_change_birthday).setOnClickListener(this);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.tv_ext).setOnClickListener(this);

        // userInfo starts as null, so on creation it is always loaded from UserManager.
        if (userInfo == null) {
            userInfo = UserManager.getUserInfo();
        }

        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getHeadImageSign())) {
                // The portrait URL is built from the stored image sign and asks for a square image
                // of 108dp, converted to pixels for this screen.
                mIVPortrait.setImageURI(Uri.parse(PosterUtil.genImageUrl(userInfo.getHeadImageSign(), DensityUtil.dip2px(this, 108), DensityUtil
                        .dip2px(this, 108))));
            }
            mTVUserName.setText(userInfo.getNickName());
            // A zero year, month or day means the birthday is unset, and the label stays empty
            // unless all three parts are present.
            if (userInfo.getBirthYear() != 0 && userInfo.getBirthMonth() != 0 && userInfo.getBirthDay() != 0) {
                mTVUserBirth.setText(String.format(getResources().getString(R.string.birthday_tip), userInfo.getBirthYear(), userInfo
                        .getBirthMonth(), userInfo.getBirthDay()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_change_portrait:
                showPortraitDialog();
                break;
            case R.id.lin_change_name:
                showNameChangeDialog();
                break;
            case R.id.lin_change_birthday:
                showDatePicker();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ext:
                // The loading dialog is shown before saving, and each branch of savaChange or its
                // network callbacks hides it again.
                showLoading();
                savaChange();
                break;
            default:
                break;
        }
    }

    /**
     * 用户登录了，且是修改了内容才能进行保存
     */
    private void savaChange() {
        // A user who is not logged in is sent to login and the edits stay only in memory. When
        // nothing was changed, success is reported and the page closes without any network call.
        if (isLogin()) {
            if (hasPortraitChanged || hasNickNameChanged || hasBirthDayChanged) {// 有一项被修改
                upNewHeadImage();
            } else {
                hideLoading();
                ToastUtil.shortToast(EditUserActivity.this, R.string.edit_userinfo_succeed);
                finish();
            }
            return;
        } else {
            hideLoading();
            UserManager.toLogin(this);
        }
    }

    /**
     * 弹出更改头像对话框
     */
    private void showPortraitDialog() {
        DialogUtils.showChangePortraitDialog(this, new ChangePortraitDialog.OnChangePortraitListener() {
            @Override
            public void onChangePortraitItemClick(int which) {
                // Item 0 opens the gallery and item 1 the camera. Any other value is ignored.
                switch (which) {
                    case 0:
                        // 从图库选择照片
                        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        getAlbum.setType("image/*");
                        startActivityForResult(getAlbum, REQUEST_CODE_SELECT_PHOTO);
                        break;
                    case 1:
                        // 拍一张照片
                        Intent takePictureFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 确保拍照目录存在，否则不启动相机
                        mCaptureFile = new File(Constants.Path.TEMP + "/capture/" + System.currentTimeMillis() + ".jpg");
                        File path = new File(Constants.Path.TEMP + "/capture/");
                        if (!path.exists()) {
                            // If the capture directory cannot be created, the camera is not
                            // launched.
                            if (!path.mkdirs()) {
                                break;
                            }
                        }
                        // EXTRA_OUTPUT makes the camera write the photo to mCaptureFile, so the
                        // result is later read from that file and not from the returned intent.
                        Uri tmpUri = Uri.fromFile(mCaptureFile);
                        takePictureFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
                        startActivityForResult(takePictureFromCapture, REQUEST_CODE_TAKE_PHOTO);
                        break;
                }
            }
        });
    }

    /**
     * 弹出更改昵称对话框
     */
    private void showNameChangeDialog() {
        DialogUtils.showChangeNameDialog(this, mTVUserName.getText().toString(), new ChangeUserNameDialog.OnChangeNameListener() {
            @Override
            public void onChangeName(String newName) {
                // The flag is set whenever the dialog reports a name, without comparing it to the
                // old one.
                hasNickNameChanged = true;
                userInfo.setNickName(newName);
                mTVUserName.setText(newName);
            }
        });
    }

    /**
     * 弹出选择日期的对话框
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker starts at the stored birthday when all three parts are positive, and at today
        // otherwise. Calendar months start at zero, so a stored month of 3 becomes 2, which is
        // March.
        if (userInfo.getBirthYear() > 0 && userInfo.getBirthMonth() > 0 && userInfo.getBirthDay() > 0) {
            calendar.set(userInfo.getBirthYear(), userInfo.getBirthMonth() - 1, userInfo.getBirthDay());
        }
        DialogUtils.showChangeBirthDayDialog(this, calendar, new ChangeBirthDayDialog.OnChooseDateListener() {
            @Override
            public void onChooseDate(long milliseconds) {
                // A value of 0 is treated as no selection and changes nothing.
                if (milliseconds != 0L) {
                    // Both times are compared in whole seconds, and any date later than now is
                    // rejected with a toast.
                    if (milliseconds / 1000 > System.currentTimeMillis() / 1000) {
                        ToastUtil.shortToast(EditUserActivity.this, R.string.birthday_error_prompt);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(milliseconds);
                        String choseDate = String.format(getResources().getString(R.string.birthday_tip), calendar.get(Calendar.YEAR), calendar
                                .get(Calendar.MONTH) + 1, calendar
                                .get(Calendar.DAY_OF_MONTH));
                        // The formatted date is compared with the label text, so choosing the same
                        // day again leaves the flag and userInfo untouched.
                        if (!choseDate.equals(mTVUserBirth.getText())) {
                            hasBirthDayChanged = true;
                            userInfo.setBirthYear(calendar.get(Calendar.YEAR));
                            userInfo.setBirthMonth(calendar.get(Calendar.MONTH) + 1);
                            userInfo.setBirthDay(calendar.get(Calendar.DAY_OF_MONTH));
                            mTVUserBirth.setText(String.format(getResources().getString(R.string.birthday_tip), userInfo.getBirthYear(), userInfo
                                    .getBirthMonth(), userInfo.getBirthDay()));
                        }
                    }
                }
            }
        });
    }

    /**
     * 执行上传头像接口
     */
    private void upNewHeadImage() {
        // The upload runs only when a new local image was picked. Otherwise the flow goes straight
        // to the profile update.
        if (hasPortraitChanged && !TextUtils.isEmpty(mPortraitPath)) {  // 本地有新的头像，则进行头像上传
            FileApi.upImage(mPortraitPath, new ApiResponseCallback<Map<String, String>>() {
                @Override
                public void onResponseSuccess(Response response, ApiResponse<Map<String, String>> data) {
                    Map<String, String> res = data.getRes();
                    // The upload counts as successful only if the response map has a non-empty
                    // "sign". That sign replaces headImageSign so that updateUserInfo sends it.
                    if (res != null && !TextUtils.isEmpty(res.get("sign"))) {
                        String sign = res.get("sign");
                        userInfo.setHeadImageSign(sign);
                        updateUserInfo();
                    } else {
                        hideLoading();
                        ToastUtil.shortToast(EditUserActivity.this, R.string.edit_userinfo_failed);
                    }
                }

                @Override
                public void onError(@NonNull HttpException error) {
                    hideLoading();
                    ToastUtil.shortToast(EditUserActivity.this, R.string.edit_userinfo_failed);
                }
            });
        } else {
            updateUserInfo();
        }
    }

    /**
     * 更新个人信息接口
     */
    private void updateUserInfo() {
        // Each field is added only when its flag is set and its value is non-empty. For the
        // birthday, the check is on the displayed text, not on the numbers.
        ParamBuild paramsBuild = ParamBuild.create().add("cmd", "UserQQ.modifyByUser");
        if (hasPortraitChanged && !TextUtils.isEmpty(userInfo.getHeadImageSign())) { //  头像已经被修改
            paramsBuild.add("headImageSign", userInfo.getHeadImageSign());
        }
        if (hasNickNameChanged && !TextUtils.isEmpty(userInfo.getNickName())) {  // 用户昵称被修改
            paramsBuild.add("nickName", userInfo.getNickName());
        }
        if (hasBirthDayChanged && !TextUtils.isEmpty(mTVUserBirth.getText())) {  // 生日被修改

            paramsBuild.add("birthYear", userInfo.getBirthYear())
                    .add("birthMonth", userInfo.getBirthMonth())
                    .add("birthDay", userInfo.getBirthDay());
        }
        BaseApi.requestApi(paramsBuild, new BaseApiListener<UserInfo>() {
            @Override
            public Type getApiResponseType() {
                // The TypeToken keeps the full generic type ApiResponse<UserInfo> so the response
                // can be parsed into it.
                return new TypeToken<ApiResponse<UserInfo>>() {
                }.getType();
            }


            @Override
            public void onResponseSuccess(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
                hideLoading();
                // The result is merged into the user object held by UserManager, not into this
                // activity's userInfo.
                UserInfo localUserInfo = UserManager.getUserInfo();
                if (data != null && data.getRes() != null) {
                    UserInfo userInfo = data.getRes();
                    if (data.getExt() != null) {
                        UserInfo ext = data.getExt().getLogin();
                        // userId and SPSSID are taken from the login extension only when the
                        // stored values are missing, so existing ones are never overwritten.
                        if (localUserInfo.userId <= 0 && ext.userId > 0) {
                            localUserInfo.userId = ext.userId;
                        }
                        if (TextUtils.isEmpty(localUserInfo.SPSSID) && !TextUtils.isEmpty(ext.SPSSID)) {
                            localUserInfo.SPSSID = ext.SPSSID;
                        }
                    }
                    // The profile fields are replaced with the values the server returned and then
                    // saved through UserManager.
                    localUserInfo.setNickName(userInfo.getNickName());
                    localUserInfo.setHeadImageSign(userInfo.getHeadImageSign());
                    localUserInfo.setBirthYear(userInfo.getBirthYear());
                    localUserInfo.setBirthMonth(userInfo.getBirthMonth());
                    localUserInfo.setBirthDay(userInfo.getBirthDay());
                    UserManager.saveUserInfo(localUserInfo);
                    ToastUtil.shortToast(EditUserActivity.this, R.string.edit_userinfo_succeed);
                }
                // The page closes even when the response has no body. In that case no success
                // toast is shown.
                finish();
            }

            @Override
            public void onResponseError(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
                // A user-facing error message from the server is preferred over the generic
                // failure text.
                if (data != null && !TextUtils.isEmpty(data.getErrUserMsg())) {
                    ToastUtil.shortToast(EditUserActivity.this, data.getErrUserMsg());
                } else {
                    ToastUtil.shortToast(EditUserActivity.this, R.string.edit_userinfo_failed);
                }
                hideLoading();
            }

            @Override
            public void onError(ApiRequest<UserInfo> request, String errMsg) {
                ToastUtil.shortToast(EditUserActivity.this, R.string.edit_userinfo_failed);
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Cancelled or failed picker and camera results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {  // 拍照
                // Camera success is judged by the output file existing and being non-empty.
                if (mCaptureFile != null && mCaptureFile.exists() && mCaptureFile.isFile() &&
                        mCaptureFile.length() > 0) {
                    onAddPhoto(mCaptureFile.getAbsolutePath());
                } else {
                    ToastUtil.shortToast(this, R.string.capture_failed);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PHOTO) { // 从相册拿图
                if (imageReturnIntent != null && imageReturnIntent.getData() != null) {
                    Uri selectedImage = imageReturnIntent.getData();
                    // The DATA column holds the file path of the selected image, and only that
                    // column is read below.
                    String[] filePathColumn = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // If the cursor is empty or the column is missing, control falls
                            // through to close the cursor and show the failure toast.
                            if (columnIndex >= 0) {
                                String picturePath = cursor.getString(columnIndex);
                                // The cursor is closed before the early return so that this path
                                // also releases it.
                                cursor.close();
                                onAddPhoto(picturePath);
                                return;
                            }
                        }
                        cursor.close();
                    }
                    ToastUtil.shortToast(this, R.string.capture_failed);
                }
            }
        }
    }

    /**
     * 显示选中的本地图片并记录为待上传的头像
     */
    private void onAddPhoto(String absolutePath) {
        // The path and flag are recorded only after setImageURI returns without throwing, so a
        // failed preview keeps the earlier selection.
        if (!TextUtils.isEmpty(absolutePath) && mIVPortrait != null) {
            try {
                mIVPortrait.setImageURI(Uri.fromFile(new File(absolutePath)));// 为位图设置图片路径
                mPortraitPath = absolutePath; // 保存应该上传的本地图片路径
                hasPortraitChanged = true;
            } catch (Exception e) {
                ToastUtil.shortToast(this, R.string.capture_failed);
            }
        }
    }

    /**
     * Holds at most one loading dialog. It is replaced by showLoading and cleared by hideLoading.
     */
    private Dialog mLoadingDialog = null;

    private void showLoading() {
        // Any earlier dialog is dismissed first, so repeated saves do not stack dialogs.
        hideLoading();
        mLoadingDialog = DialogUtils.getLoadingDialog(this);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Setting the field to null lets hideLoading be called again safely from several
            // callbacks.
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so it does not outlive the
        // window.
        hideLoading();
        super.onDestroy();
    }
}
