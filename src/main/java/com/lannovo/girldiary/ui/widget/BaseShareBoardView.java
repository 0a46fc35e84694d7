/*
 * Base share panel for the diary app that sends a diary's title, text, link and image to WeChat,
 * WeChat Moments, QQ, QZone or Weibo, or saves the diary image to the device. A subclass supplies
 * the layout through initView and the share flow through handShare, and the constructor wires
 * every button the layout has to onClick. onClick picks, per platform, whether handShare must
 * first upload the diary image; upDiaryImg and requestAndShare then fill the shared ShareParams
 * (image sign, image URL, share link, title, content) before performShare builds the platform
 * content. Every send reports back to mCAShareCallback, which also tells the server about a
 * successful share. setShareParams must be called before any button is tapped, because onClick and
 * most helpers read mShareParams.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellario.authorization.AuthorizeSDK;
import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.content.ShareImage;
import com.tellario.authorization.content.ShareTextImage;
import com.tellario.authorization.content.ShareThumb;
import com.tellario.authorization.content.ShareType;
import com.tellario.authorization.content.ShareWebPage;
import com.tellario.authorization.exception.AuthorizeException;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.ImageUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.QRCodeUtil;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Response;

import java.io.File;
import java.net.URL;
import java.util.Map;

/**
 * @描述 分享基类.
 */

abstract public class BaseShareBoardView extends RelativeLayout implements View.OnClickListener {
    public static final String DefaultTitle = "Color多彩手帐";
    public static final String DefaultShareUrl = "http://www.sharelink.example"; //分享链接
    public static final String DefaultShareContent = "终于找到一款能满足我写手账的APP，强烈推荐哦"; //分享文字
    /**
     * These three values are passed as the type argument of QRCodeUtil.createShareImageWithFoot
     * through formatShareImage, selecting how the footer of the composed share image is drawn.
     */
    public static final String TYPE_SHAREIMAGE_DEF_NO_QRCODE = "defNoQRCode";
    public static final String TYPE_SHAREIMAGE_DEF_QRCODE = "defQRCode";
    public static final String TYPE_SHAREIMAGE_CREAT_QRCODE_BY_URL = "createQRCodeByShareUrl";
    /**
     * Shared state for the whole panel: read by every share builder and written in place by
     * parseData and upDiaryImg, so later steps see what earlier steps filled in.
     */
    protected ShareParams mShareParams;
    /**
     * Set only from the constructor argument; the constructors without it pass an empty string.
     */
    public String mShareWay;
    private LoadingDialog loadingDialog;

    /**
     * Called by onClick with the tapped view id; isNeedUpImage tells the subclass to upload the
     * diary screenshot (for example through upDiaryImg) before sharing.
     */
    abstract void handShare(int id, boolean isNeedUpImage);

    /**
     * Runs from the base constructor, before any field initializer of the subclass has run, so it
     * may only rely on fields of this class.
     */
    abstract void initView();
    public BaseShareBoardView(Context context) {
        this(context, null, 0,"");
        loadingDialog = DialogUtils.getLoadingDialog(getContext());
    }

    public BaseShareBoardView(Context context, String shareWay) {
        this(context, null, 0,shareWay);
        loadingDialog = DialogUtils.getLoadingDialog(getContext());
    }

