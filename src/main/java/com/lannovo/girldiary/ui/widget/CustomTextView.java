package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tellario.android.ui.widget.emojicon.EmojiconTextView;

/**
 * The text view of diary text and custom tags, which may hold emoji: the newer EmojiconTextView.
 */
public class CustomTextView extends EmojiconTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
