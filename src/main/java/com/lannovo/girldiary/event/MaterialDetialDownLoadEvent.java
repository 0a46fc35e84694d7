/*
 * Pairs a list position with a material; both fields are set directly, with no constructor.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryMaterial;

public class MaterialDetialDownLoadEvent {
    public int postion;
    public DiaryMaterial mDiaryMaterial;
}
