/*
 * Event reporting a changed DiaryMaterial and its material type code; the no-argument constructor
 * leaves the material null and the type 0.
 */
package com.tellario.android.event;

import com.tellario.android.model.material.DiaryMaterial;

/**
 * 材料数据变动通知
 */

public class MaterialChangedEvent {

  public DiaryMaterial mDiaryMaterial;

  public int mMaterialType;

  public MaterialChangedEvent(int materialType, DiaryMaterial diaryMaterial) {
    mMaterialType = materialType;
    mDiaryMaterial = diaryMaterial;
  }

  public MaterialChangedEvent() {
  }
}
