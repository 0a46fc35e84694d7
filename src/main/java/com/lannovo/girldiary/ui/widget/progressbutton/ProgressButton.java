/*
 * An Android button that shows one of six states: idle, enabled, progress, success, error or
 * delete. Each state has its own background drawable, color and optional text. The constructor
 * reads styled attributes into fields, converts the dp sizes to pixels, builds one drawable per
 * state from those fields, and then applies the current state through onStateChanged. Later calls
 * follow the same path: color and radius setters rebuild the affected drawables and reapply the
 * state, setCurrentState switches state and notifies a listener, and setProgress feeds the shared
 * ProgressDrawable only while in the progress state. Taps reach callers only through
 * OnButtonClickListener, which also gets the state at the time of the click.
 */
package com.lannovo.girldiary.ui.widget.progressbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lannovo.girldiary.R;
import com.tellario.android.utils.ColorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Registers itself as its own click listener, so onClick below is the single entry point for taps.
 * mCurrentState must always hold one of the six STATE_ constants, or onStateChanged throws.
 */
public class ProgressButton extends Button implements View.OnClickListener {

    private static final String LOG_TAG = "ProgressButton:";
    /**
     * Starts as STATE_IDLE unless pb_current_state overrides it. It is read by onStateChanged,
     * onClick and setProgress.
     */
    @StateMode
    private int mCurrentState = STATE_IDLE;// 状态

    /**
     * Passed to ProgressDrawable as the denominator of the fill ratio.
     */
    private long mMaxProgress = DEFAULT_MAX_PROGRESS;// 最大进度
    /**
     * Written only by setProgress while in STATE_PROGRESS, and set back to 0 when setCurrentState
     * enters that state.
     */
    private long mProgress; // 进度
    /**
     * Per-state labels. A null or empty label leaves the button's existing text in place when its
     * state is applied.
     */
    private CharSequence mEnabledText;
    private CharSequence mProgressText;
    private CharSequence mCompletedText;
    private CharSequence mErrorText;
    private CharSequence mIdleText;
    private CharSequence mDeleteText;
    /**
     * In pixels once read from pb_corner_radius with getDimension. The default of 0 gives square
     * corners.
     */
    private float mCornerRadius = DEFAULT_CORNER_RADIUS;// 圆角
    /**
     * Holds DEFAULT_BORDER_WIDTH in dp until initializeAttributeSet converts it to pixels. It is
     * used as the stroke width in border mode.
     */
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * Like mBorderWidth, this starts in dp and is converted to pixels before any drawable is
     * built.
     */
    private float mProgressHeight = DEFAULT_PROGRESS_HEIGHT;
    /**
     * Assigned only in initializeAttributeSet, so the mode is fixed once the button is
     * constructed. MODE_BORDER draws white fills with colored strokes and also recolors the text
     * for each state.
     */
    private ProgressButtonMode mButtonMode = ProgressButtonMode.MODE_STANDARD;   // 控件背景样式
    /**
     * STYLE_SMALL narrows the progress drawable to a thin centered strip and hides the button text
     * during progress.
     */
    private ProgressStyle mProgressStyle = ProgressStyle.STYLE_BASIC;    //  进度 样式

    private int mEnabledColor = DEFAULT_ENABLED_COLOR;   // 可用状态背景颜色
    private int mProgressColor = DEFAULT_PROGRESS_COLOR; // 进度颜色
    private int mProgressBackgroundColor = DEFAULT_PROGRESS_BACKGROUND_COLOR; // 进度的背景颜色
    private int mSuccessColor = DEFAULT_SUCCESS_COLOR;   // 成功背景颜色
    private int mErrorColor = DEFAULT_ERROR_COLOR;       // 错误背景颜色
    private int mIdleColor = DEFAULT_IDLE_COLOR;         // 空闲背景颜色
    private int mDeleteColor = DEFAULT_DELETE_COLOR;     // 删除
    /**
     * Filled from the default display in the constructor and used for the dp-to-pixel conversions.
     */
    private DisplayMetrics mDisplayMetrics;
    /**
     * mEnabledDrawable and mProgressDrawable are created once and then updated in place. The four
     * StateListDrawables are replaced with new instances on each color or radius change.
     */
    private GradientDrawable mEnabledDrawable;
    private ProgressDrawable mProgressDrawable;
    private StateListDrawable mSuccessDrawable;
    private StateListDrawable mErrorDrawable;
    private StateListDrawable mIdleDrawable;
    private StateListDrawable mDeleteDrawable;
    private static final boolean DEBUG = true;   // 调试 Log 标志

