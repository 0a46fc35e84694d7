/*
 * Reports that one material changed, tagged with one of the four MATERIAL_TYPE constants: tag,
 * background, lace or template. The material is stored as passed. The no-argument constructor
 * leaves type 0, which equals MATERIAL_TYPE_TAG, and a null material.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryMaterial;

public class MaterialChangedEvent {
    public static final int MATERIAL_TYPE_TAG = 0;
    public static final int MATERIAL_TYPE_BG = 1;
    public static final int MATERIAL_TYPE_LACE = 2;
    public static final int MATERIAL_TYPE_TEMPLATE = 3;

    public int mMaterialType;
    public DiaryMaterial mDiaryMaterial;

    public MaterialChangedEvent(int materialType, DiaryMaterial diaryMaterial) {
        mMaterialType = materialType;
        mDiaryMaterial = diaryMaterial;
    }

    public MaterialChangedEvent() {
    }
}
