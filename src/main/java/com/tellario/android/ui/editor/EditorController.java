/*
 * Coordinates one diary editor screen: a render component, a transform frame for the selected
 * element, a toolbox and a lace brush panel. One controller is cached per Context through make.
 * onCreated must run before most other methods, because it wires the views and the FragmentManager
 * they use. Component events arrive in onEventCallback, which changes the selection, opens toolbox
 * editor fragments over android.R.id.content on a back stack, or toggles the brush panel. onEvent
 * fans events out to the three renders. onDestroy undoes onCreated and drops the cache entry. The
 * preference flag is true between onCreated and onDestroy.
 */
package com.tellario.android.ui.editor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellario.android.event.HideToolsEvent;
import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.ui.dialog.MessageDialog;
import com.tellario.android.ui.editor.component.OpLaceBrushComponent;
import com.tellario.android.ui.editor.component.RenderComponent;
import com.tellario.android.ui.editor.component.ScrollerComponent;
import com.tellario.android.ui.editor.component.ToolboxComponent;
import com.tellario.android.ui.editor.controller.Controller;
import com.tellario.android.ui.editor.elements.Element;
import com.tellario.android.ui.editor.elements.TextElement;
import com.tellario.android.ui.editor.event.EditorEvent;
import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.MsgEvent;
import com.tellario.android.ui.editor.factory.ComponentFactory;
import com.tellario.android.ui.editor.factory.FragmentFactory;
import com.tellario.android.ui.editor.factory.FrameFactory;
import com.tellario.android.ui.editor.frame.ElementTransformFrame;
import com.tellario.android.ui.editor.gesture.RotateGestureDetector;
import com.tellario.android.ui.editor.render.background.BackgroundRender;
import com.tellario.android.ui.editor.render.brush.LaceBrushRender;
import com.tellario.android.ui.editor.render.elements.ElementsRender;
import com.tellario.android.ui.editor.utils.EditorUtils;
import com.tellario.android.ui.widget.indicator.TabView;
import com.tellario.android.utils.Pref;
import com.tellario.android.utils.StatisticsUtils;
import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.app.Apps;
import com.selritra.color.receiver.NetworkStatus;
import com.selritra.color.ui.fragment.edit.DiaryTextFragment;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class EditorController implements EditorEvent, Controller, EventCallback.Callback {

    public static final String PREF_IS_CREATE_DIARY = "pref_is_create_diary";
    /**
     * Keyed weakly by Context, so an entry can also vanish once its context is garbage-collected.
     * make is synchronized on the class while it checks and fills the map.
     */
    private static final Map<Object, EditorController> sCacheController = new WeakHashMap<>();
    private WeakReference<Context> mContext;
    private RenderComponent mRenderComponent;
    private ViewGroup mContainer;
    private ElementTransformFrame mTransformFrame;
    private ToolboxComponent mToolboxComponent;
    private OpLaceBrushComponent mOpLaceBrushComponent;
    private Element mCurElement;
    private RotateGestureDetector mRotateGestureDetector;
    /**
     * Tag of the last clicked toolbox tab, or null. It is used to deselect that tab and to decide
     * whether clearing the selection closes the text editor.
     */
    private String mLastTab;
    /**
     * Passed to the elements render only when it changes.
     */
    private long mElementsTimeMillis = System.currentTimeMillis();
    private EditorCallback mEditorCallback;
    private FragmentManager mFM;
    private ScrollerComponent mScrollerComponent;
    private int mFlag;
    public static boolean isModify;

    /**
     * Uses the editor's default datum size.
     */
    public synchronized static EditorController make(Context context) {
        return make(context, EditorUtils.getEditorDatumSize());
    }

    /**
     * Returns the cached controller when one exists for this context. In that case datumSize is
     * ignored, so a second call with another size still gets the first controller.
     */
    public synchronized static EditorController make(Context context, float datumSize) {
        if (!sCacheController.containsKey(context)) {
            sCacheController.put(context, new EditorController(context, datumSize));
        }
        return sCacheController.get(context);
    }

    /**
     * Returns null if make was never called for this context or if onDestroy has already run.
     */
    public static EditorController get(Context context) {
        return sCacheController.get(context);
    }

    /**
     * Defaults to false. onCreated sets it to true and onDestroy sets it to false.
     */
    public static boolean isEditorMode() {
        return Pref.get().getBoolean(PREF_IS_CREATE_DIARY, false);
    }

    /**
     * Registers with the render component so that its selection events reach onEventCallback. The
     * rotate detector drives the transform frame from touches passed through dispatchTouchEvent.
     */
    private EditorController(Context context, float datumSize) {
        mContext = new WeakReference<>(context);
        mRenderComponent = ComponentFactory.createRender(context, datumSize);
        mTransformFrame = FrameFactory.createFrame(context);
        mRotateGestureDetector = new RotateGestureDetector(context, mTransformFrame);
        mRenderComponent.registerEventCallback(this);
        mRenderComponent.setDrawDividingLine(true);
    }

    public void setEditorCallback(EditorCallback editorCallback) {
        mEditorCallback = editorCallback;
    }

    /**
     * The render is added before the transform frame, so the frame is drawn on top. Registering
     * with the toolbox and the brush panel routes their events into onEventCallback.
     */
    @Override
    public void onCreated(FragmentManager fm, View root) {
        Pref.get().put(PREF_IS_CREATE_DIARY, true);
        EventBus.getDefault().register(this);
        mFM = EditorUtils.checkNotNULL(fm);
        mContainer = EditorUtils.checkNotNULL((ViewGroup) root.findViewById(R.id.container));
        mToolboxComponent = EditorUtils.checkNotNULL((ToolboxComponent) root.findViewById(R.id.toolbox_component));
        mOpLaceBrushComponent = EditorUtils.checkNotNULL((OpLaceBrushComponent) root.findViewById(R.id.op_lace_brush_component));
        mScrollerComponent = EditorUtils.checkNotNULL((ScrollerComponent) root.findViewById(R.id.scroll_component));

        mContainer.addView(mRenderComponent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mTransformFrame, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mOpLaceBrushComponent.registerEventCallback(this);
        mToolboxComponent.registerEventCallback(this);

        // Sets the initial enabled state of the add-page and sub-page tabs.
        notifyPageChanged();

    }

    @Override
    public void onEvent(Object sender, Event e) {
        getElementsRender().onEvent(sender, e);
        getLaceBrushRender().onEvent(sender, e);
        getBackgroundRender().onEvent(sender, e);
    }

    public void refreshElementsTimeMillis(long currentTimeMillis) {
        if (mElementsTimeMillis != currentTimeMillis) {
            mElementsTimeMillis = currentTimeMillis;
            getElementsRender().setElementsTimeMillis(mElementsTimeMillis);
        }
    }

    /**
     * Events with ids not listed here are ignored.
     */
    @Override
    public void onEventCallback(Object sender, Event e) {
        switch (e.getEventId()) {
            case 34:
                // page add/sub availability changed
                notifyPageChanged();
                break;
            // Re-selecting the current element is skipped, because doAttachedElement first
            // detaches, and that would notify the host and reopen the text editor.
            case 19:
                Element preSelectedElement = (Element) e.getEventArgs(0);
                if (mCurElement != preSelectedElement) {
                    doAttachedElement(preSelectedElement);
                }
                break;
            case 21:
                // Clears the selection and notifies, even when nothing was selected.
                doDetachedLastElement();
                break;
            case 22:
                // Only when the element in the event is the current one does the selection move to
                // the render's last element. If there is none, nothing stays selected.
                if ((Element) e.getEventArgs(0) == mCurElement) {
                    doAttachedElement(getElementsRender().lastElement());
                }
                break;
            case 20:
                Element element = (Element) e.getEventArgs(0);
                // The element is passed to the host untouched; without a callback the event is
                // dropped.
                if (mEditorCallback != null) {
                    mEditorCallback.onElementDoubleClick(element);
                }
                break;
            case 35:
                // toolbox tab clicked
                onToolboxTabClick((String) e.getEventArgs(0), (TabView) e.getEventArgs(1));
                break;
            case 17:
                // lace brush mode changed; 0 means the brush is off
                int status = (int) e.getEventArgs(0);
                if (status == 0) {
                    mOpLaceBrushComponent.setVisibility(View.GONE);
                } else {
                    // Turning the brush on marks the lace tab as selected so the toolbox matches.
                    mToolboxComponent.findTabWithTag("tool_bar_lace")
                            .setSelected(true);
                    mOpLaceBrushComponent.setVisibility(View.VISIBLE);
                }
                if (mEditorCallback != null) {
                    mEditorCallback.onLaceBrushModeChanged(status);
                }
                break;
            case 41:
                // Opens the lace editor fragment without changing any tab state.
                doAttacheFragment("tool_bar_lace");
                break;
            case 18:
                // Forwarded only to the lace brush render, not through onEvent.
                getLaceBrushRender().onEvent(sender, e);
                break;
        }
    }

    /**
     * Any tab click first clears the selection and sends mode 0 to the lace brush render. Tapping
     * the tab that is already selected deselects it, closes the open editors and leaves no tab
     * recorded.
     */
    private void onToolboxTabClick(String tag, TabView view) {
        doDetachedLastElement();

        getLaceBrushRender().onEvent(this, new MsgEvent(17, 0));

        // click the same tab
        if (TextUtils.equals(tag, mLastTab) && view.isSelected()) {
            if ("tool_bar_lace".equals(mLastTab)) {
                getLaceBrushRender().onEvent(this, new MsgEvent(17, 0));
            }
            mLastTab = null;
            view.setSelected(false);
            popToolboxEditor();
            return;
        }

        // deselect the previously selected tab
        if (!TextUtils.isEmpty(mLastTab) &&
                mToolboxComponent.findTabWithTag(mLastTab).isSelected()) {
            mToolboxComponent.findTabWithTag(mLastTab).setSelected(false);
            mLastTab = null;
        }


        switch (tag) {
            case "tool_bar_add_page":
                view.setSelectedOnce();
                mRenderComponent.addProportion();
                ToastUtils.shortToast(getContext(), R.string.add_pager_success);
                notifyPageChanged();
                StatisticsUtils.onEvent(getContext(), "add_page_click");
                break;
            case "tool_bar_sub_page":
                view.setSelectedOnce();
                // Reducing pages asks for confirmation only when the render says the cut can
                // exceed its limit. The statistics event is logged either way, even if the dialog
                // is later cancelled.
                if (mRenderComponent.canExceedSubProportion()) {
                    MessageDialog dialog = MessageDialog.make(getContext());
                    dialog.setContent(R.string.sub_page_warning);
                    dialog.getAction1()
                            .setText(R.string.cancel);
                    dialog.getAction2()
                            .setText(R.string.delete);
                    dialog.setAction2Listener((clickedDialog -> {
                        mRenderComponent.subProportion();
                        ToastUtils.shortToast(getContext(), R.string.sub_pager_success);
                        notifyPageChanged();
                        return true;
                    }));
                    dialog.show();
                } else {
                    mRenderComponent.subProportion();
                    ToastUtils.shortToast(getContext(), R.string.sub_pager_success);
                    notifyPageChanged();
                }
                StatisticsUtils.onEvent(getContext(), "sub_page_click");
                break;
            case "tool_bar_lace":
                doAttacheFragment(tag);
                StatisticsUtils.onEvent(getContext(), "diary_lace_click");
                view.setSelected(true);
                break;
            case "tool_bar_img":
                view.setSelected(true);
                doAttacheFragment(tag);
                StatisticsUtils.onEvent(getContext(), "diary_img_click");
                break;
            case "tool_bar_text":
                view.setSelectedOnce();
                doAttacheFragment(tag);
                StatisticsUtils.onEvent(getContext(), "diary_text_click");
                break;
            case "tool_bar_tags":
                doAttacheFragment(tag);
                view.setSelected(true);
                StatisticsUtils.onEvent(getContext(), "diary_tag_click");
                break;
            case "tool_bar_template":
                view.setSelected(true);
                doAttacheFragment(tag);
                StatisticsUtils.onEvent(getContext(), "diary_template_click");
                break;
            case "tool_bar_diary_bg":
                view.setSelected(true);
                doAttacheFragment(tag);
                StatisticsUtils.onEvent(getContext(), "diary_bg_click");
                break;
        }
        // Recorded for every tag, including the page tabs and tags with no case.
        mLastTab = tag;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread. A HideToolsEvent
     * closes the open editors.
     */
    public void onEventMainThread(HideToolsEvent e) {
        popToolboxEditor();
    }

    public void onEventMainThread(NetworkStatus status) {
        // Network changes reach all three renders as event 48, with the status as its argument.
        onEvent(this, new MsgEvent(48, status));

    }

    /**
     * Opens the editor with no item and ext 0.
     */
    public void doAttacheFragment(String tag) {
        doAttacheFragment(tag, null);
    }

    public void doAttacheFragment(String tag, DiaryItem item) {
        doAttacheFragment(tag, item, 0);
    }

    public void doAttacheFragment(String tag, DiaryItem item, int ext) {
        // An empty tag does nothing. The item goes into "extra_data" and ext into "extra_ext"; the
        // text editor gets MODE_TEXT_FRAME_EDIT when opened for a selected TextElement.
        if (!TextUtils.isEmpty(tag)) {
            // A fragment already in the manager under this tag is reused, except the text editor,
            // which is always rebuilt. The toolbox maps the tab tag to the fragment name.
            Fragment fragment = mFM.findFragmentByTag(tag);
            if (fragment == null || "tool_bar_text".equals(tag)) {
                String fragmentTag = mToolboxComponent.findFragmentWithTag(tag);
                fragment = FragmentFactory.createFragment(mFM, fragmentTag, getContext().getClassLoader(), null);
            }
            if (fragment != null) {
                // Existing arguments are kept, and only the two extras are overwritten.
                Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
                args.putParcelable("extra_data", item);
                args.putInt("extra_ext", ext);
                fragment.setArguments(args);
                // Added to the back stack under the tag, so popToolboxEditor can pop every open
                // editor at once. commitAllowingStateLoss lets the commit go through even after
                // state has been saved.
                mFM.beginTransaction()
                        .replace(android.R.id.content, fragment, tag)
                        .addToBackStack(tag)
                        .setCustomAnimations(R.anim.swipe_in_from_bottom, R.anim.alpha_out, R.anim.alpha_in, R.anim.swipe_out_to_bottom)
                        .commitAllowingStateLoss();

            }
        }
    }

    /**
     * Needs onCreated first, because it reads the toolbox. Each page tab is enabled only while the
     * render allows that change.
     */
    public void notifyPageChanged() {
        mToolboxComponent.findTabWithTag("tool_bar_sub_page")
                .setEnabled(getRenderComponent().canSubProportion());
        mToolboxComponent.findTabWithTag("tool_bar_add_page")
                .setEnabled(getRenderComponent().canAddProportion());
    }

    /**
     * Feeds the rotate detector only while the transform frame is visible. It always returns
     * false, so the caller's normal dispatch goes on.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (EditorUtils.checkVisibility(mTransformFrame)) {
            mRotateGestureDetector.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * Fallback when popping throws: every non-null fragment the manager lists is removed in one
     * transaction, and a failure there is only printed. Afterwards it deselects the last tab
     * unless that is the lace tab while lace mode is on. It always returns true.
     */
    private boolean checkPopBackStackImmediate(){
        try {
            FragmentTransaction transaction = mFM.beginTransaction();
            List<Fragment> fragments = mFM.getFragments();
            for(Fragment fragment : fragments){
                if(fragment != null)
                    transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }catch(Exception e){
            e.printStackTrace();
        }

        if (!("tool_bar_lace".equals(mLastTab) &&
                getLaceBrushRender().isInLaceMode())) {
            if (!TextUtils.isEmpty(mLastTab)) {
                mToolboxComponent.findTabWithTag(mLastTab).setSelected(false);
            }
        }
        return true;
    }

    /**
     * With a null name and POP_BACK_STACK_INCLUSIVE, the whole back stack is popped. It returns
     * false when the stack is empty, so onBackPressed lets the back press go on. The lace tab
     * stays selected while the brush is in lace mode. mLastTab is not cleared here.
     */
    public boolean popToolboxEditor() {
        if (mFM.getBackStackEntryCount() > 0) {
            try
            {
                mFM.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (!("tool_bar_lace".equals(mLastTab) &&
                        getLaceBrushRender().isInLaceMode())) {
                    if (!TextUtils.isEmpty(mLastTab)) {
                        mToolboxComponent.findTabWithTag(mLastTab)
                                .setSelected(false);
                    }
                }
                return true;
            }catch(Exception e){
                return checkPopBackStackImmediate();
            }

        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return popToolboxEditor();
    }


    /**
     * Detaches the old element first, so a null argument leaves nothing selected after one
     * notification. A new element is raised to the top layer, framed, and then announced, which
     * can open the text editor.
     */
    public void doAttachedElement(Element element) {
        doDetachedLastElement();
        if (element == null) return;
        mCurElement = element;
        curElementLayerTop();
        mTransformFrame.onElementAttache(mCurElement);
        notifyCurElementChanged();
    }

    public void doDetachedElement(Element element) {
        if (element == null) return;
        mTransformFrame.onElementDetached(element);
    }

    /**
     * The field is cleared before detaching so that the notification sees null.
     */
    public void doDetachedLastElement() {
        Element temp = mCurElement;
        mCurElement = null;
        doDetachedElement(temp);
        notifyCurElementChanged();
    }

    /**
     * Clearing the selection closes the editors only while the text tab is recorded. Selecting a
     * TextElement opens the text editor in frame-edit mode with that element's data. The host is
     * told last in both cases.
     */
    private void notifyCurElementChanged() {
        Element element = getCurElement();
        if (element == null) {
            if (("tool_bar_text").equals(mLastTab)) {
                popToolboxEditor();
                mLastTab = null;
            }
        } else {
            if (element instanceof TextElement) {
                mLastTab = "tool_bar_text";
                doAttacheFragment("tool_bar_text", element.obtainElementData(), DiaryTextFragment.MODE_TEXT_FRAME_EDIT);
            }
        }
        if (mEditorCallback != null) {
            mEditorCallback.onCurElementChanged(element);
        }
    }

    public float getComponentScrollY() {
        // Returns 0 before onCreated has found the scroller.
        if (mScrollerComponent == null) {
            return 0;
        }
        return mScrollerComponent.getScrollY();
    }

    /**
     * Only asks the render to remove the element; mCurElement itself is not changed here.
     */
    public void removeCurElement() {
        if (mCurElement != null) {
            getElementsRender().removeElement(mCurElement);
        }
    }

    public Element getCurElement() {
        return mCurElement;
    }

    public RenderComponent getRenderComponent() {
        return mRenderComponent;
    }

    /**
     * After onDestroy the reference is null, so the application context is returned. Before that,
     * get may return null once the context has been collected.
     */
    public Context getContext() {
        return mContext == null ? Apps.INSTANCE.getContext() : mContext.get();
    }

    public BackgroundRender getBackgroundRender() {
        return mRenderComponent.getBackgroundRender();
    }

    public ElementsRender getElementsRender() {
        return mRenderComponent.getElementsRender();
    }

    public LaceBrushRender getLaceBrushRender() {
        return mRenderComponent.getLaceBrushRender();
    }

    /**
     * This and the other three layer methods do nothing when no element is selected.
     */
    public void curElementLayerUp() {
        if (mCurElement == null) return;
        mRenderComponent.getElementsRender()
                .elementLayerUp(mCurElement);
    }

    public void curElementLayerDown() {
        if (mCurElement == null) return;
        mRenderComponent.getElementsRender().elementLayerDown(mCurElement);
    }

    public void curElementLayerTop() {
        if (mCurElement == null) return;
        mRenderComponent.getElementsRender().elementLayerTop(mCurElement);
    }

    public void curElementLayerBottom() {
        if (mCurElement == null) return;
        mRenderComponent.getElementsRender().elementLayerBottom(mCurElement);
    }

    public void addElement(DiaryItem diaryItem) {
        mRenderComponent.getElementsRender()
                .addElement(diaryItem);
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Undoes onCreated: clears the flag, removes both views, and unregisters from EventBus and
        // from all three components.
        Pref.get().put(PREF_IS_CREATE_DIARY, false);
        mContainer.removeView(mRenderComponent);
        mContainer.removeView(mTransformFrame);
        EventBus.getDefault()
                .unregister(this);
        mRenderComponent.unregisterEventCallback(this);
        mOpLaceBrushComponent.unregisterEventCallback(this);
        mToolboxComponent.unregisterEventCallback(this);
        // the cache is keyed by the context itself, not by its reference
        if (mContext != null) {
            sCacheController.remove(mContext.get());
        }
        // Cleared last, so that the cache removal above can still read the context.
        mContext = null;
    }
}
