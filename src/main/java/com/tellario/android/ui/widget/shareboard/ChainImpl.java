/*
 * Carries one tap's share request through the interceptors and, on proceed, builds the
 * ShareContent and passes it to the platform. performShare assembles the content in the
 * Observable's execute step. onSuccess sets the content on the SharePlatform and calls share().
 * onFailure reports through the callback, and onFinally dismisses the dialog. SINA gets a
 * text-plus-image content, and every other type gets an image-only content.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.res.Resources;

import com.tellario.android.ui.dialog.LoadingDialog;
import com.tellario.android.utils.BitmapUtils;
import com.tellario.android.utils.UriUtils;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.exception.AuthorizeException;
import com.lannovo.girldiary.R;

import java.io.File;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

class ChainImpl implements ShareInterceptor.Chain {
    private static final String LOG_TAG = "ChainImpl:";

    private final PlatformType mPlatformType;
    private final ShareParams mShareParams;
    private final SharePlatform mSharePlatform;
    private final CAShareCallback mCallback;
    /**
     * Created in the constructor, so each chain, and therefore each tap, gets its own dialog;
     * proceed and onStart show it and onFinally dismisses it.
     */
    private final LoadingDialog mLoadingDialog;

    ChainImpl(PlatformType platformType, ShareParams shareParams, CAShareCallback callback, SharePlatform sharePlatform) {
        mPlatformType = platformType;
        mShareParams = shareParams;
        mSharePlatform = sharePlatform;
        mCallback = callback;
        // Reads shareParams.mActivity here, so shareParams must be non-null when the chain is
        // built.
        mLoadingDialog = LoadingDialog.launch(shareParams.mActivity);
    }

    @Override
    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    @Override
    public ShareParams getShareParams() {
        return mShareParams;
    }

    @Override
    public SharePlatform getPlatform() {
        return mSharePlatform;
    }

    @Override
    public CAShareCallback getCallback() {
        return mCallback;
    }

    @Override
    public boolean proceed() {
        mLoadingDialog.show();
        performShare();
        // Returns true at once, before the content exists, so PlatformContainer never logs its
        // handler error for this chain; the outcome arrives only through the subscriber below.
        return true;
    }

    private void performShare() {
        Observable.create(new OnSubscribeImpl<ShareContent>() {
            @Override
            public ShareContent execute() throws Exception {
                if(mPlatformType == PlatformType.SINA){
                    return makeSinaShareContent();
                }
                ShareContent shareContent = new ShareContent(ShareType.IMAGE);
                ShareImage shareImage;
                // A local file Uri is read through its path; a network Uri and any other Uri are
                // both passed in their string form.
                if (UriUtils.isLocalFileUri(mShareParams.mShareImageUri)) {
                    shareImage = new ShareImage(new File(mShareParams.mShareImageUri.getPath()));
                } else if (UriUtils.isNetworkUri(mShareParams.mShareImageUri)) {
                    shareImage = new ShareImage(mShareParams.mShareImageUri.toString());
                } else {
                    shareImage = new ShareImage(mShareParams.mShareImageUri.toString());
                }
                byte[] data = shareImage.toBinaryData();
                // Only the two WeChat types get their image rebuilt from the raw bytes: WECHAT
                // passes 1024 * 1024 = 1048576 and WECHAT_CIRCLE passes 512 * 1000 = 512000 to
                // BitmapUtils.compress. Every other type keeps the image as loaded.
                if (mPlatformType == PlatformType.WECHAT) {
                    shareImage = new ShareImage(BitmapUtils.compress(data, 1024 * 1024));
                } else if (mPlatformType == PlatformType.WECHAT_CIRCLE) {
                    shareImage = new ShareImage(BitmapUtils.compress(data, 512 * 1000));
                }
                shareContent.setShareImage(shareImage);
                return shareContent;
            }
        }).subscribe(new SubscriberHandler<ShareContent>() {
            @Override
            public void onStart() {
                super.onStart();
                mLoadingDialog.show();
            }

            @Override
            public void onSuccess(ShareContent shareContent) throws Exception {
                // setShareContent returns the platform, so share() runs on the same SharePlatform
                // with the content built above.
                mSharePlatform.setShareContent(shareContent).share();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // The callback may be null. When it is set, the error carries the platform's
                // authorize type and code 90004, and wraps the original throwable and its message.
                if (mCallback != null) {
                    mCallback.onError(mPlatformType.toAuthorizeType(), AuthorizeException.convert(
                            90004, e.getMessage(), e));
                }
            }

            @Override
            protected void onFinally(ShareContent shareContent) {
                super.onFinally(shareContent);
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds a TEXT_IMAGE content whose image comes from the share Uri as in performShare, without
     * the WeChat recompression. The text is the share string resource, then " @", then the app
     * name, giving "<share text> @<app name>".
     */
    private ShareContent makeSinaShareContent(){
        ShareContent shareContent = new ShareContent(ShareType.TEXT_IMAGE);
        ShareTextImage shareTextImage = new ShareTextImage();
        ShareImage shareImage;
        if (UriUtils.isLocalFileUri(mShareParams.mShareImageUri)) {
            shareImage = new ShareImage(new File(mShareParams.mShareImageUri.getPath()));
        } else {
            shareImage = new ShareImage(mShareParams.mShareImageUri.toString());
        }
        shareTextImage.setShareImage(shareImage);
        Resources resources = mShareParams.mActivity.getResources();
        shareTextImage.setContent(String.format("%s @%s",resources.getString(R.string.drunbility_share_sina_text),resources.getString(R.string.app_name)));
        shareContent.setShareTextImage(shareTextImage);
        return shareContent;
    }

}
