/*
 * Row view for one font that shows a sample, a selection mark and a status button, and downloads
 * the font on demand. setFont binds a Font and picks a status method, which also decides whether
 * the button reacts to taps. A tap on the not-downloaded button runs onClick, which downloads free
 * fonts directly and asks the user to share the app first for the others. downLoadFont fetches a
 * zip from the CDN host and unzips it through handleDownloadFont into a .ttf named after the font
 * under Constants.Path.DOWNLOAD_FONT, then sets the final status. The static isFontExist helpers
 * check that same path without a view.
 */
package com.lannovo.girldiary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.dialog.PromptDialog;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class DiaryFontLayout extends LinearLayout implements View.OnClickListener {
    private static final String KEY_FONT_SHARED = "DiaryFontLayout.key_font_shared";

    /**
     * Name that marks the built-in font; setFont and isFontExist(String) compare against the
     * literal "default", not this field.
     */
    public static String FONT_DEFAULT = "default";

    private Button mStatus;
    private TextView mExample;
    private SimpleDraweeView mExampleImg;
    private ProgressBar mProgressBar;
    private ImageView mSelectIcon;
    /**
     * Font bound by setFont; onClick, the download path and setCurrentFont read it, and a click
     * does nothing while it is null.
     */
    public Font mFont;
    private int mDefaultTextColor;
    /**
     * Mirrors the current status: true after setStatusDefault or setStatusDownloaded, false while
     * not downloaded or downloading.
     */
    private boolean isFontExist;

    private int retryTime = 0;

    public DiaryFontLayout(Context context) {
        super(context);
        init();
    }

    public DiaryFontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates layout_font_item into this view and caches its children; setFont and the status
     * methods use these references.
     */
    private void init() {
        mDefaultTextColor = getContext().getResources().getColor(R.color.text_black);
        inflate(getContext(), R.layout.layout_font_item, this);
        mExample = (TextView) findViewById(R.id.font_example);
        mExampleImg = (SimpleDraweeView) findViewById(R.id.font_example_img);
        mStatus = (Button) findViewById(R.id.font_status);
        mProgressBar = (ProgressBar) findViewById(R.id.font_progress);
        mSelectIcon = (ImageView) findViewById(R.id.font_select_icon);
    }

    @Override
    public void onClick(View v) {
        if (mFont != null) {
            // Free fonts download at once; other fonts need a network connection and a successful
            // share through shareAndDownload.
            if (mFont.isFree()) {
                downLoadFont(mFont, new File(Constants.Path.DOWNLOAD_FONT + "/" + mFont.name + ".ttf"));
            } else {
                if (!NetworkUtil.isConnected(AppApplication.getInstance())) {
                    // The cast requires this view's context to be an Activity; the offline prompt
                    // hides its negative button, leaving only the confirm button.
                    PromptDialog promptDialog = DialogUtils.getPromptDialog((Activity) getContext(), getContext().
                            getString(R.string.no_connection_or_net_instable));
                    promptDialog.hideNegativeButton();
                    promptDialog.show();
                } else {
                    DialogUtils.showPromptDialog((Activity) getContext(), getContext().getString(R.string.share_app_tip),
                            R.string.do_now, R.string.do_later, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareAndDownload();
                                }
                            }, null);
                }
            }
        }
    }

    /**
     * Requires a FragmentActivity context; the download starts only from onShareSucceed.
     */
    private void shareAndDownload() {
        ShareUtils.shareAppWithServer((FragmentActivity) getContext(), ShareParams.TYPE_SHARE_FONT, new
                BaseShareBoardView.OnShareListener() {
                    @Override
                    public void onShareSucceed() {
                        downLoadFont(mFont, new File(Constants.Path.DOWNLOAD_FONT + "/" + mFont.name + ".ttf"));
                    }
                });
    }

    private void downLoadFont(final Font font, final File file) {
        if (font == null || TextUtils.isEmpty(font.name) || file == null) {
            return;
        }
        // Deleting the old .ttf first means a failed download leaves no file that isFontExist
        // would accept.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        // Hides the button and resets the progress bar before the request starts.
        setDownloading();
        final String dest = Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".zip";
        File destFile = new File(dest);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        // A stale zip at the destination is deleted so the success check sees only this download.
        if (destFile.exists() && destFile.isFile()) {
            destFile.delete();
        }
        Downloader.downloadFile(StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url, dest, new SimpleRequestCallback<File>() {
            @Override
            public void onSuccess(Response response, File result) {
                // Success needs a non-empty regular file that handleDownloadFont unzips without
                // error; otherwise the button returns to the downloadable state with a failure
                // toast.
                if (result != null && result.exists() && result.isFile() && result.length() > 0 && handleDownloadFont(result, file)) {
                    setStatusDownloaded();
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
            public void onLoading(long totalSize, long currentSize, boolean isUploading) {
                super.onLoading(totalSize, currentSize, isUploading);
                // Percentage from byte counts: 512 of 2048 gives 512*100/2048 = 25. Multiplying
                // before dividing keeps precision in integer math.
                mProgressBar.setProgress((int) (currentSize * 100 / totalSize));
            }
        });
    }

    /**
     * Unzips the archive into fontFile via FileUtil.unZipFiles. Any exception is printed and
     * turned into false, so callers see only success or failure.
     */
    public static boolean handleDownloadFont(File file, File fontFile) {
        boolean handleSuccess = false;
        try {
            FileUtil.unZipFiles(file, fontFile);
            handleSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handleSuccess;
    }

    public void setFont(Font font) {
        if (font != null) {
            mFont = font;
            // The built-in font shows the text sample and a non-clickable default label. Every
            // other font shows its sample image and a status chosen by whether its .ttf exists on
            // disk.
            if ("default".equals(font.name)) {
                setDefaultExample();
                setStatusDefault();
            } else {
                setTextImage(font.sampleImageSign);
                boolean isFontExist = isFontExist(font.name);
                if (isFontExist) {
                    setStatusDownloaded();
                } else {
                    setStatusNotDownload();
                }
            }
        }
    }

    public void setDefaultExample() {
        mExample.setText(R.string.font_example);
        mExample.setVisibility(View.VISIBLE);
        mExampleImg.setVisibility(View.GONE);
    }

    /**
     * Green label with no background; clearing the listener and clickability makes taps on the
     * button do nothing.
     */
    public void setStatusDefault() {
        isFontExist = true;
        mStatus.setText(R.string.font_default);
        mStatus.setTextColor(Color.parseColor("#549f67"));
        mStatus.setBackgroundResource(0);
        mProgressBar.setVisibility(View.GONE);
        mStatus.setVisibility(VISIBLE);
        mStatus.setOnClickListener(null);
        mStatus.setFocusable(false);
        mStatus.setFocusableInTouchMode(false);
        mStatus.setClickable(false);
    }

    public void setStatusDownloaded() {
        isFontExist = true;
        mStatus.setText(R.string.downloaded);
        mStatus.setTextColor(mDefaultTextColor);
        mStatus.setBackgroundResource(0);
        mProgressBar.setVisibility(View.GONE);
        mStatus.setVisibility(VISIBLE);
        mStatus.setOnClickListener(null);
        mStatus.setFocusable(false);
        mStatus.setFocusableInTouchMode(false);
        mStatus.setClickable(false);
    }

    /**
     * This is the status that attaches this view as the button's listener, so a tap starts
     * onClick. setOnClickListener also makes the button clickable again after the default or
     * downloaded state turned that off.
     */
    public void setStatusNotDownload() {
        isFontExist = false;
        mStatus.setText(R.string.click_to_download);
        mStatus.setTextColor(mDefaultTextColor);
        mStatus.setBackgroundResource(R.drawable.download_bt_bg);
        mProgressBar.setVisibility(View.GONE);
        mStatus.setVisibility(VISIBLE);
        mStatus.setOnClickListener(this);
    }

    /**
     * Hides the button while the progress bar counts up from 0. onLoading updates the bar and the
     * download callbacks replace this state.
     */
    public void setDownloading() {
        isFontExist = false;
        mStatus.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty sample sign becomes a URL through PosterUtil.genImageUrl and is loaded as a
     * small image by Fresco. An empty or null sign falls back to the text example.
     */
    public void setTextImage(String textImage) {
        if (!TextUtils.isEmpty(textImage)) {
            mExampleImg.setVisibility(VISIBLE);
            mExample.setVisibility(GONE);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(textImage))).
                    setImageType(ImageRequest.ImageType.SMALL).build();
            mExampleImg.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).build());
        } else {
            setDefaultExample();
        }
    }

    public boolean isFontExist() {
        return isFontExist;
    }

    /**
     * Shows the selection mark only when fontFace is non-empty, a font is bound and the names
     * match exactly.
     */
    public void setCurrentFont(String fontFace) {
        if (TextUtils.isEmpty(fontFace) || mFont == null || !fontFace.equals(mFont.name)) {
            mSelectIcon.setVisibility(GONE);
        } else {
            mSelectIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * The built-in name is reported present without a disk check; any other name maps to the same
     * .ttf path that downLoadFont writes.
     */
    public static boolean isFontExist(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        } else {
            if ("default".equals(fontName)) {        //默认存在, 无需检查
                return true;
            }
            File file = new File(Constants.Path.DOWNLOAD_FONT + "/" + fontName + ".ttf");
            return isFontExist(file);
        }
    }

    /**
     * A zero-length file counts as absent, as does a directory at that path.
     */
    public static boolean isFontExist(File fontFile) {
        return fontFile != null && fontFile.exists() && fontFile.isFile() && fontFile.length() > 0;
    }
}
