/*
 * Builds, saves and restores the on-screen layout of a diary page. It turns a DiaryContainer's
 * child elements into a Diary, rebuilds those children from a Diary or a server DiaryResponse,
 * places default tag stickers in rows, and renders the container plus title bar to a JPEG.
 * Positions and sizes are kept as fractions of screen width (xRate, yRate, width, height,
 * totalHeight), so each restore multiplies them back by the width in use. Most build paths create
 * their element views through the obtain overloads, which map a DiaryItem's type checks to a
 * concrete element, and then call restoreDiaryElement on the result.
 */
package com.lannovo.girldiary.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.Diary;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.download.UploadCallback;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.fragment.DiaryTemplateFragment;
import com.lannovo.girldiary.ui.fragment.ImageViewerFragment;
import com.lannovo.girldiary.ui.reuse.ReusingActivityHelper;
import com.lannovo.girldiary.ui.widget.DiaryContainer;
import com.lannovo.girldiary.ui.widget.DiaryItemCustomTag;
import com.lannovo.girldiary.ui.widget.DiaryItemDateTag;
import com.lannovo.girldiary.ui.widget.DiaryItemImage;
import com.lannovo.girldiary.ui.widget.DiaryItemLocationTag;
import com.lannovo.girldiary.ui.widget.DiaryItemSpecialTag;
import com.lannovo.girldiary.ui.widget.DiaryItemSystemTag;
import com.lannovo.girldiary.ui.widget.DiaryItemText;
import com.lannovo.girldiary.ui.widget.DiaryTitleBar;
import com.lannovo.girldiary.ui.widget.TextDiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.AbsDiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.DiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.OnElementEventListener;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.Pref;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 日记布局辅助类
 */
public final class DiaryLayoutHelper {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DiaryLayoutHelper() {

    }

    /**
     * Returns the passed text element itself, typed as AbsDiaryElement.
     */
    public static AbsDiaryElement textDiaryElementCompat(DiaryContainer container, DiaryItemText textItem, OnElementEventListener listener) {
        return textItem;
    }

    /**
     * Snapshots the container into a new Diary, or returns null when either argument is null.
     * totalHeight is the height over screen width, e.g. a 2160 px container on a 1080 px screen
     * gives 2.0, which the restore methods multiply back by the width.
     */
    public static Diary obtainDiaryStates(Context context, DiaryContainer container) {
        if(context == null || container == null)
            return null;


        Diary diary = new Diary();
        diary.totalHeight = ((float)container.getHeight()) / Constants.AppParams.mScreenW;
        diary.laces = container.getLineData();
        diary.diaryBg = container.getDiaryBg();
        diary.datas = new ArrayList<>();
        final int childCount = container.getChildCount();
        View child;
        DiaryElement element;
        DiaryItem item;
        // Children that are not DiaryElement are skipped. Each element first records its current
        // state into its DiaryItem and is given its child index, so the list follows container
        // order.
        for(int i = 0; i < childCount; ++i) {
            child = container.getChildAt(i);
            if(child == null || !(child instanceof DiaryElement))
                continue;

            element = (DiaryElement)child;
            element.recordDiaryElement();
            element.setContainerIndex(i);
            item = element.getDiaryItem();
            diary.datas.add(item);
        }
        // Items the container holds as deleted are appended after the live ones so the saved Diary
        // still carries them; the restore methods skip items whose isDeleted() is true.
        if(container.haveDeletedItems()) {
            diary.datas.addAll(container.getDeletedItems());
        }
        return diary;
    }

    /**
     * Creates an element through the four-argument obtain with isCreateView true, centered
     * horizontally at the parent's top with wrap-content size; returns null when the item is null
     * or matches no type.
     */
    public static DiaryElement getNewDiaryItemView(Context context, DiaryItem item, boolean showMenu) {
        DiaryElement view;
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
            .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view = obtain(context, item, true, showMenu);
        if(view != null)
            view.setLayoutParams(lps);
        return view;
    }

