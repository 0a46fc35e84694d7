/*
 * Declares a Runnable shape loader that also serves ShapeItem lookups by name and exposes the
 * parsed ShapeItemContainer.
 */
package com.zenbevia.cropimage.crop.helper;

import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.ui.widget.crop.model.ShapeItemContainer;

public interface ShapeResourceParser extends Runnable {
    ShapeItem getShapeItemByName(String name);

    ShapeItemContainer getShapeItemContainer();
}
