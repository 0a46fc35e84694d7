package com.tellario.android.event;

/**
 * 定位信息更新
 */

public class LocationEvent {
}
