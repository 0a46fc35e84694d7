/*
 * Base guide whose build returns the drawable it receives, untouched.
 */
package com.tellario.android.ui.widget.crop.other;

import android.graphics.drawable.Drawable;

public class StyleGuide {
    public Drawable build(Drawable drawable) {
        return drawable;
    }
}
