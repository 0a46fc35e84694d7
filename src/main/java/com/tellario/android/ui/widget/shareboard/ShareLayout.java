/*
 * Hosts the share board. It inflates a layout holding a PlatformContainer, gives it one shared
 * CAShareCallback, and fills it with one entry per flag set in ShareParams. setShareParams must be
 * called before addPlatformWithFlag, which reads the flags from the params and then displays the
 * container. Each share result first shows a toast here, then reaches the caller's ShareCallback
 * if the params carry one.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tellario.android.utils.ToastUtils;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.exception.AuthorizeException;
import com.lannovo.girldiary.R;

public class ShareLayout extends FrameLayout {

    private static final String LOG_TAG = "ShareLayout:";

    /**
     * Found by id in the inflated layout; the view with id container must be a PlatformContainer
     * or the cast in the constructor fails.
     */
    protected PlatformContainer mPlatformContainer;

    private OnPlatformDismissListener mOnPlatformDismissListener;
    protected ShareParams mShareParams;

    public ShareLayout(Context context) {
        this(context, null);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutResourceId runs during construction, before a subclass's own fields are set, so
        // an override must not read them.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this);

        mPlatformContainer = (PlatformContainer) findViewById(R.id.container);
        // mCAShareCallback is already assigned here, because field initializers run right after
        // the super call and before this constructor body.
        mPlatformContainer.setShareCallback(mCAShareCallback);
        if(mOnPlatformDismissListener != null){
            mPlatformContainer.setOnDismissListener(mOnPlatformDismissListener);
        }

    }

    /**
     * Copies the column count and orientation into the container so its grid follows the params. A
     * null argument throws when mNumColumns is read.
     */
    public void setShareParams(ShareParams shareParams) {
        mShareParams = shareParams;
        mPlatformContainer.setShareParams(mShareParams);
        mPlatformContainer.setNumColumns(mShareParams.mNumColumns);
        mPlatformContainer.setOrientation(mShareParams.mOrientation);
    }

    /**
     * Shared by every platform in the container. Each method forwards to
     * mShareParams.mShareCallback only when both are non-null.
     */
    protected CAShareCallback mCAShareCallback = new CAShareCallback() {

        @Override
        public void onSuccess(AuthorizeType authorizeType) {
            // The success toast shows even when no ShareCallback is set.
            ToastUtils.shortToast(getContext(), R.string.share_success);
            if(mShareParams != null && mShareParams.mShareCallback != null){
                mShareParams.mShareCallback.onShareSucceed(authorizeType);
            }
        }

        @Override
        public void onError(AuthorizeType authorizeType, AuthorizeException e) {
            // 90003: the platform's client app is not installed
            if (e.errCode == 90003) {
                ToastUtils.shortToast(getContext(), getResources().getString(R.string.d_share_error_not_install_client, PlatformType.convertName(getResources(), authorizeType)));
            } else {
                // Every other error code shows the generic failure message.
                ToastUtils.shortToast(getContext(), R.string._share_error);
            }
            if(mShareParams != null && mShareParams.mShareCallback != null){
                mShareParams.mShareCallback.onShareError(e);
            }
        }

        @Override
        public void onCancel(AuthorizeType authorizeType) {
            // Cancellation shows no toast; it is only forwarded.
            if(mShareParams != null && mShareParams.mShareCallback != null){
                mShareParams.mShareCallback.onShareCancel();
            }
        }
    };

    public PlatformContainer getPlatformContainer() {
        return mPlatformContainer;
    }

    /**
     * A subclass can return another layout here, but that layout must still contain a
     * PlatformContainer with id container.
     */
    protected int getLayoutResourceId() {
        return R.layout.lehokit_share_layout;
    }

    /**
     * Stores the listener and also passes it straight to the container when the container already
     * exists, which it does once construction has finished.
     */
    public void setOnDismissListener(OnPlatformDismissListener onDismissListener) {
        mOnPlatformDismissListener = onDismissListener;
        if(mPlatformContainer != null){
            mPlatformContainer.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Entries are added in the order of the checks below, Sina first and collect last, and that
     * order sets their place in the grid. FLAG_SQUARE adds no entry here. mShareParams is read
     * without a null check, so setShareParams must come first.
     */
    public void addPlatformWithFlag(){
        PlatformContainer container = getPlatformContainer();
        if (mShareParams.hasFlag(PlatformType.FLAG_SINA)) {
            container
                    .newPlatform(PlatformType.SINA)
                    .setIcon(R.mipmap.share_platform_sina)
                    .setText(R.string.sina)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_QQ)) {
            container
                    .newPlatform(PlatformType.QQ)
                    .setIcon(R.mipmap.share_platform_qq)
                    .setText(R.string.qq)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_QQ_FACE)) {
            container
                    .newPlatform(PlatformType.QQ_FACE)
                    .setIcon(R.mipmap.share_platform_qq_face)
                    .setText(R.string.qq_face)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_WECHAT)) {
            container
                    .newPlatform(PlatformType.WECHAT)
                    .setIcon(R.mipmap.share_platform_wechat)
                    .setText(R.string.weChat)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_WECHAT_CIRCLE)) {
            container
                    .newPlatform(PlatformType.WECHAT_CIRCLE)
                    .setIcon(R.mipmap.share_platform_wechat_circle)
                    .setText(R.string.weChat_circle)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_WECHAT_FACE)) {
            container
                    .newPlatform(PlatformType.WECHAT_FACE)
                    .setIcon(R.mipmap.share_platform_wechat_face)
                    .setText(R.string.weChat_face)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_QZONE)) {
            container
                    .newPlatform(PlatformType.QZONE)
                    .setIcon(R.mipmap.share_platform_qzone)
                    .setText(R.string.qzone)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_ALIPAY)) {
            container
                    .newPlatform(PlatformType.ALIPAY)
                    .setIcon(R.mipmap.share_platform_alipay)
                    .setText(R.string.alipay)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_TEMPLATE)) {
            container
                    .newPlatform(PlatformType.TEMPLATE)
                    .setIcon(R.mipmap.share_platform_template)
                    .setText(R.string.save_template)
                    .add();
        }

        if (mShareParams.hasFlag(PlatformType.FLAG_GALLERY)) {
            container
                    .newPlatform(PlatformType.GALLERY)
                    .setIcon(R.mipmap.share_platform_gallery)
                    .setText(R.string.save_to_gallery)
                    .add();
        }

        if(mShareParams.hasFlag(PlatformType.FLAG_PDF)) {
            container
                    .newPlatform(PlatformType.PDF)
                    .setIcon(R.mipmap.share_platform_pdf)
                    .setText(R.string.copy_pdf_url)
                    .add();
        }

        if(mShareParams.hasFlag(PlatformType.FLAG_COLLECT)){
            container
                    .newPlatform(PlatformType.COLLECT)
                    .setIcon(R.mipmap.share_platform_collect)
                    .setText(R.string.collect)
                    .add();
        }

        container.display();
    }
}
