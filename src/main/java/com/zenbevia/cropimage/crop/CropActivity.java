/*
 * Runs the image crop screen. It decodes the image named by the intent's data Uri into a
 * downsampled preview bitmap and shows it in a CropImageView, where the user crops either by a
 * shape chosen from a horizontal thumbnail list or by a free-drawn path. Loading happens in two
 * chained Observable steps: loadBitmap decodes the preview, and its success handler starts
 * cropping and calls loadShapePath, which fills a name-to-path map and applies the pending shape
 * selection. The next button records the current display info and calls onSaveClicked, which
 * crops, downscales and hands the result to BorderImageBuilder together with the EXTRA_OUTPUT Uri.
 * Normal shape crops then go through BwImageActivity before a result is returned, while free-draw
 * crops return the output Uri directly.
 */
package com.zenbevia.cropimage.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.BitmapHelper;
import com.zenbevia.cropimage.crop.helper.BorderImageBuilder;
import com.zenbevia.cropimage.crop.helper.CropHelper;
import com.lannovo.girldiary.utils.DensityUtil;
import com.zenbevia.cropimage.crop.helper.GraphicUtils;
import com.zenbevia.cropimage.crop.helper.PreviewLayoutHelper;
import com.zenbevia.cropimage.crop.helper.ShapeResourceParserImpl;
import com.zenbevia.cropimage.crop.helper.StringUtil;
import com.zenbevia.cropimage.crop.helper.Util;
import com.zenbevia.cropimage.crop.model.BorderParam;
import com.zenbevia.cropimage.crop.model.CropImageOptions;
import com.zenbevia.cropimage.crop.model.CropRatio;
import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PatternStyle;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;
import com.zenbevia.cropimage.crop.model.PhotoStampParam;
import com.tellario.android.ui.widget.crop.model.ShapeCropThumbItem;
import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.ui.widget.crop.model.Size;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;
import com.zenbevia.cropimage.crop.view.CropImageView;
import com.zenbevia.cropimage.crop.view.FreeDrawPreviewMinimap;
import com.zenbevia.cropimage.crop.view.FreeDrawView;
import com.zenbevia.cropimage.crop.view.HighlightView;
import com.tellario.android.ui.widget.crop.HorizontalListView;
import com.zenbevia.cropimage.crop.view.ShapeCropThumbProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

/**
 * 图片裁剪页
 */
public class CropActivity extends FragmentActivity {

    /**
     * Key for the serialized CropImageOptions, both when they are read from the incoming extras
     * and when they are forwarded to BwImageActivity.
     */
    public static final String CROP_TYPE = "crop_type";
    /**
     * Request code for BwImageActivity; onActivityResult treats any other code, or a non-OK
     * result, as a failure.
     */
    private static final int REQUEST_BW = 0x100;

    private HorizontalListView mHorizontalScrollView;
    private Uri mSaveUri = null;
    private Uri mImageUri;
    private CropImageView mCropImageView;
    private Bitmap previewBitmap;
    /**
     * Position of the thumbnail under a long press, or -1 when there is none; the touch listener
     * reads it on finger lift to undo a temporary shape preview.
     */
    private int longClickedPosition = -1;
    private PhotoStampEditParam photoStampEditParam;
    private PhotoStampParam photoStampParam;
    private ShapeCropThumbAdapter mShapeCropThumbAdapter;
    /**
     * Maps a shape name to its crop path and size. It is filled once by setShapePathHashMap, and
     * updateShapePath does nothing for names missing from it, so a selection made before the
     * shapes load has no visible effect.
     */
    private final HashMap<String, ShapeCropPathItem> shapePathItemHashMap = new HashMap<String, ShapeCropPathItem>();
    /**
     * Thumbnail index to select once the shapes have loaded, with -1 meaning none; loadShapePath
     * applies it and then resets it together with remainedShapePathName.
     */
    private int remainedShapePathPosition = -1;
    private String remainedShapePathName = null;
    private ShapeResourceParserImpl shapeResourceParser;
    private Bundle bundle;
    /**
     * True while a save is running; it stops onSaveClicked from starting a second run and is
     * cleared on failure or by handleGetImageError.
     */
    private boolean saving;
    private boolean reserveSaving = false;
    private CropHelper mCropHelper;

