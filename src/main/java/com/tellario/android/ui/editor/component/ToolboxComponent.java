/*
 * Horizontal scrolling toolbar built from a private LinearLayout that inflates the tool buttons.
 * Each button must be a TabView with a tag. The container caches it by tag and makes itself the
 * click listener, so a click becomes a MsgEvent with id 35 carrying the tag and the clicked view,
 * sent synchronously to every callback registered on the outer view. findTabWithTag looks buttons
 * up through that cache, and findFragmentWithTag maps a tool tag to the class name of its
 * fragment.
 */
package com.tellario.android.ui.editor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.MsgEvent;
import com.tellario.android.ui.widget.indicator.TabView;
import com.tellario.android.utils.DeviceUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;
import com.selritra.color.ui.fragment.edit.DiaryBgFragment;
import com.selritra.color.ui.fragment.edit.DiaryImageFragment;
import com.selritra.color.ui.fragment.edit.DiaryLaceFragment;
import com.selritra.color.ui.fragment.edit.DiaryTagFragment;
import com.selritra.color.ui.fragment.edit.DiaryTemplateFragment;
import com.selritra.color.ui.fragment.edit.DiaryTextFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 编辑器底部的工具栏，点击工具按钮时发出事件
 */
public class ToolboxComponent extends HorizontalScrollView implements EventCallback {

    /**
     * Tag values that findFragmentWithTag maps to a fragment; they are matched as strings against
     * each child's tag.
     */
    public static final String TAG_TEXT = "tool_bar_text";
    public static final String TAG_IMAGE = "tool_bar_img";
    public static final String TAG_STICKER = "tool_bar_tags";
    public static final String TAG_BACKGROUND = "tool_bar_diary_bg";
    public static final String TAG_LACE_BRUSH = "tool_bar_lace";
    public static final String TAG_TEMPLATE = "tool_bar_template";

    /**
     * These two have no fragment mapping, so findFragmentWithTag returns null for them.
     */
    public static final String TAG_ADD_PAGE = "tool_bar_add_page";
    public static final String TAG_SUB_PAGE = "tool_bar_sub_page";

    private final Set<Callback> mEventCallbacks = new HashSet<Callback>();

    /**
     * Fixed pixel height from resources, applied in onMeasure whatever the parent's measure spec.
     */
    private final int mToolboxHeight;
    private final ToolboxContainer mToolboxContainer;

    public ToolboxComponent(final Context context) {
        this(context, null);
    }

    public ToolboxComponent(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolboxComponent(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mToolboxHeight = getResources().getDimensionPixelSize(R.dimen.color_tool_bar_height);
        mToolboxContainer = new ToolboxContainer(context);
        mToolboxContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the only child, as a HorizontalScrollView hosts a single direct child.
        addView(mToolboxContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mToolboxHeight, MeasureSpec.EXACTLY));
    }

    public TabView findTabWithTag(final String tag) {
        return mToolboxContainer.findToolTabWithTag(tag);
    }

    public String findFragmentWithTag(final String tag) {
        // A switch on a null String throws NullPointerException; unknown tags, including the page
        // tags, return null.
        switch (tag) {
            case TAG_TEXT:
                return DiaryTextFragment.class.getName();

            case TAG_IMAGE:
                return DiaryImageFragment.class.getName();

            case TAG_STICKER:
                return DiaryTagFragment.class.getName();

            case TAG_BACKGROUND:
                return DiaryBgFragment.class.getName();

            case TAG_LACE_BRUSH:
                return DiaryLaceFragment.class.getName();

            case TAG_TEMPLATE:
                return DiaryTemplateFragment.class.getName();

            default:
                return null;
        }
    }

    @Override
    public void registerEventCallback(final Callback callback) {
        mEventCallbacks.add(callback);
    }

    @Override
    public void unregisterEventCallback(final Callback callback) {
        mEventCallbacks.remove(callback);
    }

    @Override
    public void callbackEvent(final Object sender, final Event event) {
        // Unlike Component, callbacks run directly and synchronously in this call, in HashSet
        // order.
        for (final Callback callback : mEventCallbacks) {
            callback.onEventCallback(sender, event);
        }
    }

    private class ToolboxContainer extends LinearLayout implements OnClickListener {

        /**
         * Keyed by child tag; two children with equal tags leave only the later one in the map,
         * and removing either drops the entry.
         */
        private final Map<Object, View> mViewsCache = new HashMap<Object, View>();

        public ToolboxContainer(final Context context) {
            this(context, null);
        }

        public ToolboxContainer(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater.from(context).inflate(R.layout.layout_toolbox_component, this);
            // Each child gets screen width / 6.5, or / 9 on a tablet; e.g. a 1080 px screen gives
            // 166 px (166.15 truncated), or 120 px on a tablet.
            float baseSize = 6.5F;
            int childWidth = (int) (Apps.INSTANCE.getScreenWidth() / baseSize);
            if (DeviceUtils.hasAndroidPad(getContext())) {
                baseSize = 9F;
                childWidth = (int) (Apps.INSTANCE.getScreenWidth() / baseSize);
            }
            // Runs right after inflate, so it sizes only the inflated children; views added later
            // keep their own width.
            for (int i = 0; i < getChildCount(); i++) {
                final View childAt = getChildAt(i);
                childAt.getLayoutParams().width = childWidth;
                childAt.requestLayout();
            }
        }

        @Override
        public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
            // The tag is required because the cache and the click event key on it; a child without
            // one fails before it is attached.
            if (child.getTag() == null) {
                throw new IllegalStateException("Can't find toolbox child tag!");
            }

            if (!(child instanceof TabView)) {
                throw new UnsupportedOperationException("Unsupported toolbox child " + child);
            }

            super.addView(child, index, params);
            // The listener is set after super.addView, so a child rejected above never gets one.
            child.setOnClickListener(this);
        }

        @Override
        public void onViewAdded(final View child) {
            // Runs inside super.addView, so the child is cached before its click listener is set.
            mViewsCache.put(child.getTag(), child);
            super.onViewAdded(child);
        }

        @Override
        public void onViewRemoved(final View child) {
            mViewsCache.remove(child.getTag());
            super.onViewRemoved(child);
        }

        public TabView findToolTabWithTag(final String tag) {
            // Returns null for an unknown tag; the cast holds because addView rejects children
            // that are not TabView.
            return (TabView) mViewsCache.get(tag);
        }

        @Override
        public void onClick(final View v) {
            // The tag is sent as a string, together with the clicked view, in the event below.
            final String tag = v.getTag().toString();
            // 35：工具栏按钮点击
            ToolboxComponent.this.callbackEvent(this, new MsgEvent(35, tag, v));
        }

    }

}
