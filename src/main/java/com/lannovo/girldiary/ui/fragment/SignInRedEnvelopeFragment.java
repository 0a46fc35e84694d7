/*
 * Shows a sign-in screen with a strip of seven daily envelope slots, a consecutive-day prompt and
 * a day count, all filled with fixed values by loadData. Pressing the sign-in button shows a
 * RedPackageDialog kept in the child fragment manager under one tag. Opening the envelope runs a
 * two-second task that yields a random float while the dialog animates. On success the dialog
 * closes and the amount, formatted to two decimals, goes in a bundle to
 * RedEnvelopeDetailsFragment. A click on tv_ext opens SignInRecordFragment.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.ui.dialog.RedPackageDialog;

import java.text.DecimalFormat;
import java.util.Random;

public class SignInRedEnvelopeFragment extends BaseFragment implements RedPackageDialog
        .OnRedEnvelopeOpenClickListener {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "SignInRedEnvelopeFragment:";
    private static final String RED_ENVELOPE_DIALOG_TAG = "RED_ENVELOPE_DIALOG_TAG";

    private TextView mSignInPrompt;

    private TextView mDayCountText;

    private ImageView mImageDay1;
    private TextView mTextDay1;

    private ImageView mImageDay2;
    private TextView mTextDay2;

    private ImageView mImageDay3;
    private TextView mTextDay3;

    private ImageView mImageDay4;
    private TextView mTextDay4;

    private ImageView mImageDay5;
    private TextView mTextDay5;

    private ImageView mImageDay6;
    private TextView mTextDay6;

    private ImageView mImageDay7;
    private TextView mTextDay7;

    /**
     * Uses the same grouping and two-decimal pattern; a float of 0.4567 becomes "0.46".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat(",##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in_red_envelope, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTitle.setBackgroundResource(R.color.red_envelope_color);
        setTitleName(R.string.sign_in_red_envelope);
        setTitleRightName(R.string.sign_in_record);

        mImageDay1 = (ImageView) findViewById(R.id.iv_day1);
        mTextDay1 = (TextView) findViewById(R.id.tv_day1);
        mImageDay2 = (ImageView) findViewById(R.id.iv_day2);
        mTextDay2 = (TextView) findViewById(R.id.tv_day2);
        mImageDay3 = (ImageView) findViewById(R.id.iv_day3);
        mTextDay3 = (TextView) findViewById(R.id.tv_day3);
        mImageDay4 = (ImageView) findViewById(R.id.iv_day4);
        mTextDay4 = (TextView) findViewById(R.id.tv_day4);
        mImageDay5 = (ImageView) findViewById(R.id.iv_day5);
        mTextDay5 = (TextView) findViewById(R.id.tv_day5);
        mImageDay6 = (ImageView) findViewById(R.id.iv_day6);
        mTextDay6 = (TextView) findViewById(R.id.tv_day6);
        mImageDay7 = (ImageView) findViewById(R.id.iv_day7);
        mTextDay7 = (TextView) findViewById(R.id.tv_day7);
        mSignInPrompt = (TextView) findViewById(R.id.tv_sign_in_prompt);
        mDayCountText = (TextView) findViewById(R.id.tv_day_count);

        // Only the sign-in button is registered here; onClick also handles tv_ext.
        findViewById(R.id.bt_immediately_sign_in).setOnClickListener(this);
        // loadData runs last because it writes into every view found above.
        loadData();
    }

    @Override
    protected boolean hasTitleThemeChanged() {
        return false;
    }

    private void loadData() {
        mSignInPrompt.setText(getString(R.string.$s_consecutive_days_attendance_bonus_available,
                14));
        mDayCountText.setText("8");
        // Slots one and two show the checked state, slots three to six show days 9 to 12, and slot
        // seven uses a distinct icon for day 13.
        mImageDay1.setImageResource(R.mipmap.red_envelope_checked);
        mTextDay1.setText(R.string.checked);
        mImageDay2.setImageResource(R.mipmap.red_envelope_checked);
        mTextDay2.setText(R.string.checked);
        mImageDay3.setImageResource(R.mipmap.red_envelope_day);
        mTextDay3.setText(getString(R.string.article_$s_day, 9));
        mImageDay4.setImageResource(R.mipmap.red_envelope_day);
        mTextDay4.setText(getString(R.string.article_$s_day, 10));
        mImageDay5.setImageResource(R.mipmap.red_envelope_day);
        mTextDay5.setText(getString(R.string.article_$s_day, 11));
        mImageDay6.setImageResource(R.mipmap.red_envelope_day);
        mTextDay6.setText(getString(R.string.article_$s_day, 12));
        mImageDay7.setImageResource(R.mipmap.red_envelope_day_more);
        mTextDay7.setText(getString(R.string.article_$s_day, 13));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ext:
                startFragment(SignInRecordFragment.class);
                break;
            case R.id.bt_immediately_sign_in:
                immediatelySingIn();
                break;
        }
    }

    private void immediatelySingIn() {
        // Reusing a dialog already registered under the tag keeps repeated taps from stacking a
        // second dialog.
        RedPackageDialog dialog = (RedPackageDialog) getChildFragmentManager()
                .findFragmentByTag(RED_ENVELOPE_DIALOG_TAG);
        if (dialog == null) {
            dialog = new RedPackageDialog();
            // The open-click listener is attached only when the dialog is created here.
            dialog.setOnRedEnvelopeOpenClickListener(this);
        }
        // isAdded keeps show from being called on a dialog that is already added, which
        // FragmentManager would reject with an exception.
        if (!dialog.isAdded()) {
            // nextInt(100) gives 0 to 99, which is formatted into the red_number string.
            dialog.setRedEnvelopeInfo(getString(R.string.red_number, new Random().nextInt(100)));
            dialog.show(getChildFragmentManager(), RED_ENVELOPE_DIALOG_TAG);
        }
    }

    @Override
    public void onOpenClick(final RedPackageDialog dialog, View view) {

        // The task sleeps 2000 ms and then returns a float in [0, 1); which thread runs it is
        // decided by the Observable.
        Observable<Float> observable = Observable.create(new OnSubscribeImpl<Float>() {
            @Override
            public Float execute() throws Exception {
                Thread.sleep(2000);
                return new Random().nextFloat();
            }
        });

        observable.subscribe(new ResponseHandler<Float>() {
            @Override
            public void onStart() {
                // The animation starts before the result arrives and is stopped in onFinally.
                dialog.startAnimation();
            }

            @Override
            public void onSuccess(Float response) throws Exception {
                // The dialog is dismissed before navigating, and the amount travels as a formatted
                // string under "red_envelope_money", so 0.8 arrives as "0.80".
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("red_envelope_money", mDecimalFormat
                        .format(response));
                startFragment(RedEnvelopeDetailsFragment.class, bundle);
            }

            @Override
            protected void onFinally(Float aFloat) {
                dialog.stopAnimation();
            }
        });
    }
}
