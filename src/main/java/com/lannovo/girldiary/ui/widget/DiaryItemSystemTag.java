/*
 * Shows a sticker image that defaults to a square one fifth of the screen width, and marks its
 * item with the type "tag_system". setImageUrl picks the source: a local file that FileManger
 * returns for the sign, or otherwise the network URL built by PosterUtil. initStates and
 * setDiaryItem resize the view from the item's fractional width and height, then reload the image.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.utils.PosterUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 *  显示系统自带的贴纸图片。优先使用本地文件，没有时从网络地址加载。
 */
public class DiaryItemSystemTag extends DiaryItemView {
    private CustomDraweeView mImageView;
    private int mDefaultImgSize;

    public DiaryItemSystemTag(Context context, boolean doubleClickable) {
        super(context, doubleClickable);
    }

    public DiaryItemSystemTag(Context context, boolean doubleClickable, boolean showAddAlarmTip) {
        super(context, doubleClickable, showAddAlarmTip);
    }

    public DiaryItemSystemTag(Context context, boolean doubleClickable, int sw) {
        super(context, doubleClickable, sw);
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#initSubView()
     */
    @Override
    protected void initSubView() {
        setRotatable(true);
        setScalable(true);

        // For example, a 1080 px screen gives a 216 px default square.
        mDefaultImgSize = (int)(mScreenWidth * 0.2f);

        mImageView = new CustomDraweeView(getContext());
        mImageView.setFocusable(false);
        mImageView.setFocusableInTouchMode(false);
        mImageView.setClickable(false);
        mSubviewParams = new RelativeLayout.LayoutParams(mDefaultImgSize, mDefaultImgSize);
        mImageView.setLayoutParams(mSubviewParams);
        addSubView(mImageView);
        // Runs during initialization and writes to mDiaryItem, so the base view must already have
        // created the item at this point.
        mDiaryItem.type = "tag_system";
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#setDiaryItem(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);

        if (mDiaryItem != null) {
            // A width of 0.25 on a 1080 px screen gives 270 px; a non-positive width or height
            // keeps the current size.
            if (mDiaryItem.width > 0 && mDiaryItem.height > 0) {
                mSubviewParams.width = (int)(mDiaryItem.width * mScreenWidth);
                mSubviewParams.height = (int)(mDiaryItem.height * mScreenWidth);
                mImageView.setLayoutParams(mSubviewParams);
            }

            setImageUrl(mDiaryItem.imageSign);
        }
    }

    /* (non-Javadoc)
     * @see com.lannovo.girldiary.ui.widget.DiaryItemView#initStates(com.lannovo.girldiary.model.DiaryItem)
     */
    @Override
    public void initStates(DiaryItem item) {
        super.initStates(item);
        if (mDiaryItem.width > 0 && mDiaryItem.height > 0) {
            mSubviewParams.width = (int)(mDiaryItem.width * mScreenWidth);
            mSubviewParams.height = (int)(mDiaryItem.height * mScreenWidth);
            mImageView.setLayoutParams(mSubviewParams);
        }

        setImageUrl(item.imageSign);
    }

    public void setImageUrl(String sign) {
        if (mImageView != null && !TextUtils.isEmpty(sign)) {
            // Looks for a locally stored copy of the image under the same sign.
            File file = FileManger.getInstance().getFile(sign);
            String url = PosterUtil.genImageUrl(sign);

            // A local file wins over the network URL, which is computed first only as the
            // fallback.
            if (file != null) {
                url = "file://" + file.getAbsolutePath();
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mImageView.setController(controller);
        }
    }
}
