/*
 * Shows a photo element of a diary page and keeps it in step with the server. A local path is
 * decoded, sized to the picture's aspect ratio, drawn through the inner RotateImageView and then
 * uploaded. A successful upload stores the returned sign on mDiaryItem and clears the local path;
 * a failed one shows a warning icon that retries when tapped. When an item already has a sign,
 * setImageUrl fits the view within three quarters of the screen, then loads the bitmap from the
 * file manager's local copy or else through Fresco with up to three retries. A Fresco bitmap's
 * reference stays in mCloseableReference until the next Fresco load or closeReference().
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Map;

/**
 * "日志图片"元素的视图控件
 */
public class DiaryItemImage extends DiaryItemView {
    /**
     * Inner view that paints the framed bitmap as its background; every load path ends in its
     * setBitmap or setDefaultImage.
     */
    private RotateImageView mImageView;
    /**
     * Starting square side, 60% of the screen width; on a 1080 px screen that is 648 px.
     */
    private int mDefaultImgSize;// 图片默认尺寸
    /**
     * Keeps the Fresco bitmap's reference open while that bitmap is shown; it is released before a
     * newer Fresco result replaces it.
     */
    private CloseableReference<CloseableBitmap> mCloseableReference;

    public DiaryItemImage(Context context, boolean editable) {
        super(context, editable);
    }

    public DiaryItemImage(Context context, boolean editable, boolean doubleClickable) {
        super(context, editable, doubleClickable);
    }

    public DiaryItemImage(Context context, boolean editable, boolean doubleClickable, int sw) {
        super(context, editable, sw);
    }

    @Override
    protected void initSubView() {
        setRotatable(true);
        setScalable(true);
        // Example: mScreenWidth 1080 gives 1080 * 0.6 = 648 px for both sides of the initial
        // layout.
        mDefaultImgSize = (int) (mScreenWidth * 0.6F);
        mImageView = new RotateImageView(getContext());
        mImageView.setFocusable(false);
        mImageView.setFocusableInTouchMode(false);
        mImageView.setClickable(false);

        // mSubviewParams starts square; setImagePath and initStates later reshape it, and
        // setImageUrl reads it to compute the shown size.
        mSubviewParams = new RelativeLayout.LayoutParams(mDefaultImgSize, mDefaultImgSize);
        addSubView(mImageView);
        mDiaryItem.type = "photo";
    }

    @Override
    public void setDiaryItem(DiaryItem diaryItem) {
        super.setDiaryItem(diaryItem);
        setDoubleClickTip(getContext().getString(R.string.double_tap_modify_image));
        // A non-empty local path is decoded and also starts an upload through setImagePath.
        setImagePath(diaryItem.mImagePath);
    }

    /**
     * 初始化状态
     *
     * @param item 日志元素item
     */
    @Override
    public void initStates(DiaryItem item) {
        // Stored width and height are fractions of the screen width, so a width of 0.5 on a 1080
        // px screen becomes 540 px; the size is applied only when both are positive.
        if (item.width > 0.0f && item.height > 0.0f) {
            mSubviewParams.width = (int) (item.width * mScreenWidth);
            mSubviewParams.height = (int) (item.height * mScreenWidth);
            mImageView.setLayoutParams(mSubviewParams);
        }
        // A server sign wins over a local path, so only an item without a sign is decoded from
        // disk and uploaded.
        if (!TextUtils.isEmpty(item.imageSign)) {
            setImageUrl(item);
        } else if (!TextUtils.isEmpty(item.mImagePath)) {
            setImagePath(item.mImagePath);
        }
        super.initStates(item);
        setDoubleClickTip(getContext().getString(R.string.double_tap_modify_image));
    }

