/*
 * Shows a guide overlay whose hand image swings back and forth until the fl_conduct view is
 * tapped; the same pop animations play on opening and on finish.
 */
package com.selritra.color.ui.activity.book;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.activity.BaseActivity;

public class GuideBookActivity extends BaseActivity {
    private ImageView mHandImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_book);
        overridePendingTransition(R.anim.pop_show, R.anim.pop_miss);
        mHandImg =(ImageView) findViewById(R.id.hand_img);
        startAnimation();
        findViewById(R.id.fl_conduct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void startAnimation() {
        // Rotates from 50 to -5 degrees around the image's bottom centre; 50 reverse repeats give
        // 51 passes of 800 ms, about 40.8 seconds, after which the hand stops.
        final RotateAnimation ra = new RotateAnimation(50, -5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        ra.setInterpolator(new AccelerateInterpolator());
        ra.setDuration(800);
        ra.setRepeatCount(50);
        ra.setRepeatMode(Animation.REVERSE);
        mHandImg.startAnimation(ra);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pop_show, R.anim.pop_miss);
    }
}
