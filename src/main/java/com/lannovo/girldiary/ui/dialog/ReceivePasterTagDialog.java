/*
 * Offers a downloadable material from a channel promotion and lets the user fetch and unpack it.
 * The confirm button acts on mCanBeUsed. While it is false, a tap starts downloadZip, whose
 * success callback stores the material record and hands the archive to unzipFiles. unzipFiles
 * unpacks on a worker thread, registers the folder and sets mCanBeUsed, then posts back to the UI
 * thread to swap the button image. Once mCanBeUsed is true, the next tap only logs the use event
 * and closes the dialog.
 */
package com.lannovo.girldiary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.model.ChannelPromotion;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.shapeloading.LoadingView;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class ReceivePasterTagDialog extends Dialog{

    private Context mContext;
    private DiaryMaterial mMaterial;
    private ImageView mButton;
    /**
     * True only after a successful unzip. It decides whether the confirm button starts a download
     * or closes the dialog.
     */
    private boolean mCanBeUsed;

    private LoadingView mLoadingView;

    private ChannelPromotion mPromotion;
    public ReceivePasterTagDialog(Context context, ChannelPromotion promotion) {
        super(context, R.style.PromptDialog);
        mContext = context;
        mPromotion = promotion;
        // The promotion's tmp payload is cast directly to DiaryMaterial. If it is null,
        // downloadZip returns without downloading.
        mMaterial = (DiaryMaterial) promotion.tmp;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_receive_prize);
        final CustomDraweeView background = (CustomDraweeView) findViewById(R.id.dialog_background);
        background.setImageURI(Uri.parse(mPromotion.imageUrl));
        findViewById(R.id.dialog_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stores the promotion key as true in the user preferences, the same flag
                // that a successful unzip sets.
                Pref.getUser().put(mPromotion.promotionKey, true);
                StatisticsUtil.onEvent(mContext, "close_channel_promotion", Constants.AppParams.mChannel);
                dismiss();
            }
        });
        mButton = (ImageView) findViewById(R.id.dialog_btn_confirm);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanBeUsed) {
                    StatisticsUtil.onEvent(mContext, "use_channel_promotion", Constants.AppParams.mChannel);
                    dismiss();
                }else {
                    mCanBeUsed = false;
                    // The loading view and the downloading image are shown before the request
                    // starts. onError or the unzip result restores them.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mButton.setImageResource(R.mipmap.btn_downloading);
                    downloadZip();
                    StatisticsUtil.onEvent(mContext, "receive_channel_promotion", Constants.AppParams.mChannel);
                }

            }
        });

        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mLoadingView.setVisibility(View.GONE);
    }

    private void downloadZip() {
        // Nothing is downloaded when there is no material or its download path is empty.
        if (mMaterial == null || TextUtils.isEmpty(mMaterial.download)) {
            return;
        }

        // The trailing slash is stripped from the CDN host before the download path is appended. A
        // host ending in "/" and a path starting with "/" therefore join with one slash.
        final String url = StringUtil.rstrip(NetCode.cdnHost(), "/") + mMaterial.download;
        // The archive is saved under the temp path. The start and progress callbacks keep
        // mCanBeUsed false until the unzip step decides it.
        Downloader.downloadFile(url, Constants.Path.TEMP, new RequestCallback<File>() {
            @Override
            public void onStart() {
                mCanBeUsed = false;
            }

            @Override
            public void onLoading(long total, long current, boolean isChanged) {
                mCanBeUsed = false;
            }

            @Override
            public void onSuccess(Response response, File data) {
                // The material is saved as free before unzipping; a failed unzip removes the
                // record again.
                mMaterial.unlockType = "free";
                new DiaryMaterialManger().addMaterial(mMaterial);
                // A missing or zero-length file is not unzipped.
                if (data.exists() && data.length() > 0) {
                    unzipFiles(data);
                }
            }

            @Override
            public void onError(@NonNull HttpException error) {
                mCanBeUsed = false;
                ToastUtil.shortToast(mContext, R.string.download_error);
                // On failure the loading view is hidden and the button shows the receive image
                // again, so the next tap retries the download.
                mLoadingView.setVisibility(View.GONE);
                mButton.setImageResource(R.mipmap.btn_receive);
                StatisticsUtil.onEvent(mContext, "download_channel_promotion_failed", Constants.AppParams.mChannel);
            }
        });
    }

    private void unzipFiles(final File data){
        // Unpacking runs on the shared ThreadHelper executor, which keeps the archive work off the
        // UI thread.
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String pathFragment = "default";
                    // The material type picks both the event code posted on EventBus and the
                    // folder prefix: 0 for pasterTag, 1 for background, 2 for lace, 3 for
                    // diaryTemplate. An unlisted type posts no event and keeps the prefix
                    // "default". The event is posted before the archive is unpacked.
                    switch (mMaterial.type){
                        case "pasterTag":
                            EventBus.getDefault().post(new MaterialChangedEvent(0, mMaterial));
                            pathFragment = Constants.Classifition.tag;
                            break;
                        case "lace":
                            EventBus.getDefault().post(new MaterialChangedEvent(2, mMaterial));
                            pathFragment = Constants.Classifition.lace;
                            break;
                        case "background":
                            EventBus.getDefault().post(new MaterialChangedEvent(1, mMaterial));
                            pathFragment = Constants.Classifition.background;
                            break;
                        case "diaryTemplate":
                            EventBus.getDefault().post(new MaterialChangedEvent(3, mMaterial));
                            pathFragment = Constants.Classifition.template;
                            break;
                    }
                    // The target is DOWNLOAD plus a separator, then the prefix and the material
                    // name joined directly with nothing added between them. The same
                    // prefix-plus-name string is the key handed to FileManger below.
                    File unZipFile = new File(Constants.Path.DOWNLOAD + File.separator + pathFragment + mMaterial.name);

                    // Any earlier folder at that path is deleted first, so old files do not mix
                    // with the new archive.
                    FileUtil.deleteFile(unZipFile);

                    FileUtil.unZipFiles(data, unZipFile.getAbsolutePath());
                    FileManger fileManger = FileManger.getInstance();
                    fileManger.putFile(unZipFile, pathFragment + mMaterial.name);
                    mCanBeUsed = true;

                    Pref.getUser().put(mPromotion.promotionKey, true);

                } catch (IOException e) {
                    e.printStackTrace();
                    mCanBeUsed = false;
                    // A failed unzip removes the material record that onSuccess added, found by
                    // its onlyId and type.
                    new DiaryMaterialManger().deleteMaterial(mMaterial.onlyId, mMaterial.getType());
                }
                // The view updates are posted through mButton so they run on the UI thread. The
                // image chosen reflects mCanBeUsed as the try or catch left it.
                mButton.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                        mButton.setImageResource(mCanBeUsed ? R.mipmap.btn_use_now : R.mipmap.btn_receive);
                    }
                });
            }
        });


    }
}
