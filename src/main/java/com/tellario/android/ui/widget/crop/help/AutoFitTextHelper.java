/*
 * Shrinks a single-line TextView's font so its text fits the width it has. The owning view
 * forwards onMeasure, onSizeChanged and onTextChanged, and each calls refitText with a candidate
 * width. refitText subtracts padding and any compound-drawable width, and if the text is too wide
 * at the maximum size it binary-searches a size between 0 and that maximum, clamped below by the
 * minimum. The maximum is taken once from the view's text size on the first fit, so the sizes
 * applied afterwards do not lower it.
 */
package com.tellario.android.ui.widget.crop.help;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AutoFitTextHelper {

    /**
     * Becomes true once maxTextSize has been captured from the view; it is never reset.
     */
    private boolean inited;

    /**
     * Scratch paint used only for measuring, so trial sizes never touch the view's own paint.
     */
    private Paint paint;

    private TextView textView;

    private static final float PRECISION = 0.5f;

    //如果要最长行显示全部字体，需要设置该值
    private int drawableWidth = -2;

    /**
     * Used as a pixel size, since refitText applies every size with COMPLEX_UNIT_PX.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 8;

    /**
     * Text size that is target to be auto-fit.
     */
    private float maxTextSize;

    /**
     * Minimum text size.
     */
    private float minTextSize;

    /**
     * Precision for determining how accurate we want to be when applying auto
     * fit value.
     */
    private float precision;

    /**
     * When nonzero, this replaces every candidate width passed to refitText.
     */
    private int maxWidth;

    /**
     * @param aTextView auto fit text view
     */
    public AutoFitTextHelper(TextView aTextView) {
        textView = aTextView;

        init();
    }

    /**
     * Auto fitting text to textbox using binary search algorithm.
     *
     * @param res         Application resources.
     * @param aText       text to draw.
     * @param availWidth  available size. Here it is width of view port.
     * @param aLowerTextSize lower limit.
     * @param aHighTextSize  higher limit.
     * @return Text size in px applicable match to auto fit text.
     */
    private float getTextSize(Resources res, String aText, float availWidth, float aLowerTextSize, float aHighTextSize) {
        // Binary search on the size. The lower bound is always a size whose width fits, or the
        // starting 0, so returning it when the range gets narrower than precision gives the
        // largest fitting size found. Example: low 0, high 40, precision 0.5: if the text at 20 is
        // too wide, search 0 to 20; if it fits, search 20 to 40; and so on until the range is
        // under 0.5.
        float middleTextSize = (aLowerTextSize + aHighTextSize) / 2;

        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the paint gets the
        // middle size in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, middleTextSize, res.getDisplayMetrics()));

        float proposedWidth = paint.measureText(aText);

        if (aHighTextSize - aLowerTextSize < precision) {
            return aLowerTextSize;
        } else if (proposedWidth > availWidth) {
            return getTextSize(res, aText, availWidth, aLowerTextSize, middleTextSize);
        } else if (proposedWidth < availWidth) {
            return getTextSize(res, aText, availWidth, middleTextSize, aHighTextSize);
        }

        // Reached only when the text exactly fills the width at the middle size.
        return middleTextSize;
    }

    private void init() {
        // With a single line, width is the only dimension that has to fit.
        textView.setSingleLine();

        textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        textView.setAllCaps(false);

        minTextSize = DEFAULT_MIN_TEXT_SIZE;
        // The search stops once its range is narrower than half a pixel.
        precision = 0.5f;

        paint = new Paint();
    }

    private void initMaxTextSizeIfNotInited() {
        if (inited) {
            return;
        }
        this.maxTextSize = textView.getTextSize();
        inited = true;
    }

    private void refitText(String aTextStr, int aTextWidthCandidate) {
        if (maxWidth != 0) {
            aTextWidthCandidate = maxWidth;
        }
        // A width of zero or less, as getWidth gives before layout, leaves the size unchanged.
        if (aTextWidthCandidate <= 0)
            return;

        initMaxTextSizeIfNotInited();

        Context context = textView.getContext();
        Resources systemResources = Resources.getSystem();

        // Example: width 200 with padding 10 and 10, and a drawable width of 30, leaves 150 for
        // the text.
        int textWidth = aTextWidthCandidate - textView.getPaddingLeft() - textView.getPaddingRight();
        if (drawableWidth > 0)
            textWidth -= drawableWidth;
        float targetTextSize = maxTextSize;

        Resources ressources = (context == null) ? systemResources : context.getResources();
        // Copying the view's paint keeps typeface and other settings, so the measured widths match
        // what the view draws; only the size is changed.
        paint.set(textView.getPaint());
        paint.setTextSize(targetTextSize);
        // When the text fits at the maximum, that maximum is applied, so the text grows back once
        // it has room again.
        if (paint.measureText(aTextStr) > textWidth) {
            targetTextSize = getTextSize(ressources, aTextStr, textWidth, 0f, targetTextSize);
            float min = minTextSize;

            // The minimum wins even if the text then overflows.
            if (targetTextSize < min)
                targetTextSize = min;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * The spec's size is used whatever its mode.
     */
    public void onMeasure(int aWidthMeasureSpec, @SuppressWarnings("unused") int aHeightMeasureSpec) {
        String text = textView.getText().toString();
        refitText(text, View.MeasureSpec.getSize(aWidthMeasureSpec));
    }

    public void onSizeChanged(int aWidth, @SuppressWarnings("unused") int aHeight, int aOldWidth, @SuppressWarnings("unused") int aOldHeight) {
        // Height-only changes do not affect a single-line fit, so they are skipped.
        if (aWidth != aOldWidth) {
            String text = textView.getText().toString();
            refitText(text, aWidth);
        }
    }

    public void onTextChanged(CharSequence aCharSequence, @SuppressWarnings("unused") int aStart, @SuppressWarnings("unused") int aBefore, @SuppressWarnings("unused") int aCount) {
        String text = aCharSequence.toString();
        // Before layout getWidth is 0, and refitText then does nothing unless maxWidth is set.
        refitText(text, textView.getWidth());
    }

    /**
     * Passing 0 restores the use of the width given by each event.
     */
    public void setAutoFitMaxWidth(int aMaxWidth) {
        maxWidth = aMaxWidth;
    }

    /**
     * Runs only while drawableWidth still holds its starting value -2, so the result is computed
     * once per helper. getCompoundDrawables returns left, top, right and bottom, so odd indices
     * skip top and bottom and only the left and right widths are summed. The drawable padding is
     * added if positive, otherwise the compound paddings. Example: left 24, right 24, padding 8
     * gives 56. With no drawable of positive width the result is 0, and refitText subtracts only
     * positive values.
     */
    public void setComponentDrawableWidth(Button aButton) {
        if (drawableWidth > -2)
            return;

        int leftDrawableWidth = 0;
        int drawableCount = 0;

        Drawable[] drawables = aButton.getCompoundDrawables();

        for (int i = 0; i < drawables.length; ++i) {
            Drawable drawable = drawables[i];

            if (drawable == null)
                continue;

            if (i % 2 == 1)
                continue;

            int width = drawable.getIntrinsicWidth();

            if (width > 0) {
                leftDrawableWidth += width;
                ++drawableCount;
            }
        }

        if (leftDrawableWidth == -2) {
            drawableWidth = -1;
            return;
        }

        if (drawableCount > 0) {
            if (aButton.getCompoundDrawablePadding() > 0) {
                leftDrawableWidth += aButton.getCompoundDrawablePadding();
            } else {
                leftDrawableWidth += aButton.getCompoundPaddingLeft();
                leftDrawableWidth += aButton.getCompoundPaddingRight();
            }
        }

        drawableWidth = leftDrawableWidth;
    }

    /**
     * Set the maximum text size
     *
     * @param aSize new auto fit text size
     */
    public void setMaxTextSize(int aSize) {
        // inited is not set here, so a value set before any fit is replaced on the first refitText
        // by the view's current text size.
        maxTextSize = aSize;
    }

    /**
     * @param aMinTextSize minimum size to use for text
     */
    public void setMinTextSize(int aMinTextSize) {
        // Applied only when the text has to shrink, as a floor on the search result.
        minTextSize = aMinTextSize;
    }

    /**
     * @param aPrecision to increment in order to auto fit text
     */
    public void setPrecision(float aPrecision) {
        // The search in getTextSize stops once its range is narrower than this.
        precision = aPrecision;
    }

}
