/*
 * Callback pair for previous-month and next-month buttons, each receiving the clicked view.
 */
package com.selritra.color.ui.widget.titlebar;

import android.view.View;

/**
 * Desc: 上下月按钮点击事件监听器
 * <p>
 */
public interface OnCalendarListener {

    void onPreMonthClick(View view);

    void onNextMonthClick(View view);
}
