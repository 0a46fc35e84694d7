/*
 * Custom diary tag carrying its name and an isNew flag, both set by the constructor.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

/**
 * 自定义标签模型
 */
public class DiaryCustomTag extends BaseData {

    private static final long serialVersionUID = -9198019406637011137L;

    public boolean isNew = false;
    public String name;


    public DiaryCustomTag(boolean isNew, String name) {
        this.isNew = isNew;
        this.name = name;
    }
}
