/*
 * Slides the layout's content horizontally by offsetWidth to show or hide an area, animating
 * scrollX with a Scroller over changeTime ms. changStatus starts the animation. computeScroll,
 * which the framework calls while drawing, then copies the Scroller's current X into scrollTo on
 * each frame until the animation ends.
 */
package com.tellario.android.ui.widget.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lannovo.girldiary.R;

/**
 * 功能：从右向左滑动的线性layout
 */
public class ScrollyLinearLayout extends LinearLayout {
    private Scroller scroller;// 模拟出弹性滑动效果
    private final int changeTime = 320;//时长
    /**
     * Slide distance in pixels, taken from the deleter_with dimension unless setOffsetWidth
     * replaces it.
     */
    private int offsetWidth;

    public ScrollyLinearLayout(Context context) {
        super(context);
        scroller = new Scroller(getContext());
        offsetWidth = getResources().getDimensionPixelSize(R.dimen.deleter_with);
    }

    public ScrollyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext());
        offsetWidth = getResources().getDimensionPixelSize(R.dimen.deleter_with);
    }

    public void changStatus(boolean isHideAreaShow) {
        int scrollX = getScrollX();//当前偏移量
        // Each animation starts from the fixed opposite end, 0 or offsetWidth, not from the
        // current scrollX; no animation starts when the layout is already in place.
        if (isHideAreaShow) {
            if (scrollX != offsetWidth) {
                scroller.startScroll(0, 0, offsetWidth, 0, changeTime);
            }
        } else {
            if (scrollX != 0) {
                scroller.startScroll(offsetWidth, 0, -offsetWidth, 0, changeTime);
            }
        }
        invalidate();// 使当前的View无效，即使onDraw()再次被调用，效果就是重绘了View。
    }

    public int getChangStatusTime(){
        return changeTime;
    }

    public void showHideArea(){
        // Jumps straight to the open position without animation.
        scrollTo(offsetWidth,0);
    }

    public void setOffsetWidth(int offsetWidth) {
        this.offsetWidth = offsetWidth;
    }

    // 判断Scroller是否执行完毕：computeScrollOffset(),true则未移动完毕，false移动完毕
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currx = scroller.getCurrX();
            scrollTo(currx, 0);// 移动View对象，移动到指定的(x，y)位置
            invalidate();// 使当前的View无效，即使onDraw()再次被调用，效果就是重绘了View。
        }
    }
}
