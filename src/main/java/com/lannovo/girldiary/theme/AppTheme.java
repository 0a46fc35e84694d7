/*
 * Holds one skin theme: its metadata from a ThemeInfo and parallel arrays of resource names read
 * from a ResourcesCompat. The constructor stores only the metadata, so setupTheme must run before
 * any skin getter; it fills the arrays and validates them, throwing ThemeSetupException when
 * required arrays are missing or have unequal lengths. One index, mCurrentIndex, selects the same
 * position in every per-skin array, so the status bar color, face, background and discovery
 * background always come from the same skin; next() and setCurrentIndex move it. Static helpers
 * look up a resource by type and entry name and return null or 0 when the name is not found.
 */
package com.lannovo.girldiary.theme;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AppTheme implements Theme {
    private static final String LOG_TAG = "AppTheme:";

    private static final boolean DEBUG = true;

    //表情皮肤drawable资源
    private String[] mSkinAnimalFaceDrawables;
    //状态栏颜色
    private String[] mSkinStatusBarColors;
    //背景皮肤drawable资源
    private String[] mSkinBackgroundDrawables;
    //主页tab图标drawable资源
    private String[] mSkinTabIndicatorDrawables;

    /**
     * Per-skin backgrounds for discovery grid items, read with mCurrentIndex like the other
     * per-skin arrays, so its length must equal the status bar array's length.
     */
    private String[] mSkinDiscoveryItemBackgroundDrawables;
    //遮罩背景皮肤
    private String[] mSkinMaskLayerBackgroundDrawables;

    private String mThemePath;

    private ResourcesCompat mResource;

    /**
     * Shared position into every per-skin array; setCurrentIndex rejects values at or above the
     * status bar array length, and next() wraps with a modulo, so reads stay in range.
     */
    private int mCurrentIndex = 0;

    private String mThemeId;
    private String mThemeName;
    private String mThemeDesc;
    private String mThemeFrontCover;
    private ThemeInfo mThemeInfo;

    /**
     * 是否 -1 开始
     */
    private boolean mFastIncrement = true;

    /**
     * Theme metadata whose fields are filled from the JSON keys given in SerializedName; the
     * AppTheme constructor copies id, name, summary and front cover, and isNotAnimalFace reads
     * not_animal_face.
     */
    public static class ThemeInfo {

        @SerializedName("id")
        public String mThemeId;

        @SerializedName("name")
        public String mThemeName;

        @SerializedName("summary")
        public String mThemeDesc;

        @SerializedName("front_cover")
        public String mThemeFrontCover;

        @SerializedName("deadline")
        public String mThemeDeadline;

        @SerializedName("charge")
        public String mThemeCharge;

        @SerializedName("effect_map")
        public String[] mThemeEffectMap;

        @SerializedName("size")
        public String mThemeSize;

        @SerializedName("not_animal_face")
        public boolean mNotAnimalFace;
    }

    /**
     * The resource arrays stay null until setupTheme runs, so calling an index getter or next()
     * before it throws NullPointerException.
     */
    public AppTheme(String themePath, @NonNull ThemeInfo config) {
        this.mThemePath = themePath;
        this.mThemeInfo = config;
        this.mThemeId = config.mThemeId;
        this.mThemeName = config.mThemeName;
        this.mThemeDesc = config.mThemeDesc;
        this.mThemeFrontCover = config.mThemeFrontCover;
    }

    /**
     * A missing array name yields null from getStringArray; checkThemeResources then rejects it,
     * except the mask layer array, which is optional.
     */
    @Override
    public void setupTheme(@NonNull ResourcesCompat resourcesCompat) {
        mResource = resourcesCompat;

        mSkinStatusBarColors =
                getStringArray(resourcesCompat, "skin_status_bar_color_array");
        mSkinAnimalFaceDrawables =
                getStringArray(resourcesCompat, "skin_animal_face_drawable_array");
        mSkinBackgroundDrawables =
                getStringArray(resourcesCompat, "skin_background_drawable_array");
        mSkinTabIndicatorDrawables =
                getStringArray(resourcesCompat,
                        "skin_main_tab_indicator_drawable_array");

        mSkinDiscoveryItemBackgroundDrawables =
                getStringArray(resourcesCompat,
                        "skin_discovery_grid_background_drawable_array");

        mSkinMaskLayerBackgroundDrawables =
                getStringArray(resourcesCompat,
                        "skin_mask_layer_background_drawable_array");

        checkThemeResources();
    }

    private void checkThemeResources() {
        // The mask layer array is optional; an empty array lets getMaskLayerDrawable return null
        // instead of failing on a null array.
        if (mSkinMaskLayerBackgroundDrawables == null) {
            mSkinMaskLayerBackgroundDrawables = new String[0];
        }

        // The four per-skin arrays and the tab icon array must all exist.
        if (mSkinStatusBarColors == null || mSkinAnimalFaceDrawables == null || mSkinBackgroundDrawables == null ||
                mSkinTabIndicatorDrawables == null || mSkinDiscoveryItemBackgroundDrawables == null) {
            throw new ThemeSetupException("AppTheme.setupTheme ### The data resource be not NULL .");
        }

        // The four per-skin arrays are read with one shared index, so they must be non-empty and
        // of one length; lengths 3, 3, 3 and 2 throw here.
        if(mSkinStatusBarColors.length == 0 || mSkinStatusBarColors.length != mSkinAnimalFaceDrawables.length
                || mSkinAnimalFaceDrawables.length != mSkinBackgroundDrawables.length
                || mSkinBackgroundDrawables.length != mSkinDiscoveryItemBackgroundDrawables.length) {
            throw new ThemeSetupException("AppTheme.setupTheme ### The data resource array length not equals .");
        }

        // Tab icons are indexed by tab position, not by skin, so they are only required to be
        // non-empty.
        if (mSkinTabIndicatorDrawables.length == 0) {
            throw new ThemeSetupException(
                    "AppTheme.setupTheme ### The main tab icon data resource array length not equals .");
        }

    }

    public void setCurrentIndex(final int index) {
        // Checking only the status bar array is enough because checkThemeResources made the other
        // per-skin arrays the same length.
        if (mSkinStatusBarColors.length <= index) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        this.mCurrentIndex = index;
    }

    public ResourcesCompat getResources() {
        return mResource;
    }

    public String getStatusBarColor() {
        return mSkinStatusBarColors[mCurrentIndex];
    }

    //返回表情皮肤drawable资源(随机)
    public String getAnimalFaceDrawable() {
        return mSkinAnimalFaceDrawables[mCurrentIndex];
    }

    //返回背景皮肤drawable资源(随机)
    public String getBackgroundDrawable() {
        return mSkinBackgroundDrawables[mCurrentIndex];
    }

    //返回主页Tab精选Item皮肤drawable资源
    public String getDiscoveryItemBackgroundDrawable() {
        return mSkinDiscoveryItemBackgroundDrawables[mCurrentIndex];
    }

    /**
     * The mask array may be shorter than the per-skin arrays, so the index wraps: with 3 skins and
     * 2 masks, skin index 2 uses mask 0. An empty array returns null.
     */
    public String getMaskLayerDrawable() {
        String drawable = null;
        if (mSkinMaskLayerBackgroundDrawables.length > 0) {
            int index = mCurrentIndex % mSkinMaskLayerBackgroundDrawables.length;
            drawable = mSkinMaskLayerBackgroundDrawables[index];
        }
        return drawable;
    }

    /**
     * 首次调用保持当前索引，之后每次调用索引 +1（循环）
     *
     * @return 只有一套皮肤时返回 false
     */
    boolean next() {
        // With 3 skins starting at index 0, successive calls leave the index at 0, 1, 2, 0: the
        // first call only clears mFastIncrement. With one skin the flag stays set and the index
        // never moves.
        boolean updateIndex = true;
        final int count = mSkinStatusBarColors.length;
        if (count == 1) { //没有更多皮肤
            updateIndex = false;
        } else {
            int nextIndex;
            if (mFastIncrement) {
                nextIndex = mCurrentIndex;
            } else {
                nextIndex = ++mCurrentIndex;
            }
            // The modulo wraps the pre-incremented value: from index 2 of 3, ++ gives 3 and 3 % 3
            // is 0.
            mCurrentIndex = nextIndex % count;
            mFastIncrement = false;
        }
        return updateIndex;
    }

    /**
     * Reads the color one step ahead, wrapping, without changing mCurrentIndex; at index 2 of 3 it
     * returns element 0, and with a single skin it returns the current color.
     */
    public String getNextStatusBarColor() {
        final int count = mSkinStatusBarColors.length;
        final int nextIndex = (mCurrentIndex + 1) % count;
        return mSkinStatusBarColors[nextIndex];
    }

    public String getThemeId() {
        return mThemeId;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public String getThemeDesc() {
        return mThemeDesc;
    }

    public String getThemeFrontCover() {
        return this.mThemeFrontCover;
    }

    public String getThemePath() {
        return mThemePath;
    }

    public ThemeInfo getThemeInfo() {
        return mThemeInfo;
    }

    /**
     * Indexes the tab icon array by tabIndex directly, not by mCurrentIndex; an index outside that
     * array throws ArrayIndexOutOfBoundsException.
     */
    public String getThemeTabIndicatorDrawable(int tabIndex) {
        return mSkinTabIndicatorDrawables[tabIndex];
    }

    /**
     * False when there is no ThemeInfo or the not_animal_face flag is unset.
     */
    public boolean isNotAnimalFace() {
        return mThemeInfo != null && mThemeInfo.mNotAnimalFace;
    }

    @Override
    public String toString() {
        return "AppTheme{" +
                "mSkinStatusBarColors=" + Arrays.toString(mSkinStatusBarColors) +
                ", mSkinAnimalFaceDrawables=" + Arrays.toString(mSkinAnimalFaceDrawables) +
                ", mSkinBackgroundDrawables=" + Arrays.toString(mSkinBackgroundDrawables) +
                '}';
    }

    /**
     * Resources.getIdentifier returns 0 for an unknown name, so a missing resource yields null
     * rather than an exception.
     */
    public static Drawable getDrawable(ResourcesCompat resources, String resType, String name) {
        final int resId = resources.getIdentifier(resType, name);
        Drawable result = null;
        if (resId != 0) {
            result = resources.getDrawable(resId);
        }
        return result;
    }

    public static Drawable getDrawable(ResourcesCompat resources, String name) {
        return getDrawable(resources, ResourcesCompat.TYPE_DRAWABLE, name);
    }

    public static Drawable getMipmapDrawable(ResourcesCompat resources, String name) {
        return getDrawable(resources, ResourcesCompat.TYPE_MIPMAP, name);
    }

    public static String getString(ResourcesCompat resources, String name) {
        final int resId = resources.getIdentifier(ResourcesCompat.TYPE_STRING, name);
        String result = null;
        if (resId != 0) {
            result = resources.getString(resId);
        }
        return result;
    }

    /**
     * Returns null for an unknown name; setupTheme and checkThemeResources rely on this to detect
     * absent arrays.
     */
    public static String[] getStringArray(ResourcesCompat resources, String name) {
        final int resId = resources.getIdentifier(ResourcesCompat.TYPE_STRING_ARRAY, name);
        String[] result = null;
        if (resId != 0) {
            result = resources.getStringArray(resId);
        }
        return result;
    }

    /**
     * Same lookup as getString, with formatArgs applied to the found string's format placeholders.
     */
    public static String getString(ResourcesCompat resources, String name, Object... formatArgs) {
        final int resId = resources.getIdentifier(ResourcesCompat.TYPE_STRING, name);
        String result = null;
        if (resId != 0) {
            result = resources.getString(resId, formatArgs);
        }
        return result;
    }

    public static int getColor(ResourcesCompat resources, String name) {
        final int resId = resources.getIdentifier(ResourcesCompat.TYPE_COLOR, name);
        int result = 0; //未找到资源时返回0
        if (resId != 0) {
            result = resources.getColor(resId);
        }
        return result;
    }

}
