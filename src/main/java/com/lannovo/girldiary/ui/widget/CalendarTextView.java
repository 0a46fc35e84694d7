package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tellario.android.ui.widget.text.FontTextView;

/**
 * The text view of dates and numbers in the calendar and the diary tags: the newer editor's
 * FontTextView.
 */
public class CalendarTextView extends FontTextView {

    public CalendarTextView(Context context) {
        super(context);
    }

    public CalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
