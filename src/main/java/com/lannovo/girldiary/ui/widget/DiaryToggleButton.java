/*
 * Provides an animated two-state switch. Clicking the layout flips isChecked, and the inner
 * spinner view slides between 0 and a translation read from dimens over 300 ms. Listeners hear
 * about changes made by a click or by setChecked(boolean), but not about changes made through
 * setChecked(checked, false).
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class DiaryToggleButton extends RelativeLayout {

    private boolean isChecked;
    private View mSpinner;
    private int mTranslationX;
    /**
     * This is the only constructor, so the switch must be created with attributes, for example
     * inflated from XML.
     */
    public DiaryToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_diary_toggle, this);

        mSpinner = findViewById(R.id.toggle_spinner);
        mTranslationX = getResources().getDimensionPixelSize(R.dimen.diary_toggle_transx);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!isChecked);
            }
        });
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean callback) {
        // Setting the current state again is a no-op, with no animation and no callback.
        if (checked != isChecked) {
            isChecked =  checked;

            // The spinner slides from 0 to the offset when checked, and from the offset back to 0
            // when unchecked.
            ObjectAnimator spin = ObjectAnimator.ofFloat(mSpinner, "translationX",
                    checked ? 0 : mTranslationX,
                    checked ? mTranslationX : 0);
            spin.setDuration(300);
            spin.start();

            // When callback is false, the state can be changed without the listener firing, for
            // example when loading saved settings.
            if (callback && mListener != null) {
                mListener.onCheckChanged(isChecked, this);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }
    private OnCheckChangedListener mListener;
    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        mListener = listener;
    }

    public interface OnCheckChangedListener {
        public void onCheckChanged(boolean isChecked, DiaryToggleButton v);
    }

}
