/*
 * Shows a splash image, then opens MainActivity. The image URL, the click-through link and the
 * duration are read from Pref. A handler message fires after a fixed 3000 ms. If Fresco has
 * reported the image as set by then, MainActivity opens after mDuration minus 1000 ms more;
 * otherwise it opens at once. Tapping the image opens the stored link, and on destroy pending
 * messages are dropped and IS_SHOW_IMG_SPLASH is set to false.
 */
package com.lannovo.girldiary.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.Pref;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * MainActivity前面用来展示闪屏的页面
 */
public class ImageSplashActivity extends BaseActivity {

    private SimpleDraweeView mIvImg;
    /**
     * The char constants act as message codes carried in arg1.
     */
    private final char OVER_TIME = 1;// 闪屏的最短展示时间已到
    private final char ENTER_MAIN = 3;// 显示MainActivity
    public boolean mLoadComplete;  // 闪屏图片是否加载完成
    public String mImgUrl;
    public String mUrl;
    public int mDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_splash);

        mIvImg = (SimpleDraweeView) findViewById(R.id.iv_img);
        mImgUrl = Pref.get().getString("IMAGE_SPLASH_IMG", "");
        mUrl = Pref.get().getString("IMAGE_SPLASH_URL", "");
        // The duration defaults to 3000 ms when no value is stored.
        mDuration = Pref.get().getInt("IMAGE_SPLASH_DURATION", 3000);

        if (mIvImg != null) {
            mIvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mUrl)) {
                        Uri uri = Uri.parse(mUrl);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                }
            });
        }

        init();
    }

    private void init() {

        //根据图片加载完成与否来控制mHandle过程

        Message msg = Message.obtain();
        msg.arg1 = OVER_TIME;
        // This first delay is a fixed 3000 ms and does not depend on mDuration.
        mHandle.sendMessageDelayed(msg, 3000);

        // 加载闪屏的网络图片
        Uri uri = Uri.parse(mImgUrl);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(mControllerListener).setUri(uri)
                .build();
        mIvImg.setController(controller);
    }

    ControllerListener mControllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            // The flag is checked only when OVER_TIME fires, so an image that loads later does not
            // extend the splash.
            mLoadComplete = true;
        }

    };


    private Handler mHandle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.arg1) {
                case OVER_TIME:
                    Message message = new Message();
                    message.arg1 = ENTER_MAIN;
                    if (mLoadComplete) {
                        // For example, with mDuration 3000 the extra wait is 2000 ms, about 5000
                        // ms in total. A negative delay is treated as zero by Handler, so the page
                        // leaves at once.
                        mHandle.sendMessageDelayed(message, mDuration - 1000);
                    } else {
                        mHandle.sendMessage(message);
                    }
                    break;
                case ENTER_MAIN:
                    enterMain();
                    break;
            }
        }
    };

    public void enterMain() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and finishes any
        // activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putBoolean("fromImageSplashActivity", true);
        i.putExtras(bundle);

        // 将启动Intent中带有的Uri数据传给MainActivity
        Uri uri = getIntent().getData();
        if (uri != null) {
            i.setData(uri);
        }

        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandle != null) {
            // Removing pending messages stops a queued ENTER_MAIN from starting MainActivity after
            // this page is destroyed.
            mHandle.removeCallbacksAndMessages(null);
        }

        // 显示之后将其关闭
        Pref.get().put("IS_SHOW_IMG_SPLASH", false);
    }
}
