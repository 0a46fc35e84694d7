/*
 * Hosts a three-mode image editor (crop, eraser, and GPU filter) inside one inflated layout, with
 * one shared undo and redo bar. The image lives in whichever child view matches mCurrentStatus.
 * Each toolbar click in onClick first bakes the current result and hands it to the next mode's
 * view before toggling visibilities; that result is the cropped bitmap, the eraser image combined
 * with its mask, or the filtered bitmap. The crop and eraser views both report stack changes to
 * one listener that swaps the undo and redo icons. The filter strip is built lazily on first entry
 * to filter mode, and getBitmap returns the active mode's output.
 */
package com.lannovo.girldiary.ui.widget.imagehandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.EffectService;
import com.lannovo.girldiary.helper.FilterEffect;
import com.lannovo.girldiary.helper.GPUImageFilterTools;
import com.lannovo.girldiary.ui.widget.DiaryToolbarItem;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DensityUtil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Relies on handle_image_layout providing every id looked up in init; a missing id would leave a
 * null field and fail at the first call on it.
 */
public class HandleImageView extends RelativeLayout implements View.OnClickListener {

    private CropView mCropView;
    private EraserView mEraserView;

    private ImageView mIvUndo;
    private ImageView mIvRedo;

    private DiaryToolbarItem btCrop;
    private DiaryToolbarItem btFilter;
    private DiaryToolbarItem btEraser;
    private DiaryToolbarItem btMagic;

    /**
     * Mode codes stored in mCurrentStatus; onClick and getBitmap branch on them to know which
     * child view holds the current image.
     */
    private final byte IMAGE_CROP = 0;
    private final byte IMAGE_ERASER = 1;
    private final byte IMAGE_FILTER = 2;
    /**
     * Starts as IMAGE_CROP in init and changes only at the end of each mode case in onClick, after
     * the image has been moved out of the old mode.
     */
    private byte mCurrentStatus;

    private SeekBar mSeekBar;

    private GPUImageView mGPUImageView;
    private HListView mHListView;

    private List<FilterEffect> filters;
    private View mFilterBtView;
    /**
     * Set once the filter strip and its adapter exist; the thumbnails are rendered from the bitmap
     * passed on that first entry and are not rebuilt afterwards.
     */
    private boolean isInit;
    private FilterAdapter mFilterAdapter;

    /**
     * Shared by the crop and eraser views, so the icons reflect whichever view last reported; a
     * true flag shows the plain icon and false the focus variant.
     */
    private CropView.OnStackChangeListener mOnStackChangeListener = new CropView.OnStackChangeListener() {
        @Override
        public void isUndo(boolean isUndo) {
            if (isUndo) {
                mIvUndo.setImageResource(R.mipmap.handle_image_undo);
            } else {
                mIvUndo.setImageResource(R.mipmap.handle_image_undo_focus);
            }
        }

        @Override
        public void isRedo(boolean isRedo) {
            if (isRedo) {
                mIvRedo.setImageResource(R.mipmap.handle_image_redo);
            } else {
                mIvRedo.setImageResource(R.mipmap.handle_image_redo_focus);
            }
        }
    };

    public HandleImageView(Context context) {
        super(context);
        init();
    }

