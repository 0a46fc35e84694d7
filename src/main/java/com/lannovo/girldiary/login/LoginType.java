/*
 * Integer codes for the login methods; LoginThirdType lets lint check that an int parameter holds
 * one of these four values.
 */
package com.lannovo.girldiary.login;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LoginType {

    int QQ = 1;
    int SAIN = 2;
    int WECHAT = 3;
    int SMS = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {QQ, SAIN, WECHAT, SMS})
    @interface LoginThirdType {
    }
}
