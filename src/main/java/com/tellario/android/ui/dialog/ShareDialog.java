/*
 * Bottom share sheet built around a ShareLayout. The constructor gives the layout the share
 * parameters, registers this dialog as its dismiss listener, adds platforms, and installs
 * CChainFactory and CShareInterceptor on its PlatformContainer. When the layout calls
 * onPlatformDismiss, the dialog closes only while mDismissable is true, so callers can keep it
 * open. share builds and shows a dialog in a single call.
 */
package com.tellario.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.tellario.android.ui.widget.shareboard.CChainFactory;
import com.tellario.android.ui.widget.shareboard.CShareInterceptor;
import com.tellario.android.ui.widget.shareboard.OnPlatformClickListener;
import com.tellario.android.ui.widget.shareboard.OnPlatformDismissListener;
import com.tellario.android.ui.widget.shareboard.PlatformContainer;
import com.tellario.android.ui.widget.shareboard.ShareLayout;
import com.tellario.android.ui.widget.shareboard.ShareParams;
import com.lannovo.girldiary.R;

/**
 * 分享Dialog
 */
public class ShareDialog extends BaseDialog implements OnPlatformDismissListener {

    /**
     * Defaults to true, so a dismiss request from the share layout closes the dialog unless
     * setDismissable(false) was called.
     */
    private boolean mDismissable = true;
    private ShareLayout mShareLayout;

    public ShareDialog(final Context context, ShareParams shareParams) {
        super(context, R.style.FillWindowDialog);
        setContentView(R.layout.lehokit_dialog_share);

        mShareLayout = findViewById(R.id.share_layout);
        mShareLayout.setShareParams(shareParams);
        mShareLayout.setOnDismissListener(this);
        mShareLayout.addPlatformWithFlag();
        // mShareLayout must already be assigned here, because getPlatformContainer reads it.
        getPlatformContainer().chainFactory(new CChainFactory());
        getPlatformContainer().addInterceptor(new CShareInterceptor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onPlatformDismiss() {
        if (mDismissable) {
            dismiss();
        }
    }

    /**
     * 获取分享布局
     */
    public ShareLayout getShareLayout() {
        return mShareLayout;
    }

    /**
     * 获取分享容器
     */
    public PlatformContainer getPlatformContainer() {
        return getShareLayout().getPlatformContainer();
    }

    /**
     * Set platform click listener.
     */
    public void setOnPlatformClickListener(OnPlatformClickListener l) {
        // Registers the listener on the same PlatformContainer that the constructor configured.
        getPlatformContainer().setOnPlatformClickListener(l);
    }

    /**
     * 设置分享面板关闭时是否关闭Dialog
     */
    public void setDismissable(boolean dismissable) {
        mDismissable = dismissable;
    }

    public static void share(Context context, ShareParams params) {
        new ShareDialog(context, params).show();
    }
}
