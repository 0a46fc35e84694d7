/*
 * Builds a toolbox view through the component factory, attaches it to a host container and listens
 * to the events it raises. onBind adds the view full width and registers this object as its
 * callback, and onUnbind takes the view back out of the container. Tab clicks arrive as event id
 * 35, with the tab tag as the first argument. onDestroy releases only the fragment manager.
 */
package com.tellario.android.ui.editor.controller;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tellario.android.ui.editor.component.ToolboxComponent;
import com.tellario.android.ui.editor.component.VisibilityComponent;
import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.factory.ComponentFactory;

public final class ToolboxController implements EventCallback.Callback {

    private FragmentManager mFM;
    private VisibilityComponent mVisibilityComponent;

    private ToolboxComponent mToolboxComponent;

    private ViewGroup mContainer;
    private int mContainerLayoutId;
    private String mLastTabTag;

    public ToolboxController(Context context, FragmentManager fm,
                             VisibilityComponent component) {
        mFM = fm;
        mVisibilityComponent = component;
        mContainerLayoutId = component.getId();
        mToolboxComponent = ComponentFactory.createToolbox(context);
    }

    public void onBind(ViewGroup container) {
        mContainer = container;
        // Width fills the container and height wraps the toolbox content; a second onBind would
        // add a view that already has a parent, which Android rejects with an exception.
        mContainer.addView(mToolboxComponent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Registers this controller so that events from the toolbox reach onEventCallback.
        mToolboxComponent.registerEventCallback(this);
    }

    @Override
    public void onEventCallback(Object sender, Event event) {
        // Only event id 35 is handled and other ids are ignored; its first argument is cast to
        // String, so an argument of another type throws ClassCastException.
        switch (event.getEventId()) {
            case 35:
                String tag = (String) event.getEventArgs(0);
                onToolboxTabClick(tag);
                break;
        }
    }

    private void onToolboxTabClick(String tag) {
        // A null tag throws NullPointerException in a string switch, and a tag not listed matches
        // no case.
        switch (tag) {
            case "tool_bar_add_page":
                break;
            case "tool_bar_diary_bg":
                break;
            case "tool_bar_img":
                break;
            case "tool_bar_tags":
                break;
            case "tool_bar_text":
                break;
            case "tool_bar_lace":
                break;
            case "tool_bar_sub_page":
                break;
            case "tool_bar_template":
                break;
        }
    }

    public void onUnbind() {
        // Requires onBind to have run first, because mContainer is null until then.
        mContainer.removeView(mToolboxComponent);
    }

    public void onDestroy() {
        // Only the fragment manager reference is cleared; the toolbox view and the container stay
        // referenced.
        mFM = null;
    }
}
