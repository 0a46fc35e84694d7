/*
 * Provides a title bar with a back icon, a date line, a weekday line and a right-hand menu text,
 * all inflated from one layout. setTitleText fills the two title lines from one date value. The
 * other methods show or hide the back and menu views, set their click listeners, and style the
 * menu. Each setter does nothing if its view is missing, and the getters expose the child views
 * for callers that need more control.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Date;

public class DiaryTitleBar extends LinearLayout {

    private TextView  mTitleTextDate;
    private TextView  mTitleTextWeek;
    private ImageView mLeftBack;
    private TextView  mRightMenu;

    private int mPurple;

    public DiaryTitleBar(Context context) {
        super(context);
        init();
    }

    public DiaryTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The color is read before the layout is inflated, and it does not depend on any child
        // view.
        mPurple = getResources().getColor(R.color.diary_title_text_purple);
        inflate(getContext(), R.layout.layout_diary_title_bar, this);

        mLeftBack = (ImageView) findViewById(R.id.left_back);
        mTitleTextDate = (TextView)findViewById(R.id.title_txt_date);
        mTitleTextWeek = (TextView)findViewById(R.id.title_txt_week);
        mRightMenu = (TextView) findViewById(R.id.right_menu);
    }

    public void setTitleText(long date) {
        // The value passes through DateUtil.s2millis before a Date is built. The same Date is then
        // formatted as yyyy.MM.dd on one line and with the EEEE pattern on the other.
        Date d = new Date(DateUtil.s2millis(date));
        mTitleTextDate.setText(DateUtil.format(d, "yyyy.MM.dd"));
        mTitleTextWeek.setText(DateUtil.format(d, "EEEE"));
    }

    public void hideBackBtn(){
        if (mLeftBack != null) {
            mLeftBack.setVisibility(GONE);
        }
    }

    public void setBackListener(View.OnClickListener listener){
        if (mLeftBack != null) {
            mLeftBack.setOnClickListener(listener);
        }
    }

    public void hideMenu(){
        if (mRightMenu != null) {
            mRightMenu.setVisibility(GONE);
        }
    }

    public void setMenuListener(View.OnClickListener listener){
        if (mRightMenu != null) {
            mRightMenu.setOnClickListener(listener);
        }
    }

    /**
     * A resource id of 0 or less means leave it unchanged, so passing 0 for one argument updates
     * only the other.
     */
    public void setMenuResource(int backgroundRes, int txtRes) {
        if (mRightMenu != null) {
            if (backgroundRes > 0) {
                mRightMenu.setBackgroundResource(backgroundRes);
            }
            if (txtRes > 0) {
                mRightMenu.setText(txtRes);
            }
        }
    }

    public void setMenuText(CharSequence text) {
        if (mRightMenu != null) {
            mRightMenu.setText(text);
        }
    }

    public void showMenu(){
        if (mRightMenu != null) {
            mRightMenu.setVisibility(VISIBLE);
        }
    }

    public void setMenuTextColor(int color) {
        if (mRightMenu != null) {
            mRightMenu.setTextColor(color);
        }
    }

    /**
     * Unlike the setters, these getters apply no null guard and return the view as found during
     * init.
     */
    public TextView getTitleTextDate() {
        return mTitleTextDate;
    }

    public TextView getTitleTextWeek() {
        return mTitleTextWeek;
    }

    public ImageView getLeftBack() {
        return mLeftBack;
    }

    public TextView getRightMenu() {
        return mRightMenu;
    }

}
