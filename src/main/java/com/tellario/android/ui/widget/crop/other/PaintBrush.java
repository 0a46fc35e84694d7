/*
 * Turns touch events into brush strokes. processTouchEvent sends down, move and up events to
 * touchStart, touchMove and touchUp, and each point is mapped through the matrix (with the status
 * bar offset) into both path and pathList. processDraw shows the live stroke. On touch up the
 * stroke is optionally rebuilt by applyCorrection, merged into overlapPath with earlier strokes
 * that have the same properties, and sent to the listener as a PaintAddCommand. Rolling effect
 * types instead stamp bitmaps straight onto the canvas given to setCanvas, and no stroke is drawn
 * or sent until a canvas has been set.
 */
package com.tellario.android.ui.widget.crop.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.tellario.android.ui.widget.crop.brush.BHSTProperties;
import com.tellario.android.ui.widget.crop.brush.BrushCommand;
import com.tellario.android.ui.widget.crop.brush.BrushEffectInfo;
import com.tellario.android.ui.widget.crop.brush.BrushEffectType;
import com.tellario.android.ui.widget.crop.brush.BrushHelper;
import com.tellario.android.ui.widget.crop.brush.HandyFilter;
import com.tellario.android.ui.widget.crop.brush.NullHandyFilterImpl;
import com.tellario.android.ui.widget.crop.brush.PaintAddCommand;
import com.tellario.android.ui.widget.crop.brush.RollingBrush;
import com.tellario.android.ui.widget.crop.help.TouchHelper;
import com.tellario.android.ui.widget.crop.model.PointF;
import com.tellario.android.utils.BitmapEx;
import com.tellario.android.utils.BitmapFactoryEx;
import com.tellario.android.utils.DensityUtils;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.selritra.color.app.Apps;

import java.security.SecureRandom;
import java.util.ArrayList;

public class PaintBrush {
    /**
     * Minimum movement of 1.5 dp in pixels. It is used as the per-axis step for curve points, as
     * the distance a move must exceed before drawing starts, and as the minimum length for
     * forceTouchUp.
     */
    private static final float TOLERANCE = GraphicUtils.dipsToPixels(1.5f);
    private static final int DEFAULT_THICKNESS = 18;
    /**
     * Capacity of rollingBitmapId; setRollingInfo stores each nonzero pattern id at its own index
     * in that array.
     */
    private static final int MAX_ROLLING_BITMAP_NUM = 4;
    /**
     * Offset that touchUp passes to forceTouchDown, so a plain tap gives a segment from (x,y) to
     * (x+1,y+1) instead of a single point.
     */
    private static final int FORCE_MOVE_DISTANCE = 1;

    /**
     * path is the live stroke in mapped canvas coordinates; pathList holds every mapped point,
     * including ones the live curve skipped, so applyCorrection can rebuild the stroke.
     */
    protected Path path = new Path();
    protected ArrayList<PointF> pathList = new ArrayList<>();
    protected Paint paint;
    /**
     * Secondary paints configured by the effect type; processDraw draws them over the stroke only
     * when the type's useDecoPaint or useSubPaint is set.
     */
    private final Paint decoPaint, subPaint;
    private float originalThickness = DEFAULT_THICKNESS;
    /**
     * Last raw view coordinates handled, updated after each historical and current move sample.
     */
    private float oldPointX = 0, oldPointY = 0;
    private boolean enabledFillEffect = false;
    private float statusBarHeight = 0;
    /**
     * Raw coordinates of the last ACTION_DOWN, clamped to the crop rect. They are the start of the
     * forced touch down, the target of the fill closing line and the origin for the move
     * threshold.
     */
    private final PointF firstTouchPoint = new PointF();
    /**
     * Strokes accumulated into one command while their properties match; overlapPathList keeps
     * their points, with a null entry between strokes.
     */
    private final Path overlapPath = new Path();
    private final ArrayList<PointF> overlapPathList = new ArrayList<>();

