/*
 * Implements a diary-page element that wraps subclass content in a padded, dashed-border container
 * and, while editable, lets the user drag it, scale it by pinching or by dragging near its edge,
 * rotate it, and double-tap it. initialize builds the container, the delete and drag buttons and
 * the prompt views. onEditableStateChanged then ties touch interception and the visibility of
 * those extras to the editable flag. onTouchEvent keeps state between ACTION_DOWN and later
 * events: the centre, the original distance, the scale at touch-down and the drag offsets. Each
 * scale, rotation or move sets DiaryDataHelper.isModify. restoreDiaryElement and
 * recordDiaryElement convert between the view's position, scale and rotation and DiaryItem values
 * stored as fractions of the screen width.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.WrapperScrollView;
import com.lannovo.girldiary.utils.MathUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 日记本中普通item类型的基类
 */
public abstract class BaseDiaryElement extends AbsDiaryElement implements View.OnClickListener {

    private static final String LOG_TAG = "BaseDiaryElement:";
    private static final boolean DEBUG = true;
    /**
     * Window in uptime milliseconds: two ACTION_UPs no more than this far apart count as a double
     * tap.
     */
    public static final int DOUBLE_CLICK_TIME = 300;
    public static final int DEFAULT_BOUNDS_VISIBILITY = View.GONE;
    /**
     * Upper and lower bounds for mScaleValue; both gesture paths clamp to the current min/max
     * through MathUtils.edgeBounds.
     */
    public static final float DEFAULT_MAX_SCALE_VALUE = 5f;
    public static final float DEFAULT_MIN_SCALE_VALUE = 0.1f;

    /**
     * Static, so shared by every element; each construction rewrites them from the same sources,
     * with padding always 0.
     */
    private static int mDefaultSubPadding;
    private static int mDefaultSubMargin;

    private ViewGroup mSubContainer;
    private Button mDeleteAction;
    private Button mDragAction;

    private int mDeleteActionSize;
    private int mDragActionSize;
    private int mViewWidth;
    private int mViewHeight;
    private int mSubPadding;
    private int mSubMargin;
    /**
     * Uptime of the last two ACTION_UPs; index 1 is the most recent and index 0 the one before it.
     */
    private long[] CLICK_TIME = new long[2];
    private FrameLayout.LayoutParams mContainerParams;
    private FrameLayout.LayoutParams mDeleteActionParams;
    private FrameLayout.LayoutParams mDragActionParams;
    private float mOrigDistance;
    private int mCenterX;
    private int mCenterY;

    /**
     * Current scale applied to this view; mLastScaleValue holds the value captured at ACTION_DOWN,
     * which edge-drag scaling multiplies.
     */
    private float mScaleValue = 1;
    private float mLastScaleValue = 1;
    private boolean mMultiTouch;
    private float mDeltaDegree;
    /**
     * Subtracted from raw touch y; it stays 0 because nothing here assigns it.
     */
    private float mTitleHeight = 0;
    private float mMinScaleValue = DEFAULT_MIN_SCALE_VALUE;
    private float mMaxScaleValue = DEFAULT_MAX_SCALE_VALUE;
    /**
     * True while bounds are visible; it decides whether touches are consumed for editing or passed
     * to the default click handling.
     */
    private boolean mInterceptTouchEvent = true;
    private boolean mTranslatable;
    /**
     * Scroll offset of the enclosing WrapperScrollView, used to convert between screen-relative
     * touch y and the element's y inside the scrolled content.
     */
    private int mContainerScrollY;
    private WrapperScrollView mWrapperScrollView;
    private float mTranslateDeltaX;
    private float mTranslateDeltaY;

    private int mPromptIconSize;
    private Animator mPromptAnimator;
    private FrameLayout.LayoutParams mPromptIconParams;
    private FrameLayout.LayoutParams mPromptTextParams;
    private int mRealX;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Fractions of the screen width that give the minimum size below which pinch scaling stops;
     * the larger fraction applies to alarmable elements.
     */
    private float mScreenScaleAlerm = 0.3f;
    private float mScreenScale = 0.15f;
    private ImageView mPromptIcon;
    private TextView mPromptText;


    public BaseDiaryElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public BaseDiaryElement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDiaryElement(Context context) {
        this(context, null);
    }

