/*
 * Shows the details of one diary material, passed in as JSON, and downloads it when the progress
 * button is tapped. onCreate reads the arguments and onViewCreated parses the JSON and restores
 * the button. onActivityCreated fills the views and registers on EventBus to follow list-side
 * downloads. A tap gates the download on the material being free, on the in-app comment prompt, or
 * on a successful share. It then fetches each missing font one at a time before the material zip,
 * with the progress already finished carried on the button's tag. The zip's success stores the
 * material, posts events and unpacks it on a background thread.
 */
package com.lannovo.girldiary.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.event.MaterialDetialDownLoadEvent;
import com.lannovo.girldiary.event.MaterialListDownLoadEvent;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.DiaryTagGroup;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.dialog.CommentAppDialog;
import com.lannovo.girldiary.ui.widget.BaseShareBoardView;
import com.lannovo.girldiary.ui.widget.DiaryFontLayout;
import com.lannovo.girldiary.ui.widget.progressbutton.ProgressButton;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own progress button. The model in mDiaryMaterial is handed to every download
 * callback, which write state and progress back into it, so the events posted later carry the
 * current values.
 */
public class MaterialDetailFragment extends BaseFragment implements ProgressButton.OnButtonClickListener {

    private GridView mMaterialGrid;
    private ProgressButton mProgressButton;
    private DiaryMaterial mDiaryMaterial;
    private SimpleDraweeView mMaterialIcon;
    private TextView mMaterialName, mMaterialAuthor, mMaterialSize;
    private ImageView mShareLock;
    private String mMaterialDetailsJson;
    private SimpleDraweeView mSimpleDraweeView;
    private static final String LOG_TAG = "MaterialDetailFragment:";
    private static final boolean DEBUG = true;
    /**
     * Index of this material in the list it came from, sent along in download events. It stays -1
     * only when there are no arguments, since getInt yields 0 for a missing key.
     */
    private int mMaterialListPosition=-1;

