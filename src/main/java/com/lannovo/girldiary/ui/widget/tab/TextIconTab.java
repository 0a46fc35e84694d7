package com.lannovo.girldiary.ui.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带文字和图片的Tab
 */
public class TextIconTab extends FrameLayout {
    // Logging
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "TextIconTab:";
    @SuppressWarnings("PointlessBooleanExpression")
    private static final boolean DEBUG = true;

    /**
     * STATE_SELECTED is 0x10 (16). Only STATE_SELECTED shows the selected text and icon; any other
     * value shows the default pair.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_SELECTED = STATE_DEFAULT + 0x10;

    private
    @StateDef
    int mCurrentState = STATE_DEFAULT;
    private CharSequence mText;
    private CharSequence mSelectedText;
    private Drawable mIconDrawable;
    private Drawable mSelectedDrawable;
    private TextView mTextView;
    private ImageView mIconView;

    /**
     * Source retention only: lint checks callers, but nothing stops another int at runtime.
     */
    @IntDef({STATE_DEFAULT, STATE_SELECTED})
    @Retention(RetentionPolicy.SOURCE)
    @interface StateDef {
    }

    /**
     * @param context The context
     */
    public TextIconTab(Context context) {
        this(context, null);
    }

    /**
     * @param context The context
     * @param attrs   The attribute set
     */
    public TextIconTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  The context
     * @param attrs    The attribute set
     * @param styleRes The default style attribute
     */
    public TextIconTab(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs, styleRes);
        // Inflating first makes the icon and text views exist before the attributes are applied,
        // since setDividerHeight and the text setters write to them.
        inflate(context, R.layout.layout_text_icon_tab, this);
        mIconView = (ImageView) findViewById(R.id.iv_icon);
        mTextView = (TextView) findViewById(R.id.tv_text);
        initializeAttributeSet(context, attrs, styleRes);
        // Runs after the attributes are read so the default text and icon show at once;
        // mCurrentState already starts at STATE_DEFAULT.
        onStateChanged(STATE_DEFAULT);
    }

    /**
     * Initialize the attribute set
     *
     * @param context          The context
     * @param attrs            The Attribute Set
     * @param defaultStyleRes  The default style attribute
     */
    private void initializeAttributeSet(Context context, AttributeSet attrs, int defaultStyleRes) {
        // styleRes is passed as the default style attribute; the integer indices below are
        // positions in R.styleable.TextIconTab.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextIconTab, defaultStyleRes, 0);
        if (typedArray != null) {
            mText = typedArray.getText(5);
            mSelectedText = typedArray.getText(6);
            mIconDrawable = typedArray.getDrawable(3);
            mSelectedDrawable = typedArray.getDrawable(4);
            // Defaults when unset: no gap above the icon, 10 px text, gray.
            setDividerHeight(typedArray.getDimensionPixelSize(2, 0));
            // The size is read in pixels, so the unit must be COMPLEX_UNIT_PX or it would be
            // scaled a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(1, 10));
            setTextColor(typedArray.getColor(0, Color.GRAY));
            typedArray.recycle();
        }
    }

    /**
     * Stores the state and refreshes the views even when the state is unchanged.
     */
    public void setCurrentState(@StateDef int state) {
        mCurrentState = state;
        onStateChanged(state);
    }

    /**
     * The internal state is changed.
     *
     * @param state state id.
     */
    protected void onStateChanged(@StateDef int state) {
        if (state == STATE_SELECTED) {
            mTextView.setText(mSelectedText);
            mIconView.setImageDrawable(mSelectedDrawable);
        } else {
            mTextView.setText(mText);
            mIconView.setImageDrawable(mIconDrawable);
        }
    }

    /**
     * The interval of spacing to modify the icon 和 text .
     *
     * @param heightPx The height pixel
     */
    public void setDividerHeight(int heightPx) {
        // Relies on the inflated icon's layout params being margin params; the top margin is the
        // gap between icon and text.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mIconView.getLayoutParams();
        layoutParams.topMargin = heightPx;
        mIconView.requestLayout();
    }

    /**
     * Set the text size.
     *
     * @param textSize the text size
     */
    public void setTextSize(float textSize) {
        // A bare size is taken by TextView as sp.
        mTextView.setTextSize(textSize);
    }

    /**
     * Set the text size.
     *
     * @param unit the text size unit
     * @param textSize the text size
     */
    public void setTextSize(int unit, float textSize) {
        mTextView.setTextSize(unit, textSize);
    }

    /**
     * Set text color
     *
     * @param textColor text color
     */
    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    public
    @StateDef
    int getCurrentState() {
        return mCurrentState;
    }
}
