/*
 * Carries the three icon-ad settings, set once through the constructor; showIconAd folds them into
 * one display decision.
 */
package com.tellario.android.model.config;

import android.text.TextUtils;

public class Floaticoner {
    public boolean androidShowIconAd;//是否显示图标广告
    public String androidIconAdImageUrl;// 图标
    public String androidIconAdClickUrl;//点击跳转URL

    public Floaticoner(boolean androidShowIconAd, String androidIconAdImageUrl, String androidIconAdClickUrl) {
        this.androidShowIconAd = androidShowIconAd;
        this.androidIconAdImageUrl = androidIconAdImageUrl;
        this.androidIconAdClickUrl = androidIconAdClickUrl;
    }

    /**
     * True only when the flag is on and both the image URL and the click URL are non-empty;
     * TextUtils.isEmpty treats a null URL as empty.
     */
    public boolean showIconAd() {
        return androidShowIconAd && !TextUtils.isEmpty(androidIconAdImageUrl) && !TextUtils.isEmpty(androidIconAdClickUrl);
    }
}