    /**
     * originEffect decides the effect type everywhere in this class, while currentEffect holds the
     * effect values actually applied; setBrushEffect changes only currentEffect.
     */
    BrushEffectInfo originEffect = BrushEffectInfo.SIMPLE_WHITE;
    BrushEffectInfo currentEffect = BrushEffectInfo.SIMPLE_WHITE;

    /**
     * While true, moves that stay within TOLERANCE of the down point are not drawn. It turns false
     * on the first move beyond that distance and goes back to true on ACTION_UP.
     */
    public boolean checkActionMove = true;
    /**
     * When true, the live path is cleared at the start and end of each stroke and rebuilt with
     * applyCorrection before the command is made.
     */
    private boolean resetPath = true;
    private boolean ignoreForceTouchDown = false;

    private HandyFilter handyFilter = NullHandyFilterImpl.INSTANCE;

    private Canvas canvas;
    private Matrix matrix;
    private BrushCommandListener commandListener;

    /**
     * Last command built; clearOverlapPathForCommand compares against its properties to decide
     * whether the next stroke merges into overlapPath.
     */
    private PaintAddCommand prevCommand;

    /**
     * Last mapped point that became a curve anchor; it is the control point of the next quadratic
     * segment.
     */
    PointF prevPoint = new PointF();

    /**
     * Position of the last rolling stamp; a new stamp needs at least rollingBitmapSize *
     * rollingBitmapRatio of distance from it.
     */
    private float oldRollingPosX = 0, oldRollingPosY = 0;
    private final int[] rollingBitmapId = new int[MAX_ROLLING_BITMAP_NUM];
    /**
     * Count of nonzero pattern ids. It bounds both the random index and the sequential cycle of
     * stamps.
     */
    private int maxRollingBitmapNum = MAX_ROLLING_BITMAP_NUM;
    /**
     * Scale applied to each stamp, which also sets stamp spacing and the thickness reported for
     * rolling commands.
     */
    private float rollingBitmapRatio = 0.8f;
    /**
     * Larger side of the first pattern bitmap in pixels, 76 dp as a fallback when decoding fails,
     * and 0 for effects that are not rolling.
     */
    private int rollingBitmapSize = 0;
    private Paint rollingPaint;

    private boolean isRandomRotate = false;
    private boolean isRandomOrder = false;
    /**
     * Index of the next stamp in sequential order, reset to 0 when an effect is applied and on
     * each ACTION_UP.
     */
    private int rollingCount = 0;

    /**
     * Every stamp drawn, with the position, angle and scale needed to draw it again, passed on to
     * the command.
     */
    private final ArrayList<RollingBrush> rollingPathList = new ArrayList<>();

    /**
     * Starts as an 18 px white stroke with round joins and caps; decoPaint and subPaint get only
     * the stroke defaults until an effect sets them up.
     */
    public PaintBrush() {
        paint = new Paint();
        paint.setStrokeWidth(DEFAULT_THICKNESS);
        paint.setColor(Color.WHITE);
        setPaintDefaultProperties(paint);

        decoPaint = new Paint();
        setPaintDefaultProperties(decoPaint);
        subPaint = new Paint();
        setPaintDefaultProperties(subPaint);
    }

    public void setCheckActionMove(boolean check) {
        checkActionMove = check;
    }

    public void setFillEffect(boolean enabled) {
        enabledFillEffect = enabled;
    }

