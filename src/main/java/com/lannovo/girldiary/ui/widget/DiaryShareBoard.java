/*
 * Share panel for a diary. The caller passes the share params together with whether the diary
 * screenshot was saved. handShare shows a toast and stops if the screenshot was not saved, and
 * does nothing when there are no params. When an image sign is needed but missing and a screenshot
 * path exists, it uploads the screenshot first; otherwise it requests the diary's share data for
 * the chosen platform and shares it.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.utils.ToastUtil;

/**
 * 日记分享面板
 */
public class DiaryShareBoard extends BaseShareBoardView {
    private TextView mPromptText;
    /**
     * Set only by the two-argument setShareParams; until that is called it stays false, so every
     * share attempt shows the save-failure toast.
     */
    private boolean isSaveDiaryImgSucceed;

    public DiaryShareBoard(Context context) {
        super(context);
    }

    public DiaryShareBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initView() {
        inflate(getContext(), R.layout.diary_share_board, this);
        mPromptText = (TextView) findViewById(R.id.tv_prompt_text);
    }

    /**
     * 设置分享参数
     *
     * @param params               分享参数
     * @param isSaveDiaryImgSucceed 日记截图文件是否保存成功
     */
    public void setShareParams(ShareParams params, boolean isSaveDiaryImgSucceed) {
        setShareParams(params);
        // Set after the base params, and checked first in handShare.
        this.isSaveDiaryImgSucceed = isSaveDiaryImgSucceed;
    }

    @Override
    void handShare(int viewId, boolean needImageSign) {
        if (!isSaveDiaryImgSucceed) {
            ToastUtil.shortToast(getContext(), R.string.image_save_fail);
            return;
        }

        if (mShareParams == null) {
            return;
        }

        // Uploads the screenshot only when a sign is required, none exists yet, and a file path is
        // available.
        if (needImageSign && TextUtils.isEmpty(mShareParams.mImageSign) &&
                !TextUtils.isEmpty(mShareParams.mDiaryScreenShotFilePath)) {
            upDiaryImg(viewId);
        } else {
            // The owner and the contact are both the current user, and the platform comes from the
            // tapped view's id.
            requestAndShare(viewId, ParamBuild.create().add("cmd", "Secret.getDiaryShareData")
                    .add("diaryId", mShareParams.mDiaryId)
                    .add("st", "diary")
                    .add("ownerUserId", UserManager.getUserId())
                    .add("contactType", "uid")
                    .add("contactId", UserManager.getUserId())
                    .add("app", "color")
                    .add("platform", getPlatform(viewId))
                    .add("imageSign", mShareParams.mImageSign));
       }
    }

   /**
    * 显示提示信息
    *
    * @param text  提示文本
    */
    public void setPromptText(CharSequence text) {
        // The text view exists only after initView has inflated the layout, so earlier calls are
        // ignored.
        if (mPromptText != null) {
            mPromptText.setText(text);
        }
    }

    public void setPromptText(@StringRes int text) {
        if (mPromptText != null) {
            mPromptText.setText(text);
        }
    }
}
