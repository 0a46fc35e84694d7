/*
 * Event carrying the name of a chosen sticker, assigned directly after construction.
 */
package com.tellario.android.event;

/**
 * 选取贴纸
 */
public class DiaryStickerEvent {

  public String mStickerName;
}
