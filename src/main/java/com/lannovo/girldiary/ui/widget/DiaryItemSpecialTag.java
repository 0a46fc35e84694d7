/*
 * Each factory method maps a tag type string to one of six subclasses (countdown, counting,
 * period, weight, course, or tally for both payout and income) and returns null for an empty or
 * unmatched type. Every tag shows a square image sized from the screen width and loaded through
 * Fresco from a URL built from the item's image sign; subclasses add their own text views on top
 * by extending initSubView and may override getTagSize. initStates and setDiaryItem both resize
 * the image from the item's width and height, read as fractions of the screen width, and then load
 * the image.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 *自定义的数据显示控件，类型包含：课表、周期、倒数、记帐、计数、体重。
 */
public class DiaryItemSpecialTag extends DiaryItemView {
    /**
     * Set in initSubView from getTagSize(), so subclasses may only use it after calling
     * super.initSubView(); they place their text views as fixed proportions of it.
     */
    protected int mTagSize;
    private CustomDraweeView mImageView;

    /**
     * 创建自定义控件
     * @param context 上下文
     * @param type 控件类型
     * @return 自定义控件
     */
    public static DiaryItemSpecialTag getInstance(Context context, String type, boolean doubleClickable) {
       // Passes doubleClickable a second time as showAddAlarmTip, so a double-clickable tag also
       // gets the add-alarm tip.
       return getInstance(context, type, doubleClickable, doubleClickable);
    }

    public static DiaryItemSpecialTag getInstance(Context context, String type,  boolean doubleClickable, int sw) {
        // Like the two-argument overload, doubleClickable is reused as showAddAlarmTip, and sw is
        // forwarded to the constructor.
        return getInstance(context, type, doubleClickable, doubleClickable, sw);
    }

    public static DiaryItemSpecialTag getInstance(Context context, String type, boolean doubleClickable,
                                                  boolean showAddAlarmTip) {
        // The checks run in order and the first matching type wins; a null, empty or unknown type
        // falls through to null, which callers must handle.
        if (!TextUtils.isEmpty(type)) {
            if (DiaryItems.isCountDownTag(type)) {
                return new DiaryItemCountDownTag(context, doubleClickable, showAddAlarmTip);
            } else if (DiaryItems.isCountingTag(type)) {
                return new DiaryItemCountingTag(context, doubleClickable, showAddAlarmTip);
            } else if (DiaryItems.isPeriodTag(type)) {
                return new DiaryItemPeriodTag(context, doubleClickable, showAddAlarmTip);
            } else if (DiaryItems.isWeightTag(type)) {
                return new DiaryItemWeightTag(context, doubleClickable, showAddAlarmTip);
            } else if (DiaryItems.isCourseTag(type)) {
                return new DiaryItemCourseTag(context, doubleClickable, showAddAlarmTip);
            } else if (DiaryItems.isPayOutTag(type) || DiaryItems.isIncomeTag(type)) {
                return new DiaryItemTallyTag(context, doubleClickable, showAddAlarmTip);
            }
        }

        return null;
    }

    public static DiaryItemSpecialTag getInstance(Context context, String type,  boolean doubleClickable,
                                                  boolean showAddAlarmTip, int sw) {
        // Same dispatch as the overload above, except that sw is also passed to each subclass
        // constructor.
        if (!TextUtils.isEmpty(type)) {
            if (DiaryItems.isCountDownTag(type)) {
                return new DiaryItemCountDownTag(context, doubleClickable, showAddAlarmTip, sw);
            } else if (DiaryItems.isCountingTag(type)) {
                return new DiaryItemCountingTag(context, doubleClickable, showAddAlarmTip, sw);
            } else if (DiaryItems.isPeriodTag(type)) {
                return new DiaryItemPeriodTag(context, doubleClickable, showAddAlarmTip, sw);
            } else if (DiaryItems.isWeightTag(type)) {
                return new DiaryItemWeightTag(context, doubleClickable, showAddAlarmTip, sw);
            } else if (DiaryItems.isCourseTag(type)) {
                return new DiaryItemCourseTag(context, doubleClickable, showAddAlarmTip, sw);
            } else if (DiaryItems.isPayOutTag(type) || DiaryItems.isIncomeTag(type)) {
                return new DiaryItemTallyTag(context, doubleClickable, showAddAlarmTip, sw);
            }
        }

        return null;
    }

