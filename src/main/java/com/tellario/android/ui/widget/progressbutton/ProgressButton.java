/*
 * A button whose background, text and text colour follow one of six integer states, with a fill
 * bar shown while in the progress state. The constructor loads the display metrics, reads the XML
 * attributes (converting dp defaults to pixels), builds one drawable per state, then applies the
 * current state through onStateChanged. Every setter stores its value, rebuilds the drawable it
 * affects and calls onStateChanged again. Drawables must therefore be built only after the fields
 * they read are set. Progress values go to a single ProgressDrawable that is kept for the button's
 * lifetime, and clicks reach callers only through OnButtonClickListener.
 */
package com.tellario.android.ui.widget.progressbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatButton;

import com.tellario.android.utils.ColorUtils;
import com.lannovo.girldiary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProgressButton extends AppCompatButton implements View.OnClickListener, ProgressComponent {

    private static final String LOG_TAG = "ProgressButton:";
    private static final boolean DEBUG = true;

    /**
     * State codes. Each must match a case in onStateChanged, which throws on any other value. An
     * XML pbDefaultState integer is stored unchanged, so it has to equal one of these.
     */
    public static final int STATE_ENABLED = 0x20;
    public static final int STATE_PROGRESS = 0x30;
    public static final int STATE_SUCCESS = 0x40;
    public static final int STATE_ERROR = 0x50;
    public static final int STATE_IDLE = 0x60;
    public static final int STATE_DELETE = 0x70;


    @IntDef({STATE_ENABLED, STATE_ERROR, STATE_IDLE, STATE_PROGRESS, STATE_SUCCESS, STATE_DELETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMode {
    }

    /**
     * Opaque ARGB defaults. Each is replaced by its attribute when that attribute is present.
     */
    static final int DEFAULT_ENABLED_COLOR = 0xFFCFCDC4;
    static final int DEFAULT_PROGRESS_COLOR = 0xFF4BDA5E;
    static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = 0xFFF2F2F2;
    static final int DEFAULT_SUCCESS_COLOR = 0xFF0096FF;
    static final int DEFAULT_ERROR_COLOR = 0xFFFF96AA;
    static final int DEFAULT_IDLE_COLOR = 0xFF22AC38;
    static final int DEFAULT_DELETE_COLOR = DEFAULT_ERROR_COLOR;
    static final int DEFAULT_MAX_PROGRESS = 100;
    static final float DEFAULT_CORNER_RADIUS = 0f;
    /**
     * Offset handed to ColorUtils.paletteAlpha to derive the pressed-state colour of each state
     * list.
     */
    static final int DEFAULT_PRESSED_ALPHA_OFFSET = -68;
    /**
     * Both sizes are converted to pixels in initializeAttributeSet before any drawable is built.
     */
    static final float DEFAULT_PROGRESS_HEIGHT = 8f;//dp
    static final int DEFAULT_BORDER_WIDTH = 1;//dp

    /**
     * Created once and then updated in place, so the progress value set on it survives colour and
     * radius changes.
     */
    private ProgressDrawable mProgressDrawable;
    private GradientDrawable mEnabledDrawable;
    /**
     * Each holds a pressed entry and a wildcard default. The whole list is replaced whenever its
     * colour or the corner radius changes.
     */
    private StateListDrawable mSuccessDrawable;
    private StateListDrawable mErrorDrawable;
    private StateListDrawable mIdleDrawable;
    private StateListDrawable mDeleteDrawable;


    /**
     * Per-state labels. A null or empty label leaves the current text untouched when that state is
     * shown.
     */
    private CharSequence mEnabledText;
    private CharSequence mCompletedText;
    private CharSequence mIdleText;
    private CharSequence mProgressText;
    private CharSequence mErrorText;
    private CharSequence mDeleteText;

    /**
     * Starts idle unless pbDefaultState overrides it.
     */
    @StateMode
    private int mCurrentState = STATE_IDLE;
    /**
     * Kept as a long, but the XML attribute is read as an int, so a value from layout is limited
     * to int range.
     */
    private long mMaxProgress = DEFAULT_MAX_PROGRESS;
    private float mCornerRadius = DEFAULT_CORNER_RADIUS;

    private int mBorderWidth = DEFAULT_BORDER_WIDTH;
    private float mProgressHeight = DEFAULT_PROGRESS_HEIGHT;
    private ProgressButtonMode mButtonMode = ProgressButtonMode.MODE_STANDARD;
    /**
     * Used only when the progress drawable is first created, together with mProgressHeight.
     */
    private ProgressStyle mProgressStyle = ProgressStyle.STYLE_BASIC;

    private int mEnabledColor = DEFAULT_ENABLED_COLOR;
    private int mProgressColor = DEFAULT_PROGRESS_COLOR;
    private int mProgressBackgroundColor = DEFAULT_PROGRESS_BACKGROUND_COLOR;
    private int mSuccessColor = DEFAULT_SUCCESS_COLOR;
    private int mErrorColor = DEFAULT_ERROR_COLOR;
    private int mIdleColor = DEFAULT_IDLE_COLOR;
    private int mDeleteColor = DEFAULT_DELETE_COLOR;

    /**
     * Receives forwarded clicks; the View-level click listener is always this button itself.
     */
    private OnButtonClickListener mClickListener;
    private OnStateChangedListener mOnStateChangedListener;

    /**
     * Filled in the constructor from the default display and used for every dp-to-pixel
     * conversion.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();


    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取屏幕尺寸工具类
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取设备参数
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);

        // Attributes are read after the metrics are loaded because the border width and progress
        // height defaults are converted from dp with them. The null check lets an overriding
        // getTypedArray return null and skip attribute reading.
        TypedArray typedArray = getTypedArray(context, attrs, R.styleable.ProgressButton, defStyleAttr);
        if (typedArray != null) {
            initializeAttributeSet(typedArray);
            typedArray.recycle();
        }
        // Registers through super because this class's own setOnClickListener throws. onClick then
        // filters clicks and forwards them to the button listener.
        super.setOnClickListener(this);
        // Drawables are built only after the attributes are read. createDrawable reads mButtonMode
        // and mBorderWidth, and the progress drawable takes mProgressHeight and mProgressStyle at
        // construction.
        initializeEnabledState();
        initializeProgressState();
        initializeSuccessState();
        initializeErrorState();
        initializeIdleState();
        initializeDeleteState();
        // Applies the initial state. This throws IllegalStateException if pbDefaultState held a
        // value outside the STATE_ constants.
        onStateChanged(this.mCurrentState);
    }

    /**
     * Copies each attribute present in the array over its field default; absent attributes keep
     * the defaults.
     */
    private void initializeAttributeSet(TypedArray array) {
        if (array.hasValue(R.styleable.ProgressButton_pbEnabledColor)) {
            this.mEnabledColor = array.getColor(R.styleable.ProgressButton_pbEnabledColor, mEnabledColor);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbProgressColor)) {
            this.mProgressColor = array.getColor(R.styleable.ProgressButton_pbProgressColor, mProgressColor);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbProgressBackground)) {
            this.mProgressBackgroundColor = array.getColor(R.styleable.ProgressButton_pbProgressBackground, mProgressBackgroundColor);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbCompletedColor)) {
            this.mSuccessColor = array.getColor(R.styleable.ProgressButton_pbCompletedColor, mSuccessColor);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbErrorColor)) {
            this.mErrorColor = array.getColor(R.styleable.ProgressButton_pbErrorColor, mErrorColor);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbIdleColor)) {
            this.mIdleColor = array.getColor(R.styleable.ProgressButton_pbIdleColor, mIdleColor);
        }

        if (array.hasValue(R.styleable.ProgressButton_pbDeleteColor)) {
            this.mDeleteColor = array.getColor(R.styleable.ProgressButton_pbDeleteColor, mDeleteColor);
        }

        if (array.hasValue(R.styleable.ProgressButton_pbMaxProgress)) {
            this.mMaxProgress = array.getInteger(R.styleable.ProgressButton_pbMaxProgress, (int) mMaxProgress);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbDefaultState)) {
            // Taken as is, with no range check; onStateChanged decides whether the value is valid.
            this.mCurrentState = array.getInt(R.styleable.ProgressButton_pbDefaultState, mCurrentState);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbCornerRadius)) {
            // getDimension already returns pixels, so the radius needs no further conversion.
            this.mCornerRadius = array.getDimension(R.styleable.ProgressButton_pbCornerRadius, mCornerRadius);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbEnabledText)) {
            this.mEnabledText = array.getString(R.styleable.ProgressButton_pbEnabledText);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbProgressText)) {
            this.mProgressText = array.getString(R.styleable.ProgressButton_pbProgressText);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbCompletedText)) {
            this.mCompletedText = array.getString(R.styleable.ProgressButton_pbCompletedText);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbErrorText)) {
            this.mErrorText = array.getString(R.styleable.ProgressButton_pbErrorText);
        }
        if (array.hasValue(R.styleable.ProgressButton_pbIdleText)) {
            this.mIdleText = array.getString(R.styleable.ProgressButton_pbIdleText);
        }

        if (array.hasValue(R.styleable.ProgressButton_pbDeleteText)) {
            this.mDeleteText = array.getString(R.styleable.ProgressButton_pbDeleteText);
        }

        if (array.hasValue(R.styleable.ProgressButton_pbBorderWidth)) {
            // An explicit width comes as whole pixels from getDimensionPixelSize. Otherwise the 1
            // dp default is converted and truncated, e.g. density 2.0 gives 2 px and density 1.5
            // gives 1 px.
            this.mBorderWidth = array.getDimensionPixelSize(R.styleable.ProgressButton_pbBorderWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.mBorderWidth, mDisplayMetrics));
        } else {
            this.mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.mBorderWidth, mDisplayMetrics);
        }

        if (array.hasValue(R.styleable.ProgressButton_pbProgressHeight)) {
            this.mProgressHeight = array.getDimensionPixelSize(R.styleable.ProgressButton_pbProgressHeight, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.mProgressHeight, mDisplayMetrics));
        } else {

            // Unlike the border width, the default height keeps its fraction: 8 dp at density 1.33
            // gives 10.64 px.
            this.mProgressHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.mProgressHeight, mDisplayMetrics);
        }

        if (array.hasValue(R.styleable.ProgressButton_pbMode)) {
            // The int must be 0xff or 0xee. Any other value makes ProgressButtonMode.valueOf
            // return null. Since every mode check compares against MODE_BORDER, the button then
            // draws as in standard mode.
            this.mButtonMode = ProgressButtonMode.valueOf(array.getInt(R.styleable.ProgressButton_pbMode, mButtonMode.getModeVlaue()));
        }

        if (array.hasValue(R.styleable.ProgressButton_pbProgressStyle)) {
            // Read before the progress drawable exists, which is the only place the style is
            // passed in.
            this.mProgressStyle = ProgressStyle.valueOf(array.getInt(R.styleable.ProgressButton_pbProgressStyle, mProgressStyle.getStyleValue()));
        }

    }

    /**
     * Protected hook so a subclass can supply its own styled attributes; the default passes 0 as
     * the default style resource.
     */
    protected TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr, int defStyleAttr) {
        return context.obtainStyledAttributes(attributeSet, attr, defStyleAttr, 0);
    }

    /**
     * Builds a new state list on each call. The button shows it only after onStateChanged applies
     * it again.
     */
    private void initializeDeleteState() {
        mDeleteDrawable = new StateListDrawable();

        GradientDrawable defaultDrawable = createDrawable(mDeleteColor, mCornerRadius);
        GradientDrawable pressedDrawable = createDrawable(ColorUtils.paletteAlpha(mDeleteColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        // The pressed entry is added before the wildcard because a StateListDrawable uses the
        // first entry that matches, and the wildcard matches every state.
        mDeleteDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        mDeleteDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
    }

    /**
     * On later calls the existing GradientDrawable is changed in place rather than replaced.
     */
    private void initializeEnabledState() {
        if (this.mEnabledDrawable == null) {
            this.mEnabledDrawable = createDrawable(mEnabledColor, mCornerRadius);
        } else {
            this.mEnabledDrawable.setColor(mEnabledColor);
            this.mEnabledDrawable.setCornerRadius(mCornerRadius);
        }
    }

    /**
     * The drawable is kept across calls so its current progress is preserved. Only the colours,
     * maximum and radius are pushed into it; the height and style stay as they were at creation.
     */
    private void initializeProgressState() {
        if (this.mProgressDrawable == null) {
            this.mProgressDrawable = createProgressDrawable(mProgressBackgroundColor, mProgressColor, mMaxProgress, mCornerRadius);
        } else {
            this.mProgressDrawable.setProgressBackgroundColor(mProgressBackgroundColor);
            this.mProgressDrawable.setProgressColor(mProgressColor);
            this.mProgressDrawable.setMaxProgress(mMaxProgress);
            this.mProgressDrawable.setCornerRadius(mCornerRadius);
        }
    }

    private void initializeSuccessState() {
        mSuccessDrawable = new StateListDrawable();

        GradientDrawable defaultDrawable = createDrawable(mSuccessColor, mCornerRadius);
        GradientDrawable pressedDrawable = createDrawable(ColorUtils.paletteAlpha(mSuccessColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mSuccessDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        mSuccessDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
    }

    private void initializeErrorState() {
        mErrorDrawable = new StateListDrawable();

        GradientDrawable defaultDrawable = createDrawable(mErrorColor, mCornerRadius);
        GradientDrawable pressedDrawable = createDrawable(ColorUtils.paletteAlpha(mErrorColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mErrorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        mErrorDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
    }

    private void initializeIdleState() {
        mIdleDrawable = new StateListDrawable();

        GradientDrawable defaultDrawable = createDrawable(mIdleColor, mCornerRadius);
        GradientDrawable pressedDrawable = createDrawable(ColorUtils.paletteAlpha(mIdleColor, DEFAULT_PRESSED_ALPHA_OFFSET), mCornerRadius);
        mIdleDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        mIdleDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
    }

    /**
     * Runs on every drawable state change, such as press and release. The current state's
     * background, text and listener call are reapplied each time, not only when the state changes.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        onStateChanged(mCurrentState);
    }

    /**
     * Sets the text colour (border mode only), background and label for the given state, then
     * notifies the listener with mCurrentState rather than the argument. An unknown state throws
     * IllegalStateException.
     */
    protected void onStateChanged(@StateMode int state) {
        switch (state) {
            case STATE_IDLE:
                // In border mode the text takes the state colour to match the stroke; in standard
                // mode the text colour is left as it is.
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    this.setTextColor(mIdleColor);
                }
                this.setBackgroundCompat(mIdleDrawable);
                if (!TextUtils.isEmpty(mIdleText)) {
                    setText(mIdleText);
                }
                break;
            case STATE_DELETE:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    this.setTextColor(mDeleteColor);
                }
                this.setBackgroundCompat(mDeleteDrawable);
                if (!TextUtils.isEmpty(mDeleteText)) {
                    setText(mDeleteText);
                }
                break;
            case STATE_ENABLED:
                this.setBackgroundCompat(mEnabledDrawable);
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    this.setTextColor(mEnabledColor);
                }
                if (!TextUtils.isEmpty(mEnabledText)) {
                    setText(mEnabledText);
                }
                break;
            case STATE_ERROR:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    this.setTextColor(mErrorColor);
                }
                this.setBackgroundCompat(mErrorDrawable);
                if (!TextUtils.isEmpty(mErrorText)) {
                    setText(mErrorText);
                }
                break;
            case STATE_SUCCESS:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    this.setTextColor(mSuccessColor);
                }
                this.setBackgroundCompat(mSuccessDrawable);
                if (!TextUtils.isEmpty(mCompletedText)) {
                    setText(mCompletedText);
                }
                break;
            case STATE_PROGRESS:
                if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
                    this.setTextColor(mProgressColor);
                }
                // The progress drawable keeps whatever fill it already had. Only setCurrentState
                // zeroes it.
                this.setBackgroundCompat(mProgressDrawable);
                if (!TextUtils.isEmpty(mProgressText)) {
                    setText(mProgressText);
                }
                // The small style draws a thin centred strip and no label, so any progress text
                // set just above is cleared.
                if (mProgressStyle == ProgressStyle.STYLE_SMALL) {
                    setText("");
                }
                break;
            default:
                throw new IllegalStateException("非法 的状态 :" + state);
        }
        // Fires on every call, including the repeated calls from drawableStateChanged, so
        // listeners may see the same state many times.
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onChanged(this.mCurrentState);
        }
    }


    /**
     * Public and overridable; every state switch applies its background through this one method.
     */
    public void setBackgroundCompat(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * The radius is part of every state drawable, so all six are rebuilt or updated before the
     * current state is reapplied.
     */
    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
        initializeDeleteState();
        initializeSuccessState();
        initializeIdleState();
        initializeProgressState();
        initializeEnabledState();
        initializeErrorState();
        onStateChanged(mCurrentState);
    }

    /**
     * Each colour setter rebuilds only its own drawable, then reapplies the current state so a
     * change to the visible state shows at once.
     */
    public void setEnabledColor(int enabledColor) {
        this.mEnabledColor = enabledColor;
        initializeEnabledState();
        onStateChanged(mCurrentState);
    }

    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        initializeProgressState();
        onStateChanged(mCurrentState);
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.mProgressBackgroundColor = progressBackgroundColor;
        initializeProgressState();
        onStateChanged(mCurrentState);
    }

    public void setCompletedColor(int completedColor) {
        this.mSuccessColor = completedColor;
        initializeSuccessState();
        onStateChanged(mCurrentState);
    }

    public void setErrorColor(int errorColor) {
        this.mErrorColor = errorColor;
        initializeErrorState();
        onStateChanged(mCurrentState);
    }

    public void setIdleColor(int idleColor) {
        this.mIdleColor = idleColor;
        initializeIdleState();
        onStateChanged(mCurrentState);
    }

    public void setDeleteColor(int deleteColor) {
        this.mDeleteColor = deleteColor;
        initializeDeleteState();
        onStateChanged(mCurrentState);
    }


    /**
     * Text setters only store the label. onStateChanged then shows it if this state is current and
     * the label is non-empty.
     */
    public void setEnabledText(CharSequence enabledText) {
        this.mEnabledText = enabledText;
        onStateChanged(mCurrentState);
    }

    public void setProgressText(CharSequence progressText) {
        this.mProgressText = progressText;
        onStateChanged(mCurrentState);
    }

    public void setCompletedText(CharSequence completedText) {
        this.mCompletedText = completedText;
        onStateChanged(mCurrentState);
    }

    public void setErrorText(CharSequence errorText) {
        this.mErrorText = errorText;
        onStateChanged(mCurrentState);
    }

    public void setIdleText(CharSequence idleText) {
        this.mIdleText = idleText;
        onStateChanged(mCurrentState);
    }

    public void setDeleteText(CharSequence deleteText) {
        this.mDeleteText = deleteText;
        onStateChanged(mCurrentState);
    }

    public int getCurrentState() {
        return this.mCurrentState;
    }

    /**
     * Entering the progress state zeroes the bar first, so the fill from an earlier run is not
     * shown. An unknown value is stored and then makes onStateChanged throw.
     */
    public void setCurrentState(@StateMode int currentState) {
        this.mCurrentState = currentState;
        if (mCurrentState == STATE_PROGRESS) {
            mProgressDrawable.setProgress(0);
        }
        onStateChanged(mCurrentState);
    }

    @Override
    public void setMaxProgress(long maxProgress) {
        // Goes straight to the drawable, which redraws itself; the current state is not reapplied.
        this.mMaxProgress = maxProgress;
        mProgressDrawable.setMaxProgress(mMaxProgress);
    }

    @Override
    public void setProgress(long progress) {
        if (mCurrentState == STATE_PROGRESS)
            mProgressDrawable.setProgress(progress);
    }

    /**
     * Reads the mProgressHeight and mProgressStyle fields, so both must be set before the first
     * call.
     */
    private ProgressDrawable createProgressDrawable(int progressBackgroundColor, int progressColor, long maxProgress, float cornerRadius) {
        return new ProgressDrawable(progressBackgroundColor, progressColor, maxProgress, cornerRadius, mProgressHeight, mProgressStyle);
    }

    /**
     * In border mode the shape is filled white and stroked in the state colour, mBorderWidth
     * pixels wide. In standard mode the colour fills the shape. Both use the given corner radius.
     */
    private GradientDrawable createDrawable(int color, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (mButtonMode == ProgressButtonMode.MODE_BORDER) {
            gradientDrawable.setColor(0xFFFFFFFF);
            gradientDrawable.setStroke(mBorderWidth, color);
        } else {
            gradientDrawable.setColor(color);
        }
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * Always throws; listeners must be set with setOnButtonClickListener.
     */
    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener l) {
        throw new IllegalStateException("请设置 ProgressButton.OnClickListener 监听器 . ");
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }

    /**
     * Clicks in STATE_ENABLED are dropped. In any other state the listener receives this button
     * and the current state.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener != null && mCurrentState != STATE_ENABLED) {
            mClickListener.onButtonClick(this, mCurrentState);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mClickListener = onButtonClickListener;
    }

    /**
     * Called from onStateChanged, which also runs on press and release, so it may fire repeatedly
     * with the same state.
     */
    public interface OnStateChangedListener {
        void onChanged(@StateMode int state);
    }

    /**
     * Receives the clicks that onClick forwards, with the state at the time of the click.
     */
    public interface OnButtonClickListener {
        void onButtonClick(ProgressButton progressButton, @StateMode int state);
    }

}
