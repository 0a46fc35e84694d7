/*
 * Styles a view's drawables by kind. Most constants find one drawable slot on a view (background,
 * ImageView image, a TextView compound drawable, a SeekBar progress drawable) and replace it with
 * what a StyleGuide builds from it. Some also load a resource into that slot first. The
 * four-argument apply loads the resource and then calls the three-argument apply, which reads the
 * drawable back from the view, so loading must come before styling. The shorter overloads supply
 * Option.DEFAULT or apply one guide to several views. With several guides, a LayerDrawable is
 * rebuilt so that guide i styles layer i.
 */
package com.zenbevia.cropimage.crop.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public enum ResType
{

	BG() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides)
		{
			view.setBackgroundResource(resId);
			apply(view, option, styleGuides);

		}

		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides)
		{
			//保存view的padding
			int top = view.getPaddingTop();
			int left = view.getPaddingLeft();
			int right = view.getPaddingRight();
			int bottom = view.getPaddingBottom();
			Drawable bgDrawable = view.getBackground();//背景包含padding属性
			// Without a background there is nothing to style, and the saved padding is not written
			// back either.
			if (bgDrawable == null)
			{
				return;
			}

			// With zero or one guide the whole background goes through styleGuides[0], so an empty
			// guides array fails on that index and callers must pass at least one guide; ripple
			// wrapping on this path is left to the guide's own build.
			if (styleGuides.length <= 1)
			{
				view.setBackgroundDrawable(styleGuides[0].build(bgDrawable,  option));
			} else
			{
				Drawable d =  updateDrawableIfLayerDrawable(option, bgDrawable, styleGuides);
				view.setBackgroundDrawable(option.rippleFlag ? getRippleDrawable(d):d);

			}

			// setBackgroundDrawable can replace the view's padding with the new drawable's
			// padding, so the values read before the swap are restored here.
			view.setPadding(left, top, right, bottom);
		}

	},
	/**
	 * Sets a fixed red background color rather than building from the guides.
	 */
	BG_COLOR() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) {
			apply(view, option, styleGuides);
		}

		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) {

			view.setBackgroundColor(Color.RED);

		}

	},
	IMAGE() {

		@Override
		public void apply(View view, int resId, Option option,StyleGuide... styleGuides) {
			((ImageView) view).setImageResource(resId);

			apply((ImageView) view, option, styleGuides);

		}

		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) {

			if(view == null){
				return;
			}

			Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable == null)
			{
				return;
			}
			// Several guides only take effect when the image is a LayerDrawable;
			// updateDrawableIfLayerDrawable returns any other drawable unchanged.
			if (styleGuides.length <= 1)
			{
				((ImageView) view).setImageDrawable(styleGuides[0].build(drawable, option));
			} else
			{
				((ImageView) view).setImageDrawable(updateDrawableIfLayerDrawable(
						option, drawable, styleGuides));
			}
		}

	},
	LEFT_DRAWABLE() {

		// The zeros clear the top, right and bottom compound drawables, so only the loaded left
		// drawable remains to be styled.
		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0,
					0);
			apply(view, option, styleGuides);

		}

		// getCompoundDrawables orders slots left, top, right, bottom, so index 0 is left; passing
		// null for the other slots drops them, and the text color step then runs through
		// applyText.
		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) {

			//textview 上的drawableleft
			Drawable drawable = ((TextView) view).getCompoundDrawables()[0];
			if (drawable == null)
			{
				return;
			}

			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(
					styleGuides[0].build(drawable,  option), null,
					null, null);

			applyText(view, option, styleGuides);

		}

	},
	RIGHT_DRAWABLE() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, resId,
					0);
			apply(view, option, styleGuides);

		}

		// Index 2 is the right slot; the other slots are set to null when the styled drawable is
		// put back.
		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) {

			//textview 上的drawableRight
			Drawable drawable = ((TextView) view).getCompoundDrawables()[2];
			if (drawable == null)
			{
				return;
			}

			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
					null, styleGuides[0].build(drawable, option), null);

			applyText(view, option, styleGuides);

		}

	},
	
	SEEKBAR_PROGRESS_DRAWABLE() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) 
		{
			apply(view, option, styleGuides);
		}

		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) 
		{

			Drawable drawable = ((SeekBar) view).getProgressDrawable();
			if (drawable == null)
			{
				return;
			}

			// With several guides, each guide styles the matching layer of a layered progress
			// drawable.
			if (styleGuides.length <= 1)
			{
				((SeekBar) view).setProgressDrawable(styleGuides[0].build(drawable, option));
			} else
			{
				((SeekBar) view).setProgressDrawable(updateDrawableIfLayerDrawable(
						option, drawable, styleGuides));
			}
			

		}

	},
	SEEKBAR_THUMB() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) 
		{
			apply(view, option, styleGuides);
		}

		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) 
		{
		}

	},
	/**
	 * Reached from the compound-drawable constants through applyText unless option.dontApplyText
	 * is set; it sets a fixed red text color.
	 */
	TEXT() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) {
			apply(view, option, styleGuides);

		}

		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) {
			((TextView) view).setTextColor(Color.RED);

		}

	},
	TOP_DRAWABLE() {

		@Override
		public void apply(View view, int resId, Option option,
				StyleGuide... styleGuides) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0,
					0);
			apply(view, option, styleGuides);

		}

		// Index 1 is the top slot; the other compound drawables are dropped when it is written
		// back.
		@Override
		public void apply(View view, Option option, StyleGuide... styleGuides) {
			//textview 上的drawableTop
			Drawable drawable = ((TextView) view).getCompoundDrawables()[1];
			if (drawable == null)
			{
				return;
			}

			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,
					styleGuides[0].build(drawable,  option), null, null);

			applyText(view, option, styleGuides);

		}

	}
	
	;//枚举主类的最后一定要加分号
	
	
	
	private static Context context;

	/**
	 * Styles an ImageView with one of two resource and guide pairs, chosen by useNightImage, and
	 * always passes Option.DEEPCOPY.
	 */
	public static void applyImage(View view,  boolean useNightImage,  int daytimeImgId,
			int nightImgId, StyleGuide daytimeStyle, StyleGuide nightStyle)
	{
		if (useNightImage)
		{
			IMAGE.apply(view, daytimeImgId, Option.DEEPCOPY, daytimeStyle);
		} else
		{
			IMAGE.apply(view, nightImgId, Option.DEEPCOPY, nightStyle);
		}

	}

	/**
	 * Lets callers style a compound drawable without also changing the TextView's text color.
	 */
	private static void applyText(View view, Option option, StyleGuide[] styleGuides)
	{
		if (option.dontApplyText)
		{
			return;
		}

		TEXT.apply(view, option, styleGuides);
	}

	
	public static void setContext(Context context)
	{
		ResType.context = context;
	}

	
	/**
	 * Every constant ends by calling the overload without resId; BG, IMAGE and the
	 * compound-drawable constants load resId into their slot before that call.
	 */
	public abstract void apply(View view, int resId, Option option, StyleGuide... styleGuides);
	
	/**
	 * Styles whatever drawable the slot holds now; the drawable-based constants return early when
	 * the slot is empty.
	 */
	public abstract void apply(View view, Option option, StyleGuide... styleGuides);
	
	public void apply(View view, int resId, StyleGuide... styleGuides)
	{
		apply(view, resId, Option.DEFAULT, styleGuides);
	}
	
	public void apply(View view,  StyleGuide styleGuide)
	{
		apply(view, Option.DEFAULT, styleGuide);
	}
	
	/**
	 * applyAll
	 */
	public void apply(StyleGuide styleGuide, Option option, View... views)
	{
		for (View v : views)
		{
			apply(v,  option, styleGuide);
		}
	}

	public void apply(StyleGuide styleGuide, View... views)
	{
		apply(styleGuide, Option.DEFAULT, views);
	}
	
	//-----------------------end of interface-----------------------------------
	
	public static Drawable getRippleDrawable(Drawable drawable)
	{
		return drawable;
	}

	
	public static ColorStateList buildColorStateList(StyleGuide styleGuide)
	{
		return null;
	}
		
	/**
	 * Rebuilds a layered drawable so that guide i styles layer i. Any drawable that is not a
	 * LayerDrawable comes back unchanged and the guides are not used. For example, two layers and
	 * two guides give new LayerDrawable{g0.build(layer0), g1.build(layer1)}. ds is sized by the
	 * layer count, so there may be no more guides than layers.
	 */
	public static Drawable updateDrawableIfLayerDrawable(Option option, Drawable drawable, StyleGuide... styleGuides)
	{
		if (drawable instanceof LayerDrawable)
		{
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			Drawable[] ds = new Drawable[layerDrawable.getNumberOfLayers()];

			//如果是状态layer，直接返回
			if (layerDrawable.getNumberOfLayers() > 0 && layerDrawable.getDrawable(0) instanceof StateDrawable)
			{
				// Layers that are already StateDrawables, as StateGuide.build produces, are kept
				// rather than wrapped a second time.
				return drawable;
			}

			if (option.deepCopyFlag)
			{
				// mutate detaches this drawable's state from others loaded from the same resource,
				// and newDrawable makes a separate instance, so the layers read below come from
				// the copy.
				drawable = drawable.mutate().getConstantState().newDrawable();
				layerDrawable = (LayerDrawable) drawable;
			}

			int layerIndex = 0;
			for (StyleGuide styleGuide : styleGuides)
			{
				ds[layerIndex] = styleGuide.build(layerDrawable.getDrawable(layerIndex), option);
				layerIndex++;
			}
			drawable = new LayerDrawable(ds);//返回新建的LayerDrawable
			drawable.invalidateSelf();
		} 
		return drawable;
	}
}
