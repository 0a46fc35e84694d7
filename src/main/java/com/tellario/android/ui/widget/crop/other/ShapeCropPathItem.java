/*
 * Holds a copy of a crop path together with the width and height it belongs to. isValidItem
 * accepts the item only when the path exists, is non-empty and both sizes are positive.
 */
package com.tellario.android.ui.widget.crop.other;

import android.graphics.Path;

public class ShapeCropPathItem {

    public Path path;
    public int width = 0;
    public int height = 0;

    public ShapeCropPathItem() {
    }


    /**
     * The path is copied, so later changes to the caller's Path do not affect this item.
     */
    public ShapeCropPathItem(Path path, int width, int height) {
        this.path = new Path(path);
        this.width = width;
        this.height = height;
    }


    public boolean isValidItem() {
        if (path == null || path.isEmpty() || width <= 0 || height <= 0) {
            return false;
        }
        return true;
    }
}
