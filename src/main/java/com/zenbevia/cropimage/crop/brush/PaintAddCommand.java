/*
 * Records one brush stroke (a copied Paint and Path, plus optional deco and sub paints) and
 * replays it onto a Canvas when doCommand is called. The nested Builder copies its inputs, so
 * later edits to the caller's Paint, Path or lists do not change the recorded stroke, and then
 * hands its fields to the private constructor. doCommand first tries rolling-stamp mode. That mode
 * decodes the pattern bitmaps named in brushEffectInfo, draws each stamp with its own rotation and
 * scale, and recycles the bitmaps. When no stamps are set, doCommand draws the path with the main,
 * deco and sub paints and an optional fill pass.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.tellario.android.ui.widget.crop.model.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaintAddCommand implements BrushCommand {

    public static class Builder {

        private final Paint paint;

        private final Path path;

        private final float strokeWidth;

        private BrushEffectType type = BrushEffectType.DEFAULT;

        private HandyFilter handyFilter = NullHandyFilterImpl.INSTANCE;

        private Paint decoPaint = null;

        private Paint subPaint = null;

        private boolean enabledFillEffect = false;

        private final ArrayList<PointF> pathList = new ArrayList<>();

        private ArrayList<RollingBrush> rollingProperList;

        private BrushEffectInfo brushEffectInfo;

        public Builder(BrushEffectType type, Paint paint, Path path, float strokeWidth) {
            this.type = type;
            // Copies instead of keeping references, so the stroke keeps the paint and path as they
            // were here even if the caller reuses them for the next stroke.
            this.paint = new Paint(paint);
            this.path = new Path(path);
            this.strokeWidth = strokeWidth;
        }

        public PaintAddCommand build() {
            return new PaintAddCommand(this);
        }

        /**
         * A null argument leaves decoPaint null, yet doCommand draws with it whenever
         * type.useDecoPaint is set. setFillEffect also reads it for BORDER, INNER, DASH and
         * bitmap-pattern types, so those types need a deco paint. The shader, mask filter and path
         * effect are set again from the source so the copy refers to the same objects.
         */
        public Builder decoPaint(Paint paint) {
            if (paint == null)
                return this;

            this.decoPaint = new Paint(paint);
            this.decoPaint.setShader(paint.getShader());
            this.decoPaint.setMaskFilter(paint.getMaskFilter());
            this.decoPaint.setPathEffect(paint.getPathEffect());

            return this;
        }

        public Builder handyFilter(HandyFilter handyFilter) {
            this.handyFilter = handyFilter;
            return this;
        }

        public Builder setFillEffect(boolean enabledFillEffect) {
            this.enabledFillEffect = enabledFillEffect;
            return this;
        }

        /**
         * Appends to pathList instead of replacing it, so two calls accumulate points, while
         * brushEffectInfo is replaced by a copy. This must have been called whenever a non-empty
         * rolling-stamp list is set, because getBitmapHash reads brushEffectInfo.patternImgId.
         */
        public Builder setRestoreInfo(ArrayList<PointF> pathList, BrushEffectInfo brushEffectInfo) {
            this.pathList.addAll(pathList);
            this.brushEffectInfo = new BrushEffectInfo(brushEffectInfo);

            return this;
        }

        /**
         * Replaces any earlier list with a fresh copy; a non-empty list makes doCommand draw only
         * stamps and skip all path drawing.
         */
        public Builder setRollingStampPath(ArrayList<RollingBrush> properList) {
            this.rollingProperList = new ArrayList<>();
            this.rollingProperList.addAll(properList);
            return this;
        }

        /**
         * Null is ignored, leaving subPaint null, but IN_OUT fills and types with useSubPaint draw
         * with it.
         */
        public Builder subPaint(Paint paint) {
            if (paint == null)
                return this;

            this.subPaint = new Paint(paint);
            this.subPaint.setMaskFilter(paint.getMaskFilter());

            return this;
        }

    }

    public BrushEffectType type;

    public final Path path;

    public float strokeWidth;

    public final boolean enabledFillEffect;

    public ArrayList<RollingBrush> rollingProperList;

    public final ArrayList<PointF> pathList;

    public final BrushEffectInfo brushEffectInfo;

    /**
     * Not final because setFillEffect mutates it for one draw and then swaps in a saved copy.
     */
    private Paint paint;

    private final HandyFilter handyFilter;

    private final Paint decoPaint;

    private final Paint subPaint;

    private PaintAddCommand(Builder builder) {
        this.type = builder.type;
        this.paint = builder.paint;
        this.path = builder.path;
        this.strokeWidth = builder.strokeWidth;
        this.handyFilter = builder.handyFilter;
        this.decoPaint = builder.decoPaint;
        this.subPaint = builder.subPaint;
        this.enabledFillEffect = builder.enabledFillEffect;
        this.rollingProperList = builder.rollingProperList;
        this.pathList = builder.pathList;
        this.brushEffectInfo = builder.brushEffectInfo;
    }

    /**
     * Returns false only when there is no stamp list, which tells doCommand to draw the path
     * instead; otherwise it returns true even if no bitmap could be decoded. Bitmaps are decoded
     * again on every call and recycled before returning.
     */
    private boolean drawRollingStamp(Context context, Canvas canvas) {
        if (rollingProperList == null || rollingProperList.isEmpty())
            return false;

        Map<Integer, Bitmap> patternImgs = getBitmapHash(context);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);

        for (RollingBrush property : rollingProperList) {
            // Stamps whose bitmapId was not decoded (id 0, a failed decode or a failed 32-bit
            // conversion) get null here and are skipped.
            Bitmap bitmap = patternImgs.get(property.bitmapId);
            if (bitmap != null) {
                if (property.degrees == 0f && property.scale == 1f) {
                    canvas.drawBitmap(bitmap, property.posX, property.posY, p);
                } else {
                    // The pivot is the bitmap's centre, and width and height divide as ints: a
                    // 41-pixel-wide bitmap at posX 10 gives px = 10 + 20 = 30. save and restore
                    // keep this stamp's transform off the next stamp.
                    float px = property.posX + bitmap.getWidth() / 2;
                    float py = property.posY + bitmap.getHeight() / 2;
                    canvas.save();
                    canvas.rotate(property.degrees, px, py);
                    canvas.scale(property.scale, property.scale, px, py);
                    canvas.drawBitmap(bitmap, property.posX, property.posY, p);
                    canvas.restore();
                }
            }
        }

        recycleBitmap(patternImgs);

        return true;
    }

    /**
     * Maps each pattern id to a decoded bitmap for one draw and leaves out ids that are 0 or fail
     * to decode. When the BHST properties have changed, each bitmap is converted to 32-bit and
     * passed through handyFilter.adjustBHST. If that adjustment returns null, the unadjusted
     * 32-bit copy is used.
     */
    private Map<Integer, Bitmap> getBitmapHash(Context context) {
        int[] imgId = brushEffectInfo.patternImgId;

        Map<Integer, Bitmap> map = new HashMap<>();
        for (int id : imgId) {
            Bitmap bitmap = (id == 0) ? null : BitmapFactoryEx.decodeResource(context.getResources(), id);
            if (bitmap != null) {
                BHSTProperties bhstProperties = brushEffectInfo.bhstProperties;
                if (bhstProperties != null && bhstProperties.isPropertiesChanged()) {
                    Bitmap newBitmap = BitmapEx.to32bitBitmap(bitmap, true);
                    if (newBitmap == null)
                        continue;

                    BHSTProperties property = bhstProperties.getEffectiveProperties();
                    Bitmap adjusted = handyFilter.adjustBHST(newBitmap, property.getBrightness(), property.getHue(),
                            property.getSaturation(), property.getTransparency());
                    bitmap = (adjusted != null) ? adjusted : newBitmap;
                }
                map.put(id, bitmap);
            }
        }

        return map;
    }

    private void recycleBitmap(Map<Integer, Bitmap> rollingBrushes) {
        for (Bitmap bitmap : rollingBrushes.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Paints the path's interior over the strokes already drawn. The main paint's shadow is
     * cleared, and its colour or shader is taken from the deco or sub paint according to type
     * before one FILL draw. The field then points at the copy saved first, so later replays start
     * from the original paint.
     */
    private void setFillEffect(Canvas canvas) {
        Paint tmp = new Paint(paint);

        paint.setShadowLayer(0f, 0f, 0f, 0);

        if (type == BrushEffectType.BORDER || type == BrushEffectType.INNER) {
            paint.setColor(decoPaint.getColor());
        } else if (type == BrushEffectType.IN_OUT) {
            paint.setColor(subPaint.getColor());
        } else if (type.isBitmapPatternAndPaintType()) {
            paint.setShader(decoPaint.getShader());
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        if (type == BrushEffectType.DASH) {
            canvas.drawPath(path, decoPaint);
        }
        paint = tmp;
    }

    /**
     * The fill pass runs last, so it lands on top of the main, deco and sub strokes.
     */
    @Override
    public void doCommand(final Context context, Canvas canvas) {
        boolean isRollingStamp = drawRollingStamp(context, canvas);
        if (isRollingStamp)
            return;

        canvas.drawPath(path, paint);
        if (type.useDecoPaint) {
            canvas.drawPath(path, decoPaint);
        }
        if (type.useSubPaint) {
            canvas.drawPath(path, subPaint);
        }
        if (enabledFillEffect) {
            setFillEffect(canvas);
        }
    }

    /**
     * True only when type, fill flag and stroke width match exactly (float ==) and this command
     * has a non-null brushEffectInfo equal to the given one; a command built without
     * setRestoreInfo never matches.
     */
    public boolean equalsProperties(BrushEffectType type, float strokeWidth, boolean enabledFillEffect, BrushEffectInfo brushEffectInfo) {
        if (this.type == type && this.strokeWidth == strokeWidth && this.enabledFillEffect == enabledFillEffect) {
            if (this.brushEffectInfo != null && this.brushEffectInfo.equals(brushEffectInfo))
                return true;
        }
        return false;
    }
}
