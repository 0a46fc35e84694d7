/*
 * Callback fired when a title bar's back menu item is clicked.
 */
package com.selritra.color.ui.widget.titlebar;

public interface OnBackClickListener {

    void onBackClick(BaseMenuItem view);

}
