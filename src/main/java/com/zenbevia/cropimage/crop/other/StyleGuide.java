/*
 * Base guide whose build returns the given drawable unchanged, whatever the option.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.drawable.Drawable;

public class StyleGuide
{
	public Drawable build(Drawable drawable, Option option)
	{
		return drawable;
		
	}
}
