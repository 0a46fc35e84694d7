package com.zenbevia.cropimage.crop.model;

import java.util.List;

/**
 * shapeList stays null until it is assigned. It holds the ShapeItem entries.
 */
public class ShapeItemContainer {
	public List<ShapeItem> shapeList;
}
