/*
 * Holds a copied crop Path with its size; isValidItem accepts it only with a non-empty path and
 * positive width and height.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.Path;

public class ShapeCropPathItem {
	public Path path;
	public int width = 0;
	public int height = 0;

	public ShapeCropPathItem() {
	}

	public ShapeCropPathItem(Path path, int w, int h) {
		this.path = new Path(path);
		this.width = w;
		this.height = h;
	}

	public boolean isValidItem() {
		return (path != null) && !path.isEmpty() && (width > 0) && (height > 0);
	}
}
