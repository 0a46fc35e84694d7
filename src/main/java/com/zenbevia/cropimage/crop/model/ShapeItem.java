package com.zenbevia.cropimage.crop.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serialized together with its PathItem and PointItem lists, so changing fields affects stored
 * data.
 */
public class ShapeItem implements Serializable {
	
	private static final long serialVersionUID = 5189334304324451261L;

	public String name;				//label
	public int width;
	public int height;
	public List<PathItem> pathList;
	public boolean flipFlag;
	
	public ShapeItem() {
	}
	
	public ShapeItem(String name, int width, int height, List<PathItem> pathList, boolean flipFlag) {
		this.name = name;
		this.width = width;
		this.height = height;
		// The list is stored by reference, not copied, unlike the point list in PathItem.
		this.pathList = pathList;
		this.flipFlag = flipFlag;
	}
}
