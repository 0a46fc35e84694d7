/*
 * Restyles one part of a view, chosen by the enum constant, with StyleGuide objects. The parts are
 * the background, the image, a compound drawable, the SeekBar progress drawable or the text
 * colour. Each constant has two apply forms. The form that takes a resource id installs it first
 * and then delegates to the form without one. That second form restyles whatever drawable the view
 * already holds: with one guide it builds the drawable directly, and with several it goes through
 * updateDrawableIfLayerDrawable. The compound-drawable constants then call applyText, so text
 * colour follows unless option.dontApplyText is set. Overloads without an Option use
 * Option.DEFAULT.
 */
package com.tellario.android.ui.widget.crop.other;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public enum ResType {
    BG {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            // Padding is read before setBackgroundResource because the new background can replace
            // it; the restore runs after the delegate call, which itself saves and restores again
            // around its own background swap.
            int paddingTop = view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            view.setBackgroundResource(res);
            apply(view, option, styleGuides);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        public void apply(View view, Option option, StyleGuide... styleGuides) {
            int paddingTop = view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            Drawable drawable = view.getBackground();
            if (drawable == null) {
                return;
            }
            // Zero or one guide both take this branch and read styleGuides[0], so callers must
            // pass at least one guide or the array access throws.
            if (styleGuides.length <= 1) {
                view.setBackgroundDrawable(styleGuides[0].build(drawable));
            } else {
                // With several guides, each layer of a LayerDrawable background is built by its
                // own guide; the rippleFlag wrap uses ResType.getRippleDrawable, which hands the
                // drawable back unchanged.
                Drawable layeredDrawable = ResType.updateDrawableIfLayerDrawable(option, drawable, styleGuides);
                view.setBackgroundDrawable(option.rippleFlag ? getRippleDrawable(layeredDrawable) : layeredDrawable);
            }
            // setting a background resets the padding, so restore it
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    },
    BG_COLOR {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            apply(view, option, styleGuides);
        }

        public void apply(View view, Option option, StyleGuide... styleGuides) {
            // Ignores the resource, option and guides and paints the background Color.RED every
            // time.
            view.setBackgroundColor(Color.RED);
        }
    },
    IMAGE {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            // The view is cast without a null or type check, so it must be a non-null ImageView.
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(res);
            apply(imageView, option, styleGuides);
        }

        public void apply(View view, Option option, StyleGuide... styleGuides) {
            // Unlike the resource form, a null view is tolerated here and nothing happens; an
            // ImageView without a drawable is also left alone.
            if (view != null) {
                ImageView imageView = (ImageView) view;
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    if (styleGuides.length <= 1) {
                        imageView.setImageDrawable(styleGuides[0].build(drawable));
                        return;
                    }
                    imageView.setImageDrawable(ResType.updateDrawableIfLayerDrawable(option, drawable, styleGuides));
                }
            }
        }
    },
    LEFT_DRAWABLE {
        // Passing 0 for the other three sides sets no drawable there, so any existing top, right
        // or bottom compound drawable is removed.
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
            apply(view, option, styleGuides);
        }

        public void apply(View view, Option option, StyleGuide[] styleGuides) {
            TextView textView = (TextView) view;
            // Index 0 of getCompoundDrawables is the left drawable; when it is null the method
            // returns before applyText, so the text colour is not touched either.
            Drawable drawable = textView.getCompoundDrawables()[0];
            if (drawable == null) {
                return;
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(styleGuides[0].build(drawable), null, null, null);
            applyText(view, option, styleGuides);
        }
    },
    RIGHT_DRAWABLE {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
            apply(view, option, styleGuides);
        }

        public void apply(View view, Option option, StyleGuide[] styleGuides) {
            TextView textView = (TextView) view;
            // Index 2 is the right drawable, and only the first guide is used even if more are
            // passed.
            Drawable drawable = textView.getCompoundDrawables()[2];
            if (drawable == null) {
                return;
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, styleGuides[0].build(drawable), null);
            applyText(view, option, styleGuides);
        }
    },
    SEEKBAR_PROGRESS_DRAWABLE {
        // The resource id is ignored; only the existing progress drawable is restyled.
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            apply(view, option, styleGuides);
        }

        public void apply(View view, Option option, StyleGuide[] styleGuides) {
            SeekBar seekBar = (SeekBar) view;
            Drawable drawable = seekBar.getProgressDrawable();
            if (drawable == null) {
                return;
            }
            if (styleGuides.length <= 1) {
                seekBar.setProgressDrawable(styleGuides[0].build(drawable));
                return;
            }
            seekBar.setProgressDrawable(ResType.updateDrawableIfLayerDrawable(option, drawable, styleGuides));
        }
    },
    SEEKBAR_THUMB {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            apply(view, option, styleGuides);
        }

        // Leaves the thumb unchanged whatever guides are passed.
        public void apply(View view, Option option, StyleGuide[] styleGuides) {

        }
    },
    TEXT {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            apply(view, option, styleGuides);
        }

        // Ignores option and guides and sets the text colour to Color.RED.
        public void apply(View view, Option option, StyleGuide[] styleGuides) {
            ((TextView) view).setTextColor(Color.RED);
        }
    },
    TOP_DRAWABLE {
        public void apply(View view, int res, Option option, StyleGuide... styleGuides) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
            apply(view, option, styleGuides);
        }

        public void apply(View view, Option option, StyleGuide[] styleGuides) {
            TextView textView = (TextView) view;
            // Index 1 is the top drawable; setting it through the resource form clears the other
            // three sides, as in LEFT_DRAWABLE.
            Drawable drawable = textView.getCompoundDrawables()[1];
            if (drawable == null) {
                return;
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, styleGuides[0].build(drawable), null, null);
            applyText(view, option, styleGuides);
        }
    };

    /**
     * Chooses between two image resources and their guides. For example, condition true loads
     * normalResId styled by normalGuide, and false loads stateResId styled by stateGuide. Both
     * paths force Option.DEEPCOPY.
     */
    public static void applyImage(View view, boolean condition, int normalResId, int stateResId, StyleGuide normalGuide, StyleGuide stateGuide) {
        if (condition) {
            IMAGE.apply(view, normalResId, Option.DEEPCOPY, normalGuide);
        } else {
            IMAGE.apply(view, stateResId, Option.DEEPCOPY, stateGuide);
        }
    }

    /**
     * Shared by the compound-drawable constants, so one option flag decides whether text colour is
     * restyled after the drawable.
     */
    private static void applyText(View view, Option option, StyleGuide[] styleGuides) {
        if (option.dontApplyText) {
            return;
        }
        TEXT.apply(view, option, styleGuides);
    }

    /**
     * Non-layer drawables come back as passed. A LayerDrawable whose first layer is already a
     * StateDrawable also comes back untouched, so running this twice does not wrap layers again.
     * Any other LayerDrawable is rebuilt as a new LayerDrawable with one built layer per guide.
     */
    public static Drawable updateDrawableIfLayerDrawable(Option option, Drawable drawable, StyleGuide... styleGuides) {
        if ((drawable instanceof LayerDrawable)) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            int guideIndex = 0;
            // already styled
            if ((numberOfLayers > 0) && ((layerDrawable.getDrawable(0) instanceof StateDrawable))) {
                return drawable;
            }
            // mutate() keeps later edits off the shared resource state, and newDrawable() from its
            // constant state gives an independent copy; without a constant state the mutated
            // drawable itself is used.
            if ((option != null) && (option.deepCopyFlag)) {
                Drawable copy = drawable.mutate();
                Drawable.ConstantState constantState = copy.getConstantState();
                if (constantState != null) {
                    copy = constantState.newDrawable();
                }
                layerDrawable = (LayerDrawable) copy;
            }
            Drawable[] layers = new Drawable[layerDrawable.getNumberOfLayers()];
            int guideCount = styleGuides.length;
            int layerIndex = 0;
            // Guide i builds layer i, so the guide count must not exceed the layer count or the
            // array write throws; layers beyond the guide count stay null in the new array.
            while (guideIndex < guideCount) {
                StyleGuide styleGuide = styleGuides[guideIndex];
                layers[layerIndex] = styleGuide.build(layerDrawable.getDrawable(layerIndex));
                layerIndex++;
                guideIndex++;
            }
            // The result is always a fresh LayerDrawable, so the caller must install it on the
            // view for it to show.
            drawable = new LayerDrawable(layers);
            drawable.invalidateSelf();
        }
        return drawable;
    }

    public abstract void apply(View view, int res, Option option, StyleGuide... styleGuides);

    public abstract void apply(View view, Option option, StyleGuide... styleGuides);

    /**
     * Convenience forms that fill in Option.DEFAULT; the single-guide forms pass that guide as a
     * one-element array.
     */
    public void apply(View view, int res, StyleGuide... styleGuides) {
        apply(view, res, Option.DEFAULT, styleGuides);
    }

    public void apply(View view, StyleGuide styleGuide) {
        apply(view, Option.DEFAULT, styleGuide);
    }

    /**
     * Applies the same guide and option to each view in order; an empty views array does nothing.
     */
    public void apply(StyleGuide styleGuide, Option option, View... views) {
        int count = views.length;
        int index = 0;
        while (index < count) {
            View view = views[index];
            apply(view, option, styleGuide);
            index++;
        }
    }

    public void apply(StyleGuide styleGuide, View... views) {
        apply(styleGuide, Option.DEFAULT, views);
    }

    /**
     * Returns its argument unchanged; SkinHelper.getRippleDrawable is the form that actually wraps
     * in a RippleDrawable.
     */
    public static Drawable getRippleDrawable(Drawable drawable) {
        return drawable;
    }
}
