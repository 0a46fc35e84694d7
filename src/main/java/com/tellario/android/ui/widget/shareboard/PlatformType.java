/*
 * Describes a share target as a string type paired with a single-bit flag, with one shared
 * instance per known target. The flags combine by OR into ShareParams.mFlags to choose which
 * targets ShareLayout shows. toAuthorizeType maps an instance to the authorization layer's
 * AuthorizeType. convertName goes the other way, turning an AuthorizeType into a display label.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.res.Resources;

import com.tellario.authorization.AuthorizeType;
import com.lannovo.girldiary.R;

public final class PlatformType {

    private final String type;
    private final int flag;


    /**
     * Each flag is a distinct bit from 1 to 1 << 12, so any set of targets fits in one int.
     */
    public static final int FLAG_QQ = 1;
    public static final int FLAG_QZONE = 1 << 1;
    public static final int FLAG_QQ_FACE = 1 << 2;
    public static final int FLAG_WECHAT = 1 << 3;
    public static final int FLAG_WECHAT_CIRCLE = 1 << 4;
    public static final int FLAG_WECHAT_FACE = 1 << 5;
    public static final int FLAG_SINA = 1 << 6;
    public static final int FLAG_GALLERY = 1 << 7;
    public static final int FLAG_TEMPLATE = 1 << 8;
    public static final int FLAG_SQUARE = 1 << 9;
    public static final int FLAG_PDF = 1 << 10;
    public static final int FLAG_COLLECT = 1 << 11;
    public static final int FLAG_ALIPAY = 1 << 12;

    public static final PlatformType QQ = new PlatformType("QQ", FLAG_QQ);
    public static final PlatformType QZONE = new PlatformType("QZONE", FLAG_QZONE);
    public static final PlatformType QQ_FACE = new PlatformType("QQ_FACE", FLAG_QQ_FACE);
    public static final PlatformType WECHAT = new PlatformType("WEIXIN", FLAG_WECHAT);
    public static final PlatformType WECHAT_CIRCLE = new PlatformType("WEIXIN_CIRCLE", FLAG_WECHAT_CIRCLE);
    public static final PlatformType WECHAT_FACE = new PlatformType("WEIXIN_FACE", FLAG_WECHAT_FACE);
    public static final PlatformType SINA = new PlatformType("WEIBO", FLAG_SINA);
    public static final PlatformType GALLERY = new PlatformType("GALLERY", FLAG_GALLERY);
    public static final PlatformType TEMPLATE = new PlatformType("TEMPLATE", FLAG_TEMPLATE);
    public static final PlatformType SQUARE = new PlatformType("SQUARE", FLAG_SQUARE);
    public static final PlatformType PDF = new PlatformType("PDF", FLAG_PDF);
    public static final PlatformType COLLECT = new PlatformType("COLLECT", FLAG_COLLECT);
    public static final PlatformType ALIPAY = new PlatformType("ALIPAY", FLAG_ALIPAY);

    /**
     * A new instance with equal values does not match the shared constants, since toAuthorizeType
     * compares by identity and equals is not overridden.
     */
    public PlatformType(String type, int flag){
        this.type = type;
        this.flag = flag;
    }

    public String getType(){
        return type;
    }

    public int getFlag(){
        return flag;
    }

    public AuthorizeType toAuthorizeType(){
        // SINA is matched by identity and mapped directly. Every other instance goes through
        // AuthorizeType.convert with its type string.
        if(this == SINA){
            return AuthorizeType.SINA;
        }
        return AuthorizeType.convert(type);
    }

    /**
     * Groups related types under one label; for example, QZONE and QQ_FACE both give the QQ
     * string. Any other type falls back to its type string in upper case.
     */
    public static String convertName(Resources resources, AuthorizeType authorizeType){
        if(authorizeType == AuthorizeType.QQ || authorizeType == AuthorizeType.QZONE || authorizeType == AuthorizeType.QQ_FACE){
            return resources.getString(R.string.qq);
        }
        if(authorizeType == AuthorizeType.WECHAT || authorizeType == AuthorizeType.WECHAT_CIRCLE || authorizeType == AuthorizeType.WECHAT_FACE){
            return resources.getString(R.string.weChat);
        }
        if(authorizeType == AuthorizeType.SINA){
            return resources.getString(R.string.sina);
        }
        if(authorizeType == AuthorizeType.ALIPAY || authorizeType == AuthorizeType.ALIPAY_CIRCLE){
            return resources.getString(R.string.alipay);
        }
        return authorizeType.getType().toUpperCase();
    }
}
