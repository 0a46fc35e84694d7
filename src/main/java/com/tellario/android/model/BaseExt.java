package com.tellario.android.model;

import android.fast.http.api.DataExt;

/**
 * 数据扩展基类
 */
public class BaseExt extends DataExt {
}
