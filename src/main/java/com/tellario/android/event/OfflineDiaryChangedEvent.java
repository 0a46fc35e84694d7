package com.tellario.android.event;

/**
 * 离线日记数据更新
 */
public class OfflineDiaryChangedEvent {
}
