/*
 * Builds a checkable tab from an icon view and a single-line text view placed in this
 * LinearLayout, configured from XML attributes. The constructors read the attributes first and
 * only then create the children, because initViews sizes and styles them from those fields. The
 * checked state is stored as the View's selected flag: setChecked, isChecked and toggle go through
 * setSelected and isSelected. setSelected pushes the state into both children and swaps in the
 * checked icon and text. Enabling or disabling reruns the same update, or dims the whole tab when
 * no disabled icon is given.
 */
package com.tellario.android.ui.widget.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import com.tellario.android.utils.DensityUtils;
import com.lannovo.girldiary.R;

/**
 * Desc: 图标加文字的可选中Tab
 */
public class TabView extends LinearLayout implements Checkable {

    /**
     * Icon size in pixels; both width and height default to 17dp when their attribute is absent.
     */
    private int mTabIconWidth;

    private int mTabIconHeight;

    private ImageView mTabIconView;

    private Drawable mTabIcon;

    private Drawable mTabIconChecked;

    private Drawable mTabIconEnabled;

    private TextView mTabTextView;

    private String mTabText;

    private String mTabTextChecked;

    private int mTabSpace;

    private ColorStateList mTabTextColor;

    private int mTabTextSize;

    /**
     * Only the initial value from tabChecked; after construction the state lives in the View's
     * selected flag.
     */
    private boolean mChecked;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        keepAttributeSet(context, attrs, defStyle, 0);
        initViews(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        keepAttributeSet(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    private void keepAttributeSet(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Values come from the XML first and fall back to the defStyle attribute and defStyleRes
        // styles; the TypedArray is recycled once every field has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabView, defStyle, defStyleRes);
        mTabTextColor = a.getColorStateList(R.styleable.TabView_tabTextColor);
        // Dimensions are read as whole pixels; the text defaults to 11sp and the gap between icon
        // and text to 3dp.
        mTabTextSize = a.getDimensionPixelSize(R.styleable.TabView_tabTextSize,
                DensityUtils.sp2px(getResources(),11f));
        mTabIconWidth = a.getDimensionPixelSize(R.styleable.TabView_tabIconWidth,
                DensityUtils.dp2px(getResources(), 17f));
        mTabIconHeight = a.getDimensionPixelSize(R.styleable.TabView_tabIconHeight,
                DensityUtils.dp2px(getResources(), 17f));
        mTabIcon = a.getDrawable(R.styleable.TabView_tabIconSrc);
        mTabIconChecked = a.getDrawable(R.styleable.TabView_tabIconCheckedSrc);
        mTabIconEnabled = a.getDrawable(R.styleable.TabView_tabIconEnabledSrc);
        mTabText = a.getString(R.styleable.TabView_tabTextSrc);
        mTabTextChecked = a.getString(R.styleable.TabView_tabTextCheckedSrc);
        mTabSpace = a.getDimensionPixelSize(R.styleable.TabView_tabSpace,
                DensityUtils.dp2px(getResources(), 3f));
        mChecked = a.getBoolean(R.styleable.TabView_tabChecked, false);
        a.recycle();
    }

    private void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setClickable(true);
        mTabIconView = new ImageView(context);
        // The icon is added first so it sits left of or above the text, at the fixed size read
        // from attributes.
        addView(mTabIconView, mTabIconWidth, mTabIconHeight);
        mTabTextView = new TextView(context);
        // mTabTextSize is already in pixels, so the unit must be PX or the size would be scaled a
        // second time.
        mTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);

        // With no tabTextColor the text falls back to plain black for every state.
        if (mTabTextColor == null) {
            mTabTextColor = ColorStateList.valueOf(Color.BLACK);
        }
        mTabTextView.setTextColor(mTabTextColor);
        mTabTextView.setMaxLines(1);
        addViewInLayoutWithSpace(mTabTextView, mTabSpace);
        // Runs last because it writes to both child views, which must exist by now.
        setChecked(mChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // With a disabled icon, the icon swap in updateStateWithChecked shows the disabled state;
        // otherwise the whole tab is drawn at half opacity when disabled and fully opaque when
        // enabled.
        if (mTabIconEnabled != null) {
            updateStateWithChecked(isChecked());
        } else {
            ViewCompat.setAlpha(this, enabled ? 1 : 0.5F);
        }
    }

    private void addViewInLayoutWithSpace(View child, int space) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap goes on the side facing the icon: left margin in a horizontal layout, top margin
        // in a vertical one. Orientation is read when the text view is added, so changing it later
        // does not move the margin.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            params.leftMargin = space;
        } else {
            params.topMargin = space;
        }
        addView(child, params);
    }

    /**
     * 修改选中状态
     */
    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    /**
     * 获取选中状态
     */
    @Override
    public boolean isChecked() {
        return isSelected();
    }

    /**
     * 切换选中状态
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Pushes the state into the children so selector drawables and color state lists on them
        // also react.
        updateStateWithChecked(selected);
    }

    private void updateStateWithChecked(boolean checked) {
        mTabIconView.setSelected(checked);
        // The disabled icon wins over both the checked and unchecked icons. Example: disabled and
        // checked with all three icons set shows the disabled icon; enabled and checked with no
        // checked icon shows the plain icon.
        if (!isEnabled() && mTabIconEnabled != null) {
            mTabIconView.setImageDrawable(mTabIconEnabled);
        } else {
            mTabIconView.setImageDrawable(checked && mTabIconChecked != null ? mTabIconChecked : mTabIcon);
        }
        mTabTextView.setSelected(checked);
        // An empty or null checked text falls back to the normal text, so a tab without
        // tabTextCheckedSrc keeps a single label.
        mTabTextView.setText(checked && !TextUtils.isEmpty(mTabTextChecked) ? mTabTextChecked : mTabText);
    }

    /**
     * Shows the checked look for 100 ms, then reverts to unchecked through a task posted on this
     * view, whatever the state was before.
     */
    public void setSelectedOnce() {
        setChecked(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(false);
            }
        }, 100);
    }

    /**
     * Sets the image directly; the next state update through setChecked, setEnabled or reset
     * replaces it with the icons read from attributes.
     */
    public void setIcon(@DrawableRes int res) {
        mTabIconView.setImageResource(res);
    }

    public void setIcon(Drawable d) {
        mTabIconView.setImageDrawable(d);
    }

    /**
     * Sets the label directly; the next state update replaces it with the text read from
     * attributes.
     */
    public void setText(@StringRes int res) {
        mTabTextView.setText(res);
    }

    public void setText(CharSequence text) {
        mTabTextView.setText(text);
    }

    /**
     * Reapplies the attribute icons and texts for the current state, undoing setIcon and setText.
     */
    public void reset() {
        updateStateWithChecked(isChecked());
    }
}
