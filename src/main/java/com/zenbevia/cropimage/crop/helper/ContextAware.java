/*
 * Contract for objects that hand out the Android Context they hold.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;

public interface ContextAware {

    /**
     *
     * @return Context
     */
    Context getContext();
}
