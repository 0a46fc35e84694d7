/*
 * Draws an editing frame around one attached Element and turns touches on it into translate,
 * scale, rotate and horizontal-stretch operations. The frame shows a dashed outline, up to four
 * corner bitmaps and optional tip text. onElementAttache copies the element's raw bounds,
 * rotation, scale, frame mode and op flags into the mTarget* fields, and syncFrameOfTarget then
 * positions the view by calling setLeft/Top/Right/Bottom directly, because layout() does nothing.
 * onTouchEvent classifies the down point with calculateFrameTouchFlags and keeps the result in
 * mFrameTouchFlags for the rest of the gesture; each change is reported to the element as a
 * MsgEvent through onEvent. The element pushes updates back through onEventCallback, which can
 * replace corner bitmaps, resize the frame or re-run attachment.
 */
package com.tellario.android.ui.editor.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import com.tellario.android.ui.editor.elements.Element;
import com.tellario.android.ui.editor.elements.OpFlags;
import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.MsgEvent;
import com.tellario.android.ui.editor.gesture.RotateGestureDetector;
import com.tellario.android.ui.editor.resources.LBitmapResource;
import com.tellario.android.ui.editor.resources.ResourceCache;
import com.tellario.android.ui.editor.utils.EditorUtils;
import com.tellario.android.ui.editor.utils.MotionEventUtils;

/**
 * One instance is both the frame view and the handler for element events, clicks and
 * rotate-detector callbacks.
 */
public final class ElementTransformFrame extends View implements ElementTransformAttache, EventCallback.Callback, View.OnClickListener, RotateGestureDetector.OnRotateGestureListener {
    /**
     * Pointer index of the second finger, read for two-finger scale and stretch distances.
     */
    private static final int EVENT_TWO_POINTER_INDEX = 1;
    /**
     * Milliseconds used three ways on ACTION_UP: the longest tap that may count as a click, the
     * delay before a posted single click runs, and the longest gap between two ups that makes a
     * double click.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 400;
    /**
     * setFrameScale clamps scale to at most this value; no lower clamp is applied there.
     */
    private static final float DEFAULT_MAX_SCALE = 5.0f;
    private static final float DEFAULT_BACKOFF_MULT = 1.0f;
    private static final int OUTLINE_COLOR = 0xfff95384;
    private static final int TIP_TEXT_COLOR = 0xffcccccc;
    /**
     * Scratch buffer that receives the view's screen location on each accepted down, reused to
     * avoid allocation.
     */
    private final int[] mIntArray2 = new int[2];
    /**
     * Cache passed to ensureLBitmapResource when corner bitmaps are taken from a newly attached
     * element.
     */
    private final ResourceCache<LBitmapResource> mResourceCache = new ResourceCache<>();
    /**
     * Destination rectangles for the four corner bitmaps in view-local coordinates, each 2 *
     * mFramePadding square; the constructor places the top-left one, and offsetScaleResourceRect
     * places the other three whenever the size changes.
     */
    private final RectF mLeftTopResourceRect = new RectF();
    private final RectF mTopRightResourceRect = new RectF();
    private final RectF mRightBottomResourceRect = new RectF();
    private final RectF mLeftBottomResourceRect = new RectF();
    /**
     * Tip text bounds grown by a dp margin; kept empty when the element has no tip text, which
     * stops onDraw from drawing it.
     */
    private final RectF mTipTextBoundsRect = new RectF();
    private final Rect mTipTextTmpBounds = new Rect();
    private final float mTouchSlop;
    private final DashPathEffect mOutlinePathEffect;
    /**
     * The same dp value serves as the inset of the corner bitmaps, half the view padding and the
     * tip text size.
     */
    private final int mFrameMargin;
    private final int mFramePadding;
    private final int mStrokeWidth;
    private LBitmapResource mLeftTopBitmapResource;
    private LBitmapResource mTopRightBitmapResource;
    private LBitmapResource mRightBottomBitmapResource;
    private LBitmapResource mLeftBottomBitmapResource;
    private Element mTargetElement;
    /**
     * Copied from the element on attach: op flags gate which touch operations may act, and frame
     * mode picks what some corner bitmaps start.
     */
    private int mTargetOpFalgs;
    private int mTargetFrameMode;
    /**
     * mTarget* hold the element frame in raw layout coordinates as last known (unscaled size,
     * top-left position, rotation, scale); scale and stretch layouts are computed around the
     * centre derived from them.
     */
    private float mTargetScale;
    private float mTargetRotate;
    private float mTargetWidth;
    private float mTargetHeight;
    private float mTargetTop;
    private float mTargetLeft;
    private RectF mTargetFrameRawBounds = new RectF(); //reusable
    private String mTargetTipText;
    /**
     * mHorizonScale is an extra factor on width only, applied during a horizontal stretch and set
     * back to 1 when that stretch ends.
     */
    private float mScale = 1.0f; // current scale factor
    private float mHorizonScale = 1.0f;
    /**
     * Screen point the drag is measured from: first the down point, then replaced by the first
     * move that goes beyond touch slop.
     */
    private final PointF mLastMotion = new PointF();
    private final RectF mDownTargetBounds = new RectF();
    /**
     * Corner bitmap hit by the current touch as set by calculateFrameTouchFlags: 1 top-left, 2
     * top-right, 3 right-bottom, 4 left-bottom, 0 none.
     */
    private int mFrameTouchResource = 0;
    /**
     * Touch flags of the gesture in progress; nonzero from an accepted down until up, cancel or
     * pointer up, and ACTION_DOWN only starts a new gesture while it is zero.
     */
    private int mFrameTouchFlags = 0;
    /**
     * Snapshot taken at down (target position, scale, pointer distance and angle to the frame
     * centre); moves are computed relative to these values.
     */
    private float mDownFrameLeft;
    private float mDownFrameTop;
    private float mDownScale;
    private float mDownDistance;
    private float mDownAngle;
    /**
     * Frame centre in screen coordinates, paired with raw pointer coordinates for distances and
     * angles; calculateHorModeCenter replaces it for a horizontal stretch.
     */
    private float mFrameScreenCenterX;
    private float mFrameScreenCenterY;
    private float mFrameRawCenterX;
    private float mFrameRawCenterY;
    /**
     * Stays false until the pointer moves farther than touch slop, so jitter during a tap does not
     * move the frame.
     */
    private boolean mMovable;
    private long mDownTimeMillis;
    private long mLastUpTimeMillis;
    private final Paint mPaint;
    /**
     * Posted with a DOUBLE_CLICK_INTERVAL delay after a short tap; a second quick up removes it,
     * so only the double click fires.
     */
    private final Runnable mPerformClick = new Runnable() {
        @Override
        public void run() {
            performClick();
        }
    };
    /**
     * Reused runnable, posted at once after a short tap with the up coordinates.
     */
    private final PerformBeforeClick mPerformBeforeClick = new PerformBeforeClick();

