/*
 * Two ways a StateGuide's per-state values become a look on a StateDrawable: ALPHA uses them as
 * alpha levels, COLOR as colors tinted in SRC_IN at a matching alpha. Both check states in the
 * same order: disabled first, then selected and pressed, then selected, then pressed, and normal
 * otherwise.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.PorterDuff;

public enum StateDrawableType
{
	ALPHA
	{

		@Override
		public void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled)
		{
			int a;
			if ( !enabled)
			{
				a = stateGuide.disabled;
			} else if (pressed && selected)
			{
				a = stateGuide.selectedPressed;
			} else if (selected)
			{
				a = stateGuide.selected;
			} else if (pressed)
			{
				a = stateGuide.pressed;
			} else
			{
				a = stateGuide.normal;
			}
			stateDrawable.setAlpha(a);

		}

	},
	COLOR
	{

		@Override
		public void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled)
		{
			int res = getColorFromAttrAndAlpha(stateGuide.normal, stateGuide.normalAlpha);
			if ( !enabled)
			{
				res = getColorFromAttrAndAlpha(stateGuide.disabled, stateGuide.disabledAlpha);
			} else if (pressed && selected)
			{
				res = getColorFromAttrAndAlpha(stateGuide.selectedPressed, stateGuide.selectedPressedAlpha);
			} else if (selected)
			{
				res = getColorFromAttrAndAlpha(stateGuide.selected, stateGuide.selectedAlpha);
			} else if (pressed)
			{
				res = getColorFromAttrAndAlpha(stateGuide.pressed, stateGuide.pressedAlpha);
			}
			

			// SRC_IN paints the color only over the drawable's non-transparent pixels, so the
			// drawable keeps its shape.
			stateDrawable.setColorFilter(res, PorterDuff.Mode.SRC_IN);

		}

	};

	public abstract void onStateChanged(StateGuide stateGuide, StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled);

	/**
	 * Keeps the color's RGB bits and ANDs its alpha byte with alphaAttr, for example 0xFF336699
	 * with 128 gives 0x80336699; alphaAttr is expected in 0–255.
	 */
	public static int getColorFromAttrAndAlpha(int colorAttr, int alphaAttr)
	{
		return colorAttr & ((Number) (alphaAttr << 24 | 0xFFFFFF)).intValue();
	}
}
