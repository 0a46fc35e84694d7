/*
 * Static helpers for the crop views: dp-to-pixel conversions, rect rounding, touch angles and
 * distances, and a rough colour likeness test. setContext must be called first for the methods
 * that use the stored context. dipsToPixels returns 0 until then, and getDefaultDensityDpi returns
 * the density captured by that call.
 */
package com.zenbevia.cropimage.crop.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class GraphicUtils {
    /**
     * Throwing blocks instantiation even through reflection.
     */
    private GraphicUtils() {
        throw new AssertionError();
    }

    /**
     * A sentinel far outside any screen coordinate, used to mean "no point".
     */
    public static final PointF INVALID_POINT = new PointF(-Integer.MAX_VALUE, -Integer.MAX_VALUE);

    private static int MIN_DISTANCE = 10;
    private static Context context;
    private static int defaultDensityDpi;

    public static int dipsToPixels(float dips) {
        if(context==null){
            return 0;
        }
        // Adding 0.5 before truncating rounds positive values to nearest. Example: 10dp at density
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDimensionPixelSize(int resId){
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static float getAngle(float xTouch, float yTouch, float x0, float y0) {
        // The x difference is passed first, so 0 degrees points along +y and a touch straight
        // right of the centre gives 90. Results lie in (-180, 180].
        double angle = Math.atan2(xTouch - x0, yTouch - y0) * 180 / Math.PI;
        return (float) angle;
    }

    public static PointF eventToRawPointF(MotionEvent event) {
        return new PointF(event.getRawX(), event.getRawY());
    }

    public static Rect roundRect(RectF rectF) {
        Rect rect = new Rect();
        // Only left and top are clamped at 0; right and bottom keep their rounded values.
        rect.left = Math.max(0, Math.round(rectF.left));
        rect.top = Math.max(0, Math.round(rectF.top));
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
        return rect;
    }

    public static RectF rectToRectF(Rect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Floors left and top and ceils right and bottom so the result fully covers the input.
     * Example: (1.2, 0.7, 5.1, 3.0) becomes (1, 0, 6, 3).
     */
    public static Rect ceilRect(RectF rectF) {
        Rect rect = new Rect();
        rect.left = (int) Math.max(0, Math.floor(rectF.left));
        rect.top = (int) Math.max(0, Math.floor(rectF.top));
        rect.right= (int) Math.ceil(rectF.right);
        rect.bottom= (int) Math.ceil(rectF.bottom);
        return rect;
    }

    public static RectF ceilRectF(RectF rectF) {
        RectF rect = new RectF();
        rect.left =  (float) Math.max(0, Math.floor(rectF.left));
        rect.top =  (float) Math.max(0, Math.floor(rectF.top));
        rect.right= (float) Math.ceil(rectF.right);
        rect.bottom= (float) Math.ceil(rectF.bottom);
        return rect;
    }

    /**
     * True when at least two of the three channels differ by under 10. Example: (100,50,200)
     * against (105,70,195) has red and blue close, so true.
     */
    public static boolean isSimilarColor(int color1, int color2) {
        int differCount = 0;
        if (distance(Color.red(color1), Color.red(color2))) {
            differCount++;
        }
        if (distance(Color.green(color1), Color.green(color2))) {
            differCount++;
        }
        if (distance(Color.blue(color1), Color.blue(color2))) {
            differCount++;
        }
        return differCount > 1;
    }

    /**
     * Returns whether the channels are close, not the distance itself.
     */
    private static boolean distance(int a, int b) {
        return (Math.max(a, b) - Math.min(a, b)) < MIN_DISTANCE;
    }

    public static void setContext(Context context) {
        GraphicUtils.context = context;
        defaultDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDefaultDensityDpi() {
        return defaultDensityDpi;
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by densityDpi over 160 with no rounding; 10dp at 480dpi gives 30.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float getTwoPointDistance(MotionEvent event) {
        // Uses the first two pointers in view coordinates; with fewer than two pointers the
        // distance is 0.
        if(event.getPointerCount() < 2) {
            return 0;
        } else {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float)Math.sqrt((double)(dx * dx + dy * dy));
        }
    }

    public static float getDistance(PointF point1, PointF point2){
        float x = point1.x-point2.x;
        float y = point1.y-point2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

}
