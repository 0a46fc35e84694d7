/*
 * Abstract FrameLayout base for diary elements that stores the DiaryElement capability flags, a
 * diary time, an event listener and a DiaryItem. Every constructor path ends in
 * onCreateDiaryTrickery, which caches the screen size and creates that item before any subclass
 * uses them. The ordinary setTag/getTag pair is moved to a keyed slot, so the view's plain tag
 * stays reachable only through setViewTag/getViewTag.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.DeviceUtil;

public abstract class AbsDiaryElement extends FrameLayout implements DiaryElement {
    private static final String LOG_TAG = "AbsDiaryElement:";
    private static final boolean DEBUG = true;

    /**
     * Seeded from the app-wide width in the setup hook and replaceable through setScreenWidth; the
     * height has no setter.
     */
    protected int mScreenWidth;
    protected int mScreenHeight;

    protected OnElementEventListener mElementEventListener;

    /**
     * Elements start editable, movable and click-prompting but neither scalable nor rotatable;
     * prompt icon and alarm start false.
     */
    private boolean mEditable = true;
    private boolean mMovable = true;
    private boolean mScalable = false;
    private boolean mRotatable = false;
    private boolean mClickPrompt = true;
    private boolean mPromptIcon;
    private boolean mAlarmable;
    private long mDiaryMillisTime;

    /**
     * Created once per element in the setup hook; setContainerIndex writes its zIndex and
     * getDiaryItem returns this same instance.
     */
    protected DiaryItem mDiaryItem;

    /**
     * Chains through the three-argument constructor, so the setup hook runs exactly once.
     */
    public AbsDiaryElement(Context context) {
        this(context,null);
    }

    public AbsDiaryElement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsDiaryElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateDiaryTrickery(context, attrs, defStyleAttr, 0);
    }

    /**
     * Needs Lollipop or later, where FrameLayout offers the four-argument constructor; it runs the
     * same setup hook.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsDiaryElement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onCreateDiaryTrickery(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs inside the constructor, before any subclass field initialisers, so an override must not
     * rely on subclass fields and must call super to get the screen size and DiaryItem.
     */
    protected void onCreateDiaryTrickery(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mScreenWidth = Constants.AppParams.mScreenW;
        mScreenHeight = DeviceUtil.getScreenHeight(getContext());
        mDiaryItem = new DiaryItem();
    }

    @Override
    public void setViewTag(@NonNull Object tag) {
        // super.setTag reaches the View's own tag, bypassing the keyed override below.
        super.setTag(tag);
    }

    @Override
    public Object getViewTag() {
        return super.getTag();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(R.id.adapter_tag, tag);
    }

    @Override
    public Object getTag() {
        return super.getTag(R.id.adapter_tag);
    }

    /**
     * Existing params are changed in place so any margins or gravity they carry survive;
     * FrameLayout params of the given size are created only when none exist yet.
     */
    @Override
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Passing the params back triggers a new layout even when only fields of the existing
        // object changed.
        setLayoutParams(layoutParams);
    }

    @Override
    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    protected int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    @Override
    public void setOnElementEventListener(OnElementEventListener l) {
        mElementEventListener = l;
    }

    @Override
    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    @Override
    public boolean hasEditable() {
        return mEditable;
    }

    @Override
    public void setMovable(boolean movable) {
        mMovable = movable;
    }

    @Override
    public boolean hasMovable() {
        return mMovable;
    }

    @Override
    public void setScalable(boolean scalable) {
        mScalable = scalable;
    }

    @Override
    public boolean hasScalable() {
        return mScalable;
    }

    @Override
    public void setRotatable(boolean rotatable) {
        mRotatable = rotatable;
    }

    @Override
    public boolean hasRotatable() {
        return mRotatable;
    }

    @Override
    public void setClickPrompt(boolean clickPrompt) {
        mClickPrompt = clickPrompt;
    }

    @Override
    public boolean hasClickPrompt() {
        return mClickPrompt;
    }

    @Override
    public void setPromptIcon(boolean promptIcon) {
        mPromptIcon = promptIcon;
    }

    @Override
    public boolean hasPromptIcon() {
        return mPromptIcon;
    }

    public boolean hasAlarmable() {
        return mAlarmable;
    }

    public void setAlarmable(boolean alarmable) {
        mAlarmable = alarmable;
    }

    @Override
    public void setDiaryMillisTime(long millisTime) {
        mDiaryMillisTime = millisTime;
    }

    @Override
    public long getDiaryMillisTime() {
        return mDiaryMillisTime;
    }

    /**
     * Ignored while mDiaryItem is null, which only happens if an override of the setup hook skips
     * super.
     */
    @Override
    public void setContainerIndex(int index) {
        if (mDiaryItem != null) {
            mDiaryItem.zIndex = index;
        }
    }

    @Override
    public DiaryItem getDiaryItem() {
        return mDiaryItem;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public Resources.Theme getTheme() {
        return getContext().getTheme();
    }

    /**
     * Uses the theme-aware getDrawable on Lollipop and newer and the single-argument form before
     * it; the lint suppression covers the newer call inside the version check.
     */
    @SuppressLint("NewApi")
    public Drawable getDrawableCompat(int resId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                getResources().getDrawable(resId, getTheme()) :
                getResources().getDrawable(resId);
    }
}
