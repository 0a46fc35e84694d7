package com.tellario.clickeffect;

import android.view.View;

/**
 * The click effects the CE views run when their pressed state changes.
 */
public final class EffectPlugins {

    private static final EffectConsumer<Boolean, Boolean> PRESSED_EFFECT = new PressedAssembly();

    private EffectPlugins() {
    }

    public static void dispatchSetPressed(View view, boolean pressed) {
        PRESSED_EFFECT.apply(view, pressed);
    }
}
