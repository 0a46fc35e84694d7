/*
 * Shows one downloadable font as a sample image or sample text with a status overlay, and
 * downloads and unpacks the font on request. mCurrentStatus moves between need-download, loading
 * and downloaded. Each status setter updates it together with the visibility of the download icon,
 * the progress ring and the tick. setFont picks the sample and the starting status from whether
 * the font file is on disk, and downLoadFont drives the loading status through the network
 * callbacks. setCurrentFont has to run after any status setter, because every setter hides the
 * tick.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.listener.Callback;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.widget.cbprogressbar.CBProgressBar;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FontDownLoadView extends RelativeLayout {
    private SimpleDraweeView mSimpleDraweeView;
    private TextView mExampleTextView;
    private CBProgressBar mCBProgressBar;
    public Font mFont;
    private ImageView mIvNeedDown;
    private ImageView mIvTick;
    /**
     * Holds one of the ITEM_STATUS values; init starts it at need-download.
     */
    private int mCurrentStatus;

    public static final int ITEM_STATUS_NEED_DOWN = 1;
    public static final int ITEM_STATUS_DOWNLOADED = 3;
    public static final int ITEM_STATUS_LOADING = 2;

    public FontDownLoadView(Context context) {
        super(context);
        init();
    }

    public FontDownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontDownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCurrentStatus = ITEM_STATUS_NEED_DOWN;
        inflate(getContext(), R.layout.font_item_layout, this);
        mIvNeedDown = (ImageView) findViewById(R.id.iv_need_down_icon);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.font_example_img);
        mCBProgressBar = (CBProgressBar) findViewById(R.id.cb_progress);
        mIvTick = (ImageView) findViewById(R.id.iv_tick);
        mExampleTextView = (TextView) findViewById(R.id.font_example_text);
    }

    public void downLoadFont(Font font, final File file, final Callback<FontDownLoadView> callback) {
        // Returns with no state change and no callback when the font, its name or the target file
        // is missing.
        if (font == null || TextUtils.isEmpty(font.name) || file == null) {
            return;
        }
        // An existing file at the unpack target is removed before the download starts; a folder at
        // that path is left as it is.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        setDownloading();

        // Any trailing slash is stripped from the CDN host before the font's path is appended. A
        // host ending in a slash and a path starting with one therefore join with a single slash.
        String url = StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url;
        // The archive is written to DOWNLOAD_FONT/<name>.zip. Missing folders are created, and an
        // archive of the same name is deleted before the download writes the new one.
        String strDesFilePath = Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".zip";
        final File desFile = new File(strDesFilePath);
        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }
        if (desFile.exists() && desFile.isFile()) {
            desFile.delete();
        }
        Downloader.downloadFile(url, strDesFilePath,
                new SimpleRequestCallback<File>() {

                    @Override
                    public void onSuccess(Response response, File result) {
                        // Success requires a non-empty file and a completed unzip into the target.
                        // An empty archive or a failed unzip resets the status to need-download
                        // and shows a toast. The callback is called only on this success path.
                        if (result != null && result.exists() && result.isFile() && result.length() > 0 && handleDownloadFont(result, file)) {
                            setStatusDownloaded();
                            if (callback != null) {
                                callback.onSuccess(FontDownLoadView.this);
                            }
                        } else {
                            setStatusNotDownload();
                            ToastUtil.shortToast(getContext(), R.string.font_download_failed);
                        }
                    }

                    @Override
                    public void onError(@NonNull HttpException error) {
                        ToastUtil.shortToast(getContext(), R.string.font_download_failed);
                        setStatusNotDownload();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        mCurrentStatus = ITEM_STATUS_LOADING;
                        // The percentage uses long arithmetic before the int cast. For example,
                        // 512 of 2048 bytes gives 51200 / 2048 = 25.
                        mCBProgressBar.updateProgress((int) (current * 100 / total));
                    }
                });
    }

    /**
     * Unzips srcFile into des and returns true only if no exception was thrown. Any exception is
     * printed and the method returns false.
     */
    public static boolean handleDownloadFont(File srcFile, File des) {
        try {
            FileUtil.unZipFiles(srcFile, des);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setFont(Font font) {
        if (font != null) {
            mFont = font;
            // The font named "default" shows the text sample and leaves the status untouched. Any
            // other font shows its sample image and becomes downloaded or need-download depending
            // on whether name.ttf exists in the font folder.
            if ("default".equals(font.name)) {
                setDefaultExample();
            } else {
                setTextImage(font.sampleImageSign);
                if (isFontExist(font.name)) {
                    setStatusDownloaded();
                } else {
                    setStatusNotDownload();
                }
            }
        }
    }

    public void setDefaultExample() {
        mExampleTextView.setText(R.string.font_example);
        mExampleTextView.setVisibility(View.VISIBLE);
        mSimpleDraweeView.setVisibility(View.INVISIBLE);
    }

    public void setStatusDownloaded() {
        mCurrentStatus = ITEM_STATUS_DOWNLOADED;
        mIvNeedDown.setVisibility(View.INVISIBLE);
        mSimpleDraweeView.setVisibility(View.VISIBLE);
        mCBProgressBar.setVisibility(View.INVISIBLE);
        mIvTick.setVisibility(View.INVISIBLE);
    }

    public void setStatusNotDownload() {
        mCurrentStatus = ITEM_STATUS_NEED_DOWN;
        mIvNeedDown.setVisibility(View.VISIBLE);
        mSimpleDraweeView.setVisibility(View.VISIBLE);
        mCBProgressBar.setVisibility(View.INVISIBLE);
        mIvTick.setVisibility(View.INVISIBLE);
    }

    public void setDownloading() {
        mCurrentStatus = ITEM_STATUS_LOADING;
        mIvNeedDown.setVisibility(View.INVISIBLE);
        mSimpleDraweeView.setVisibility(View.VISIBLE);
        mCBProgressBar.setVisibility(View.VISIBLE);
        mIvTick.setVisibility(View.INVISIBLE);
        mCBProgressBar.updateProgress(0);
    }

    /**
     * Loads the sample through Fresco as a small image from the URL that genImageUrl builds from
     * the sign. An empty sign falls back to the text sample.
     */
    public void setTextImage(String imageSign) {
        if (!TextUtils.isEmpty(imageSign)) {
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(imageSign)))
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            mSimpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .build());
        } else {
            setDefaultExample();
        }
    }

    /**
     * Reflects only the in-memory status, not the disk; the static overload below checks the file
     * itself.
     */
    public boolean isFontExist() {
        return mCurrentStatus == ITEM_STATUS_DOWNLOADED;
    }
    public boolean isDownLoading() {
        return mCurrentStatus == ITEM_STATUS_LOADING;
    }
    public void setCurrentFont(String currName) {
        // The tick shows only when a non-empty name equals the current font's name.
        if (TextUtils.isEmpty(currName) || mFont == null || !currName.equals(mFont.name)) {
            mIvTick.setVisibility(View.INVISIBLE);
        } else {
            mIvTick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty name gives false, and "default" always counts as present. Any other name counts as
     * present when <name>.ttf exists in the font download folder.
     */
    public static boolean isFontExist(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        } else {
            if ("default".equals(fontName)) {
                return true;
            } else {
                File file = new File(Constants.Path.DOWNLOAD_FONT + "/" + fontName + ".ttf");
                return file.exists();
            }
        }
    }


    /**
     * A source-retained IntDef, so lint can check that int status values are among these three
     * constants.
     */
    @IntDef({
            ITEM_STATUS_NEED_DOWN,
            ITEM_STATUS_LOADING,
            ITEM_STATUS_DOWNLOADED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontDownType {
    }
}
