/*
 * Lets the user choose between the decoded original image and a grayscale, contrast-boosted copy,
 * shift the brightness of the chosen one with a seek bar, and write the result as PNG over the
 * source file. onCreate decodes the file named by the intent's data path and builds the gray copy
 * with GPUImage. Each preview's view tag holds its own seek bar position. Clicking a preview makes
 * it the one being edited and restores its position. The next button saves mGenBitmap through an
 * Observable, after passing it through the overridable onGenBitmapHandler, and returns the file
 * Uri as the result.
 */
package com.zenbevia.cropimage.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;
import com.zenbevia.cropimage.crop.helper.BitmapHelper;
import com.zenbevia.cropimage.crop.helper.StringUtil;
import com.zenbevia.cropimage.crop.model.CropImageOptions;
import com.zenbevia.cropimage.crop.other.OnDefaultSeekBarChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import net.evtatec.observable.SubscriberHandler;

/**
 * @Description: BW图像调整
 */
public class BwImageActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Read from the "crop_type" extra and only handed out through getCropImageOptions.
     */
    private CropImageOptions mCropImageOptions;

    private ImageView mOriImageView;

    private ImageView mBwImageView;

    private SeekBar mSeekBar;

    /**
     * The preview the seek bar currently edits and tags; it starts as the original.
     */
    private ImageView mCurrentImage;

    /**
     * Decoded original; mCurrentBitmap is the unadjusted source for the current preview,
     * grayBitmap the filtered copy, and mGenBitmap the bitmap the next button saves.
     */
    private Bitmap mBitmap;
    private Bitmap mCurrentBitmap;
    private Bitmap grayBitmap;
    private Bitmap mGenBitmap;

    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                // Only the path part of the Uri is kept; it is later decoded as a plain file path
                // and overwritten on save.
                mImagePath = getIntent().getData().getPath();
            }
            mCropImageOptions = (CropImageOptions) getIntent().getSerializableExtra("crop_type");
        }
        // A missing Uri or an empty path ends the activity before any layout is set.
        if (StringUtil.isEmpty(mImagePath)) {
            Toast.makeText(this, R.string.image_load_fail, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_bw_layout);
        onCreateTitle(getLayoutInflater(), (ViewGroup) findViewById(R.id.title_container));
        mOriImageView = findViewById(R.id.image_ori);
        mBwImageView = findViewById(R.id.image_bw);
        mSeekBar = findViewById(R.id.seek_bar);
        findViewById(R.id.bt_next).setOnClickListener(this);
        mOriImageView.setOnClickListener(this);
        mBwImageView.setOnClickListener(this);
        // 255 is the middle of the 0..510 seek bar range and means no brightness shift, so both
        // previews start unadjusted.
        mBwImageView.setTag(255);
        mOriImageView.setTag(255);
        mCurrentImage = mOriImageView;
        //解码
        mBitmap = BitmapFactoryEx.decodeFile(mImagePath);
        if (mBitmap == null) {
            Toast.makeText(this, R.string.image_load_fail, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Until the seek bar moves or a preview is clicked, saving writes the original unchanged.
        mGenBitmap = mBitmap;
        mCurrentBitmap = mBitmap;
        //原图
        mOriImageView.setImageBitmap(mBitmap);
        // Two passes: grayscale first, then contrast 1.5 applied to the gray result, not to the
        // original.
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setImage(mBitmap);
        gpuImage.setFilter(new GPUImageGrayscaleFilter());
        grayBitmap = gpuImage.getBitmapWithFilterApplied();
        gpuImage.setImage(grayBitmap);
        gpuImage.setFilter(new GPUImageContrastFilter(1.5f));
        grayBitmap = gpuImage.getBitmapWithFilterApplied();
        //黑白
        mBwImageView.setImageBitmap(grayBitmap);

        // Progress 0..510 maps to an offset of -255..+255 per color channel.
        mSeekBar.setMax(510);
        // Set before the listener is attached, so no adjusted bitmap is built here.
        mSeekBar.setProgress(255);
        mSeekBar.setOnSeekBarChangeListener(new OnDefaultSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change starts again from the unadjusted source, so moves replace the last
                // adjustment instead of stacking on it.
                Bitmap src = mCurrentBitmap;
                Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                ColorMatrix colorMatrix = new ColorMatrix();
                // Example: progress 305 gives +50, added to red, green and blue; progress 0 gives
                // -255, which turns every pixel black because the results are clamped to 0..255.
                float increment = progress - 255;
                // 修改颜色矩阵
                colorMatrix.set(new float[]{
                        1, 0, 0, 0, increment,
                        0, 1, 0, 0, increment,
                        0, 0, 1, 0, increment,
                        0, 0, 0, 1, 0
                });
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(src, 0, 0, paint);
                // Remembers this preview's position so switching back to it restores the same
                // setting.
                mCurrentImage.setTag(progress);
                // The new bitmap becomes what the next button saves.
                mGenBitmap = bitmap;
                mCurrentImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The chosen preview's parent is highlighted and the other parent reset to white.
        if (v.getId() == R.id.image_ori) {
            ((View) v.getParent()).setBackgroundColor(Color.parseColor("#FF8e8e"));
            ((View) mBwImageView.getParent()).setBackgroundColor(Color.WHITE);
            mCurrentImage = mOriImageView;
            // The drawable is the last adjusted bitmap or, if never adjusted, the original.
            mGenBitmap = ((BitmapDrawable) mOriImageView.getDrawable()).getBitmap();
            mCurrentBitmap = mBitmap;
            // The listener runs only if the value differs; it then rebuilds from the new source
            // with that preview's stored offset.
            mSeekBar.setProgress((int) mCurrentImage.getTag());
        } else if (v.getId() == R.id.image_bw) {
            ((View) v.getParent()).setBackgroundColor(Color.parseColor("#FF8e8e"));
            ((View) mOriImageView.getParent()).setBackgroundColor(Color.WHITE);
            mCurrentImage = mBwImageView;
            mGenBitmap = ((BitmapDrawable) mBwImageView.getDrawable()).getBitmap();
            mCurrentBitmap = grayBitmap;
            mSeekBar.setProgress((int) mCurrentImage.getTag());
        } else if (v.getId() == R.id.bt_next) {
            // The work writes to mImagePath, replacing the source image with the edited one.
            Observable
                    .create(new OnSubscribeImpl<File>() {

                        @Override
                        public File execute() throws Exception {
                            File file = new File(mImagePath);
                            // The subclass hook may transform the bitmap just before it is
                            // written.
                            onConserveGenBitmap(onGenBitmapHandler(mGenBitmap), file);
                            return file;
                        }
                    })
                    .subscribe(new SubscriberHandler<File>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        public void onSuccess(File file) throws Exception {
                            // The result carries a file Uri to the same path the image was read
                            // from.
                            Intent intent = new Intent();
                            intent.setData(Uri.fromFile(file));
                            setResult(RESULT_OK, intent);
                            dismissLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            dismissLoading();
                            throwable.printStackTrace();
                            Toast.makeText(getApplication(), R.string.image_save_fail, Toast.LENGTH_LONG).show();
                        }
                    });

        }

    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; the stream is closed in finally
     * even when compress throws.
     */
    protected void onConserveGenBitmap(Bitmap bitmap, File out) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCurrentBitmap and mGenBitmap can be the same objects as mBitmap or grayBitmap, so one
        // bitmap may be passed here more than once.
        BitmapHelper.releaseBitmapSafely(mCurrentBitmap);
        BitmapHelper.releaseBitmapSafely(mBitmap);
        BitmapHelper.releaseBitmapSafely(grayBitmap);
        BitmapHelper.releaseBitmapSafely(mGenBitmap);
    }

    /**
     * Empty hooks for subclasses; showLoading runs when the save starts, dismissLoading on success
     * or failure.
     */
    protected void showLoading() {

    }

    protected void dismissLoading() {

    }

    /**
     * Called after the layout is set, with the title_container view as parent.
     */
    protected void onCreateTitle(LayoutInflater inflater, ViewGroup parent) {

    }

    /**
     * Identity by default; the bitmap it returns is the one written to the file.
     */
    protected Bitmap onGenBitmapHandler(Bitmap bitmap) {
        return bitmap;
    }

    public CropImageOptions getCropImageOptions() {
        return mCropImageOptions;
    }
}
