/*
 * Press effect that fades a view to half opacity and shrinks it to 95% on both axes while pressed,
 * then restores full opacity and scale on release.
 */
package com.tellario.clickeffect;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class PressedAssembly implements EffectConsumer<Boolean, Boolean> {

    private static final float DEFAULT_EFFECT_ALPHA = 0.5f;
    private static final float DEFAULT_EFFECT_SCALE = 0.95f;

    @Override
    public Boolean apply(View view, Boolean pressed) {
        // A null view gets no effect, and false is returned. Otherwise the result is true.
        if (view == null) {
            return false;
        }
        ViewCompat.setAlpha(view, pressed ? DEFAULT_EFFECT_ALPHA : 1f);
        ViewCompat.setScaleX(view, pressed ? DEFAULT_EFFECT_SCALE : 1f);
        ViewCompat.setScaleY(view, pressed ? DEFAULT_EFFECT_SCALE : 1f);
        return true;
    }
}
