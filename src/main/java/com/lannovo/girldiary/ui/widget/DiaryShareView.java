/*
 * Provides a share board for a diary, built on BaseShareBoardView, without a saved-image gate or a
 * sync checkbox. handShare decides between uploading the diary screenshot first and requesting
 * share data right away, using the inherited mShareParams set through setShareParams. A tap on the
 * discovery icon sends a Diary.auth open request for the diary. When an image sign is already
 * known, that request also carries it, and the outcome is always reported with a toast.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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

public class DiaryShareView extends BaseShareBoardView {
    private TextView mPromptText;

    public DiaryShareView(Context context) {
        super(context);
    }

    public DiaryShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initView() {
        inflate(getContext(), R.layout.diary_share_view, this);
        findViewById(R.id.iv_discovery).setOnClickListener(this);
        mPromptText = (TextView) findViewById(R.id.tv_prompt_text);
    }

    /**
     * Only delegates to the base class. It adds no behaviour.
     */
    @Override
    public void setShareParams(ShareParams params) {
        super.setShareParams(params);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_discovery) {
            // Every call reports its result, so a failure toast always follows an unsuccessful
            // request.
            postShareDiscovery();
            StatisticsUtil.onEvent(getContext(), "save_success_to_discovery");
        }
    }

    @Override
    void handShare(int id, boolean isDiary) {
        if (mShareParams != null) {
            // With no image sign and a screenshot path present, the screenshot goes to upDiaryImg
            // first. Otherwise getDiaryShareData is requested with the current, possibly empty,
            // image sign. Nothing happens when the params are null.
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

    protected void postShareDiscovery() {
        // Nothing is sent, and nothing is shown, unless the params carry a non-empty diary id.
        if (mShareParams != null && !TextUtils.isEmpty(mShareParams.mDiaryId)) {
            ParamBuild paramBuild = ParamBuild.create()
                    .add("cmd", "Diary.auth")
                    .add("action", "open")
                    .add("diaryId", mShareParams.mDiaryId);
            // renderImageSign is added only when a sign already exists, so a diary that has not
            // been uploaded is opened without one.
            if (mShareParams != null && !TextUtils.isEmpty(mShareParams.mImageSign)) {
                paramBuild.add("renderImageSign", mShareParams.mImageSign);
            }
            BaseApi.requestApi(paramBuild, new ResponseCallback<Boolean>() {
                        @Override
                        public void onSuccess(ApiRequest<Boolean> request, ApiResponse<Boolean> response) {
                            // A null or false result is treated as a failure, with share_error as
                            // the message.
                            if (response.getRes() != null && response.getRes()) {
                                ToastUtil.shortToast(getContext(), R.string.sync_discovery);
                            } else {
                                onFailure(request, response, getResources().getString(R.string.share_error));
                            }
                        }

                        @Override
                        public void onFailure(ApiRequest<Boolean> request, ApiResponse<Boolean> response, String message) {
                            super.onFailure(request, response, message);
                            // Shows the server message, or share_error when that message is empty.
                            ToastUtil.shortToast(getContext(), TextUtils.isEmpty(message) ? getResources().getString(R.string.share_error) : message);
                        }
                    });
        }
    }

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

    /**
     * Sets the background on the whole board, not on a child view.
     */
    public void setShareBackgroundColor(int color){
        setBackgroundColor(color);
    }
}
