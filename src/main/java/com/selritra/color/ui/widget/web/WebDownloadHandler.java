/*
 * Bridge handler that saves a page's wallpaper image to the device gallery. The request JSON needs
 * both a type and an imageUrl, and only the type wallpaper starts a download. That download joins
 * the URL to the CDN and inserts it through the gallery component while a loading dialog is shown.
 * The page gets its reply at once, before the download ends, and learns nothing of the outcome;
 * the user is told by toast instead.
 */
package com.selritra.color.ui.widget.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tellario.android.api.ApiConfig;
import com.selritra.color.component.GalleryComponent;
import com.tellario.android.ui.dialog.LoadingDialog;
import com.tellario.android.utils.Gsons;
import com.tellario.android.utils.StatisticsUtils;
import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;
import com.google.gson.JsonObject;

import java.io.File;

import net.evtatec.wvjsbridge.WJBridgeHandler;
import net.evtatec.wvjsbridge.WJCallbacks;

public class WebDownloadHandler implements WJBridgeHandler {

    private static final String TAG = "WebDownloadHandler";

    private final Context mContext;
    /**
     * Created once per handler, so overlapping downloads through this handler share one dialog and
     * the first to finish dismisses it.
     */
    private final LoadingDialog mLoadingDialog;

    public WebDownloadHandler(Context context) {
        this.mContext = context;
        this.mLoadingDialog = LoadingDialog.get(context);

    }

    /**
     * Success is returned for any non-empty type, even one other than wallpaper that starts
     * nothing. A missing field, a null parse result or any exception returns -1 with the text
     * error. The match ignores case, so type WallPaper with an imageUrl also downloads.
     */
    @Override
    public void handler(String data, WJCallbacks callback) {
        try {
            JsonObject jo = Gsons.INSTANCE.parse(String.valueOf(data), JsonObject.class);
            if (jo != null) {
                String type = null;
                if (jo.has("type")) {
                    type = jo.get("type").getAsString();
                }
                String imageUrl = null;
                if (jo.has("imageUrl")) {
                    imageUrl = jo.get("imageUrl").getAsString();
                }

                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(imageUrl)) {
                    if ("wallpaper".equalsIgnoreCase(type)) {
                        this.downloadToGallery(imageUrl);
                    }

                    if (callback != null) {
                        callback.onCallback(FunctionResult.toJson(0, "success."));
                    }
                    return;
                }

            }
            if (callback != null) {
                callback.onCallback(FunctionResult.toJson(-1, "error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(FunctionResult.toJson(-1, "error"));
            }
        }
    }

    /**
     * The statistics event is counted before the download is tried. Both callback paths dismiss
     * the loading dialog and show a toast.
     */
    private void downloadToGallery(String imageUrl) {
        try {
            StatisticsUtils.onEvent(mContext, "wallpaper_download");
            String url = ApiConfig.jointCDN(imageUrl);

            mLoadingDialog.show();
            GalleryComponent.INSTANCE.insert(mContext, Uri.parse(url), new GalleryComponent.Callback() {
                @Override
                public void onSuccess(File file) {
                    mLoadingDialog.dismiss();
                    ToastUtils.shortToast(mContext,R.string.wallpaper_download_success);
                }

                @Override
                public void onError(Throwable throwable) {
                    mLoadingDialog.dismiss();
                    ToastUtils.shortToast(mContext,R.string.download_error);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.shortToast(mContext,R.string.download_error);
        }
    }

}
