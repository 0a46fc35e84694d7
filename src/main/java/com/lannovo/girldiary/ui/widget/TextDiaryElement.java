/*
 * A scalable, rotatable diary element that shows one CustomTextView and mirrors its text,
 * typeface, color and size into the inherited mDiaryItem for saving and restoring. Font size is
 * stored as the ratio screenWidth / textSizePx. Before any change that resizes the text, a tag
 * holding the element's place and measured size is attached to the text view. The next global
 * layout of the text view then moves the element so its center stays where it was, and clears the
 * tag.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.diarywidget.BaseDiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.ElementPoint;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.MathUtils;
import com.lannovo.girldiary.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextDiaryElement extends BaseDiaryElement implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "TextDiaryElement:";

    private CustomTextView mCustomTextView;

    private int mWidth, mHeight; // 文本视图测量的宽高
    private float mRealWidth; // 实际宽度

    public TextDiaryElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextDiaryElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDiaryElement(Context context) {
        super(context);
    }

    public TextDiaryElement(Context context, boolean editable,
            boolean alarmable) {
        this(context);
        // Scale limits and flags are applied after this(context) has fully returned.
        setMinScaleValue(0.13f);
        setMaxScaleValue(5.0f);
        setEditable(editable);
        setAlarmable(alarmable);
    }

    public TextDiaryElement(Context context, boolean editable,
            boolean alarmable, int width) {
        this(context);
        // mScreenWidth is assigned only after this(context) has returned.
        mScreenWidth = width;
        setMinScaleValue(0.13f);
        setMaxScaleValue(5.0f);
        setEditable(editable);
        setAlarmable(alarmable);
    }

    /**
     * Left empty, so scaling does not alter bounds padding for text elements.
     */
    @Override
    protected void adjustBoundsPadding(float scaleIncrease, int subPadding,
            int subMarigin) {

    }

    @Override
    protected void onCreateDiaryTrickery(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super.onCreateDiaryTrickery(context, attrs, defStyleAttr, defStyleRes);
        setScreenScaleAlerm(0.08f);
        setScreenScale(0.05f);

        // 按屏宽percent百分比设置初始宽度大小
        float percent = DEFAULT_TEXT_WIDTH_RATIO;
        // The initial width is 0.9 of the screen width; for example 1080 gives 972 px. Height
        // wraps the text, and scaling later multiplies this base width.
        mRealWidth = getScreenWidth() * percent;
        setLayoutParams((int) mRealWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreateView(Context context, ViewGroup subContainer) {
        setScalable(true);
        setRotatable(true);
        mDiaryItem.type = "text";

        mCustomTextView = new CustomTextView(context);
        mCustomTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The text view takes neither focus nor clicks itself.
        mCustomTextView.setFocusable(false);
        mCustomTextView.setFocusableInTouchMode(false);
        mCustomTextView.setClickable(false);
        // The default size is screenWidth/18 px, for example 60 px on a 1080 px screen, which
        // recordDiaryElement saves as ratio 18.
        mCustomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth() / 18);
        subContainer.addView(mCustomTextView);
    }

    @Override
    public int getParamsHeight() {
        // Returns the laid-out height, which is 0 until the text view has been laid out.
        return mCustomTextView.getHeight();
    }

    public void setText(CharSequence text) {
        if (mCustomTextView != null) {
            // A null text is stored as "" in the item. If the view has not been created yet,
            // neither the item nor the view is updated.
            mDiaryItem.text = text == null ? "" : text.toString();
            mCustomTextView.setText(text);
        }
    }

    public void setFontName(String fontName) {
        // An empty name or the default font name resets to Typeface.DEFAULT and records "default".
        if (TextUtils.isEmpty(fontName)
                || DiaryFontLayout.FONT_DEFAULT.equals(fontName)) {
            mDiaryItem.fontType = "default";
            mCustomTextView.setTypeface(Typeface.DEFAULT);
            return;
        }
        File file = new File(Constants.Path.DOWNLOAD_FONT + "/" + fontName
                + ".ttf");
        // A missing, non-regular or zero-length font file leaves both the current typeface and the
        // recorded fontType unchanged.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return;
        }
        try {
            Typeface typeface = Typeface.createFromFile(file);
            if (typeface != null) {
                mDiaryItem.fontType = fontName;
                mCustomTextView.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies `size` in pixels and records `value` unchanged as the saved font size.
     */
    public void setFontSize(float size, float value) {
        mCustomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mDiaryItem.fontSize = value;
    }

    public void setFontSize(float size) {
        int displayW = getScreenWidth();
        // Records the ratio; for example a 60 px size on a 1080 px screen is stored as 18.
        setFontSize(size, displayW / size);
    }

    public void setFontSizeRatio(float fontRatio){
        mDiaryItem.fontSize = fontRatio;
        // 跟更新字体文本的size的顺序息息相关
        onPointChanged();
        mCustomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth() / fontRatio);
    }

    public void setTextColor(int color) {
        mCustomTextView.setTextColor(color);
        // The item keeps the color as the string returned by StringUtil.parseColor2String.
        mDiaryItem.color = StringUtil.parseColor2String(color);
    }

    public void setTextColor(String color) {
        if ((color != null) && !TextUtils.isEmpty(color)) {
            // A string that Color.parseColor rejects is logged, and both the view and the item
            // keep their previous color.
            try {
                int parseColor = Color.parseColor(color);
                mCustomTextView.setTextColor(parseColor);
                mDiaryItem.color = color;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复写此函数使得能够恢复出重写的字体类型
     *
     * @param diaryItem
     * @param isRestored
     */
    @Override
    public void restoreDiaryElement(@NonNull DiaryItem diaryItem, boolean isRestored) {
        super.restoreDiaryElement(diaryItem, isRestored);
        // The base state is restored first. Font size is restored last because setFontSizeRatio
        // snapshots the place for re-centering.
        setPromptText(getContext().getString(R.string.double_tap_edit));
        // 恢复之前的文本
        setText(diaryItem.text);
        // 设置之前字体的颜色
        setTextColor(diaryItem.color);
        // 设置之前字体的字体
        setFontName(diaryItem.fontType);
        setFontSizeRatio(diaryItem.fontSize);
        LogUtil.d("restoreDiaryElement ### fontRatio ", diaryItem.fontSize);
    }

    @Override
    public DiaryItem recordDiaryElement() {
        DiaryItem diaryItem = super.recordDiaryElement();
        // Replaces the recorded fontSize with one derived from the actual pixel size, passed
        // through MathUtils.scaleFloat with 4. For example 1080 / 60 gives 18.0.
        diaryItem.fontSize = MathUtils.scaleFloat(getScreenWidth() / mCustomTextView.getTextSize(), 4);
        return diaryItem;
    }

    @Override
    protected void onScaleChanged(float scaleX, float scaleY) {
        if (DEBUG) {
            LogUtil.d("onScaleChanged ### scale=" + scaleX);
        }
        // The new width is always the base width times the scale, not the current width times the
        // scale. For example scale 2 on a 972 px base gives 1944 px.
        onTextParamsChanged(mRealWidth * scaleX);
    }

    @Override
    protected void onSubMarginPaddingChanged(float scaleSum) {

    }

    private void onTextParamsChanged(float newWidth) {
        // The snapshot comes before requestLayout so the resulting layout pass can re-center from
        // the old size.
        onPointChanged();
        getLayoutParams().width = (int) newWidth;
        requestLayout();
    }

    private void onPointChanged() {
        mWidth = mCustomTextView.getMeasuredWidth();
        mHeight = mCustomTextView.getMeasuredHeight();
        // The tag holds the place and the old measured size, and is read once by onGlobalLayout.
        mCustomTextView.setTag(R.id.view_tag_point, new ElementPoint(getPlaceX(), getPlaceY(), mWidth, mHeight));
    }

    /**
     * Listeners notified on each global layout of the text view's tree, before any re-centering.
     */
    private List<OnGlobalLayoutListener> mGlobalLayouts = new ArrayList<>();

    /**
     *  用于接收OnGlobalLayout 的监听回调
     */
    public interface OnGlobalLayoutListener {
        void onGlobalLayout(TextDiaryElement textElement);
    }

    @Override
    public void onGlobalLayout() {
        // Registered listeners are notified on every layout, even when no resize is pending.
        for (OnGlobalLayoutListener layoutListener : mGlobalLayouts) {
            layoutListener.onGlobalLayout(this);
        }
        ElementPoint tag = (ElementPoint) mCustomTextView.getTag(R.id.view_tag_point);
        // When no snapshot is pending, or it has a zero size, the element is not moved.
        if (tag == null || tag.width <= 0 || tag.height <= 0) {
            return;
        }
        int newWidth = mCustomTextView.getMeasuredWidth();
        int newHeight = mCustomTextView.getMeasuredHeight();

        // This keeps the center fixed. For example, tag x=100 and width=200 put the center at 200;
        // a new width of 300 gives newX = 200 - 150 = 50.
        float newX = tag.x + tag.width / 2f - (float)newWidth / 2;
        float newY = tag.y + tag.height / 2f - (float)newHeight / 2;
        setPlaceX(newX);
        setPlaceY(newY);
        // Clearing the tag stops later layouts from moving the element again.
        mCustomTextView.setTag(R.id.view_tag_point, null);
    }

    public void addGlobalLayout(OnGlobalLayoutListener layoutListener) {
        mGlobalLayouts.add(layoutListener);
    }

    public void removeGlobalLayout(OnGlobalLayoutListener layoutListener) {
        mGlobalLayouts.remove(layoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCustomTextView == null || mCustomTextView.getViewTreeObserver() == null) {
            return;
        }
        // Registration lasts while the element is attached and is undone in onDetachedFromWindow.
        mCustomTextView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCustomTextView == null || mCustomTextView.getViewTreeObserver() == null) {
            return;
        }
        removeOnGlobalLayoutListener(this);
    }

    /**
     * Remove a previously installed global layout callback
     */
    @SuppressWarnings("deprecation")
    private void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below API 16 only the older method name removeGlobalOnLayoutListener exists.
        if (Build.VERSION.SDK_INT < 16) {
            mCustomTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            mCustomTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * The fraction of screen width used as the initial width in onCreateDiaryTrickery.
     */
    public static final float DEFAULT_TEXT_WIDTH_RATIO = 0.9f;
}
