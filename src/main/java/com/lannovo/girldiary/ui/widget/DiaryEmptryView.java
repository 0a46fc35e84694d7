/*
 * Layout that turns a vertical drag past a threshold into one ScrollEvent on the default EventBus.
 * Dragging down posts FOCUS_UP and dragging up posts FOCUS_DOWN. onTouchEvent records the press on
 * ACTION_DOWN and checks each ACTION_MOVE against it.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.utils.DensityUtil;

import de.greenrobot.event.EventBus;

public class DiaryEmptryView extends LinearLayout {
    private float mDownY;
    private int mYDelta;//y方向移动最小距离

    /**
     * True means an event may still be posted for this gesture: ACTION_DOWN arms it and posting
     * clears it.
     */
    private boolean hadScrolled;

    public DiaryEmptryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public DiaryEmptryView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mYDelta = DensityUtil.dip2px(getContext(), 30);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uses view-relative Y, while the other widgets here compare raw screen Y.
                mDownY = event.getY();
                hadScrolled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with threshold 60 and a press at y 100, a move to 170 gives +70 and
                // posts FOCUS_UP, and a move to 30 gives -70 and posts FOCUS_DOWN. The posting
                // move returns false and is left unconsumed.
                if (event.getY() - mDownY > 0 && Math.abs(event.getY() - mDownY) > mYDelta) {
                    if (hadScrolled) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_UP));
                        hadScrolled = false;
                        return false;
                    }
                } else if (event.getY() - mDownY < 0 && Math.abs(event.getY() - mDownY) > mYDelta) {
                    if (hadScrolled) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_DOWN));
                        hadScrolled = false;
                        return false;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