    private void initialize() {
        // Registering itself means onClick receives both taps on the element and taps on the
        // delete button.
        super.setOnClickListener(this);

        mDefaultSubPadding = 0;
        mDefaultSubMargin = getResources().getDimensionPixelSize(R.dimen.default_item_padding);
        mDeleteActionSize = getResources().getDimensionPixelSize(R.dimen.default_item_btn_size);
        mDragActionSize = getResources().getDimensionPixelSize(R.dimen.default_item_btn_size);
        mPromptIconSize = getResources().getDimensionPixelSize(R.dimen.default_item_alarm_size);

        // The container must exist before padding, margins and addView use it, and before
        // onCreateView fills it.
        mSubContainer = onCreateSubContainer(getContext());
        // Dividing by the scale keeps on-screen spacing constant once the view itself is scaled;
        // at the initial scale of 1 the values equal the defaults.
        mSubPadding = (int) (mDefaultSubPadding / mScaleValue);
        mSubMargin = (int) (mDefaultSubMargin / mScaleValue);
        onContainerPaddingChanged(mSubContainer, mSubPadding, mSubPadding, mSubPadding, mSubPadding);
        mContainerParams = generateContainerLayoutParams();
        onContainerMarginChanged(mSubContainer, mContainerParams, mSubMargin, mSubMargin, mSubMargin, mSubMargin);
        // Added first, so the buttons and prompt views added later are drawn on top of it.
        addView(mSubContainer, mContainerParams);

        // Subclasses place their content inside the container here, so it inherits the container's
        // padding and margins.
        onCreateView(getContext(), mSubContainer);

        onCreateExtraViews(getContext(), mSubContainer);
        onCreatePromptViews(getContext(), mSubContainer);
        // Must come after the extra and prompt views are created, because setBoundVisibility
        // changes their visibility and the container background.
        onEditableStateChanged();
        // Created last; onTouchEvent feeds every edit-mode event to this detector.
        mScaleGestureDetector = initializeScaleGestureDetector(getContext());
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // Runs after the superclass stores the flag, so hasEditable already reports the new state.
        onEditableStateChanged();
    }

