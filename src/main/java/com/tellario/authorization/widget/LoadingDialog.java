/*
 * A loading dialog that cannot be cancelled. Its content is a LoadingLayout, holding a spinner and
 * a text line, placed inside a FrameLayout, and its setters forward to that layout. show and
 * dismiss act only when the showing state would change, and they log exceptions through CALog
 * instead of throwing. When the window attaches, the platform title divider is made transparent.
 */
package com.tellario.authorization.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tellario.authorization.utils.CALog;

/**
 * <p>说明：对话框进度条</p>
 * <p>类名：{@link LoadingDialog}</p>
 *
 */
public class LoadingDialog extends Dialog {

    private static final String LOG_TAG = "LoadingDialog:";

    private LoadingLayout mLoadingLayout;

    /**
     * 构造子
     *
     * @param context 上下文
     */
    public LoadingDialog(Context context) {
        super(context);
        // As long as this window is visible, the lock screen may still activate while the screen
        // is on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // A fully transparent window background, so only the rounded white card drawn by
        // LoadingLayout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The back key cannot close the dialog, so callers must call dismiss themselves.
        setCancelable(false);
        initialize();
    }

    /**
     * Sets the titleDivider line color.
     *
     * @param color 颜色
     */
    private void setTitleLineColor(int color) {
        try {
            // The title divider is looked up by name. If the platform has none, the lookup finds
            // no view and the null dereference below is caught and ignored.
            int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View v = findViewById(dividerId);
            v.setBackgroundColor(color);
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化
     */
    private void initialize() {
        // This runs from the constructor, so mLoadingLayout exists before any setText or
        // setIndeterminateDrawable call.
        mLoadingLayout = new LoadingLayout(getContext());

        // LoadingLayout gives itself FrameLayout.LayoutParams, which matches this wrapper as its
        // parent.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(mLoadingLayout);

        setContentView(frameLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The divider is hidden at attach time, once the window's decor views exist.
        setTitleLineColor(Color.TRANSPARENT);
    }

    @Override
    public void show() {
        try {
            // The isShowing guard makes repeated calls do nothing.
            if (!isShowing()) {
                super.show();
            }
        } catch (Exception e) {
            // Failures from the window, for example when its context can no longer show windows,
            // are logged and not thrown.
            CALog.e(LOG_TAG, "The Loading dialog show error.", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing a dialog that is not showing is skipped.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The Loading dialog dismiss error.", e);
        }
    }

    /**
     * LoadingLayout内容
     *
     * @param charSequence 文字
     */
    public void setText(CharSequence charSequence) {
        mLoadingLayout.setText(charSequence);
    }

    /**
     * LoadingLayout内容
     *
     * @param resId 文字
     */
    public void setText(int resId) {
        mLoadingLayout.setText(resId);
    }

    /**
     * 设置图标
     *
     * @param d 图标
     */
    public void setIndeterminateDrawable(Drawable d) {
        mLoadingLayout.setIndeterminateDrawable(d);
    }
}
