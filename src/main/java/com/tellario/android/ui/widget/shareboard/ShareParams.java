/*
 * Carries what a share needs in public mutable fields: the targets to show as bit flags, the grid
 * shape, content type, activity, image URI and caller callback. It also holds three keyed maps
 * with chainable setters.
 */
package com.tellario.android.ui.widget.shareboard;

import android.app.Activity;
import android.net.Uri;

import com.tellario.authorization.content.ShareType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ShareParams {

    // Sina, QZone, QQ, WeChat and WeChat moments
    public int mFlags = 0x5B;
    public int mNumColumns = 5;
    public int mOrientation = PlatformGridLayout.TRAPEZOID_BOTTOM;

    public ShareType mShareType = ShareType.WEB_PAGE;

    public Activity mActivity;
    public Uri mShareImageUri;

    public Map<String, String> params = new HashMap<>();
    public Map<String, String> configs = new HashMap<>();
    public Map<String, Object> extra = new HashMap<>();

    public ShareCallback mShareCallback;

    public ShareParams params(String key, String value){
        params.put(key, value);
        return this;
    }

    /**
     * Sets the given bits and keeps the rest. For example, adding FLAG_ALIPAY (4096) to the
     * default 0x5B gives 0x105B.
     */
    public ShareParams addFlag(int flag){
        mFlags = flag | mFlags;
        return this;
    }

    /**
     * Clears only the given bits: clearing FLAG_QQ from 0x5B leaves 0x5A.
     */
    public ShareParams clearFlag(int flag){
        mFlags = ~flag & mFlags;
        return this;
    }

    public ShareType shareType(){
        return mShareType;
    }

    /**
     * True only when every bit of flag is set, so a combined mask needs all of its targets, and 0
     * always returns true.
     */
    public boolean hasFlag(int flag){
        return (mFlags & flag) == flag;
    }

    public String params(String key){
        return  params.get(key);
    }

    /**
     * Returns a read-only view over the live map, so later params calls show through it; configs()
     * works the same way.
     */
    public Map<String, String> params(){
        return Collections.unmodifiableMap(params);
    }

    public ShareParams config(String key, String value){
        configs.put(key, value);
        return this;
    }

    public String config(String key){
        return configs.get(key);
    }

    public Map<String, String> configs(){
        return Collections.unmodifiableMap(configs);
    }

    public ShareParams extra(String k, Object v){
        extra.put(k, v);
        return this;
    }

    public Object extra(String k){
        return extra.get(k);
    }


}