    protected ScaleGestureDetector initializeScaleGestureDetector(Context context) {
        // onScale returns true, so the detector resets its reference span after each event.
        // Each factor is therefore measured from the span at the previous event.
        return new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                BaseDiaryElement.this.onScaleGestureDetector(scaleFactor);
                return true;
            }
        });
    }

    public void setScreenScaleAlerm(float screenScale) {
        // Fraction of the screen width used as the pinch-scale floor for alarmable elements; the
        // default is 0.3.
        mScreenScaleAlerm = screenScale;
    }

    public void setScreenScale(float screenScale) {
        // Fraction of the screen width used as the pinch-scale floor for non-alarmable elements;
        // the default is 0.15.
        mScreenScale = screenScale;
    }

    @Override
    public int getParamsHeight() {
        int height = 0;
        // Only an explicit height counts; WRAP_CONTENT is negative, so the default container
        // params give 0.
        if (mContainerParams != null && mContainerParams.height > 0) {
            height = mContainerParams.height + getSubMargin() + getSubPadding();
        }
        return height;
    }

    @Override
    public int getParamsWidth() {
        return 0;
    }

    /**
     * Applies one pinch factor from the detector. The target is the current scale times the
     * factor, clamped to the min/max. It is applied only when the factor is not 1 and the larger
     * scaled side exceeds minSize. Example: on a 1080-px screen, an alarmable element has minSize
     * 324, so a 300-px element ignores further pinch factors, enlarging ones included.
     */
    protected void onScaleGestureDetector(float scaleFactor) {
        if (hasScalable()) {
            float target = mScaleValue * scaleFactor;
            target = MathUtils.edgeBounds(target, mMinScaleValue, mMaxScaleValue);
            float p = getScreenWidth();
            int minSize = (int) (p * (hasAlarmable() ? mScreenScaleAlerm : mScreenScale));
            if (scaleFactor != 1 && Math.max(mViewWidth, mViewHeight) > minSize) {
                mScaleValue = target;
                onScaleChanged(mScaleValue, mScaleValue);
                adjustBoundsPadding(mScaleValue, mSubPadding, mSubMargin);
                // Cached scaled size, used by the minSize test on the next pinch event.
                mViewWidth = (int) (getViewWidth() * mScaleValue);
                mViewHeight = (int) (getViewHeight() * mScaleValue);
            }
        }
    }

    protected void onScaleChanged(float scaleX, float scaleY) {
        setElementScaleX(scaleX);
        setElementScaleY(scaleY);
        DiaryDataHelper.isModify = true;
    }

    /**
     * Recomputes margin and padding as defaults divided by scale, so they look the same on screen.
     * Example: default margin 20 at scale 2 becomes 10, then the view's 2x scale draws it as 20
     * px. The padding and margin arguments are not read; the fields are rewritten from the
     * defaults.
     */
    protected void adjustBoundsPadding(float scale, int padding, int margin) {
        if (scale != 0) {
            mSubPadding = (int) (getDefaultSubPadding() / scale);
            mSubMargin = (int) (getDefaultSubMargin() / scale);
            onContainerPaddingChanged(mSubContainer, mSubPadding, mSubPadding, mSubPadding, mSubPadding);
            // The bottom value passed here is already 1.5 times the margin, and
            // onContainerMarginChanged multiplies it by 1.5 again; a margin of 20 gives 30, then a
            // bottom margin of 45.
            onContainerMarginChanged(mSubContainer, mContainerParams, mSubMargin, mSubMargin, mSubMargin, (int) (mSubMargin * 1.5f));
            // The buttons and prompt views are resized only while editable, so a later edit-mode
            // change relies on the next scale or restore to resize them.
            if (hasEditable()) {
                onDeleteParamsChanged(mDeleteAction, mDeleteActionParams, mDeleteActionSize, mScaleValue, mSubMargin, mSubPadding);
                onDragParamsChanged(mDragAction, mDragActionParams, mDragActionSize, mScaleValue, mSubMargin, mSubPadding);
                onPromptTextParamsChanged(mPromptText, mPromptTextParams, mScaleValue, mSubMargin, mSubPadding);
                onPromptIconParamsChanged(mPromptIcon, mPromptIconParams, mPromptIconSize, mScaleValue, mSubMargin, mSubPadding);
            }

        }
    }

    private void onPromptIconParamsChanged(ImageView button, FrameLayout.LayoutParams params, int size, float scale, int margin, int padding) {
        // Dividing by scale keeps the icon at its resource size on screen whatever the element's
        // scale.
        params.height = params.width = (int) (size / scale);
        button.setLayoutParams(params);
    }

    private void onPromptTextParamsChanged(TextView button, FrameLayout.LayoutParams params, float scale, int margin, int padding) {
        // Text size equals the margin in pixels and the box height is 1.5 times that, so the
        // prompt fits the bottom margin band.
        params.height = (int) (margin * 1.5f);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, margin);
        button.setLayoutParams(params);
    }

    private void onDragParamsChanged(Button button, FrameLayout.LayoutParams params, int size, float scale, int margin, int padding) {
        // Sized inversely to scale so the handle keeps a constant on-screen size; its bottom
        // margin follows the scaled margin.
        params.height = params.width = (int) (size / scale);
        params.bottomMargin = margin;
        button.setLayoutParams(params);
    }

    private void onDeleteParamsChanged(Button button, FrameLayout.LayoutParams params, float size, float scale, int margin, int padding) {
        params.height = params.width = (int) (size / scale);
        button.setLayoutParams(params);
    }

    /**
     * The WrapperScrollView is looked up two levels up, only until one is found. Its scroll
     * callback and each call here keep mContainerScrollY current.
     */
    private void ensureContainerScroll() {
        if (mWrapperScrollView == null) {
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                ViewParent allParent = viewParent.getParent();
                if (allParent != null && allParent instanceof WrapperScrollView) {
                    mWrapperScrollView = (WrapperScrollView) allParent;// 只能是它
                    mWrapperScrollView.setOnScrollListener(new WrapperScrollView.OnScrollListener() {
                        @Override
                        public void onScrollChanged(int l, int t, int oldl, int oldt) {
                            mContainerScrollY = t;
                        }
                    });
                }
            }
        }
        // Read on every call, not only in the callback, so the offset is current even when no
        // scroll event has arrived since the last touch.
        if (mWrapperScrollView != null) mContainerScrollY = mWrapperScrollView.getScrollY();
    }

    private void onCreatePromptViews(Context context, ViewGroup container) {
        // Attached to this element rather than the container, so it sits in the bottom margin band
        // outside the content.
        mPromptText = new TextView(context);
        mPromptText.setTextColor(getResources().getColor(R.color.color_text_dark));
        mPromptText.getPaint().setDither(true);
        mPromptText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mPromptText.getPaint().setAntiAlias(true);
        mPromptText.setText(R.string.double_tap_add_alarm);
        // Uses the margin in pixels as the text size, matching the sizing later applied by
        // onPromptTextParamsChanged.
        mPromptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubMargin);
        mPromptText.getPaint().setAntiAlias(true);
        mPromptText.getPaint().setDither(true);
        mPromptText.getPaint().setStrokeWidth(0);
        mPromptText.setVisibility(View.GONE);

        mPromptTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (getSubMargin() * 1.2f));
        mPromptTextParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(mPromptText, mPromptTextParams);

        mPromptIcon = new ImageView(context);
        mPromptIcon.setImageResource(R.mipmap.diary_item_alarm);
        mPromptIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mPromptIcon.setVisibility(View.GONE);

        // Top-right corner, opposite the delete button, and hidden until an alarm is set.
        mPromptIconParams = new FrameLayout.LayoutParams(mPromptIconSize, mPromptIconSize);
        mPromptIconParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(mPromptIcon, mPromptIconParams);

        mPromptAnimator = onCreatePromptAnimator(mPromptText);
    }

    /**
     * The keyframes 1, 1, 0 keep the view opaque for the first half and fade it during the second.
     * With REVERSE and INFINITE repeat, it blinks with a cycle of 1000 ms.
     */
    protected Animator onCreatePromptAnimator(View targetView) {
        ObjectAnimator promptAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 1f, 0f);// toggle
        promptAnimator.setDuration(500);
        promptAnimator.setRepeatMode(ValueAnimator.REVERSE);
        promptAnimator.setRepeatCount(ValueAnimator.INFINITE);
        promptAnimator.setInterpolator(new LinearInterpolator());
        return promptAnimator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started on attach and ended on detach so the endless blink does not keep running while
        // the view is off-window.
        if (mPromptAnimator != null && !mPromptAnimator.isRunning())
            mPromptAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPromptAnimator != null && mPromptAnimator.isRunning())
            mPromptAnimator.end();
    }

    /**
     * 处理删除按钮和元素本身（非编辑状态下）的点击事件
     */
    @Override
    public void onClick(View v) {
        // Delete taps always reach the listener; whether the button can be seen depends only on
        // its visibility.
        if (v == mDeleteAction) {
            if (mElementEventListener != null)
                mElementEventListener.onDeleteElementClicked(this);
        } else if (v == this) {
            // A plain element click is reported only when touches are not being intercepted for
            // editing, meaning the bounds are hidden.
            if (!mInterceptTouchEvent) {
                if (mElementEventListener != null) {
                    mElementEventListener.onElementClicked(this);
                }
            }
        }
    }

    private void onCreateExtraViews(Context context, ViewGroup parent) {
        mDeleteAction = new Button(context);
        mDeleteAction.setBackgroundResource(R.mipmap.diary_item_close);
        mDeleteAction.setOnClickListener(this);
        mDeleteAction.setVisibility(View.GONE);

        mDeleteActionParams = new FrameLayout.LayoutParams(mDeleteActionSize, mDeleteActionSize);
        mDeleteActionParams.gravity = Gravity.LEFT | Gravity.TOP;
        addView(mDeleteAction, mDeleteActionParams);

        // Not clickable or focusable, so touches on it fall through to this element and drive the
        // scale and rotate path.
        mDragAction = new Button(getContext());
        mDragAction.setBackgroundResource(R.mipmap.diary_item_drag);
        mDragAction.setFocusable(false);
        mDragAction.setFocusableInTouchMode(false);
        mDragAction.setClickable(false);
        mDragAction.setVisibility(View.GONE);

        mDragActionParams = new FrameLayout.LayoutParams(mDragActionSize, mDragActionSize);
        mDragActionParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(mDragAction, mDragActionParams);
    }

    protected void onEditableStateChanged() {
        // Editable means bounds shown, which also turns touch interception on through
        // setBoundVisibility.
        setBoundVisibility(hasEditable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Refreshes the scroll offset before onTouchEvent uses getYIgnoreScroll and
        // mContainerScrollY.
        if (hasEditable()) ensureContainerScroll();
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 编辑状态下处理拖动、缩放、旋转以及双击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEditable()) {
            return super.onTouchEvent(event);
        } else {
            // While intercepting, the parent is told not to steal the gesture, so dragging an
            // element does not scroll the page.
            requestParentDisallowInterceptTouchEvent(mInterceptTouchEvent);
            if (!mInterceptTouchEvent) {
                return super.onTouchEvent(event);
            } else {
                mScaleGestureDetector.onTouchEvent(event);
                // Still passed to the default handling so the view's pressed and click machinery
                // sees the event; the result is ignored and true is returned.
                super.onTouchEvent(event);
                float xPos = event.getRawX();
                float yPos = event.getRawY() - mTitleHeight;
                int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        // Scaled size and scale are snapshotted at touch-down; later edge-drag
                        // scaling is relative to mLastScaleValue.
                        mViewWidth = (int) (getViewWidth() * mScaleValue);
                        mViewHeight = (int) (getViewHeight() * mScaleValue);
                        mLastScaleValue = mScaleValue;
                        mRealX = (int) (ViewHelper.getX(this) + getWidth() * (1 - mScaleValue) / 2);

                        xPos = event.getRawX();
                        yPos = event.getRawY() - mTitleHeight;
                        mCenterX = (int) (ViewHelper.getX(this) + getViewWidth() / 2);
                        mCenterY = (int) (getYIgnoreScroll() + getViewHeight() / 2);
                        mOrigDistance = (float) Math.sqrt(Math.pow(xPos - mCenterX, 2) + Math.pow(yPos - mCenterY, 2));
                        // 触点靠近中心时拖动，靠近边缘时缩放/旋转
                        if (hasScalable() || hasRotatable()) {
                            // Integer maths gives sqrt((w*w + h*h) / 2); for a 300x300 view that
                            // is 300, so a touch within 200 px of the centre drags and a touch
                            // farther out scales or rotates.
                            float distance = (float) Math.sqrt(mViewWidth * mViewWidth / 2 + mViewHeight * mViewHeight / 2);
                            mTranslatable = mOrigDistance < 2 * distance / 3;
                        } else mTranslatable = true;
                        if (mTranslatable) {
                            // Offset between the finger and the view's top-left, kept so the
                            // element does not jump under the finger when the move begins.
                            mTranslateDeltaX = (int) (xPos - ViewHelper.getX(this));
                            mTranslateDeltaY = (int) (yPos - getYIgnoreScroll());
                            break;
                        } else if (hasScalable() || hasRotatable()) {
                            float dx = xPos - mCenterX;
                            float dy;
                            float degree = 0;
                            if (dx != 0) {
                                dy = yPos - mCenterY;
                                // atan gives -90 to 90 degrees, and the dx sign picks the
                                // half-plane. Example: dx=10, dy=10 gives 45, then 405; dx=-10,
                                // dy=10 gives -45, then 135. The result is then passed through
                                // MathUtils.residueDegrees.
                                degree = (float) Math.toDegrees(Math.atan(dy / dx));
                                if (dx > 0)
                                    degree = 360 + degree;
                                else degree = 180 + degree;
                                degree = MathUtils.residueDegrees(degree);
                            } else {
                                // When dx is exactly 0, touches below the centre map to 90 and
                                // above to 270; the exact centre keeps 0.
                                if (yPos > mCenterY) degree = 90;
                                else if (yPos < mCenterY) degree = 270;
                            }
                            // Stores the finger's angle relative to the current rotation, so
                            // rotating keeps the element's orientation relative to the finger, not
                            // snapping to it.
                            mDeltaDegree = degree - ViewHelper.getRotation(this);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only single-finger moves are handled here; once a second pointer went
                        // down, mMultiTouch stays true until ACTION_UP, and pinching goes through
                        // the ScaleGestureDetector.
                        if (event.getPointerCount() == 1 && !mMultiTouch) {
                            if (hasMovable() && mTranslatable) {
                                // Moves are ignored for 100 ms after the previous ACTION_UP, so a
                                // quick second tap of a double tap does not shift the element.
                                if (SystemClock.uptimeMillis() > CLICK_TIME[CLICK_TIME.length - 1] + 100) {
                                    float destX = xPos - mTranslateDeltaX;
                                    // Adds the scroll offset back because yPos is screen-relative
                                    // while the element is placed in scrolled content coordinates.
                                    float destY = yPos - mTranslateDeltaY + mContainerScrollY;
                                    onTranslateChanged(destX, destY);
                                }
                            } else {
                                float destDistance = (float) Math.sqrt(Math.pow(xPos - mCenterX, 2) + Math.pow(yPos - mCenterY, 2));
                                // Scale follows the finger's distance from the centre. Example:
                                // touch-down at 100 px with scale 1, current distance 150 px,
                                // gives target 1.5.
                                float target = mLastScaleValue * destDistance / mOrigDistance;
                                onDispatchGestureDetector(xPos, yPos, target);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mMultiTouch = false;
                        // The centre is recomputed from the layout size for the next gesture.
                        mCenterX = (int) (ViewHelper.getX(this) + getWidth() / 2);
                        mCenterY = (int) (getYIgnoreScroll() + getHeight() / 2);
                        // 记录最近两次抬起的时间，用于判断双击
                        System.arraycopy(CLICK_TIME, 1, CLICK_TIME, 0, 1);
                        CLICK_TIME[CLICK_TIME.length - 1] = SystemClock.uptimeMillis();
                        // A double tap fires when the previous up happened within the last 300 ms.
                        if (mElementEventListener != null && CLICK_TIME[0] >= SystemClock.uptimeMillis() - DOUBLE_CLICK_TIME) {
                            mElementEventListener.onElementDoubleClicked(this);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mMultiTouch = true;
                        // A second finger cancels dragging for the rest of the gesture.
                        mTranslatable = false;
                        float x_1 = event.getX(0);
                        float x_2 = event.getX(1);
                        float y_1 = event.getY(0);
                        float y_2 = event.getY(1);
                        mOrigDistance = (float) Math.sqrt(Math.pow((x_1 - x_2) + (y_1 - y_2), 2));
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                }
                return true;
            }

        }
    }


    /**
     * Clamps the edge-drag target to the min/max and applies it only when scaling is allowed and
     * the value changed; cached sizes use the layout size times the new scale.
     */
    protected void onScaleEventGesture(float xPos, float yPos, float target) {
        float scaleFactor = MathUtils.edgeBounds(target, mMinScaleValue, mMaxScaleValue);
        float p = getScreenWidth();
        int minSize = (int) (p * (hasAlarmable() ? mScreenScaleAlerm : mScreenScale));
        if (hasScalable() && scaleFactor != mScaleValue) {
            mScaleValue = scaleFactor;
            onScaleChanged(mScaleValue, mScaleValue);
            adjustBoundsPadding(mScaleValue, mSubPadding, mSubMargin);
            mViewWidth = (int) (getWidth() * mScaleValue);
            mViewHeight = (int) (getHeight() * mScaleValue);
        }
    }

    private void onDispatchGestureDetector(float xPos, float yPos, float target) {
        onScaleEventGesture(xPos, yPos, target);
        // Rotation follows the same angle formula as ACTION_DOWN, minus mDeltaDegree; adding 360
        // before residueDegrees keeps the argument positive. No rotation is applied when the
        // finger is exactly level with the centre horizontally (dx of 0).
        if (hasRotatable()) {
            float dx = xPos - mCenterX;
            float dy;
            if (dx != 0) {
                dy = yPos - mCenterY;
                float degree = (float) Math.toDegrees(Math.atan(dy / dx));
                if (dx > 0) degree = 360 + degree;
                else degree = 180 + degree;
                degree = MathUtils.residueDegrees(MathUtils.residueDegrees(degree) - mDeltaDegree + 360);
                onRotationChanged(degree);
            }
        }
    }

    protected void onRotationChanged(float degree) {
        setElementRotation(degree);
        DiaryDataHelper.isModify = true;
        // Requests a redraw from any thread after the rotation change.
        postInvalidate();
    }

    protected void onTranslateChanged(float destX, float destY) {
        setPlaceX(destX);
        setPlaceY(destY);
        DiaryDataHelper.isModify = true;
    }


    protected float getYIgnoreScroll() {
        // Element y relative to the visible part of the scroll view, comparable with raw touch y.
        return ViewHelper.getY(this) - mContainerScrollY;
    }

    /**
     * The argument is mInterceptTouchEvent, so the parent may intercept again once bounds are
     * hidden.
     */
    protected void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent container = getParent();
        if (container != null) container.requestDisallowInterceptTouchEvent(disallowIntercept);

    }

    protected void setPromptIconResource(int resid) {
        mPromptIcon.setImageResource(resid);
    }

    protected void setPromptIconVisibility(int visibility) {
        mPromptIcon.setVisibility(visibility);
    }

    protected void setPromptTextVisibility(int visibility) {
        mPromptText.setVisibility(visibility);
    }

    protected void setDragActionVisibility(int visibility) {
        mDragAction.setVisibility(visibility);
    }

    protected void setDeleteActionVisibility(int visibility) {
        mDeleteAction.setVisibility(visibility);
    }

    protected void onContainerMarginChanged(ViewGroup container, FrameLayout.LayoutParams params, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (container != null && params != null) {
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            params.rightMargin = rightMargin;
            // The bottom margin is always 1.5 times the value passed, leaving room for the prompt
            // text below the content.
            params.bottomMargin = (int) (bottomMargin * 1.5f);
            container.setLayoutParams(params);
        }
    }

    protected void onContainerPaddingChanged(ViewGroup container, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        if (container != null) container.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * 创建承载元素内容的容器，默认使用{@link RelativeLayout}
     */
    protected ViewGroup onCreateSubContainer(Context context) {
        // Not focusable or clickable, so touches on the content reach this element's own handlers.
        RelativeLayout container = new RelativeLayout(context);
        container.setFocusable(false);
        container.setFocusableInTouchMode(false);
        container.setClickable(false);
        container.setBackgroundResource(R.drawable.diary_shape_dash_rect);
        return container;
    }

    protected void setContainerBackground(int resid) {
        if (mSubContainer != null)
            mSubContainer.setBackgroundResource(resid);
    }

    /**
     * subclass should create View and add it to parent view
     *
     * @param context
     * @param parent
     */
    protected abstract void onCreateView(Context context, ViewGroup parent);

    protected FrameLayout.LayoutParams generateContainerLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Static and shared by all elements; adjustBoundsPadding and restoreSubContainer divide these
     * by scale.
     */
    public static int getDefaultSubPadding() {
        return mDefaultSubPadding;
    }

    public static int getDefaultSubMargin() {
        return mDefaultSubMargin;
    }

    public int getSubPadding() {
        return mSubPadding;
    }

    public int getSubMargin() {
        return mSubMargin;
    }

    public void restoreSubContainer(int width, int height) {
        // Reads mDiaryItem, so restoreDiaryElement must have set it first; a scale of 0 would
        // divide by zero here.
        mSubPadding = (int) (getDefaultSubPadding() / mDiaryItem.scale);
        mSubMargin = (int) (getDefaultSubMargin() / mDiaryItem.scale);
        setLayoutParams(width, height);
    }

    @Override
    public void restoreDiaryElement(@NonNull DiaryItem diaryItem, boolean restore) {
        // Keeps a reference to the given item; recordDiaryElement later writes into this same
        // object.
        mDiaryItem = diaryItem;
        // Alarmability is taken from the item and selects which screen fraction limits pinch
        // scaling.
        setAlarmable(mDiaryItem.canBeAlarm());
        if (restore) {
            // 图片宽度最多为屏幕宽度的0.8，高度按比例缩放
            if (DiaryItems.isImage(diaryItem.type) && mDiaryItem.width > 0.8f) {
                // Keeps the aspect ratio. Example: width 1.0 and height 0.5 become width 0.8 and
                // height 0.4.
                mDiaryItem.height = mDiaryItem.height * 0.8f / mDiaryItem.width;
                mDiaryItem.width = 0.8f;
            }
            // Margin and padding are recomputed before the position, which subtracts them.
            onSubMarginPaddingChanged(mDiaryItem.scale);
            onScaleChanged(mDiaryItem.scale, mDiaryItem.scale);
            mScaleValue = mDiaryItem.scale;
            mViewWidth = (int) (getWidth() * mScaleValue);
            mViewHeight = (int) (getHeight() * mScaleValue);
            // xRate and yRate are centres in screen widths, and the left/top edges subtract half
            // the size plus margin and padding. Example: screen 1000, xRate 0.5, width 0.4, margin
            // 20, padding 0 gives 500 - 200 - 20 = 280.
            float xPos = mDiaryItem.xRate * getScreenWidth() - mDiaryItem.width * getScreenWidth() / 2 - mSubMargin - mSubPadding;
            float yPos = mDiaryItem.yRate * getScreenWidth() - mDiaryItem.height * getScreenWidth() / 2 - mSubMargin - mSubPadding;
            onTranslateChanged(xPos, yPos);
            onRotationChanged(mDiaryItem.rotate);
        }
        // Runs whether or not restore is set, so the alarm icon always reflects the item's alarm.
        onPromptIconStateChanged(mDiaryItem, mPromptIcon, mPromptIconParams, mPromptIconSize, mScaleValue, mSubMargin, mSubPadding);
        // Posted to the view's message queue so the container, buttons and prompts are resized
        // after this call returns.
        post(new Runnable() {
            @Override
            public void run() {
                adjustBoundsPadding(mScaleValue, mSubPadding, mSubMargin);
            }
        });
    }

    protected void onSubMarginPaddingChanged(float scale) {
        mSubMargin = (int) (mDefaultSubMargin / scale);
        mSubPadding = (int) (mDefaultSubPadding / scale);
    }

    private void onPromptIconStateChanged(DiaryItem item, ImageView button, FrameLayout.LayoutParams params, int size, float scale, int margin, int padding) {
        // The icon shows only for a non-null item with a non-null alarm whose isNormal is true;
        // its size is divided by the scale like the buttons.
        if (item != null && item.alarm != null && item.alarm.isNormal()) {
            params.height = params.width = (int) (size / scale);
            button.setLayoutParams(params);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPromptData(Alarm alarm) {
        // Ignored until restoreDiaryElement has supplied an item.
        if (mDiaryItem != null) {
            mDiaryItem.alarm = alarm;
            onPromptIconStateChanged(mDiaryItem, mPromptIcon, mPromptIconParams, mPromptIconSize, mScaleValue, mSubMargin, mSubPadding);
        }
    }

    @Override
    public void setPromptText(CharSequence promptText) {
        mPromptText.setText(promptText);
    }

    @Override
    public void setPromptIcon(@DrawableRes int resourceId) {
        mPromptIcon.setImageResource(resourceId);
    }

    @Override
    public DiaryItem recordDiaryElement() {
        // Size comes from the container minus twice the default padding, divided by the screen
        // width (the same unit restore uses), then passed through MathUtils.scaleFloat with 4.
        mDiaryItem.height = MathUtils.scaleFloat((mSubContainer.getHeight() - mDefaultSubPadding * 2) / (float) getScreenWidth(), 4);
        mDiaryItem.width = MathUtils.scaleFloat((mSubContainer.getWidth() - mDefaultSubPadding * 2) / (float) getScreenWidth(), 4);
        // Records the centre: left plus half the width. Example: placeX 280 and width 440 on a
        // 1000-px screen gives 0.5, which restore turns back into 280 when the margin is 20.
        mDiaryItem.xRate = MathUtils.scaleFloat((getPlaceX() + getWidth() / 2) / (float) getScreenWidth(), 4);
        mDiaryItem.yRate = MathUtils.scaleFloat((getPlaceY() + getHeight() / 2) / (float) getScreenWidth(), 4);
        // Rotation is truncated to whole degrees when stored.
        mDiaryItem.rotate = (int) getElementRotation();
        mDiaryItem.scale = MathUtils.scaleFloat(mScaleValue, 4);
        return mDiaryItem;
    }

    @Override
    public void setBoundVisibility(int visibility) {
        // Showing the bounds is the same switch as editing touch handling; hiding them makes taps
        // plain clicks.
        mInterceptTouchEvent = visibility == View.VISIBLE;
        setDeleteActionVisibility(visibility);
        setDragActionVisibility(visibility);
        setPromptTextVisibility(visibility);
        // Resource 0 removes the dashed border when bounds are hidden.
        mSubContainer.setBackgroundResource(visibility == View.VISIBLE ? R.drawable.diary_shape_dash_rect : 0);
    }

    public void setMinScaleValue(float minScaleValue) {
        mMinScaleValue = minScaleValue;
    }

    public void setMaxScaleValue(float maxScaleValue) {
        mMaxScaleValue = maxScaleValue;
    }

    /**
     * Unscaled layout width; the touch maths multiplies it by mScaleValue, and subclasses can
     * override it to measure something else.
     */
    protected int getViewWidth() {
        return getWidth();
    }

    protected int getViewHeight() {
        return getHeight();
    }

    protected int getSubContainerWidth() {
        return mSubContainer.getWidth();
    }

    protected int getSubContainerHeight() {
        return mSubContainer.getHeight();
    }

    @Override
    public void setPlaceX(float placeX) {
        // Sets the visual x (left plus translation), which getPlaceX and recordDiaryElement read
        // back.
        ViewCompat.setX(this, placeX);
    }

    @Override
    public void setPlaceY(float placeY) {
        ViewCompat.setY(this, placeY);
    }

    @Override
    public void setElementScaleX(float scaleX) {
        // Scaling uses the view's pivot, by default its centre, so a scaled element grows or
        // shrinks around its centre.
        ViewCompat.setScaleX(this, scaleX);
    }

    @Override
    public void setElementScaleY(float scaleY) {
        ViewCompat.setScaleY(this, scaleY);
    }

    @Override
    public void setElementRotation(float rotation) {
        ViewCompat.setRotation(this, rotation);
    }

    @Override
    public float getPlaceX() {
        return ViewCompat.getX(this);
    }

    @Override
    public float getPlaceY() {
        return ViewCompat.getY(this);
    }

    @Override
    public float getElementScaleX() {
        return ViewCompat.getScaleX(this);
    }

    @Override
    public float getElementScaleY() {
        return ViewCompat.getScaleY(this);
    }

    @Override
    public float getElementRotation() {
        return ViewCompat.getRotation(this);
    }

    @Override
    public void setElementAlpha(float alpha) {
        ViewCompat.setAlpha(this, alpha);
    }
}
