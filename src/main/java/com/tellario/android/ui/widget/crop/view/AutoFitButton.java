/*
 * A button that hands its text sizing to an AutoFitTextHelper. After the platform handles each
 * measure, size change and text change, the helper first gets the button's current drawable width
 * and then receives the same callback.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.tellario.android.ui.widget.crop.help.AutoFitTextHelper;

public class AutoFitButton extends AppCompatButton {

    AutoFitTextHelper helper = new AutoFitTextHelper(AutoFitButton.this);

    public AutoFitButton(Context context) {
        super(context);
    }

    public AutoFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        helper.setComponentDrawableWidth(this);
        helper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.setComponentDrawableWidth(this);
        helper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // The superclass constructor can set text and call onTextChanged before this class's field
        // initializers run, so helper may still be null here.
        if(helper !=null){
            helper.setComponentDrawableWidth(this);
            helper.onTextChanged(text, start, before, after);
        }
    }
}
