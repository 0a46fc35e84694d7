/*
 * A location element shown as one centred white label on a tip background that takes no focus or
 * clicks. Restore copies the item's text into the label, employElementData copies the label text
 * back, and setLocation replaces it directly. No frame tip is offered.
 */
package com.tellario.android.ui.editor.elements;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.ui.widget.text.FontTextView;
import com.lannovo.girldiary.R;

public class LocationElement extends Element {

    private TextView mElementView;

    public LocationElement(Context context, float datumSize) {
        super(context, datumSize);
    }

    public LocationElement(Context context, AttributeSet attrs, float datumSize) {
        super(context, attrs, datumSize);
    }

    @Override
    protected View onCreateElementView(Context context, FrameLayout.LayoutParams params) {
        mElementView = new FontTextView(getContext());
        mElementView.setGravity(Gravity.CENTER);
        // Focus and clicking are switched off on the label itself.
        mElementView.setFocusable(false);
        mElementView.setFocusableInTouchMode(false);
        mElementView.setClickable(false);
        // The size is in pixels at 1/18 of the datum size, e.g. datum 900 gives 50 px, so the
        // user's font scale has no effect.
        mElementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getDatumSize() / 18);
        mElementView.setTextColor(Color.WHITE);
        mElementView.setBackgroundResource(R.mipmap.tag_bg_tip);
        return mElementView;
    }

    @Override
    public void restoreElementData(DiaryItem data) {
        super.restoreElementData(data);
        // A null text shows an empty label.
        mElementView.setText(data.getText());
    }

    @Override
    public DiaryItem employElementData() {
        DiaryItem item = super.employElementData();
        item.setText(mElementView.getText().toString());
        return item;
    }

    public void setLocation(CharSequence location) {
        mElementView.setText(location);
    }

    @Override
    public String getFrameTipText() {
        // no text...
        return null;
    }
}
