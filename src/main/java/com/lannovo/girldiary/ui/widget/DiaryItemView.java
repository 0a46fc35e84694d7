/*
 * Draws one diary element inside a FrameLayout and lets the user drag, pinch, scale and rotate it
 * when it is editable. The element's content sits in an inner RelativeLayout filled by subclasses
 * through initSubView and addSubView. Delete, drag, alarm and prompt views are layered over the
 * content, and adjustBoundsPadding shrinks them by the inverse of the current scale. Touches go
 * from onInterceptTouchEvent, which records the scroll offset, to onTouchEvent, which chooses
 * between translate and scaleAndRotate. saveDiaryItem and initStates convert position and size to
 * and from fractions of the screen width stored in a DiaryItem.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.diarywidget.AbsDiaryElement;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.math.BigDecimal;

abstract class DiaryItemView extends AbsDiaryElement {

    /**
     * Largest allowed image width as a fraction of screen width; initStates shrinks wider images
     * to it and keeps their aspect ratio.
     */
    private static final float DEFAULT_IMAGE_DELTA = 0.8f;
    public static final float DEFAULT_TAG_DELTA = 0.2f;
    private FrameLayout.LayoutParams mParams;

    /**
     * Created only for editable items, so onTouchEvent reaches it only after the hasEditable
     * check.
     */
    private ScaleGestureDetector mScaleDetector;

    /**
     * Offset from the finger to the view's top-left corner at ACTION_DOWN, kept so a drag moves
     * the view without jumping to the finger.
     */
    private int mTranslateDeltaX;
    private int mTranslateDeltaY;
    public static final int DOUBLE_CLICK_TIME = 300;
    /**
     * Timestamps in milliseconds used by ACTION_UP to detect a double tap: a tap whose down is
     * within 300 ms and which follows a previous up within 300 ms.
     */
    private long mDownTime;
    private long mUpTime;

    /**
     * Set by a second finger and cleared only on ACTION_UP, so one-finger move and rotate stay off
     * for the rest of that gesture.
     */
    private boolean isDoubleTouch;

    /**
     * Decided on ACTION_DOWN: true drags the item, false scales and rotates it around its center.
     */
    private boolean isMove;

    /**
     * Holds the subclass content; its margins and padding are divided by mScale, so the outline
     * and handles keep a constant on-screen spacing.
     */
    private ViewGroup mSubContainer;

    private Button mDeleteTip;
    private FrameLayout.LayoutParams mDelParams;
    private Button mDragTip;
    private FrameLayout.LayoutParams mDragParams;
    private TextView mAddAlarmTip;
    private FrameLayout.LayoutParams mAddTipParams;
    private ObjectAnimator mAddTipAnimator;
    protected ImageView mAlarmIcon;
    private FrameLayout.LayoutParams mAlarmParams;
    /**
     * Chooses the shrink limit: items that can carry an alarm stop shrinking at a larger size than
     * other items.
     */
    private boolean canBeAlarm;

    protected RelativeLayout.LayoutParams mSubviewParams;

    private int mDelBtnSize;
    private int mDragBtnSize;
    private int mAlarmSize;

    protected int mSubMargin;
    protected int mSubPadding;

    /**
     * These are static, so every instance shares them; each init and each setSubSpacing call
     * overwrites the values that all DiaryItemView objects use.
     */
    private static int mDefaultSubMargin;
    private static int mDefaultSubPadding;

    /**
     * Scroll offset of a grandparent ScrollView, refreshed on every intercepted touch; it converts
     * between raw screen Y and the view's Y in the content.
     */
    public int mContainerScrollY = 0;

    /**
     * mScale is the view's current scale factor, and mWidth and mHeight are its size on screen
     * (layout size times mScale). mRealX is the visual left edge under the default center pivot.
     */
    public float mScale;
    public int mWidth;
    public int mHeight;
    public int mRealX;
    /**
     * Center of the view in scroll-free coordinates, the reference point for distance and angle
     * calculations.
     */
    public int mCenterX;
    public int mCenterY;

    private float mMaxScale = 5.0f;
    private float mMinScale = 0.1f;

    /**
     * Distance at ACTION_DOWN from the finger to the center, or between two fingers;
     * scaleAndRotate divides by it to get the scale ratio.
     */
    private float mOrigDistance;
    /**
     * Difference between the finger's angle at ACTION_DOWN and the view's rotation, so a later
     * drag rotates by the change in finger angle and not to the finger's absolute angle.
     */
    private float mDeltaDegree;

    /**
     * Scale at ACTION_DOWN; scaleAndRotate multiplies it by the distance ratio, so scaling stays
     * relative to the start of the drag.
     */
    protected float mLastScale;

    /**
     * True while the item is selected (handles shown): the parent may not intercept touches and
     * this view handles them; when false, touches fall through to the normal click behavior.
     */
    private boolean isBlockParentTouch = true;
    private int mTitleHeight;

    /**
     * Each constructor sets editability, click prompt and screen width before calling init,
     * because init reads all three when it decides which views to create and how large the margins
     * are.
     */
    public DiaryItemView(Context context) {
        super(context);
        init();
    }

    public DiaryItemView(Context context, int screenWidth) {
        super(context);
        mScreenWidth = screenWidth;
        init();
    }

    public DiaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiaryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DiaryItemView(Context context, boolean isEditable) {
        super(context);
        setEditable(isEditable);
        init();
    }

    public DiaryItemView(Context context, boolean isEditable, int screenWidth) {
        super(context);
        setEditable(isEditable);
        mScreenWidth = screenWidth;
        init();
    }

    public DiaryItemView(Context context, boolean isEditable, boolean isShowAddAlarm) {
        super(context);
        setEditable(isEditable);
        setClickPrompt(isShowAddAlarm);
        init();
    }

    public DiaryItemView(Context context, boolean isEditable, boolean isShowAddAlarm, int screenWidth) {
        super(context);
        setEditable(isEditable);
        setClickPrompt(isShowAddAlarm);
        mScreenWidth = screenWidth;
        init();
    }

    /**
     * Builds the view hierarchy in a fixed order: the content container first, then the subclass
     * content through initSubView, then the handle views. FrameLayout draws later children on top,
     * so the handles stay above the content.
     */
    private void init() {
        mDefaultSubPadding = 0;
        mDefaultSubMargin = getResources().getDimensionPixelSize(R.dimen.default_item_padding)
                * (mScreenWidth / Constants.AppParams.mScreenW);
        mScale = 1.0f;
        mLastScale = 1.0f;
        mTitleHeight = 0;

        mSubContainer = new RelativeLayout(getContext());
        mSubContainer.setFocusable(false);
        mSubContainer.setFocusableInTouchMode(false);
        mSubContainer.setClickable(false);

        if (hasEditable()) {
            mSubContainer.setBackgroundResource(R.drawable.diary_shape_dash_rect);
        }
        // Dividing by mScale (1 at this point) applies the same counter-scaling that
        // adjustBoundsPadding applies after each scale change.
        mSubPadding = (int) (mDefaultSubPadding / mScale);
        mSubMargin = (int) (mDefaultSubMargin / mScale);
        mSubContainer.setPadding(mSubPadding, mSubPadding, mSubPadding, mSubPadding);

        mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = mSubMargin;
        mParams.topMargin = mSubMargin;
        mParams.rightMargin = mSubMargin;
        // The bottom margin is 1.5 times the others, which leaves room for the prompt text
        // anchored at the bottom center.
        mParams.bottomMargin = (int) (mSubMargin * 1.5);

        addView(mSubContainer, mParams);

        initSubView();

        initExtraViews();

        if (hasEditable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported only when the item is not selected; while it is
                    // selected, onTouchEvent consumes the gesture instead.
                    if (!isBlockParentTouch && mElementEventListener != null) {
                        mElementEventListener.onElementClicked(DiaryItemView.this);
                    }
                }
            });
            mScaleDetector = new ScaleGestureDetector(getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScaleBegin(ScaleGestureDetector detector) {
                            // Returning true accepts every pinch, so onScale receives the
                            // following events.
                            return true;
                        }

                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float factor = detector.getScaleFactor();
                            float scale = mScale * factor;
                            // Clamps to [mMinScale, mMaxScale]. Shrinking is allowed only while
                            // the larger on-screen side exceeds cutScale. Example: screen width
                            // 1080, no alarm, cutScale 162, so an item 150 px wide on screen can
                            // grow but not shrink.
                            scale = Math.max(mMinScale, Math.min(scale, mMaxScale));
                            int cutScale = (int) (mScreenWidth * (canBeAlarm ? 0.3f : 0.15f));
                            if (hasScalable() && (factor > 1.0f || (factor < 1.0f && (Math.max(mWidth, mHeight)) > cutScale))) {
                                mScale = scale;
                                ViewHelper.setScaleX(DiaryItemView.this, scale);
                                ViewHelper.setScaleY(DiaryItemView.this, scale);
                                adjustBoundsPadding();
                                mWidth = (int) (getWidth() * scale);
                                mHeight = (int) (getHeight() * scale);
                                DiaryDataHelper.isModify = true;
                            }
                            // The gesture is reported as handled, so each factor is relative to the
                            // previous event, and the changes are applied directly in this method.
                            return true;
                        }
                    });
        }
        initExtras();
    }

    /**
     * Hook that runs at the end of init, after all child views exist; empty by default.
     */
    protected void initExtras() {

    }


    /**
     * For non-editable items, hides any handles that already exist and creates none; otherwise
     * creates the delete and drag buttons once and shows them again on later calls.
     */
    private void initExtraViews() {

        if (!hasEditable()) {
            if (mDeleteTip != null) {
                mDeleteTip.setVisibility(View.GONE);
            }
            if (mDragTip != null) {
                mDragTip.setVisibility(View.GONE);
            }
            if (mAddAlarmTip != null) {
                mAddAlarmTip.setVisibility(View.GONE);
            }
            return;
        }

        mDelBtnSize = getResources().getDimensionPixelSize(R.dimen.default_item_btn_size);

        mDragBtnSize = getResources().getDimensionPixelSize(R.dimen.default_item_btn_size);

        mDelParams = new FrameLayout.LayoutParams(mDelBtnSize, mDelBtnSize);
        mDelParams.gravity = Gravity.TOP | Gravity.LEFT;

        if (mDeleteTip == null) {
            mDeleteTip = new Button(getContext());
            mDeleteTip.setBackgroundResource(R.mipmap.diary_item_close);
            mDeleteTip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mElementEventListener != null) {
                        mElementEventListener.onDeleteElementClicked(DiaryItemView.this);
                    }
                }
            });
            addView(mDeleteTip, mDelParams);
        } else {
            mDeleteTip.setVisibility(View.VISIBLE);
        }

        if (mDragTip == null) {
            mDragTip = new Button(getContext());
            mDragTip.setBackgroundResource(R.mipmap.diary_item_drag);
            mDragTip.setFocusable(false);
            mDragTip.setFocusableInTouchMode(false);
            mDragTip.setClickable(false);
            mDragParams = new FrameLayout.LayoutParams(mDragBtnSize, mDragBtnSize);
            mDragParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Keeps the drag button level with the content's bottom edge instead of the taller
            // 1.5-margin bottom gap.
            mDragParams.bottomMargin = mSubMargin;
            addView(mDragTip, mDragParams);
        } else {
            mDragTip.setVisibility(View.VISIBLE);
        }

        initAddAlarmTip();
    }

    /**
     * Shows the prompt text and restarts its blinking animation when the click prompt is enabled.
     * Otherwise cancels the animation and hides the text as INVISIBLE, so it keeps its layout
     * space.
     */
    private void initAddAlarmTip() {
        if (hasClickPrompt()) {
            if (mAddAlarmTip == null) {

                // The height equals the 1.5-margin bottom gap and the text size equals one margin,
                // so the prompt fits the space below the content.
                mAddTipParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mSubMargin * 1.5f));
                mAddTipParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                mAddAlarmTip = new TextView(getContext());
                mAddAlarmTip.setTextColor(getResources().getColor(R.color.color_text_dark));
                mAddAlarmTip.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "STRFRH__.ttf"));
                mAddAlarmTip.setGravity(Gravity.CENTER);
                mAddAlarmTip.getPaint().setAntiAlias(true);
                mAddAlarmTip.setText(R.string.double_tap_add_alarm);
                mAddAlarmTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubMargin);
                mAddAlarmTip.getPaint().setAntiAlias(true);
                mAddAlarmTip.getPaint().setDither(true);
                mAddAlarmTip.getPaint().setStrokeWidth(0);
                addView(mAddAlarmTip, mAddTipParams);

            } else {
                mAddAlarmTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubMargin);
                mAddAlarmTip.setVisibility(View.VISIBLE);
            }

            // Cancels the previous animator first, so only one blink animation runs on the text at
            // a time.
            if (mAddTipAnimator != null) {
                mAddTipAnimator.cancel();
            }
            // Key frames 1, 1, 0 over 500 ms with linear timing: the text stays opaque for 250 ms,
            // then fades for 250 ms, and REVERSE makes it fade back in, without end.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mAddAlarmTip, "alpha",
                    1f, 1f, 0f).setDuration(500);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            mAddTipAnimator = animator;
            animator.start();
        } else {
            if (mAddTipAnimator != null) {
                mAddTipAnimator.cancel();
                mAddTipAnimator = null;
            }
            if (mAddAlarmTip != null) {
                mAddAlarmTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Requires mDiaryItem to be set. Creates the alarm icon once, then shows it only when the item
     * has an alarm whose isNormal is true, sized by the inverse of the scale like the other
     * handles.
     */
    private void initAlarmIcon() {

        if (mAlarmIcon == null) {
            mAlarmIcon = new ImageView(getContext());
            mAlarmIcon.setImageResource(R.mipmap.diary_item_alarm);
            mAlarmIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            mAlarmSize = getResources().getDimensionPixelSize(R.dimen.default_item_alarm_size);

            mAlarmParams = new FrameLayout.LayoutParams(mAlarmSize, mAlarmSize);
            mAlarmParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(mAlarmIcon, mAlarmParams);
        }
        int visibleState = View.GONE;
        if (mDiaryItem.alarm != null && mDiaryItem.alarm.isNormal()) {
            visibleState = View.VISIBLE;
        }

        if (visibleState == View.VISIBLE) {
            mAlarmParams.width = (int) (mAlarmSize / mScale);
            mAlarmParams.height = mAlarmParams.width;
            mAlarmIcon.setLayoutParams(mAlarmParams);
        }
        mAlarmIcon.setVisibility(visibleState);
    }


    /**
     * A positive resource id shows that image in the top-right icon, creating the icon if needed;
     * zero or a negative id clears the image and hides the icon.
     */
    protected void setAlarmViewIcon(int resId) {
        if (resId > 0) {
            if (mAlarmIcon == null) {
                mAlarmIcon = new ImageView(getContext());
                mAlarmIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                mAlarmSize = getResources().getDimensionPixelSize(R.dimen.default_item_alarm_size);
                mAlarmParams = new FrameLayout.LayoutParams(mAlarmSize, mAlarmSize);
                mAlarmParams.gravity = Gravity.TOP | Gravity.RIGHT;
                addView(mAlarmIcon, mAlarmParams);
            }else{
                mAlarmIcon.setVisibility(View.VISIBLE);
            }
            mAlarmIcon.setImageResource(resId);
        }else{
           if (mAlarmIcon != null) {
               mAlarmIcon.setImageResource(0);
               mAlarmIcon.setVisibility(View.GONE);
           }
        }

    }

    protected void setDoubleClickTip(CharSequence text){
        if (mAddAlarmTip != null) {
            mAddAlarmTip.setText(text);
        }
    }


    /**
     * Binds data without moving or scaling the view; initStates is the path that also applies the
     * stored layout.
     */
    public void setDiaryItem(DiaryItem item) {
        mDiaryItem = item;
        initAlarmIcon();
        canBeAlarm = mDiaryItem.canBeAlarm();
    }

    /**
     * Content height plus both margins and both paddings; 0 when no positive height is set.
     * Example: a height of 200, margin 20 and padding 0 give 200 + 40 + 0 = 240.
     */
    @Override
    public int getParamsHeight() {
        if (mSubviewParams != null && mSubviewParams.height > 0) {
            return mSubviewParams.height + getMargin() + getPadding();
        }
        return 0;
    }


    @Override
    public int getParamsWidth() {
        return 0;
    }

    protected abstract void initSubView();

    public int getPadding() {
        return mSubPadding * 2;
    }

    public int getMargin() {
        return mSubMargin * 2;
    }

    /**
     * The view scales around its center, so its visual top is y + (1 - scale) * height / 2.
     * Example: y 100, height 200, scale 0.5 give top 150, on-screen height 100 and bottom 250.
     * This also refreshes mHeight.
     */
    public int getRealBottom() {
        mHeight = (int) (getHeight() * mScale);
        int realY = (int) (ViewHelper.getY(this) + ((1 - mScale) * getHeight() / 2));
        return mHeight + realY;
    }

    public int getRealHeight() {
        return mHeight;
    }

    /**
     * Adds the view to the inner container, not to this FrameLayout; it does nothing when the view
     * is null.
     */
    public void addSubView(View view) {
        if (mSubContainer != null && view != null) {
            mSubContainer.addView(view);
        }
    }

    public void addSubView(View view, RelativeLayout.LayoutParams params) {
        if (mSubContainer != null && view != null) {
            if (params != null) {
                mSubContainer.addView(view, params);
            } else {
                mSubContainer.addView(view);
            }
        }
    }

    /**
     * Only the grandparent is checked for a ScrollView; the scroll offset is recorded here because
     * intercept runs before onTouchEvent for each event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!hasEditable()) {
            return super.onInterceptTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent = parent.getParent();
            if (parent != null) {
                if (parent instanceof ScrollView) {
                    mContainerScrollY = ((ScrollView) parent).getScrollY();
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public float getYWithoutScroll() {
        return ViewHelper.getY(this) - mContainerScrollY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEditable()) {
            return super.onTouchEvent(event);
        }
        // Passes isBlockParentTouch on every event, so a selected item keeps the parent from
        // taking over the drag.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isBlockParentTouch);
        }
        if (!isBlockParentTouch) {
            return super.onTouchEvent(event);
        }

        // The pinch detector sees every event, while the switch below handles one-finger drag,
        // scale and rotate; isDoubleTouch keeps the two paths from running together.
        mScaleDetector.onTouchEvent(event);

        super.onTouchEvent(event);

        float x = event.getRawX();
        // Raw coordinates are screen-based and do not change while the view moves, which keeps the
        // center math stable during a drag.
        float y = event.getRawY() - mTitleHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mWidth = (int) (getWidth() * mScale);
                mHeight = (int) (getHeight() * mScale);
                mLastScale = mScale;
                mRealX = (int) (ViewHelper.getX(this) + (getWidth() * (1 - mScale) / 2));
                float tmpX = event.getRawX();
                float tmpY = event.getRawY() - mTitleHeight;
                mCenterX = (int) (ViewHelper.getX(DiaryItemView.this) + getWidth() / 2);
                mCenterY = (int) (getYWithoutScroll() + getHeight() / 2);
                mOrigDistance = (float) Math.sqrt(
                        (tmpX - mCenterX) * (tmpX - mCenterX)
                                + (tmpY - mCenterY) * (tmpY - mCenterY));

                if (!hasScalable() && !hasRotatable()) {
                    isMove = true;
                } else {
                    // touches near the center move the item, touches near the edge scale/rotate it
                    float delatRadio = (float) Math.sqrt(mWidth * mWidth / 4
                            + mHeight * mHeight / 4);
                    // Threshold is two thirds of half the diagonal. Example: on-screen size 300 ×
                    // 400 gives half diagonal sqrt(22500 + 40000) = 250, so touches closer than
                    // about 166.7 px to the center drag the item and farther ones scale or rotate
                    // it.
                    if (mOrigDistance < (delatRadio * 2 / 3)) {
                        isMove = true;
                    } else {
                        isMove = false;
                    }
                }

                if (isMove) {
                    mTranslateDeltaX = (int) (tmpX - ViewHelper.getX(this));
                    mTranslateDeltaY = (int) (tmpY - getYWithoutScroll());
                } else {
                    if (hasScalable() || hasRotatable()) {
                        float deltaY = (tmpY - mCenterY);
                        float deltaX = (tmpX - mCenterX);
                        float degree = 0;
                        if (deltaX != 0) {
                            degree = (deltaY / deltaX);
                            // Converts the slope to degrees with 3.14 for pi and maps it into [0,
                            // 360). Right of center adds 360 and left of center adds 180, so both
                            // half-planes are covered. A vertical offset gives 270 below the
                            // center and 90 above; the same point gives 0.
                            degree = (float) Math.atan(degree) * 180 / 3.14f;
                            if (deltaX > 0) {
                                degree = (360.0f + degree) % 360.0f;
                            } else {
                                degree = (180.0f + degree) % 360.0f;
                            }
                        } else {
                            if (tmpY > mCenterY) {
                                degree = 270;
                            } else if (tmpY < mCenterY) {
                                degree = 90;
                            }
                        }
                        // Example: the finger starts at 45° while the rotation is 0, so
                        // mDeltaDegree is 45. Moving the finger to 135° later sets the rotation to
                        // 90.
                        mDeltaDegree = degree - ViewHelper.getRotation(this);
                    }
                }
                mDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isDoubleTouch = true;
                isMove = false;
                // Replaces the single-finger distance with the distance between the first two
                // pointers.
                float tx = event.getX(0) - event.getX(1);
                float ty = event.getY(0) - event.getY(1);
                mOrigDistance = (float) Math.sqrt(tx * tx + ty * ty);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDoubleTouch && event.getPointerCount() == 1) {
                    if (isMove && hasMovable()) {
                        // A drag begins only 100 ms after the down event, so a quick tap or double
                        // tap does not shift the item.
                        if (System.currentTimeMillis() > mDownTime + 100) {
                            translate(x, y);
                        }
                    } else {
                        scaleAndRotate(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isDoubleTouch = false;
                mCenterX = (int) (ViewHelper.getX(DiaryItemView.this) + getWidth() / 2);
                mCenterY = (int) (getYWithoutScroll() + getHeight() / 2);

                if (mElementEventListener != null
                        && (hasClickPrompt() || (mDiaryItem != null && !mDiaryItem.isSpecialTag()))) {
                    // Double tap: this down is within 300 ms and the previous up was under 300 ms
                    // ago. After a detected double tap, mUpTime is not updated. Taps on
                    // special-tag items count only when the click prompt is on.
                    if (System.currentTimeMillis() - mUpTime < 300
                            && System.currentTimeMillis() - mDownTime < 300) {
                        mElementEventListener.onElementDoubleClicked(DiaryItemView.this);
                    } else {
                        mUpTime = System.currentTimeMillis();
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed while the item is selected, so the ACTION_MOVE and ACTION_UP
        // events of the gesture keep arriving here.
        return true;
    }

    private void translate(float x, float y) {
        float finalX = x - mTranslateDeltaX;
        // The scroll offset is added back because the finger Y and mTranslateDeltaY are
        // scroll-free, while setY works in the scrolled content's coordinates.
        float finalY = y - mTranslateDeltaY + mContainerScrollY;

        ViewHelper.setX(DiaryItemView.this, finalX);
        ViewHelper.setY(DiaryItemView.this, finalY);
        DiaryDataHelper.isModify = true;
    }

    private void scaleAndRotate(float x, float y) {

        float distance = (float) Math.sqrt((x - mCenterX) * (x - mCenterX)
                + (y - mCenterY) * (y - mCenterY));

        // Example: a down 100 px from the center at scale 1, then a drag to 150 px, gives scale
        // 1.5. The shrink limit here is 20% or 13% of screen width, lower than the pinch limit.
        float scale = mLastScale * distance / mOrigDistance;
        scale = Math.max(mMinScale, Math.min(scale, mMaxScale));
        int cutScale = (int) (mScreenWidth * (canBeAlarm ? 0.2f : 0.13f));
        if (hasScalable() && (scale > mScale || (scale < mScale && (Math.max(mWidth, mHeight)) > cutScale))) {
            mScale = scale;
            ViewHelper.setScaleX(DiaryItemView.this, scale);
            ViewHelper.setScaleY(DiaryItemView.this, scale);
            adjustBoundsPadding();
            mWidth = (int) (getWidth() * scale);
            mHeight = (int) (getHeight() * scale);
        }

        if (hasRotatable()) {
            float deltaY = (y - mCenterY);
            float deltaX = (x - mCenterX);
            float degree = 0;
            // Rotation updates only when the finger is not directly above or below the center;
            // those moves leave the angle unchanged.
            if (deltaX != 0) {
                degree = (deltaY / deltaX);
                degree = (float) Math.atan(degree) * 180 / 3.14f;
                if (deltaX > 0) {
                    degree = (360.0f + degree) % 360.0f;
                } else {
                    degree = (180.0f + degree) % 360.0f;
                }

                // Subtracts the offset recorded at ACTION_DOWN and wraps the result into [0, 360).
                degree = ((degree - mDeltaDegree) + 360.0f) % 360.0f;

                ViewHelper.setRotation(DiaryItemView.this, degree);
            }
        }

        DiaryDataHelper.isModify = true;
    }

    /**
     * Requires an editable item, because mDeleteTip, mDragTip and mSubContainer's outline are set
     * up only for editable items. The visibility also decides whether touches are blocked from the
     * parent.
     */
    public void setBoundsVisible(boolean visible) {
        isBlockParentTouch = visible;
        if (visible) {
            mDeleteTip.setVisibility(View.VISIBLE);
            mDragTip.setVisibility(View.VISIBLE);
            if (mAddAlarmTip != null) {
                mAddAlarmTip.setVisibility(View.VISIBLE);
            }
            mSubContainer.setBackgroundResource(R.drawable.diary_shape_dash_rect);
        } else {
            mDeleteTip.setVisibility(View.INVISIBLE);
            mDragTip.setVisibility(View.INVISIBLE);
            if (mAddAlarmTip != null) {
                mAddAlarmTip.setVisibility(View.INVISIBLE);
            }
            mSubContainer.setBackgroundResource(0);
        }
    }

    /**
     * Counter-scales margins, padding and handle sizes by 1/mScale so they look the same size on
     * screen at any zoom. Example: a 48 px delete button at scale 2 gets 24 px params and is drawn
     * at 48 px. A zero scale is skipped because it would divide by zero.
     */
    protected void adjustBoundsPadding() {
        if (mScale == 0) {
            return;
        }
        mSubPadding = (int) (mDefaultSubPadding / mScale);
        mSubMargin = (int) (mDefaultSubMargin / mScale);
        mSubContainer.setPadding(mSubPadding, mSubPadding, mSubPadding, mSubPadding);
        mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = mSubMargin;
        mParams.topMargin = mSubMargin;
        mParams.rightMargin = mSubMargin;
        mParams.bottomMargin = (int) (mSubMargin * 1.5);
        mSubContainer.setLayoutParams(mParams);
        if (hasEditable()) {
            mDelParams.width = (int) (mDelBtnSize / mScale);
            mDelParams.height = mDelParams.width;
            mDeleteTip.setLayoutParams(mDelParams);
            mDragParams.width = (int) (mDragBtnSize / mScale);
            mDragParams.height = mDragParams.width;
            mDragParams.bottomMargin = mSubMargin;
            mDragTip.setLayoutParams(mDragParams);
            if (mAddAlarmTip != null) {

                mAddTipParams.height = (int) (mSubMargin * 1.5f);
                mAddAlarmTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubMargin);
                mAddAlarmTip.setLayoutParams(mAddTipParams);
            }
            // The alarm icon is resized only while shown; initAlarmIcon resizes it again when it
            // becomes visible.
            if (mAlarmIcon != null && mAlarmIcon.isShown()) {
                mAlarmParams.width = (int) (mAlarmSize / mScale);
                mAlarmParams.height = mAlarmParams.width;
                mAlarmIcon.setLayoutParams(mAlarmParams);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Stores size and center as fractions of screen width; both X and Y divide by width, so the
     * layout is kept at any screen height. Example: screen width 1080 and center X 540 give xRate
     * 0.5. The sizes are the container size minus default padding, taken unscaled, and the scale
     * is stored separately.
     */
    public void saveDiaryItem() {
        mDiaryItem.height = scaleFloat((float) (mSubContainer.getHeight() - mDefaultSubPadding * 2) / mScreenWidth);
        mDiaryItem.width = scaleFloat((float) (mSubContainer.getWidth() - mDefaultSubPadding * 2) / mScreenWidth);
        mDiaryItem.xRate = scaleFloat((ViewHelper.getX(DiaryItemView.this)
                + getWidth() / 2) / mScreenWidth);
        mDiaryItem.yRate = scaleFloat((ViewHelper.getY(DiaryItemView.this)
                + getHeight() / 2) / mScreenWidth);
        mDiaryItem.rotate = (int) ViewHelper.getRotation(this);
        mDiaryItem.scale = scaleFloat(mScale);
    }


    /**
     * Rounds to 4 decimal places with half-even rounding. For NaN or infinite input
     * BigDecimal.valueOf throws, and the result stays 1.
     */
    private float scaleFloat(float value) {
        float result = 1;
        try {
            BigDecimal bd = BigDecimal.valueOf(value).setScale(4, BigDecimal.ROUND_HALF_EVEN);
            result = bd.floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * init diary item data
     */
    public void initStates(DiaryItem item) {
        if (item == null) {
            return;
        }

        // Changes the passed item in place. Example: an image with width 1.0 and height 0.5
        // becomes width 0.8 and height 0.4.
        if (DiaryItems.isImage(item.type)) {
            if (item.width > DEFAULT_IMAGE_DELTA) {
                item.height = (item.height * DEFAULT_IMAGE_DELTA / item.width);
                item.width = DEFAULT_IMAGE_DELTA;
            }

        }

        mSubMargin = (int) (mDefaultSubMargin / item.scale);
        mSubPadding = (int) (mDefaultSubPadding / item.scale);
        ViewHelper.setScaleX(DiaryItemView.this, item.scale);
        ViewHelper.setScaleY(DiaryItemView.this, item.scale);
        mScale = item.scale;
        mWidth = (int) (getWidth() * mScale);
        mHeight = (int) (getHeight() * mScale);
        // Turns the stored center back into the top-left corner. The view's width is content + 2 ×
        // padding + 2 × margin, so the left edge is center − content/2 − margin − padding. In
        // height the top margin is 1 and the bottom 1.5, so the center sits 1.25 margins + padding
        // + content/2 below the top.
        float x = item.xRate * mScreenWidth - item.width * mScreenWidth / 2 - mSubMargin - mSubPadding;
        float y = item.yRate * mScreenWidth - item.height * mScreenWidth / 2 - mSubMargin * 1.25f - mSubPadding;
        ViewHelper.setX(DiaryItemView.this, x);
        ViewHelper.setY(DiaryItemView.this, y);
        ViewHelper.setRotation(DiaryItemView.this, item.rotate);
        mDiaryItem = item;
        canBeAlarm = mDiaryItem.canBeAlarm();
        // canBeAlarm is set first so the shrink limits match the new item; adjustBoundsPadding
        // then counter-scales the handles for the restored scale.
        initAlarmIcon();
        adjustBoundsPadding();
    }

    /**
     * Ignored until an item is bound, because initAlarmIcon reads mDiaryItem.
     */
    public void setAlarmData(Alarm alarm) {
        if (mDiaryItem != null) {
            mDiaryItem.alarm = alarm;
            initAlarmIcon();
        }
    }

    protected void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    protected void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void restoreDiaryElement(@NonNull DiaryItem data, boolean isRestore) {
        if (isRestore) {
            initStates(data);
        } else {
            setDiaryItem(data);
        }
    }

    @Override
    public void setPromptData(Alarm alarm) {
        setAlarmData(alarm);
    }


    @Override
    public void setPromptText(CharSequence promptText) {
        setDoubleClickTip(promptText);
    }

    @Override
    public void setPromptIcon(@DrawableRes int resID) {
        setAlarmViewIcon(resID);
    }

    /**
     * Writes the current on-screen state into the bound item before returning it, so the returned
     * item reflects the latest drag or scale.
     */
    @Override
    public DiaryItem recordDiaryElement() {
        saveDiaryItem();
        return mDiaryItem;
    }

    /**
     * Only VISIBLE selects the item; INVISIBLE and GONE both deselect it.
     */
    @Override
    public void setBoundVisibility(int visibility) {
        setBoundsVisible(visibility == View.VISIBLE);
    }

    @Override
    public float getPlaceX() {
        return ViewCompat.getX(this);
    }

    @Override
    public void setPlaceX(float placeX) {
        ViewHelper.setX(this, placeX);
    }

    @Override
    public float getPlaceY() {
        return ViewCompat.getY(this);
    }

    @Override
    public void setPlaceY(float placeY) {
        ViewHelper.setY(this, placeY);
    }

    @Override
    public float getElementScaleX() {
        return ViewCompat.getScaleX(this);
    }

    @Override
    public void setElementScaleX(float scaleX) {
        ViewCompat.setScaleX(this, scaleX);
    }

    @Override
    public float getElementScaleY() {
        return ViewCompat.getScaleY(this);
    }

    @Override
    public void setElementScaleY(float scaleY) {
        ViewCompat.setScaleY(this, scaleY);
    }

    @Override
    public float getElementRotation() {
        return ViewCompat.getRotation(this);
    }

    @Override
    public void setElementRotation(float rotation) {
        ViewCompat.setRotation(this, rotation);
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setSubContainerBg(int bgRes) {
        if (mSubContainer != null) {
            mSubContainer.setBackgroundResource(bgRes);
        }
    }

    public View getSubContainer(){
        return mSubContainer;
    }

    public void hideDragIcon() {
        if (mDragTip != null) {
            mDragTip.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the prompt flag, then rebuilds or hides the prompt text and its animation right
     * away.
     */
    public void setShowAddAlarmTip(boolean showAddAlarmTip) {
        setClickPrompt(showAddAlarmTip);
        initAddAlarmTip();
    }

    /**
     * Changes the static defaults shared by all instances, then re-applies them to this view at
     * its current scale.
     */
    public void setSubSpacing(int subMargin, int subPadding) {
        mDefaultSubMargin = subMargin;
        mDefaultSubPadding = subPadding;
        adjustBoundsPadding();
    }

    @Override
    public void setElementAlpha(float alpha) {
        ViewCompat.setAlpha(this, alpha);
    }
}
