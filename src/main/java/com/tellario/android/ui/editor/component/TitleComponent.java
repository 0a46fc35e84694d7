/*
 * Title bar that inflates its own layout and exposes its back, save, undo and redo areas only
 * through click-listener setters. Its height is forced to a dimension resource in onMeasure,
 * whatever the parent asks. The visibility of the operation area is cached in a field, so a
 * listener hears only of real changes.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannovo.girldiary.R;

/**
 * 标题控件，提供基础的返回，撤销，重做，保存的按钮和事件
 */
public class TitleComponent extends LinearLayout {

    /**
     * Pixel height read once in the constructor and applied in onMeasure.
     */
    private int mTitleBarHeight;
    private ViewGroup mOperateLayout;
    private ViewGroup mLeftBack;
    private ViewGroup mRightMenu;
    private ViewGroup mOperateUndo;
    private ViewGroup mOperateRedo;
    private ViewGroup mTitleContainer;

    private OnOperateVisibilityChangedListener mListener;

    /**
     * A cached copy starting at GONE; a first setOperateVisibility(GONE) therefore does nothing,
     * whatever the inflated layout set.
     */
    private int mOperateVisibility = View.GONE;

    public TitleComponent(Context context) {
        this(context, null);
    }

    public TitleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_diary_title_bar, this);
        mOperateLayout = (ViewGroup) findViewById(R.id.diary_title_operate);
        mLeftBack = (ViewGroup) findViewById(R.id.left_back);
        mRightMenu = (ViewGroup) findViewById(R.id.right_save);
        mOperateUndo = (ViewGroup) findViewById(R.id.lace_undo);
        mOperateRedo = (ViewGroup) findViewById(R.id.lace_redo);
        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);
        Resources resources = getResources();
        mTitleBarHeight = resources.getDimensionPixelSize(R.dimen.color_title_bar_height);
        // The default background goes to the title container, not to this view; the background
        // setters below target the same container.
        setTitleBackgroundResource(R.color.color_title_bar_color);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width follows the parent's spec, but height is always EXACTLY mTitleBarHeight, so a
        // layout_height in XML has no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mTitleBarHeight, MeasureSpec.EXACTLY));
    }

    public void setOperateVisibility(final int visibility) {
        // Compares against the cached value, so repeated calls with the same value neither touch
        // the layout nor notify the listener.
        if (mOperateVisibility != visibility) {
            mOperateLayout.setVisibility(visibility);
            mOperateVisibility = visibility;
            // The listener is optional; without one the change is only applied to the layout.
            if (mListener != null) {
                mListener.onOperateVisibilityChanged(visibility);
            }
        }
    }

    public void setLeftBackClickListener(OnClickListener clickListener) {
        mLeftBack.setOnClickListener(clickListener);
    }

    public void setRightMenuClickListener(OnClickListener clickListener) {
        mRightMenu.setOnClickListener(clickListener);
    }

    public void setOperateUndoListener(OnClickListener clickListener) {
        mOperateUndo.setOnClickListener(clickListener);
    }

    public void setOperateRedoListener(OnClickListener clickListener) {
        mOperateRedo.setOnClickListener(clickListener);
    }

    public void setOnOperateVisibilityChangedListener(OnOperateVisibilityChangedListener listener) {
        this.mListener = listener;
    }

    public void setTitleBackground(Drawable drawable) {
        mTitleContainer.setBackground(drawable);
    }

    public void setTitleBackgroundColor(int color) {
        mTitleContainer.setBackgroundColor(color);
    }

    /**
     * Despite the parameter name this takes any drawable resource id, such as the color resource
     * used in the constructor.
     */
    public void setTitleBackgroundResource(int color) {
        mTitleContainer.setBackgroundResource(color);
    }

    /**
     * Called with the new visibility after mOperateLayout has already been updated.
     */
    public interface OnOperateVisibilityChangedListener {

        void onOperateVisibilityChanged(int visibility);

    }
}
