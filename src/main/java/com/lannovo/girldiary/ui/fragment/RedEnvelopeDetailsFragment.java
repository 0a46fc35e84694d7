/*
 * Shows a red envelope amount passed in the fragment arguments, together with the current user's
 * avatar and nickname. The title bar is recoloured red and gets a close label. Two buttons open
 * the sign-in record and received red envelope screens, and the back view closes the screen.
 */
package com.lannovo.girldiary.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class RedEnvelopeDetailsFragment extends BaseFragment {
    private static final boolean DEBUG = true;

    private static final String LOG_TAG = "RedEnvelopeDetailsFragment:";

    public static final String RED_ENVELOPE_MONEY = "red_envelope_money";
    /**
     * Kept only when there are no arguments; if arguments exist but lack the key, getString
     * returns null and replaces this default.
     */
    private String mRedEnvelopeMoney = "0.00";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRedEnvelopeMoney = getArguments().getString(RED_ENVELOPE_MONEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_envelope_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mViewTitle comes from BaseFragment, so super.onViewCreated must run first for it to be
        // usable.
        mViewTitle.setBackgroundResource(R.color.red_envelope_color);

        setLeftImgRes(0);
        setLeftTextRes(R.string.close);

        setTitleName(R.string.red_envelope_details);

        findViewById(R.id.bt_sign_in_record).setOnClickListener(this);
        findViewById(R.id.bt_my_red_envelope).setOnClickListener(this);

        SimpleDraweeView sdView = (SimpleDraweeView) findViewById(R.id.sd_view);
        // The avatar URL is built by PosterUtil from the user's head image sign; this and the
        // nickname below expect UserManager.getUserInfo() to be non-null.
        sdView.setImageURI(Uri.parse(PosterUtil.genImageUrl(UserManager.getUserInfo().getHeadImageSign())));

        TextView tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvNickname.setText(getString(R.string.$s_red_envelope, UserManager.getUserInfo().getNickName()));


        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText(mRedEnvelopeMoney);
    }

    /**
     * Unlike the other fragments here, super.onClick is not called, so only these three ids get
     * any handling.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /*获取签到记录*/
            case R.id.bt_sign_in_record:
                startFragment(SignInRecordFragment.class);
                break;

            /*我获取的红包*/
            case R.id.bt_my_red_envelope:
                startFragment(MyRedEnvelopeFragment.class);
                break;

            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }
}
