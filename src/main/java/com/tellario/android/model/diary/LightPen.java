/*
 * Highlighter pen settings (shape, color string and alpha), copied field by field in clone.
 */
package com.tellario.android.model.diary;

import java.io.Serializable;

public class LightPen implements Serializable, Cloneable{
	private static final long serialVersionUID = -2171255356626273296L;
	
	public String lightShape;
	public String lightColor;
	public float lightAlpha;
	
	/**
	 * The match ignores case, so "RECT" also counts; a null shape returns false.
	 */
	public boolean isShapeRect(){
		return "rect".equalsIgnoreCase(this.lightShape);
	}
	
	@Override
	public LightPen clone(){
		LightPen lp = new LightPen();
		lp.lightShape = lightShape;
		lp.lightColor = lightColor;
		lp.lightAlpha = lightAlpha;
		return lp;
	}
}
