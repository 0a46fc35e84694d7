package com.selritra.color.ui.widget.titlebar;

/**
 * description: 搜索事件监听器
 */

public interface OnMSearchListener {

    /**
     * 搜索关键字发生变化
     *
     * @param keyword {@link CharSequence}
     * @param change 搜索关键字是否改变
     */
    void onKeywordChanged(CharSequence keyword, boolean change);

    /**
     * 搜索类型改变
     *
     * @param type 类型
     */
    void onSearchTypeChanged(String type);
}
