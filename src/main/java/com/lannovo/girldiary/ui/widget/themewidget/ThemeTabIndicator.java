/*
 * One tab cell that shows either its normal indicator layout or a separate selected image,
 * switched by setSelected. Its index comes from styled attributes or setThemeIndicatorIndex and
 * serves both as the ThemeTabContainer key and as the lookup for a "<normal>#<selected>"
 * drawable-name pair in the current AppTheme. Theme drawables are loaded once after the attributes
 * are read and again whenever a different theme instance reaches onThemeChanged, replacing the
 * images set from attributes.
 */
package com.lannovo.girldiary.ui.widget.themewidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.Namespace;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;

/**
 * 主题切换 TabIndicator
 */
public class ThemeTabIndicator extends FrameLayout implements ThemeSubscription {
    // Logging
    private static final String LOG_TAG = "ThemeTabIndicator:";
    @SuppressWarnings("PointlessBooleanExpression")
    private static final boolean DEBUG = true;
    /**
     * Visible only while selected; mIndicatorLayout is visible only while not, as set in
     * onSelectedChanged.
     */
    private ImageView mIndicatorSelImage;
    private LinearLayout mIndicatorLayout;
    private Space mIndicatorSpace;
    private ImageButton mIndicatorImage;
    private TextView mIndicatorText;
    /**
     * -1 means no index; construction from attributes fails unless they set a non-negative one.
     */
    private int mThemeIndicatorIndex = -1;
    /**
     * Last raw name pair read from the theme, kept even when it cannot be split into two names.
     */
    private String mThemeIndicatorDrawableName;

    public ThemeTabIndicator(Context context) {
        this(context, null);
    }

    public ThemeTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTabIndicator(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        // Inflation and the view lookups come before initializeAttributeSet because the attribute
        // setters write straight into these child views.
        LayoutInflater.from(context).inflate(
                R.layout.theme_tab_indicator, this);
        mIndicatorImage = (ImageButton) findViewById(R.id.tti_indicator_res);
        mIndicatorSelImage = (ImageView) findViewById(R.id.tti_indicator_sel_res);
        mIndicatorText = (TextView) findViewById(R.id.tti_indicator_text);
        mIndicatorSpace = (Space) findViewById(R.id.tti_indicator_space);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.ll_layout);
        initializeAttributeSet(context, attrs, defStyle, 0);
    }

    private void initializeAttributeSet(Context context, AttributeSet attrs,
                                        int defaultStyleAttr, int defaultStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ThemeTabIndicator, defaultStyleAttr, defaultStyleRes);

        if (typedArray != null) {
            // Falls back to the field's -1, so an absent attribute fails the index check below.
            mThemeIndicatorIndex = typedArray.getInt(2, mThemeIndicatorIndex);
            setSelected(typedArray.getBoolean(3, false));
            setIndicatorText(typedArray.getString(4));
            // These attribute images stay only until onThemeChanged below applies a valid theme
            // pair, which overwrites them.
            setIndicatorRes(typedArray.getResourceId(0, 0));
            setIndicatorSelRes(typedArray.getResourceId(1, 0));
            // Without this attribute the spacer keeps the height given by the inflated layout.
            if (typedArray.hasValue(5)) {
                setIndicatorSpace(typedArray.getDimensionPixelSize(5, 0));
            }
            typedArray.recycle();
        }

        // The index keys this tab in ThemeTabContainer and picks its theme drawables, so a missing
        // one is rejected here. A tab built in code has no attributes: it gets its index from
        // setThemeIndicatorIndex and no theme drawables.
        if (mThemeIndicatorIndex < 0) {
            if (attrs == null) {
                return;
            }
            throw new RuntimeException("ThemeTabIndicator.initializeAttributeSet(#) ### The not setting ttiThemeIndex params . ");
        }

        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        onThemeChanged(appTheme);
    }

    private void onThemeChanged(AppTheme newTheme) {
        ResourcesCompat resources = newTheme.getResources();
        // Looked up per index, so each tab gets its own pair from the same theme.
        mThemeIndicatorDrawableName = newTheme.getThemeTabIndicatorDrawable(mThemeIndicatorIndex);
        // Drawable name format: "<normal>#<selected>"
        if (!TextUtils.isEmpty(mThemeIndicatorDrawableName) && mThemeIndicatorDrawableName.contains("#")) {
            String[] names = mThemeIndicatorDrawableName.split("#");
            // "a#b" gives two names; "a#" gives only ["a"] because split drops trailing empty
            // strings, so nothing is applied; "a#b#c" uses only a and b.
            if (names.length >= 2) {

                // Both names are resolved as mipmap resources through the theme's ResourcesCompat,
                // not the context's Resources.
                int mipmapResId = resources.getIdentifier("mipmap", names[0]);
                Drawable mipmapDrawable = resources.getDrawable(mipmapResId);
                setIndicatorRes(mipmapDrawable);

                int selResId = resources.getIdentifier("mipmap", names[1]);
                Drawable selDrawable = resources.getDrawable(selResId);
                setIndicatorSelRes(selDrawable);
            }

        }
    }

    /**
     * Only updates the field: no theme drawables are reloaded, and a container that already
     * registered this tab keeps the old key.
     */
    public void setThemeIndicatorIndex(int themeIndicatorIndex) {
        this.mThemeIndicatorIndex = themeIndicatorIndex;
    }

    public int getThemeIndicatorIndex() {
        return this.mThemeIndicatorIndex;
    }

    @Override
    public void onThemeChanged(@NonNull ResourcesCompat themeResources,
                               @NonNull Namespace namespace,
                               @NonNull AppTheme newTheme,
                               AppTheme oldTheme) {
        // Reference comparison, so delivering the same theme instance again skips the reload.
        if (newTheme != oldTheme) {
            onThemeChanged(newTheme);
        }
    }

    public String getThemeIndicatorDrawableName() {
        return mThemeIndicatorDrawableName;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        onSelectedChanged(selected);
    }

    private void onSelectedChanged(boolean selected) {
        // INVISIBLE rather than GONE keeps both views' space, so toggling selection does not
        // change the tab's size.
        mIndicatorSelImage.setVisibility(selected ? VISIBLE : INVISIBLE);
        mIndicatorLayout.setVisibility(selected ? INVISIBLE : VISIBLE);
    }

    public void setIndicatorText(String text) {
        mIndicatorText.setText(text);
    }

    public void setIndicatorText(int resId) {
        mIndicatorText.setText(resId);
    }

    public void setIndicatorRes(int resId) {
        mIndicatorImage.setImageResource(resId);
    }

    public void setIndicatorRes(Drawable drawable) {
        mIndicatorImage.setImageDrawable(drawable);
    }

    public void setIndicatorSelRes(int resId) {
        mIndicatorSelImage.setImageResource(resId);
    }

    public void setIndicatorSelRes(Drawable drawable) {
        mIndicatorSelImage.setImageDrawable(drawable);
    }

    public void setIndicatorSpace(int height) {
        ViewGroup.LayoutParams layoutParams = mIndicatorSpace.getLayoutParams();
        layoutParams.height = height;
        // The new spacer height takes effect on the layout pass requested here.
        requestLayout();
    }
}
