package com.zenbevia.cropimage.crop.model;

import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathItem implements Serializable{

	private static final long serialVersionUID = 8598026740610707689L;
	public PathType pathType;
	
	public List<PointItem> pointList;
	
	public PathItem() {
	}
	
	public PathItem(PathType pathType, List<PointItem> pointList) {
		this.pathType = pathType;
		// The points are copied, so later changes to the caller's list do not affect this item. A
		// null list throws.
		this.pointList = new ArrayList<PointItem>(pointList);
	}
	
	/**
	 * Each constant appends one segment to the given Path. Point index 0 is always the segment's
	 * end point.
	 */
	public static enum PathType {
		CC {
			public void buildPath(Path aPath, List<PointItem> aPointList) {
				PointItem point = aPointList.get(0);
				PointItem point1 = aPointList.get(1);
				PointItem point2 = aPointList.get(2);
				// The list needs at least three entries: indices 1 and 2 are the control points
				// and index 0 is the end point.
				aPath.cubicTo(point1.xPos, point1.yPos,
								point2.xPos, point2.yPos,
								point.xPos, point.yPos);
			}
		}, L {
			public void buildPath(Path aPath, List<PointItem> aPointList) {
				PointItem point = aPointList.get(0);
				aPath.lineTo(point.xPos, point.yPos);
			}
		}, M {
			public void buildPath(Path aPath, List<PointItem> aPointList) {
				PointItem point = aPointList.get(0);
				aPath.moveTo(point.xPos, point.yPos);
			}
		}, QC {
			public void buildPath(Path aPath, List<PointItem> aPointList) {
				PointItem point = aPointList.get(0);
				PointItem point1 = aPointList.get(1);
				// Index 1 is the control point and index 0 is the end point.
				aPath.quadTo(point1.xPos, point1.yPos,
								point.xPos, point.yPos);
			}
		}, Z {
			public void buildPath(Path aPath, List<PointItem> aPointList) {
				// The point list is ignored here, so it may be empty.
				aPath.close();
			}
		};
		
		public abstract void buildPath(Path aPath, List<PointItem> aPointList);
	}
}
