/*
 * Shows a scaled bitmap centered in the view, and draws an alpha bitmap and a border bitmap from a
 * BorderPopulator over it, each centered on its own size. setBitmap scales the image and sizes the
 * margin kept for the border, and setBorderStyle and setBorderWidth store the paint and the width.
 * setShapeItem or refreshBorder then has the populator rebuild the border from those values before
 * a redraw. The view is handed to the populator, supplies enlarged blank bitmaps and path
 * shifting, and holds the pattern bitmap; release frees the bitmaps it holds.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.tellario.android.ui.widget.crop.help.BitmapHelper;
import com.tellario.android.ui.widget.crop.helper.BitmapPopulatable;
import com.tellario.android.ui.widget.crop.helper.BitmapReplacable;
import com.tellario.android.ui.widget.crop.helper.BorderPopulator;
import com.tellario.android.ui.widget.crop.model.PatternStyle;
import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.utils.BitmapEx;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;

public class BorderView extends View implements BitmapReplacable,BitmapPopulatable {

    public static final float BASE_PIXEL_DENSITY = 1.5f;

    private Bitmap bitmap;
    private int borderWidth;
    PointF offset;
    float displayScale = 1.0f;
    BorderPopulator populator;
    Paint paintForBG;
    private ShapeItem shapeItem;
    /**
     * setBitmap replaces this; until then it is 150 dips in pixels divided by BASE_PIXEL_DENSITY.
     */
    int maxBorderWidth = (int)(GraphicUtils.dipsToPixels(150) / BASE_PIXEL_DENSITY);
    private Bitmap patternBitmap;

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        populator = new BorderPopulator(BorderView.this, context);
    }


    void drawBitmap(Canvas canvas){
        if(bitmap == null || bitmap.isRecycled()){
            return;
        }

        offset = getOffset(bitmap);
        canvas.drawBitmap(bitmap, offset.x, offset.y, null);

        Bitmap alphaBitmap = populator.getAlphaBitmap();
        if(alphaBitmap != null){
            PointF alphaOffset = getOffset(alphaBitmap);
            canvas.drawBitmap(alphaBitmap, alphaOffset.x, alphaOffset.y, null);
        }
        Bitmap borderBitmap = populator.getBorderBitmap();
        // A border width of 0 hides the border bitmap even when one exists.
        if(borderBitmap != null && borderWidth != 0){
            PointF borderOffset = getOffset(borderBitmap);
            canvas.drawBitmap(borderBitmap, borderOffset.x, borderOffset.y, null);
        }
    }

    /**
     * 確定圖片在視圖中置中的偏移量
     */
    PointF getOffset(Bitmap bitmap){
        // Integer division truncates: a 101-pixel view and a 50-pixel bitmap give 25, not 25.5. A
        // bitmap larger than the view gives a negative offset, so it overflows evenly on both
        // sides.
        return new PointF((getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2);
    }

    public int getBorderWidth(){
        return borderWidth;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    @Override
    public Bitmap getNewBitmap() {
        // Each dimension grows by maxBorderWidth, leaving half of it on every edge, which is the
        // shift translatePath applies.
        return BitmapEx.createBitmap(bitmap.getWidth() + maxBorderWidth, bitmap.getHeight() + maxBorderWidth, Bitmap.Config.ARGB_8888);
    }

    public ShapeItem getShapeItem() {
        return shapeItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBitmap(canvas);
        super.onDraw(canvas);
    }

    public void refreshBorder(){
        populator.populateBorderBitmap(paintForBG, borderWidth);
        BorderView.this.invalidate();
    }

    public void release(){
        populator.release();
        BitmapHelper.releaseBitmapSafely(bitmap);
        BitmapHelper.releaseBitmapSafely(patternBitmap);
    }


    @Override
    public void replace(Bitmap newBitmap) {
        // The previous pattern bitmap is freed before this view takes the new one.
        BitmapHelper.releaseBitmapSafely(patternBitmap);
        patternBitmap = newBitmap;
    }

    public void setBitmap(Bitmap newBitmap, float displayScale,int maxLength){
        if(newBitmap == null){
            return;
        }
        if(bitmap != null){
            BitmapHelper.releaseBitmapSafely(bitmap);
        }
        this.displayScale = displayScale;
        bitmap = BitmapEx.scaleGracefully(newBitmap, displayScale, false);
        // Margin left for the border: with maxLength 800 and a scaled width of 600 it is 200, and
        // a scaled width above maxLength gives 0.
        this.maxBorderWidth = Math.max(maxLength - bitmap.getWidth(), 0);
        populator.setBitmap(bitmap);
    }

    public void setBorderStyle(PatternStyle patternStyle){
        // The paint is built with the current displayScale, so call this after setBitmap to match
        // a new scale.
        paintForBG = patternStyle.getPaint(displayScale, BorderView.this);
    }

    public void setBorderWidth(int borderWidth){
        this.borderWidth = borderWidth;
    }

    public void setShapeItem(ShapeItem shapeItem){
        // Ignored until setBitmap has supplied a bitmap.
        if(shapeItem == null || bitmap == null){
            return;
        }
        this.shapeItem = shapeItem;
        populator.populate(shapeItem);

        populator.populateBorderBitmap(paintForBG, borderWidth);

        invalidate();
    }

    @Override
    public void translatePath(Path path) {
        Matrix matrix = new Matrix();
        // Integer division: a margin of 201 shifts the path by 100 on each axis.
        matrix.postTranslate(maxBorderWidth / 2, maxBorderWidth / 2);
        path.transform(matrix);
    }
}
