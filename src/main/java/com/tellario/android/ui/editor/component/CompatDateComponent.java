/*
 * Shows a calendar badge: the constructor inflates a layout into this frame and keeps its date and
 * weekday text views, and setTitleText fills both from one timestamp given in seconds.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellario.android.ui.widget.text.FontTextView;
import com.tellario.android.utils.DateUtils;
import com.lannovo.girldiary.R;

import java.util.Date;

/**
 * 提供日历角标的显示。建议使用{@link #setTitleText(long)}设置日历角标信息
 */
public class CompatDateComponent extends FrameLayout {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "DiaryDateViewCompat:";
    private FontTextView mCalendarText;
    private TextView mWeekText;

    public CompatDateComponent(Context context) {
        this(context, null);
    }

    public CompatDateComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatDateComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_diary_date_view_compat, this);
        mCalendarText = (FontTextView) findViewById(R.id.title_txt_date);
        mWeekText = (TextView) findViewById(R.id.title_txt_week);
    }

    /**
     * 设置日期文本
     *
     * @param timestamp 时间戳，单位（秒）
     */
    public void setTitleText(final long timestamp) {
        // The timestamp is in seconds, so it is converted to milliseconds before building the
        // Date; e.g. 1,600,000,000 s becomes 1,600,000,000,000 ms.
        final Date date = new Date(DateUtils.s2millis(timestamp));
        // One Date feeds both fields: the date goes here as year.month.day, and the next line
        // takes the full weekday name from the EEEE pattern.
        mCalendarText.setText(DateUtils.format(date, "yyyy.MM.dd"));
        mWeekText.setText(DateUtils.format(date, "EEEE"));
    }

}
