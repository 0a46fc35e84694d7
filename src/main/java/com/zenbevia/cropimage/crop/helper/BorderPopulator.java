/*
 * Turns a ShapeItem's path list into Android paths sized to a target bitmap, then renders two
 * masks from them. The alpha bitmap is opaque outside the shape and transparent inside it. The
 * optional border bitmap holds a stroke kept only outside the shape. setBitmap must be called
 * first, because populatePath scales against that bitmap, and populate must come before
 * populateBorderBitmap, which reads totalPath and the alpha bitmap. Canvases come from the
 * BitmapPopulatable, which also shifts each path into its coordinate space; release frees both
 * masks.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.ShapeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成边缘 Pulator
 */
public class BorderPopulator {

    /**
     * Pixel inset used to shrink the alpha mask before it clips the border, so the kept stroke
     * reaches a little inside the shape edge.
     */
    static final int BORDER_ALPHA_OFFSET = 2;

    private Context context;

    BitmapPopulatable bitmapPopulatable;

    /**
     * Target bitmap whose width and height set the scale of the shape paths.
     */
    Bitmap bitmap;

    Bitmap alphaBitmap;

    Bitmap borderBitmap;

    /**
     * All subpaths combined, in bitmap coordinates before translation; this path is stroked for
     * the border.
     */
    Path totalPath;

    public BorderPopulator(BitmapPopulatable bitmapPopulatable, Context context) {
        this.bitmapPopulatable = bitmapPopulatable;
        this.context = context;
    }

    public Bitmap getAlphaBitmap() {
        return BitmapHelper.getBitmapWithRecycledCheck(alphaBitmap);
    }

    public Bitmap getBorderBitmap() {
        return BitmapHelper.getBitmapWithRecycledCheck(borderBitmap);
    }

    /**
     * One path per subpath closed by Z, each filled separately into the alpha mask.
     */
    List<Path> seperatedPathList = new ArrayList<Path>();

    public void populate(ShapeItem shapeItem) {
        populatePath(shapeItem);
        populateAlphaBitmap();
    }