    /**
     * Set only after the preview bitmap has decoded; restoreInstanceStateWithEditParam uses it to
     * choose between applying a shape now and deferring it.
     */
    private boolean bitmapLoadCompleted = false;
    /**
     * Selects the crop helpers that re-read mImageUri by region (true) or those that cut from
     * previewBitmap (false); the success handler of loadBitmap sets it to false.
     */
    private boolean ableToRegionDecoding = false;

    private Button nextBtn;
    private String mClickAreaCode;
    private CropImageOptions mCropImageOptions;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ableToRegionDecoding = true;
        mCropImageView = (CropImageView) findViewById(R.id.photo_stamp_image);
        mCropImageView.setPreviewMinimap((FreeDrawPreviewMinimap) findViewById(R.id.free_draw_preview_minimap));
        // Touch stays ignored until loadBitmap's success handler enables it, so the user cannot
        // interact before a bitmap is shown.
        mCropImageView.setIgnoreTouchStatus(true);

        mCropHelper = new CropHelper(this, DensityUtil.dip2px(this, 100));

        Intent intent = getIntent();
        boolean fromLiveMode = intent.getBooleanExtra("fromLiveMode", false);
        // fromLiveMode picks one of two area codes; the blank check below keeps "cmr_psc" as the
        // fallback.
        mClickAreaCode = ( fromLiveMode ? "cmr_lpc" : "cmr_psc" );
        if (StringUtil.isBlank(mClickAreaCode)) {
            mClickAreaCode = "cmr_psc";
        }
        final Bundle extras = intent.getExtras();
        mImageUri = intent.getData();
        if (extras != null) {
            mImageUri = intent.getData();
            mSaveUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            photoStampParam = extras.getParcelable("photoStampParam");
            photoStampEditParam = extras.getParcelable("paramPhotoStampEdit");
            // Any of these extras may be absent; photoStampParam gets a default object below
            // because the save path reads it without a null check.
            mCropImageOptions = (CropImageOptions) extras.getSerializable(CROP_TYPE);
        }
        if (photoStampParam == null) {
            photoStampParam = new PhotoStampParam();
        }
        CropImageView.CropMode pickCropMode = CropImageView.CropMode.PHOTO_STAMP_NORMAL;
        FreeDrawView.FreeDrawMode pickDrawMode = FreeDrawView.FreeDrawMode.CURVE;

        if (bundle != null) {
            pickCropMode = (CropImageView.CropMode) bundle.getSerializable("paramCropMode");
            pickDrawMode = (FreeDrawView.FreeDrawMode) bundle.getSerializable("paramFreeDrawMode");
            photoStampEditParam = null;
        } else if (photoStampEditParam != null) {
            pickCropMode = photoStampEditParam.cropMode;
            pickDrawMode = photoStampEditParam.freeDrawMode;
        }
        // The crop mode is set before loadBitmap so that its callbacks see the right mode when
        // they choose between free-draw and shape display.
        mCropImageView.setCropMode(pickCropMode);

