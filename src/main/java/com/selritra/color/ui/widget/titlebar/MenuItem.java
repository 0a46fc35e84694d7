/*
 * Menu item that shows an icon, a label or both, inflated from one layout holding an icon child
 * and a text child. Styled attributes are applied after the base constructor has inflated the
 * layout. Each setter switches the two children's visibility as needed and returns this for
 * chaining.
 */
package com.selritra.color.ui.widget.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellario.clickeffect.EffectPlugins;
import com.lannovo.girldiary.R;

/**
 * Desc: 菜单项
 * <p>
 */
public class MenuItem extends BaseMenuItem {

    private final static String TAG = "MenuItem";

    /**
     * Assigned in onViewCreated while the base constructor runs; having no initializer, these
     * fields keep those values when this class's constructor body starts.
     */
    private ImageView mIconView;
    private TextView mTextView;

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called here rather than by overriding keepAttributeSet, because the base class calls
        // that hook before the child views exist.
        keepMenuAttributeSet(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        keepMenuAttributeSet(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void keepMenuAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyleAttr, defStyleRes);
        Drawable icon = array.getDrawable(R.styleable.MenuItem_mpMenuIcon);
        String text = array.getString(R.styleable.MenuItem_mpMenuText);
        ColorStateList color = array.getColorStateList(R.styleable.MenuItem_mpMenuTextColor);
        int textSize = array.getDimensionPixelSize(R.styleable.MenuItem_mpMenuTextSize, -1);
        // Icon plus non-empty text shows both; only one of them shows just that child; neither
        // leaves the visibility the layout file gives.
        if (icon != null && !TextUtils.isEmpty(text)) {
            setTextIcon(text, icon);
        } else if (icon != null) {
            setIcon(icon);
        } else if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        // The -1 default marks an absent attribute; a value of 14px is applied as
        // setTextSize(COMPLEX_UNIT_PX, 14) because getDimensionPixelSize has already converted it
        // to pixels.
        if (textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (color != null) {
            setTextColor(color);
        }
        // Recycling after all reads returns the TypedArray to the system; it must not be read
        // afterwards.
        array.recycle();

    }

    @Override
    protected void onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToGroup) {
        inflater.inflate(R.layout.layout_color_menu_item, container, attachToGroup);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mIconView = (ImageView) findViewById(R.id.icon);
        mTextView = (TextView)findViewById(R.id.text);

    }

    @Override
    public void setSelected(boolean selected) {
        // Children get the selected state too, so their selector drawables and color lists follow
        // this item.
        mTextView.setSelected(selected);
        mIconView.setSelected(selected);
        super.setSelected(selected);
    }

    public MenuItem setText(CharSequence text) {
        // Text-only mode hides the icon with GONE, which also removes the space it would take in
        // the layout.
        mIconView.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(text);
        return this;
    }

    public MenuItem setText(int resource) {
        mIconView.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(resource);
        return this;
    }

    public MenuItem setIcon(int drawable) {
        // Icon-only mode hides the text the same way.
        mTextView.setVisibility(GONE);
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageResource(drawable);
        return this;
    }

    public MenuItem setIcon(Drawable drawable) {
        mTextView.setVisibility(GONE);
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(drawable);
        return this;
    }

    public MenuItem setTextIcon(CharSequence text, Drawable drawable) {
        mTextView.setVisibility(VISIBLE);
        mIconView.setVisibility(VISIBLE);
        mTextView.setText(text);
        mIconView.setImageDrawable(drawable);

        return this;
    }

    public MenuItem setTextIcon(int textId, int drawableId) {
        mTextView.setVisibility(VISIBLE);
        mIconView.setVisibility(VISIBLE);
        mTextView.setText(textId);
        mIconView.setImageResource(drawableId);
        return this;
    }

    public MenuItem setTextColor(int color) {
        mTextView.setTextColor(color);
        return this;
    }


    public MenuItem setTextColor(ColorStateList color) {
        mTextView.setTextColor(color);
        return this;
    }

    public MenuItem setTextSize(int unit, float size) {
        mTextView.setTextSize(unit, size);
        return this;
    }

    public MenuItem setTextSize(float size) {
        mTextView.setTextSize(size);
        return this;
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Passes the pressed state to the click-effect library after the framework has updated the
        // children.
        EffectPlugins.dispatchSetPressed(this, pressed);
    }
}
