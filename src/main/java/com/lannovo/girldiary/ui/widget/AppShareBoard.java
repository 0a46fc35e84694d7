/*
 * A share panel view on top of BaseShareBoardView that picks its layout from the share-way string
 * and closes its host PopupWindow after the base class handles each click. handShare chooses
 * between three paths: upload the diary screenshot first (upDiaryImg), ask the server for share
 * data built with ParamBuild (requestAndShare), or share at once (performShare). These base
 * methods, mShareParams and mShareWay all come from the parent class. addWXplatform keeps the
 * parent's behaviour for the diary way and for AuthorizeType.WECHAT, and sends an image-only share
 * through AuthorizeSDK for other types.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareType;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.net.ParamBuild;

public class AppShareBoard extends BaseShareBoardView {

    private TextView mShareText;

    private ViewGroup mShareLayout;

    private PopupWindow mPopupWindow;

    public AppShareBoard(Context context, String shareWay, PopupWindow popupWindow) {
        super(context, shareWay);
        mPopupWindow = popupWindow;
    }

    @Override
    void initView() {
        // The diary way gets its own layout; every other way, including a null or empty one,
        // inflates custom_board.
        if (!TextUtils.isEmpty(mShareWay) && mShareWay.equals("diaryShareWay")) {
            inflate(getContext(), R.layout.diary_custom_board, this);
        } else {
            inflate(getContext(), R.layout.custom_board, this);
            // Only the zone way hides the rl_wechat_custom_board and rl_qq_custom_board rows; any
            // other value shows both.
            if (!TextUtils.isEmpty(mShareWay) && mShareWay.equals("zoneShareWay")) {
                findViewById(R.id.rl_wechat_custom_board).setVisibility(View.GONE);
                findViewById(R.id.rl_qq_custom_board).setVisibility(View.GONE);
            } else {
                findViewById(R.id.rl_wechat_custom_board).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_qq_custom_board).setVisibility(View.VISIBLE);
            }
        }
        // These lookups run after either layout is inflated, so a layout without these ids leaves
        // the fields null, which is why the setters below check for null.
        mShareText = (TextView) findViewById(R.id.share_text);
        mShareLayout = (ViewGroup) findViewById(R.id.share_layout);
    }

    public void setShareText(CharSequence text) {
        if (mShareText != null) {
            mShareText.setText(text);
        }
    }

    public void setShareText(@StringRes int text) {
        if (mShareText != null) {
            mShareText.setText(text);
        }
    }

    public void setShareBackgroundColor(int color) {
        if (mShareLayout != null) {
            mShareLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dismissing comes after super.onClick so the base click handling runs first; a null popup
        // passed to the constructor is skipped.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    /**
     * Uploads the diary screenshot first when an image sign is still needed; otherwise
     * requests the share data from the server or shares directly.
     */
    @Override
    void handShare(int viewId, boolean needImageSign) {
        // With no share params set, a click shares nothing.
        if (mShareParams != null) {
            // The upload path is taken only when all three hold: an image sign is asked for, none
            // is stored yet, and a screenshot path exists. For example, needImageSign true with an
            // empty mImageSign and a non-empty path goes to upDiaryImg; with a stored sign it
            // falls through to the sharing branches.
            if (needImageSign && TextUtils.isEmpty(mShareParams.mImageSign) &&
                    !TextUtils.isEmpty(mShareParams.mDiaryScreenShotFilePath)) {
                upDiaryImg(viewId);
            } else {
                String platform = getPlatform(viewId);
                // The horoscope type always goes through this branch, even when a share URL is
                // already set, so its data comes from the server or the fallback.
                if (TextUtils.isEmpty(mShareParams.mShareUrl) || (ShareParams.TYPE_SHARE_HOROSCOPE.equals(mShareParams
                        .mShareType))) {
                    if (!TextUtils.isEmpty(mShareParams.mShareObj) && !TextUtils.isEmpty(mShareParams
                            .mShareType)) {
                        // Both request commands share the contact, owner and share-type
                        // parameters; the command name and the object parameters below depend on
                        // the share type.
                        ParamBuild paramBuild = ParamBuild.create().add("contactType", "uid")
                                .add("contactId", UserManager.getUserId())
                                .add("ownerUserId", UserManager.getUserId()).add("st",
                                        mShareParams.mShareType);
                        // Diary shares send the image sign and the diary id; other types send sobj
                        // plus any caller-supplied extras.
                        if (ShareParams.TYPE_SHARE_DIARY.equals(mShareParams.mShareType)) {
                            paramBuild.add("cmd", "Secret.getDiaryShareData").add("app",
                                    "color").add("imageSign", mShareParams.mImageSign)
                                    .add("diaryId", mShareParams.mShareObj).add("platform", platform);
                        } else {
                            paramBuild.add("cmd", "Share.getShareDataWithImg").add
                                    ("sobj", mShareParams.mShareObj).add("platform",
                                            platform);
                            if (mShareParams != null && mShareParams.mExtras != null && !mShareParams.mExtras
                                    .isEmpty()) {
                                paramBuild.add(mShareParams.mExtras);
                            }
                        }
                        requestAndShare(viewId, paramBuild);
                    } else {
                        // With no share object or type there is nothing to request, so a fixed URL
                        // is stored and the share goes out directly.
                        mShareParams.mShareUrl = "http://www.app-home.example";
                        performShare(viewId);
                    }
                } else {
                    performShare(viewId);
                }
            }
        }
    }

    /**
     * Lets the host swap the popup after construction; onClick dismisses whichever popup is set at
     * click time.
     */
    protected void setPopupWindow(PopupWindow mPopupWindow) {
        this.mPopupWindow = mPopupWindow;
    }

    @Override
    protected void addWXplatform(AuthorizeType authorizeType) {
        // Other authorize types outside the diary way share only the image at mImageUrl; if the
        // params or their activity are missing, nothing is shared.
        if ("diaryShareWay".equals(mShareWay) || authorizeType == AuthorizeType.WECHAT) {
            super.addWXplatform(authorizeType);
        } else {
            if (mShareParams != null && mShareParams.mActivity != null) {
                ShareImage image = new ShareImage(mShareParams.mImageUrl);
                ShareContent content = new ShareContent(ShareType.IMAGE);
                content.setShareImage(image);
                AuthorizeSDK.getAPI().share(authorizeType, mShareParams.mActivity, content, mCAShareCallback);
            }
        }
    }
}
