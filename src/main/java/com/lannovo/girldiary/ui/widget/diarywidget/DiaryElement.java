/*
 * Defines what every element placed on a diary page must support. It can save its state to a
 * DiaryItem and restore from one, and it can switch editing, moving, scaling, rotating and click
 * prompts on and off. It also covers the prompt region and the element's size, place, scale,
 * rotation and alpha. Listeners registered through it receive the element's events.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.model.DiaryItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DiaryElement {
    /**
     * Source-only retention: the annotation only lets tools check that setBoundVisibility gets
     * VISIBLE or GONE; it has no effect at runtime.
     */
    @IntDef({VISIBLE, GONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface VisibleMode{}

    int DEFAULT_SCALE_FLOAT = 4;
    float DEFAULT_TAG_DELTA = 0.2f;
    float DEFAULT_IMAGE_DELTA = 0.8f;
    /**
     * Aliases of the View constants, so values can go straight to View.setVisibility.
     */
    int VISIBLE = View.VISIBLE;
    int GONE = View.GONE;

    DiaryItem recordDiaryElement();
    /**
     * Takes a non-null item; the flag says whether the restored element should also request focus.
     */
    void restoreDiaryElement(@NonNull DiaryItem diaryItem, boolean requestFocus);
    void setViewTag(@NonNull Object object);
    Object getViewTag();

    // As a trigger attribute, interactive setting
    void setContainerIndex(int index);
    boolean hasEditable();
    void setEditable(boolean editable);
    boolean hasMovable();
    void setMovable(boolean movable);
    boolean hasScalable();
    void setScalable(boolean scalable);
    boolean hasRotatable();
    void setRotatable(boolean rotatable);
    boolean hasClickPrompt();
    void setClickPrompt(boolean readable);
    void setScreenWidth(int width);
    void setOnElementEventListener(OnElementEventListener listener);

    // Click prompt region
    void setPromptData(Alarm alarm);
    void setBoundVisibility(@VisibleMode int visibility);
    boolean hasPromptIcon();
    void setPromptIcon(boolean showIcon);
    /**
     * The boolean overload turns the icon on or off, and this overload chooses which drawable it
     * shows.
     */
    void setPromptIcon(@DrawableRes int resId);
    void setPromptText(CharSequence text);

    // Basic variable set
    void setDiaryMillisTime(long millis);
    long getDiaryMillisTime();
    /**
     * Two overloads: one takes a raw width and height, the other a full ViewGroup.LayoutParams.
     */
    void setLayoutParams(int width, int height);
    void setLayoutParams(ViewGroup.LayoutParams params);
    int getParamsWidth();
    int getParamsHeight();
    float getPlaceX();
    void setPlaceX(float x);
    float getPlaceY();
    void setPlaceY(float y);

    // x\y direction scale ratio
    float getElementScaleX();
    void setElementScaleX(float scaleX);
    float getElementScaleY();
    void setElementScaleY(float scaleY);

    // rotation
    float getElementRotation();
    void setElementRotation(float degree);

    // alpha
    void setElementAlpha(float elementAlpha);
    void setOnClickListener(View.OnClickListener listener);
    DiaryItem getDiaryItem();
}
