/*
 * Event reporting a material download: progress is measured against mMaxProgress, which defaults
 * to 100, and the event also carries a success flag, a list position, a type and the material.
 */
package com.tellario.android.event;

import com.tellario.android.model.material.AbsDiaryMaterial;

public class MaterialDownLoadEvent {

  /**
   * 文件最大进度
   */
  public long mMaxProgress = 100;

  /**
   * 当前下载进度
   */
  public long mDownloadProgress;

  public int mItemPos;

  public boolean mSuccess;

  public int materialType;

  public AbsDiaryMaterial material;

  public MaterialDownLoadEvent() {

  }

  public MaterialDownLoadEvent(int type) {
    materialType = type;
  }
}
