/*
 * Full-screen splash screen shown at least one second, after which it opens MainActivity with the
 * launch data URI and finishes. It sets Constants.HAS_SHOW_SPLASH so MainActivity does not send
 * the user back here, and it starts a location request that onDestroy stops.
 */
package com.lannovo.girldiary.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.BaiduMapUtils;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.UIUtil;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the jump to MainActivity.
     */
    private final long MIN_STAY_TIME = 1000;
    private final int MSG_JUMP_IN_MAIN = 5;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_JUMP_IN_MAIN) {
                // Pending duplicates of the message are dropped so the jump happens once.
                mHandler.removeMessages(MSG_JUMP_IN_MAIN);
                jumpToMainActivity();
            }
            return true;
        }
    });

    private RelativeLayout mRootView;
    private ImageView mIVSlogan;
    private TextView mTVVersion;
    private BaiduMapUtils mBaiduMapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these steps come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.sendEmptyMessageDelayed(MSG_JUMP_IN_MAIN, MIN_STAY_TIME);
        // Read by MainActivity.onCreate to skip the splash redirect on the next arrival.
        Constants.HAS_SHOW_SPLASH = true;

        initView();

        // 获取位置信息
        mBaiduMapUtils = new BaiduMapUtils(this, null);
        mBaiduMapUtils.request();
    }

    private void initView() {
        mRootView = (RelativeLayout) this.findViewById(R.id.root_splash);
        mIVSlogan = (ImageView) findViewById(R.id.iv_splash_slogan);
        mTVVersion = (TextView) findViewById(R.id.tv_version);

        mRootView.setBackgroundResource(R.mipmap.bg_splash);
        mIVSlogan.setImageResource(R.mipmap.icon_splash_slogan);
        mTVVersion.setText(String.format(getResources().getString(R.string.version_slogan), DeviceUtil.getAppVersionName(this)));
    }

    // jump into the main activity
    private void jumpToMainActivity() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already on the stack, and the forwarded URI keeps a deep
        // link intact. Calling finish keeps Back from returning to the splash.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = getIntent().getData();
        if (uri != null) {
            mainActivityIntent.setData(uri);
        }
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Cancels a pending jump, so leaving early never starts MainActivity afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
        mBaiduMapUtils.stopLocation();
        mBaiduMapUtils = null;
        // The splash bitmaps are released and a garbage collection is requested before the
        // activity goes away.
        UIUtil.releaseImageViewSrcResouce(mIVSlogan);
        UIUtil.releaseViewBgResouce(mRootView);
        System.gc();
        super.onDestroy();
    }
}