    public HandleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by all three constructors; wires the toolbar and selects crop as the starting mode,
     * with the eraser, seek bar, filter strip and filter buttons hidden.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.handle_image_layout, this);
        mIvUndo = (ImageView) findViewById(R.id.iv_undo);
        mIvRedo = (ImageView) findViewById(R.id.iv_redo);
        mIvUndo.setOnClickListener(this);
        mIvRedo.setOnClickListener(this);

        btCrop = (DiaryToolbarItem) findViewById(R.id.bt_crop);
        btCrop.setIndicatorIcon(R.mipmap.handle_image_crop_icon);
        btCrop.setIndicatorName(R.string.crop);
        btCrop.setOnClickListener(this);
        btFilter = (DiaryToolbarItem) findViewById(R.id.bt_filter);
        btFilter.setIndicatorIcon(R.mipmap.handle_image_filter_icon);
        btFilter.setIndicatorName(R.string.filter);
        btFilter.setOnClickListener(this);
        btEraser = (DiaryToolbarItem) findViewById(R.id.bt_eraser);
        btEraser.setIndicatorIcon(R.mipmap.handle_image_eraser_icon);
        btEraser.setIndicatorName(R.string.eraser);
        btEraser.setOnClickListener(this);
        btMagic = (DiaryToolbarItem) findViewById(R.id.bt_recovery);
        btMagic.setIndicatorIcon(R.mipmap.handle_image_magic_icon);
        btMagic.setIndicatorName(R.string.magic);
        btMagic.setOnClickListener(this);

        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mCropView = (CropView) findViewById(R.id.crop_view);
        mEraserView = (EraserView) findViewById(R.id.eraser_view);

        View cancel = findViewById(R.id.iv_ok);
        cancel.setOnClickListener(this);

        // Initial brush size; it is pushed to the eraser each time an erase mode is entered, and
        // live through the listener below.
        mSeekBar.setProgress(7);
        mSeekBar.setVisibility(INVISIBLE);
        btCrop.setSelected(true);
        mEraserView.setVisibility(GONE);
        mCurrentStatus = IMAGE_CROP;

        mCropView.setOnStackChangeListener(mOnStackChangeListener);
        mEraserView.setOnStackChangeListener(mOnStackChangeListener);

        mGPUImageView = (GPUImageView) findViewById(R.id.gpuImage_iew);
        mHListView = (HListView) findViewById(R.id.list_filter);
        mFilterBtView = findViewById(R.id.rl_bt);
        mHListView.setVisibility(GONE);
        mFilterBtView.setVisibility(GONE);

        View close = findViewById(R.id.iv_close);
        close.setOnClickListener(this);

        View yes = findViewById(R.id.iv_yes);
        yes.setOnClickListener(this);

        // Only progress changes matter; each step resizes the eraser brush immediately.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mEraserView.setPaintSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Loads the local filter list, builds the thumbnail adapter from b, and attaches a click
     * handler that applies the tapped filter to the full-size preview.
     */
    private void initFilterToolBar(Bitmap b) {

        filters = EffectService.getInst().getLocalFilters();
        final FilterAdapter adapter = new FilterAdapter(getContext(), filters, b);
        mFilterAdapter = adapter;
        mHListView.setVisibility(VISIBLE);
        mHListView.setAdapter(adapter);
        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Tapping the already-selected item does nothing, so the same filter is not
                // rebuilt and reapplied.
                if (adapter.getSelectFilter() != position) {
                    adapter.setSelectFilter(position);

                    GPUImageFilter filter = GPUImageFilterTools
                            .createFilterForType(getContext(),
                                    filters.get(position).getType());
                    mGPUImageView.setFilter(filter);

                    GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
                            filter);
                    if (mFilterAdjuster.canAdjust()) {
                    }
                }
            }
        });
    }

    /**
     * Each overload loads into the crop view only; the eraser and filter views receive images
     * solely when onClick switches mode.
     */
    public void setImage(int resId) {
        mCropView.setImage(resId);
    }

    public void setImage(String path) {
        mCropView.setImage(path);
    }

    public void setImage(Bitmap bitmap) {
        mCropView.setImage(bitmap);
    }

    /**
     * Runs switchButton for the highlight, then acts per id: mode buttons carry the image from the
     * current mode into the next, undo and redo go to the active view, and close or yes dismiss
     * the filter strip.
     */
    @Override
    public void onClick(View v) {
        switchButton(v);
        GPUImageFilter filter;
        switch (v.getId()) {
            case R.id.bt_crop:
                // Leaving eraser or filter mode bakes its result back into the crop view; when
                // already in crop mode nothing is reloaded.
                if (mCurrentStatus == IMAGE_ERASER) {
                    setImage(mEraserView.combineImgWithMask());
                } else if (mCurrentStatus == IMAGE_FILTER) {
                    // Restores the bars that filter mode hid.
                    showTitle();
                    setImage(mGPUImageView.getGPUImage().getBitmapWithFilterApplied());
                }
                mCurrentStatus = IMAGE_CROP;
                mSeekBar.setVisibility(INVISIBLE);
                mEraserView.setVisibility(GONE);
                mCropView.setVisibility(VISIBLE);
                mGPUImageView.setVisibility(GONE);
                break;
            case R.id.bt_eraser:
                // From crop, switchEraser copies the crop bitmap; coming from either erase button
                // the eraser keeps its image and only the mode flag changes below.
                if (mCurrentStatus == IMAGE_CROP) {
                    switchEraser();
                } else if (mCurrentStatus == IMAGE_FILTER) {
                    mEraserView.setImage(mGPUImageView.getGPUImage().getBitmapWithFilterApplied());
                    showTitle();
                }
                // Applies the slider's current value as brush size on every entry.
                mEraserView.setPaintSize(mSeekBar.getProgress());
                mCurrentStatus = IMAGE_ERASER;
                mEraserView.switchEraseMode(true);
                mEraserView.setVisibility(VISIBLE);
                mSeekBar.setVisibility(VISIBLE);
                mGPUImageView.setVisibility(GONE);
                break;
            case R.id.bt_filter:
                // Filter mode hides undo, redo and the tool row while the strip is open.
                hideTitle();
                if (mCurrentStatus == IMAGE_CROP) {
                    Bitmap b = mCropView.getBitmap();
                    // Only the first entry builds the strip, so thumbnails show the image from
                    // that moment.
                    if(!isInit){
                        initFilterToolBar(b);
                        isInit = true;
                    }
                    mCropView.setVisibility(GONE);
                    // The preview is sized to the bitmap's pixel size here, but to the eraser
                    // view's measured size in the eraser branch.
                    setFilterViewSize(b.getWidth(), b.getHeight());
                    // Every entry resets to filter 0 and clears the previous GPU image before
                    // loading b, so each session starts from the first filter.
                    mFilterAdapter.setSelectFilter(0);
                    mGPUImageView.getGPUImage().deleteImage();
                    filter = GPUImageFilterTools
                            .createFilterForType(getContext(),
                                    filters.get(0).getType());
                    mGPUImageView.setFilter(filter);
                    mGPUImageView.setImage(b);
                } else if (mCurrentStatus == IMAGE_ERASER) {
                    Bitmap b = mEraserView.combineImgWithMask();
                    if(!isInit){
                        initFilterToolBar(b);
                        isInit = true;
                    }
                    mEraserView.setVisibility(GONE);
                    setFilterViewSize(mEraserView.getMeasuredWidth(), mEraserView.getMeasuredHeight());
                    mFilterAdapter.setSelectFilter(0);
                    mGPUImageView.getGPUImage().deleteImage();
                    filter = GPUImageFilterTools
                            .createFilterForType(getContext(),
                                    filters.get(0).getType());
                    mGPUImageView.setFilter(filter);
                    mGPUImageView.setImage(b);
                }
                // If entered while already in filter mode, neither branch runs and only the
                // visibilities are reapplied.
                mCurrentStatus = IMAGE_FILTER;
                mFilterBtView.setVisibility(VISIBLE);
                mHListView.setVisibility(VISIBLE);
                mGPUImageView.setVisibility(VISIBLE);

                break;
            // Same steps as the eraser case except that switchEraseMode receives false instead of
            // true.
            case R.id.bt_recovery:
                if (mCurrentStatus == IMAGE_CROP) {
                    switchEraser();
                } else if (mCurrentStatus == IMAGE_FILTER) {
                    mEraserView.setImage(mGPUImageView.getGPUImage().getBitmapWithFilterApplied());
                    showTitle();
                }
                mEraserView.setPaintSize(mSeekBar.getProgress());
                mCurrentStatus = IMAGE_ERASER;
                mEraserView.switchEraseMode(false);
                mEraserView.setVisibility(VISIBLE);
                mSeekBar.setVisibility(VISIBLE);
                mGPUImageView.setVisibility(GONE);
                break;
            // In filter mode undo and redo are hidden, and a click here would do nothing.
            case R.id.iv_undo:
                if (mCurrentStatus == IMAGE_CROP) {
                    mCropView.undo();
                } else if (mCurrentStatus == IMAGE_ERASER) {
                    mEraserView.undo();
                }
                break;
            case R.id.iv_redo:
                if (mCurrentStatus == IMAGE_CROP) {
                    mCropView.redo();
                } else if (mCurrentStatus == IMAGE_ERASER) {
                    mEraserView.redo();
                }
                break;
            case R.id.iv_close:
                // reset to the first filter, then close the filter bar like iv_yes
                mFilterAdapter.setSelectFilter(0);
                filter = GPUImageFilterTools
                        .createFilterForType(getContext(),
                                filters.get(0).getType());
                mGPUImageView.setFilter(filter);
            // Keeps the filtered preview and the filter mode; only the strip and its buttons hide
            // and the bars return, so picking another tool afterwards bakes the filtered image.
            case R.id.iv_yes:
                mFilterBtView.setVisibility(GONE);
                mHListView.setVisibility(GONE);
                showTitle();
                break;
        }
    }

    /**
     * The cast requires the preview's layout params to be FrameLayout.LayoutParams; new params are
     * created only when none are set.
     */
    private void setFilterViewSize(int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGPUImageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        mGPUImageView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the top bar and tool row while the filter strip is open; showTitle is its exact
     * inverse.
     */
    private void hideTitle() {
        mIvRedo.setVisibility(INVISIBLE);
        mIvUndo.setVisibility(INVISIBLE);
        findViewById(R.id.iv_back).setVisibility(INVISIBLE);
        findViewById(R.id.iv_ok).setVisibility(INVISIBLE);
        findViewById(R.id.lin_bt).setVisibility(INVISIBLE);
    }

    private void showTitle() {
        mIvRedo.setVisibility(VISIBLE);
        mIvUndo.setVisibility(VISIBLE);
        findViewById(R.id.iv_back).setVisibility(VISIBLE);
        findViewById(R.id.iv_ok).setVisibility(VISIBLE);
        findViewById(R.id.lin_bt).setVisibility(VISIBLE);
    }

    /**
     * Returns the active mode's output: the crop bitmap, the eraser image merged with its mask, or
     * the filtered bitmap.
     */
    public Bitmap getBitmap() {
        return mCurrentStatus == IMAGE_CROP ? mCropView.getBitmap()
                : mCurrentStatus == IMAGE_ERASER ? mEraserView.combineImgWithMask()
                : mCurrentStatus == IMAGE_FILTER ? mGPUImageView.getGPUImage().getBitmapWithFilterApplied() : null;
    }

    /**
     * Highlights the clicked tool and clears the other three; any other view, such as undo or
     * redo, leaves the selection unchanged.
     */
    private void switchButton(View v) {
        if (v.equals(btCrop)) {
            btCrop.setSelected(true);
            btEraser.setSelected(false);
            btFilter.setSelected(false);
            btMagic.setSelected(false);
        } else if (v.equals(btEraser)) {
            btCrop.setSelected(false);
            btEraser.setSelected(true);
            btFilter.setSelected(false);
            btMagic.setSelected(false);
        } else if (v.equals(btFilter)) {
            btCrop.setSelected(false);
            btEraser.setSelected(false);
            btFilter.setSelected(true);
            btMagic.setSelected(false);
        } else if (v.equals(btMagic)) {
            btCrop.setSelected(false);
            btEraser.setSelected(false);
            btFilter.setSelected(false);
            btMagic.setSelected(true);
        }
    }

    /**
     * Copies the crop result into the eraser and swaps which of the two views is visible.
     */
    private void switchEraser() {
        mEraserView.setImage(mCropView.getBitmap());
        mEraserView.setVisibility(VISIBLE);
        mCropView.setVisibility(GONE);
    }

    /**
     * 适配器
     */
    public class FilterAdapter extends BaseAdapter {

        /**
         * Position of the chosen filter; it is set by the item click and reset to 0 by onClick.
         */
        private int selectFilter = 0;
        List<FilterEffect> filterUris;
        Context mContext;
        private LayoutInflater mInflater;
        private Bitmap background;


        /**
         * The background is shrunk once here and shared by every row's thumbnail render.
         */
        public FilterAdapter(Context context, List<FilterEffect> effects, Bitmap backgroud) {
            filterUris = effects;
            mContext = context;
            mInflater = LayoutInflater.from(context);
            background = this.handleBitmap(backgroud);

        }

        public void setSelectFilter(int selectFilter) {
            this.selectFilter = selectFilter;
        }

        public int getSelectFilter() {
            return selectFilter;
        }

        /**
         * Scales the bitmap to fit a 78 by 98 dp box, choosing the side that overshoots most. For
         * example, if the box is 156 by 196 px and the bitmap 1000 by 800, height overshoots by
         * 604 and width by 844, so a scale of 0.156 gives 156 by 124. A bitmap already inside the
         * box keeps scale 1 but still passes through bitmapZoomBySize.
         */
        private Bitmap handleBitmap(Bitmap bitmap) {
            int targetWidth = DensityUtil.dip2px(AppApplication.getInstance(), 78);
            int targetHeight = DensityUtil.dip2px(AppApplication.getInstance(), 98);
            float sale = 1;
            if (bitmap.getHeight() > targetHeight || bitmap.getWidth() > targetWidth) {
                if (bitmap.getHeight() - targetHeight > bitmap.getWidth() - targetWidth) {
                    sale = (float) targetHeight / bitmap.getHeight();
                } else {
                    sale = (float) targetWidth / bitmap.getWidth();
                }
            }
            bitmap = BitmapUtils.bitmapZoomBySize(bitmap, (int) (bitmap.getWidth() * sale),
                    (int) (bitmap.getHeight() * sale));
            return bitmap;

        }

        @Override
        public int getCount() {
            return filterUris.size();
        }

        @Override
        public Object getItem(int position) {
            return filterUris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            EffectHolder holder = null;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.image_filter_item,
                        null);

                holder = new EffectHolder();

                holder.filteredImg = (ImageView) convertView
                        .findViewById(R.id.small_filter);
                holder.filterName = (TextView) convertView.findViewById(R.id.filter_name);

                convertView.setTag(holder);

            } else {
                holder = (EffectHolder) convertView.getTag();

            }
            FilterEffect effect = (FilterEffect) getItem(position);
            GPUImage gpuImage = new GPUImage(getContext());
            gpuImage.setImage(background);
            holder.filterName.setText(effect.getTitle());
            GPUImageFilter filter = GPUImageFilterTools
                    .createFilterForType(mContext, effect.getType());
            gpuImage.setFilter(filter);
            holder.filteredImg.setImageBitmap(gpuImage.getBitmapWithFilterApplied());


            return convertView;
        }


        class EffectHolder {
            ImageView filteredImg; // filter display bitmap
            TextView filterName;
        }

    }

}
