package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapHelper;
import com.zenbevia.cropimage.crop.helper.BitmapPopulatable;
import com.tellario.android.ui.widget.crop.helper.BitmapReplacable;
import com.zenbevia.cropimage.crop.helper.BorderPopulator;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.tellario.android.ui.widget.crop.model.PatternStyle;
import com.tellario.android.ui.widget.crop.model.ShapeItem;

/**
 * Displays a bitmap clipped to a shape, with an optional border drawn around it.
 */
public class BorderView extends View implements BitmapReplacable, BitmapPopulatable {
	/**
	 * The pixel density the default maximum border width is based on.
	 */
	public static final float BASE_PIXEL_DENSITY = 1.5f;
    Paint paintForBG;
	float displayScale = 1f;
	/**
	 * Default before setBitmap runs: the 150-dip figure divided by BASE_PIXEL_DENSITY. setBitmap
	 * replaces it with the room left beside the scaled bitmap.
	 */
	int maxBorderWidth = (int) (GraphicUtils.dipsToPixels(150) / BASE_PIXEL_DENSITY);
	private ShapeItem shapeItem;

	BorderPopulator populator;
	private Bitmap patternBitmap;
	PointF offset;
	private Bitmap bitmap;
	private int borderWidth;

	public BorderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		populator = new BorderPopulator(this, context);
	}

	void drawBitmap(final Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled()) {
			// The field is recomputed on every draw. The alpha and border layers below use their
			// own local offsets, which shadow it.
			offset = getOffset(bitmap);
			canvas.drawBitmap(bitmap, offset.x, offset.y, null);
			final Bitmap alphaBitmap = populator.getAlphaBitmap();
			if (alphaBitmap != null) {
				final PointF offset = getOffset(alphaBitmap);
				canvas.drawBitmap(alphaBitmap, offset.x, offset.y, null);
			}
			final Bitmap border = populator.getBorderBitmap();
			// A width of 0 hides the border without discarding the populated border bitmap.
			if (border != null && borderWidth != 0) {
				final PointF offset = getOffset(border);
				canvas.drawBitmap(border, offset.x, offset.y, null);
			}
		}
	}

	/**
	 * @return The border size in pixel.
	 */
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * @return The scale the bitmap is displayed with.
	 */
	public float getDisplayScale() {
		return displayScale;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bitmap getNewBitmap() {
		// Adds maxBorderWidth to each dimension, leaving maxBorderWidth / 2 on every side for the
		// border. translatePath shifts shapes by the same half. Needs setBitmap to have run first.
		return BitmapEx.createBitmap(bitmap.getWidth() + maxBorderWidth, bitmap.getHeight() + maxBorderWidth,
				Bitmap.Config.ARGB_8888);
	}

	PointF getOffset(final Bitmap bm) {
		// Centres the bitmap in the view, e.g. view 500, bitmap 300 gives offset 100. A bitmap
		// larger than the view gets a negative offset and is cropped evenly.
		return new PointF((getWidth() - bm.getWidth()) / 2, (getHeight() - bm.getHeight()) / 2);
	}

	/**
	 * @return The shape which currently been populated for clipping the bitmap.
	 */
	public ShapeItem getShapeItem() {
		return shapeItem;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		drawBitmap(canvas);
		super.onDraw(canvas);
	}

	/**
	 * Update the border bitmap by re-populating it again.
	 */
	public void refreshBorder() {
		// Uses whatever paint setBorderStyle last set, so a new style or width only shows after
		// this call or setShapeItem.
		populator.populateBorderBitmap(paintForBG, borderWidth);
		invalidate();
	}

	/**
	 * Release all resources used by this, including the bitmaps. This method should be
	 * called before this instance is dropped by the {@code gc}.
	 */
	public void release() {
		populator.release();
		BitmapHelper.releaseBitmapSafely(bitmap);
		BitmapHelper.releaseBitmapSafely(patternBitmap);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void replace(final Bitmap bmp) {
		// The old pattern bitmap is released before the new one is stored; this view then owns the
		// new one.
		BitmapHelper.releaseBitmapSafely(patternBitmap);
		patternBitmap = bmp;
	}

	/**
	 * Set the display scale for the {@linkplain #bitmap} to determine the maximun
	 * border width to be used.
	 * 
	 * @param bmp
	 * 	The bitmap to be displayed.
	 * @param displayScale
	 * 	The display scale.
	 * @param maxBorderWidth
	 * 	The total width available; the scaled bitmap's width is subtracted from it.
	 */
	public void setBitmap(final Bitmap bmp, final float displayScale, final int maxBorderWidth) {
		// A null bitmap is ignored and the current one stays.
		if (bmp == null) {
			return;
		}
		if (bitmap != null) {
			BitmapHelper.releaseBitmapSafely(bitmap);
		}
		this.displayScale = displayScale;
		this.bitmap = BitmapEx.scaleGracefully(bmp, displayScale, false);
		// Room left for the border, never negative. E.g. 800 total with a 600-pixel scaled width
		// gives 200, i.e. 100 per side.
		this.maxBorderWidth = Math.max(maxBorderWidth - bitmap.getWidth(), 0);
		populator.setBitmap(bitmap);
	}

    /**
     * 设置边框样式
     * @param patternStyle 边框样式
     */
    public void setBorderStyle(PatternStyle patternStyle){
        // The paint depends on displayScale, so call this after setBitmap. Nothing is redrawn
        // until refreshBorder or setShapeItem.
        paintForBG = patternStyle.getPaint(displayScale, this);

    }

	/**
	 * Set the border width
	 * @param borderWidth the border width in pixel
	 */
	public void setBorderWidth(final int borderWidth) {
		// Stored only; the border is rebuilt by refreshBorder or setShapeItem.
		this.borderWidth = borderWidth;
	}

	public void setShapeItem(final ShapeItem shape) {
		// Ignored until setBitmap has supplied a bitmap, because the populator needs it.
		if (shape == null || bitmap == null) {
			return;
		}
		shapeItem = shape;
		// The shape must be populated before the border bitmap, which is built from it.
		populator.populate(shape);
		populator.populateBorderBitmap(paintForBG, borderWidth);
		invalidate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void translatePath(final Path path) {
		final Matrix matrix=new Matrix();
		// Moves the shape by half the extra margin, e.g. 200 gives 100, so it is centred in the
		// bitmap from getNewBitmap.
		matrix.postTranslate(maxBorderWidth / 2, maxBorderWidth / 2);
		path.transform(matrix);
	}

}
