package com.tellario.android.event;

/**
 * 关闭主页面
 */
public class ExitMainEvent {
}
