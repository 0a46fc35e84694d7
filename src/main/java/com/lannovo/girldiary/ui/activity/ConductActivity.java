/*
 * Shows a one-off guide overlay whose image, position and tap behaviour all come from a
 * DisplayParams object passed in the launching Intent. onCreate reads those params and closes at
 * once with a toast if they are absent. Otherwise it puts the image either behind the whole screen
 * or into the positioned ImageView, and places that view through restoreLocation. A tap on either
 * view can post a BeginnerEvent, can open the diary editor or the tools screen depending on
 * mTouchAction, and then closes the screen unless mTouchFinish is false. Opening and closing both
 * use the same pop animation pair.
 */
package com.lannovo.girldiary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.BeginnerEvent;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.fragment.ToolsFragment;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Date;

/**
 * 新手引导
 */
public class ConductActivity extends BaseActivity {

    /**
     * Intent extra key for the DisplayParams; a launch without it shows a toast and finishes
     * immediately.
     */
    public static final String KEY_CONDUCT_TOUCH_PARAMS = "key_conduct_params";
    private FrameLayout mContainer;
    private ImageView mConductView;
    private DisplayParams mDisplayParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conduct);

        overridePendingTransition(R.anim.pop_show, R.anim.pop_miss);

        mContainer = (FrameLayout) findViewById(R.id.fl_conduct);
        mConductView = (ImageView) findViewById(R.id.v_conduct_resource);

        // Both the full-screen container and the image share one handler, so a tap anywhere on the
        // overlay runs the same action.
        mContainer.setOnClickListener(this);
        mConductView.setOnClickListener(this);

        if (getIntent() != null) {
            mDisplayParams = (DisplayParams) getIntent().getSerializableExtra(KEY_CONDUCT_TOUCH_PARAMS);
        }
        // With no params there is nothing to show or act on, so the screen finishes right after
        // the toast.
        if (mDisplayParams == null) {
            ToastUtil.shortToast(this, "mDisplayParams == null");
            this.finish();
        } else {
            // A resource id of 0 means no guide image is set, so neither view gets one.
            if (mDisplayParams.mConductResource != 0) {
                // With mMaskBackground false the image becomes the container background and fills
                // the screen; with it true the image goes into the ImageView, which
                // restoreLocation then positions.
                if (!mDisplayParams.mMaskBackground) {
                    mContainer.setBackgroundResource(mDisplayParams.mConductResource);
                } else {
                    mConductView.setImageResource(mDisplayParams.mConductResource);
                }
            }
            if (mDisplayParams.mLocationRect != null) {
                restoreLocation(mDisplayParams.mLocationRect, mDisplayParams.mGravity);
            }
        }
    }

    /**
     * Copies a Point onto the ImageView's FrameLayout params. A width of 0 or less, including the
     * default WRAP_CONTENT of -2, gives wrap_content. Any margin equal to 0 is skipped, so the
     * value from the layout file stays. For example, Point(0, 120.7f, 0, 0) with width 300 gives
     * width 300 and topMargin 120 after the int cast. Only the width is taken from the Point; the
     * height stays as set in the layout.
     */
    private void restoreLocation(Point rect, int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mConductView.getLayoutParams();
        params.gravity = gravity;
        if (rect.width() <= 0)
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        else
            params.width = (int) rect.width();
        if (rect.top != 0)
            params.topMargin = (int) rect.top;
        if (rect.left != 0)
            params.leftMargin = (int) rect.left;
        if (rect.right != 0)
            params.rightMargin = (int) rect.right;
        if (rect.bottom != 0)
            params.bottomMargin = (int) rect.bottom;
        // The params object is changed in place rather than passed to setLayoutParams, so a layout
        // pass has to be requested explicitly.
        mConductView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The event is posted only when some subscriber exists, and an mEventAction of -1 means no
        // event.
        if (EventBus.getDefault().hasSubscriberForEvent(BeginnerEvent.class)) {
            //注入BeginnerEvent引导触发
            if (mDisplayParams.mEventAction != -1) {
                EventBus.getDefault().post(new BeginnerEvent(mDisplayParams.mEventAction, null));
            }
        }
        // Only "add_diary" and "tools" start another screen; a null or any other action starts
        // nothing.
        if ("add_diary".equals(mDisplayParams.mTouchAction)) {
            Intent intent = new Intent(this, CreateDiaryActivity.class);
            SimpleDiary simpleDiary = new SimpleDiary();
            // The editor receives a SimpleDiary dated today in yyyyMMdd form under the
            // "extra_data" key.
            simpleDiary.showDate = DateUtil.format(new Date(), "yyyyMMdd");
            intent.putExtra("extra_data", simpleDiary);
            this.startActivity(intent);
        } else if ("tools".equals(mDisplayParams.mTouchAction)) {
            Intent intent = ReusingActivityHelper.builder(this).setFragment(ToolsFragment.class, null).build();
            this.startActivity(intent);
        }
        // mTouchFinish defaults to true, so most guides close after one tap.
        if (mDisplayParams.mTouchFinish) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pop_show, R.anim.pop_miss);
    }

    /**
     * Travels as a Serializable Intent extra. The constructor sets only the image resource; every
     * other field keeps its default unless the caller assigns it.
     */
    public static class DisplayParams implements Serializable {
        private static final long serialVersionUID = 2933019546739632365L;
        /**
         * 位置快显示的位置 等比于 FrameLayout.LayoutParams
         */
        public Point mLocationRect;
        /**
         * 需要处理的事件
         */
        public String mTouchAction;
        /**
         * 点击后是否结束页面
         */
        public boolean mTouchFinish = true;
        /**
         * 显示在屏幕的位置
         */
        public int mGravity = Gravity.TOP;
        /**
         * 注入Event事件引导触发
         */
        public int mEventAction = -1;
        /**
         * 是否遮罩背景
         */
        public boolean mMaskBackground = true;
        /**
         * 资源图片
         */
        public int mConductResource;

        public DisplayParams(int conductResource) {
            mConductResource = conductResource;
        }

    }

    /**
     * Carries four margins plus an optional width, all in pixels. Width and height start at
     * WRAP_CONTENT (-2), which restoreLocation treats as wrap because it is not above zero.
     */
    public static class Point implements Serializable {
        private static final long serialVersionUID = 5134177068952175837L;
        /**
         * 定义宽度的时候以宽为基准来计算高还是高为基准来计算宽,默认用宽
         */
        public float width = LinearLayout.LayoutParams.WRAP_CONTENT, height = LinearLayout.LayoutParams.WRAP_CONTENT;
        public boolean mWidthDatum = true;
        /**
         * A margin of 0 means the layout file's margin is kept.
         */
        public float left, top, right, bottom;

        public Point(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public float width() {
            return width;
        }

        public float height() {
            return height;
        }
    }
}
