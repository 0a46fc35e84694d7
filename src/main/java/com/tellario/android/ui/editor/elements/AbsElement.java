/*
 * Base element in the editor: a FrameLayout that wraps one content view, sizes itself from a datum
 * size, exposes frame geometry and corner icons, and turns gesture events into overridable hooks.
 * The constructor asks the subclass for its content view through onCreateElementView and adds it
 * with a shared params object. It then calls initSubView so that subclasses can add more children.
 * onEvent dispatches incoming events by numeric id to the perform hooks. callbackEvent posts
 * outgoing events to every registered callback through the view's message queue.
 */
package com.tellario.android.ui.editor.elements;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellario.android.ui.editor.event.EditorEvent;
import com.tellario.android.ui.editor.event.Event;
import com.tellario.android.ui.editor.event.EventCallback;
import com.tellario.android.ui.editor.event.PostCallback;
import com.tellario.android.ui.editor.frame.ElementTransformResources;
import com.tellario.android.ui.editor.resources.LBitmapResource;
import com.lannovo.girldiary.R;

import java.util.HashSet;
import java.util.Set;

public abstract class AbsElement<DATA> extends FrameLayout implements EditorEvent,
        EventCallback, ElementTransformResources {
    private float mDatumSize;
    /**
     * A set, so registering the same callback twice keeps one entry; the order of delivery is not
     * specified.
     */
    private final Set<Callback> mEventCallbacks = new HashSet<>();
    /**
     * Created once and shared by the content view and restoreLayoutBounds, so changes made here
     * resize the content view after a layout request.
     */
    private final FrameLayout.LayoutParams mElementParams;

    public AbsElement(Context context, float datumSize) {
        this(context, null, datumSize);
    }

    public AbsElement(Context context, AttributeSet attrs,
                             float datumSize) {
        super(context, attrs);
        mDatumSize = datumSize;
        // The params must exist before onCreateElementView receives them.
        mElementParams = generateElementParams();
        addSubView(
                onCreateElementView(context, mElementParams),
                mElementParams);
        // Runs after the content view is added, so children added here are drawn on top of it in
        // the FrameLayout.
        initSubView(context);
    }

    protected void addSubView(View view, FrameLayout.LayoutParams params) {
        addView(view, params);
    }

    protected FrameLayout.LayoutParams generateElementParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called from inside the superclass constructor, before the subclass's field initializers run;
     * a field with an initializer would overwrite what this method assigns.
     */
    protected abstract View onCreateElementView(Context context, LayoutParams params);

    protected void initSubView(Context context) {
        // empty implements
    }

    /**
     * Set to the base value of pixels of the page in a ratio of relative page controls.<p>
     * {@link #onDatumSizeChanged(float)}
     */
    public void setDatumSize(float datumSize) {
        // Exact float comparison; an equal value skips onDatumSizeChanged.
        if (mDatumSize != datumSize) {
            mDatumSize = datumSize;
            onDatumSizeChanged(datumSize);
        }
    }

    /**
     * When the reference value is set through {@link #setDatumSize(float)} method changes<p>
     * This callback may update the subclasses interface controls.
     */
    protected void onDatumSizeChanged(float newDatumSize) {
        // empty implements
    }

    /**
     * Get the tip to presented in frame.
     */
    public String getFrameTipText() {
        return getResources().getString(R.string.double_tap_edit);
    }

    public abstract DATA obtainElementData();

    public abstract void restoreElementData(DATA data);

    public abstract DATA employElementData();

    /**
     * Applies width and height rounded to whole pixels, e.g. 120.5 becomes 121 and 80.4 becomes
     * 80, then requests a new layout.
     */
    protected void restoreLayoutBounds(float left, float top, float scale, float width, float height) {
        FrameLayout.LayoutParams params = getElementParams();
        params.width = Math.round(width);
        params.height = Math.round(height);
        requestLayout();
    }

    public FrameLayout.LayoutParams getElementParams() {
        return mElementParams;
    }

    public int getFrameMode() {
        // No mode bits are set by default; subclasses can override this.
        return 0x00000000;
    }

    public int getOpFlags() {
        // The three flags combine to 0x70 (0x20 | 0x10 | 0x40); a subclass can override this to
        // drop an operation.
        return  OpFlags.FLAG_TRANSLATABLE
              | OpFlags.FLAG_SCALABLE
              | OpFlags.FLAG_ROTATABLE;
    }

    public abstract float getFrameScale();

    public abstract float getFrameRotation();

    @Override
    public LBitmapResource getLeftTopBitmapResource() {
        // Only the top-left and bottom-right corners get icons; the other two corners return the
        // empty resource.
        return LBitmapResource.of(getResources(), R.mipmap.diary_item_close);
    }

    @Override
    public LBitmapResource getTopRightBitmapResource() {
        return LBitmapResource.EMPTY;
    }

    @Override
    public LBitmapResource getRightBottomBitmapResource() {
        return LBitmapResource.of(getResources(), R.mipmap.diary_item_drag);
    }

    @Override
    public LBitmapResource getLeftBottomBitmapResource() {
        return LBitmapResource.EMPTY;
    }

    public abstract RectF getFrameRawBounds(RectF bounds);

    public abstract float getFrameTranslationX();

    public abstract float getFrameTranslationY();

    public float getDatumSize() {
        return mDatumSize;
    }


    protected void performResourceClick(int which) {
        // empty implements
    }

    protected void performElementFind(float x, float y) {
        // empty implements
    }

    protected void performDoubleClick() {
        // empty implements
    }

    protected void performTranslation(float dx, float dy, boolean first) {
        // empty implements
    }

    protected void performHorScale(float percent, float px, float py, boolean first) {
        // empty implements
    }

    protected void performScaleRotate(float dx, float dy, boolean first) {
        // empty implements
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, but the height is AT_MOST a very large bound,
        // so the content can grow taller than the parent allows. The shift keeps the bound inside
        // the size bits of a measure spec.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public void onEvent(Object sender, Event event) {
        // Arguments are cast in the order shown, so a missing or wrongly typed argument throws.
        // Ids not listed are ignored, and id 1 goes to the framework's performClick.
        switch (event.getEventId()) {
            case 1:
                performClick();
                break;
            case 2:
                performElementFind(
                        (Float) event.getEventArgs(0), (Float) event.getEventArgs(1));
                break;
            case 3:
                performDoubleClick();
                break;
            case 4:
                performResourceClick((Integer) event.getEventArgs(0));
                break;
            case 7:
                performTranslation(
                        (Float) event.getEventArgs(0),
                        (Float) event.getEventArgs(1),
                        (Boolean) event.getEventArgs(2));
                break;
            case 5:
                performHorScale(
                        (Float) event.getEventArgs(0),
                        (Float) event.getEventArgs(1),
                        (Float) event.getEventArgs(2),
                        (Boolean) event.getEventArgs(3));
                break;
            case 6:
                performScaleRotate(
                        (Float) event.getEventArgs(0),
                        (Float) event.getEventArgs(1),
                        (Boolean) event.getEventArgs(2));
                break;
        }
    }

    @Override
    public void registerEventCallback(Callback cb) {
        mEventCallbacks.add(cb);
    }

    @Override
    public void unregisterEventCallback(Callback cb) {
        mEventCallbacks.remove(cb);
    }

    @Override
    public void callbackEvent(Object sender, Event event) {
        for (Callback cb : mEventCallbacks) {
            // Each callback is posted rather than called directly, so delivery happens later on
            // the view's thread, after this method has returned.
            post(new PostCallback(cb, sender, event));
        }
    }
}
