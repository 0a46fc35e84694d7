/*
 * Holds app configuration sent by the server: host and CDN lists, the splash page, per-position ad
 * configs, maintenance and feature toggles, and the same three icon-ad fields as Floaticoner.
 */
package com.tellario.android.model.config;

import android.text.TextUtils;

import com.tellario.android.model.BaseData;
import com.selritra.color.ad.PositionConf;

import java.util.List;
import java.util.Map;

public class ServerConfig extends BaseData {
    public List<String> host; //默认域名
    public List<String> cdnHost; //默认镜像
    public Splash splash; // 启动页
    public boolean androidShowIconAd;
    public String androidIconAdImageUrl;
    public String androidIconAdClickUrl;//图标广告

    // 广告配置
    public Map<String, PositionConf> androidAdConf;


    // 是否维护;
    public boolean isMaintenance;
    // 显示发现美
    public boolean showDiscoveryBeauty;
    public boolean showDiscoveryTest;
    public boolean saveWithQR;

    /**
     * Follows the same rule as Floaticoner.showIconAd: the flag must be on and both URLs must be
     * non-empty.
     */
    public boolean isShowIconAd() {
        return androidShowIconAd && !TextUtils.isEmpty(androidIconAdImageUrl) && !TextUtils.isEmpty(androidIconAdClickUrl);
    }
}
