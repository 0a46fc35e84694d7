/*
 * A Fresco SimpleDraweeView whose hierarchy uses the image_loading drawable as placeholder and
 * retry image, fit-centered by default. Its controller supports tap-to-retry. onDraw sets an
 * anti-aliasing, bitmap-filtering draw filter before each draw. setScaleType can change the image
 * scale type later, and setRotationBySelf animates rotation around a pivot read once into a static
 * field.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lannovo.girldiary.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CustomDraweeView extends SimpleDraweeView {

    /**
     * Clears no flags and adds anti-aliasing and bitmap filtering to smooth scaled or rotated
     * images.
     */
    private PaintFlagsDrawFilter mSetfil = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Shared by all instances of this class and separate from the field of the same name in
     * CustomCropDraweeView; 0 marks it as not yet read.
     */
    protected static int mPivot;

    public CustomDraweeView(Context context) {
        super(context);
        init(null);
    }

    /**
     * init gets null, so the hierarchy built from the XML attributes is replaced with one whose
     * default is FIT_CENTER.
     */
    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public CustomDraweeView(Context context, ScalingUtils.ScaleType actualImageScaleType) {
        super(context);
        init(actualImageScaleType);
    }

    private void init(ScalingUtils.ScaleType actualImageScaleType) {
        Drawable drawable = this.getResources().getDrawable(R.mipmap.image_loading);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(actualImageScaleType == null ? ScalingUtils.ScaleType
                .FIT_CENTER : actualImageScaleType).setRetryImage(drawable, ScalingUtils.ScaleType.FIT_CENTER).setPlaceholderImage
                (drawable, ScalingUtils.ScaleType.FIT_CENTER).build();
        setHierarchy(hierarchy);
        // The old controller is handed over so Fresco can reuse it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setTapToRetryEnabled(true)
                .build();
        setController(controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mSetfil);
        super.onDraw(canvas);
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        // A null scale type leaves the hierarchy unchanged.
        if (scaleType != null) {
            GenericDraweeHierarchy hierarchy = getHierarchy();
            if (hierarchy != null) {
                hierarchy.setActualImageScaleType(scaleType);
            }
        }
    }

    public void setRotationBySelf(int rotation) {
        // A dimension that resolves to 0 would be looked up again on every call.
        if (mPivot == 0) {
            mPivot = getResources().getDimensionPixelSize(R.dimen.all_diary_img_size);
        }
        // The pivot uses one value for both x and y, offset from the view's top-left corner.
        ViewHelper.setPivotX(this, mPivot);
        ViewHelper.setPivotY(this, mPivot);

        // The animation always starts at 0, so two calls with 45 each end at 45, not 90.
        ObjectAnimator.ofFloat(this, "rotation", new float[]{0, rotation}).start();
    }
}
