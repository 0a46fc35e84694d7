/*
 * Callback for clicks on a custom menu item, with an integer type.
 */
package com.selritra.color.ui.widget.titlebar;

import android.view.View;

/**
 * Desc: 自定义菜单点击响应。
 */
public interface OnCustomMenuClickListener {
    void onCustomMenuClick(View customMenuItem, int type);
}
