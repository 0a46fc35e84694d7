/*
 * Promotion entry whose type selects the handling: normal, pasterTag or vipCode. data holds raw
 * JSON of varying shape and tmp the model prepared from it. action and params describe what a tap
 * does, with url and addDiary as the named actions and url as the link parameter key.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * 推广信息
 */
public class ChannelPromotion extends BaseData {

    /** 普通推广类型 */
    public static final String TYPE_NORMAL = "normal";
    /** 进入日记编辑页面的时候，自带贴纸标签类型 */
    public static final String TYPE_PASTER_TAG = "pasterTag";
    /** VIP会员用户使用的验证码 */
    public static final String TYPE_VIP_CODE = "vipCode";

    public static final String ACTION_URL = "url";
    public static final String ACTION_ADD_DIARY = "addDiary";

    public static final String PARAMS_URL = "url";

    public String type;
    public String imageUrl;

    public JsonElement data;//用这个接收类型不固定的信息
    public Object tmp;       //这个用于存放预处理后的模型
    public String action; //处理特定逻辑，比如，跳转web页面或添加一篇日记等
    public Map<String, String> params;

    public boolean alwaysShow;
    public boolean canClose;

    public String btnText;
    public String promotionKey;
    public float topMargin;
    public float btnMarginBottom;

    /**
     * Clears type, payload, prepared model, action, params and image, but keeps alwaysShow,
     * canClose, btnText, promotionKey and the margins.
     */
    public void setAttrsNull() {
        type = null;
        data = null;
        tmp = null;
        action = null;
        params = null;
        imageUrl = null;
    }
}
