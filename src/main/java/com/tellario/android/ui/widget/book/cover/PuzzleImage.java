/*
 * AppCompatImageView subclass that adds nothing beyond its three constructors; all drawing and
 * scaling behaviour comes from the superclass.
 */
package com.tellario.android.ui.widget.book.cover;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PuzzleImage extends AppCompatImageView  {

    public PuzzleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PuzzleImage(Context context) {
        super(context);
    }

    public PuzzleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
