/*
 * Describes the fill choices for a crop outline: no fill, a crop-image fill, a flat color, or a
 * tiled bitmap pattern. Each subclass turns itself into a Paint through getPaint. Every variant
 * also hands the bitmap holder its new backing bitmap, which is null when no bitmap is needed.
 * thumbResId and nClickStr are fixed at construction and shared by all the variants.
 */
package com.tellario.android.ui.widget.crop.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tellario.android.ui.widget.crop.helper.BitmapReplacable;
import com.tellario.android.utils.BitmapEx;
import com.tellario.android.utils.BitmapFactoryEx;

public abstract class PatternStyle {
	public final int thumbResId;
	public final String nClickStr;
	public PatternStyle(int thumbResId, String nClickStr) {
		this.thumbResId = thumbResId;
		this.nClickStr = nClickStr;
	}
	public PatternStyle(String nClickStr) {
		this.nClickStr = nClickStr;
		// -1 marks a style built without a thumbnail resource.
		thumbResId = -1;
	}
	/**
	 * Returns the Paint to fill with, or null for styles that draw no paint; only the pattern
	 * variant uses scaleFactor, to size its tile.
	 */
	abstract public Paint getPaint(float scaleFactor, BitmapReplacable bitmap);
	
	public static class NoPatternStyle extends PatternStyle {
		public NoPatternStyle() {
			super("");
		}
		public NoPatternStyle(int thumbResId) {
			super(thumbResId, "");
		}
		@Override
		public Paint getPaint(float scaleFactor, BitmapReplacable bitmap) {
			bitmap.replace(null);
			return null;
		}
	}
	
	public static class CropImageStyle extends PatternStyle {
		public int patternResId;
		public float centerRatio;

		public CropImageStyle(int thumbResId, int patternResId, float centerRatio, String nClickStr) {
			super(thumbResId, nClickStr);
			this.patternResId = patternResId;
			this.centerRatio = centerRatio;
		}
		
		@Override
		public Paint getPaint(float scaleFactor, BitmapReplacable bitmap) {
			bitmap.replace(null);
			return null;
		}
	}
	
	public static class ColorStyle extends PatternStyle {
		public int color;
		public ColorStyle(int thumbResId, int color, String nClickStr) {
			super(thumbResId, nClickStr);
			this.color = color;
		}
		@Override
		public Paint getPaint(float scaleFactor, BitmapReplacable bitmap) {
			bitmap.replace(null);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(color);
			return p;
		}
	}
	
	public static class PatternImageStyle extends PatternStyle {
		public int patternResId;
		public PatternImageStyle(int thumbResId, int patternResId, String nClickStr) {
			super(thumbResId, nClickStr);
			this.patternResId = patternResId;
		}
		@Override
		public Paint getPaint(float scaleFactor, BitmapReplacable bitmap) {
			// Decodes the pattern resource through the holder's context, scales the tile by
			// scaleFactor, and passes it to the holder; the shader is then built on that same
			// bitmap.
			Bitmap tile = BitmapFactoryEx.decodeResource(bitmap.getContext().getResources(), this.patternResId);
			tile = BitmapEx.scaleGracefully(tile, scaleFactor, true);
			bitmap.replace(tile);
			
			// REPEAT on both axes tiles the scaled bitmap across the whole filled area.
			BitmapShader shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setShader(shader);
			p.setStyle(Paint.Style.FILL);
			return p;
		}
	}
	
}
