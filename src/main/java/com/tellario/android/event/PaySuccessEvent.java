package com.tellario.android.event;

/**
 * 支付成功
 */
public class PaySuccessEvent {

}
