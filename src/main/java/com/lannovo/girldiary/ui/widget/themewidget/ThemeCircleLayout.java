/*
 * Paints an anti-aliased filled circle behind its children in the current theme's status bar
 * color. The color is read from the ThemeBus theme at construction and replaced by onThemeChanged,
 * which also invalidates so dispatchDraw repaints.
 */
package com.lannovo.girldiary.ui.widget.themewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.Namespace;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;

/**
 * 圆形ViewGroup
 */
public class ThemeCircleLayout extends FrameLayout implements ThemeSubscription {

    private static final String LOG_TAG = "ThemeCircleLayout:";
    private static final boolean DEBUG = true;
    /**
     * Fully transparent until a theme supplies a color, so with no theme at construction the
     * circle is invisible.
     */
    private int mBackgroundColor = 0x00000000;
    private Paint mPaint;

    public ThemeCircleLayout(Context context) {
        this(context, null);
    }

    public ThemeCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        if (appTheme != null) {
            mBackgroundColor = AppTheme.getColor(appTheme.getResources(), appTheme.getStatusBarColor());
        }
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBackgroundColor);
    }

    @Override
    public void onThemeChanged(@NonNull ResourcesCompat themeResources, @NonNull Namespace namespace, @NonNull AppTheme newTheme, AppTheme oldTheme) {
        mBackgroundColor = AppTheme.getColor(newTheme.getResources(), newTheme.getStatusBarColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Reapplied on every draw because onThemeChanged only updates the field, not the paint.
        mPaint.setColor(mBackgroundColor);
        // Centered with radius half the smaller side: a 200x100 view gets a circle at (100, 50)
        // with radius 50. Drawn before super.dispatchDraw so children paint over it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth() / 2, getHeight() / 2), mPaint);
        super.dispatchDraw(canvas);
    }
}