    public void setCommandListener(BrushCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public void setPrevCommand(PaintAddCommand prevCommand) {
        this.prevCommand = prevCommand;
    }

    public void setHandyFilter(HandyFilter handyFilter) {
        this.handyFilter = handyFilter;
    }

    public void setStatusBarHeight(float height) {
        statusBarHeight = height;
    }

    /**
     * For NEON and BEAM the whole effect is applied again with a null context, because their
     * paints depend on the thickness. Other types only have their stroke widths updated. The type
     * comes from originEffect even though the null check is on currentEffect.
     */
    public void setThickness(float thickness) {
        originalThickness = thickness;
        paint.setStrokeWidth(originalThickness);

        if (currentEffect != null) {
            BrushEffectType type = originEffect.type;
            if(type == BrushEffectType.NEON || type == BrushEffectType.BEAM){
                type.applyBrushEffect(paint, decoPaint, subPaint, null, currentEffect, handyFilter, originalThickness);
            } else {
                type.applyBrushThickness(paint, decoPaint, subPaint, originalThickness);
            }
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public float getThickness() {
        return originalThickness;
    }

    public int getColor() {
        return paint.getColor();
    }

    public boolean getFillEffect() {
        return enabledFillEffect;
    }

    /**
     * Returns a new BrushEffectInfo built from originEffect instead of the field itself.
     */
    public BrushEffectInfo getOriginBrushEffectInfo() {
        return new BrushEffectInfo(originEffect);
    }

    public BrushEffectInfo getBrushEffectInfo() {
        return new BrushEffectInfo(currentEffect);
    }

    public BrushEffectType getBrushEffectType(){
        return originEffect.type;
    }

    /**
     * Changes only currentEffect, so the type in use stays that of originEffect. When the new info
     * is not equal to the current one, the paints, the live path and the accumulated strokes and
     * stamps are cleared first, so the next command starts fresh.
     */
    public void setBrushEffect(Context context, BrushEffectInfo brushEffectInfo) {
        if (brushEffectInfo == null) return;

        if (!brushEffectInfo.equals(currentEffect)) {
            resetPaint();
            clearOverlapAndRollingPath();
        }

        currentEffect = brushEffectInfo;
        applyBrushEffect(context);
    }

    /**
     * Sets the type-defining effect and makes currentEffect a separate BrushEffectInfo built from
     * it, so later setBrushEffect calls leave originEffect unchanged.
     */
    public void setOriginBrushEffect(Context context, BrushEffectInfo brushEffectInfo) {
        if (brushEffectInfo == null) return;

        if (!brushEffectInfo.equals(currentEffect)) {
            resetPaint();
            clearOverlapAndRollingPath();
        }

        originEffect = brushEffectInfo;
        currentEffect = new BrushEffectInfo(originEffect);
        applyBrushEffect(context);
    }

    /**
     * Restarts the stamp cycle, then loads pattern ids for rolling types or clears them for
     * others. After that the effect paints are set up, followed by the thicknesses, so the last
     * step sets the stroke widths from originalThickness.
     */
    private void applyBrushEffect(Context context) {
        rollingCount = 0;

        BrushEffectType type = originEffect.type;
        if (type.isRollingEffectType()) {
            setRollingInfo(context, this.currentEffect);
        } else {
            resetRollingBitmap();
        }

        type.applyBrushEffect(paint, decoPaint, subPaint, context, currentEffect, handyFilter, originalThickness);
        type.applyBrushThickness(paint, decoPaint, subPaint, originalThickness);
    }

    /**
     * Counts nonzero ids while copying them at their own index, so pattern ids {a, b, 0, 0} give
     * maxRollingBitmapNum 2. The stamp size is measured from the bitmap in slot 0 only.
     */
    private void setRollingInfo(Context context, BrushEffectInfo brushEffectInfo) {
        this.isRandomOrder = brushEffectInfo.isRandomOrder;
        this.isRandomRotate = brushEffectInfo.isRandomRotate;

        this.maxRollingBitmapNum = 0;
        for (int i = 0; i < brushEffectInfo.patternImgId.length; i++) {
            if (brushEffectInfo.patternImgId[i] != 0) {
                this.rollingBitmapId[i] = brushEffectInfo.patternImgId[i];
                this.maxRollingBitmapNum++;
            }
        }

        Bitmap bitmap = BitmapFactoryEx.decodeResource(context.getResources(), this.rollingBitmapId[0]);
        if (bitmap != null) {
            rollingBitmapSize = Math.max(bitmap.getWidth(), bitmap.getHeight());
        } else {
            rollingBitmapSize = DensityUtils.dp2px(Apps.INSTANCE.getResources(), 76);
        }
    }

    /**
     * Zeroes every slot and the size, so rolling spacing and thickness become 0 for effects that
     * are not rolling.
     */
    private void resetRollingBitmap() {
        for (int i = 0, length = rollingBitmapId.length; i < length; i++) {
            rollingBitmapId[i] = 0;
        }
        rollingBitmapSize = 0;
    }

    public void setRollingBitmapRatio(float rollingBitmapRatio) {
        this.rollingBitmapRatio = rollingBitmapRatio;
    }

    public void clearOverlapAndRollingPath() {
        overlapPath.reset();
        overlapPathList.clear();
        rollingPathList.clear();
    }

    /**
     * Replaces the accumulated state: Path.set copies the given path's contents into overlapPath,
     * and the list elements are added after the old ones are cleared.
     */
    public void setOverlapAndRollingPath(Path path, ArrayList<PointF> pointList, ArrayList<RollingBrush> brushList) {
        clearOverlapAndRollingPath();
        overlapPath.set(path);
        overlapPathList.addAll(pointList);
        rollingPathList.addAll(brushList);
    }

    /**
     * Shaders, path effects and mask filters are dropped before Paint.reset, which also resets the
     * color to the default black. The thickness and round stroke defaults are then restored, and
     * the live stroke is discarded.
     */
    private void resetPaint() {
        paint.setShader(null);
        decoPaint.setShader(null);

        paint.setPathEffect(null);
        decoPaint.setPathEffect(null);

        decoPaint.setMaskFilter(null);
        subPaint.setMaskFilter(null);

        paint.reset();
        decoPaint.reset();
        subPaint.reset();

        path.reset();
        pathList.clear();

        paint.setStrokeWidth(originalThickness);
        setPaintDefaultProperties(paint);
        setPaintDefaultProperties(decoPaint);
        setPaintDefaultProperties(subPaint);
    }

    /**
     * Per-axis check: with TOLERANCE at 3 px, (0,0) and (2,3) count as over because the y
     * difference reaches 3, even though x moved only 2.
     */
    private boolean isOverTolerance(PointF p1, PointF p2) {
        return (Math.abs(p1.xPos-p2.xPos) >= TOLERANCE || Math.abs(p1.yPos-p2.yPos) >= TOLERANCE);
    }

    /**
     * The status bar height is added to the raw y before both coordinates are mapped with the
     * matrix.
     */
    private PointF buildPoint(float moveX, float moveY){
        return new PointF(BrushHelper.getNewX(moveX, this.matrix), BrushHelper.getNewY(moveY + this.statusBarHeight, this.matrix));
    }

    /**
     * Stamps are tried first for rolling types, with their own spacing. The first point is a
     * moveTo plus a lineTo to the same spot, so the round cap shows a dot. forceDraw joins the
     * final point with a straight line. Otherwise a quadratic curve runs from prevPoint, as its
     * control, to the midpoint, and only once the point is over TOLERANCE. Every point still goes
     * into pathList. oldX and oldY are not read here.
     */
    private void onPaintTouchPoint(View v, float oldX, float oldY, float moveX, float moveY, boolean forceDraw) {
        if (this.canvas == null) return;

        PointF newPoint = buildPoint(moveX, moveY);

        if (originEffect.type.isRollingEffectType()) {
            drawRollingStamp(v.getContext(), newPoint.xPos, newPoint.yPos, true);
        }

        if (path.isEmpty()) {
            path.moveTo(newPoint.xPos, newPoint.yPos);
            path.lineTo(newPoint.xPos, newPoint.yPos);
            prevPoint.set(newPoint);
        } else if (forceDraw) {
            path.lineTo(newPoint.xPos, newPoint.yPos);
        } else if (isOverTolerance(prevPoint, newPoint)) {
            path.quadTo(prevPoint.xPos, prevPoint.yPos, (newPoint.xPos+prevPoint.xPos)/2f, (newPoint.yPos+prevPoint.yPos)/2f);
            prevPoint.set(newPoint);
        }

        pathList.add(newPoint);

        v.invalidate();
    }

    /**
     * Rolling types return early and always keep accumulating. Other types start a new overlapPath
     * when there is no previous command, or when its type, thickness, fill setting or effect
     * differ.
     */
    private void clearOverlapPathForCommand(float thickness) {
        BrushEffectType type = originEffect.type;

        if (type.isRollingEffectType()) return;

        if (prevCommand == null || !prevCommand.equalsProperties(type, thickness, enabledFillEffect, currentEffect)) {
            clearOverlapAndRollingPath();
        }
    }

    /**
     * With fill enabled, the stroke is closed by a line back to the mapped first touch point. For
     * rolling types the command thickness is the scaled stamp size, for example 100 px * 0.8 = 80.
     * A null is put in overlapPathList only when earlier strokes are present, and subPaint is
     * passed only when it has a mask filter.
     */
    private void makeAndSendCommand(Context context) {
        if (this.canvas == null) return;

        if (enabledFillEffect) {
            float x = BrushHelper.getNewX(firstTouchPoint.xPos, this.matrix);
            float y = BrushHelper.getNewY(firstTouchPoint.yPos + this.statusBarHeight, this.matrix);
            path.lineTo(x, y);
            pathList.add(new PointF(x, y));
        }

        if (resetPath) {
            path.set(applyCorrection(pathList));
        }

        float thickness = paint.getStrokeWidth();

        BrushEffectType type = originEffect.type;
        if (type.isRollingEffectType()) {
            thickness = rollingBitmapSize * rollingBitmapRatio;
        }
        clearOverlapPathForCommand(thickness);
        overlapPath.addPath(path);

        if (!overlapPathList.isEmpty()) {
            overlapPathList.add(null);
        }
        overlapPathList.addAll(pathList);

        Paint commandSubPaint = (subPaint.getMaskFilter() != null) ? subPaint : null;
        PaintAddCommand command = new PaintAddCommand.Builder(type, paint, overlapPath, thickness)
                .decoPaint(decoPaint)
                .subPaint(commandSubPaint)
                .setFillEffect(enabledFillEffect)
                .setRollingStampPath(rollingPathList)
                .setRestoreInfo(overlapPathList, currentEffect)
                .handyFilter(handyFilter)
                .build();

        if (commandListener != null) {
            commandListener.pushCommand(command);
        }

        // Kept so the next stroke can be compared against this command's properties.
        prevCommand = command;
    }

    /**
     * Decodes the resource on every call. When the effect's BHST properties were changed, the
     * bitmap is converted to 32-bit and adjusted by the handy filter with the effective values. It
     * returns null if decoding or conversion fails, and the caller then skips the stamp.
     */
    private Bitmap getRollingBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactoryEx.decodeResource(context.getResources(), resId);
        if (bitmap == null) return null;

        BHSTProperties properties = currentEffect.bhstProperties;

        if (properties != null && properties.isPropertiesChanged()) {
            BHSTProperties appliedProperties = properties.getEffectiveProperties();
            bitmap = BitmapEx.to32bitBitmap(bitmap, true);
            if (bitmap == null) {
                return null;
            }

            bitmap = handyFilter.adjustBHST(bitmap, appliedProperties.getBrightness(),
                    appliedProperties.getHue(), appliedProperties.getSaturation(),
                    appliedProperties.getTransparency());
        }

        return bitmap;
    }

    /**
     * With checkMove, a stamp is drawn only once the point is at least size * ratio from the last
     * stamp. For example, with a 100 px size and a 0.8 ratio, a move of 79 px draws nothing. The
     * bitmap is centred on the point, rotated there by a random whole degree from 0 to 359 when
     * enabled, and scaled about the point. save and restore keep these transforms off later
     * drawing.
     */
    private void drawRollingStamp(Context context, float moveX, float moveY, boolean checkMove) {
        if (this.canvas == null) return;

        if (rollingPaint == null) {
            rollingPaint = new Paint();
            rollingPaint.setAntiAlias(true);
            rollingPaint.setFilterBitmap(true);
        }

        final float threshold = rollingBitmapSize * rollingBitmapRatio;
        final float distance = BrushHelper.getDistance(this.oldRollingPosX, this.oldRollingPosY, moveX, moveY);
        if (checkMove && distance < threshold) return;

        final SecureRandom rand = new SecureRandom();

        // Random order picks any index below maxRollingBitmapNum; sequential order uses
        // rollingCount, which with 3 patterns goes 0, 1, 2, 0.
        int randInt;
        if (isRandomOrder) {
            randInt = rand.nextInt(maxRollingBitmapNum);
        } else {
            randInt = rollingCount;
        }

        int selectedResId = this.rollingBitmapId[randInt];

        Bitmap rollingBitmap = getRollingBitmap(context, selectedResId);
        if (rollingBitmap == null) return;

        // The counter advances only after a bitmap has loaded, so a failed decode retries the same
        // index on the next stamp.
        rollingCount++;
        if (rollingCount >= maxRollingBitmapNum) {
            rollingCount = 0;
        }

        final float offsetX = rollingBitmap.getWidth() / 2f;
        final float offsetY = rollingBitmap.getHeight() / 2f;

        final float l = moveX - offsetX;
        final float t = moveY - offsetY;

        float angle = 0;

        this.canvas.save();

        if (isRandomRotate) {
            angle = rand.nextInt(360);
            this.canvas.rotate(angle, moveX, moveY);
        }

        this.canvas.scale(rollingBitmapRatio, rollingBitmapRatio, moveX, moveY);

        this.canvas.drawBitmap(rollingBitmap, l, t, rollingPaint);

        this.canvas.restore();

        // Records the unscaled top-left corner together with the angle and ratio, which are what
        // is needed to repeat the same rotate, scale and draw.
        rollingPathList.add(new RollingBrush(selectedResId, l, t, angle, rollingBitmapRatio));
        this.oldRollingPosX = moveX;
        this.oldRollingPosY = moveY;
    }

    /**
     * Acts only on an empty path. It seeds the stroke at the mapped first touch point with a
     * segment of offset pixels: 0 when a move starts, 1 for a tap. Rolling types get an
     * unconditional stamp there, and the invalidated area uses the stamp size, or 1.5 times the
     * stroke width for BEAM.
     */
    private void forceTouchDown(View v, int offset) {
        if (!path.isEmpty()) return;

        float y = firstTouchPoint.yPos + this.statusBarHeight;
        float x = BrushHelper.getNewX(firstTouchPoint.xPos, this.matrix);
        y = BrushHelper.getNewY(y, this.matrix);
        path.moveTo(x, y);
        path.lineTo(x+offset, y+offset);
        pathList.add(new PointF(x, y));
        pathList.add(new PointF(x+offset, y+offset));

        float updateSize = paint.getStrokeWidth();
        BrushEffectType type = originEffect.type;

        if (type.isRollingEffectType()) {
            oldRollingPosX = firstTouchPoint.xPos;
            oldRollingPosY = firstTouchPoint.yPos;
            drawRollingStamp(v.getContext(), x, y, false);
            updateSize = rollingBitmapSize * rollingBitmapRatio;
        } else if (type == BrushEffectType.BEAM) {
            updateSize = updateSize * 1.5f;
        }
        v.invalidate(BrushHelper.getInvalidateRect(v,
                updateSize, firstTouchPoint.xPos, firstTouchPoint.yPos,
                firstTouchPoint.xPos+offset, firstTouchPoint.yPos+offset, this.matrix));
    }

    /**
     * prevPoint is stored mapped, while oldPointX and oldPointY stay in raw view coordinates.
     */
    private void touchStart(float moveX, float moveY) {
        if (resetPath) {
            clearPath();
        }
        this.prevPoint.set(buildPoint(moveX, moveY));
        oldPointX = moveX;
        oldPointY = moveY;
    }

    /**
     * Batched historical samples are replayed first and in order, each clamped to the crop rect,
     * so a fast move still gives one point per sample rather than one per event.
     */
    private void touchMove(View v, MotionEvent event, float moveX, float moveY, RectF crop) {
        if (!ignoreForceTouchDown) forceTouchDown(v, 0);

        if (event.getHistorySize() > 0) {
            int historySize = event.getHistorySize();
            for (int i = 0 ; i < historySize; i++) {
                float historicalX = event.getHistoricalX(i);
                float historicalY = event.getHistoricalY(i);

                if (crop != null && !crop.isEmpty()) {
                    PointF adjustedPoint = TouchHelper.getLimitedCoord(historicalX, historicalY, crop);
                    historicalX = adjustedPoint.xPos;
                    historicalY = adjustedPoint.yPos;
                }

                onPaintTouchPoint(v, oldPointX, oldPointY, historicalX, historicalY, false);
                oldPointX = historicalX;
                oldPointY = historicalY;
            }
        }

        onPaintTouchPoint(v, oldPointX, oldPointY, moveX, moveY, false);
        oldPointX = moveX;
        oldPointY = moveY;
    }

    /**
     * forceTouchDown is skipped only when both isSendGesture and ignoreForceTouchDown are true.
     * The last point is joined with a straight line before the command is built, and the live path
     * is then cleared, so only the command keeps this stroke.
     */
    private void touchUp(View v, float moveX, float moveY, boolean isSendGesture) {
        if (!isSendGesture || !ignoreForceTouchDown) forceTouchDown(v, FORCE_MOVE_DISTANCE);
        onPaintTouchPoint(v, oldPointX, oldPointY, moveX, moveY, true);

        makeAndSendCommand(v.getContext());

        if (resetPath) {
            clearPath();
        }
    }

    public void resetPath(boolean checkResetPath) {
        resetPath = checkResetPath;
    }

    // ignoreForceTouchDown 설정 시 터치 이동 중의 강제 터치 다운 처리를 건너뛴다.
    public void setIgnoreForceTouchDown(boolean ignore) {
        ignoreForceTouchDown = ignore;
    }

    /**
     * Finishes a started stroke only if the given point is more than TOLERANCE away from the down
     * point in straight-line distance. It passes false for isSendGesture, so forceTouchDown still
     * runs.
     */
    public void forceTouchUp(View v, float moveX, float moveY) {
        if (path.isEmpty()) return;
        float tolerance = BrushHelper.getDistance(firstTouchPoint.xPos, firstTouchPoint.yPos, moveX, moveY);
        if (tolerance > TOLERANCE) {
            touchUp(v, moveX, moveY, false);
        }
    }

    public boolean processTouchEvent(View v, MotionEvent event) {
        return processTouchEvent(v, event, null, false);
    }

    /**
     * Coordinates are clamped to a non-empty crop rect before any handling. getAction is compared
     * without masking, so pointer events carrying an index fall through and return false, as do
     * events such as ACTION_CANCEL. A move within TOLERANCE of the down point also returns false
     * until checkActionMove is cleared. ignoreSendGesture consumes moves without drawing.
     */
    public boolean processTouchEvent(View v, MotionEvent event, RectF crop, boolean ignoreSendGesture) {
        float x = event.getX();
        float y = event.getY();

        if (crop != null && !crop.isEmpty()) {
            PointF adjustedPoint = TouchHelper.getLimitedCoord(x, y, crop);
            x = adjustedPoint.xPos;
            y = adjustedPoint.yPos;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                firstTouchPoint.xPos = x;
                firstTouchPoint.yPos = y;
                touchStart(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (ignoreSendGesture) return true;
                float distance = BrushHelper.getDistance(firstTouchPoint.xPos, firstTouchPoint.yPos, x, y);
                if (checkActionMove && distance <= TOLERANCE) {
                    return false;
                } else {
                    checkActionMove = false;
                }
                touchMove(v, event, x, y, crop);
                return true;
            case MotionEvent.ACTION_UP:
                touchUp(v, x, y, ignoreSendGesture);
                // Re-arms the move threshold and restarts the stamp cycle for the next stroke.
                checkActionMove = true;
                rollingCount = 0;
                return true;
        }
        return false;
    }

    /**
     * Draws only the live stroke, with the main paint first and the optional deco and sub paints
     * on top. Rolling types draw nothing here because their stamps already went onto the canvas.
     */
    public void processDraw(Canvas canvas) {
        BrushEffectType type = originEffect.type;
        if (type.isRollingEffectType()) return;

        canvas.drawPath(path, paint);

        if(type.useDecoPaint) {
            canvas.drawPath(path, decoPaint);
        }

        if(type.useSubPaint) {
            canvas.drawPath(path, subPaint);
        }
    }

    public void clearPath() {
        path.reset();
        pathList.clear();
    }

    /**
     * Rebuilds the stroke from its points. A null entry starts a new subpath at the next point.
     * Points that are not over TOLERANCE from the current anchor are skipped by advancing i. For
     * A(0,0), B(10,0), C(11,0), D(30,0) with a 3 px tolerance, the result is moveTo A, quadTo(A,
     * 5,0), then C is skipped and quadTo(B, 20,0) is drawn, so D ends as a midpoint curve rather
     * than the final line. Lists with fewer than two points give an empty path.
     */
    public Path applyCorrection(ArrayList<PointF> pathList) {
        Path correctedPath = new Path();
        PointF correctedPoint;
        PointF nextPoint;

        final int length = pathList.size();
        for (int i = 1; i < length; i++) {
            correctedPoint = pathList.get(i);
            nextPoint = pathList.get(i-1);

            if (correctedPoint == null) {
                continue;
            }

            if (nextPoint == null) {
                correctedPath.moveTo(correctedPoint.xPos, correctedPoint.yPos);
                continue;
            }

            if (i >= length - 1) {
                correctedPath.lineTo(correctedPoint.xPos, correctedPoint.yPos);
                continue;
            }

            if (i == 1) {
                correctedPath.moveTo(nextPoint.xPos, nextPoint.yPos);
            }

            while (!isOverTolerance(nextPoint, correctedPoint) && (i + 1) < length) {
                PointF nPoint = pathList.get(i + 1);
                if (nPoint == null) {
                    break;
                }

                correctedPoint = nPoint;
                i++;
            }

            correctedPath.quadTo(nextPoint.xPos, nextPoint.yPos, (correctedPoint.xPos+nextPoint.xPos)/2f, (correctedPoint.yPos+nextPoint.yPos)/2f);
        }

        return correctedPath;
    }

    /**
     * Makes the given paint an anti-aliased, bitmap-filtered stroke with round joins and caps.
     */
    public void setPaintDefaultProperties(Paint paint) {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Receives each finished stroke command from makeAndSendCommand.
     */
    public interface BrushCommandListener {
        void pushCommand(BrushCommand command);
    }

    /**
     * Canvas that rolling stamps are drawn into. Until it is set, stamping, point drawing and
     * sending commands all return early, although touch handling still resets the path.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
