/*
 * Provides a share board for a saved diary, built on BaseShareBoardView, which adds a gate on
 * whether the diary image was saved and a checkbox to also publish the diary to discovery. The
 * owner calls setShareParams(params, isSucceed) first, and handShare then reads both the inherited
 * mShareParams and the saved-image flag. A share either hands off to upDiaryImg, or it requests
 * share data through requestAndShare. When the sync box is checked, a share also calls the
 * Diary.auth open request, which a tap on the discovery icon can also trigger.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResponseCallback;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;

public class DiaryShareLayout extends BaseShareBoardView implements CompoundButton.OnCheckedChangeListener {

    /**
     * Defaults to false, so every share is refused with an image_save_fail toast until
     * setShareParams(params, true) is called.
     */
    private boolean isSaveDiaryImgSucceed;

    private TextView mPromptText;
    private CheckBox  mShareSyncDiscovery;

    public DiaryShareLayout(Context context) {
        super(context);
    }

    public DiaryShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initView() {
        inflate(getContext(), R.layout.diary_share_layout, this);
        findViewById(R.id.iv_discovery).setOnClickListener(this);
        mPromptText = (TextView) findViewById(R.id.tv_prompt_text);
        mShareSyncDiscovery = (CheckBox) findViewById(R.id.share_sync_discovery);
        // The listener only records a statistics event when the box becomes checked. The box's
        // state is read later, in performShare.
        mShareSyncDiscovery.setOnCheckedChangeListener(this);
    }

    /**
     * Stores the base params before the flag. Any call in between would see the new params with
     * the old flag.
     */
    public void setShareParams(ShareParams params, boolean isSucceed) {
        setShareParams(params);
        isSaveDiaryImgSucceed = isSucceed;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_discovery) {
            // A manual tap passes true, so failures here are shown to the user, unlike the silent
            // sync after a share.
            postShareDiscovery(true);
            StatisticsUtil.onEvent(getContext(), "save_success_to_discovery");
        }
    }

    @Override
    void handShare(int id, boolean isDiary) {
        // A failed image save blocks every platform, and nothing is requested.
        if (!isSaveDiaryImgSucceed) {
            ToastUtil.shortToast(getContext(), R.string.image_save_fail);
        } else if (mShareParams != null) {
            // Uploads the screenshot first only when sharing a diary that has no image sign yet
            // but does have a local screenshot path. In every other case the share data is
            // requested directly, and mImageSign may be empty.
            if (isDiary && TextUtils.isEmpty(mShareParams.mImageSign) && !TextUtils.isEmpty(mShareParams.mDiaryScreenShotFilePath)) {
                upDiaryImg(id);
            } else {
                requestAndShare(id, ParamBuild.create()
                        .add("cmd", "Secret.getDiaryShareData")
                        .add("diaryId", mShareParams.mDiaryId)//日记id
                        .add("st", "diary")
                        .add("ownerUserId", UserManager.getUserId())//发日记用户id
                        .add("contactType", "uid")
                        .add("contactId", UserManager.getUserId())//接收日记用户id(接收者id)
                        .add("app", "color")
                        .add("platform", getPlatform(id))
                        .add("imageSign", mShareParams.mImageSign));
            }
        }
    }

    @Override
    protected void performShare(int position) {
        super.performShare(position);
        // The sync runs after the base share has started, and it uses showToast false, so a sync
        // failure does not add a second error on top of the share flow.
        if (mShareSyncDiscovery.isChecked()) {
            postShareDiscovery(false);
        }
    }

    protected void postShareDiscovery(final boolean showToast) {
        // Needs a non-empty diary id, otherwise no request is made and there is no feedback.
        if (mShareParams != null && !TextUtils.isEmpty(mShareParams.mDiaryId)) {
            BaseApi.requestApi(ParamBuild.create()
                    .add("cmd", "Diary.auth")
                    .add("action", "open")
                    .add("diaryId", mShareParams.mDiaryId), new ResponseCallback<Boolean>() {
                @Override
                public void onSuccess(ApiRequest<Boolean> request, ApiResponse<Boolean> response) {
                    // Only an explicit true result counts as success. A null or false result is
                    // routed into onFailure with the share_error text. The success toast appears
                    // whether or not showToast is set.
                    if (response.getRes() != null && response.getRes()) {
                        ToastUtil.shortToast(getContext(), R.string.sync_discovery);
                    } else {
                        onFailure(request, response, getResources().getString(R.string.share_error));
                    }
                }

                @Override
                public void onFailure(ApiRequest<Boolean> request, ApiResponse<Boolean> response, String message) {
                    super.onFailure(request, response, message);
                    // The failure toast prefers the server message and falls back to share_error
                    // when that message is empty.
                    if (showToast) {
                        ToastUtil.shortToast(getContext(), TextUtils.isEmpty(message) ? getResources().getString(R.string.share_error) : message);
                    }
                }
            });
        }
    }

    /**
     * Both overloads do nothing if the prompt view was never inflated.
     */
    public void setPromptText(CharSequence text) {
        if (mPromptText != null) {
            mPromptText.setText(text);
        }
    }

    public void setPromptText(@StringRes int resid) {
        if (mPromptText != null) {
            mPromptText.setText(resid);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            StatisticsUtil.onEvent(getContext(), "save_success_check_sync");
        }
    }
}
