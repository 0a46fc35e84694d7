/*
 * Reads a view's datum mode and width:height ratio from its lrdv* attributes, then turns each
 * measure pass's specs into EXACTLY specs. The owning view calls onMeasure with its parent's
 * specs, then hands getWidthMeasureSpec and getHeightMeasureSpec to its own super measure. The two
 * spec fields are only meaningful after onMeasure. setRatio replaces the stored ratio and asks the
 * view to lay out again.
 */
package net.evtatec.widget.ratiolayout;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lannovo.girldiary.R;

/**
 * Measures a view at a width:height ratio: the datum side keeps the size its parent offers and the
 * other side follows the ratio. A ratio with a side of 0 leaves the measure specs as they are.
 */
public final class RatioLayoutDelegate<TARGET extends View & RatioMeasureDelegate> {

    /**
     * The view being measured; used only to request a new layout.
     */
    private final TARGET mTarget;

    /**
     * The constructor overwrites this with the attribute value.
     */
    private RatioDatumMode mDatumMode = RatioDatumMode.DATUM_WIDTH;
    /**
     * 0 when the attribute is absent, which turns ratio measuring off until setRatio gives a
     * positive value.
     */
    private float mWidthRatio;
    private float mHeightRatio;

    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    private RatioLayoutDelegate(TARGET target, AttributeSet attrs) {
        this.mTarget = target;
        TypedArray a = target.getContext().obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // The integer attribute is used as an ordinal into RatioDatumMode.values(), so the XML
        // values must follow the constant order; a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        mDatumMode = RatioDatumMode.values()[a.getInt(R.styleable.RatioLayout_lrdvDatumRatio, 0)];
        mWidthRatio = a.getFloat(R.styleable.RatioLayout_lrdvWidthRatio, 0f);
        mHeightRatio = a.getFloat(R.styleable.RatioLayout_lrdvHeightRatio, 0f);
        a.recycle();
    }

    public static <TARGET extends View & RatioMeasureDelegate> RatioLayoutDelegate<TARGET> obtain(TARGET target, AttributeSet attrs) {
        return new RatioLayoutDelegate<>(target, attrs);
    }

    public void setRatio(RatioDatumMode datumMode, float widthRatio, float heightRatio) {
        mDatumMode = datumMode;
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        // Without this, the new ratio would only apply at the next measure pass something else
        // triggers.
        mTarget.requestLayout();
    }

    /** Works out the specs to measure with; read them back with getWidthMeasureSpec/getHeightMeasureSpec. */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        // Negative ratios fall through here too, leaving the parent's specs untouched.
        if (mWidthRatio <= 0f || mHeightRatio <= 0f) {
            return;
        }
        if (mDatumMode == RatioDatumMode.DATUM_WIDTH) {
            // The spec's size is used whatever its mode, so an UNSPECIFIED spec of size 0 yields 0
            // for both sides.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // Example: width 300 at ratio 4:3 gives round(300 * 3 / 4) = 225.
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.round(width * mHeightRatio / mWidthRatio), View.MeasureSpec.EXACTLY);
        } else {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            // Example: height 200 at ratio 16:9 gives round(200 * 16 / 9) = round(355.56) = 356.
            mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.round(height * mWidthRatio / mHeightRatio), View.MeasureSpec.EXACTLY);
        }
    }

    public int getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    public int getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }
}
