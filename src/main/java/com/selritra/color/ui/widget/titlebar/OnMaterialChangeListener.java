package com.selritra.color.ui.widget.titlebar;

import com.tellario.android.model.material.MaterialTab;

/**
 * description:素材分类或类型变换监听
 */

public interface OnMaterialChangeListener {

    /**
     * 素材分类变换时触发此方法
     * @param materialTab 分类对象
     * @param type 分类类型
     */
    void onMaterialTabChanged(MaterialTab materialTab, int type);

}
