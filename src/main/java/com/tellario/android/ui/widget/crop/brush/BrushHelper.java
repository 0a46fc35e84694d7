/*
 * Static helpers for the brush drawing code: colour tweaks on packed ARGB ints, a check for
 * whether a bitmap has any visible pixel, the screen area a stroke segment touches, mapping view
 * coordinates back through a matrix's scale and translation, and straight-line distance. The
 * methods share no state and can be called in any order.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.tellario.android.utils.SafeBitmap;

import java.nio.ByteBuffer;

public abstract class BrushHelper {
	
	/**
	 * Keeps RGB and sets alpha to 255/5*3, which integer arithmetic evaluates as 51*3 = 153, about
	 * 60% opaque.
	 */
	public static int addAlphaColor(int color)
	{
		int alpha = 255/5*3;
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}
	
	/**
	 * Forces alpha to 255 and keeps RGB, which undoes addAlphaColor.
	 */
	public static int removeAlphaColor(int color)
	{
		return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
	}
	
	/**
	 * Inverts each RGB channel and keeps alpha, so opaque red 0xFFFF0000 becomes opaque cyan
	 * 0xFF00FFFF.
	 */
	public static int getReverseColor(int color)
	{
		return  Color.argb(Color.alpha(color), 255-Color.red(color), 255-Color.green(color), 255-Color.blue(color));
	}
	
	/**
	 * Any alpha below 255, including the 153 set by addAlphaColor, counts as having alpha.
	 */
	public static boolean hasAlphaColor(int color)
	{
		return Color.alpha(color) != 255;
	}
	
	/**
	 * Returns true when there is no bitmap, when the pixel copy runs out of memory, or when every
	 * pixel's alpha byte (the fourth of each R,G,B,A pixel) is 0, i.e. nothing in it is visible.
	 */
	public static boolean isTransparentBitmap(Context context, SafeBitmap safeBitmap)
	{
		final Bitmap bitmap = (safeBitmap != null ? safeBitmap.getBitmap() : null);
		if(bitmap == null) return true;
			
		do
		{
			try {
				// Assumes 4 bytes per pixel, so a 100x50 bitmap needs 20000 bytes;
				// copyPixelsToBuffer throws if the buffer is smaller than the bitmap's pixel data.
				final int bufferSize = bitmap.getWidth() * bitmap.getHeight() * 4; // Calculate the size of the bitmap
				final ByteBuffer bbuf = ByteBuffer.allocate(bufferSize);
				bitmap.copyPixelsToBuffer(bbuf); 
				// ByteBuffer.allocate creates a heap buffer, so array() returns its backing bytes
				// directly.
				byte[] bytes = bbuf.array();
				
				for(int i = 3; i < bytes.length; i += 4){
					if(bytes[i] != 0){
						bbuf.clear();
						return false;
					}
				}
				break;
			} catch (OutOfMemoryError e) {
				return true;
			}
		}while(false);
		return true;
	}

	/**
	 * Computes the stroke segment's bounding box grown by brush width times the matrix's X scale,
	 * then clamps it to the view. For example, width 10, scale 2, start (5,5) and end (50,20) give
	 * a margin of 20, a raw box of (-15,-15,70,40), and after clamping (0,0,70,40).
	 */
	public static Rect getInvalidateRect(
			  View view, 
			  float brushWidth, 
			  float startX, 
			  float startY, 
			  float endX, 
			  float endY,
			  Matrix currentCropImageMatrix) {
		
		float scaleX = 1;
		
		float values[] = new float[9];
		if(currentCropImageMatrix != null)
		{
			currentCropImageMatrix.getValues(values);
			scaleX = values[Matrix.MSCALE_X];
		}
		
		// .scale(X) 값을 곱해 주어야 한다
		final Rect invalidateRect = getBaseInvalidateRect(startX, startY, endX, endY, brushWidth * scaleX);
		
		if(invalidateRect.left < 0)
		{
			invalidateRect.left = 0;
		}
		// Right and bottom are clamped to view.getRight() and getBottom(), the view's edges in its
		// parent's coordinates.
		if(invalidateRect.right > view.getRight())
		{
			invalidateRect.right = view.getRight();
		}
		if(invalidateRect.top < 0)
		{
			invalidateRect.top = 0;
		}
		if(invalidateRect.bottom > view.getBottom())
		{
			invalidateRect.bottom = view.getBottom();
		}
		
		return invalidateRect;
	}
	
	/**
	 * Takes the smaller and larger coordinate on each axis and pads them by outterSize; a
	 * zero-length segment becomes a square around the point.
	 */
	private static Rect getBaseInvalidateRect(
			  float startX, 
			  float startY, 
			  float endX, 
			  float endY,
			  float outterSize) {
		
		Rect rect = new Rect();
		
		if (startX == endX && startY == endY) { // start position and drag position are equals.
			rect.set((int) (startX - outterSize), (int) (startY - outterSize), (int) (startX + outterSize), (int) (startY + outterSize));
			return rect;
		}

		// The (int) casts truncate toward zero, so -15.7 becomes -15 and 70.9 becomes 70.
		rect.left = (int) (startX < endX ? startX - outterSize : endX - outterSize);
		rect.right = startX < endX ? (int) (endX + outterSize) : (int) (startX + outterSize);
		rect.top = (int) (startY < endY ? startY - outterSize : endY - outterSize);
		rect.bottom = startY < endY ? (int) (endY + outterSize) : (int) (startY + outterSize);

		return rect;
	}

	/**
	 * Undoes the matrix's X scale and translation and ignores skew and rotation; x 110 with transX
	 * 10 and scaleX 2 maps to 50. A scale of 0 gives Infinity or NaN.
	 */
	public static float getNewX(float x, Matrix matrix)
	{
		if(matrix == null)
			return x;
		
		float values[] = new float[9];
		matrix.getValues(values);
	
	    float scaleX = values[Matrix.MSCALE_X];
	    float transX = values[Matrix.MTRANS_X];
		
		return (x - transX) / scaleX;
	}

	/**
	 * Same inversion on the Y axis, using MSCALE_Y and MTRANS_Y.
	 */
	public static float getNewY(float y, Matrix matrix) 
	{
		if(matrix == null)
			return y;
		
		float values[] = new float[9];
		matrix.getValues(values);
	
	    float scaleY = values[Matrix.MSCALE_Y];
	    float transY = values[Matrix.MTRANS_Y];
		
		return (y - transY) / scaleY;
	}

	/**
	 * Euclidean distance; (0,0) to (3,4) gives 5.
	 */
	public static float getDistance(float x1, float y1, float x2, float y2) {
		float olengh = Math.abs(x1 - x2);
		float oheight = Math.abs(y1 - y2);
		
		return (float)Math.sqrt((olengh * olengh) + (oheight * oheight));
	}

}
