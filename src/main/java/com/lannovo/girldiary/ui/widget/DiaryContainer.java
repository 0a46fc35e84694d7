/*
 * Hosts the diary page's elements as child views and paints the page background around them. The
 * background is a layer drawable: setDiaryBg and resetDiaryBg swap its color layer and its tiled
 * body layer. Header and footer bitmaps are fetched asynchronously through the image pipeline and
 * drawn in onDraw beneath the children, and their references are kept until closeableReferences
 * closes them. Every add and remove path records or forgets the date-tag child so that setDate can
 * forward to it. The class also keeps a list of deleted items, reorders children to change drawing
 * order, and checks and performs splitting the page at a given height.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.DiaryBg;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.diarywidget.DiaryElement;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class DiaryContainer extends LaceLayout {

    private int mHeight;

    private DiaryBg mDiaryBg;
    private Bitmap mTop;
    private Bitmap mBottom;
    /**
     * Tiled body image currently placed in the lines layer, or null when that layer holds the
     * transparent placeholder.
     */
    private BitmapDrawable mBgBitmap;
    private LayerDrawable mLayerDrawable;
    /**
     * Transparent placeholder for the lines layer when there is no body image; it is created once
     * and reused.
     */
    private ColorDrawable mTransDrawable;
    private int mScreenW;
    /**
     * Header area: as wide as the screen and screen width × headRate tall, anchored at the top.
     */
    private Rect mTopRect;
    /**
     * Footer area, created by configContainerBg once a footer bitmap and a non-negative height are
     * both known.
     */
    private Rect mBottomRect;
    /**
     * The most recently added date-tag child, or null.
     */
    private DiaryItemDateTag mDateDiaryItem;
    /**
     * Pipeline references behind the loaded header, footer and body bitmaps; they stay open while
     * those bitmaps are in use and closeableReferences closes them together.
     */
    private List<CloseableReference> mCloseableReferences;

    public DiaryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiaryContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The background resource is cast to LayerDrawable, and its layers are later replaced by id;
     * mTopRect starts with the default background's header rate.
     */
    private void init(final Context context) {
        mScreenW = Constants.AppParams.mScreenW;
        setBackgroundResource(R.drawable.diary_bg_color_lines);
        mLayerDrawable = (LayerDrawable) getBackground();
        mDiaryBg = DiaryBg.createDefaultBg();
        mTopRect = new Rect(0, 0, mScreenW, (int) (mScreenW * mDiaryBg.headRate));
        mCloseableReferences = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Header and footer are scaled into their rects before super.onDraw, so children are drawn
        // over them. Recycled bitmaps are skipped.
        if (mTop != null && !mTop.isRecycled() && mTopRect != null) {
            canvas.drawBitmap(mTop, null, mTopRect, null);
        }
        if (mBottomRect != null && mBottom != null && !mBottom.isRecycled()) {
            canvas.drawBitmap(mBottom, null, mBottomRect, null);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params != null) {
            configContainerBg(params.height, (params.width != ViewGroup.LayoutParams.MATCH_PARENT) ? params.width : (mScreenW));
            mHeight = params.height;
        }
        invalidate();
    }

    /**
     * Places the footer at the bottom edge with height width × footRate; e.g. width 1080, footRate
     * 0.2 and height 3000 give a rect from y 2784 to 3000. Nothing happens before a footer bitmap
     * has loaded or when footRate is 0.
     */
    private void configContainerBg(int height, int width) {
        if (mBottom != null && height >= 0 && mDiaryBg != null && mDiaryBg.footRate != 0) {
            if (mBottomRect == null || mBottomRect.width() <= 0) {
                mBottomRect = new Rect(0, (int) (height - width * mDiaryBg.footRate), width, height);
            } else {
                // Later calls move only top and bottom, using mScreenW; left and right keep the
                // width the rect was created with.
                mBottomRect.top = (int) (height - (mScreenW) * mDiaryBg.footRate);
                mBottomRect.bottom = height;
            }
        }
    }


    public DiaryBg getDiaryBg() {
        return mDiaryBg;
    }

    public boolean hasDateTag() {
        return mDateDiaryItem != null;
    }

    /**
     * Header and footer bitmaps belong to the image pipeline, so they are only dropped, not
     * recycled. The lines layer gets the tiled single-line
     * bitmap again.
     */
    public void resetDiaryBg() {
        if (mTop != null) {
            mTop = null;
        }
        if (mBottom != null) {
            mBottom = null;
        }
        mDiaryBg = DiaryBg.createDefaultBg();
        setBgColor(mDiaryBg.backgroundColor);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.diary_bg_single_line);
        mBgBitmap = new BitmapDrawable(getResources(), bitmap);
        mBgBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mBgBitmap.setDither(true);
        mBgBitmap.setAntiAlias(true);

        mLayerDrawable.setDrawableByLayerId(R.id.layer_bg_lines, mBgBitmap);
        invalidate();
    }

    /**
     * Null or invalid backgrounds fall back to the default. The color is applied at once, while
     * the body, header and footer may load asynchronously and arrive later through their
     * callbacks.
     */
    public void setDiaryBg(DiaryBg diaryBg) {
        if (diaryBg != null && diaryBg.valid()) {
            mDiaryBg = diaryBg;
        } else {
            mDiaryBg = DiaryBg.createDefaultBg();
        }
        setBgColor(mDiaryBg.backgroundColor);
        setBgBody(mDiaryBg.bodyImageSign);
        setBgHeader(mDiaryBg.headImageSign);
        setBgFooter(mDiaryBg.footImageSign);
    }

    /**
     * On load, the footer bitmap is stored and its rect is computed from the view's current size;
     * an empty sign clears the footer immediately, and a failed load leaves the current state as
     * it was.
     */
    private void setBgFooter(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            String url = DiaryDataHelper.getUrl(sign);
            BitmapUtils.frescoGetBitmap(getContext(), url, new BitmapUtils.OnFrescoDownLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap, CloseableReference<CloseableBitmap> reference) {
                    if (bitmap != null) {
                        mBottom = bitmap;
                        configContainerBg(getHeight(), getWidth());
                        mCloseableReferences.add(reference);
                    } else {
                        mBottom = null;
                    }
                    invalidate();
                }

                @Override
                public void onFail() {

                }
            }, true);
        } else {
            mBottom = null;
            invalidate();
        }
    }

    private void setBgHeader(final String sign) {
        if (!TextUtils.isEmpty(sign)) {
            String url = DiaryDataHelper.getUrl(sign);
            BitmapUtils.frescoGetBitmap(getContext(), url, new BitmapUtils.OnFrescoDownLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap, CloseableReference<CloseableBitmap> reference) {
                    // A header that arrives after the background has switched to a different
                    // header sign is discarded and its reference closed at once, so only the
                    // current header is drawn.
                    if (!TextUtils.equals(sign, mDiaryBg.headImageSign)) {
                        CloseableReference.closeSafely(reference);
                        return;
                    }
                    if (bitmap != null) {
                        mTop = bitmap;
                        mCloseableReferences.add(reference);
                        // The rect is recomputed with the current background's headRate, which can
                        // differ from the default rate used in init.
                        mTopRect.set(0, 0, mScreenW, (int) (mScreenW * mDiaryBg.headRate));
                    } else {
                        mTop = null;
                    }
                    invalidate();
                }

                @Override
                public void onFail() {

                }
            }, true);
        } else {
            mTop = null;
            invalidate();
        }
    }

    /**
     * An empty color string gives white; a non-empty one goes through Color.parseColor, which
     * throws IllegalArgumentException for text it cannot parse.
     */
    private void setBgColor(String backgroundColor) {
        ColorDrawable colorDrawable;
        if (!TextUtils.isEmpty(backgroundColor)) {
            int color = Color.parseColor(backgroundColor);
            colorDrawable = new ColorDrawable(color);
        } else {
            colorDrawable = new ColorDrawable(Color.WHITE);
        }
        mLayerDrawable.setDrawableByLayerId(R.id.layer_bg_color, colorDrawable);
    }

    /**
     * Tiles the body image in both directions in the lines layer; with no sign or a null bitmap,
     * that layer becomes the transparent placeholder instead.
     */
    private void setBgBody(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            String url = DiaryDataHelper.getUrl(sign);
            BitmapUtils.frescoGetBitmap(getContext(), url, new BitmapUtils.OnFrescoDownLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap, CloseableReference<CloseableBitmap> reference) {
                    if (bitmap != null) {
                        mBgBitmap = new BitmapDrawable(getResources(), bitmap);
                        mBgBitmap.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        mBgBitmap.setDither(true);
                        mBgBitmap.setAntiAlias(true);

                        mLayerDrawable.setDrawableByLayerId(R.id.layer_bg_lines, mBgBitmap);
                        mCloseableReferences.add(reference);
                    } else {
                        mBgBitmap = null;
                        if (mTransDrawable == null) {
                            mTransDrawable = new ColorDrawable(Color.TRANSPARENT);
                        }
                        mLayerDrawable.setDrawableByLayerId(R.id.layer_bg_lines, mTransDrawable);
                    }
                    invalidate();
                }

                @Override
                public void onFail() {

                }
            }, true);
        } else {
            mBgBitmap = null;
            if (mTransDrawable == null) {
                mTransDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            mLayerDrawable.setDrawableByLayerId(R.id.layer_bg_lines, mTransDrawable);
            invalidate();
        }
    }

    /**
     * Items removed from the page, collected lazily; the list stays null until the first
     * addDeletedItem, so getDeletedItems can return null.
     */
    public List<DiaryItem> mDeletedItems;

    public void addDeletedItem(DiaryItem diaryItem) {
        if (mDeletedItems == null) {
            mDeletedItems = new ArrayList<>();
        }
        mDeletedItems.add(diaryItem);
    }

    public void clearDeletedItems() {
        if (mDeletedItems != null && !mDeletedItems.isEmpty()) {
            mDeletedItems.clear();
        }
    }

    public boolean haveDeletedItems() {
        return mDeletedItems != null && !mDeletedItems.isEmpty();
    }

    public List<DiaryItem> getDeletedItems() {
        return mDeletedItems;
    }

    /**
     * Counts only image children whose item has a non-empty imageSign, so image views without a
     * picture are left out.
     */
    public int getImageCount() {
        int count = 0;
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view != null && view instanceof DiaryItemImage) {
                    if (((DiaryItemImage) view).getDiaryItem() != null) {
                        if (!TextUtils.isEmpty(((DiaryItemImage) view).getDiaryItem().imageSign)) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * A split at center is refused when any diary item view's real bottom reaches below center;
     * otherwise isLaceInSet from the lace layout decides.
     */
    public boolean canSubPage(int center) {
        int count = getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) { //从最后开始便利，时间成本相对小
                View view = getChildAt(i);
                if (view != null && view instanceof DiaryItemView) {
                    int realBottom = ((DiaryItemView) view).getRealBottom();
                    if (realBottom > center) {
                        // 以壳高为界
                        return false;
                    }
                }
            }
        }
        // 以狭缝为界，不允许从狭缝中间拆开
        return isLaceInSet(center);
    }

    /**
     * Joins laces at center through the parent layout, then animates each diary item view that
     * reaches below center so it ends up height pixels higher.
     */
    public void subPage(int center, int height) {
        concatLacesByHeight(center);
        int count = getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                View view = getChildAt(i);
                if (view != null && view instanceof DiaryItemView) {
                    int realBottom = ((DiaryItemView) view).getRealBottom();
                    if (realBottom > center) {
                        // 以壳高为界
                        int realHeight = ((DiaryItemView) view).getRealHeight();
                        // The y keyframes are 0, the real top, then the real top minus height;
                        // e.g. realBottom 900, realHeight 300 and height 200 give 0, 600, 400.
                        ObjectAnimator.ofFloat(view, "y", 0, realBottom - realHeight, realBottom - realHeight - height)
                                .start();
                    }
                }
            }
        }
    }

    /**
     * Only one date tag is remembered: adding another replaces the reference.
     */
    private void addDateTag(View child) {
        if (child != null && child instanceof DiaryItemDateTag) {
            mDateDiaryItem = (DiaryItemDateTag) child;
        }
    }

    /**
     * The reference is cleared only when the removed view is that exact tag.
     */
    private void removeDateTag(View child) {
        if (child != null && child == mDateDiaryItem) {
            mDateDiaryItem = null;
        }
    }

    /**
     * Every addView overload is overridden so that date tags are tracked whichever way they are
     * added.
     */
    @Deprecated
    @Override
    public void addView(View child) {
        super.addView(child);
        addDateTag(child);
    }

    @Deprecated
    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        addDateTag(child);
    }

    @Deprecated
    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        addDateTag(child);
    }

    @Deprecated
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        addDateTag(child);
    }

    @Deprecated
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        addDateTag(child);
    }

    @Deprecated
    @Override
    public void removeView(View child) {
        super.removeView(child);
        removeDateTag(child);
    }

    /**
     * Rejects DiaryElement implementations that are not Views with IllegalArgumentException before
     * they are cast to View.
     */
    private void checkDiaryElement(@NonNull DiaryElement diaryElement) {
        if (diaryElement instanceof View) {
            // jump out if and only if it's OK
        } else {
            throw new IllegalArgumentException("非法的参数 DiaryElement,必须为 View 的子类 .");
        }
    }

    public void addDiaryElement(@NonNull DiaryElement diaryElement) {
        super.addView((View) diaryElement);
        addDateTag((View) diaryElement);
    }

    public void addDiaryElement(@NonNull DiaryElement diaryElement, @NonNull ViewGroup.LayoutParams params) {
        checkDiaryElement(diaryElement);
        super.addView((View) diaryElement, params);
        addDateTag((View) diaryElement);
    }

    public void addDiaryElement(@NonNull DiaryElement diaryElement, int index) {
        checkDiaryElement(diaryElement);
        super.addView((View) diaryElement, index);
        addDateTag((View) diaryElement);
    }

    public void addDiaryElement(@NonNull DiaryElement diaryElement, int index, @NonNull ViewGroup.LayoutParams params) {
        checkDiaryElement(diaryElement);
        super.addView((View) diaryElement, index, params);
        addDateTag((View) diaryElement);
    }

    public void removeDiaryElement(@NonNull DiaryElement diaryElement) {
        checkDiaryElement(diaryElement);
        // An image element releases its pipeline reference before its view is detached.
        if (diaryElement instanceof DiaryItemImage) {
            ((DiaryItemImage) diaryElement).closeReference();
        }
        super.removeView((View) diaryElement);
        removeDateTag((View) diaryElement);
    }

    public void removeAllDiaryElement() {
        // The date-tag reference is cleared here directly because ViewGroup.removeAllViews does
        // not go through removeView.
        super.removeAllViews();
        mDateDiaryItem = null;
    }
    public void removeAllViews() {
       super.removeAllViews();
        mDateDiaryItem = null;
    }


    /**
     * Moves the element one place later in child order, so it is drawn above its next sibling;
     * e.g. raising B in A,B,C: removal leaves A,C and inserting at 2 gives A,C,B. The last child
     * and views that are not children are left alone.
     */
    public void elementUp(@NonNull DiaryElement diaryElement) {
        View view = (View) diaryElement;
        int index = indexOfChild(view);
        if (index + 1 == getChildCount() || index < 0) {
            return;
        }else {
            removeViewAt(index);
            addView(view, index + 1);
        }
    }

    /**
     * Moves the element one place earlier in child order; e.g. lowering B in A,B,C: removal leaves
     * A,C and inserting at 0 gives B,A,C. The first child is left alone.
     */
    public void elementDown(@NonNull DiaryElement diaryElement) {
        View view = (View) diaryElement;
        int index = indexOfChild(view);
        if (index == 0) {
            return;
        }else {
            removeViewAt(index);
            addView(view, index - 1);
        }
    }

    public void elementTop(@NonNull DiaryElement diaryElement) {
        View view = (View) diaryElement;
        int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
            // After the removal, getChildCount() is the index past the end, so the element becomes
            // the last child and is drawn on top of all the others.
            addView(view, getChildCount() );
        }
    }

    public void elementBottom(@NonNull DiaryElement diaryElement) {
        View view = (View) diaryElement;
        int index = indexOfChild(view);
        // Both index 0 and −1 (not a child) fail the > 0 test and are skipped.
        if (index > 0) {
            removeViewAt(index);
            addView(view, 0);
        }
    }

    /**
     * Exceptions from the parent's removal are printed and not rethrown.
     */
    public void removeViewAt(int index) {
        try {
            super.removeViewAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes each reference collected by the header, footer and body loads.
     */
    public void closeableReferences(){
        for (CloseableReference closeableReference : mCloseableReferences) {
            closeableReference.close();
        }
    }

    /**
     * Both setDate overloads forward to the date tag and do nothing when there is none.
     */
    public void setDate(String showData) {
        if (hasDateTag())
        {
            mDateDiaryItem.setTime( showData);
        }
    }

    public void setDate(long millions) {
        if (hasDateTag())
        {
            mDateDiaryItem.setTime(millions);
        }

    }
}
