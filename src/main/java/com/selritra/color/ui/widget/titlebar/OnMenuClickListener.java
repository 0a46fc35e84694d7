/*
 * Callback reporting a clicked MenuItem together with its integer position.
 */
package com.selritra.color.ui.widget.titlebar;

/**
 * Desc: 菜单项选定监听器
 */
public interface OnMenuClickListener {

    void onMenuClick(MenuItem menuItem, int position);

}
