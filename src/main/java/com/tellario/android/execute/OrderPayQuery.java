package com.tellario.android.execute;

/**
 * 支付状态查询
 */

public final class OrderPayQuery {
}
