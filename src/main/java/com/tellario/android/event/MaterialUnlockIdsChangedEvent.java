package com.tellario.android.event;

/**
 * 素材分享解锁数据更新
 */
public class MaterialUnlockIdsChangedEvent {
}
