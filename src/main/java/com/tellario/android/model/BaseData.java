package com.tellario.android.model;

import java.io.Serializable;

/**
 * 数据模型基类 注意序列化
 */
public class BaseData implements Serializable {
}