    public ElementTransformFrame(Context context) {
        this(context, null);
    }

    public ElementTransformFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

        // Margin and padding share one value of 12.5dp converted to pixels.
        mFrameMargin = EditorUtils.dp2px(getResources(), 12.5f);
        mFramePadding = mFrameMargin;

        // All four corner rectangles start as squares of side 2 * mFramePadding at the origin;
        // only the top-left one is placed here, because its position does not depend on the view
        // size.
        mLeftBottomResourceRect.bottom = mLeftBottomResourceRect.right = mRightBottomResourceRect.bottom
                = mRightBottomResourceRect.right = mTopRightResourceRect.bottom = mTopRightResourceRect.right
                = mLeftTopResourceRect.bottom = mLeftTopResourceRect.right = 2 * mFramePadding;
        // Offsetting by the padding, which equals the margin, insets the top-left bitmap by
        // mFrameMargin from the view edges, as the others are.
        mLeftTopResourceRect.offset(mFramePadding, mFramePadding);

        mStrokeWidth = EditorUtils.dp2px(getResources(), 1);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setTextSize(mFramePadding);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Dash and gap length are 6dp rounded up to an even pixel count, e.g. 7px becomes 8px,
        // drawn with a phase of 1.
        int patternSize = EditorUtils.dp2px(getResources(), 6);
        patternSize = patternSize % 2 != 0 ? patternSize + 1 : patternSize;
        mOutlinePathEffect = new DashPathEffect(new float[]{patternSize, patternSize}, 1);
        // Padding of twice mFramePadding on every side leaves room outside the element bounds;
        // with a 12.5dp margin and 25dp padding, each corner bitmap spans 12.5dp to 37.5dp and is
        // centred on the outline corner at 25dp.
        setPadding(mFramePadding + mFramePadding, mFramePadding + mFramePadding, mFramePadding + mFramePadding,
                mFramePadding + mFramePadding);
    }

    /**
     * Parent layout passes are ignored so they cannot overwrite the bounds set through
     * setFrameLayout.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        // NOP - we will manage our own frame layout.
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-anchors the size-dependent corner rectangles and the rotation pivot to the new size,
        // then reapplies the target rotation if the view's rotation no longer matches it.
        offsetScaleResourceRect(w, h);
        EditorUtils.setPropertyCenter(this, getWidth() / 2.0f, getHeight() / 2.0f);
        final float rotate;
        if (mTargetRotate != 0.0f) {
            rotate = EditorUtils.getPropertyRotation(this);
            if (rotate != mTargetRotate) {
                EditorUtils.setPropertyRotation(this, mTargetRotate);
            }
        }
    }

    private void offsetScaleResourceRect(final int w, final int h) {
        // Top-right covers the last 2 * mFramePadding pixels of the width and then moves inward by
        // the margin; e.g. w=300, padding=margin=25 gives (225,25,275,75). Right-bottom does the
        // same on both axes, and left-bottom is built directly at its inset position.
        mTopRightResourceRect.set(w - 2 * mFramePadding, 0, w, 2 * mFramePadding);
        mTopRightResourceRect.offset(-mFrameMargin, mFrameMargin);
        mRightBottomResourceRect.set(w - 2 * mFramePadding, h - 2 * mFramePadding, w, h);
        mRightBottomResourceRect.offset(-mFrameMargin, -mFrameMargin);
        mLeftBottomResourceRect.set(mFrameMargin, h - 2 * mFramePadding - mFrameMargin, mFrameMargin + 2
                * mFramePadding, h - mFrameMargin);
        invalidate();
    }

    private void adjustFrameTipTextRect(String text) {
        mTargetTipText = text;
        if (TextUtils.isEmpty(mTargetTipText)) {
            mTipTextBoundsRect.setEmpty();
        } else {
            // Measures with the paint's current text size, then grows the bounds by 19dp
            // horizontally and 8dp vertically; onDraw uses the padded height to place the
            // baseline.
            mPaint.getTextBounds(mTargetTipText, 0, mTargetTipText.length(), mTipTextTmpBounds);
            mTipTextTmpBounds.inset(-EditorUtils.dp2px(getResources(), 19), -EditorUtils.dp2px(getResources(), 8));
            mTipTextBoundsRect.set(mTipTextTmpBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw dashed outline
        mPaint.setColor(OUTLINE_COLOR);
        // The paint is shared with the text drawing below, so style, width and dash effect are set
        // again on every draw.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setPathEffect(mOutlinePathEffect);
        // The outline is drawn inside the padding, which is where setFrameLayout puts the element
        // bounds.
        canvas.drawRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mPaint);
        // Each corner bitmap is drawn only if its resource passes the validity check, stretched
        // into its rectangle with no paint.
        if (EditorUtils.checkResourceValid(mLeftTopBitmapResource)) {
            canvas.drawBitmap(mLeftTopBitmapResource.resource(), null, mLeftTopResourceRect, null);
        }
        if (EditorUtils.checkResourceValid(mTopRightBitmapResource)) {
            canvas.drawBitmap(mTopRightBitmapResource.resource(), null, mTopRightResourceRect, null);
        }
        if (EditorUtils.checkResourceValid(mRightBottomBitmapResource)) {
            canvas.drawBitmap(mRightBottomBitmapResource.resource(), null, mRightBottomResourceRect, null);
        }
        if (EditorUtils.checkResourceValid(mLeftBottomBitmapResource)) {
            canvas.drawBitmap(mLeftBottomBitmapResource.resource(), null, mLeftBottomResourceRect, null);
        }
        mPaint.setStyle(Paint.Style.FILL);
        // Removing the dash effect and switching to fill keeps the outline settings from carrying
        // over to the text.
        mPaint.setPathEffect(null);
        mPaint.setColor(TIP_TEXT_COLOR);
        if ((!TextUtils.isEmpty(mTargetTipText)) && (!mTipTextBoundsRect.isEmpty())) {
            // The baseline sits above the view bottom by half of the amount the padded text height
            // exceeds the text size; e.g. a 40px bounds height and 25px text size put it 7.5px
            // above the bottom.
            canvas.drawText(mTargetTipText, getWidth() / 2.0f, getHeight()
                    - (mTipTextBoundsRect.height() - mPaint.getTextSize()) / 2.0f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerCount = ev.getPointerCount();
        // Touches are refused while the frame is hidden and when three or more pointers are down.
        if (!EditorUtils.checkVisibility(this)) {
            return false;
        }
        if (pointerCount > 2) {
            return false;
        }
        if (getParent() != null) {
            // Stops ancestors from intercepting the rest of the gesture once the frame receives
            // it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Raw screen coordinates are used so deltas stay valid while the view moves and rotates
        // under the finger.
        final float x1 = ev.getRawX();
        final float y1 = ev.getRawY();

        final float x2, y2;
        final boolean secondDown;
        // Second-pointer coordinates exist only with two pointers; otherwise they are zero and
        // unused.
        if (secondDown = (pointerCount > 1)) {
            x2 = MotionEventUtils.getRawX(ev, EVENT_TWO_POINTER_INDEX);
            y2 = MotionEventUtils.getRawY(ev, EVENT_TWO_POINTER_INDEX);
        } else {
            x2 = y2 = 0.0f;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new down cancels any single click still pending from the previous tap.
                removeCallbacks(mPerformClick);
                // A down that arrives while a gesture is active keeps that gesture's state.
                if (mFrameTouchFlags == 0) {
                    mMovable = false;
                    mLastMotion.set(x1, y1);
                    mDownTimeMillis = System.currentTimeMillis();

                    EditorUtils.ensureLocationOnScreen(this, mIntArray2);
                    // Screen centre (for angles and distances) and raw layout centre are captured
                    // once per gesture.
                    mFrameScreenCenterX = mIntArray2[0] + getWidth() / 2.0f;
                    mFrameScreenCenterY = mIntArray2[1] + getHeight() / 2.0f;
                    mFrameRawCenterX = (getLeft() + getRight()) / 2.0f;
                    mFrameRawCenterY = (getTop() + getBottom()) / 2.0f;
                    // A result of zero means the point is inside the margin band or on a corner
                    // that starts nothing; returning false at down declines the rest of the touch.
                    mFrameTouchFlags = calculateFrameTouchFlags(ev);
                    if (mFrameTouchFlags != 0) {
                        if (isTranslatable()) {
                            mDownFrameLeft = mTargetLeft;
                            mDownFrameTop = mTargetTop;
                        }
                        if (isScalable()) {
                            // Moves later set the scale to mDownScale times the current centre
                            // distance divided by this one.
                            mDownDistance = EditorUtils.distance(x1, y1, mFrameScreenCenterX, mFrameScreenCenterY);
                            mDownScale = mScale;
                            mDownTargetBounds.set(getLeft() + getPaddingLeft(), getTop() + getPaddingTop(),
                                    getRight() - getPaddingRight(), getBottom() - getPaddingBottom());
                        }
                        if (isRotatable()) {
                            mDownAngle = EditorUtils.angle(x1, y1, mFrameScreenCenterX, mFrameScreenCenterY);
                        }
                        if (isHorScalable()) {
                            // The stretch pivot is half the view width back from the touch point
                            // along the frame's rotated horizontal axis, and distance and angle
                            // are measured from it.
                            calculateHorModeCenter(x1, y1);
                            mDownDistance = EditorUtils.distance(x1, y1, mFrameScreenCenterX,
                                    mFrameScreenCenterY);
                            mDownAngle = EditorUtils.angle(x1, y1, mFrameScreenCenterX, mFrameScreenCenterY);
                        }

                    } else {
                        return false;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (isTranslatable()) {
                    // Translation starts only after slop; mLastMotion is reset at that point so
                    // the frame does not jump by the slop distance.
                    if (!mMovable) {
                        if (EditorUtils.distance(mLastMotion.x, mLastMotion.y, x1, y1) > mTouchSlop) {
                            mMovable = true;
                            mLastMotion.set(x1, y1);
                        }
                    } else {
                        // The position is the down position plus the total offset since slop was
                        // crossed, not a sum of per-move deltas.
                        setFrameTranslation(mDownFrameLeft + (x1 - mLastMotion.x),
                                mDownFrameTop + (y1 - mLastMotion.y), false);
                    }
                }
                if (isRotatable() || isScalable()) {
                    // Rotation follows the change in angle around the screen centre since the
                    // previous move, and only while one finger is down.
                    if (isRotatable()) { // no multi-point
                        if (!secondDown) {
                            final float angle = EditorUtils.angle(x1, y1, mFrameScreenCenterX, mFrameScreenCenterY);
                            setFrameRotationBy(angle - mDownAngle);
                            mDownAngle = angle;
                        }
                    }
                    if (isScalable()) {
                        float scaleDistance;
                        // One finger scales by its distance to the centre, two by the distance
                        // between the fingers; e.g. down distance 100px, down scale 1 and current
                        // 150px give scale 1.5.
                        if (pointerCount == 1) {
                            scaleDistance = EditorUtils.distance(x1, y1, mFrameScreenCenterX,
                                    mFrameScreenCenterY);
                        } else {
                            scaleDistance = EditorUtils.distance(x1, y1, x2, y2);
                        }
                        setFrameScale(mDownScale * scaleDistance / mDownDistance);
                    }
                    // Reports the combined scale and rotation as a non-final update.
                    onScaleAndRotate(mScale, EditorUtils.getPropertyRotation(this), false);
                }
                if (isHorScalable()) {
                    // Stretch is incremental: each move multiplies by the ratio to the previous
                    // distance, which then becomes the new base; e.g. 100px then 110px gives a
                    // factor of 1.1.
                    float scaleDistance;
                    if (secondDown) {
                        scaleDistance = EditorUtils.distance(x1, y1, x2, y2);
                    } else {
                        scaleDistance = EditorUtils.distance(x1, y1, mFrameScreenCenterX,
                                mFrameScreenCenterY);
                    }
                    onHorizonScale(scaleDistance / mDownDistance, false);
                    mDownDistance = scaleDistance;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The final translate, scale, rotate and stretch events are sent before click
                // detection.
                completeOptions(x1, y1);
                final long clickElapsed = System.currentTimeMillis() - mDownTimeMillis;
                // The down resource is saved because calculateFrameTouchFlags overwrites
                // mFrameTouchResource with the resource under the up position.
                final int downTouchResource = mFrameTouchResource;
                if (downTouchResource != 0) {
                    // a resource click needs the up position on the same resource
                    calculateFrameTouchFlags(ev);
                    // A resource click needs the release on the same corner within 800 ms of the
                    // down.
                    if (downTouchResource == mFrameTouchResource && clickElapsed < 800L) {
                        performResourceClick(mFrameTouchResource);
                    }
                } else if (clickElapsed < DOUBLE_CLICK_INTERVAL) {
                    // A short tap that stayed within half the touch slop posts the before-click
                    // message at once and a single click after DOUBLE_CLICK_INTERVAL.
                    if (EditorUtils.distance(mLastMotion.x, mLastMotion.y, x1, y1) < mTouchSlop / 2.0f) {
                        removeCallbacks(mPerformBeforeClick);
                        post(mPerformBeforeClick.point(x1, y1));
                        removeCallbacks(mPerformClick);
                        postDelayed(mPerformClick, DOUBLE_CLICK_INTERVAL);
                    }
                    final long upTimeMillis = System.currentTimeMillis();
                    // Two short-tap ups less than DOUBLE_CLICK_INTERVAL apart, e.g. 300 ms, cancel
                    // the pending single click and send a double click instead; mLastUpTimeMillis
                    // changes only on short taps.
                    if ((upTimeMillis - mLastUpTimeMillis) < DOUBLE_CLICK_INTERVAL) {
                        removeCallbacks(mPerformClick);
                        performDoubleClick();
                    }
                    mLastUpTimeMillis = upTimeMillis;
                }
                mFrameTouchFlags = 0; // clear here
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting one of two fingers ends the gesture: final events are sent and the flags
                // are cleared, so moves of the remaining finger change nothing.
                if (isTranslatable()) {
                    setFrameTranslation(mDownFrameLeft + (x1 - mLastMotion.x),
                            mDownFrameTop + (y1 - mLastMotion.y), true);
                }
                if (isRotatable() || isScalable()) {
                    onScaleAndRotate(mScale, EditorUtils.getPropertyRotation(this), true);
                }
                if (isHorScalable()) {
                    onHorizonScale(1, true);
                }
                mFrameTouchFlags = 0;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                removeCallbacks(mPerformClick);
                // Ignored when the second-pointer bit is already set, so only the first extra
                // finger starts a two-finger gesture.
                if (FrameTouchFlags.contains(mFrameTouchFlags, 16)) {
                    break;
                }
                // Finishes the one-finger operation in progress before switching.
                completeOptions(x1, y1);
                // Frame mode bit 16 chooses touch flags 2, otherwise 3; the down distance becomes
                // the finger spacing, so MOVE scales from the current scale.
                mFrameTouchFlags = FrameModeFlags.contains(mTargetFrameMode, 16) ? 2 : 3;
                mDownDistance = EditorUtils.distance(x1, y1, x2, y2);
                mDownScale = mScale;
                // Clearing the resource keeps the later release from firing a resource click.
                mFrameTouchResource = 0;
                // marks that the second pointer is already handled
                mFrameTouchFlags |= 0x10;
            }
            break;
        }
        return true;
    }

    /**
     * Sends message 4 with the corner index; like the other senders, it does nothing while the
     * frame is hidden or no element is attached.
     */
    private void performResourceClick(int frameTouchResource) {
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                mTargetElement.onEvent(this, new MsgEvent(4, frameTouchResource));
            }
        }
    }

    private void performDoubleClick() {
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                // Message 3 carries no arguments.
                mTargetElement.onEvent(this, new MsgEvent(3));
            }
        }
    }

    private void performBeforeClick(float x, float y) {
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                // Message 2 carries the tap's raw screen coordinates.
                mTargetElement.onEvent(this, new MsgEvent(2, x, y));
            }
        }
    }

    /**
     * Single reused runnable holding tap coordinates; point() sets them before posting, so a later
     * tap replaces values a pending run would read.
     */
    private final class PerformBeforeClick implements Runnable {
        private float x, y;

        private PerformBeforeClick point(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public void run() {
            performBeforeClick(x, y);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onClick(View v) {
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                // Message 1 is sent with the clicked view as its source instead of this frame.
                mTargetElement.onEvent(v, new MsgEvent(1));
            }
        }
    }

    private void onScaleAndRotate(float scale, float angle, boolean end) {
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                // Message 6 carries the current scale, rotation angle and whether the gesture has
                // ended.
                mTargetElement.onEvent(this, new MsgEvent(6, scale, angle, end));
            }
        }
    }

    private void onHorizonScale(float scale, boolean end) {
        // Keeps the stretched width between 2 * mFramePadding and the parent width; e.g. target
        // width 200, mScale 1 and padding 25 pin mHorizonScale at 0.25 when the product would fall
        // below 50.
        if (mTargetWidth * scale * mHorizonScale * mScale < mFramePadding * 2) {
            mHorizonScale = mFramePadding * 2 / (mScale * mTargetWidth);
        } else if (mTargetWidth * scale * mHorizonScale * mScale > EditorUtils.getParentWidth(this)) {
            mHorizonScale = EditorUtils.getParentWidth(this) / (mScale * mTargetWidth);
        } else {
            mHorizonScale *= scale;
        }
        setFrameHorScale(mHorizonScale);
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                mTargetElement.onEvent(this, new MsgEvent(5, mHorizonScale, mTargetWidth,
                        mTargetLeft, end));
            }
        }
        // At gesture end the factor goes back to 1 and the element is attached again, so the frame
        // re-reads the element's new bounds.
        if (end) {
            mHorizonScale = 1.0f;
            onElementAttache(mTargetElement);
        }
    }

    private void completeOptions(float x, float y) {
        // Emits the final event for each operation the current flags allow; translation uses the
        // given position against mLastMotion.
        if (isTranslatable()) {
            setFrameTranslation(mDownFrameLeft + (x - mLastMotion.x), mDownFrameTop
                    + (y - mLastMotion.y), true);
        }
        if (isRotatable() || isScalable()) {
            onScaleAndRotate(mScale, getRotation(), true);
        }
        if (isHorScalable()) {
            onHorizonScale(1, true);
        }
    }

    private boolean isScalable() {
        // Each operation needs both its touch flag and the element's matching op flag;
        // isHorScalable checks only the touch flag.
        return FrameTouchFlags.contains(mFrameTouchFlags, 1)
                && OpFlags.checkOpFlag(mTargetOpFalgs, OpFlags.FLAG_SCALABLE);
    }

    private boolean isHorScalable() {
        return FrameTouchFlags.contains(mFrameTouchFlags, 8);
    }

    private boolean isRotatable() {
        return FrameTouchFlags.contains(mFrameTouchFlags, 2)
                && OpFlags.checkOpFlag(mTargetOpFalgs, OpFlags.FLAG_ROTATABLE);
    }

    private boolean isTranslatable() {
        return FrameTouchFlags.contains(mFrameTouchFlags, 4)
                && OpFlags.checkOpFlag(mTargetOpFalgs, OpFlags.FLAG_TRANSLATABLE);
    }

    private int calculateFrameTouchFlags(MotionEvent ev) {
        // Uses view-local coordinates, so the hit test works in the frame's own unrotated space,
        // and sets mFrameTouchResource as a side effect. Corners are tested in the order
        // right-bottom, left-top, top-right, left-bottom; any other inner point yields 4, the flag
        // isTranslatable tests.
        final float x = ev.getX();
        final float y = ev.getY();
        // if inner area, return flags translate
        if (x < mFrameMargin || y < mFrameMargin || x > getWidth() - mFrameMargin || y > getHeight() - mFrameMargin) {
            mFrameTouchResource = 0;
            return 0;
        }
        // Right-bottom marks resource 3 and returns 8, the flag isHorScalable tests, under frame
        // mode bit 16; otherwise it returns 3.
        if (EditorUtils.checkResourceValid(mRightBottomBitmapResource) && mRightBottomResourceRect.contains(x, y)) {
            mFrameTouchResource = 3;
            // right-botton rotate
            if (FrameModeFlags.contains(mTargetFrameMode, 16)) {
                return 8;
            }
            return 3;
        }
        if (EditorUtils.checkResourceValid(mLeftTopBitmapResource) && mLeftTopResourceRect.contains(x, y)) {
            // Left-top marks resource 1 and returns 32.
            mFrameTouchResource = 1;
            return 32;
        }
        if (EditorUtils.checkResourceValid(mTopRightBitmapResource) && mTopRightResourceRect.contains(x, y)) {
            // Top-right under frame mode bit 16 returns 2 with no resource, so it cannot fire a
            // resource click; otherwise it returns 128 with resource 2.
            if (FrameModeFlags.contains(mTargetFrameMode, 16)) {
                mFrameTouchResource = 0;
                return 2;
            } else {
                mFrameTouchResource = 2;
                return 128;
            }
        }
        if (EditorUtils.checkResourceValid(mLeftBottomBitmapResource) && mLeftBottomResourceRect.contains(x, y)) {
            // Left-bottom returns 64 only under frame mode bit 32; otherwise it returns 0, which
            // makes ACTION_DOWN decline the touch even though resource 4 is marked.
            mFrameTouchResource = 4;
            if (FrameModeFlags.contains(mTargetFrameMode, 32)) {
                return 64;
            } else {
                return 0;
            }

        }
        mFrameTouchResource = 0;
        return 4;
    }

    private void calculateHorModeCenter(float x1, float y1) {
        final float rotation = EditorUtils.getPropertyRotation(this);
        final float centerX = getWidth() / 2.0f;
        // Converts the view rotation from degrees to radians before projecting half the width onto
        // the screen axes.
        final double angle = Math.PI * rotation / 180.0d;
        mFrameScreenCenterX = x1 - (float) (centerX * Math.cos(angle));
        mFrameScreenCenterY = y1 - (float) (centerX * Math.sin(angle));
    }

    public void reset() {
        // Clears gesture state and target geometry but keeps the element reference, corner bitmaps
        // and op flags.
        mTargetFrameMode = 0;
        mFrameTouchResource = mFrameTouchFlags = 0;
        mHorizonScale = mScale = 1.0f;
        mTargetRotate = mTargetWidth = mTargetHeight = mTargetTop = mTargetLeft = 0.0f;
    }

    @Override
    public void onElementAttache(final Element element) {
        // Resetting first keeps scale and stretch left from a previous element out of
        // syncFrameOfTarget.
        reset();
        mTargetElement = element;
        // With a null element, only the reset state and the cleared reference change; bitmaps and
        // visibility stay as they were.
        if (EditorUtils.checkNULL(element))
            return;
        element.registerEventCallback(this);
        EditorUtils.checkMainThread();
        // Corner bitmaps go through the resource cache, with the previously held resource passed
        // in.
        mLeftTopBitmapResource = EditorUtils.ensureLBitmapResource(mResourceCache, mLeftTopBitmapResource,
                element.getLeftTopBitmapResource());
        mTopRightBitmapResource = EditorUtils.ensureLBitmapResource(mResourceCache, mTopRightBitmapResource,
                element.getTopRightBitmapResource());
        mRightBottomBitmapResource = EditorUtils.ensureLBitmapResource(mResourceCache, mRightBottomBitmapResource,
                element.getRightBottomBitmapResource());
        mLeftBottomBitmapResource = EditorUtils.ensureLBitmapResource(mResourceCache, mLeftBottomBitmapResource,
                element.getLeftBottomBitmapResource());
        mTargetFrameMode = element.getFrameMode();
        mTargetOpFalgs = element.getOpFlags();
        adjustFrameTipTextRect(element.getFrameTipText());
        // getFrameRawBounds fills the reusable rectangle, and its return value is stored back into
        // the field.
        mTargetLeft = (mTargetFrameRawBounds = element.getFrameRawBounds(mTargetFrameRawBounds)).left;
        mTargetTop = mTargetFrameRawBounds.top;
        mTargetWidth = mTargetFrameRawBounds.width();
        mTargetHeight = mTargetFrameRawBounds.height();
        mTargetRotate = element.getFrameRotation();
        mTargetScale = element.getFrameScale();
        // Made visible before positioning; syncFrameOfTarget then applies scale or raw layout,
        // followed by rotation.
        setVisibility(View.VISIBLE);
        syncFrameOfTarget();
    }

    private void syncFrameOfTarget() {
        // Scale other than 1 wins and sizes around the centre, including any stretch; with only a
        // stretch, only the width is scaled; otherwise the raw bounds are used as they are.
        // Rotation is applied last in every case.
        if (mTargetScale != 1.0f) {
            setFrameScale(mTargetScale);
        } else if (mHorizonScale != 1.0f) {
            setFrameHorScale(mHorizonScale);
        } else {
            setFrameLayout(mTargetLeft, mTargetTop, mTargetLeft + mTargetWidth, mTargetTop + mTargetHeight);
        }
        setFrameRotation(mTargetRotate);
    }

    private void setFrameTranslation(float left, float top, boolean end) {
        // Rounds to whole pixels; when unscaled, the view moves and keeps its current size,
        // otherwise the scaled layout is recomputed from the new position. Message 7 then reports
        // the position and whether the gesture ended.
        mTargetLeft = Math.round(left);
        mTargetTop = Math.round(top);
        if (mTargetScale == 1.0f) {
            setFrameLayout(mTargetLeft, mTargetTop);
        } else {
            syncFrameOfTarget();
        }
        if (EditorUtils.checkVisibility(this)) {
            if (!EditorUtils.checkNULL(mTargetElement)) {
                mTargetElement.onEvent(this, new MsgEvent(7, mTargetLeft, mTargetTop, end));
            }
        }
    }

    private void setFrameRotation(float angle) {
        mTargetRotate = angle;
        // The pivot is reset to the current centre because the size may have changed since it was
        // last set.
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        EditorUtils.setPropertyCenter(this, centerX, centerY);
        EditorUtils.setPropertyRotation(this, angle);
    }

    private void setFrameRotationBy(float deltaAngle) {
        // The delta is added to the view's current rotation property, not to mTargetRotate.
        final float angle = mTargetRotate = EditorUtils.getPropertyRotation(this) + deltaAngle;
        setFrameRotation(angle);
    }

    private void setFrameHorScale(float scaleX) {
        // Width is scaled by scaleX and mScale, height by mScale only, both around the raw target
        // centre; e.g. a 200 by 100 target at (0,0) with scaleX 1.5 and mScale 1 spans -50 to 250
        // across and 0 to 100 down.
        mFrameRawCenterX = mTargetLeft + mTargetWidth / 2.0f;
        mFrameRawCenterY = mTargetTop + mTargetHeight / 2.0f;
        final float deltaX, deltaY;
        deltaX = (mTargetWidth / 2.0f) * scaleX * mScale;
        deltaY = (mTargetHeight / 2.0f) * mScale;
        setFrameLayout(mFrameRawCenterX - deltaX, mFrameRawCenterY - deltaY, mFrameRawCenterX
                + deltaX, mFrameRawCenterY + deltaY);
    }

    public void setFrameScale(float scale) {
        // Stores the clamped value as both current and target scale, then lays out around the raw
        // centre; e.g. scale 6 becomes 5, and a 100px-wide target grows to 500px.
        scale = Math.min(scale, DEFAULT_MAX_SCALE);
        mScale = mTargetScale = scale;
        mFrameRawCenterX = mTargetLeft + mTargetWidth / 2.0f;
        mFrameRawCenterY = mTargetTop + mTargetHeight / 2.0f;
        final float deltaX, deltaY;
        deltaX = (mTargetWidth / 2.0f) * scale * mHorizonScale;
        deltaY = (mTargetHeight / 2.0f) * scale;
        setFrameLayout(mFrameRawCenterX - deltaX, mFrameRawCenterY - deltaY, mFrameRawCenterX
                + deltaX, mFrameRawCenterY + deltaY);
    }

    private void setFrameLayout(float left, float top) {
        // Moves the content to (left, top) while keeping the current content size.
        setFrameLayout(left, top, left + (getWidth() - getPaddingLeft() - getPaddingRight()), top
                + (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void setFrameLayout(float left, float top, float right, float bottom) {
        // Converts content bounds to view bounds by adding the padding on every side and rounding;
        // e.g. content left 100 with padding 50 gives view left 50.
        setLeft(Math.round(left - getPaddingLeft()));
        setTop(Math.round(top - getPaddingTop()));
        setRight(Math.round((right + getPaddingRight())));
        setBottom(Math.round((bottom + getPaddingBottom())));
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void setFrameWidth(float width) {
        setRight(Math.round(getLeft() + width + getPaddingLeft() + getPaddingRight()));
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void setFrameHeight(float height) {
        setBottom(Math.round(getTop() + height + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    public void onElementDetached(final Element element) {
        // A null argument leaves everything unchanged; otherwise the callback is removed from the
        // stored target, the reference is cleared and the frame is hidden.
        if (EditorUtils.checkNULL(element))
            return;
        EditorUtils.checkMainThread();
        mTargetElement.unregisterEventCallback(this);
        mTargetElement = null;
        reset();
        setVisibility(View.GONE);
    }

    @Override
    public void onEventCallback(Object owner, final Event event) {
        switch (event.getEventId()) {
            // Event 37 refreshes one corner bitmap straight from the element, chosen by argument 0
            // with the same 1 to 4 numbering as mFrameTouchResource, and redraws.
            case 37:
                final int frameModeOp = (Integer) event.getEventArgs(0);
                if (mTargetElement != null) {
                    switch (frameModeOp) {
                        case 1:
                            mLeftTopBitmapResource = mTargetElement.getLeftTopBitmapResource();
                            break;
                        case 2:
                            mTopRightBitmapResource = mTargetElement.getTopRightBitmapResource();
                            break;
                        case 3:
                            mRightBottomBitmapResource = mTargetElement.getRightBottomBitmapResource();
                            break;
                        case 4:
                            mLeftBottomBitmapResource = mTargetElement.getLeftBottomBitmapResource();
                            break;
                    }
                    invalidate();
                }
                break;
            case 24:
                // Event 24 takes the new top from argument 1 and the height from argument 0, then
                // lays the frame out again.
                mTargetTop = (Float) event.getEventArgs(1);
                mTargetHeight = (Float) event.getEventArgs(0);
                syncFrameOfTarget();
                break;
            case 38:
                // Event 38 re-runs attachment only when it names the current target, reloading all
                // of that target's frame state.
                final Element target = (Element) event.getEventArgs(0);
                if (mTargetElement != null && target == mTargetElement) {
                    onElementAttache(mTargetElement);
                }
        }
    }

    @Override
    public boolean onRotate(RotateGestureDetector detector) {
        // Applies the detector's rotation delta with its sign inverted and reports a non-final
        // update; the return value tells the detector whether the current flags allow rotation.
        setFrameRotationBy(-detector.getRotationDegreesDelta());
        onScaleAndRotate(mScale, EditorUtils.getPropertyRotation(this), false);
        return isRotatable();
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        // Rotation starts only when the current touch flags and the element's op flags allow it.
        return isRotatable();
    }

    @Override
    public void onRotateEnd(RotateGestureDetector detector) {
        // Sends the final scale and rotation, then re-applies the target layout and rotation.
        onScaleAndRotate(mScale, EditorUtils.getPropertyRotation(this), true);
        syncFrameOfTarget();
    }
}