    public void setImagePath(String path) {
        // Does nothing for an empty path or before the image view exists.
        if (!TextUtils.isEmpty(path) && null != mImageView) {
            // 获取图片原始尺寸，计算缩放后尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels; on a
            // failed decode BitmapFactory leaves them at -1, so the layout is left unchanged.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outHeight > 0 && options.outWidth > 0) {
                // Portrait picture: the swap below makes height the longer side, then width
                // follows the ratio. Example: params 648x648 and a 3000x4000 image give width 648
                // * 3000 / 4000 = 486, height 648.
                if (options.outHeight > options.outWidth) {
                    if (mSubviewParams.height < mSubviewParams.width) {
                        // Swapping keeps the long edge of the previous box as the long edge for
                        // the new orientation instead of shrinking it.
                        int tmp = mSubviewParams.width;
                        mSubviewParams.width = mSubviewParams.height;
                        mSubviewParams.height = tmp;
                    }
                    mSubviewParams.width = mSubviewParams.height * options.outWidth / options.outHeight;
                } else {
                    // Landscape or square picture: width becomes the longer side and height
                    // follows; a 4000x3000 image in a 648 box gives height 486.
                    if (mSubviewParams.height > mSubviewParams.width) {
                        int tmp = mSubviewParams.width;
                        mSubviewParams.width = mSubviewParams.height;
                        mSubviewParams.height = tmp;
                    }
                    mSubviewParams.height = mSubviewParams.width * options.outHeight / options.outWidth;
                }
                mImageView.setLayoutParams(mSubviewParams);
            }

            // 生成图片
            options.inJustDecodeBounds = false;
            // The second decode reuses options with bounds-only turned off and no sampling, so the
            // file is loaded at full resolution; a null result shows the loading placeholder.
            mImageView.setBitmap(BitmapFactory.decodeFile(path, options));
            // The upload reads mDiaryItem.mImagePath, not the path argument, so it runs only while
            // the model still holds a local path.
            uploadImage();
        }
    }

    public void setImageUrl(DiaryItem item) {
        if (null != mImageView && null != item && !TextUtils.isEmpty(item.imageSign)) {
            int width;
            int height;

            int screenH = DeviceUtil.getScreenHeight(getContext());

            // 基于图片最大显示尺寸，计算显示尺寸
            float rate = 1f;//图片相对最大尺寸的缩放率
            if (mSubviewParams.height > screenH * 0.75F) {
                rate = mSubviewParams.height / (screenH * 0.75F);
            }
            // Example on a 1080x1920 screen with params 1000x1200: height 1200 is under 1440 so
            // rate stays 1; width gives 1000 / 810 ≈ 1.23, so the view becomes about 810x972.
            if (mSubviewParams.width / (mScreenWidth * 3.0F / 4.0F) > rate) {
                rate = mSubviewParams.width / (mScreenWidth * 0.75F);
            }

            width = (int) (rate > 1 ? (mSubviewParams.width / rate) : mSubviewParams.width);
            height = (int) (rate > 1 ? (mSubviewParams.height / rate) : mSubviewParams.height);

            // A fresh LayoutParams is used so mSubviewParams keeps the stored, unshrunk size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            mImageView.setLayoutParams(layoutParams);

            final File file;
            // A local file already known for this sign is preferred over a network download.
            file = FileManger.getInstance().getFile(item.imageSign);
            LogUtil.i("DiaryItemImage:", "The file manager.[imageSign=" + item.imageSign + ",file=" + file + "]");
            if (file != null) {
                // The decode runs inside an Observable; a thrown error shows the default image,
                // while a null bitmap reaches setBitmap and shows the loading placeholder.
                Observable.create(new OnSubscribeImpl<Bitmap>() {
                    @Override
                    public Bitmap execute() throws Exception {
                        return BitmapFactory.decodeFile(file.getAbsolutePath());
                    }

                }).subscribe(new ResponseHandler<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap response) throws Exception {
                        mImageView.setBitmap(response);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        mImageView.setDefaultImage();
                    }
                });
            } else {
                // No local copy, so the image is fetched by URL built from the sign.
                final String url = PosterUtil.genImageUrl(item.imageSign);
                BitmapUtils.frescoGetBitmap(getContext(), url, new BitmapUtils.OnFrescoDownLoadListener() {
                    private int regetNum = 0;

                    @Override
                    public void onSuccess(Bitmap bitmap, CloseableReference<CloseableBitmap> mCloseableReference) {
                        // The callback parameter shadows the field, hence the DiaryItemImage.this
                        // qualifier; the previous reference is closed first so only the latest
                        // Fresco bitmap is held.
                        closeReference();
                        DiaryItemImage.this.mCloseableReference = mCloseableReference;
                        mImageView.setBitmap(bitmap);
                    }

                    @Override
                    public void onFail() {
                        // regetNum counts failures: failures 1 to 3 retry with this same listener,
                        // the fourth shows the default image, so at most four attempts are made.
                        if (regetNum++ < 3) {
                            BitmapUtils.frescoGetBitmap(getContext(), url, this);
                        } else {
                            mImageView.setDefaultImage();
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Only a model with a local path is uploaded; once a sign is stored the path is null and
        // this returns at once.
        if (null != mDiaryItem && !TextUtils.isEmpty(mDiaryItem.mImagePath)) {
            FileApi.upImage(mDiaryItem.mImagePath, new ApiResponseCallback<Map<String, String>>() {
                @Override
                public void onResponseSuccess(Response response, ApiResponse<Map<String, String>> data) {
                    Map<String, String> res = data.getRes();
                    // A response without a non-empty sign entry counts as a failure, the same as a
                    // network error.
                    if (null != res && !TextUtils.isEmpty(res.get("sign"))) {
                        mDiaryItem.imageSign = res.get("sign");
                        try {
                            File localFile = new File(mDiaryItem.mImagePath);
                            // Only copies under the temp directory are deleted; other user files
                            // stay on disk.
                            if (localFile.getAbsolutePath().contains(Constants.Path.TEMP)) {
                                FileUtil.deleteFile(localFile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing the path marks the item as uploaded, so later loads go through
                        // the sign and uploadImage skips it.
                        mDiaryItem.mImagePath = null;
                        if (mElementEventListener != null) {
                            mElementEventListener.onUploadResult(DiaryItemImage.this, true);
                        }
                    } else {
                        ToastUtil.shortToast(getContext(), R.string.img_upload_failed);
                        onUploadFailed();
                    }
                }

                @Override
                public void onError(@NonNull HttpException error) {
                    // The toast is shown only when online; an offline failure still goes through
                    // onUploadFailed.
                    if (NetworkUtil.isConnected(AppApplication.getInstance())) {
                        ToastUtil.shortToast(getContext(), R.string.img_upload_failed);
                    }
                    onUploadFailed();
                }
            });
        }
    }

    /**
     * 上传失败回调
     */
    private void onUploadFailed() {
        // The warning icon appears only when a network is connected; tapping it clears the icon
        // with 0 and re-runs the whole upload.
        if (NetworkUtil.isConnected(AppApplication.getInstance())) {
            setAlarmViewIcon(R.mipmap.diary_item_warn);
            if (mAlarmIcon != null) {
                mAlarmIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAlarmViewIcon(0);
                        uploadImage();
                    }
                });
            }
        }
        // 通知上传图片失败
        if (mElementEventListener != null) {
            mElementEventListener.onUploadResult(DiaryItemImage.this, false);
        }
    }

    /**
     * Releases the Fresco reference held for the current bitmap, if any.
     */
    public void closeReference() {
        if (mCloseableReference != null) {
            mCloseableReference.close();
        }
    }

    /**
     * Paints a bitmap as its own background after adding a transparent border and applying matrix;
     * oriBitmap keeps the unframed source.
     */
    public class RotateImageView extends View {
        Bitmap oriBitmap;
        Bitmap mBitmap;
        Paint paint;
        PaintFlagsDrawFilter pfdf;
        Matrix matrix;
        /**
         * Border width on each side, 2 dp converted to pixels.
         */
        private int borderSize = DensityUtil.dip2px(getContext(), 2);

        public RotateImageView(Context context) {
            super(context);
            initCanvasInfo();
        }

        public RotateImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initCanvasInfo();
        }

        public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initCanvasInfo();
        }

        protected void initCanvasInfo() {
            pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint = new Paint();
            paint.setAntiAlias(true);
            matrix = new Matrix();
            // Rotation 0 makes matrix an identity, so the copy in setBitmap is unrotated.
            matrix.setRotate(0);
        }

        public void setBitmap(Bitmap bmp) {
            if (null == bmp) {
                // A null bitmap is replaced by the loading image, so the view is never left blank.
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.image_loading);
            }
            this.oriBitmap = bmp;
            Bitmap bitmapF = addFrame(bmp);
            // Example: a 500x400 bitmap with a 4 px border becomes 508x408 before this copy
            // through matrix.
            mBitmap = Bitmap.createBitmap(bitmapF, 0, 0, bitmapF.getWidth(), bitmapF.getHeight(), matrix, true);
            // As a background drawable the bitmap is stretched to the view's layout size.
            setBackgroundDrawable(new BitmapDrawable(mBitmap));
        }

        protected Bitmap addFrame(Bitmap bmp) {
            if (null != bmp) {
                // The new bitmap uses the source's config and is larger by borderSize on every
                // side; the source is drawn at offset borderSize, leaving a transparent frame.
                Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
                Canvas canvas = new Canvas(bmpWithBorder);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(bmp, borderSize, borderSize, null);
                bmp = bmpWithBorder;
            }
            return bmp;
        }

        /**
         * Shows the loading image; if that resource fails to decode, the current bitmap is kept.
         */
        public void setDefaultImage() {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.image_loading);
            if (null != bitmap) {
                setBitmap(bitmap);
            }
        }
    }
}