    public BaseShareBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0,"");
        loadingDialog = DialogUtils.getLoadingDialog(getContext());
    }

    /**
     * All other constructors delegate here, and the loading dialog is created before initView so
     * helpers used later can show it.
     */
    public BaseShareBoardView(Context context, AttributeSet attrs, int defStyleAttr,String shareWay) {
        super(context, attrs, defStyleAttr);
        loadingDialog = DialogUtils.getLoadingDialog(getContext());
        mShareWay = shareWay;
        // The layout must be inflated first, since the button lookups below depend on views
        // initView adds.
        initView();
        // Each button is optional: a subclass layout may leave any of them out, and a missing one
        // is simply not wired.
        if (findViewById(R.id.wechat) != null) {
            findViewById(R.id.wechat).setOnClickListener(this);
        }
        if (findViewById(R.id.wechat_circle) != null) {
            findViewById(R.id.wechat_circle).setOnClickListener(this);
        }
        if (findViewById(R.id.qq) != null) {
            findViewById(R.id.qq).setOnClickListener(this);
        }
        if (findViewById(R.id.qzone) != null) {
            findViewById(R.id.qzone).setOnClickListener(this);
        }
        if (findViewById(R.id.weibo) != null) {
            findViewById(R.id.weibo).setOnClickListener(this);
        }
        if (findViewById(R.id.iv_native) != null) {
            findViewById(R.id.iv_native).setOnClickListener(this);
        }
    }

    public void setShareParams(ShareParams shareParams) {
        mShareParams = shareParams;
    }

    @Override
    public void onClick(View v) {
        // Only WeChat needs the image upload when the diary actually contains an image; QQ and
        // QZone upload for any diary; Weibo never does; the save button skips sharing and stores
        // the image locally.
        switch (v.getId()) {
            case R.id.wechat_circle:
            case R.id.wechat:
                if (mShareParams.isDiary() && mShareParams.mIsDiaryContainsImage) {
                    handShare(v.getId(), true);
                } else {
                    handShare(v.getId(), false);
                }
                break;
            case R.id.qq:
            case R.id.qzone:
                if (mShareParams.isDiary()) {
                    handShare(v.getId(), true);
                } else {
                    handShare(v.getId(), false);
                }
                break;
            // Weibo always goes without the upload flag, because addSinaPlatform composes its own
            // image from the local screenshot.
            case R.id.weibo: {
                handShare(v.getId(), false);
                break;
            }
            case R.id.iv_native: {
                downloadImageWithOri();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches share data from the server, then shares to the platform of the given view id;
     * parseData must run before performShare so the link, title and content it fills are in place
     * when the content is built.
     */
    protected void requestAndShare(final int id, ParamBuild params) {
        BaseApi.requestApi(params, new BaseApiListener<JsonObject>() {
            @Override
            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> response) {
                parseData(response);
                performShare(id);
            }

            @Override
            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> response) {
                // A server-side failure shows a fixed failure toast, while a transport failure
                // shows the error message the request layer reports.
                ToastUtil.shortToast(mShareParams.mActivity, "分享失败");
            }

            @Override
            public void onError(ApiRequest<JsonObject> request, String errMsg) {
                ToastUtil.shortToast(mShareParams.mActivity, errMsg);
            }
        }, 0L);
    }

    /**
     * Maps a button id to its platform builder; any id not listed, including the save button, does
     * nothing here.
     */
    protected void performShare(int id) {
        if (mShareParams == null) {
            return;
        }
        switch (id) {
            case R.id.wechat:
                addWXplatform(AuthorizeType.WECHAT);
                break;
            case R.id.wechat_circle:
                addWXplatform(AuthorizeType.WECHAT_CIRCLE);
                break;
            case R.id.qq: {
                addQQPlatform();
                break;
            }
            case R.id.qzone: {
                addQQQZonePlatform();
                break;
            }
            case R.id.weibo:
                addSinaPlatform();
                break;
        }
    }

    /**
     * Sends a web-page share to the given WeChat target, using the remote image URL as thumbnail
     * when one is set and the app launcher icon otherwise.
     */
    protected void addWXplatform(AuthorizeType type) {
        if (mShareParams == null || mShareParams.mActivity == null) {
            return;
        }
        String title;
        String content;
        String targetUrl = mShareParams.mShareUrl;
        ShareThumb shareThumb;
        String filePath = "";
        if (!TextUtils.isEmpty(filePath)) {
            title = mShareParams.mTitle;
            content = mShareParams.mContent;
            File file = new File(filePath);
            shareThumb = new ShareThumb(file);
        } else if (!TextUtils.isEmpty(mShareParams.mImageUrl)) {
            title = mShareParams.mTitle;
            content = mShareParams.mContent;
            shareThumb = new ShareThumb(mShareParams.mImageUrl);
        } else {
            title = mShareParams.mTitle;
            content = mShareParams.mContent;
            shareThumb = new ShareThumb(getResources(), R.mipmap.ic_launcher);
        }
        ShareContent shareContent;
        ShareWebPage shareWebPage;
        shareContent = new ShareContent(ShareType.WEB_PAGE);
        shareWebPage = new ShareWebPage(shareThumb, title, content, targetUrl);
        shareContent.setShareWebPage(shareWebPage);
        AuthorizeSDK.getAPI().share(type, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    /**
     * Empty arguments fall back to the values in mShareParams; a supplied bitmap wins over the
     * remote image URL for the picture.
     */
    private void wechatShare(int id, Bitmap bitmap, String title, String content, String targeturl) {
        ShareContent shareContent;
        if (TextUtils.isEmpty(title)) {
            title = mShareParams.mTitle;
        }
        if (TextUtils.isEmpty(content)) {
            content = mShareParams.mContent;
        }
        if (TextUtils.isEmpty(targeturl)) {
            targeturl = mShareParams.mShareUrl;
        }
        // With neither a link nor a title left after the fallbacks, the share is sent as a bare
        // image instead of a web page.
        if (TextUtils.isEmpty(targeturl) && TextUtils.isEmpty(title)) {  //只有图片
            shareContent = new ShareContent(ShareType.IMAGE);
            ShareImage tmpImage;
            if (bitmap == null) {
                tmpImage = new ShareImage(mShareParams.mImageUrl);
            } else {
                tmpImage = new ShareImage(bitmap);
            }
            // The image is recompressed with the limit 500 * 1024 passed to
            // BitmapUtils.compressImage before it is handed to the SDK.
            Bitmap tmp = BitmapUtils.compressImage(tmpImage.toBitmap(), 500 * 1024);
            ShareImage shareImage = new ShareImage(tmp);
            shareContent.setShareImage(shareImage);
        } else {
            ShareThumb shareThumb;
            if (bitmap == null) {
                shareThumb = new ShareThumb(mShareParams.mImageUrl);
            } else {
                shareThumb = new ShareThumb(bitmap);
            }
            shareContent = new ShareContent(ShareType.WEB_PAGE);
            ShareWebPage shareWebPage = new ShareWebPage(shareThumb, title, content, targeturl);
            shareContent.setShareWebPage(shareWebPage);
        }
        AuthorizeSDK.getAPI().share(AuthorizeType.WECHAT_CIRCLE, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    /**
     * Picks the WeChat image in order: a locally composed screenshot, then the remote image by its
     * sign, then the launcher icon.
     */
    private void addWXGroupPlatform() {
        if (mShareParams == null || mShareParams.mActivity == null) {
            return;
        }
        Bitmap tmp = null;
        String title = "xxx";
        String content = "xxxx";
        String targeturl = "http://baidu.com";
        String filePath = "";
        // A diary that contains an image gets a QR code generated from its share URL; otherwise
        // the default QR footer is used.
        if (mShareParams.mIsDiaryContainsImage) {
            // 本地生成
            filePath = formatShareImage(mShareParams.mShareUrl, TYPE_SHAREIMAGE_CREAT_QRCODE_BY_URL);
        } else {
            //走默认
            filePath = formatShareImage("", TYPE_SHAREIMAGE_DEF_QRCODE);
        }
        if (!TextUtils.isEmpty(filePath)) {
            tmp = BitmapFactory.decodeFile(filePath);
            wechatShare(1, tmp, title, content, targeturl);
        } else if (!TextUtils.isEmpty(mShareParams.mImageSign)) { //分享图片是远程图片，从服务器下载
            loadingDialog.show();
            String downLoadUrl = PosterUtil.genImageUrl(mShareParams.mImageSign);
            String savePathTmp = Constants.Path.TEMP + "/" + mShareParams.mImageSign + ".tmp";
            FileApi.download(downLoadUrl, savePathTmp, new SimpleRequestCallback<File>() {

                public void onSuccess(Response response, File data) {
                    super.onSuccess(response, data);
                    Bitmap tmp = BitmapFactory.decodeFile(data.getAbsolutePath());
                    wechatShare(1, tmp, "xxx", "xxxx", "http://baidu.com");
                    loadingDialog.dismiss();
                }

                public void onError(@NonNull HttpException error) {
                    super.onError(error);
                    loadingDialog.dismiss();
                    ToastUtil.shortToast(getContext(), ResUtil.getString(R.string.download_failure));
                }
            });
            return;

        } else {
            tmp = BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.ic_launcher);
            wechatShare(1, tmp, title, content, targeturl);
        }
    }

    /**
     * Shares an image-only post to WeChat Moments from an image loaded asynchronously from the
     * given URL; without an image URL in the params nothing is sent.
     */
    private void addWXGroupPlatformWithServer(URL url) {
        if (mShareParams == null || mShareParams.mActivity == null || mShareParams.mImageUrl == null) {
            return;
        }
        // A missing share link is filled with the default before loading, so the params hold a
        // link even though this share carries only an image.
        if (TextUtils.isEmpty(mShareParams.mShareUrl)) {
            mShareParams.mShareUrl = DefaultShareUrl;
        }
        ImageUtil.asyncLoadShareImage(mShareParams.mActivity, url, new ImageUtil.LoadImageCallback() {
            @Override
            public void callback(Bitmap result) {
                // A failed load falls back to the launcher icon so the share still goes out.
                if (result == null) {
                    result = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                ShareImage shareImage;
                if (result != null) {
                    shareImage = new ShareImage(result);
                } else {
                    shareImage = new ShareImage(mShareParams.mActivity.getResources(), R.mipmap.ic_launcher);
                }
                final ShareContent shareContent = new ShareContent(ShareType.IMAGE);
                shareContent.setShareImage(shareImage);
                AuthorizeSDK.getAPI().share(AuthorizeType.WECHAT_CIRCLE, mShareParams.mActivity, shareContent, mCAShareCallback);
            }
        });
    }

    /**
     * Web-page share to QQ: the thumbnail is the remote image when its URL is set, else the
     * launcher icon.
     */
    protected void addQQPlatform() {
        if (mShareParams == null || mShareParams.mActivity == null) {
            return;
        }
        ShareThumb shareThumb;
        if (TextUtils.isEmpty(mShareParams.mImageUrl)) {
            shareThumb = new ShareThumb(AppApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        } else {
            shareThumb = new ShareThumb(mShareParams.mImageUrl);
        }
        ShareContent shareContent = new ShareContent(ShareType.WEB_PAGE);
        ShareWebPage shareWebPage = new ShareWebPage(shareThumb, mShareParams.mTitle, mShareParams.mContent, mShareParams.mShareUrl);
        shareContent.setShareWebPage(shareWebPage);
        AuthorizeSDK.getAPI().share(AuthorizeType.QQ, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    /**
     * Builds the same web-page content as addQQPlatform; only the target platform differs.
     */
    protected void addQQQZonePlatform() {
        if (mShareParams == null || mShareParams.mActivity == null) {
            return;
        }
        ShareThumb shareThumb;
        if (TextUtils.isEmpty(mShareParams.mImageUrl)) {
            shareThumb = new ShareThumb(AppApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        } else {
            shareThumb = new ShareThumb(mShareParams.mImageUrl);
        }
        ShareContent shareContent = new ShareContent(ShareType.WEB_PAGE);
        ShareWebPage shareWebPage = new ShareWebPage(shareThumb, mShareParams.mTitle, mShareParams.mContent, mShareParams.mShareUrl);
        shareContent.setShareWebPage(shareWebPage);
        AuthorizeSDK.getAPI().share(AuthorizeType.QZONE, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    /**
     * Weibo receives text plus image, with the title folded into the text rather than sent as a
     * link.
     */
    protected void addSinaPlatform() {
        if (mShareParams == null) {
            return;
        }
        String content = mShareParams.mContent;
        // The title goes in front in brackets on its own line; with title "T" and 200 characters
        // of content the text grows to 204 characters.
        if (!TextUtils.isEmpty(mShareParams.mTitle)) {
            content = "【" + mShareParams.mTitle + "】" + "\n" + content;
        }
        // Text is cut to its first 144 characters, so the 204-character example keeps only the
        // bracketed title, the line break and 139 characters of content.
        if (!TextUtils.isEmpty(content) && content.length() > 144) {
            content = content.substring(0, 144);
        }

        ShareImage shareImage;
        // A composed local image is preferred; an empty path falls back to the launcher icon when
        // there is no remote URL, otherwise to the remote image.
        String filePath = formatShareImage("", TYPE_SHAREIMAGE_DEF_NO_QRCODE);
        if (!TextUtils.isEmpty(filePath)) {
            shareImage = new ShareImage(new File(filePath));
        } else if (TextUtils.isEmpty(mShareParams.mImageUrl)) {
            shareImage = new ShareImage(mShareParams.mActivity.getResources(), R.mipmap.ic_launcher);
        } else {
            shareImage = new ShareImage(mShareParams.mImageUrl);
        }
        ShareContent shareContent = new ShareContent(ShareType.TEXT_IMAGE);
        ShareTextImage shareTextImage = new ShareTextImage(shareImage, mShareParams.mTitle, content);
        shareContent.setShareTextImage(shareTextImage);
        AuthorizeSDK.getAPI().share(AuthorizeType.SINA, mShareParams.mActivity, shareContent, mCAShareCallback);
    }

    /**
     * Saves the diary image into the device gallery, preferring the local screenshot and
     * downloading the remote image by its sign when no local path exists.
     */
    public void downloadImageWithOri() {
        if (mShareParams == null) {
            return;
        }
        StatisticsUtil.onEvent(getContext(), "save_diary_local");
        final String diaryScreenShotFilePath = mShareParams.mDiaryScreenShotFilePath;
        // With neither a local path nor a sign there is nothing to save, so only the failure toast
        // is shown.
        if (TextUtils.isEmpty(diaryScreenShotFilePath) && TextUtils.isEmpty(mShareParams.mImageSign)) {
            ToastUtil.shortToast(getContext(), ResUtil.getString(R.string.download_failure));
        } else {
            // The dialog opened here is dismissed by saveImage, on success or when the file is
            // rejected, or by the download error callback.
            loadingDialog.show();
            if (!TextUtils.isEmpty(diaryScreenShotFilePath)) {
                saveImage(diaryScreenShotFilePath);
            } else { // 远程图片
                // The download lands in the temp folder as <sign>.tmp and is then copied like a
                // local screenshot.
                String downLoadUrl = PosterUtil.genImageUrl(mShareParams.mImageSign);
                String savePathTmp = Constants.Path.TEMP + "/" + mShareParams.mImageSign + ".tmp";

                FileApi.download(downLoadUrl, savePathTmp, new SimpleRequestCallback<File>() {

                    public void onSuccess(Response response, File data) {
                        super.onSuccess(response, data);
                        final String diaryScreenShotFilePath = data.getAbsolutePath();
                        saveImage(diaryScreenShotFilePath);

                    }

                    public void onError(@NonNull HttpException error) {
                        super.onError(error);
                        loadingDialog.dismiss();
                        ToastUtil.shortToast(getContext(), ResUtil.getString(R.string.download_failure));
                    }
                });
            }
        }
    }

    /**
     * Copies the given file into the app image folder as <diaryId>.jpg, then registers the copy
     * with the media store and the media scanner so it shows in the gallery.
     */
    private void saveImage(String diaryScreenShotFilePath) {
        final File screenShotFile = new File(diaryScreenShotFilePath);
        // A missing path or a directory is rejected, and the loading dialog opened by the caller
        // is closed here.
        if (!screenShotFile.exists() || screenShotFile.isFile() == false) {
            loadingDialog.dismiss();
            ToastUtil.shortToast(getContext(), ResUtil.getString(R.string.download_failure));
            return;
        }
        final File downLoadDir = FileUtil.getImgDir(getContext(), mShareParams.mDiaryId + ".jpg");
        // The copy runs inside an Observable whose result, the destination file, is handed to the
        // success handler.
        Observable.create(new OnSubscribeImpl<File>() {
            @Override
            public File execute() throws Exception {
                FileUtil.copyFile(screenShotFile.getAbsolutePath(), downLoadDir.getAbsolutePath());
                return downLoadDir;
            }
        }).subscribe(new ResponseHandler<File>() {
            @Override
            public void onSuccess(File file) throws Exception {
                // The toast appends the saved file's absolute path to the success message.
                loadingDialog.dismiss();
                ToastUtil.shortToast(getContext(), ResUtil.getString(R.string.download_success) + file.getAbsolutePath());
                // Three registrations follow: a MediaStore insert titled with the diary id, a scan
                // broadcast for the file URI, and a direct MediaScannerConnection scan of the same
                // path.
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), downLoadDir.getAbsolutePath(), mShareParams.mDiaryId, "description");
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(downLoadDir)));
                MediaScannerConnection.scanFile(getContext(), new String[]{downLoadDir.getAbsolutePath()}, null, null);
            }
        });

    }

    /**
     * Attempts left for the screenshot upload; set to UP_RETRY_TIMES_LIMIT by the initializer and
     * again at the start of each upDiaryImg call.
     */
    private int mUpCount;
    private final int UP_RETRY_TIMES_LIMIT = 3;

    {
        mUpCount = UP_RETRY_TIMES_LIMIT;
    }

    /**
     * Uploads the local diary screenshot, stores the returned sign and image URL in mShareParams,
     * then calls handShare again for the same button.
     */
    protected void upDiaryImg(final int id) {
        // Resetting the counter gives each share attempt its own full set of tries.
        mUpCount = UP_RETRY_TIMES_LIMIT;
        if (TextUtils.isEmpty(mShareParams.mDiaryScreenShotFilePath)) {
            ToastUtil.shortToast(getContext(), R.string.image_save_fail);
        } else {
            FileApi.upImage(mShareParams.mDiaryScreenShotFilePath, new ApiResponseCallback<Map<String, String>>() {
                @Override
                public void onResponseSuccess(Response response, ApiResponse<Map<String, String>> data) {
                    mShareParams.mImageSign = data.getRes().get("sign");
                    mShareParams.mImageUrl = PosterUtil.genImageUrl(mShareParams.mImageSign);
                    // The second call passes false so the subclass shares with the uploaded image
                    // instead of uploading again.
                    handShare(id, false);
                }

                @Override
                public void onError(@NonNull HttpException error) {
                    handleUpError();
                }

                // The counter goes 3 to 2 and 2 to 1 with a retry each time, then 1 to 0 shows the
                // failure toast, so there are at most three uploads in total; the retry reuses
                // this same callback object.
                private void handleUpError() {
                    mUpCount--;
                    if (mUpCount > 0) {
                        FileApi.upImage(mShareParams.mDiaryScreenShotFilePath, this);
                    } else {
                        ToastUtil.shortToast(getContext(), R.string.image_save_fail);
                    }
                }
            });
        }
    }

    /**
     * Merges a share-info response into mShareParams; a null response or an empty result leaves
     * the params unchanged.
     */
    protected void parseData(ApiResponse<JsonObject> response) {
        if (response != null) {
            JsonObject data = response.getRes();
            if (data != null) {
                // A link already set is kept; otherwise "shareUrl" is tried first and "url" only
                // if the link is still empty.
                if (TextUtils.isEmpty(mShareParams.mShareUrl) && data.has("shareUrl")) {
                    mShareParams.mShareUrl = data.get("shareUrl").getAsString();
                    // Relative links get the API host in front, so "/s/1" becomes NetCode.host() +
                    // "/s/1"; any value starting with "http" is kept as it is.
                    if (!mShareParams.mShareUrl.startsWith("http")) {
                        mShareParams.mShareUrl = NetCode.host() + mShareParams.mShareUrl;
                    }
                }
                if (TextUtils.isEmpty(mShareParams.mShareUrl) && data.has("url")) {
                    mShareParams.mShareUrl = data.get("url").getAsString();
                    if (!mShareParams.mShareUrl.startsWith("http")) {
                        mShareParams.mShareUrl = NetCode.host() + mShareParams.mShareUrl;
                    }
                }
                // When neither key gave a link, the fixed default link is used, so the link is
                // never empty after a parsed response.
                if (TextUtils.isEmpty(mShareParams.mShareUrl)) {
                    mShareParams.mShareUrl = DefaultShareUrl;
                }
                // The server image only fills an empty image URL, so an upload by upDiaryImg is
                // never replaced.
                if (TextUtils.isEmpty(mShareParams.mImageUrl) && data.has("shareImgUrl")) {
                    mShareParams.mImageUrl = data.get("shareImgUrl").getAsString();
                }
                // The title is replaced only by a non-empty server value.
                if (data.has("shareTitle")) {
                    final String title = data.get("shareTitle").getAsString();
                    if (!TextUtils.isEmpty(title)) {
                        mShareParams.mTitle = title;
                    }
                }
                // Content is always overwritten here: a non-empty server value, "Color" when the
                // key holds null or an empty string, and the app name when the key is absent.
                if (data.has("shareContent")) {
                    JsonElement element = data.get("shareContent");
                    String content = "";
                    if (element != null && !element.isJsonNull()) {
                        content = element.getAsString();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        mShareParams.mContent = content;
                    } else {
                        mShareParams.mContent = "Color";
                    }
                } else {
                    mShareParams.mContent = ResUtil.getString(R.string.app_name);
                }
            }
        }
    }

    /**
     * Returns a platform label for a share button id, and an empty string for any other id.
     */
    public String getPlatform(int id) {
        return id == R.id.wechat?"WEIXIN":id == R.id.wechat_circle?"WEIXIN_CIRCLE":
                id == R.id.qq?"QQ":id == R.id.qzone?"QZONE":id == R.id.weibo?"WEIBO":"";
    }

    /**
     * Returns a path to a share image: the composed copy with a QR footer when composition
     * succeeds, otherwise the original screenshot path, which may be empty when no original
     * exists.
     */
    private String formatShareImage(String url, String def_type) {
        if (mShareParams == null || TextUtils.isEmpty(mShareParams.mDiaryScreenShotOriFilePath)) {
            return mShareParams.mDiaryScreenShotOriFilePath;
        }
        // The composed image goes to the image cache under <diaryId>withQR, so each diary reuses
        // the same file name.
        final File file = FileUtil.getImgCacheDir(mShareParams.mActivity, mShareParams.mDiaryId + "withQR");
        boolean success = QRCodeUtil.createShareImageWithFoot(url, new File(mShareParams.mDiaryScreenShotOriFilePath), file.getAbsolutePath(), def_type);
        if (success) {
            return file.getAbsolutePath();
        }
        return mShareParams.mDiaryScreenShotOriFilePath;
    }

    /**
     * Receives a callback from mCAShareCallback when the platform SDK reports a successful share.
     */
    public interface OnShareListener {
        void onShareSucceed();
    }

    /**
     * Shared by every platform builder; on success it notifies the listener in the params and,
     * when both share object and share type are set, reports the share to the server.
     */
    protected CAShareCallback mCAShareCallback = new CAShareCallback() {
        @Override
        public void onSuccess(AuthorizeType type) {
            if (mShareParams.mShareListener != null) {
                mShareParams.mShareListener.onShareSucceed();
            }
            if (!TextUtils.isEmpty(mShareParams.mShareObj) && !TextUtils.isEmpty(mShareParams.mShareType)) {
                // The user id is sent both as contact id and as owner id, with the contact type
                // fixed to "uid".
                BaseApi.requestApi(
                        ParamBuild.create()
                                .add("cmd", "Share.shareCallback")
                                .add("sobj", mShareParams.mShareObj)
                                .add("st", mShareParams.mShareType)
                                .add("contactType", "uid")
                                .add("contactId", UserManager.getUserId())
                                .add("ownerUserId", UserManager.getUserId()),
                        new BaseApiListener<JsonObject>() {
                            // The success toast appears only after the server accepts the report;
                            // a failed report shows nothing.
                            @Override
                            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> response) {
                                ToastUtil.shortToast(mShareParams.mActivity,R.string.share_succeed);
                            }
                        });
            }
        }

        @Override
        public void onError(AuthorizeType type, AuthorizeException e) {
            // That one error code gets the message saying the platform client is not installed,
            // and every other code gets the generic share error.
            if (e.errCode == 90003) {
                ToastUtil.shortToast(getContext(), getContext().getString(R.string.share_error_not_install_client));
            } else {
                ToastUtil.shortToast(getContext(), getContext().getString(R.string.share_error));
            }
        }

        // A cancelled share shows nothing and does not notify the listener.
        @Override
        public void onCancel(AuthorizeType type) {
        }
    };
}
