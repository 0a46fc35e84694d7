/*
 * Wraps one material reference, assigned directly to its public field.
 */
package com.lannovo.girldiary.event;

import com.lannovo.girldiary.model.DiaryMaterial;

public class MaterialListDownLoadEvent {
    public DiaryMaterial mDiaryMaterial;
}