    public DiaryItemSpecialTag(Context context, boolean doubleClickable) {
        super(context, doubleClickable);
    }

    public DiaryItemSpecialTag(Context context, boolean doubleClickable, int sw) {
        super(context, doubleClickable, sw);
    }

    public DiaryItemSpecialTag(Context context, boolean doubleClickable, boolean showAddAlarmTip) {
        super(context, doubleClickable, showAddAlarmTip);
    }

    public DiaryItemSpecialTag(Context context, boolean doubleClickable, boolean showAddAlarmTip, int sw) {
        super(context, doubleClickable, showAddAlarmTip, sw);
    }

    @Override
    protected void initSubView() {
        // The image view is made non-focusable and non-clickable below so that touches reach this
        // container, which does the rotating and scaling.
        setRotatable(true);
        setScalable(true);

        // getTagSize is overridable and is called here, so a subclass override such as the weight
        // tag's smaller size takes effect before any layout is built.
        mTagSize = getTagSize();

        mImageView = new CustomDraweeView(getContext());
        mImageView.setFocusable(false);
        mImageView.setFocusableInTouchMode(false);
        mImageView.setClickable(false);
        // mSubviewParams starts as an mTagSize square and is later changed in place by initStates,
        // setDiaryItem and setSubviewSize.
        mSubviewParams = new RelativeLayout.LayoutParams(mTagSize, mTagSize);
        mImageView.setLayoutParams(mSubviewParams);
        addSubView(mImageView);
    }

    /**
     * 计算自定义控件的大小。
     * @return 自定义控件的大小
     */
    public int getTagSize() {
        // Multiplies before dividing to keep integer precision: a 720 px wide screen gives 350,
        // and 1080 gives 1080 * 350 / 720 = 525.
        return mScreenWidth * 350 / 720;
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#initStates(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void initStates(DiaryItem item) {
        super.initStates(item);
        // The stored size is a fraction of the screen width, so width 0.5 on a 1080 px screen
        // gives 540 px; if either value is not positive, the default square is kept.
        if (mDiaryItem.width > 0 && mDiaryItem.height > 0) {
            mSubviewParams.width = (int)(mDiaryItem.width * mScreenWidth);
            mSubviewParams.height = (int)(mDiaryItem.height * mScreenWidth);
            mImageView.setLayoutParams(mSubviewParams);
        }

        setImageUrl(item.imageSign);
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#setDiaryItem(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void setDiaryItem(DiaryItem item) {
        super.setDiaryItem(item);

        // Guards against super.setDiaryItem leaving no item, in which case the size and image stay
        // unchanged.
        if (mDiaryItem != null) {
            if (mDiaryItem.width > 0 && mDiaryItem.height > 0) {
                mSubviewParams.width = (int)(mDiaryItem.width * mScreenWidth);
                mSubviewParams.height = (int)(mDiaryItem.height * mScreenWidth);
                mImageView.setLayoutParams(mSubviewParams);
            }

            setImageUrl(item.imageSign);
        }
    }

    public void setImageUrl(String sign) {
        // Does nothing before initSubView has created the view or when the sign is empty, so the
        // previously shown image remains.
        if (mImageView != null && !TextUtils.isEmpty(sign)) {
            String url = PosterUtil.genImageUrl(sign);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mImageView.setController(controller);
        }
    }

    /**
     * The width is applied as given; the height is scaled by the item's height-to-width ratio only
     * when the item is wider than it is tall, e.g. height 400 with item 0.5 by 0.25 gives 400 *
     * 0.25 / 0.5 = 200. mDiaryItem must already be set, because it is read without a null check.
     */
    public void setSubviewSize(int width, int height) {
        mSubviewParams.width = width;

       if (mDiaryItem.height > 0 && mDiaryItem.width > 0 && mDiaryItem.height < mDiaryItem.width) {
           mSubviewParams.height = (int)(height * mDiaryItem.height / mDiaryItem.width);
       } else {
           mSubviewParams.height = height;
       }

        mImageView.setLayoutParams(mSubviewParams);
    }
}
