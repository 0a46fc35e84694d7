/*
 * Abstract DialogFragment base that always supplies a context, connects an optional TitleBar to
 * its own back and menu callbacks, and makes the dialog window transparent. onAttach stores the
 * host as a FragmentActivity and requests the no-title style before the dialog is built.
 * onViewCreated then finds the title bar in the fragment's view and styles the window with
 * outside-touch cancel turned off. A back click on the title bar goes through onBackPressed, which
 * dismisses by default. Menu and view clicks are empty hooks for subclasses to override.
 */
package com.tellario.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;
import com.selritra.color.ui.widget.titlebar.BaseMenuItem;
import com.selritra.color.ui.widget.titlebar.MenuItem;
import com.selritra.color.ui.widget.titlebar.OnBackClickListener;
import com.selritra.color.ui.widget.titlebar.OnMenuClickListener;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public abstract class BaseDialogFragment extends DialogFragment implements OnBackClickListener,
        OnMenuClickListener, View.OnClickListener {

    /**
     * 当前Activity
     */
    protected FragmentActivity mActivity;

    private TitleBar mTitleBar;

    @NonNull
    @Override
    public Context getContext() {
        // 优先控制当前上下文
        if (getActivity() != null) {
            return getActivity();
        }

        // 其次通过系统方法获取当前上下文
        if (super.getContext() != null) {
            return super.getContext();
        }

        // 到这里一般是找不到上下文
        return Apps.INSTANCE.getContext();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // findViewById searches getView(), which is already set when onViewCreated runs. A layout
        // without this id leaves mTitleBar null, and getTitleBar then returns null.
        mTitleBar = (TitleBar) findViewById(R.id.color_title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnBackClickListener(this);
            mTitleBar.setOnMenuClickListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
        // 设置成透明窗口
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        getDialog().setCanceledOnTouchOutside(false);
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void onBackClick(BaseMenuItem baseMenuItem) {
        onBackPressed();
    }

    @Override
    public void onMenuClick(MenuItem menuItem, int menuPosition) {

    }

    @Override
    public void onClick(View v) {

    }

    public void onBackPressed() {
        dismiss();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    protected View findViewById(View rootView, @IdRes int resId) {
        return null != rootView ? rootView.findViewById(resId) : null;
    }

    protected View findViewById(@IdRes int resId) {
        return findViewById(getView(), resId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        mActivity = (FragmentActivity) activity;
        // 无标题窗口：须在对话框设置内容之前请求，由 DialogFragment 建对话框时处理
        setStyle(STYLE_NO_TITLE, 0);
    }
}
