/*
 * Describes how a drawable looks in each view state and builds StateDrawables that apply that
 * description. The Builder fills one StateGuide in place, and build returns that same instance, so
 * setters called afterwards still change it. The five state fields hold colors under
 * StateDrawableType.COLOR and alpha values under ALPHA. The five alpha fields are read only by
 * COLOR.
 */
package com.zenbevia.cropimage.crop.other;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

public class StateGuide
{
	
	public static class Builder
	{
		StateGuide res;

		public Builder()
		{
			this.res = new StateGuide();
		}

		StateGuide build()
		{
			return res;
		}

		Builder setDisabled(int id)
		{
			res.disabled = id;
			return this;
		}

		Builder setDisabledAlpha(int alpha100)
		{
			res.disabledAlpha = SkinHelper.getAlpha255FromAlpha100(alpha100);
			return this;
		}
				
		/**
		 * Sets all five states, disabled included, so call it before the state-specific setters or
		 * it overwrites them.
		 */
		Builder setNormal(int id)
		{
			res.disabled = id;
			res.normal = id;
			res.pressed = id;
			res.selected = id;
			res.selectedPressed = id;
			return this;
		}

		/**
		 * Also sets selectedAlpha and disabledAlpha, and halves the value for both pressed alphas:
		 * 80 gives 204 for the first three and 102 for pressed and selectedPressed.
		 */
		Builder setNormalAlpha(int alpha100)
		{
			res.normalAlpha =
			   res.selectedAlpha =
				res.disabledAlpha = SkinHelper.getAlpha255FromAlpha100(alpha100);
			
			setPressedAlpha(alpha100/2);
			return this;
		}

		/**
		 * Also resets both pressed alphas to 255, so a setPressedAlpha call must come after it.
		 */
		Builder setPressed(int id)
		{
			res.pressed = id;
			res.selectedPressed = id;
			setPressedAlpha(100);
			return this;
		}

		Builder setPressedAlpha(int alpha100)
		{
			res.selectedPressedAlpha = res.pressedAlpha = SkinHelper.getAlpha255FromAlpha100(alpha100);
			return this;
		}

		Builder setSelected(int id)
		{
			res.selected = id;
			res.selectedPressed = id;
			return this;
		}

		/**
		 * 60 gives 153 for selected, and the halved 30 gives 77 for selectedPressed.
		 */
		Builder setSelectedAlpha(int alpha100)
		{
			res.selectedAlpha = SkinHelper.getAlpha255FromAlpha100(alpha100);
			setSelectedPressedAlpha(alpha100/2);
			return this;
		}

		Builder setSelectedPressed(int id)
		{
			res.selectedPressed = id;
			return this;
		}

		Builder setSelectedPressedAlpha(int alpha100)
		{
			res.selectedPressedAlpha = SkinHelper.getAlpha255FromAlpha100(alpha100);
			return this;
		}

		Builder setStateDrawableType(StateDrawableType type)
		{
			res.stateDrawableType = type;
			return this;
		}

		public static int getAlpha255FromAlpha100(int alpha100)
		{
			return Math.round(alpha100 * 255f / 100);
		}
		
	}
	

	static final int ALPHA_100 = SkinHelper.getAlpha255FromAlpha100(100);//255
	/**
	 * Math.round turns 127.5 into 128 here and 76.5, for ALPHA_30, into 77.
	 */
	static final int ALPHA_50 = SkinHelper.getAlpha255FromAlpha100(50);//127.5
	static final int ALPHA_30 = SkinHelper.getAlpha255FromAlpha100(30);//76.5
	public static final int DISABLED_ALPHA = ALPHA_30;
	public static final int NORMAL_ALPHA = ALPHA_100;
	public static final int PRESSED_ALPHA = ALPHA_50;
	
	public StateDrawableType stateDrawableType = StateDrawableType.COLOR;
	public int disabled;
	public int normal;
	public int pressed;
	public int selected;
	public int selectedPressed;
	public int selectedAlpha = NORMAL_ALPHA;
	public int normalAlpha = NORMAL_ALPHA;
	public int disabledAlpha = DISABLED_ALPHA;
	public int selectedPressedAlpha = PRESSED_ALPHA;
	public int pressedAlpha = PRESSED_ALPHA;

	
	
	/**
	 * Chooses by option: stateless tints a plain drawable once; a drawable that is already a
	 * ripple is kept when ripples are wanted; an existing StateDrawable is reused with this guide;
	 * anything else is wrapped in a new StateDrawable, which is then wrapped in a ripple if
	 * option.rippleFlag is set.
	 */
	public Drawable build(Drawable drawable, Option option)
	{
		if(option.stateless)
		{
			return buildStateless(drawable, option);
		}
		if (option.rippleFlag && (drawable instanceof RippleDrawable))
		{
			return drawable;
		}

		if (drawable instanceof StateDrawable)
		{
			((StateDrawable) drawable).setStateGuide(this);
			return drawable;
		}

		StateDrawable tmpRes = new StateDrawable(drawable, this, option.deepCopyFlag);
		return option.rippleFlag ? SkinHelper.getRippleDrawable(tmpRes): tmpRes;
	}

	private Drawable buildStateless(Drawable drawable, Option option)
	{
		if(option.deepCopyFlag)
		{
			drawable = drawable.mutate().getConstantState().newDrawable();
		}
		// Tints with normal alone, without normalAlpha, and the drawable gets no further state
		// updates.
		drawable.setColorFilter(normal, PorterDuff.Mode.SRC_IN);
		return drawable;
	}

	/**
	 * Called by StateDrawable; stateDrawableType decides whether the state fields act as alpha
	 * levels or colors.
	 */
	public void onStateChanged(StateDrawable stateDrawable, boolean selected, boolean pressed, boolean enabled)
	{
		stateDrawableType.onStateChanged(this, stateDrawable, selected, pressed, enabled);
	}
	
}
