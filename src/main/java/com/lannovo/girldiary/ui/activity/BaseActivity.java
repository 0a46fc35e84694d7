/*
 * Base for the app's activities. It registers with ThemeBus in onCreate and unregisters in
 * onDestroy, recolouring the status bar when the theme changes. In onResume, any activity other
 * than the splash and lock screens may launch the lock screen and records a statistics resume.
 * onPause records a pause for every subclass, including those two. It also offers helpers that
 * open fragments inside a reusing activity with a slide animation, and thin wrappers over
 * UserManager login calls.
 */
package com.lannovo.girldiary.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.Namespace;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;
import com.lannovo.girldiary.ui.lock.LockActivity;
import com.lannovo.girldiary.ui.lock.LockPatternUtils;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.utils.StatisticsUtil;

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, ThemeSubscription {

    /**
     * Compared by simple class name, so any subclass with either of these simple names is excluded
     * from the lock check and resume statistics.
     */
    private static final String SPLASH_ACTIVITY = SplashActivity.class.getSimpleName();
    private static final String LOCK_ACTIVITY = LockActivity.class.getSimpleName();


    protected void onResume() {
        super.onResume();

         String className = getClass().getSimpleName();
        if (!SPLASH_ACTIVITY.equals(className) && !LOCK_ACTIVITY.equals(className)) {
            // Checked on every resume, so returning to any ordinary screen can bring up the lock
            // screen whenever LockPatternUtils says it is due.
            if (LockPatternUtils.isNeedShowLock()) {
                LockPatternUtils.startLockActivity(this, 0);
            }

            //只要不是启动页第一个或锁屏页，就是统计本Activity的页面事件
            StatisticsUtil.onStatResume(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses must call super.onCreate for theme updates to reach them, and super.onDestroy
        // so the registration is removed.
        ThemeBus.getDefault().register(this, true);
    }

    @Override
    public void onThemeChanged(@NonNull ResourcesCompat themeResources, @NonNull Namespace namespace,
                               @NonNull AppTheme newTheme, AppTheme oldTheme) {
        // setStatusBarColor only exists from Lollipop on. A colour id of 0 means the theme's named
        // colour was not found, and the bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            final int id = themeResources.getIdentifier("color", newTheme.getStatusBarColor());
            if (id != 0) {
                int color = themeResources.getColor(id);
                getWindow().setStatusBarColor(color);
            }
        }
    }


    protected void onPause() {
        StatisticsUtil.onStatPause(this);

        super.onPause();
    }

    /**
     * Empty default; subclasses pass themselves as click listener, override this, and call super
     * for ids they do not handle.
     */
    @Override
    public void onClick(View v) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The three overloads differ only in the fragment arguments and extra intent flags. The
     * transition is set right after startActivity so it applies to that launch.
     */
    public void startFragment(Class<? extends Fragment> clzz, Bundle bundle) {
        super.startActivity(ReusingActivityHelper.builder(this)
                .setFragment(clzz, bundle)
                .build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startFragment(Class<? extends Fragment> clzz) {
        super.startActivity(ReusingActivityHelper.builder(this)
                .setFragment(clzz, null)
                .build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void startFragment(Class<? extends Fragment> clzz, int flags) {
        super.startActivity(ReusingActivityHelper.builder(this)
                .addIntentFlags(flags)
                .setFragment(clzz, null)
                .build());
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * These delegate to UserManager, passing this activity where a context is needed.
     */
    public boolean isLogin() {
        return UserManager.isLogin();
    }

    protected boolean checkLogin() {
        return UserManager.checkLogin(this);
    }

    protected void toLogin() {
        UserManager.toLogin(this);
    }

    protected void toLogin(UserManager.LoginCallback callback) {
        UserManager.toLogin(this, callback);
    }

    protected void logout() {
        UserManager.logout(this);
    }

    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no theme change reaches an activity that is
        // being torn down.
        ThemeBus.getDefault().unregister(this);

        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
