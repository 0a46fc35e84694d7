/*
 * Turns a ShapeItem outline into two bitmaps of the size given by the BitmapPopulatable. The first
 * is a mask, filled everywhere except inside the shape's closed subpaths. The second is a border,
 * stroked along the outline and cut by that mask. setBitmap must be called first, since
 * populatePath fits the shape to that bitmap's size. populate then builds the paths and the mask,
 * and populateBorderBitmap can follow once the mask exists; release frees both generated bitmaps.
 */
package com.tellario.android.ui.widget.crop.helper;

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

import com.tellario.android.ui.widget.crop.help.BitmapHelper;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.utils.BitmapEx;

import java.util.ArrayList;
import java.util.List;

public class BorderPopulator {
    BitmapPopulatable bitmapPopulatable;
    public BorderPopulator(BitmapPopulatable bitmapPopulatable, Context context)
    {
        this.bitmapPopulatable = bitmapPopulatable;
        this.context = context;
    }

    /**
     * Closed subpaths, one per run from M to Z, mirrored and scaled the same way as totalPath.
     */
    List<Path> seperatedPathList = new ArrayList<Path>();
    Path totalPath;
    Bitmap bitmap;
    Bitmap alphaBitmap;
    Bitmap borderBitmap;
    private Context context;

    public Bitmap getAlphaBitmap() {
        return BitmapHelper.getBitmapWithRecycledCheck(alphaBitmap);
    }

    public Bitmap getBorderBitmap() {
        return BitmapHelper.getBitmapWithRecycledCheck(borderBitmap);
    }

    public void populate(ShapeItem shapeItem)
    {
        populatePath(shapeItem);
        populateAlphaBitmap();
    }

