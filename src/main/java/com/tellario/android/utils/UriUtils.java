package com.tellario.android.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.selritra.color.app.AppApplication;

/**
 * Uris of the app: its own links (scheme "colordiary", e.g. colordiary://jump?target=addDiary for a
 * jump link), and the kinds of image Uri the renders take (network, file, content, asset "asset:///",
 * resource "res:///id").
 */
public final class UriUtils {

    public static final String APP_SCHEME = "colordiary";
    public static final String JUMP_HOST = "jump";
    public static final String PARAM_TARGET = "target";
    public static final String PARAM_PARAMS = "params";

    public static final String LOCAL_FILE_SCHEME = "file";
    public static final String LOCAL_CONTENT_SCHEME = "content";
    public static final String LOCAL_ASSET_SCHEME = "asset";
    public static final String LOCAL_RESOURCE_SCHEME = "res";

    private UriUtils() {
    }

    /**
     * A jump link into the app, e.g. genJumpUri("addDiary", "") gives
     * colordiary://jump?target=addDiary&amp;params=
     */
    public static Uri genJumpUri(String target, String params) {
        return new Uri.Builder()
                .scheme(APP_SCHEME)
                .authority(JUMP_HOST)
                .appendQueryParameter(PARAM_TARGET, target)
                .appendQueryParameter(PARAM_PARAMS, params == null ? "" : params)
                .build();
    }

    public static boolean isAppUri(Uri uri) {
        return uri != null && APP_SCHEME.equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isAppJumpUri(Uri uri) {
        return isAppUri(uri) && isHostUri(uri, JUMP_HOST);
    }

    /**
     * The target of a jump link, or null when there is none.
     */
    public static String getJumpTarget(Uri uri) {
        return isAppJumpUri(uri) ? uri.getQueryParameter(PARAM_TARGET) : null;
    }

    public static boolean isHostUri(Uri uri, String host) {
        return uri != null && host != null && host.equalsIgnoreCase(uri.getHost());
    }

    public static Uri parseUriOrNull(String uri) {
        return uri != null ? Uri.parse(uri) : null;
    }

    public static Uri parseUriOrEmpty(String uri) {
        return TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri);
    }

    private static String getSchemeOrNull(Uri uri) {
        return uri == null ? null : uri.getScheme();
    }

    public static boolean isNetworkUri(Uri uri) {
        String scheme = getSchemeOrNull(uri);
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    public static boolean isLocalFileUri(Uri uri) {
        return LOCAL_FILE_SCHEME.equalsIgnoreCase(getSchemeOrNull(uri));
    }

    public static boolean isLocalContentUri(Uri uri) {
        return LOCAL_CONTENT_SCHEME.equalsIgnoreCase(getSchemeOrNull(uri));
    }

    public static boolean isLocalAssetUri(Uri uri) {
        return LOCAL_ASSET_SCHEME.equalsIgnoreCase(getSchemeOrNull(uri));
    }

    public static boolean isLocalResourceUri(Uri uri) {
        return LOCAL_RESOURCE_SCHEME.equalsIgnoreCase(getSchemeOrNull(uri));
    }

    /**
     * Whether the Uri's path ends with the suffix, ignoring case.
     */
    public static boolean endsWith(Uri uri, String suffix) {
        String path = uri == null ? null : uri.getPath();
        return path != null && suffix != null && path.toLowerCase().endsWith(suffix.toLowerCase());
    }

    /**
     * The asset and resource Uris of the renders in the form Android's loaders read:
     * asset:///a/b.png becomes file:///android_asset/a/b.png, res:///id becomes
     * android.resource://&lt;package&gt;/id. Others are returned as they are.
     */
    public static Uri convertUri(Uri uri) {
        if (isLocalAssetUri(uri)) {
            return Uri.parse("file:///android_asset/" + trimSlash(uri.getPath()));
        }
        if (isLocalResourceUri(uri)) {
            return new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(AppApplication.Companion.getInstance().getPackageName())
                    .path(trimSlash(uri.getPath()))
                    .build();
        }
        return uri;
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
