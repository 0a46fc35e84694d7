/*
 * A one-layer LayerDrawable that follows view state. On each state change it reduces the state set
 * to selected, pressed and enabled flags and passes them to its StateGuide, which sets this
 * drawable's alpha or color filter. isStateful returning true makes views push their states to it.
 */
package com.zenbevia.cropimage.crop.other;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

@SuppressLint("NewApi")
public class StateDrawable extends LayerDrawable
{

	private StateGuide stateGuide;

	public StateDrawable(Drawable drawable, StateGuide stateGuide, boolean deepCopyFlag)
	{
		super(buildDrawables(drawable, deepCopyFlag));
		this.stateGuide = stateGuide;
		// With all three flags false the guide takes its not-enabled branch, so the drawable shows
		// the disabled look until a view first pushes its state.
		stateGuide.onStateChanged(this, false, false, false);//初始化

	}

	private static Drawable[] buildDrawables(Drawable drawable, boolean deepCopyFlag)
	{
		if (deepCopyFlag)
		{
			// The wrapped layer is a detached copy, so alpha or filter changes do not reach other
			// drawables sharing the original's state.
			Drawable d = drawable.mutate().getConstantState().newDrawable();
			return new Drawable[]
			{ d };
		} else
		{
			return new Drawable[]
			{ drawable };
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected boolean onStateChange(int[] state)
	{
		boolean selected = false;
		boolean pressed = false;
		boolean enabled = false;

		// Checked and selected both count as selected; state ids not listed are ignored.
		for (int i : getState())
		{
			switch (i)
			{
				case android.R.attr.state_enabled:
					enabled = true;
					break;
				case android.R.attr.state_checked:
					selected = true;
					break;
				case android.R.attr.state_selected:
					selected = true;
					break;
				case android.R.attr.state_pressed:
					pressed = true;
					break;

			}
		}

		stateGuide.onStateChanged(this, selected, pressed, enabled);
		invalidateSelf();

		return super.onStateChange(state);
	}

	public void setStateGuide(StateGuide stateGuide)
	{
		if(this.stateGuide == stateGuide)
		{
			return;
		}
		// The new guide is only consulted from the next onStateChange; invalidating redraws with
		// the alpha or filter already set.
		this.stateGuide = stateGuide;
		invalidateSelf();
	}

	@Override
	public boolean isStateful()
	{
		return true;
	}
}