    /**
     * Each separated path is passed through translatePath and filled in the shape colour. The
     * drawing is then used, with its alpha inverted, as a mask over a fully filled bitmap.
     */
    void populateAlphaBitmap()
    {
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        alphaBitmap = bitmapPopulatable.getNewBitmap();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int colorEmpty = Color.parseColor("#fff4efe8");

        paint.setColor(colorEmpty);
        paint.setStyle(Paint.Style.FILL);

        paint.setStrokeWidth(Integer.MAX_VALUE);

        Canvas canvas = new Canvas(alphaBitmap);

        for (Path path : seperatedPathList
                ) {
            bitmapPopulatable.translatePath(path);
            canvas.drawPath(path, paint);

        }


        Bitmap result = bitmapPopulatable.getNewBitmap();
        Canvas tempCanvas = new Canvas(result);

        tempCanvas.drawColor(colorEmpty);
        Paint transPaint = new Paint();
        // inverts the alpha channel so the shape areas become transparent
        transPaint.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.f,     0.f,     0.f,     0.f, 0.f,
                0.f,     0.f,     0.f,     0.f, 0.f,
                0.f,     0.f,     0.f,     0.f, 0.f,
                0.f,     0.f,     0.f,  -1.0f, 255.f
        }));

        // With the inverted alpha, a pixel covered by a shape (alpha 255) becomes 0, so DST_IN
        // clears the fill there. A pixel with alpha 0 becomes 255, and the fill is kept.
        transPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(alphaBitmap, 0, 0, transPaint);

        // The shape-only drawing is freed and the masked result takes its place.
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        alphaBitmap = result;
    }

    static final int BORDER_ALPHA_OFFSET = 2;


    public void populateBorderBitmap(Paint paint, int width)
    {
        BitmapHelper.releaseBitmapSafely(borderBitmap);

        if(paint == null || totalPath == null || getAlphaBitmap() == null )
        {
            borderBitmap=null;
            return;
        }
        // A copy is translated so that totalPath keeps its own coordinates across repeated calls.
        Path path= new Path(totalPath);
        bitmapPopulatable.translatePath(path);
        borderBitmap = bitmapPopulatable.getNewBitmap();

        // The caller's paint is changed in place to a stroke twice the requested width. Centred on
        // the outline, half of that stroke lies outside the shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(6.0f);

        paint.setStrokeWidth(width*2);

        Canvas canvas = new Canvas(borderBitmap);

        canvas.drawPath(path, paint);


        Paint transPaint = new Paint();
        transPaint.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.f,     0.f,     0.f,     0.f, 0.f,
                0.f,     0.f,     0.f,     0.f, 0.f,
                0.f,     0.f,     0.f,     0.f, 0.f,
                0.f,     0.f,     0.f,  1.0f, 0.f
        }));

        // Alpha passes through unchanged, and DST_IN keeps stroke pixels only where the mask is
        // opaque, which is outside the shapes, so the inner half of the stroke is removed.
        transPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The mask is shrunk by BORDER_ALPHA_OFFSET on each side and drawn at that offset, e.g. a
        // 200x100 mask becomes 196x96 drawn at (2, 2).
        Bitmap extraBitmap = BitmapEx.createScaledBitmap(alphaBitmap,
                alphaBitmap.getWidth() - BORDER_ALPHA_OFFSET * 2,
                alphaBitmap.getHeight()- BORDER_ALPHA_OFFSET*2, true);

        canvas.drawBitmap(extraBitmap, BORDER_ALPHA_OFFSET, BORDER_ALPHA_OFFSET, transPaint);
        extraBitmap.recycle();
    }


    void populatePath(ShapeItem shapeItem)
    {
        Path oriPath = new Path();
        // oriPath collects every command. resultPath restarts at each M and is stored when a Z is
        // reached, so a subpath never closed with Z appears only in oriPath.
        seperatedPathList.clear();
        Path resultPath = new Path();
        for(PathItem pathItem:shapeItem.pathList)
        {
            if(pathItem.pathType.equals(PathItem.PathType.M))
                resultPath = new Path();
            pathItem.pathType.buildPath(oriPath, pathItem.pointList);
            pathItem.pathType.buildPath(resultPath, pathItem.pointList);
            if(pathItem.pathType.equals(PathItem.PathType.Z))
            {
                seperatedPathList.add(resultPath);
            }
        }
        Matrix matrix = new Matrix();
        // The flip mirrors x about the origin and is applied to the combined path and to each
        // separated path.
        if(shapeItem.flipFlag)
        {
            matrix.setScale(-1, 1);
            oriPath.transform(matrix);
            for (Path seperatedPath: seperatedPathList
                    ) {
                seperatedPath.transform(matrix);
            }
        }

        Matrix matrixAdjustment = new Matrix();
        // For example, a 400x200 bitmap and a 100x50 shape give scales of 4 and 2 about the bounds
        // centre. A centre at (30, 20) stays put under that scale, and the translation by (170,
        // 80) then moves it to (200, 100), the bitmap centre.
        float scaleX = bitmap.getWidth()*1f / shapeItem.width;
        float scaleY = bitmap.getHeight()*1f/shapeItem.height;

        RectF rectF = new RectF();
        oriPath.computeBounds(rectF, false);

        // The centre is taken from the integer bounds of the path's region, clipped to the rounded
        // float bounds.
        Region region = new Region();
        region.setPath(oriPath, new Region(Math.round(rectF.left),
                Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom)));

        Rect rect = region.getBounds();

        matrixAdjustment.postScale(scaleX, scaleY, rect.centerX(), rect
                .centerY());

        matrixAdjustment.postTranslate(bitmap.getWidth() / 2f - rect.centerX(),
                bitmap.getHeight() / 2f - rect.centerY());

        oriPath.transform(matrixAdjustment);
        for (Path seperatedPath : seperatedPathList) {
            seperatedPath.transform(matrixAdjustment);
        }

        // totalPath keeps the fitted outline that populateBorderBitmap strokes later.
        totalPath = oriPath;

    }

    public void release()
    {
        BitmapHelper.releaseBitmapSafely(alphaBitmap);
        BitmapHelper.releaseBitmapSafely(borderBitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
