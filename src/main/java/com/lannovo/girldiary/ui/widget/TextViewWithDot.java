/*
 * A horizontal row inflated from ll_textview_with_dot that holds a dot image and a text view. The
 * dot can be hidden while keeping its space, and text is set as a plain String or a Spanned.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;

public class TextViewWithDot extends LinearLayout {
    private TextView mTVContent;
    private ImageView mIVDot;
    private boolean hasDot = true;

    public TextViewWithDot(Context context) {
        super(context);
        init();
    }

    public TextViewWithDot(Context context, boolean hasDot) {
        super(context);
        // hasDot is assigned after super() and before init(), so init() sees the argument. Calling
        // init() first would leave the dot visible.
        this.hasDot = hasDot;
        init();
    }

    public TextViewWithDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates into this view, so iv_dot and tv_content are looked up among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.ll_textview_with_dot, this);
        mIVDot = (ImageView) findViewById(R.id.iv_dot);
        mTVContent = (TextView) findViewById(R.id.tv_content);
        if (!hasDot) {
            setNoDot();
        }
    }

    public void setNoDot() {
        if (mIVDot != null) {
            // INVISIBLE keeps the dot's space, so the text does not shift sideways.
            mIVDot.setVisibility(INVISIBLE);
        }
    }

    public void setText(String text) {
        // Calls made before the views are found are ignored.
        if (mTVContent != null) {
            mTVContent.setText(text);
        }
    }

    public void setText(Spanned text) {
        if (mTVContent != null) {
            mTVContent.setText(text);
        }
    }
}