    /**
     * Both listeners are optional; while one is null, its event is dropped.
     */
    private OnButtonClickListener mClickListener;
    private OnStateChangedListener mOnStateChangedListener;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before any initialize*State call, because every drawable captures
     * the colors, radius, border width, mode and style present when it is created.
     */
    @SuppressWarnings("ResourceType")
    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Display metrics are fetched first because initializeAttributeSet needs them for the dp
        // conversions; for example, at density 2.0 the 1dp border becomes 2px.
        mDisplayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);

        TypedArray a = getTypedArray(context, attrs, R.styleable.ProgressButton, defStyleAttr);

        if (a != null) {
            initializeAttributeSet(a);
            // recycle hands the TypedArray back to the system, so it must not be read after this
            // line.
            a.recycle();
        }

        // Calls the superclass directly because this class's own setOnClickListener throws. The
        // button becomes its own listener and routes taps to onClick.
        super.setOnClickListener(this);

        initializeEnabledState();
        initializeProgressState();
        initializeSuccessState();
        initializeErrorState();
        initializeIdleState();
        initializeDeleteState();

        // Applies background, text color and text for the initial state. A pb_current_state value
        // outside the six STATE_ constants makes this call throw.
        onStateChanged(mCurrentState);
    }

    /**
     * 初始化视图属性
     */
    private void initializeAttributeSet(@NonNull TypedArray a) {
        // Each hasValue check keeps the field's default when the attribute is not set.
        if (a.hasValue(R.styleable.ProgressButton_pb_background_color)) {
            mEnabledColor = a.getColor(R.styleable.ProgressButton_pb_background_color, mEnabledColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_progress_color)) {
            mProgressColor = a.getColor(R.styleable.ProgressButton_pb_progress_color, mProgressColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_progreee_background_color)) {
            mProgressBackgroundColor = a.getColor(R.styleable.ProgressButton_pb_progreee_background_color, mProgressBackgroundColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_completed_color)) {
            mSuccessColor = a.getColor(R.styleable.ProgressButton_pb_completed_color, mSuccessColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_error_color)) {
            mErrorColor = a.getColor(R.styleable.ProgressButton_pb_error_color, mErrorColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_idle_color)) {
            mIdleColor = a.getColor(R.styleable.ProgressButton_pb_idle_color, mIdleColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_delete_color)) {
            mDeleteColor = a.getColor(R.styleable.ProgressButton_pb_delete_color, mDeleteColor);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_max_progress)) {
            // Read as an int and widened to long, so a maximum given in XML is limited to the int
            // range.
            mMaxProgress = a.getInteger(R.styleable.ProgressButton_pb_max_progress, (int) mMaxProgress);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_current_state)) {
            // The raw integer must equal one of the STATE_ constants, for example 0x30 for
            // STATE_PROGRESS, or the first onStateChanged call throws.
            mCurrentState = a.getInt(R.styleable.ProgressButton_pb_current_state, mCurrentState);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_corner_radius)) {
            mCornerRadius = a.getDimension(R.styleable.ProgressButton_pb_corner_radius, mCornerRadius);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_enabled_text)) {
            mEnabledText = a.getString(R.styleable.ProgressButton_pb_enabled_text);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_progress_text)) {
            mProgressText = a.getString(R.styleable.ProgressButton_pb_progress_text);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_completed_text)) {
            mCompletedText = a.getString(R.styleable.ProgressButton_pb_completed_text);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_error_text)) {
            mErrorText = a.getString(R.styleable.ProgressButton_pb_error_text);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_idle_text)) {
            mIdleText = a.getString(R.styleable.ProgressButton_pb_idle_text);
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_delete_text)) {
            mDeleteText = a.getString(R.styleable.ProgressButton_pb_delete_text);
        }

        // Both branches leave mBorderWidth in pixels. An XML value goes through
        // getDimensionPixelSize; otherwise the 1dp default is scaled by the display density, so
        // density 3.0 gives 3px.
        if (a.hasValue(R.styleable.ProgressButton_pb_border_width)) {
            mBorderWidth = a.getDimensionPixelSize(R.styleable.ProgressButton_pb_border_width,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, mDisplayMetrics));
        } else {
            mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, mDisplayMetrics);
        }

        // The same conversion applies to the progress strip height. The 8dp default becomes 16px
        // at density 2.0 and keeps any fraction, while an XML value is rounded to whole pixels by
        // getDimensionPixelSize.
        if (a.hasValue(R.styleable.ProgressButton_pb_progress_height)) {
            mProgressHeight = a.getDimensionPixelSize(R.styleable.ProgressButton_pb_progress_height,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mProgressHeight, mDisplayMetrics));
        } else {
            mProgressHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mProgressHeight, mDisplayMetrics);
        }

        // ProgressButtonMode.valueOf and ProgressStyle.valueOf return null for an unmatched
        // integer, which would leave the field null.
        if (a.hasValue(R.styleable.ProgressButton_pb_mode)) {
            mButtonMode = ProgressButtonMode.valueOf(a.getInt(R.styleable.ProgressButton_pb_mode, mButtonMode.getModeVlaue()));
        }

        if (a.hasValue(R.styleable.ProgressButton_pb_progress_style)) {
            mProgressStyle = ProgressStyle.valueOf(a.getInt(R.styleable.ProgressButton_pb_progress_style, mProgressStyle.getStyleValue()));
        }
    }

    /**
     * Overridable hook around obtainStyledAttributes with defStyleRes 0. If it returns null, the
     * constructor skips attribute parsing and the fields keep their defaults.
     */
    protected TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr, int defStyleAttr) {
        return context.obtainStyledAttributes(attributeSet, attr, defStyleAttr, 0);
    }

    /**
     * Builds a new pressed/unpressed StateListDrawable on each call. The pressed entry must be
     * added before WILD_CARD, because StateListDrawable uses the first matching entry and the
     * wildcard matches every state.
     */
    private void initializeDeleteState() {
        mDeleteDrawable = new StateListDrawable();
        GradientDrawable enableDrawable = createDrawable(mDeleteColor, mCornerRadius);
        // The pressed shade comes from ColorUtils.paletteAlpha applied to the same color with
        // DEFAULT_PRESSED_ALPHA_OFFSET.
        GradientDrawable pressDrawable = createDrawable(ColorUtils.paletteAlpha(mDeleteColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mDeleteDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        mDeleteDrawable.addState(StateSet.WILD_CARD, enableDrawable);
    }

    /**
     * @Explain 初始化按钮可用状态
     */
    private void initializeEnabledState() {
        // The first call creates the drawable; later calls from setEnabledColor or setCornerRadius
        // recolor the same instance. This state has no pressed variant.
        if (mEnabledDrawable == null) {
            mEnabledDrawable = createDrawable(mEnabledColor, mCornerRadius);
        } else {
            // Mirrors createDrawable: border mode keeps a white fill and moves the enabled color
            // onto the stroke.
            mEnabledDrawable.setColor(mButtonMode == ProgressButtonMode.MODE_BORDER ? Color.WHITE : mEnabledColor);
            if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                mEnabledDrawable.setStroke(mBorderWidth, mEnabledColor);
            }
            mEnabledDrawable.setCornerRadius(mCornerRadius);
        }
    }

    /**
     * @Explain 初始化按钮 Loading 的状态
     */
    private void initializeProgressState() {
        // Created once with the border width, height, mode and style current at that moment. Later
        // calls change only the colors, maximum and radius of the same instance, so the drawable's
        // stored progress survives.
        if (mProgressDrawable == null) {
            mProgressDrawable = createProgressDrawable(mProgressBackgroundColor, mProgressColor, mMaxProgress, mCornerRadius);
        } else {
            mProgressDrawable.setProgressBackgroundColor(mProgressBackgroundColor);
            mProgressDrawable.setProgressColor(mProgressColor);
            mProgressDrawable.setMaxProgress(mMaxProgress);
            mProgressDrawable.setCornerRadius(mCornerRadius);
        }
    }

    /**
     * @Explain 初始化按钮完成的成功状态
     */
    private void initializeSuccessState() {
        // Same pressed-before-wildcard layout as initializeDeleteState, built from the success
        // color.
        mSuccessDrawable = new StateListDrawable();
        GradientDrawable enableDrawable = createDrawable(mSuccessColor, mCornerRadius);
        GradientDrawable pressDrawable = createDrawable(ColorUtils.paletteAlpha(mSuccessColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mSuccessDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        mSuccessDrawable.addState(StateSet.WILD_CARD, enableDrawable);
    }

    /**
     * @Explain 初始化按钮完成的错误状态
     */
    private void initializeErrorState() {
        // Same layout as initializeDeleteState, built from the error color.
        mErrorDrawable = new StateListDrawable();
        GradientDrawable enableDrawable = createDrawable(mErrorColor, mCornerRadius);
        GradientDrawable pressDrawable = createDrawable(ColorUtils.paletteAlpha(mErrorColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mErrorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        mErrorDrawable.addState(StateSet.WILD_CARD, enableDrawable);
    }

    /**
     * @Explain 初始化按钮的空闲状态
     */
    private void initializeIdleState() {
        // Same layout as initializeDeleteState, built from the idle color.
        mIdleDrawable = new StateListDrawable();
        GradientDrawable enableDrawable = createDrawable(mIdleColor, mCornerRadius);
        GradientDrawable pressDrawable = createDrawable(ColorUtils.paletteAlpha(mIdleColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mIdleDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        mIdleDrawable.addState(StateSet.WILD_CARD, enableDrawable);
    }

    /**
     * Runs whenever the view's drawable state changes, such as on press or release, and reapplies
     * the current state's background, text color and text.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        onStateChanged(mCurrentState);
    }

    /**
     * The parameter shadows the field; every caller passes mCurrentState. Each case sets the
     * state's background, sets the text color only in MODE_BORDER, and sets the text only when the
     * state's label is non-empty. So standard mode keeps whatever text color the view already had,
     * and an empty label keeps the previous text.
     */
    protected void onStateChanged(int mCurrentState) {
        switch (mCurrentState) {
            case STATE_IDLE:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    setTextColor(mIdleColor);
                }
                setBackgroundCompat(mIdleDrawable);
                if (!TextUtils.isEmpty(mIdleText)) {
                    setText(mIdleText);
                }
                break;
            case STATE_ENABLED:
                setBackgroundCompat(mEnabledDrawable);
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    setTextColor(mEnabledColor);
                }
                if (!TextUtils.isEmpty(mEnabledText)) {
                    setText(mEnabledText);
                }
                break;
            case STATE_PROGRESS:
                // The drawn bar shows the stored progress; setCurrentState resets it to 0.
                mProgressDrawable.setProgress(mProgress);
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    setTextColor(mProgressColor);
                }
                setBackgroundCompat(mProgressDrawable);
                if (!TextUtils.isEmpty(mProgressText)) {
                    setText(mProgressText);
                }
                // Small style clears any text just set, so only the thin bar shows while in
                // progress.
                if (mProgressStyle == ProgressStyle.STYLE_SMALL) {
                    setText("");
                }
                break;
            case STATE_ERROR:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    setTextColor(mErrorColor);
                }
                setBackgroundCompat(mErrorDrawable);
                if (!TextUtils.isEmpty(mErrorText)) {
                    setText(mErrorText);
                }
                break;
            case STATE_SUCCESS:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    setTextColor(mSuccessColor);
                }
                setBackgroundCompat(mSuccessDrawable);
                if (!TextUtils.isEmpty(mCompletedText)) {
                    setText(mCompletedText);
                }
                break;
            case STATE_DELETE:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    setTextColor(mDeleteColor);
                }
                setBackgroundCompat(mDeleteDrawable);
                if (!TextUtils.isEmpty(mDeleteText)) {
                    setText(mDeleteText);
                }
                break;
            default:
                // Reached for any integer outside the six STATE_ constants, for example from
                // pb_current_state or from a setCurrentState argument that was not checked.
                throw new IllegalStateException("非法 的状态 :" + mCurrentState);
        }

    }

    /**
     * setBackground exists from API 16 (JELLY_BEAN); earlier versions fall back to the deprecated
     * setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    public void setBackgroundCompat(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Rebuilds or updates all six state drawables with the new radius. It then reapplies the
     * current state so the visible background switches to the new instance.
     */
    public void setCornerRadius(float mRadius) {
        this.mCornerRadius = mRadius;
        initializeDeleteState();
        initializeSuccessState();
        initializeIdleState();
        initializeProgressState();
        initializeEnabledState();
        initializeErrorState();

        onStateChanged(mCurrentState);
    }

    /**
     * Each color setter stores the value, refreshes only the drawable that uses it, and reapplies
     * the current state so the change shows at once.
     */
    public void setEnabledColor(int mEnabledColor) {
        this.mEnabledColor = mEnabledColor;
        initializeEnabledState();

        onStateChanged(mCurrentState);
    }

    /**
     * The progress colors update the shared ProgressDrawable in place, which redraws with the new
     * colors.
     */
    public void setProgressColor(int mProgressColor) {
        this.mProgressColor = mProgressColor;
        initializeProgressState();

        onStateChanged(mCurrentState);
    }

    public void setProgressBackgroundColor(int mProgressBackgroundColor) {
        this.mProgressBackgroundColor = mProgressBackgroundColor;

        initializeProgressState();

        onStateChanged(mCurrentState);
    }

    /**
     * Completed and success name the same state, so this writes mSuccessColor.
     */
    public void setCompletedColor(int mCompletedColor) {
        this.mSuccessColor = mCompletedColor;
        initializeSuccessState();

        onStateChanged(mCurrentState);
    }

    public void setErrorColor(int mErrorColor) {
        this.mErrorColor = mErrorColor;
        initializeErrorState();

        onStateChanged(mCurrentState);
    }

    public void setIdleColor(int mIdleColor) {
        this.mIdleColor = mIdleColor;
        initializeIdleState();

        onStateChanged(mCurrentState);
    }

    public void setDeleteColor(int mDeleteColor) {
        this.mDeleteColor = mDeleteColor;
        initializeDeleteState();
        onStateChanged(mCurrentState);
    }

    /**
     * Text setters only store the label and reapply the state. A null or empty label is stored but
     * not shown, and the previous text stays on screen.
     */
    public void setEnabledText(CharSequence mEnabledText) {
        this.mEnabledText = mEnabledText;
        onStateChanged(mCurrentState);
    }

    public void setProgressText(CharSequence mProgressText) {
        this.mProgressText = mProgressText;
        onStateChanged(mCurrentState);
    }

    public void setCompletedText(CharSequence mCompletedText) {
        this.mCompletedText = mCompletedText;
        onStateChanged(mCurrentState);
    }

    public void setErrorText(CharSequence mErrorText) {
        this.mErrorText = mErrorText;
        onStateChanged(mCurrentState);
    }

    public void setIdleText(CharSequence mIdleText) {
        this.mIdleText = mIdleText;
        onStateChanged(mCurrentState);
    }

    public void setDeleteText(CharSequence mDeleteText) {
        this.mDeleteText = mDeleteText;
        onStateChanged(mCurrentState);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Order matters here. The state is stored and progress reset before onStateChanged, so the bar
     * starts empty, and the listener runs last, after the new visuals are applied. The listener is
     * called even when the state did not change; calling this twice with STATE_PROGRESS restarts
     * the bar at 0 each time.
     */
    public void setCurrentState(@StateMode int currentState) {
        this.mCurrentState = currentState;
        if (currentState == STATE_PROGRESS) {
            mProgress = 0;
        }

        onStateChanged(mCurrentState);

        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onChanged(this.mCurrentState);
        }
    }

    /**
     * Updates only the drawable, which recomputes its fill ratio, and does not reapply the state.
     * With progress 50, raising the maximum from 100 to 200 shrinks the fill from half to a
     * quarter of the width.
     */
    public void setMaxProgress(long mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
        mProgressDrawable.setMaxProgress(mMaxProgress);
    }

    /**
     * Ignored outside STATE_PROGRESS, and entering that state later resets progress to 0 anyway.
     * Within it, 25 out of a maximum of 100 fills a quarter of the bar's width.
     */
    public void setProgress(long mProcess) {
        if (mCurrentState == STATE_PROGRESS) {
            this.mProgress = mProcess;
            mProgressDrawable.setProgress(mProgress);
        }

    }

    /**
     * Passes the pixel border width and height, plus the mode and style, which the drawable keeps
     * for its lifetime.
     */
    private ProgressDrawable createProgressDrawable(int backgroundColor, int progressColor, long maxProgress, float cornerRadius) {
        return new ProgressDrawable(backgroundColor, progressColor, maxProgress, cornerRadius, mBorderWidth, mProgressHeight, mButtonMode, mProgressStyle);
    }

    /**
     * Explain 创建一个Drawable, 并设置 边框宽度，颜色，圆角半径，背景填充颜色
     *
     * @param color  背景颜色
     * @param radius 圆角半径
     * @return 一个设置了颜色的 GradientDrawable 对象
     */
    private GradientDrawable createDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // In border mode the state color becomes a stroke of mBorderWidth pixels around a white
        // fill; otherwise it fills the whole shape.
        if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
            drawable.setColor(Color.WHITE);
            drawable.setStroke(mBorderWidth, color);
        } else {
            drawable.setColor(color);
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 重写此方法，此方法废弃
     */
    @Deprecated
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Throws for every caller, because replacing the listener would detach onClick from taps;
        // callers use setOnButtonClickListener instead.
        throw new IllegalStateException("请设置 ProgressButton.OnClickListener 监听器 . ");
    }

    /**
     * 状态改变监听
     *
     * @param onStateChangedListener
     */
    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks in STATE_ENABLED are not forwarded. In every other state the listener receives
        // the button and its state.
        if (mClickListener != null && mCurrentState != STATE_ENABLED) {
            mClickListener.onButtonClick(this, mCurrentState);
        }
    }

    /**
     * 按钮点击事件
     */
    public void setOnButtonClickListener(OnButtonClickListener l) {
        this.mClickListener = l;
    }

    /**
     * A source-retained lint check only: it flags other ints at build time, but at run time
     * setCurrentState accepts any int.
     */
    @IntDef({STATE_ENABLED, STATE_IDLE, STATE_ERROR, STATE_PROGRESS, STATE_DELETE, STATE_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMode {
    }

    /**
     * 状态改变监听接口
     */
    public interface OnStateChangedListener {
        /**
         * Called with the state that setCurrentState has just applied.
         */
        void onChanged(int currentMode);
    }

    /**
     * 按钮点击事件
     */
    public interface OnButtonClickListener {
        /**
         * Receives the clicked button and the state it was in, which is never STATE_ENABLED.
         */
        void onButtonClick(ProgressButton progressButton, int currentState);
    }

    static final int DEFAULT_MAX_PROGRESS = 100; // 默认最大进度
    static final int DEFAULT_IDLE_COLOR = 0xff22ac38; // 空闲状态背景颜色
    /**
     * DEFAULT_BORDER_WIDTH and DEFAULT_PROGRESS_HEIGHT are in dp and converted at construction,
     * while DEFAULT_CORNER_RADIUS is used directly as pixels.
     */
    static final int DEFAULT_BORDER_WIDTH = 1;
    static final float DEFAULT_CORNER_RADIUS = 0;
    static final float DEFAULT_PROGRESS_HEIGHT = 8;
    static final int DEFAULT_ENABLED_COLOR = 0xffcfcdc4; // 可用状态背景颜色
    static final int DEFAULT_PROGRESS_COLOR = 0xff4bda5e; // 进度状态背景颜色
    static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = 0xfff2f2f2; // 进度状态背景颜色
    static final int DEFAULT_SUCCESS_COLOR = 0xff0096ff; // 成功状态背景颜色
    static final int DEFAULT_ERROR_COLOR = 0xffff96aa; // 失败状态背景颜色

    static final int DEFAULT_DELETE_COLOR = 0xffff96aa; // 删除状态背景颜色

    /**
     * Passed with each state color to ColorUtils.paletteAlpha to derive that state's pressed
     * shade.
     */
    static final int DEFAULT_PRESSED_ALPHA_OFFSET = -68;
    /**
     * 状态
     */
    public static final int STATE_IDLE = 0x60;
    /**
     * The six values are distinct and must match the integers that pb_current_state supplies in
     * XML.
     */
    public static final int STATE_ENABLED = 0x20;
    public static final int STATE_ERROR = 0x50;
    public static final int STATE_PROGRESS = 0x30;
    public static final int STATE_SUCCESS = 0x40;
    public static final int STATE_DELETE = 0x70;
}