    /**
     * Rebuilds the editor's container from a saved Diary; does nothing if any argument is null or
     * the diary is not valid(). Clearing lace data and all children first keeps a second restore
     * from stacking elements on the old ones.
     */
    public static void restoreDiaryStates(CreateDiaryActivity context, DiaryContainer container, Diary diary, boolean showDelete) {
        if(container == null || context == null || diary == null || !diary.valid())
            return;

        container.setData(null);
        container.removeAllViews();

        // The background is replaced only by a valid one; otherwise the container keeps its
        // current background.
        if(diary.diaryBg != null && diary.diaryBg.valid())
            container.setDiaryBg(diary.diaryBg);
        ViewGroup.LayoutParams lps = container.getLayoutParams();
        int screenW = Constants.AppParams.mScreenW;
        // Height is totalHeight times screen width, truncated, e.g. 1.5 × 1080 = 1620 px; new
        // FrameLayout params are made only when the container has none.
        if(lps == null)
            lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(diary.totalHeight * screenW));
        else
            lps.height = (int)(diary.totalHeight * screenW);
        container.setLayoutParams(lps);

        if(diary.laces != null && !diary.laces.isEmpty())
            container.setData(diary.laces);

        DiaryElement view;
        List<DiaryItem> datas = diary.datas;
        // Null and deleted items are skipped. showDelete goes to obtain as its last flag. The
        // activity's diary date is in seconds and becomes milliseconds before the element
        // restores, and elements are added through the activity, not directly to the container.
        for(DiaryItem item : datas) {
            if(item == null || item.isDeleted())
                continue;
            view = obtain(context, item, true, showDelete);
            if(view != null) {
                view.setViewTag(item);
                view.setDiaryMillisTime(context.getDiaryDateTime() * 1000L);
                view.restoreDiaryElement(item, true);
                context.addItem(view);
            }
        }
    }

    /**
     * Adds one date tag unless the container already has one, at a fixed position and size given
     * as fractions of screen width. Its time comes from the response's showDate, or the current
     * time with no response. The cast assumes obtain returns a DiaryItemDateTag for this item.
     */
    public static void addDateDiaryTag(CreateDiaryActivity activity, DiaryContainer container, DiaryResponse response) {
        if(container.hasDateTag())
            return;

        DiaryItem dateItem = new DiaryItem();
        dateItem.type = "tag_date";
        dateItem.xRate = 0.2536f;
        dateItem.yRate = 0.0894f;
        dateItem.width = 0.2f;
        dateItem.height = 0.065f;
        dateItem.scale = 1.233f;
        // 时间标签
        DiaryItemDateTag dateTag = (DiaryItemDateTag)obtain(activity, dateItem, true);
        container.addDiaryElement(dateTag);
        dateTag.restoreDiaryElement(dateItem, true);
        dateTag.setTime(response != null ? DateUtil.parserShowDate(response.showDate) : System.currentTimeMillis());
        dateTag.setBoundVisibility(View.GONE);
        dateTag.setViewTag(dateItem);
        dateTag.setOnElementEventListener(activity);
    }

    /**
     * Lays the given tag items out as stickers in rows below the title and status bars, writing
     * each item's position, size and scale as fractions of screen width before its element
     * restores from it. A slot is a square one fifth of the screen wide, with a gap one fifth of
     * that; does nothing when any argument is null or the list is empty.
     */
    public static void addDefaultDiaryTag(CreateDiaryActivity context, ViewGroup container, List<DiaryItem> items, boolean feature) {
        if(context == null || container == null || items == null || items.isEmpty())
            return;

        DiaryElement view;
        int screenW = Constants.AppParams.mScreenW;
        int width = (int)(screenW * 0.2f);
        int height = width;
        // marginLeft is the left edge of the next slot and marginTop the top of the current row,
        // starting under the title bar plus status bar.
        int maginValue = width / 5,  marginLeft = maginValue, marginTop = context.getResources().getDimensionPixelSize(R.dimen.diary_title_bar_height) +
            context.getResources().getDimensionPixelSize(R.dimen.status_bar_height), tempValue;

        for(DiaryItem item : items) {
            if(item != null) {
                // 重置id,因为类型已经发生改变,从单纯标签到贴纸
                item.id = null;
                // feature is passed as obtain's last flag; items that match no view type are
                // skipped and take no slot.
                view = DiaryLayoutHelper.obtain(context, item, true, feature);
                if(view == null)
                    continue;
                view.setDiaryMillisTime(context.getDiaryDateTime() * 1000L);
                // 天气标签位置固定,不占用排列位置
                boolean moveNextRow;
                // tempValue is the width this item takes in the row, the square slot by default.
                tempValue = width;
                // Special tags are centered in the slot and scaled so their longer side fills it,
                // e.g. on a 1080 px screen the slot is 216 px; with item.width 0.4 (432 px) the
                // scale is 216 / 432 = 0.5.
                if(view instanceof DiaryItemSpecialTag) {
                    moveNextRow = false;
                    item.xRate = (float)(width / 2 + marginLeft) / screenW;
                    item.yRate = (float)(height / 2 + marginTop) / screenW;
                    item.scale = width / ((item.width > item.height ? item.width : item.height) * screenW);
                } else if(item.isWeatherTag()) {
                    moveNextRow = true;
                    item.xRate = 0.4563f;
                    item.yRate = 0.0757f;
                    item.width = 0.1917f;
                    item.height = 0.2f;
                    item.scale = 0.4828f;
                } else if(view instanceof DiaryItemLocationTag || view instanceof DiaryItemCustomTag) {
                    moveNextRow = false;
                    if(!TextUtils.isEmpty(item.text)) {
                        tempValue = item.text.length() * screenW / 18 + DensityUtil.dip2px(context, 50.0f);
                        item.height = (height * 2 / 3f / screenW);
                    }
                    item.width = (float)tempValue / screenW;
                    item.scale = 1;

                    item.xRate = (float)(tempValue / 2 + marginLeft) / screenW;
                    item.yRate = (float)(height / 2 + marginTop) / screenW;
                } else {
                    // Other tags use the same fit-to-slot scale and centering as special tags.
                    moveNextRow = false;
                    item.scale = width / ((item.width > item.height ? item.width : item.height) * screenW);

                    item.xRate = (float)(width / 2 + marginLeft) / screenW;
                    item.yRate = (float)(height / 2 + marginTop) / screenW;
                }
                // Rotation is cleared on every placed item before its element restores from it.
                item.rotate = 0;
                view.restoreDiaryElement(item, true);
                context.addItem(view);
                // The cursor moves right by the item's width plus gap if the fit test passes, else
                // wraps to the first column one slot lower. E.g. screen 1080, slot 216, gap 43,
                // marginLeft 43: 43+216+43+216 = 518 < 1080, so marginLeft becomes 43+216+43 =
                // 302.
                if(!moveNextRow) {
                    if(marginLeft + width + maginValue + tempValue < screenW) {
                        marginLeft = marginLeft + tempValue + maginValue;
                    } else {
                        marginLeft = maginValue;
                        marginTop += height;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a container from a server DiaryResponse for display; returns early on null
     * arguments or an invalid contentJson. In editable mode the width is narrowed by 12 dp and the
     * height is derived from that narrower width too.
     */
    public static void restoreDiaryStates(Context context, DiaryContainer container, DiaryResponse diaryResponse, boolean editable) {
        if(container == null || context == null || diaryResponse == null || diaryResponse.contentJson == null || !diaryResponse.contentJson.valid())
            return;
        container.removeAllViews();
        container.setData(null);

        Diary diary = diaryResponse.contentJson;
        container.setDiaryBg(diary.diaryBg);

        // Called before the loop, which reads diaryResponse.mTime as seconds and converts it to
        // milliseconds.
        diaryResponse.initDiaryTimeByShowDate();

        ViewGroup.LayoutParams lps = container.getLayoutParams();
        int screenW = Constants.AppParams.mScreenW;
        if(editable) {
            screenW -= DensityUtil.dip2px(context, 12);
        }
        if(lps == null)
            lps = new FrameLayout.LayoutParams(screenW, (int)(diary.totalHeight * screenW));
        else {
            lps.height = (int)(diary.totalHeight * screenW);
            lps.width = screenW;
        }
        container.setLayoutParams(lps);


        DiaryElement view;
        // Elements come from the three-argument obtain with isCreateView false; a date tag is
        // dropped when the container already reports one, so a second is not added.
        for(DiaryItem item : diary.datas) {
            if(item.isDeleted()) // 元素已被删除
                continue;
            view = obtain(context, item, false);
            if(view == null || (view instanceof DiaryItemDateTag && container.hasDateTag()))
                continue;
            view.setDiaryMillisTime(diaryResponse.mTime * 1000L);
            view.restoreDiaryElement(item, true);
            container.addDiaryElement(view);
            // Only in read-only mode do image elements open the image viewer on click, using the
            // clicked element's imageSign.
            if(!editable && view instanceof DiaryItemImage) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v instanceof DiaryItemImage) {
                            ImageViewerFragment.launch(context, ((DiaryItemImage)v).getDiaryItem().imageSign);
                        }
                    }
                });
            }
        }
        // Lace data is set after the children and only when present; otherwise it stays null from
        // the clear at the top.
        if(diary.laces != null && !diary.laces.isEmpty()) {
            container.setData(diary.laces);
        }
    }

    /**
     * Rebuild at an explicit width: every element is made through the screenW obtain overload and
     * fractions are multiplied by screenW, e.g. totalHeight 1.5 at 720 px gives 1080 px. Unlike
     * the other overloads it sets lace data only at the end, even when null or empty, and adds no
     * click handlers.
     */
    public static void restoreDiaryStates(Context context, DiaryContainer container, DiaryResponse diaryResponse, int screenW) {
        if(container == null || context == null || diaryResponse == null || diaryResponse.contentJson == null || !diaryResponse.contentJson.valid())
            return;
        container.removeAllViews();

        Diary diary = diaryResponse.contentJson;
        container.setDiaryBg(diary.diaryBg);

        diaryResponse.initDiaryTimeByShowDate();

        ViewGroup.LayoutParams lps = container.getLayoutParams();
        if(lps == null)
            lps = new FrameLayout.LayoutParams(screenW, (int)(diary.totalHeight * screenW));
        else {
            lps.height = (int)(diary.totalHeight * screenW);
            lps.width = screenW;
        }
        container.setLayoutParams(lps);


        DiaryElement view;
        for(DiaryItem item : diary.datas) {
            if(item.isDeleted())
                continue;
            view = obtain(context, item, false, screenW);
            if(view == null || (view instanceof DiaryItemDateTag && container.hasDateTag()))
                continue;
            view.setDiaryMillisTime(diaryResponse.mTime * 1000L);
            view.restoreDiaryElement(item, true);
            container.addDiaryElement(view);
        }
        container.setData(diary.laces);
    }

    /********************************************************写日记相关的一些方法**************************************************************/
    public static void addDefaultDiaryTag(Context context, ViewGroup container, List<DiaryItem> items, long time) {
        // Shows system-tag previews in one row under the title bar: the container is emptied,
        // nulls and weather tags are skipped, and the loop stops at the first slot that would pass
        // the narrowed width. Each item is reset and shown as a DiaryItemSystemTag at half alpha,
        // built directly rather than through obtain.
        if (context == null || container == null || items == null || items.isEmpty())
            return;

        container.removeAllViews();

        DiaryElement view;
        RelativeLayout.LayoutParams lps;

        int px10 = DensityUtil.dip2px(context, 10); // 屏幕左右两边各5dp的间隔
        // The slot is a fifth of the narrowed width and the gap a fifth of the slot.
        int screenW = Constants.AppParams.mScreenW - px10;
        int width = (int) (screenW * 0.2f);
        int maginValue = width / 5, marginLeft, marginTop;
        marginLeft = maginValue;
        marginTop = context.getResources().getDimensionPixelSize(R.dimen.diary_title_bar_height);

        int x, y;
        for (DiaryItem item : items) {
            if (item == null || item.isWeatherTag()) // 跳过天气标签
                continue;
            // E.g. narrowed width 1080, slot 216, gap 43: slots start at 43, 302, 561 and 820; the
            // next at 1079 fails since 1079+216+43 > 1080, so four tags show.
            if (marginLeft + width + maginValue > screenW)
                break;
            item.reset();

            view = new DiaryItemSystemTag(context, false);

            // Each view gets a slot-sized square and a left margin; its final place is then set
            // from x and y below.
            lps = new RelativeLayout.LayoutParams(width, width);
            lps.leftMargin = maginValue;
            view.setLayoutParams(lps);

            x = marginLeft;
            y = marginTop;

            view.setDiaryMillisTime(time);
            view.restoreDiaryElement(item, false);
            // DiaryContainer children go through addDiaryElement; any other ViewGroup gets
            // addView, which needs the element to be a View.
            if (container instanceof DiaryContainer) {
                ((DiaryContainer) container).addDiaryElement(view);
            } else {
                container.addView((View) view);
            }

            // Above API 10 the view animates to its slot while fading from full to half alpha via
            // nineoldandroids; on older versions it is placed and dimmed at once through the
            // element's setters.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                PropertyValuesHolder valuesX = PropertyValuesHolder.ofFloat("x", x);
                PropertyValuesHolder valuesY = PropertyValuesHolder.ofFloat("y", y);
                PropertyValuesHolder valuesA = PropertyValuesHolder.ofFloat("alpha", 1, 0.5f);
                ObjectAnimator.ofPropertyValuesHolder(view, valuesX, valuesY, valuesA).start();
            } else {
                view.setPlaceX(x);
                view.setPlaceY(y);
                view.setElementAlpha(0.5f);
            }

            marginLeft += width + maginValue;
        }
    }

    /***
     * 将日记布局绘制成图片并保存到文件
     */
    public static <T> String DiaryLayoutToFile(DiaryContainer mDiaryContainer, DiaryTitleBar mTitleBar,@NonNull File file, boolean addMark,UploadCallback<T> baseRequestCallBack) {

        // Returns the file's absolute path, or null if any step throws. The RGB_565 bitmap has the
        // container's measured size; background, container and title bar are drawn in that order,
        // with the bar's back and menu views hidden so they are not captured.
        String path = null;
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap( mDiaryContainer.getMeasuredWidth(), mDiaryContainer.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas( b );
            Drawable bg=mDiaryContainer.getBackground();
            bg.draw(c);
            mDiaryContainer.draw(c);
            mTitleBar.getLeftBack().setVisibility(View.INVISIBLE);
            mTitleBar.getRightMenu().setVisibility(View.INVISIBLE);
            mTitleBar.draw(c);
            // The mark image is drawn at the top, its right edge on the bitmap's right edge.
            if (addMark) {
                Bitmap msak= BitmapFactory.decodeResource(AppApplication.getInstance().getResources(),R.mipmap.image_msak);
                c.drawBitmap(msak,b.getWidth()-msak.getWidth(),0,new Paint());
            }
            FileOutputStream fosObj = new FileOutputStream(file.getPath());
            // JPEG at quality 80; the bitmap is recycled once written and the bar buttons are
            // shown again before any upload.
            b.compress( Bitmap.CompressFormat.JPEG, 80, fosObj);
            fosObj.close();
            b.recycle();
            mTitleBar.getLeftBack().setVisibility(View.VISIBLE);
            mTitleBar.getRightMenu().setVisibility(View.VISIBLE);
            // The upload starts only with a callback and before path is set, so an exception from
            // it makes the method return null though the file is written.
            if (baseRequestCallBack!=null){
                FileApi.upImage(file.getAbsolutePath(),baseRequestCallBack);
            }
            path=file.getAbsolutePath();

        } catch ( Exception e ) {
            // On failure the bitmap is recycled if created and the bar buttons are shown again, so
            // the screen is not left with them hidden.
            e.printStackTrace();
            if (b != null) {
                b.recycle();
            }
            if (mTitleBar != null) {
                mTitleBar.getLeftBack().setVisibility(View.VISIBLE);
                mTitleBar.getRightMenu().setVisibility(View.VISIBLE);
            }
        }
        return path;

    }
    /**
     * Saves without the mark.
     */
    public static <T> String DiaryLayoutToFile(DiaryContainer mDiaryContainer, DiaryTitleBar mTitleBar,@NonNull File file,UploadCallback<T> baseRequestCallBack) {
        return DiaryLayoutToFile(mDiaryContainer,mTitleBar,file,false,baseRequestCallBack);
    }
    /**
     * Saves with the mark into the cache file FileUtil gives for diaryId.
     */
    public static <T> String DiaryLayoutToFile(DiaryContainer mDiaryContainer, DiaryTitleBar mTitleBar,String diaryId,UploadCallback<T> baseRequestCallBack) {
        File file= FileUtil.getImgCacheDir(AppApplication.getInstance(), diaryId);
        return DiaryLayoutToFile(mDiaryContainer,mTitleBar,file,true,baseRequestCallBack);
    }

    /**
     * Writes two images: an unmarked one under diaryId plus "ori", the only one uploaded when a
     * callback is given, and a marked one under diaryId, whose path is returned. The first result
     * is ignored, so its failure does not stop the second.
     */
    public static <T> String DiarySaveToFile(DiaryContainer mDiaryContainer, DiaryTitleBar mTitleBar,String diaryId,UploadCallback<T> baseRequestCallBack) {
        File fileOri= FileUtil.getImgCacheDir(AppApplication.getInstance(), diaryId+"ori");
        DiaryLayoutToFile(mDiaryContainer,mTitleBar,fileOri,false,baseRequestCallBack);
        File fileMask= FileUtil.getImgCacheDir(AppApplication.getInstance(), diaryId);
        return DiaryLayoutToFile(mDiaryContainer,mTitleBar,fileMask,true,null);
    }

    /**
     * Needs a diary with a non-empty showDate. With the USE_DIARY_TEMPLATE preference on (default
     * true) and a network connected, it opens DiaryTemplateFragment in a reusing activity with the
     * diary under "extra_data" and a slide transition; otherwise it opens CreateDiaryActivity
     * directly.
     */
    public static void addDiary(Activity activity, SimpleDiary diary) {
        if(activity == null || diary == null || TextUtils.isEmpty(diary.showDate))
            return;

        boolean show = Pref.getUser().getBoolean(Constants.Key.USE_DIARY_TEMPLATE, true);
        if(show && NetworkUtil.isConnected(AppApplication.getInstance())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", diary);
            Intent intent = ReusingActivityHelper.builder(activity).setFragment(DiaryTemplateFragment.class, bundle).build();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            CreateDiaryActivity.launch(activity, diary);
        }
    }

    /**
     * Tag subtypes are checked in the order custom, special, location, date, with a system tag as
     * fallback; non-tags become text, new text or image, and any other type yields null. item must
     * not be null.
     */
    public static DiaryElement obtain(Context context, DiaryItem item, boolean isCreateView) {
        DiaryElement view = null;
        if(item.isTag()) {
            if(item.isCustomTag()) {
                view = new DiaryItemCustomTag(context, isCreateView);
            } else if(item.isSpecialTag()) {
                view = DiaryItemSpecialTag.getInstance(context, item.type, isCreateView);
            } else if(item.isLocationTag()) {
                view = new DiaryItemLocationTag(context, isCreateView);
            } else if(item.isDateTag()) {
                view = new DiaryItemDateTag(context, isCreateView);
            } else {
                view = new DiaryItemSystemTag(context, isCreateView);
            }
        } else if(item.isText()) {
            view = new DiaryItemText(context, isCreateView, true);
        } else if(item.isNewText()) {
            view = new TextDiaryElement(context, isCreateView, true);
        } else if(item.isImage()) {
            view = new DiaryItemImage(context, isCreateView, false);
        }
        return view;
    }

    /**
     * Same mapping as the three-argument overload, with screenW passed on to every constructor.
     */
    public static DiaryElement obtain(Context context, DiaryItem item, boolean isCreateView, int screenW) {
        DiaryElement view = null;
        if(item.isTag()) {
            if(item.isCustomTag()) {
                view = new DiaryItemCustomTag(context, isCreateView, screenW);
            } else if(item.isSpecialTag()) {
                view = DiaryItemSpecialTag.getInstance(context, item.type, isCreateView, screenW);
            } else if(item.isLocationTag()) {
                view = new DiaryItemLocationTag(context, isCreateView, screenW);
            } else if(item.isDateTag()) {
                view = new DiaryItemDateTag(context, isCreateView, screenW);
            } else {
                view = new DiaryItemSystemTag(context, isCreateView, screenW);
            }
        } else if(item.isText()) {
            view = new DiaryItemText(context, isCreateView, true, screenW);
        } else if(item.isNewText()) {
            view = new TextDiaryElement(context, isCreateView, true, screenW);
        } else if(item.isImage()) {
            view = new DiaryItemImage(context, isCreateView, false, screenW);
        }
        return view;
    }

    /**
     * Editing variant: a null item yields null, special tags are tested before custom ones, and
     * the constructors get fixed extra arguments, true for custom and image, false for location,
     * and item.isFaceMaskTag() for system tags.
     */
    public static DiaryElement obtain(Context context, DiaryItem item, boolean isCreateView, boolean isSystemTag) {
        AbsDiaryElement view = null;
        if(item == null)
            return null;
        if(item.isTag()) {
            if(item.isSpecialTag()) {
                view = DiaryItemSpecialTag.getInstance(context, item.type, isCreateView, true);
            } else if(item.isCustomTag()) {
                view = new DiaryItemCustomTag(context, isCreateView, true);
            } else if(item.isLocationTag()) {
                view = new DiaryItemLocationTag(context, isCreateView, false);
            } else if(item.isDateTag()) {
                view = new DiaryItemDateTag(context, isCreateView);
            } else {
                view = new DiaryItemSystemTag(context, isCreateView, item.isFaceMaskTag());
            }
        } else if(item.isText()) {
            view = new DiaryItemText(context, isCreateView, true);
        } else if(item.isNewText()) {
            view = new TextDiaryElement(context, isCreateView, true);
        } else if(item.isImage()) {
            view = new DiaryItemImage(context, isCreateView, true);
        }
        return view;
    }

}
