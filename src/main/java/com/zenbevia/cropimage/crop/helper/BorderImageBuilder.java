/*
 * Cuts a source bitmap to a vector shape, adds an optional stroked border outside that shape, and
 * writes the result to a PNG file. The constructor sizes the border and hands the source to a
 * BorderPopulator. run then asks the populator for the shape mask and border, composes them onto a
 * canvas enlarged by getMaxBorderWidth, trims the result and saves it to outputUri. The builder is
 * also the populator's BitmapPopulatable, so every canvas it creates and every path it shifts
 * share the same enlarged size and centred offset. postAction runs only when the whole pipeline
 * finishes without an exception.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import com.tellario.android.ui.widget.crop.helper.BitmapReplacable;
import com.tellario.android.ui.widget.crop.model.PatternStyle;
import com.tellario.android.ui.widget.crop.model.ShapeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

/**
 * Building the border image
 */
public class BorderImageBuilder implements Runnable, BitmapReplacable, BitmapPopulatable {
    /**
     * Shapes with this name get a 7.5x border margin instead of 5x in getMaxBorderWidth.
     */
    static final String SHAPE_NAME_WITH_BROAD_OUTLINE = "camera_crop_shape14_01";

    private Bitmap srcBitmap;

    private Uri outputUri;

    private PatternStyle borderStyle;

    private BorderPopulator populator;

    private ShapeItem shapeItem;

    private int borderWidth;

    /**
     * Final image, built in run and released in its finally block after saving or after a failure.
     */
    private Bitmap composedBitmap;

    /**
     * Called only after a successful save; see run.
     */
    private Runnable postAction;

    private Context context;


    public BorderImageBuilder(Context context, Bitmap srcBitmap, ShapeItem shapeItem, PatternStyle borderStyle, int originBorderWidth, float scaleFactor, Uri outputUri, final Runnable postAction) {
        this.context = context;
        this.shapeItem = shapeItem;
        this.outputUri = outputUri;
        this.srcBitmap = srcBitmap;
        this.borderStyle = borderStyle;
        // The border width is divided by scaleFactor and truncated, e.g. 12 / 1.5 gives 8 and 10 /
        // 3 gives 3.
        this.borderWidth = (int) (originBorderWidth / scaleFactor);
        Paint paint = this.borderStyle.getPaint(1, this);
        // A style with no paint means no border, so the width and the canvas margin both drop to
        // 0.
        if(paint == null){
            borderWidth = 0;
        }
        this.postAction = postAction;
        this.populator = new BorderPopulator(this, context);
        // The populator needs the source bitmap before populate, since its path scaling reads this
        // bitmap's size.
        this.populator.setBitmap(srcBitmap);
    }

    private void populateComposedBitmap() {
        composedBitmap = getNewBitmap();
        Canvas canvas = new Canvas(composedBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint clsPaint = new Paint();
        // This matrix zeroes RGB and sets alpha to 255 minus alpha, inverting the mask. The alpha
        // bitmap is opaque outside the shape, so once inverted it is opaque only inside.
        clsPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, -1, 255,
        }));
        // DST_IN keeps the already drawn source only where the inverted mask is opaque, cropping
        // it to the shape.
        clsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The source is centred in the larger canvas, matching the shift that translatePath gives
        // to the shape paths.
        PointF offset = getOffset(composedBitmap, srcBitmap);
        canvas.drawBitmap(srcBitmap, offset.x, offset.y, null);
        canvas.drawBitmap(populator.getAlphaBitmap(), 0, 0, clsPaint);
        // No border bitmap exists when the style has no paint or no path was built.
        if (populator.getBorderBitmap() != null) {
            canvas.drawBitmap(populator.getBorderBitmap(), 0, 0, null);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void replace(Bitmap newBmp) {

    }

    /**
     * Total extra width and height added to the canvas, split equally between both sides, e.g. a
     * borderWidth of 4 gives 20, or 30 for the broad-outline shape.
     */
    int getMaxBorderWidth() {
        if (SHAPE_NAME_WITH_BROAD_OUTLINE.equals(shapeItem.name)) {
            return (int) (borderWidth * 7.5f);
        }
        return borderWidth * 5;
    }

    @Override
    public Bitmap getNewBitmap() {
        return BitmapEx
                .createBitmap(srcBitmap.getWidth() + getMaxBorderWidth(), srcBitmap
                        .getHeight() + getMaxBorderWidth(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Integer division happens before the conversion to float, so an odd size difference rounds
     * down, e.g. 21 gives 10.
     */
    PointF getOffset(Bitmap a, Bitmap b) {
        return new PointF((a.getWidth() - b.getWidth()) / 2, (a.getHeight() - b.getHeight()) / 2);
    }

    @Override
    public void run() {
        Observable
                .create(new OnSubscribeImpl<Boolean>() {
                    @Override
                    public Boolean execute() throws Exception {
                        // Order matters here: the border needs the path and alpha mask from
                        // populate, composing needs both bitmaps, and release must come after
                        // composing.
                        try {
                            populator.populate(shapeItem);
                            populator.populateBorderBitmap(
                                    borderStyle.getPaint(1, BorderImageBuilder.this),
                                    borderWidth);
                            populateComposedBitmap();
                            populator.release();
                            composedBitmap = BitmapEx.trimBitmap(composedBitmap);
                            saveBitmap(composedBitmap, new File(outputUri.getPath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception ends the pipeline with false, so postAction is
                            // skipped.
                            return false;
                        } finally {
                            BitmapHelper.releaseBitmapSafely(composedBitmap);
                        }

                        return true;
                    }
                }).subscribe(new SubscriberHandler<Boolean>() {
            @Override
            public void onSuccess(final Boolean data) throws Exception {
                if (!data) {
                    return;
                }
                postAction.run();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                throwable.printStackTrace();
            }
        });
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect. The stream is closed in
            // finally even if compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    @Override
    public void translatePath(Path path) {
        Matrix matrix = new Matrix();
        // Shifts by half the margin, the same offset getOffset gives the source, e.g. a margin of
        // 20 moves the path by 10,10.
        matrix.postTranslate(getMaxBorderWidth() / 2, getMaxBorderWidth() / 2);
        path.transform(matrix);
    }
}
