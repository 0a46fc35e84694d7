/*
 * Lets the signed-in user edit their portrait, nickname and birthday, holding each edit on the
 * screen until it is saved. Each edit path (dialog callbacks, and camera or gallery results
 * through onActivityResult and onAddPhoto) updates the view and the userInfo object and sets that
 * field's changed flag. The save click (tv_ext) runs savaChange, which either closes at once when
 * nothing is flagged or goes through upNewHeadImage to updateUserInfo. A changed portrait is
 * uploaded first so that its returned sign can go into the modify request, and only flagged fields
 * are sent. On success the values returned by the server overwrite the cached user through
 * UserManager, and the screen closes.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseRequestCallBack;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.dialog.ChangeBirthDayDialog;
import com.lannovo.girldiary.ui.dialog.ChangePortraitDialog;
import com.lannovo.girldiary.ui.dialog.ChangeUserNameDialog;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.Calendar;

public class EditUserFragment extends BaseFragment {

    /**
     * Object that edits are written into; savaChange later reads it to build the modify request.
     */
    private UserInfo userInfo;

    private TextView mTVUserName;
    private TextView mTVUserBirth;
    private SimpleDraweeView mIVPortrait;
    /**
     * Output path given to the camera app. It is kept across recreation under the "capture_file"
     * key so onActivityResult can still find the photo.
     */
    private File mCaptureFile;
    /**
     * The two request codes let onActivityResult tell a camera result from a gallery pick.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 56;
    private final int REQUEST_CODE_SELECT_PHOTO = 57;
    /**
     * Set only by onAddPhoto, after the picked image has been shown; upNewHeadImage uploads this
     * file.
     */
    private String mPortraitPath;        //头像路径

    /**
     * None of these flags is ever cleared here. They decide whether saving sends anything and
     * which fields the request carries.
     */
    private boolean hasPortraitChanged = false;    //头像是否修改了
    private boolean hasNickNameChanged = false; // 昵称是否修改了
    private boolean hasBirthDayChanged = false;    // 生日是否修改了

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills userInfo from UserManager only when it is not already held.
        if (userInfo == null) {
            userInfo = UserManager.getUserInfo();
        }
        // Restores the capture path saved by onSaveInstanceState, so a photo taken while the
        // fragment was recreated is still found.
        if (savedInstanceState != null && savedInstanceState.getString("capture_file") != null) {
            mCaptureFile = new File(savedInstanceState.getString("capture_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a camera capture has been started.
        if (mCaptureFile != null) {
            outState.putString("capture_file", mCaptureFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.lin_change_portrait).setOnClickListener(this);
        view.findViewById(R.id.lin_change_name).setOnClickListener(this);
        view.findViewById(R.id.lin_change_birthday).setOnClickListener(this);

        mIVPortrait = (SimpleDraweeView) view.findViewById(R.id.iv_portrait_edit_user);

        mTVUserName = (TextView) view.findViewById(R.id.tv_name_edit_user);
        mTVUserBirth = (TextView) view.findViewById(R.id.tv_birthday_edit_user);

        setTitleName(R.string.title_userinfo_edit);
        setTitleRightName(R.string.save);

        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getHeadImageSign())) {
                // The portrait URL is built from the stored sign and a 108dp square converted to
                // pixels.
                mIVPortrait.setImageURI(Uri.parse(PosterUtil.genImageUrl(userInfo.getHeadImageSign(), DensityUtil.dip2px(getContext(), 108),
                        DensityUtil.dip2px(getContext(), 108))));
            }
            mTVUserName.setText(userInfo.getNickName());
            // Zero in any part counts as unset, so the label keeps its layout text unless year,
            // month and day are all set.
            if (userInfo.getBirthYear() != 0 && userInfo.getBirthMonth() != 0 && userInfo.getBirthDay() != 0) {
                mTVUserBirth.setText(String.format(getResources().getString(R.string.birthday_tip), userInfo.getBirthYear(), userInfo.getBirthMonth(), userInfo.getBirthDay()));
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_change_portrait:
                //头像
                showPortraitDialog();
                break;
            case R.id.lin_change_name:
                //昵称
                showNameChangeDialog();
                break;
            case R.id.lin_change_birthday:
                showDatePicker();
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_ext:
                // The loading indicator shown here is hidden by the save chain's completion and
                // error callbacks.
                showLoading();
                savaChange();
                break;
            default:
                break;
        }
    }

    // 保存修改
    private void savaChange() {

        if (isLogin()) { // 是否已登陆
            // With no flag set, no request is sent; the success toast still shows and the screen
            // closes.
            if (!hasPortraitChanged && !hasNickNameChanged && !hasBirthDayChanged) {
                // 什么地方也没修改
                hideLoading();
                ToastUtil.shortToast(getContext(), R.string.edit_userinfo_succeed);
                getActivity().onBackPressed();
            } else {
                // 如果修改了头像，需要先上传头像
                upNewHeadImage();
            }
        } else {
            UserManager.toLogin(getContext());
        }
    }

    // 修改头像
    private void showPortraitDialog() {
        DialogUtils.showChangePortraitDialog(getContext(), new ChangePortraitDialog.OnChangePortraitListener() {
            @Override
            public void onChangePortraitItemClick(int which) {
                // Item 0 opens the gallery and item 1 the camera; any other value does nothing.
                switch (which) {
                    case 0:

                        // 选择相册
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, REQUEST_CODE_SELECT_PHOTO);
                        break;
                    case 1:
                        // 拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The current time in milliseconds gives each capture a new file name. The
                        // field is set before the directory check, so a failed mkdirs skips the
                        // camera but leaves mCaptureFile pointing at the new path.
                        mCaptureFile = new File(Constants.Path.TEMP + "/capture/" + System.currentTimeMillis() + ".jpg");
                        File tmpFile = new File(Constants.Path.TEMP + "/capture/");
                        if (!tmpFile.exists() && !tmpFile.mkdirs()) {
                            break;
                        }
                        Uri tmpUri = Uri.fromFile(mCaptureFile);
                        // With EXTRA_OUTPUT set, the camera writes the full image to this file,
                        // and the result intent's data is not read.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
                        startActivityForResult(openCameraIntent, REQUEST_CODE_TAKE_PHOTO);
                        break;
				default:
					break;
                }
            }
        });
    }

    // 修改昵称
    private void showNameChangeDialog() {
        // The dialog is prefilled with the name currently shown.
        DialogUtils.showChangeNameDialog(getContext(), mTVUserName.getText().toString(), new ChangeUserNameDialog.OnChangeNameListener() {
            @Override
            public void onChangeName(String name) {
                // The flag is set on every callback, even when the name is unchanged. The name
                // goes into userInfo and the label at once, before saving.
                hasNickNameChanged = true;
                userInfo.setNickName(name);
                mTVUserName.setText(name);
            }
        });
    }

    // 修改生日
    private void showDatePicker() {
        // Defaults to the current date. A stored birthday whose parts are all positive replaces
        // it, with the month lowered by one because Calendar months start at zero: stored month 3
        // becomes Calendar.MARCH (2).
        Calendar birthCalendar = Calendar.getInstance();
        if (userInfo.getBirthYear() > 0 && userInfo.getBirthMonth() > 0 && userInfo.getBirthDay() > 0) {
            birthCalendar.set(userInfo.getBirthYear(), userInfo.getBirthMonth() - 1, userInfo.getBirthDay());
        }
        DialogUtils.showChangeBirthDayDialog(getContext(), birthCalendar, new ChangeBirthDayDialog.OnChooseDateListener() {
            @Override
            public void onChooseDate(long timeMillis) {
                // A zero time is ignored.
                if (timeMillis != 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timeMillis);
                    String choseDate = String.format(getResources().getString(R.string.birthday_tip), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar
                            .get(Calendar.DAY_OF_MONTH));
                    // Change is detected by comparing formatted text with the label. Picking the
                    // date already shown gives identical text, so nothing is flagged; while the
                    // birthday is unset, the label holds layout text, so any pick counts as a
                    // change.
                    if (!choseDate.equals(mTVUserBirth.getText())) {
                        hasBirthDayChanged = true;
                        userInfo.setBirthYear(calendar.get(Calendar.YEAR));
                        // Calendar months are converted back to 1 to 12 before storing, so March
                        // (2) is stored as 3.
                        userInfo.setBirthMonth(calendar.get(Calendar.MONTH) + 1);
                        userInfo.setBirthDay(calendar.get(Calendar.DAY_OF_MONTH));
                        mTVUserBirth.setText(String.format(getResources().getString(R.string.birthday_tip), userInfo.getBirthYear(), userInfo.getBirthMonth(), userInfo.getBirthDay()));
                    }
                }
            }
        });
    }

    /**
     * 更换头像
     */
    private void upNewHeadImage() {
        // The upload runs only when the portrait is flagged and a local path is held. The
        // response's "sign" replaces the user's head image sign before updateUserInfo sends it.
        if (hasPortraitChanged && !TextUtils.isEmpty(mPortraitPath)) {
            BaseApi.upImage(mPortraitPath, new BaseRequestCallBack() {
                @Override
                protected void onResponseSucceed(ApiResponse<JsonObject> data) {
                    JsonObject res = data.getRes();

                    if (res != null && res.has("sign")) {
                        String sign = res.get("sign").getAsString();
                        userInfo.setHeadImageSign(sign);
                        updateUserInfo();
                    }
                }

                @Override
                protected void onResponseError(ApiResponse data) {
                    // Upload errors and network failures both end the save with a failure toast
                    // and hide the loading indicator.
                    ToastUtil.shortToast(getContext(), R.string.edit_userinfo_failed);
                    hideLoading();
                }

                @Override
                public void onFailure(HttpException e, String errMsg) {
                    ToastUtil.shortToast(getContext(), R.string.edit_userinfo_failed);
                    hideLoading();
                }
            });
        } else {
            updateUserInfo();
        }
    }


    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // The modify command carries only the fields whose flag is set and whose value is
        // non-empty.
        ParamBuild paramBuild = ParamBuild.create().add("cmd", "UserQQ.modifyByUser");
        if (hasPortraitChanged && !TextUtils.isEmpty(userInfo.getHeadImageSign())) {
            paramBuild.add("headImageSign", userInfo.getHeadImageSign());
        }
        if (hasNickNameChanged && !TextUtils.isEmpty(userInfo.getNickName())) {
            paramBuild.add("nickName", userInfo.getNickName());
        }

        // The birthday emptiness check looks at the label text, but the values sent come from
        // userInfo.
        if (hasBirthDayChanged && !TextUtils.isEmpty(mTVUserBirth.getText())) {
            paramBuild.add("birthYear", userInfo.getBirthYear()).add("birthMonth", userInfo.getBirthMonth())
                    .add("birthDay", userInfo.getBirthDay());
        }
        BaseApi.requestApi(paramBuild, new TypeToken<ApiResponse<UserInfo>>() {
        }.getType(), new ApiListener<UserInfo>() {
            @Override
            public void onResponseSuccess(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
                // The returned user's nickname, sign and birth date are copied onto the cached
                // user and saved, so the cache holds the server's values rather than the local
                // edits.
                hideLoading();
                UserInfo localUserInfo = UserManager.getUserInfo();
                UserInfo userInfo = data.getRes();
                localUserInfo.setNickName(userInfo.getNickName());
                localUserInfo.setHeadImageSign(userInfo.getHeadImageSign());
                localUserInfo.setBirthYear(userInfo.getBirthYear());
                localUserInfo.setBirthMonth(userInfo.getBirthMonth());
                localUserInfo.setBirthDay(userInfo.getBirthDay());
                UserManager.saveUserInfo(localUserInfo);
                ToastUtil.shortToast(getContext(), R.string.edit_userinfo_succeed);
                getActivity().onBackPressed();
            }

            @Override
            public void onResponseError(ApiRequest<UserInfo> request, ApiResponse<UserInfo> data) {
                // The server's user-facing error message is preferred; the generic failure text is
                // the fallback.
                if (TextUtils.isEmpty(data.getErrUserMsg())) {
                    ToastUtil.shortToast(getContext(), R.string.edit_userinfo_failed);
                } else {
                    ToastUtil.shortToast(getContext(), data.getErrUserMsg());
                }
                hideLoading();
            }

            @Override
            public void onError(ApiRequest<UserInfo> request, String errMsg) {
                ToastUtil.shortToast(getContext(), R.string.edit_userinfo_failed);
                hideLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier portrait choice in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // The photo is accepted only if the output file exists and is non-empty, since the
                // camera can report success without writing it.
                if (mCaptureFile.exists() && mCaptureFile.isFile() && mCaptureFile.length() > 0) {
                    String notePath = mCaptureFile.getAbsolutePath();
                    onAddPhoto(notePath);
                } else {
                    ToastUtil.shortToast(mActivity, R.string.capture_failed);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                if (data != null && data.getData() != null) {
                    Uri selectedImage = data.getData();
                    // The picked image's file path is read from the MediaStore DATA column of the
                    // returned row.
                    String[] filePathColumn = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA };

                    Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[1]);
                            if (columnIndex >= 0) {
                                String notePath = cursor.getString(columnIndex);
                                // The cursor is closed before the early return; the other path
                                // with an open cursor closes it further down.
                                cursor.close();
                                onAddPhoto(notePath);
                                return;
                            }
                        }
                        cursor.close();
                    }
                    // Reached when the query returns no cursor, no row, or no DATA column.
                    ToastUtil.shortToast(mActivity, R.string.capture_failed);
                }
            }
        }
    }

    /**
     * 添加图片
     */
    private void onAddPhoto(String notePath) {
        // The path and the flag are recorded only after the image loads into the view without an
        // exception, so saving then uploads this file.
        if (!TextUtils.isEmpty(notePath) && mIVPortrait != null) {
            try {
                mIVPortrait.setImageURI(Uri.fromFile(new File(notePath)));
                mPortraitPath = notePath;
                hasPortraitChanged = true;
            } catch (Exception e) {
                ToastUtil.shortToast(mActivity, R.string.capture_failed);
            }
        }
    }
}
