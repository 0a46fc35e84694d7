package com.zenbevia.cropimage.crop.model;

/**
 * Pairs a name with a resource id. Neither field is checked.
 */
public class ShapeCropThumbItem {
	public String name;
	public int resId;
	
	public ShapeCropThumbItem(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}
}
