package com.tellario.clickeffect;

import android.view.View;

/**
 * An effect applied to a view for a state value (for example the pressed state).
 */
public interface EffectConsumer<T, R> {

    R apply(View view, T value);
}
