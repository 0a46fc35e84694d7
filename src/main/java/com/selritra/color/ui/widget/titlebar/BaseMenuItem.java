/*
 * Abstract FrameLayout base for title-bar menu items that fixes the construction order for its
 * subclasses. Every constructor first passes the attributes to keepAttributeSet, then initialize
 * inflates the subclass layout into this view through onCreateView and finally calls
 * onViewCreated. All of this runs inside the superclass constructor, so subclass constructor
 * bodies and field initializers have not run yet when these hooks fire.
 */
package com.selritra.color.ui.widget.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Desc: 抽象的菜单项
 */
public abstract class BaseMenuItem extends FrameLayout {

    private final static String TAG = "BaseMenuItem";

    public BaseMenuItem(Context context) {
        this(context, null);
    }

    public BaseMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before initialize, so an override here sees the attributes but none of the inflated
        // child views yet.
        keepAttributeSet(context, attrs, defStyleAttr, 0);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        keepAttributeSet(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }


    /**
     * 初始化
     */
    protected void initialize(Context context) {
        // Passing this and true makes the subclass attach its layout directly as children of this
        // FrameLayout, so onViewCreated can find them with findViewById.
        onCreateView(LayoutInflater.from(context), this, true);
        onViewCreated();
    }

    /**
     * 处理属性
     *
     * @param context      {@link Context}
     * @param attrs        {@link AttributeSet}
     * @param defStyleAttr 默认的style
     * @param defStyleRes  默认的style
     */
    protected void keepAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    /**
     * 创建布局
     *
     * @param inflater        {@link LayoutInflater}
     * @param container       {@link ViewGroup}
     * @param attachToGroup   是否添加到container
     */
    protected abstract void onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToGroup);

    /**
     * 在View创建完毕之后的回调
     */
    protected void onViewCreated() {

    }

}
