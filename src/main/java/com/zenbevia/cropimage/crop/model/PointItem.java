package com.zenbevia.cropimage.crop.model;

import java.io.Serializable;

/**
 * This is a plain coordinate pair, serialized as part of PathItem point lists.
 */
public class PointItem implements Serializable{

	private static final long serialVersionUID = 5820176479239804829L;
	
	public float xPos; 
	public float yPos; 
	
	public PointItem() {
	}
	
	public PointItem(float xPos, float yPos) {
		this.xPos = xPos; 
		this.yPos = yPos; 
	}
	
}
