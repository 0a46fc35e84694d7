package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareThumb;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.content.ShareWebPage;
import com.lannovo.girldiary.R;

/**
 * Shares a web page link to WeChat, QQ and Qzone, and a text-with-image post to Weibo, through
 * AuthorizeSDK. Results go to mCAShareCallback. All four builders use the launcher icon and put
 * the title followed by the URL in the post text.
 */
public class WebShareBoard extends AppShareBoard {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "WebShareBoard:";

    public WebShareBoard(Context context, String shareWay, PopupWindow popupWindow) {
        super(context, shareWay, popupWindow);
    }

    @Override
    void handShare(int viewId, boolean needImageSign) {
        // needImageSign is ignored here. Nothing happens until mShareParams has been set.
        if (mShareParams != null) {
            performShare(viewId);
        }
    }

    @Override
    protected void addWXplatform(AuthorizeType authorizeType) {
        // The caller's AuthorizeType is passed through unchanged. The page title is "title \n url"
        // and the description is empty.
        if (mShareParams != null && mShareParams.mActivity != null) {
            ShareThumb shareThumb = new ShareThumb(getResources(), R.mipmap.ic_launcher);
            ShareContent shareContent = new ShareContent(ShareType.WEB_PAGE);
            final String title = mShareParams.mTitle + " \n" + mShareParams.mShareUrl;
            ShareWebPage shareWebPage = new ShareWebPage(shareThumb, title, "",
                    mShareParams.mShareUrl);
            shareContent.setShareWebPage(shareWebPage);
            AuthorizeSDK.getAPI().share(authorizeType, mShareParams.mActivity, shareContent, mCAShareCallback);
        }
    }

    @Override
    protected void addQQPlatform() {
        ShareThumb shareThumb = new ShareThumb(getResources(), R.mipmap.ic_launcher);
        ShareContent shareContent = new ShareContent(ShareType.WEB_PAGE);
        // Same web-page content as the WeChat case, sent with the QQ type.
        final String title = mShareParams.mTitle + " \n" + mShareParams.mShareUrl;

        ShareWebPage shareWebPage = new ShareWebPage(shareThumb, title, "",
                mShareParams.mShareUrl);
        shareContent.setShareWebPage(shareWebPage);
        AuthorizeSDK.getAPI().share(AuthorizeType.QQ, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    @Override
    protected void addQQQZonePlatform() {
        ShareThumb shareThumb = new ShareThumb(getResources(), R.mipmap.ic_launcher);
        ShareContent shareContent = new ShareContent(ShareType.WEB_PAGE);
        // Same web-page content as the QQ case, sent with the QZONE type.
        final String title = mShareParams.mTitle + " \n" + mShareParams.mShareUrl;

        ShareWebPage shareWebPage = new ShareWebPage(shareThumb, title, "",
                mShareParams.mShareUrl);
        shareContent.setShareWebPage(shareWebPage);
        AuthorizeSDK.getAPI().share(AuthorizeType.QZONE, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    @Override
    protected void addSinaPlatform() {
        if (mShareParams != null) {
            // The text is the bracketed title, the URL and a fixed tag line, each on its own line.
            String tContent = "【" + mShareParams.mTitle + "】\n" + mShareParams.mShareUrl
                    + "\n#Color多彩日记# @示例账号";

            // 微博文本最多保留144个字符
            if (!TextUtils.isEmpty(tContent) && tContent.length() > 144) {
                // Keeps the first 144 characters. For example, a 200-character text is cut to 144,
                // which can cut off the end of the URL or tag line.
                tContent = tContent.substring(0, 144);
            }

            // The image is loaded through the activity's resources and paired with the title and
            // the trimmed text.
            ShareImage shareImage = new ShareImage(mShareParams.mActivity.getResources(), R.mipmap.ic_launcher);
            ShareContent sContent = new ShareContent(ShareType.TEXT_IMAGE);
            ShareTextImage shareTextImage = new ShareTextImage(shareImage, mShareParams.mTitle, tContent);
            sContent.setShareTextImage(shareTextImage);
            AuthorizeSDK.getAPI().share(AuthorizeType.SINA, mShareParams.mActivity, sContent, mCAShareCallback);
        }
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        // Only delegates to AppShareBoard.
        super.setPopupWindow(popupWindow);
    }
}
