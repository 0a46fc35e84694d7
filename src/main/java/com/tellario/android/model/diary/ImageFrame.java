/*
 * A named, sorted group of frame images, where each nested Frame describes one item.
 */
package com.tellario.android.model.diary;

import com.tellario.android.model.BaseData;

import java.util.List;

public class ImageFrame extends BaseData{
	
	public String sort;
	public String type;
	public String name;
	public List<Frame> items;
	
	/**
	 * Pairs a full image sign with a thumbnail sign, holds width and height as ints, and keeps its
	 * other metadata as strings.
	 */
	public static class Frame extends BaseData{
		public String imageSign;
		
		public String thumbImageSign;
		public String name;
		public String category;
		public String size;
		public String author;
		public String download;
		public String sort;
		public String unlockType;
		public int width;
		public int height;
	}
}
