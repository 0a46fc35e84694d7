/*
 * Event signalling that material settings changed, with a type code and an optional material list
 * assigned directly.
 */
package com.tellario.android.event;

import com.tellario.android.model.material.DiaryMaterial;

import java.util.List;

/**
 * 素材设置数据更新
 */
public class DiaryMaterialDataChangedEvent {

  public int mEventType;

  public List<DiaryMaterial> diaryMaterials;

  public DiaryMaterialDataChangedEvent(int type) {
    mEventType = type;
  }

  public DiaryMaterialDataChangedEvent() {
  }
}
