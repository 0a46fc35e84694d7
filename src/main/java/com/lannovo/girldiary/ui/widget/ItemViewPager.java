/*
 * Decides for each gesture whether the pager may see move events. It remembers the down point in
 * raw screen coordinates and, once a move counts as horizontal, locks onto the pager until the
 * gesture ends.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌套在可滚动的父容器中使用的ViewPager。
 * 横向滑动时由ViewPager处理并禁止父容器拦截，其余的拖动不分发给ViewPager
 */
public class ItemViewPager extends ViewPager {
    private float xDown,xMove,yDown,yMove;
    private boolean viewpagersroll = false;
    public ItemViewPager(Context context) {
        super(context);
    }
    public ItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag=false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = ev.getRawX();
            yDown = ev.getRawY();
        }
        else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            xMove = ev.getRawX();
            yMove = ev.getRawY();

            // Once locked, each move stops the parent from intercepting and goes to the pager.
            // Before that, a move counts as horizontal only when it has drifted less than 20
            // pixels vertically and more than 10 horizontally from the down point; any other move
            // returns false without reaching the pager.
            if(viewpagersroll)
            {
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);

            }
    //x,y值判断要根据实际设备
            if(Math.abs(yMove - yDown)<20f && Math.abs(xMove - xDown)>10f)
            {
                viewpagersroll = true;

            }
            else
            {
                return flag;
            }
        }
        else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // Only ACTION_UP or ACTION_CANCEL clears the horizontal lock.
            viewpagersroll = false;
        }
        flag = super.dispatchTouchEvent(ev);
        return flag;
    }

}
