/*
 * Shows a red-envelope dialog with the user's nickname, avatar and an info line, and reports taps
 * on the open button to a listener. The host sets the listener and info text and drives the flip
 * of the open button through startAnimation and stopAnimation. While that animation runs, taps on
 * the button are ignored. Views are looked up in onViewCreated, so setters that touch views
 * directly need the view to exist, while setRedEnvelopeInfo caches its text for later.
 */
package com.lannovo.girldiary.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class RedPackageDialog extends DialogFragment implements View.OnClickListener {


    private SimpleDraweeView mSimpleDraweeView;
    private ObjectAnimator mObjectAnimator;
    private ImageView mIvOpen;
    private TextView mTvName;

    private OnRedEnvelopeOpenClickListener mListener;

    /**
     * Holds the info text when the view does not exist yet. onViewCreated applies it.
     */
    private String mRedEnvelopeInfoText;
    private TextView mRedEnvelopeInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_package, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the layout's own shape is visible rather
        // than the default window frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//Android 不规则 dialog
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sd_view);
        mIvOpen = (ImageView) view.findViewById(R.id.iv_open);
        mRedEnvelopeInfo = (TextView) view.findViewById(R.id.tv_info);
        mRedEnvelopeInfo.setText(mRedEnvelopeInfoText);

        mTvName.setText(UserManager.getNickName());
        // The avatar URL is built from the user's head image sign through PosterUtil, the same way
        // setHeadPortrait(String) builds it.
        mSimpleDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(UserManager.getUserInfo().getHeadImageSign())));

        mIvOpen.setOnClickListener(this);
    }

    public void setOnRedEnvelopeOpenClickListener(OnRedEnvelopeOpenClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open:
                // A tap while the animation runs is dropped, so the listener fires only after the
                // host has stopped it.
                if (mObjectAnimator != null && mObjectAnimator.isRunning()) {
                    return;
                }
                onOpenClick(v);
                break;
        }
    }

    private void onOpenClick(View v) {
        if (mListener != null) {
            // The dialog itself is passed so the listener can stop the animation or dismiss it.
            mListener.onOpenClick(this, v);
        }
    }

    public void startAnimation() {
        // The animator is created once and reused, and mIvOpen must already be set, so call this
        // after onViewCreated. Each cycle scales the button horizontally from 1 to 0 to 1 over 700
        // ms and repeats until cancelled.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mIvOpen, "scaleX", 1, 0, 1);
            mObjectAnimator.setDuration(700);
            mObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mObjectAnimator.start();
    }

    public void stopAnimation() {
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
            // Cancelling can stop the button mid-flip, so scaleX is reset to 1 to show it at full
            // width.
            ViewHelper.setScaleX(mIvOpen, 1);
        }
    }

    public void setNickname(CharSequence nickname) {
        // mTvName is assigned in onViewCreated, so this setter and setHeadPortrait need the view
        // to have been created first.
        mTvName.setText(nickname);
    }

    public void setHeadPortrait(Uri uri) {
        mSimpleDraweeView.setImageURI(uri);
    }

    public void setHeadPortrait(String sign) {
        setHeadPortrait(Uri.parse(PosterUtil.genImageUrl(sign)));
    }

    public void setRedEnvelopeInfo(String info) {
        mRedEnvelopeInfoText = info;
        // The text view is null before onViewCreated. The cached text is applied there instead.
        if (mRedEnvelopeInfo != null) {
            mRedEnvelopeInfo.setText(info);
        }
    }

    public interface OnRedEnvelopeOpenClickListener {
        void onOpenClick(RedPackageDialog dialog, View view);
    }
}