    /**
     * One event per zip download. It is created in the zip's onStart, and onLoading and onSuccess
     * post that same object again, so they depend on onStart having run first.
     */
    private MaterialDetialDownLoadEvent mMaterialDownLoadEvent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaterialDetailsJson = getArguments().getString("key_material_details");
            mMaterialListPosition= getArguments().getInt("position");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMaterialGrid = (GridView) findViewById(R.id.gv_material_grid);
        mProgressButton = (ProgressButton) findViewById(R.id.pb_download);
        mMaterialIcon = (SimpleDraweeView) findViewById(R.id.sd_icon);
        mMaterialName = (TextView) findViewById(R.id.tv_name);
        mMaterialAuthor = (TextView) findViewById(R.id.tv_author);
        mMaterialSize = (TextView) findViewById(R.id.tv_size);
        mShareLock = (ImageView) findViewById(R.id.iv_lock);
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.sd_view);

        mProgressButton.setOnButtonClickListener(this);
        // With no JSON argument, or a null parse result, mDiaryMaterial stays null and loadData
        // leaves the header empty.
        if (!TextUtils.isEmpty(mMaterialDetailsJson)) {
            mDiaryMaterial = GsonUtil.fromJson(mMaterialDetailsJson, DiaryMaterial.class);
            if (mDiaryMaterial != null) {
                //初始化状态
                mProgressButton.setCurrentState(mDiaryMaterial.mBpStateMode);
                mProgressButton.setProgress(mDiaryMaterial.mDowloadProgress);
                // The button resumes from the state and progress saved on the model. Its idle text
                // is help_me for share-locked materials and free for all others.
                mProgressButton.setIdleText(this.getText(mDiaryMaterial.needShare() ? R.string.help_me : R.string.free));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated call from throwing. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadData();
    }

    private void loadData() {
        if (mDiaryMaterial != null) {
            onMaterialDetailsChanged(mDiaryMaterial);
        }
    }

    /**
     * Fills the header and preview, choosing the layout by type. pasterTag shows a grid of its
     * tags. background shows one large preview. lace and diaryTemplate also replace the header
     * icon with that preview. Any other type leaves the visibility of the grid and the preview
     * unchanged. Large images use imageSign2 when it is non-empty, otherwise imageSign.
     */
    private void onMaterialDetailsChanged(@NonNull final DiaryMaterial diaryMaterial) {
        setTitleName(diaryMaterial.name);
        mMaterialName.setText(diaryMaterial.name);
        mMaterialAuthor.setText(getString(R.string.author_$s, diaryMaterial.author));
        mMaterialSize.setText(getString(R.string.size_$s, diaryMaterial.size));
        mMaterialIcon.setImageURI(Uri.parse(PosterUtil.genImageUrl(mDiaryMaterial.imageSign)));
        if ("pasterTag".equals(mDiaryMaterial.type)) {
            mSimpleDraweeView.setVisibility(View.GONE);
            mMaterialGrid.setVisibility(View.VISIBLE);
            // Each grid cell shows one tag's name and its image, built from the tag's own
            // imageSign.
            mMaterialGrid.setAdapter(new QuickAdapter<DiaryTagGroup.DiaryTag>(getContext(), diaryMaterial.items, R.layout.item_material_tag) {
                @Override
                public void convert(@NonNull ViewHolder helper, @NonNull DiaryTagGroup.DiaryTag item, int position) {
                    helper.setText(R.id.tv_name, item.name);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.iv_icon);
                    simpleDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(item.imageSign)));
                }
            });
        } else if ("background".equals(mDiaryMaterial.type)) {
            mMaterialGrid.setVisibility(View.GONE);
            mSimpleDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(TextUtils.isEmpty(mDiaryMaterial.imageSign2) ? mDiaryMaterial.imageSign : diaryMaterial.imageSign2)));
            mSimpleDraweeView.setVisibility(View.VISIBLE);
        } else if ("lace".equals(mDiaryMaterial.type)||"diaryTemplate".equals(mDiaryMaterial.type)) {
            mMaterialGrid.setVisibility(View.GONE);
            mSimpleDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(TextUtils.isEmpty(mDiaryMaterial.imageSign2) ? mDiaryMaterial.imageSign : diaryMaterial.imageSign2)));
            mMaterialIcon.setImageURI(Uri.parse(PosterUtil.genImageUrl(TextUtils.isEmpty(mDiaryMaterial.imageSign2) ? mDiaryMaterial.imageSign : diaryMaterial.imageSign2)));
            mSimpleDraweeView.setVisibility(View.VISIBLE);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_material_details, container, false);
    }

    /**
     * EventBus delivers this on the main thread. Only an event for the same onlyId moves this
     * button, and it copies state and progress from the event's material.
     */
    public void onEventMainThread(MaterialListDownLoadEvent materialDownLoadEvent) {
        if (materialDownLoadEvent != null && materialDownLoadEvent.mDiaryMaterial.onlyId.equals(mDiaryMaterial.onlyId)) {
            mProgressButton.setCurrentState(materialDownLoadEvent.mDiaryMaterial.mBpStateMode);
            mProgressButton.setProgress(materialDownLoadEvent.mDiaryMaterial.mDowloadProgress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    //点击按钮开始下载：免费-》直接下载 评价-》评价后下载 分享-》分享成功后下载；先下载字体再下载zip
    @Override
    public void onButtonClick(final ProgressButton pb, int state) {
        final DiaryMaterial diaryMaterial = mDiaryMaterial;
        // The bar spans 100 for the zip plus 100 per listed font. For two fonts that is 100 + 2 *
        // 100 = 300. Listed fonts that are already installed still count toward this maximum.
        long maxProgress = 100;
        // Font downloads take a copy of diaryMaterial.fontList, so removals during download
        // leave the material's list intact.
        final List<Font> fonts = diaryMaterial.fontList == null ? null : new ArrayList<Font>(diaryMaterial.fontList);
        if (fonts != null) {
            maxProgress += 100 * fonts.size();
        }
        pb.setMaxProgress(maxProgress);
        // isFree is tested first, so a material that is both free and share-locked downloads at
        // once. Anything that is not free, comment-gated or share-gated only gets a toast.
        if (diaryMaterial.needShare() || diaryMaterial.isFree() || diaryMaterial.needComment()) {
            if (diaryMaterial.isFree()) {
                StatisticsUtil.statisticsDownload(diaryMaterial);
                download(pb, diaryMaterial, fonts);
            } else {
                if (diaryMaterial.needComment()) {
                    // 新版本首次或尚未评价时弹出应用评价窗口
                    if (checkToPraise()) {
                        // The download starts only from onComplete, so closing the dialog any
                        // other way fetches nothing.
                        final CommentAppDialog commentAppDialog = new CommentAppDialog();
                        commentAppDialog.show(getFragmentManager(), "comment_app");
                        commentAppDialog.setOnAppCommentComplete(new CommentAppDialog.OnAppCommentComplete() {
                            @Override
                            public void onComplete() {
                                download(pb, diaryMaterial, fonts);
                            }
                        });
                    } else {
                        download(pb, diaryMaterial, fonts);
                    }
                } else {
                    ShareUtils.shareAppWithServer(mActivity, diaryMaterial.type, diaryMaterial.onlyId, getString(R.string.share_material), new BaseShareBoardView.OnShareListener() {
                        @Override
                        public void onShareSucceed() {
                            // The name is stored as shared and unlockType is set before
                            // downloading, so the material saved after the zip carries the shared
                            // unlock.
                            setTagShared(diaryMaterial.name);
                            diaryMaterial.unlockType = "shared";
                            StatisticsUtil.statisticsDownload(diaryMaterial);
                            download(pb, diaryMaterial, fonts);
                        }
                    });
                }
            }
        } else {
            ToastUtil.shortToast(mActivity, R.string.tag_not_support);
        }
    }

    /**
     * Returns true, meaning show the prompt, unless this app version was seen before and
     * is_praised is set. A new version resets the counters: on first use lastVersion defaults to
     * 0, so version 5 stores 5, sets praise_count to 1 and is_praised to false, and returns true.
     * On the same version without praise, each call adds 1 to praise_count and refreshes the tip
     * time.
     */
    private boolean checkToPraise() {
        int currVersion = DeviceUtil.getAppVersion(mActivity);
        int lastVersion = Pref.getUser().getInt("last_praise_tip_version", 0);
        boolean isPraised = Pref.getUser().getBoolean("is_praised", false);
        int praiseCount;
        if (currVersion != lastVersion) {
            Pref.getUser().put("last_praise_tip_version", currVersion);
            Pref.getUser().put("last_praise_tip_time", System.currentTimeMillis());
            Pref.getUser().put("praise_count", 1);
            Pref.getUser().put("is_praised", false);
            return true;
        } else if (!isPraised) {
            praiseCount = Pref.getUser().getInt("praise_count", 0);
            Pref.getUser().put("last_praise_tip_time", System.currentTimeMillis());
            Pref.getUser().put("praise_count", ++praiseCount);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null font list goes straight to the zip. An empty list also reaches the zip, through
     * downloadFonts.
     */
    private void download(final ProgressButton pb, final DiaryMaterial diaryMaterial, final List<Font> fonts) {
        if (fonts != null) {
            downloadFonts(pb, diaryMaterial, fonts);
        } else {
            downloadZip(pb, diaryMaterial);
        }
    }

    private void downloadFonts(final ProgressButton pb, final DiaryMaterial diaryMaterial, @NonNull final List<Font> fonts) {
        if (fonts.isEmpty()) {
            downloadZip(pb, diaryMaterial);
        } else {
            // Takes the next font off the front of the list. This list is a copy of the material's
            // fontList, so each download pass empties only the copy. The recursion stops once it
            // is empty and then moves on to the zip.
            final Font font = fonts.remove(0);
            if (font != null && !DiaryFontLayout.isFontExist(font.name)) {
                // Any archive left at this fixed path is deleted first, so the file checked in
                // onSuccess comes from this request.
                final String filePath = Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".zip";
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                // Progress finished by earlier fonts, read once before the request. Every callback
                // below adds to this base.
                final Long progress = getAccumulateProgress(pb);
                FileApi.clientDownload(StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url, filePath, new SimpleRequestCallback<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The state is set to 48 only when it differs, and it is mirrored on the
                        // model so later events carry it.
                        if (pb.getCurrentState() != 48) {
                            pb.setCurrentState(48);
                            diaryMaterial.mBpStateMode = 48;
                        }
                    }

                    @Override
                    public void onSuccess(Response response, final File data) {
                        // Only a non-empty file that handleDownloadFont turns into the .ttf raises
                        // the base on the tag by 100 and starts the next font. Any other outcome
                        // goes straight to the zip, and fonts still in the list are not fetched.
                        if (data != null && data.exists() && data.isFile() && data.length() > 0) {
                            if (DiaryFontLayout.handleDownloadFont(data, new File(Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".ttf"))) {
                                pb.setTag(R.id.view_tag_progress, progress + 100);
                                downloadFonts(pb, diaryMaterial, fonts);
                                return;
                            }
                        }
                        downloadZip(pb, diaryMaterial);
                    }

                    @Override
                    public void onError(@NonNull HttpException error) {
                        // An error ends the chain here. No later font and no zip are requested.
                        pb.setCurrentState(80);
                        diaryMaterial.mBpStateMode = 80;
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Scales this file to 0..100 above the base. With base 100 and 512 of 1024
                        // bytes: 100 + 100 * 512 / 1024 = 150. The multiplication comes first, so
                        // the long division keeps its precision.
                        long p = progress + 100 * current / total;
                        pb.setProgress(p);
                        diaryMaterial.mDowloadProgress = p;
                    }
                });
            } else {
                downloadFonts(pb, diaryMaterial, fonts);
            }
        }
    }

    /**
     * Reads the finished progress kept on the button's tag. It returns 0 when nothing is stored,
     * which is the case before the first font and after a finished zip.
     */
    private long getAccumulateProgress(View view) {
        Object value = view.getTag(R.id.view_tag_progress);
        if (value != null && value instanceof Long) {
            return (long) value;
        } else {
            return 0;
        }
    }

    private void downloadZip(final ProgressButton pb, final DiaryMaterial diaryMaterial) {
        // With no download path nothing is requested and the button keeps its current state.
        if (!TextUtils.isEmpty(diaryMaterial.download)) {
            final Long progress = getAccumulateProgress(pb);
            // The zip always lands at the single TEMP path and is only later unpacked into a
            // folder for this material.
            FileApi.clientDownload(StringUtil.rstrip(NetCode.cdnHost(), "/") + diaryMaterial.download, Constants.Path.TEMP,
                    new RequestCallback<File>() {
                        @Override
                        public void onStart() {
                            if (pb.getCurrentState() != 48) {
                                pb.setCurrentState(48);
                                diaryMaterial.mBpStateMode = 48;
                            }
                            // The event holds the model itself, so each later post of it reports
                            // the progress and state written into the model at that moment.
                            mMaterialDownLoadEvent = new MaterialDetialDownLoadEvent();
                            mMaterialDownLoadEvent.mDiaryMaterial = diaryMaterial;
                            mMaterialDownLoadEvent.postion = mMaterialListPosition;
                            EventBus.getDefault().post(mMaterialDownLoadEvent);
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            long p = progress + 100 * current / total;
                            pb.setProgress(p);
                            diaryMaterial.mDowloadProgress = p;
                            EventBus.getDefault().post(mMaterialDownLoadEvent);
                        }

                        @Override
                        public void onSuccess(Response response, File data) {
                            // Clearing the tag resets the base to 0 for any later download through
                            // this button.
                            pb.setTag(R.id.view_tag_progress, null);
                            pb.setCurrentState(32);
                            diaryMaterial.mBpStateMode = 32;

                            // The material is stored, announced and its preview image cached
                            // before unpacking, which runs later on a background thread.
                            new DiaryMaterialManger().addMaterial(diaryMaterial);
                            EventBus.getDefault().post(mMaterialDownLoadEvent);
                            FileApi.cacheImage(TextUtils.isEmpty(diaryMaterial.imageSign2) ? diaryMaterial.imageSign : diaryMaterial.imageSign2);
                            if (data.exists() && data.length() > 0) {
                                unzipFiles(data, diaryMaterial);
                            }
                        }


                        @Override
                        public void onError(@NonNull HttpException error) {
                            pb.setCurrentState(80);
                            diaryMaterial.mBpStateMode = 80;
                        }
                    });
        }
    }


    /**
     * Runs on ThreadHelper's default executor, so the caller returns before any file is written.
     * Events posted from here are not on the main thread.
     */
    private void unzipFiles(final File data, final DiaryMaterial diaryMaterial) {
        //unzip tar file to material dir

        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String transferId = "default";
                    // The type picks both the folder prefix and the MaterialChangedEvent index: 0
                    // pasterTag, 1 background, 2 lace, 3 diaryTemplate. Any other type keeps
                    // "default" and posts nothing. The event goes out before the files are
                    // unpacked.
                    switch (diaryMaterial.type) {
                        case "pasterTag":
                            transferId = Constants.Classifition.tag;
                            EventBus.getDefault().post(new MaterialChangedEvent(0, diaryMaterial));
                            break;
                        case "background":
                            transferId = Constants.Classifition.background;
                            EventBus.getDefault().post(new MaterialChangedEvent(1, diaryMaterial));
                            break;
                        case "lace":
                            transferId = Constants.Classifition.lace;
                            EventBus.getDefault().post(new MaterialChangedEvent(2, diaryMaterial));
                            break;
                        case "diaryTemplate":
                            transferId = Constants.Classifition.template;
                            EventBus.getDefault().post(new MaterialChangedEvent(3, diaryMaterial));
                            break;
                    }

                    // Each material unpacks into its own folder. It is cleared first so files
                    // from an earlier unpack are not handed over under this one's key.
                    File unzipFile = new File(Constants.Path.DOWNLOAD + File.separator + transferId + diaryMaterial.name);
                    FileUtil.deleteFile(unzipFile);
                    FileUtil.unZipFiles(data, unzipFile.getAbsolutePath());
                    // The folder is handed to FileManger under the same string that names it,
                    // transferId followed by the material name.
                    FileManger.getInstance().putFile(unzipFile, transferId + diaryMaterial.name);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed unpack leaves no files, so the material is no longer kept as downloaded.
                    new DiaryMaterialManger().deleteMaterial(diaryMaterial.onlyId, diaryMaterial.getType());
                    diaryMaterial.mBpStateMode = 80;
                }

            }
        });
    }


    /**
     * Records a name in the shared-tags preference, stored under the key that DiaryTagsFragment's
     * name prefixes.
     */
    private void setTagShared(String tagName) {
        String shareStr = Pref.getUser().getString("DiaryTagsFragment.key_tag_shared", "");
        // The value is a comma-joined list that gains a leading comma. For example, "" becomes
        // ",A". The check matches whole comma-separated entries, so only a name already stored is
        // not appended.
        if (!(shareStr + ",").contains("," + tagName + ",")) {
            shareStr += "," + tagName;
            Pref.getUser().put("DiaryTagsFragment.key_tag_shared", shareStr);
        }
    }
}