    void populateAlphaBitmap() {
        // The previous mask is freed before a new one is drawn.
        BitmapHelper.releaseBitmapSafely(alphaBitmap);

        alphaBitmap = bitmapPopulatable.getNewBitmap();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#fff4efe8"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(Integer.MAX_VALUE);

        Canvas canvas = new Canvas(alphaBitmap);
        // translatePath moves these list paths in place, so they stay shifted after this loop;
        // populatePath rebuilds them on every populate.
        for (Path path : seperatedPathList) {
            bitmapPopulatable.translatePath(path);
            canvas.drawPath(path, paint);
        }

        Bitmap newBmp = bitmapPopulatable.getNewBitmap();
        canvas = new Canvas(newBmp);
        // The new bitmap is filled opaque and then cut by the shape mask below.
        canvas.drawColor(Color.parseColor("#fff4efe8"));

        Paint clsPaint = new Paint();
        // Alpha becomes 255 minus alpha with RGB zeroed, so under DST_IN the fill survives only
        // where the shape was not drawn, which leaves the shape transparent.
        clsPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, -1, 255,
        }));
        clsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(alphaBitmap, 0, 0, clsPaint);
        BitmapHelper.releaseBitmapSafely(alphaBitmap);

        alphaBitmap = newBmp;
    }

    public void populateBorderBitmap(Paint borderStyle, int borderWidth) {
        //release memory
        BitmapHelper.releaseBitmapSafely(borderBitmap);

        // Without a paint, a built path or a mask there is no border, and borderBitmap stays null.
        if (borderStyle == null
                || totalPath == null
                || getAlphaBitmap() == null) {
            borderBitmap = null;
            return;
        }
        // A copy is translated so that totalPath keeps its bitmap coordinates.
        Path seriatim = new Path(totalPath);
        bitmapPopulatable.translatePath(seriatim);
        borderBitmap = bitmapPopulatable.getNewBitmap();
        borderStyle.setStyle(Paint.Style.STROKE);
        // shortAngle(锐角)为BUTT,回角MITER,圆角ROUND
        borderStyle.setStrokeCap(Paint.Cap.BUTT);
        borderStyle.setStrokeJoin(Paint.Join.MITER);
        // 角的宽度是边宽的几倍
        borderStyle.setStrokeMiter(6);
        // The stroke is centred on the path and its inner half is masked away below, so doubling
        // the width leaves borderWidth visible outside the shape.
        borderStyle.setStrokeWidth(borderWidth * 2);

        Canvas canvas = new Canvas(borderBitmap);
        canvas.drawPath(seriatim, borderStyle);

        //limit the row content in the alpha area.
        Paint clsPaint = new Paint();
        // This matrix keeps alpha unchanged, so DST_IN keeps the stroke only where the alpha mask
        // is opaque, which is outside the shape.
        clsPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0
        }));
        clsPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The mask is shrunk by 2 px per side and drawn 2 px in. This pulls its transparent hole
        // inward, so the kept stroke overlaps the shape edge slightly.
        Bitmap bmpTransfer = BitmapEx.createScaledBitmap(alphaBitmap, alphaBitmap.getWidth() - BORDER_ALPHA_OFFSET * 2,
                alphaBitmap.getHeight() - BORDER_ALPHA_OFFSET * 2, true);
        canvas.drawBitmap(bmpTransfer, BORDER_ALPHA_OFFSET, BORDER_ALPHA_OFFSET, clsPaint);
        // The scaled copy is only needed for this draw.
        bmpTransfer.recycle();
    }

    void populatePath(ShapeItem shapeItem) {
        Path path = new Path();

        // Each call starts a fresh subpath list.
        seperatedPathList.clear();

        //临时使用，每一个子路径
        Path seperatedPath = new Path();
        for (PathItem pathItem : shapeItem.pathList) {
            // M opens a new subpath, while its points still go into the combined path as well.
            if (pathItem.pathType.equals(PathItem.PathType.M)) {//M
                seperatedPath = new Path();
            }

            pathItem.pathType.buildPath(path, pathItem.pointList);
            pathItem.pathType.buildPath(seperatedPath, pathItem.pointList);

            // Z closes the current subpath and stores it; a subpath without Z goes only into the
            // combined path.
            if (pathItem.pathType.equals(PathItem.PathType.Z)) {//Z
                seperatedPathList.add(seperatedPath);
            }
        }

        Matrix matrix = new Matrix();
        // flipMatrix
        if (shapeItem.flipFlag) {
            // Mirrors across x = 0; the centring translation below moves the flipped path back
            // onto the bitmap.
            matrix.setScale(-1, 1);
            path.transform(matrix);
            for (Path part : seperatedPathList) {
                part.transform(matrix);
            }
        }

        matrix = new Matrix();
        //求得XY的缩放比例
        float scaleX = bitmap.getWidth() * 1.0f / shapeItem.width;
        float scaleY = bitmap.getHeight() * 1.0f / shapeItem.height;

        RectF rectF = new RectF();
        //求得路径缩放后的中心点
        path.computeBounds(rectF, false);

        //计算出路径在原图上的范围以及移动后的中心点
        Region region = new Region();
        // The region clipped to the rounded bounds gives integer bounds, whose centre becomes the
        // scaling pivot.
        region.setPath(path, new Region(Math.round(rectF.left),
                Math.round(rectF.top),
                Math.round(rectF.right),
                Math.round(rectF.bottom)));
        Rect rect = region.getBounds();
        // Scaling about the centre leaves that point fixed, then the translation moves it to the
        // bitmap centre, e.g. a centre of (150,100) in a 600x400 bitmap moves by (150,100) to
        // (300,200).
        matrix.postScale(scaleX, scaleY, rect.centerX(), rect.centerY());
        //将路径放至bitmap的中心点
        matrix.postTranslate(bitmap.getWidth() / 2f - rect.centerX(),
                bitmap.getHeight() / 2f - rect.centerY());
        path.transform(matrix);

        // Subpaths get the same transform so they stay aligned with the combined path.
        for (Path part : seperatedPathList) {
            part.transform(matrix);
        }
        //save total path
        totalPath = path;
    }

    /**
     * Frees both masks; call this after the composed image has been drawn.
     */
    public void release() {
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        BitmapHelper.releaseBitmapSafely(borderBitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
