/*
 * Common base for the app's screens: it binds the shared title bar (back icon, left text, title,
 * and right text and image buttons), paints the bar from the current theme and keeps it registered
 * with ThemeBus between onViewCreated and onDestroyView. It also adds loading and error overlays
 * to the root view on demand, starts other fragments inside activities built by
 * ReusingActivityHelper with slide transitions, reports page start and end to StatisticsUtils, and
 * wraps AccountManager login calls. Screen state lives in a Bundle nested in the fragment's
 * arguments: it is written in onSaveInstanceState and onDestroyView and read in onActivityCreated,
 * where a missing bundle leads to onFirstTimeLaunched instead of onRestoreState.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.tellario.android.account.AccountCallback;
import com.tellario.android.account.AccountManager;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.reuse.FragmentAnimation;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.utils.ResUtil;
import com.tellario.android.utils.StatisticsUtils;
import com.lannovo.girldiary.utils.StringUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, FragmentAnimation {

    /**
     * Set in onAttach and kept after detach; getContext, setResult and the login helpers use it
     * when getActivity may already be null.
     */
    protected FragmentActivity mActivity;

    private ImageView mTitleBack;

    private TextView mTvLeft;

    private TextView mTvTitle;

    protected TextView mTvExt;

    protected ImageView mIvExt;

    protected View mViewTitle;

    /**
     * Root view from onViewCreated, cast to ViewGroup so the overlays can be added to it; a root
     * that is not a ViewGroup fails that cast.
     */
    private ViewGroup mParent;

    /**
     * The loading and error overlays are inflated on first use and afterwards only toggled, so
     * each is added to the root at most once.
     */
    private View mLoadingView;

    private View mErrorView;

    protected static final int RESULT_OK = 0xC8;

    /**
     * Values accepted by setRightShow: none hides both right buttons, text shows only tv_ext,
     * image shows only iv_ext.
     */
    private static final short NavRightShowNone = 0;
    private static final short NavRightShowText = 1;
    static final short NavRightShowImage = 2;

    /**
     * Key under which the saved-state bundle is nested in the fragment's arguments.
     */
    static final String KEY_SAVE_STATE = "color_diary_fragment_view_state_save";

    /**
     * Bundle handed to onSaveState and onRestoreState; it is reused across saves, so values
     * written earlier stay unless a later save overwrites them.
     */
    private Bundle mOnSaveStateBundles;

    /**
     * Starts a new hosting activity for the given fragment from any context; a null context does
     * nothing, and the slide transition is applied only when the context is an Activity, because
     * only an Activity can override its pending transition.
     */
    @SuppressWarnings("unchecked")
    public static void launch(Context mContext, Class<? extends BaseFragment> mFragment, Bundle mBundle) {
        if (mContext != null) {
            mContext.startActivity(ReusingActivityHelper.builder(mContext).setFragment(mFragment, mBundle).build());
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
    }

    /**
     * Falls back from the current activity to the stored one and then to the application context,
     * so callers get a context even after detach.
     */
    @Override
    public Context getContext() {
        Context context = getActivity();
        if (context == null) {
            context = mActivity;
        }
        if (context == null) {
            context = AppApplication.getInstance().getApplicationContext();
        }
        return context;
    }

    /**
     * 是否有标题并且主题颜色改变了，即可以进行主题切换
     *
     * @return
     */
    protected boolean hasTitleThemeChanged() {
        return true;
    }

    /**
     * The page name is the class's simple name plus getTagName, so a subclass returning a tag is
     * tracked as a separate page; onResume starts the same name, keeping start and end paired.
     */
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(getContext(), getClass().getSimpleName() + getTagName());
    }

    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(getContext(), getClass().getSimpleName() + getTagName());
    }

    /**
     * 当一个Fragment用于不同的情形时子类通过重写该方法来区分不同的使用情境
     */
    public String getTagName() {
        return "";
    }

    /**
     * Every title view is looked up by a fixed id and may be missing from a given layout. The
     * bar's background comes from the theme's ResourcesCompat, using the identifier it returns for
     * the theme's status bar colour. super.onViewCreated runs last, after the loading overlay has
     * been shown when isLoadingShow asks for it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mParent = (ViewGroup) view;
        mTitleBack = ((ImageView) view.findViewById(R.id.iv_back));
        mTvLeft = ((TextView) findViewById(R.id.tv_back));
        mTvTitle = ((TextView) view.findViewById(R.id.tv_title));
        mTvExt = ((TextView) view.findViewById(R.id.tv_ext));
        mViewTitle = view.findViewById(R.id.rl_title);

        if (hasTitleThemeChanged()) {
            ThemeBus.getDefault().register(mViewTitle);
        }

        if (mViewTitle != null) {
            AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
            ResourcesCompat resources = appTheme.getResources();
            int colorIdentifier = resources.getIdentifier("color",
                    appTheme.getStatusBarColor()
            );
            mViewTitle.setBackgroundColor(resources.getColor(colorIdentifier));
        }
        // 右按钮初始化
        if (mTvExt != null) {
            // Both right buttons start invisible and send clicks to onClick; setRightShow,
            // setRightImgRes and setTitleRightName make them visible.
            mTvExt.setVisibility(View.INVISIBLE);
            mTvExt.setOnClickListener(this);
        }
        mIvExt = (ImageView) view.findViewById(R.id.iv_ext);
        if (mIvExt != null) {
            mIvExt.setVisibility(View.INVISIBLE);
            mIvExt.setOnClickListener(this);
        }

        // 加载返回
        if (mTitleBack != null) {
            mTitleBack.setOnClickListener(this);
        }
        if (mTvLeft != null) {
            mTvLeft.setOnClickListener(this);
        }

        if (isLoadingShow()) {
            showLoading();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 右按钮是否显示
     *
     * @param
     */
    public void setRightShow(int showType) {
        // Values other than the three NavRightShow constants leave both buttons unchanged.
        switch (showType) {
            case NavRightShowNone:
                if (mTvExt != null) mTvExt.setVisibility(View.INVISIBLE);
                if (mIvExt != null) mIvExt.setVisibility(View.INVISIBLE);
                break;
            case NavRightShowText:
                if (mTvExt != null) mTvExt.setVisibility(View.VISIBLE);
                if (mIvExt != null) mIvExt.setVisibility(View.INVISIBLE);
                break;
            case NavRightShowImage:
                if (mTvExt != null) mTvExt.setVisibility(View.INVISIBLE);
                if (mIvExt != null) mIvExt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置右角图标
     *
     * @param
     */
    public void setRightImgRes(int resId) {
        // Ids of zero or below are ignored, leaving the current image and visibility as they were.
        if (mIvExt != null && resId > 0) {
            mIvExt.setImageResource(resId);
            mIvExt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左角图标资源
     *
     * @param resId
     */
    public void setLeftImgRes(int resId) {
        // An id of 0 hides the back icon with GONE, so it takes no space in the bar; any other id
        // shows it.
        if (mTitleBack != null) {
            mTitleBack.setImageResource(resId);
            mTitleBack.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置左侧文字
     *
     * @param resId 资源ID
     */
    public void setLeftTextRes(@StringRes int resId) {
        String leftText = getString(resId);
        setLeftText(leftText);
    }

    /**
     * 设置左侧文字
     *
     * @param leftText 需要显示的文字
     */
    public void setLeftText(CharSequence leftText) {
        if (mTvLeft != null) {
            mTvLeft.setText(leftText);
            mTvLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否默认显示loading
     *
     * @return
     */
    public boolean isLoadingShow() {
        return false;
    }

    /**
     * 设置标题栏-字符串
     *
     * @param name
     */
    public void setTitleName(String name) {
        if (mTvTitle != null) {
            mTvTitle.setText(StringUtil.ellipStr(name, 8));
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题字号大小
     *
     * @param unit 单位{@link TypedValue#COMPLEX_UNIT_DIP, TypedValue#COMPLEX_UNIT_SP}
     * @param textSize 字号大小
     */
    public void setTitleTextSize(int unit, float textSize) {
        // Unlike the other title setters this has no null check, so it needs a layout with
        // tv_title and must run after onViewCreated.
        mTvTitle.setTextSize(unit, textSize);
    }

    /**
     * 设置标题栏
     *
     * @param resId
     */
    public void setTitleName(int resId) {
        String barTitle = ResUtil.getString(resId);
        setTitleName(barTitle);
    }

    /**
     * 设置标题栏的字体颜色。
     *
     * @param color
     */
    public void setTitleNameColor(int color) {
        if (mTvTitle != null) {
            mTvTitle.setTextColor(color);
        }
    }

    /**
     * 设置标题栏-右角文字
     *
     * @param name
     */
    public void setTitleRightName(String name) {
        if (mTvExt != null) {
            mTvExt.setText(name);
            mTvExt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 设置标题栏
     *
     * @param resId
     */
    public void setTitleRightName(int resId) {
        String barTitle = ResUtil.getString(resId);
        setTitleRightName(barTitle);
    }

    /**
     * 设置标题栏的字体颜色。
     *
     * @param color
     */
    public void setTitleRightNameColor(int color) {
        if (mTvExt != null) {
            mTvExt.setTextColor(color);
        }
    }

    /**
     * 隐藏正在加载...
     */
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    protected void setTitleBackImgVisible(boolean visible) {
        if (mTitleBack != null) {
            mTitleBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 隐藏返回按钮
     */
    protected void hideBackIcon() {
        // Uses INVISIBLE, which keeps the icon's space, while setTitleBackImgVisible(false) uses
        // GONE; like showBackIcon it needs iv_back in the layout.
        mTitleBack.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示返回按钮
     */
    protected void showBackIcon() {
        mTitleBack.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正在加载...
     */
    public void showLoading() {
        // The first call inflates loading_dialog, sizes it to fill the root and appends it as the
        // root's last child; later calls only make it visible again. Needs mParent, which
        // onViewCreated sets.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(getContext(), R.layout.loading_dialog, null);
            setLayoutParams(mLoadingView);
            mParent.addView(mLoadingView);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the overlay match_parent in both directions, using the params class of the root's
     * layout type; for any other root type no params are set and addView applies the root's
     * defaults.
     */
    private void setLayoutParams(View loadingView) {
        if (mParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(layoutParams);
        } else if (mParent instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(layoutParams);
        } else if (mParent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示网络错误
     */
    public void showError() {
        // Shown the same way as the loading overlay, and the loading overlay is then hidden so the
        // two do not stack.
        if (mErrorView == null) {
            mErrorView = View.inflate(getContext(), R.layout.error_pager, null);
            setLayoutParams(mErrorView);
            mParent.addView(mErrorView);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    /**
     * 显示网络错误,支持重试
     */
    public void showError(View.OnClickListener listener) {
        // Reuses showError, then wires the retry image and gives the overlay a translucent black
        // background; hideError removes the listener again.
        showError();
        mErrorView.findViewById(R.id.imageView1).setOnClickListener(listener);
        mErrorView.setBackgroundColor(Color.parseColor("#77000000"));
    }

    /**
     * 隐藏网络错误
     */
    public void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
            mErrorView.findViewById(R.id.imageView1).setOnClickListener(null);
        }
    }

    /**
     * Only iv_back is handled here and other ids are ignored, so subclasses check their own ids
     * first and pass the rest to super.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_back:
                // 左侧返回
                onBackPressed();
                return;
            default:
                break;
        }
    }

    /**
     * 在当前的{@link #getView()}中查找{@link View}
     *
     * @param viewId
     * @return
     */
    protected View findViewById(@IdRes int viewId) {
        return findViewById(getView(), viewId);
    }

    /**
     * 根据 container 获取其中的 view
     */
    protected View findViewById(View container, @IdRes int viewId) {
        // Gives null when the container is null, for example before the view exists or after it
        // has been destroyed.
        return container != null ? container.findViewById(viewId) : null;
    }

    /**
     * 启动下一个页面
     *
     * @param clzz 想打开的页面
     * @param bundle 打开的参数
     */
    public void startFragment(Class<? extends Fragment> clzz, Bundle bundle) {
        // Every start variant builds the hosting intent with ReusingActivityHelper, starts it
        // through this fragment, then applies the slide-in transition if the fragment is still
        // attached.
        super.startActivity(ReusingActivityHelper.builder(this).setFragment(clzz, bundle).build());
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void startFragment(Class<? extends Fragment> clzz) {
        super.startActivity(ReusingActivityHelper.builder(this).setFragment(clzz, null).build());
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void startFragmentForResult(Class<? extends Fragment> clzz, int requestCode) {
        // Starting through the fragment with requestCode routes the result back to this fragment's
        // onActivityResult.
        super.startActivityForResult(ReusingActivityHelper.builder(this).setFragment(clzz, null).build(), requestCode);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void startFragmentForResult(Class<? extends Fragment> clzz, Bundle bundle, int requestCode) {
        super.startActivityForResult(ReusingActivityHelper.builder(this).setFragment(clzz, bundle).build(), requestCode);
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public void onFinish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_out, R.anim.push_right_out);
        }
    }

    /**
     * Does nothing when detached; otherwise it finishes the host activity and applies the
     * slide-out transition through onFinish.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            onFinish();
        }
    }

    /**
     * Reads an int stored either as an Integer or as a numeric String, so 12 and "12" both give
     * 12; a missing key or any other type gives 0, and a non-numeric String makes Integer.parseInt
     * throw NumberFormatException. The bundle must not be null.
     */
    public int bundleSafeGetInt(Bundle bundle, String key) {
        if (bundle.containsKey(key)) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                return Integer.parseInt((String) value);
            } else if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        return 0;
    }

    /**
     * Same lookup for text: an Integer 7 becomes "7", while a missing key or any other type gives
     * an empty string.
     */
    public String bundleSafeGetStr(Bundle bundle, String key) {
        if (bundle.containsKey(key)) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer) {
                return String.valueOf(value);
            }
        }
        return "";
    }

    /**
     * 页面销毁事件，返回true时表示消耗掉该事件，默认返回 true
     */
    public boolean onBackPressed() {
        // By default the host activity is closed; subclasses override this to intercept back
        // presses.
        finish();
        return true;
    }

    public void setResult(int code, Intent intent) {
        if (mActivity != null) {
            mActivity.setResult(code, intent);
        }
    }

    public void setResult(int resultCode) {
        if (mActivity != null) {
            mActivity.setResult(resultCode);
        }
    }

    public boolean isLogin() {
        return AccountManager.INSTANCE.isLogin();
    }

    /**
     * 检查是非登录，未登录即跳转至登录界面，并且返回false
     */
    protected boolean checkLogin() {
        // True when not logged in, once the login screen has been opened.
        if (!isLogin()) {
            toLogin();
            return true;
        }
        return false;
    }

    /**
     * 跳转至登录界面
     */
    protected void toLogin() {
        AccountManager.INSTANCE.login(mActivity, null);
    }

    protected void toLogin(AccountCallback callback) {
        AccountManager.INSTANCE.login(mActivity, callback);
    }

    protected void logout() {
        AccountManager.INSTANCE.logout();
    }

    /**
     * Gives every instance an arguments bundle from construction, so saved state can be nested in
     * it; setArguments is allowed here because the fragment has not been added yet.
     */
    public BaseFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * 当界面按Home键或者退回手机桌面时调用
     */
    protected void onSaveState(Bundle outState) {

    }

    /**
     * 当界面从后台中被重新恢复时调用
     */
    protected void onRestoreState(Bundle saveStateBound) {

    }

    /**
     * 获取标题栏
     *
     * @return
     */
    protected View getTitleBar() {
        return mViewTitle;
    }

    /**
     * Returns true and calls onRestoreState only when an earlier saveStateToArguments nested a
     * bundle in the arguments; that bundle is kept as mOnSaveStateBundles, so later saves add to
     * it.
     */
    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            mOnSaveStateBundles = b.getBundle(KEY_SAVE_STATE);

            if (mOnSaveStateBundles != null) {
                onRestoreState(mOnSaveStateBundles);
                return true;
            }
        }
        return false;
    }

    /**
     * On first creation this calls onFirstTimeLaunched; when the arguments already carry saved
     * state, for example after the view was rebuilt following onDestroyView, it calls
     * onRestoreState instead.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (!restoreStateFromArguments()) {
            onFirstTimeLaunched();
        }
    }

    /**
     * 联系{@link #onActivityCreated(Bundle)}，
     * 省去了 Bundle savedInstanceState
     */
    protected void onFirstTimeLaunched() {

    }

    /**
     * 当界面按Home键或者退回手机桌面时调用
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    /**
     * 已经不可见时，调用
     */
    public void onDestroyView() {
        // Undoes the ThemeBus registration made in onViewCreated, under the same condition.
        if (hasTitleThemeChanged()) {
            ThemeBus.getDefault().unregister(mViewTitle);
        }
        super.onDestroyView();
        saveStateToArguments();
    }

    /**
     * When a view exists, onSaveState fills the state bundle, which is created the first time it
     * is needed; the bundle is stored in the arguments even without a view, so earlier state is
     * kept. Example: after onDestroyView, a later onSaveInstanceState has no view and only stores
     * again the bundle filled before.
     */
    private void saveStateToArguments() {
        if (getView() != null) {
            if (mOnSaveStateBundles == null) {
                mOnSaveStateBundles = new Bundle();
            }
            onSaveState(mOnSaveStateBundles);
        }
        if (mOnSaveStateBundles != null) {
            Bundle b = getArguments();
            if (b != null) {
                b.putBundle(KEY_SAVE_STATE, mOnSaveStateBundles);
            }
        }
    }
}
