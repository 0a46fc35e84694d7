/*
 * Subclass of Resources built over an existing Resources or AssetManager, whose getIdentifier
 * overload looks names up in the context's package. It also holds string constants for resource
 * type names and small integer flags for eight of them; getResourcesFlag maps a type name to a
 * flag and getResourcesType maps a flag back to a name.
 */
package com.lannovo.girldiary.theme;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.util.DisplayMetrics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对不支持皮肤替换情况下的value类型值进行
 * 替换、重写等操作
 */
public class ResourcesCompat extends Resources {

    /**
     * Source-retained, so it only guides lint checks of the type argument; nothing is enforced at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_ANIM, TYPE_ANIMATOR, TYPE_ARRAY, TYPE_ATTR, TYPE_BOOL, TYPE_COLOR,
            TYPE_DIMEN, TYPE_DRAWABLE, TYPE_ID, TYPE_INTEGER, TYPE_INTERPOLATOR, TYPE_LAYOUT,
            TYPE_MENU, TYPE_MIPMAP, TYPE_RAW, TYPE_STRING, TYPE_STRING_ARRAY, TYPE_STYLE,
            TYPE_STYLEABLE, TYPE_XML})
    @interface IdentifierType {

    }

    public static final String TYPE_ANIM = "anim";

    public static final String TYPE_ANIMATOR = "animator";

    public static final String TYPE_ARRAY = "array";

    public static final String TYPE_ATTR = "attr";

    public static final String TYPE_BOOL = "bool";

    public static final String TYPE_COLOR = "color";

    public static final String TYPE_DIMEN = "dimen";

    public static final String TYPE_DRAWABLE = "drawable";

    public static final String TYPE_ID = "id";

    public static final String TYPE_INTEGER = "integer";

    public static final String TYPE_INTERPOLATOR = "interpolator";

    public static final String TYPE_LAYOUT = "layout";

    public static final String TYPE_MENU = "menu";

    public static final String TYPE_MIPMAP = "mipmap";

    public static final String TYPE_RAW = "raw";

    public static final String TYPE_STRING = "string";

    /**
     * Android stores string arrays under the "array" type, so this has the same value as
     * TYPE_ARRAY.
     */
    public static final String TYPE_STRING_ARRAY = "array";

    public static final String TYPE_STYLE = "style";

    public static final String TYPE_STYLEABLE = "styleable";

    public static final String TYPE_XML = "xml";

    /**
     * The flags are distinct values 1 to 8 built from bits: mipmap 1, array 2, string array 3,
     * bool 4, color 5, dimen 6, drawable 7 and integer 8.
     */
    public static final int FLAG_RESOURCE_TYPE_MIPMAP = 1;

    public static final int FLAG_RESOURCE_TYPE_ARRAY = 1 << 1;

    public static final int FLAG_RESOURCE_TYPE_STRING_ARRAY = 1 << 1 | 1;

    public static final int FLAG_RESOURCE_TYPE_BOOL = 1 << 2;

    public static final int FLAG_RESOURCE_TYPE_COLOR = 1 << 2 | 1;

    public static final int FLAG_RESOURCE_TYPE_DIMEN = 1 << 2 | 1 << 1;

    public static final int FLAG_RESOURCE_TYPE_DRAWABLE = 1 << 2 | 1 << 1 | 1;

    public static final int FLAG_RESOURCE_TYPE_INTEGER = 1 << 3;

    /**
     * Both the array flag (2) and the string array flag (3) map to "array"; any flag outside 1 to
     * 8 gives null.
     */
    public static String getResourcesType(final int flag) {
        final String type;
        switch (flag) {
            case FLAG_RESOURCE_TYPE_ARRAY:
                type = TYPE_STRING_ARRAY;
                break;
            case FLAG_RESOURCE_TYPE_BOOL:
                type = TYPE_BOOL;
                break;
            case FLAG_RESOURCE_TYPE_COLOR:
                type = TYPE_COLOR;
                break;
            case FLAG_RESOURCE_TYPE_DIMEN:
                type = TYPE_DIMEN;
                break;
            case FLAG_RESOURCE_TYPE_DRAWABLE:
                type = TYPE_DRAWABLE;
                break;
            case FLAG_RESOURCE_TYPE_INTEGER:
                type = TYPE_INTEGER;
                break;
            case FLAG_RESOURCE_TYPE_MIPMAP:
                type = TYPE_MIPMAP;
                break;
            case FLAG_RESOURCE_TYPE_STRING_ARRAY:
                type = TYPE_STRING_ARRAY;
                break;
            default:
                type = null;
        }
        return type;
    }

    /**
     * A name outside the eight handled types, such as "layout", throws RuntimeException instead of
     * returning a default flag.
     */
    public static int getResourcesFlag(@NonNull final @IdentifierType String resType) {
        final int flag;
        if (TYPE_MIPMAP.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_MIPMAP;
        } else if (TYPE_ARRAY.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_ARRAY;
        } else if (TYPE_BOOL.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_BOOL;
        } else if (TYPE_COLOR.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_COLOR;
        } else if (TYPE_DIMEN.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_DIMEN;
        } else if (TYPE_DRAWABLE.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_DRAWABLE;
        } else if (TYPE_INTEGER.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_INTEGER;
        } else if (TYPE_STRING_ARRAY.equals(resType)) {
            flag = FLAG_RESOURCE_TYPE_STRING_ARRAY;
        } else {
            throw new RuntimeException("ResourcesCompat.getResourcesFlag(#) ### The illegal resources type . " + resType
                    + " .");
        }
        return flag;
    }

    /**
     * Reuses the given Resources' assets, display metrics and configuration.
     */
    public ResourcesCompat(Context context, @NonNull Resources resources) {
        this(context, resources.getAssets(), resources.getDisplayMetrics(), resources
                .getConfiguration());
    }

    /**
     * Takes assets from a separate AssetManager but display metrics and configuration from the
     * given Resources.
     */
    public ResourcesCompat(Context context, AssetManager assets, @NonNull Resources resources) {
        this(context, assets, resources.getDisplayMetrics(), resources.getConfiguration());
    }

    /**
     * The package name is read once here and used by every later getIdentifier(type, entryName)
     * call.
     */
    public ResourcesCompat(Context context, AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
        this.mContext = context;
        mPackageName = mContext.getPackageName();
    }

    /**
     * Reorders the arguments into Resources.getIdentifier(name, type, package); the result is 0
     * when no resource of that type and name exists in the package.
     */
    public
    @AnyRes
    int getIdentifier(@IdentifierType String type, String entryName) {
        return getIdentifier(entryName, type, mPackageName);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Context getContext() {
        return mContext;
    }

    private Context mContext;

    private String mPackageName;

}
