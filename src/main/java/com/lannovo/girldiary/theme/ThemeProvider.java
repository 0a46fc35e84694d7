/*
 * Keeps the app's list of skin themes and answers which one is current. On construction it may
 * rewrite the stored theme choice for festival skins and builds a default theme from the app's own
 * resources. For each bundled skin package it then loads the copy already in the theme directory,
 * or copies the package out of assets and loads it once the copy succeeds. A background task
 * deletes other files in that directory. The current theme is the loaded theme whose path equals
 * the stored preference, else the default.
 */
package com.lannovo.girldiary.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovo.girldiary.Constants;
import com.tellario.android.component.ThreadHelper;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.Pref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ThemeProvider {

    /**
     * Each name is both an asset file and the file name the package gets in the theme directory,
     * so changing a name makes checkAssetsTheme copy a fresh file while checkThemeDir deletes the
     * old one.
     */
    public static final String[] THEME_SKIN_ASSETS_NAMES 
        = new String[] {
            "skin-theme-christmas-1.3.0",
            "skin-theme-new-year-1.2.6", 
            "skin-theme-man-simple-1.2.8", 
            "skin-theme-macaron-1.1.1" ,//0,1,2,3
            };

    public static final String FESTIVAL_CHRISTMAS = THEME_SKIN_ASSETS_NAMES[0];
    public static final String FESTIVAL_NEW_YEAR = THEME_SKIN_ASSETS_NAMES[1];
    public static final String FESTIVAL_MACARON = THEME_SKIN_ASSETS_NAMES[3];
    /**
     * Epoch milliseconds; checkFestivalTime compares the clock against the new-year value.
     */
    public static final long FESTIVAL_CHRISTMAS_TIME = 1450929600000l; // 2015-12-24
    public static final long FESTIVAL_NEW_YEAR_TIME = 1451577600000l;  // 2016-1-1

    private static final String LOG_TAG = ThemeProvider.class.getSimpleName() + ":";
    private static final boolean DEBUG = true;

    private static ThemeProvider mThemeProvider;
    /**
     * Themes loaded from package files; the default theme is kept apart and never added here.
     */
    private List<AppTheme> mAppThemes = new ArrayList<>();
    private Context mContext;
    private AppTheme mDefaultAppTheme;

    /**
     * The festival check writes the stored choice first, and the default theme exists before any
     * package is loaded; the directory cleanup is submitted last and runs on another thread.
     */
    public ThemeProvider(Context context) {
        mContext = context;
        checkFestivalTime();
        initializeDefaultTheme();
        checkAssetsTheme();
        checkThemeDir();
    }

    private void checkThemeDir() {
        // Runs on ThreadHelper's default executor; any exception is only printed.
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(Constants.Path.THEME);
                    clearOldThemeFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void clearOldThemeFile(File file) {
                if (file != null && file.exists() && file.isDirectory()) {
                    List<String> names = Arrays.asList(THEME_SKIN_ASSETS_NAMES);
                    // Only plain files are checked, and one survives only if its name equals an
                    // entry of THEME_SKIN_ASSETS_NAMES; any other file, whatever loaded it, is
                    // deleted.
                    for (File f : file.listFiles()) {
                        if (f.isFile()) {
                            String name = f.getName();
                            if (!names.contains(name)) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    private void checkFestivalTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // 259200000 ms = 3 × 24 × 3600 × 1000, three days from FESTIVAL_NEW_YEAR_TIME, lower bound
        // inclusive: FESTIVAL_NEW_YEAR_TIME + 259199999 still switches, + 259200000 does not.
        if (currentTimeMillis >= FESTIVAL_NEW_YEAR_TIME && currentTimeMillis < FESTIVAL_NEW_YEAR_TIME + 259200000l) { // 259200000l 三天
            // 2016-01-01 到 2016-01-03
            String path = Constants.Path.THEME + File.separator + FESTIVAL_NEW_YEAR;
            if (!TextUtils.isEmpty(path)) {
                if (!path.equals(Pref.getUser().getString("theme_current_check_theme", null))) {
                    // The flag makes the switch happen once, so a later choice by the user is not
                    // overwritten.
                    if (!Pref.getUser().getBoolean("auto_switch_new_year", false)) {
                        Pref.getUser().put("theme_current_check_theme", path);
                        Pref.getUser().put("auto_switch_new_year", true);
                    }
                }
            }
        }
        
        // 马卡龙
        String path = Constants.Path.THEME + File.separator + FESTIVAL_MACARON;
        // This switch has no time window and runs after the new-year one, so on a first run inside
        // the window both flags are unset and the stored choice ends as the macaron path.
        if (!TextUtils.isEmpty(path)) {
            if (!path.equals(Pref.getUser().getString("theme_current_check_theme", null))) {
                if (!Pref.getUser().getBoolean("auto_switch_macaron", false)) {
                    Pref.getUser().put("theme_current_check_theme", path);
                    Pref.getUser().put("auto_switch_macaron", true);
                }
            }
        }
    }

    private void initializeDefaultTheme() {
        AppTheme.ThemeInfo themeInfo = new AppTheme.ThemeInfo();
        themeInfo.mThemeName = "默认";
        themeInfo.mThemeId = "0";
        themeInfo.mThemeFrontCover = "@mipmapResource#theme_default_front_cover";
        // No package file has the path "/default"; getAppTheme reaches this theme only as its
        // fallback.
        AppTheme appTheme = new AppTheme("/default", themeInfo);
        Resources standResources = mContext.getResources();
        ResourcesCompat standResCompat = new ResourcesCompat(mContext, standResources);
        appTheme.setupTheme(standResCompat);
        mDefaultAppTheme = appTheme;
    }

    // 检测Assets内置主题。
    private void checkAssetsTheme() {
        // A file already present is loaded without checking its contents; a missing one is copied
        // and joins mAppThemes only when the copy's success callback runs.
        for (String name : THEME_SKIN_ASSETS_NAMES) {
            File file = new File(Constants.Path.THEME);
            if (!file.exists()) {
                file.mkdirs();
            }
            File themePath = new File(file, name);
            if (!themePath.exists()) {
                copyAssetsTheme(themePath, name);
            } else {
                loadAppTheme(themePath);
            }
        }
    }

    private void copyAssetsTheme(File file, final String name) {
        Observable.create(new OnSubscribeImpl<File>() {
            @Override
            public File execute() throws Exception {
                // 拷贝。
                File themePath = new File(file.getAbsolutePath());
                InputStream is = getContext().getAssets().open(name);
                OutputStream os = null;
                boolean copied = false;
                try {
                    os = new FileOutputStream(themePath);
                    FileUtil.copy(is, os);
                    copied = true;
                } finally {
                    FileUtil.close(is, false);
                    if (os != null) {
                        FileUtil.close(os, false);
                    }
                    // Removing the partial file stops checkAssetsTheme from finding it on the next
                    // start and loading a truncated package instead of copying again.
                    if (!copied) {
                        themePath.delete();
                    }
                }
                return themePath;
            }
        }).subscribe(new ResponseHandler<File>() {
            @Override
            public void onSuccess(File response) throws Exception {
                loadAppTheme(response);
            }
        });
    }

    private void loadAppTheme(File themePath) {
        Resources standResources = mContext.getResources();
        try {
            AssetManager themeAssetManager = obtainAssetManager(themePath.getPath());
            ResourcesCompat themeResCompat = new ResourcesCompat(mContext, themeAssetManager, standResources);   // Hack：模拟加载一个内置主题包。

            // 配置主题信息包装对象
            int resId = themeResCompat.getIdentifier("string", "theme_info");
            // A package without a theme_info string resource is skipped; an empty one throws, and
            // that and every other failure is caught below, so a broken package just does not
            // appear in the list.
            if (resId != 0) {
                String json = themeResCompat.getString(resId);
                if (TextUtils.isEmpty(json)) {
                    throw new IllegalStateException("The this a Theme not config info . ");
                }
                AppTheme.ThemeInfo themeInfo = GsonUtil.fromJson(json, AppTheme.ThemeInfo.class);
                if (themeInfo != null) {
                    AppTheme appTheme = new AppTheme(themePath.getPath(), themeInfo);
                    appTheme.setupTheme(themeResCompat);
                    // There is no duplicate check: loading the same path twice adds two entries,
                    // and getAppTheme returns the first.
                    mAppThemes.add(appTheme);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将主题目录下的皮肤包加载到 ThemeProvider 的主题列表中。
    public void completedTheme(@NonNull File... skinPkgs) {
        for (File skinPkg : skinPkgs) {
            // getParent must equal Constants.Path.THEME as a string; the first package that fails
            // stops the loop, leaving earlier ones already added.
            if (!skinPkg.getParent().equals(Constants.Path.THEME)) {
                throw new RuntimeException("The skin pkg must on " + Constants.Path.THEME + " directory .");
            }
            loadAppTheme(skinPkg);
        }
    }

    // 通过反射创建加载指定路径的 AssetManager
    private AssetManager obtainAssetManager(String path)
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // addAssetPath is hidden from the public SDK, so it is looked up and called by reflection
        // to attach the package file.
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        if (addAssetPath != null) {
            addAssetPath.invoke(assetManager, path);
        } else {
            assetManager = null;
        }
        return assetManager;
    }

    public static void init(Context context) {
        // Double-checked locking; only the first call's Context is kept, and later calls do
        // nothing.
        if (mThemeProvider == null) {
            synchronized (ThemeProvider.class) {
                if (mThemeProvider == null) {
                    mThemeProvider = new ThemeProvider(context);
                }
            }
        }
    }

    public static ThemeProvider getProvider() {
        if (mThemeProvider == null) {
            throw new NullPointerException("The ThemeProvider not initialized ! ");
        }
        return mThemeProvider;
    }

    public AppTheme getAppTheme() {
        // The preference holds a full package path, matched against each loaded theme's path in
        // list order.
        String appTheme = Pref.getUser().getString("theme_current_check_theme", null);
        if (!TextUtils.isEmpty(appTheme)) {
            for (Iterator<AppTheme> itr = mAppThemes.iterator(); itr.hasNext(); ) {
                AppTheme theme = itr.next();
                if (appTheme.equals(theme.getThemePath())) {
                    return theme;
                }
            }
            return mDefaultAppTheme;
        }
        return mDefaultAppTheme;
    }

    public List<AppTheme> getAppThemes() {
        // A new list on each call, default first, so changes by callers do not reach mAppThemes.
        List<AppTheme> lst = new ArrayList<>();
        lst.add(mDefaultAppTheme);
        lst.addAll(mAppThemes);
        return lst;
    }

    public Context getContext() {
        return mContext;
    }
}
