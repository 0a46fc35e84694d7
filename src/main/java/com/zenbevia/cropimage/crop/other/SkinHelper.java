/*
 * Static helpers for tinting ImageViews, converting percent alpha, wrapping drawables in ripples,
 * moving drawables between parallel ImageView arrays, and switching an activity window's
 * full-screen flag.
 */
package com.zenbevia.cropimage.crop.other;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class SkinHelper
{
	public static final int DEFAULT_IMAGE_BG_ATTR = 2130771975; 

	/**
	 * The int is handed to ImageView.setColorFilter as a packed ARGB color, applied in that
	 * method's default SRC_ATOP mode; views that are not ImageViews are left alone.
	 */
	public static void applyImageView(View view, int imageTintColorId)
	{

		if ( !(view instanceof ImageView))
		{
			return;
		}
		
		((ImageView) view).setColorFilter(imageTintColorId);

	}

	/**
	 * Maps a 0–100 percentage onto 0–255, rounding half up: 50 gives 127.5, which rounds to 128,
	 * and 30 gives 77.
	 */
	public static int getAlpha255FromAlpha100(int alpha100)
	{
		return Math.round(alpha100 * 255f / 100);
	}

	public static Drawable[] getDrawables(ImageView[] imageViews)
	{
		Drawable[] ds = new Drawable[imageViews.length];
		for (int i = 0; i < imageViews.length; i++)
		{
			ds[i] = imageViews[i].getDrawable();
		}
		return ds;
	}

	/**
	 * Wraps a non-ripple drawable as the content of a RippleDrawable with no mask; the single
	 * empty state set matches every state, so the ripple color is 0, fully transparent, in all
	 * states. RippleDrawable needs API 21.
	 */
	public static Drawable getRippleDrawable(Drawable drawable)
	{
        if (!(drawable instanceof RippleDrawable))
        {
        	return new RippleDrawable(
        			new ColorStateList(new int[][]{new int[]{}}, new int[]{0}),
        			drawable, null);
        }
		return drawable;
	}
	
	/**
	 * Pairs the arrays by index, so drawables must be at least as long as imageViews.
	 */
	public static void setDrawables(ImageView[] imageViews , Drawable[] drawables)
	{
		for (int i = 0; i < imageViews.length; i++)
		{
			imageViews[i].setImageDrawable(drawables[i]);
		}
	}

	public static void setFullScreen(Activity activity)
	{
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void setFullScreenOff(Activity activity)
	{
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
