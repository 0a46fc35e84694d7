/*
 * A drawn lace stroke made of image signs, points, a width and an optional highlighter pen, plus a
 * cached Path that is transient and so skipped by serialization.
 */
package com.tellario.android.model.diary;

import android.graphics.Path;
import android.text.TextUtils;

import com.tellario.android.model.BaseData;
import com.tellario.android.model.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class LaceLine extends BaseData {
	private static final long serialVersionUID = -2271255356676273291L;
	
	public List<String> signs;
	public List<Point> points;
	public float laceWidth;
	//荧光笔
	public LightPen lightPen;
	
	/**
	 * A stroke counts as a highlighter only when a pen exists with non-zero alpha and a non-empty
	 * color and shape.
	 */
	public boolean isBrush(){
		return lightPen != null && lightPen.lightAlpha != 0
				&&!TextUtils.isEmpty(lightPen.lightColor)
				&&!TextUtils.isEmpty(lightPen.lightShape);
	}
	
	public transient Path __path;
	
	/**
	 * Copies the lists into new ArrayLists and clones the pen, but the Point objects and the
	 * cached __path stay shared with the original, so changing either one affects both lines.
	 */
	@Override
	public LaceLine clone() {
		LaceLine line = new LaceLine();
		if(points!=null)line.points = new ArrayList<Point>(points);
		if(signs!=null)line.signs = new ArrayList<String>(signs);
		line.laceWidth = laceWidth;
		line.__path = __path;
		if(lightPen != null){
			line.lightPen = lightPen.clone();
		}
		return line;
	}
	
}