        loadBitmap();
        initCropImageLayout();
        initCommonButtons();
        initFreeDrawCropButtons(pickDrawMode);
        // Runs after initCropImageLayout because the restore scrolls the list and sets the
        // adapter's selection, and both must already exist.
        restoreInstanceStateWithEditParam(photoStampEditParam);
        CropActivity.this.mHorizontalScrollView.setVisibility(View.GONE);
    }

    /**
     * 裁切模版列表框点击事件
     */
    private final AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // The tag on the thumbnail image view holds the shape name that is passed to
            // updateShapeInfo.
            String tagName = (String)view.findViewById(R.id.shape_crop_thumb_image).getTag();
            // Stores the view's display info under the shape being left before the selection moves
            // to the tapped item.
            CropActivity.this.mCropImageView.saveShapeCropDisplayInfo(mShapeCropThumbAdapter.getSelectedItemName());
            updateShapeInfo(position, tagName);
        }
    };

    /**
     * 裁切模版列表框长按事件
     */
    private final AdapterView.OnItemLongClickListener listViewItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            CropActivity.this.longClickedPosition = position;

            // A long press on the selected thumbnail starts the highlight preview. A long press on
            // another thumbnail shows that shape's path for the moment without changing the
            // adapter's selected index.
            if (position == mShapeCropThumbAdapter.getSelectedIndex()) {
                mCropImageView.getHighlightView().startPreviewMode();
            } else {
                CropActivity.this.mCropImageView.saveShapeCropDisplayInfo(mShapeCropThumbAdapter.getSelectedItemName());
                updateShapePath(mShapeCropThumbAdapter.getItemName(position));
            }
            return true;
        }
    };

    /**
     * 裁切模版列表框长按触摸事件
     */
    private final View.OnTouchListener listViewItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking strips the pointer index bits, so ACTION_UP is matched whichever pointer
            // produced the event.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_UP:
                    if (CropActivity.this.longClickedPosition != -1) {
                        // Ends the preview for the selected item, or swaps the path back to the
                        // selected shape after a long press on another item; returning false lets
                        // the list still handle the event.
                        if (mShapeCropThumbAdapter.getSelectedIndex() == CropActivity.this.longClickedPosition) {
                            mCropImageView.getHighlightView().endPreviewMode();
                        } else {
                            updateShapePath(mShapeCropThumbAdapter.getSelectedItemName());
                            CropActivity.this.longClickedPosition = -1;
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * 更新当前选中下标
     */
    private void updateShapeInfo(int newIndex, String newItemName) {
        // The index is stored first, so getSelectedItemName reports the new shape from then on.
        mShapeCropThumbAdapter.setSelectedIndex(newIndex);
        updateShapePath(newItemName);
    }

    /**
     * 更新当前图形
     */
    private void updateShapePath(String shapeItemName) {
        // Returns early when the name is not in the map, for example before loadShapePath has
        // filled it.
        ShapeCropPathItem shapeItem = shapePathItemHashMap.get(shapeItemName);
        if (shapeItem == null) {
            return;
        }
        mCropImageView.getHighlightView().setShapePathItem(shapeItem);
        mCropImageView.displayShapeCrop(shapeItemName);
    }

    /**
     * 初始化curMode状态，或编辑状态，检查恢复状态
     */
    private void restoreInstanceStateWithEditParam(PhotoStampEditParam editParam) {
        if (editParam == null) {
            return;
        }
        mCropImageView.restoreInstanceStateWithEditParam(editParam);
        if (editParam.cropMode != CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
            // Free-draw display is applied here only if the bitmap is ready; otherwise startCrop
            // shows it once loading finishes.
            if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE && bitmapLoadCompleted) {
                mCropImageView.displayFreeDrawCrop();
            }
        } else {
            mHorizontalScrollView.setScrollXPosition(editParam.cropListScrollXPosition);
            mShapeCropThumbAdapter.setSelectedIndex(editParam.cropListSelectedPosition);

            final String selectedShapeItemName = mShapeCropThumbAdapter.getSelectedItemName();
            // If the bitmap is not ready, the position and name are stashed, and loadShapePath
            // applies the position after the shapes load. The loading dialog shown here is
            // dismissed there.
            if (!bitmapLoadCompleted) {
                remainedShapePathPosition = editParam.cropListSelectedPosition;
                remainedShapePathName = selectedShapeItemName;
                showShapePathLoadDialog();
            } else {
                if (editParam.cropMode == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                    mCropImageView.displayShapeCrop(selectedShapeItemName);
                }
            }
        }
    }

    /**
     * 设置自由裁切的绘制模式
     */
    private void initFreeDrawCropButtons(final FreeDrawView.FreeDrawMode pickDrawMode) {
        mCropImageView.setFreeDrawMode(pickDrawMode);
    }

    /**
     * 初始化下一步按钮点击事件
     */
    private void initCommonButtons() {
        nextBtn = (Button) findViewById(R.id.bt_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Records display info for the active mode before saving, so the crop reflects
                // what the user currently sees.
                if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
                    mCropImageView.saveFreeDrawCropDisplayInfo();
                } else {
                    mCropImageView.saveShapeCropDisplayInfo(mShapeCropThumbAdapter.getSelectedItemName());
                }
                onSaveClicked();
            }
        });

    }

    /**
     * 获取自由裁切图片
     */
    private Bitmap getPathCropImage() throws Exception {
        Path path = mCropImageView.getCropPath();
        RectF region = new RectF();
        // The crop rectangle comes from the path bounds, rounded to integers and used as the clip
        // region, then read back as integer bounds. For example, bounds (10.4, 20.6, 110.5, 220.2)
        // clip to (10, 21, 111, 220).
        path.computeBounds(region, true);
        Region r = new Region();
        r.setPath(path, new Region(Math.round(region.left), Math.round(region.top), Math.round(region.right), Math.round(region.bottom)));
        Rect cropRect = r.getBounds();

        Bitmap cropBitmap;
        if (ableToRegionDecoding) {
            // Region decoding re-reads the source Uri at the float rectangle; the other branch
            // cuts the same rectangle out of the preview bitmap at its own pixel size.
            cropBitmap = mCropHelper.getRegionCropBitmap(mImageUri, previewBitmap, GraphicUtils.rectToRectF(cropRect));
        } else {
            cropBitmap = mCropHelper.getBaseCropBitmap(previewBitmap, cropRect, cropRect.width(), cropRect.height());
        }
        return cropBitmap;
    }

    /**
     * 获取非自由裁切，可旋转对象区域图片
     */
    private Bitmap getTransformationImage() throws Exception {
        //根据矩阵，缩放，旋转，偏移获取真实裁切图片数据
        HighlightView highlightView = mCropImageView.getHighlightView();
        final RectF mCropRect = highlightView.getCropRect();
        final float mTransformDegrees = highlightView.getRotateDegrees();

        Bitmap bitmap = null;
        if (ableToRegionDecoding) {
            //清晰图片获取方式
            bitmap = mCropHelper.getRotatedRegionCropBitmap(mImageUri, previewBitmap, mCropRect, mTransformDegrees);
        } else {
            final float initialWidth = mCropRect.width();
            final float initialHeight = mCropRect.height();
            // Bounding box of the crop rectangle after rotation by the highlight's degrees; it is
            // cut upright from the preview and then rotated.
            RectF boundingRect = mCropHelper.mapRectByDegrees(mCropRect, mTransformDegrees);

            float maxSize = Math.max(boundingRect.width(), boundingRect.height());
            float scale = 1f;
            // Caps the longer side at 1536 pixels. For example, a 3072x2048 bounding box gives a
            // scale of 0.5 and a 1536x1024 cut.
            if (maxSize > 1536f) {
                scale = 1536f / maxSize;
            }
            //模糊图片获取方式
            Rect boundingRectCeil = GraphicUtils.roundRect(boundingRect);
            bitmap = mCropHelper.getBaseCropBitmap(previewBitmap, boundingRectCeil, (int) (boundingRect.width() * scale), (int) (boundingRect.height() * scale));
            if (mTransformDegrees != 0) {
                // The target size is the unrotated crop size at the same scale, so rotating the
                // bounding cut yields the upright crop area.
                Size size = new Size(java.lang.Math.round(initialWidth * scale), java.lang.Math.round(initialHeight * scale));
                bitmap = mCropHelper.getRotatedBitmap(bitmap, size, mTransformDegrees);
            }
        }

        // 对垂直翻转处理
        if (highlightView.isVerticalFlip()) {
            Bitmap newBitmap = getVerticalFlipBitmap(bitmap);
            // createBitmap may return the same object, so the input is released only when a new
            // bitmap was made.
            if (newBitmap != bitmap) {
                BitmapHelper.releaseBitmapSafely(bitmap);
            }
            return newBitmap;
        }
        return bitmap;
    }

    /**
     * 对bitmap垂直翻转
     */
    private Bitmap getVerticalFlipBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotating by 180 degrees around the centre keeps the bitmap's size and position.
        matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return BitmapEx.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 获取裁切后的bitmap
     */
    private Bitmap getCroppedImage() throws Exception {
        final Bitmap bitmap;
        // The crop mode alone decides between the path-based crop and the rectangle-based crop.
        boolean isFreeDrawMode = mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE;
        if (isFreeDrawMode) {
            bitmap = getPathCropImage();
        } else {
            bitmap = getTransformationImage();
        }
        return bitmap;
    }

    /**
     * 获取裁切后的result bitmap
     */
    private Bitmap getResultImage(Bitmap bitmap) {

        int targetImageArea = photoStampParam.getEffectiveTargetImageArea();

        float scale = 1f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bitmapArea = width * height;

        if (targetImageArea != 0) {
            // Scales the area down to at most half of the target area, and never up. For example,
            // with a target of 1,000,000 and a 2000x1000 bitmap, 1e6/2e6/2 = 0.25, the square root
            // is 0.5, and the result is 1000x500. A target of 0 keeps scale at 1.
            scale = (float) Math.sqrt(Math.min(1f, (double) targetImageArea / bitmapArea / 2.0f));
        }

        int targetSize = (int) (scale * width);
        int targetSizeHeight = (int) (scale * height);
        Bitmap cropBitmap = Util.transform(bitmap, targetSize, targetSizeHeight, true);
        // The input is released only when the transform produced a new bitmap, so the returned
        // bitmap is never freed here.
        if (bitmap != cropBitmap) {
            BitmapHelper.releaseBitmapSafely(bitmap);
        }
        return cropBitmap;
    }

    /**
     * 保存裁切图片
     */
    private void onSaveClicked() {
        // Ignores repeat taps while a save is running; setSavingStatus also blocks crop view
        // touches.
        if (saving) return;
        setSavingStatus(true);
        showShapePathLoadDialog();

        Observable.create(new OnSubscribeImpl<Bitmap>() {
            @Override
            public Bitmap execute() throws Exception {
                // Crops, then downscales; the intermediate bitmap is released when the scaling
                // step replaced it.
                Bitmap cropBitmap = getCroppedImage();
                Bitmap resultBitmap = getResultImage(cropBitmap);
                if (cropBitmap != resultBitmap) {
                    BitmapHelper.releaseBitmapSafely(cropBitmap);
                    cropBitmap = resultBitmap;
                }
                return cropBitmap;
            }
        }).subscribe(new SubscriberHandler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap cropBitmap) throws Exception {
                BorderParam borderParam = getBorderParam();
                BorderImageBuilder mBorderImageBuilder = new BorderImageBuilder(CropActivity.this, cropBitmap, borderParam.shapeItem, new PatternStyle.NoPatternStyle(R.mipmap.c_camera_album_btn_bg_layer00_skin_flat),
                        1, 10, mSaveUri, new Runnable() {
                    @Override
                    public void run() {
                        // Normal shape crops go to BwImageActivity for a further step; free-draw
                        // crops finish here with the output Uri as the result.
                        if(mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(CROP_TYPE, mCropImageOptions);
                            onStartReviseImageActivity(CropActivity.this, REQUEST_BW, mSaveUri, bundle);
                        } else {
                            Intent tIntent = new Intent();
                            tIntent.setData(mSaveUri);
                            setResult(RESULT_OK, tIntent);
                            finish();
                        }
                    }
                });
                // The completion Runnable above is passed to the builder, which decides when it
                // runs.
                mBorderImageBuilder.run();

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Clears the saving state so the user can press next again after an error.
                setSavingStatus(false);
                error.printStackTrace();
            }
        });
    }



    /**
     * Protected so a subclass can route the saved image to a different screen; the result comes
     * back through onActivityResult with requestCode.
     */
    protected void onStartReviseImageActivity(Context activity, int requestCode, Uri imageUri, Bundle bundle) {
        Intent intent = new Intent(activity, BwImageActivity.class);
        intent.setData(imageUri);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 获取边框参数（原始图片uri、输出uri及裁切图形信息）
     */
    private BorderParam getBorderParam() {
        BorderParam borderParam = new BorderParam();
        borderParam.originImageUri = mImageUri;
        borderParam.imageUri = mSaveUri;
        borderParam.outImageUri = mSaveUri;
        borderParam.borderLastEdit = photoStampParam.borderLastEdit;
        borderParam.fromLiveMode = false;
        borderParam.editMode = photoStampParam.editMode;
        // For free draw, the shape item is sized to the integer path bounds, and the path item is
        // offset by the negative bounds origin so its coordinates start at the top-left of that
        // box.
        if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            Path path = mCropImageView.getCropPath();
            RectF region = new RectF();
            path.computeBounds(region, true);
            Region r = new Region();
            r.setPath(path, new Region(Math.round(region.left), Math.round(region.top), Math.round(region.right), Math.round(region.bottom)));
            Rect cropRect = r.getBounds();

            borderParam.shapeItem = new ShapeItem("freeDrawPath", cropRect.width(), cropRect.height(),
                    mCropImageView.getCropPathItem(-region.left, -region.top), false);
        } else {
            final String shapeCropName = mShapeCropThumbAdapter.getSelectedItemName();
            // Shape mode looks up the selected shape by name; the lookup may return null, so the
            // flip flag is set only when an item exists.
            borderParam.shapeItem = shapeResourceParser.getShapeItemByName(shapeCropName);
            final HighlightView mHighlightView = mCropImageView.getHighlightView();
            boolean verticalFlip = mHighlightView.isVerticalFlip();
            boolean horizontalFlip = mHighlightView.isHorizontalFlip();
            if (borderParam.shapeItem != null) {
                // The flip flag is true only for a horizontal flip without a vertical flip.
                borderParam.shapeItem.flipFlag = (horizontalFlip && !verticalFlip);
            }
        }

        return borderParam;
    }

    /**
     * 设置保存状态
     */
    private void setSavingStatus(boolean saving) {
        this.saving = saving;
        // Touch on the crop view is ignored exactly while saving is true.
        mCropImageView.setIgnoreTouchStatus(saving);
    }

    /**
     * 初始化图片裁切界面，适配比例
     */
    private void initCropImageLayout() {
        PreviewLayoutHelper.adjustPreviewLayoutHeight(mCropImageView, this);

        mHorizontalScrollView = (HorizontalListView) findViewById(R.id.hor_list);
        //设置列表框子项间隙
        mHorizontalScrollView.setItemGap(DensityUtil.dip2px(getApplication(), 20));
        // All three list spacings are 20dp converted to pixels.
        mHorizontalScrollView.setLastItemPaddingRight(DensityUtil.dip2px(getApplication(), 20));
        mHorizontalScrollView.setOuterPadding(DensityUtil.dip2px(getApplication(), 20));
        mHorizontalScrollView.requestLayout();
        mShapeCropThumbAdapter = new ShapeCropThumbAdapter(this);

        mHorizontalScrollView.setAdapter(mShapeCropThumbAdapter);
        mHorizontalScrollView.setOnItemClickListener(listViewItemClickListener);
        mHorizontalScrollView.setOnItemLongClickListener(listViewItemLongClickListener);
        mHorizontalScrollView.setOnTouchListener(listViewItemTouchListener);


        ViewGroup titleContainer = (ViewGroup) findViewById(R.id.title_container);
        // onCreateTitle is an empty hook here; subclasses fill the title container.
        onCreateTitle(this.getLayoutInflater(), titleContainer);

    }

    protected void onCreateTitle(LayoutInflater inflater, ViewGroup container) {}

    /**
     * 加载图片
     */
    private void loadBitmap() {
        bitmapLoadCompleted = false;
        Observable.create(new OnSubscribeImpl<Bitmap>() {
            @Override
            public Bitmap execute() throws Exception {

                //读取本地图片前缩小bitmap，防止OOM
                BitmapFactory.Options mOptions = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the sample size can be chosen
                // before any pixels are decoded.
                mOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mImageUri.getPath(), mOptions);
                // Any height above 720 sets inSampleSize to 2, which halves each dimension; for
                // example, a 4000x3000 image decodes at 2000x1500.
                if (mOptions.outHeight > 720 || mOptions.outHeight > 1080) {
                    mOptions.inSampleSize = 2;
                }
                mOptions.inJustDecodeBounds = false;
                return BitmapFactoryEx.decodeFile(mImageUri.getPath(), mOptions);
            }
        }).subscribe(new SubscriberHandler<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) throws Exception {
                // From here on, crops are cut from the decoded preview instead of being decoded
                // again by region.
                ableToRegionDecoding = false;
                bitmapLoadCompleted = true;
                previewBitmap = bitmap;
                // An unusable decoded bitmap closes the screen, and nothing after this point runs.
                if(!mCropHelper.checkAvailableBitmap(previewBitmap)) {
                    finish();
                    return;
                }

                if(mCropImageOptions != null && mCropImageOptions.valid()) {
                    // The requested size is reduced by its greatest common divisor, so 1920x1080
                    // becomes an aspect ratio of 16:9.
                    int commonDivisor = maxCommonDivisor(mCropImageOptions.width, mCropImageOptions.height);
                    mCropImageView.setAspectRatio(mCropImageOptions.width / commonDivisor, mCropImageOptions.height / commonDivisor, false);
                } else {
                    setDefaultRatio();
                }
                // 开始裁切
                startCrop();
                // Shapes load only after the crop view has a bitmap, and touch is enabled last.
                loadShapePath();
                mCropImageView.setIgnoreTouchStatus(false);
            }
        });
    }

    /**
     * 加载图形
     */
    private void loadShapePath() {
        Observable.create(new OnSubscribeImpl<List<ShapeItem>>() {
            @Override
            public List<ShapeItem> execute() throws Exception {
                // The parser is kept in a field because getBorderParam looks up the selected shape
                // through it at save time.
                shapeResourceParser = new ShapeResourceParserImpl(CropActivity.this);
                shapeResourceParser.run();
                final ShapeCropThumbItem[] shapeItemArist = ShapeCropThumbProperties.THUMB_ITEMS;
                List<ShapeItem> shapeItems = new ArrayList<ShapeItem>();
                // One item per THUMB_ITEMS entry, in the same order, so list positions match
                // thumbnail indexes.
                for (ShapeCropThumbItem thumbItem : shapeItemArist) {
                    shapeItems.add(shapeResourceParser.getShapeItemByName(thumbItem.name));
                }
                return shapeItems;
            }
        }).subscribe(new SubscriberHandler<List<ShapeItem>>() {
            @Override
            public void onSuccess(List<ShapeItem> shapeList) throws Exception {
                setShapePathHashMap(shapeList);
                if(mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_NORMAL) {
                    // Valid crop options override any stashed position: CROP_FACE picks index 2,
                    // CROP_CIRCULAR picks index 3, and CROP_RECTANGLE or any other type picks
                    // index 0.
                    if (mCropImageOptions != null && mCropImageOptions.valid()) {
                        // 根据裁切类型选择默认图形
                        switch (mCropImageOptions.cropType) {
                            case CropImageOptions.CROP_FACE:
                                remainedShapePathPosition = 2;
                                break;
                            case CropImageOptions.CROP_RECTANGLE:
                                remainedShapePathPosition = 0;
                                break;
                            case CropImageOptions.CROP_CIRCULAR:
                                remainedShapePathPosition = 3;
                                break;
                            default:
                                remainedShapePathPosition = 0;
                                break;
                        }
                    }

                    // The selection is applied only in normal shape mode; the pending state is
                    // reset below in every mode.
                    updateShapeInfo(remainedShapePathPosition, mShapeCropThumbAdapter.getIndexItemName(remainedShapePathPosition));
                }
                remainedShapePathPosition = -1;
                remainedShapePathName = null;
                reserveSaving = false;
                dismissShapePathLoadDialog();
            }
        });
    }

    /**
     * Empty dialog hooks that subclasses may override to show and hide progress during loading and
     * saving.
     */
    protected void showShapePathLoadDialog() {}

    protected void dismissShapePathLoadDialog() {
    }

    /**
     * 设置图形集合
     */
    private void setShapePathHashMap(List<ShapeItem> shapeList) {
        for (ShapeItem shapeItem : shapeList) {
            Path path = new Path();

            // The first thumbnail item gets an empty path with zero size instead of a built path.
            if (TextUtils.equals(shapeItem.name, ShapeCropThumbProperties.THUMB_ITEMS[0].name)) {
                shapePathItemHashMap.put(shapeItem.name, new ShapeCropPathItem(path, 0, 0));
                continue;
            } else {
                final List<PathItem> pathItems = shapeItem.pathList;
                for (PathItem pathItem : pathItems) {
                    // Each path item appends its segment to one shared Path, which builds the full
                    // outline.
                    pathItem.pathType.buildPath(path, pathItem.pointList);
                }
            }

            shapePathItemHashMap.put(shapeItem.name, new ShapeCropPathItem(path, shapeItem.width, shapeItem.height));
        }
    }

    /**
     * 开始加载bitmap后，直接进入裁切功能
     */
    private void startCrop() {
        // Sets the preview as the base image and computes the default ratio; free-draw mode also
        // shows its drawing overlay right away.
        mCropImageView.setImageBitmapResetBase(previewBitmap, true);
        mCropImageView.computeDefaultRatio();
        if (mCropImageView.getCropMode() == CropImageView.CropMode.PHOTO_STAMP_FREE) {
            mCropImageView.displayFreeDrawCrop();
        }
    }

    private void setDefaultRatio() {
        final CropRatio cropRatio = CropRatio.ONE_TO_ONE;
        // Default ratio when no valid crop options were given: 1:1.
        mCropImageView.setAspectRatio(1, 1, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_BW that carries a data Uri is returned to the caller;
        // every other case shows an error and allows another save.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BW) {
            if(data != null && data.getData() != null) {
                Uri tUri = data.getData();
                Intent tIntent = new Intent();
                tIntent.setData(tUri);
                setResult(RESULT_OK, tIntent);
                finish();
            } else {
                handleGetImageError();
            }
        } else {
            handleGetImageError();
        }
    }

    private void handleGetImageError() {
        // Besides the toast, this resets the saving state and dismisses the dialog, so the user
        // can retry.
        Toast.makeText(this, getString(R.string.get_image_error), Toast.LENGTH_SHORT).show();
        setSavingStatus(false);
        dismissShapePathLoadDialog();
    }

    /**
     * 获取两个数的最大公约数
     */
    public static int maxCommonDivisor(int m, int n){
        // Euclid's algorithm. Swapping first makes m at least n, and n must be non-zero or the
        // modulo throws ArithmeticException. For example, 1920 and 1080 reduce through (1080,
        // 840), (840, 240) and (240, 120), and the result is 120.
        if(m<n){//保证m>=n
            int temp = m;
            m = n;
            n = temp;
        }
        if(m%n==0){
            return n;//m能被n整除时，最大公约数为n
        }else{
            return maxCommonDivisor(n, m%n);//否则递归求n与m%n的最大公约数
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns the crop options read from the CROP_TYPE extra, or null when the intent carried
     * none.
     */
    public CropImageOptions getCropImageOptions() {
        return mCropImageOptions;
    }
}
