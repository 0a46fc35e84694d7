/*
 * Shows a swipeable pager of shared diary works, each page with a rendered image, an author header
 * and a like count, plus a bottom bar of like, collect, template and share tabs. The works come
 * from UserWorksDataProvider for a type code, or, for type 512, from a single API lookup by diary
 * id. onBottomBarChanged redraws the tab states for the work at mCurrentPosition after page
 * changes and after each successful server call. The template tab either opens the stored template
 * in CreateDiaryActivity or runs a download chain: fonts one at a time, then the template zip.
 * That chain drives a single progress dialog through the shared mAccumulateProgress counter.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.event.UserWorksChangedEvent;
import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResponseCallback;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.activity.ConductActivity;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.dialog.ProgressLoadingDialog;
import com.lannovo.girldiary.ui.widget.BaseShareBoardView;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.ui.widget.DiaryFontLayout;
import com.lannovo.girldiary.ui.widget.ViewPagerFixCount;
import com.lannovo.girldiary.ui.widget.tab.TextIconTab;
import com.lannovo.girldiary.utils.DataArrayList;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户分享
 */
public class UserWorksDetailsFragment extends BaseFragment implements DataArrayList.DataSetObserver {
    private static final String LOG_TAG = "UserWorksDetailsFragment:";
    private static final boolean DEBUG = true;

    /**
     * Hands off to BaseFragment's launch with this class; the bundle can carry KEY_POSITION,
     * "key_type" and "extra_id", which onCreate reads.
     */
    public static void launch(Context context, Bundle bundle) {
        launch(context, UserWorksDetailsFragment.class, bundle);
    }

    /**
     * Bundle key for the index of the first work to show. It is ignored and reset to 0 when the
     * type is 512.
     */
    public static final String KEY_POSITION = "key_position";


    private ViewPagerFixCount mContentView;
    private TextIconTab mTabLike;
    private TextIconTab mTabCollect;
    private TextIconTab mTabTemplate;
    private TextIconTab mTabShare;
    private LayoutInflater mLayoutInflater;
    /**
     * Works shown by the pager, read directly by UserWorksPagerAdapter. It must be assigned before
     * the adapter is set. For type 512 it is a new list that receives the one fetched work;
     * otherwise it is whatever the provider returns for mCurrentType.
     */
    private DataArrayList<UserWorks> mDatas;
    private UserWorksPagerAdapter mAdapter;
    private ProgressLoadingDialog mProgressDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Index of the page the bottom bar reflects. onPageSelected keeps it current, and every tab
     * action reads the work at this index.
     */
    private int mCurrentPosition = 0;
    /**
     * Type code from the arguments. 512 loads one work by id and skips the finish event; 128 hides
     * the author header and does not set isChanged on like. The value 16 survives only when there
     * are no arguments at all.
     */
    private int mCurrentType = 16;
    /**
     * Diary id read from "extra_id"; only the type-512 path uses it, to request the work.
     */
    private String mDiaryId;


    /**
     * Progress already finished in the current download chain, in the dialog's units: 100 per
     * installed font. For example, with two fonts installed and the zip half done, the dialog
     * shows 200 + 50 = 250 of a maximum of 300.
     */
    private long mAccumulateProgress = 0;

    private boolean isChanged;
    /**
     * Local store of downloaded materials: hasMaterial feeds the template tab state, addMaterial
     * records a finished download, and findTemplateById loads it back for editing.
     */
    DiaryMaterialManger mDiaryMaterialManger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, so a bundle without "key_type" gives type 0
        // rather than the field default of 16.
        if (getArguments() != null) {
            mCurrentPosition = getArguments().getInt(KEY_POSITION);
            mCurrentType = getArguments().getInt("key_type");
            mDiaryId = getArguments().getString("extra_id");
        }

        mLayoutInflater = LayoutInflater.from(getContext());
        // The progress dialog cannot be cancelled by the user; only the download callbacks dismiss
        // it, so it stays up for the whole font-and-zip chain.
        mProgressDialog = DialogUtils.getProgressLoadingDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mDiaryMaterialManger = new DiaryMaterialManger();
        mLoadingDialog = DialogUtils.getLoadingDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_works_details, container, false);
    }


    /**
     * Recomputes works.isDownload from the material store on every call, then maps like, collect
     * and downloaded to tab state 16 (on) or 0 (off). The share tab has no state and is left
     * untouched.
     */
    private void onBottomBarChanged(int position, UserWorks works) {

        works.isDownload = mDiaryMaterialManger.hasMaterial(works.diaryId, works.getType());
        mTabLike.setCurrentState(works.isLike() ? 16 : 0);
        mTabCollect.setCurrentState(works.isCollection() ? 16 : 0);
        mTabTemplate.setCurrentState(!works.isDownload ? 0 : 16);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.user_works_details);
        setTitleRightName(R.string.report);
        mContentView = (ViewPagerFixCount) findViewById(R.id.vp_content);
        mContentView.addOnPageChangeListener(mSimpleOnPageChangeListener);

        mTabLike = (TextIconTab) findViewById(R.id.tab_like);
        mTabLike.setOnClickListener(this);
        mTabCollect = (TextIconTab) findViewById(R.id.tab_collect);
        mTabCollect.setOnClickListener(this);
        mTabTemplate = (TextIconTab) findViewById(R.id.tab_template);
        mTabTemplate.setOnClickListener(this);
        mTabShare = (TextIconTab) findViewById(R.id.tab_share);
        mTabShare.setOnClickListener(this);
        // Type 512 always starts at page 0 with an empty list, because the single work arrives
        // later from loadUserWorkById.
        if (mCurrentType == 512) {
            mCurrentPosition = 0;
            mDatas = new DataArrayList<>();

        } else {
            mDatas = UserWorksDataProvider.getProvider().getData(mCurrentType);
        }
        mAdapter = new UserWorksPagerAdapter();
        mContentView.setAdapter(mAdapter);

        // With no diary id, a link error toast is shown and the pager stays empty; onClick then
        // returns early because the list is smaller than the position.
        if (mCurrentType == 512) {

            if (TextUtils.isEmpty(mDiaryId)) {
                ToastUtil.shortToast(getContext(), R.string.link_error);
            } else {
                loadUserWorkById();
            }
        } else {
            // Runs after the adapter has been set. If the pager already sits on the target page,
            // onPageSelected will not fire, so the bar is refreshed by hand. Otherwise, jumping
            // with setCurrentItem fires onPageSelected, which refreshes the bar.
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContentView.getCurrentItem() == mCurrentPosition) {
                        // Assumes mCurrentPosition is within the provider's list; an index past
                        // its end throws here.
                        UserWorks userWorks = mDatas.get(mCurrentPosition);
                        onBottomBarChanged(mCurrentPosition, userWorks);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        // Any exception from the jump is printed and the pager stays on its
                        // current page.
                        try {
                            mContentView.setCurrentItem(mCurrentPosition, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1);
        }
    }

    /**
     * Requests the work through BaseApi with a cmd and diaryId parameter. A non-null result is
     * appended to mDatas, the pager is refreshed and the bar is drawn for it. A null body and an
     * error response both end in onError, which toasts the message or the link error text.
     */
    private void loadUserWorkById() {
        ParamBuild paramBuild = ParamBuild.create()
                .add("cmd", "ColorV120.getDiscoveryDetail")
                .add("diaryId", mDiaryId);
        BaseApi.requestApi(paramBuild, new ApiListener<UserWorks>() {
            @Override
            public void onResponseSuccess(ApiRequest<UserWorks> request, ApiResponse<UserWorks> data) {
                // onDestroy nulls mAdapter, so a response that arrives after the fragment is gone
                // is dropped here.
                if (mAdapter == null) {
                    return;
                }
                if (data != null && data.getRes() != null) {
                    UserWorks res = data.getRes();
                    mDatas.add(res);
                    mAdapter.notifyDataSetChanged();
                    onBottomBarChanged(0, res);
                } else {
                    onError(request, getString(R.string.link_error));
                }
            }

            @Override
            public void onResponseError(ApiRequest<UserWorks> request, ApiResponse<UserWorks> data) {
                onError(request, getString(R.string.link_error));
            }

            @Override
            public void onError(ApiRequest<UserWorks> request, String errMsg) {
                ToastUtil.shortToast(getContext(), TextUtils.isEmpty(errMsg) ? getString(R.string.link_error) : errMsg);
            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<UserWorks>>() {
                }.getType();
            }
        });
    }


    @Override
    public void finish() {
        if (mCurrentType != 512) {
            setResult(200);
            EventBus.getDefault().post(new UserWorksChangedEvent(mCurrentType, 0));
        }
        super.finish();
    }


    /**
     * The progress maximum is 100 for the zip plus 100 per font, so three fonts give 400. The font
     * list is copied because downloadFonts removes entries as it goes. Free works download at
     * once. Works that are not free but need a share go through the share flow first, and on
     * success the in-memory work gets unlockType "free". All other works only show a not-supported
     * toast.
     */
    public void onActionDownload(@NonNull final UserWorks works) {
        long maxValue = 100;
        // A null fontList leaves fonts null, and download() then goes straight to the zip; an
        // empty list reaches the zip through downloadFonts instead.
        final List<Font> fonts = works.fontList == null ? null : new ArrayList<Font>(works.fontList);
        if (fonts != null) {
            maxValue += fonts.size() * 100;
        }
        mProgressDialog.setMaxProgress(maxValue);
        if (!works.needShare() && !works.isFree()) {
            ToastUtil.shortToast(mActivity, R.string.tag_not_support);
        } else if (works.isFree()) {

            download(works, fonts);
        } else {
            ShareUtils.shareAppWithServer(mActivity, "UserWorks", new BaseShareBoardView.OnShareListener() {
                @Override
                public void onShareSucceed() {
                    works.unlockType = "free";
                    download(works, fonts);
                }
            });
        }

    }


    private void download(UserWorks works, List<Font> fonts) {
        // Reset so a second download on the same screen starts its progress from zero.
        mAccumulateProgress = 0;
        if (fonts != null) {
            downloadFonts(works, fonts);
        } else {
            downloadZip(works);
        }
    }

    private void downloadFonts(final UserWorks works, @NonNull final List<Font> fonts) {
        if (fonts.isEmpty()) {
            downloadZip(works);
        } else {
            // Fonts are consumed from the front of a copy of works.fontList, so the copy shrinks
            // as the chain advances. Each step either skips, downloads, or ends the
            // chain with the zip.
            final Font font = fonts.remove(0);
            // A null entry or a font already installed is skipped with no download and no progress
            // added, and the chain moves on to the next font.
            if (font == null || DiaryFontLayout.isFontExist(font.name)) {
                downloadFonts(works, fonts);
                return;
            }
            // Archive path named after the font under DOWNLOAD_FONT. A leftover file at that path
            // is deleted first, so the download writes a new one.
            String dest = Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".zip";
            final File destFile = new File(dest);
            if (destFile.exists() && destFile.isFile()) {
                destFile.delete();
            }
            // rstrip drops trailing "/" from the CDN host, so a font.url starting with "/" joins
            // to it with a single slash.
            Downloader.downloadFile(StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url, dest, new SimpleRequestCallback<File>() {

                @Override
                public void onStart() {
                    super.onStart();
                    mProgressDialog.show();
                }

                @Override
                public void onSuccess(Response response, File result) {
                    // A missing, empty or unextractable archive ends the font chain at once and
                    // jumps to the zip, so later fonts are not fetched. A font extracted to its
                    // .ttf adds 100 to the counter and moves on to the next font.
                    if (result == null || !result.exists() || !result.isFile() || result.length() <= 0 ||
                            !DiaryFontLayout.handleDownloadFont(result, new File(Constants.Path.DOWNLOAD_FONT + "/" + font.name + ".ttf"))) {
                        downloadZip(works);
                    } else {
                        mAccumulateProgress += 100;
                        downloadFonts(works, fonts);
                    }

                }

                @Override
                public void onError(@NonNull HttpException error) {
                    // An HTTP failure on any font stops the whole chain: the dialog closes, a
                    // failure toast is shown and the zip is never requested.
                    mProgressDialog.dismiss();
                    ToastUtil.shortToast(getContext(), R.string.download_templates_failed);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // Finished font units plus this file's percentage; for example, with one font
                    // done and 30 of 60 bytes loaded, 100 + 100*30/60 = 150.
                    long progress = mAccumulateProgress + (100 * current / total);
                    mProgressDialog.setProgress(progress);
                }
            });
        }
    }

    /**
     * Fetches the template zip from the API host with the cmd and diaryId in the query and saves
     * it under TEMP. On success it closes the dialog and turns the work into a stored
     * "diaryTemplate" material keyed by diaryId. It then refreshes the bar, unpacks the images and
     * may show a one-time guide.
     */
    private void downloadZip(final UserWorks works) {
        String url = NetCode.api() + "?cmd=Diary.getImageSginZip&diaryId=" + works.diaryId;
        File path = new File(Constants.Path.TEMP, "ImageSginZip-" + works.diaryId + ".zip");
        Downloader.downloadFile(url, path.getAbsolutePath(), new RequestCallback<File>() {
            @Override
            public void onStart() {
                mProgressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                long progress = mAccumulateProgress + (100 * current / total);
                mProgressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(Response response, File data) {
                mProgressDialog.dismiss();
                ToastUtil.shortToast(getContext(), R.string.template_download_success);
                works.isDownload = true;
                // These fields make the stored material carry diaryId as its id, the rendered
                // image sign as its image, and "diaryTemplate" as its type.
                works.onlyId = works.diaryId;
                works.imageSign = works.renderImageSign;
                works.type = "diaryTemplate";
                mDiaryMaterialManger.addMaterial(works);
                // Must come after addMaterial, because onBottomBarChanged reads the downloaded
                // state back from the material store.
                onBottomBarChanged(mCurrentPosition, works);

                // Images are unpacked only from a non-empty file; the material is recorded either
                // way.
                if (data.exists() && data.length() > 0) {
                    unzipFiles(data, works);
                }
                // While this user preference is false, the beginner guide image is shown, closing
                // on touch and without a mask. The same key is passed to showConductPrompt.
                if (!Pref.getUser().getBoolean("2.1.0_sp_use_template", false)) {
                    //首次下载日记模板
                    ConductActivity.DisplayParams displayParams = new ConductActivity.DisplayParams(R.mipmap.beginner_detail_download);
                    displayParams.mTouchFinish = true;
                    displayParams.mMaskBackground = false;
                    DialogUtils.showConductPrompt(getContext(), "2.1.0_sp_use_template", displayParams);
                }

            }

            @Override
            public void onError(@NonNull HttpException error) {
                error.printStackTrace();
                mProgressDialog.dismiss();
                ToastUtil.shortToast(getContext(), R.string.download_templates_failed);
            }
        });
    }

    /**
     * Unpacks the archive's images under the "userWork" category, then caches the work's rendered
     * image by its sign.
     */
    private void unzipFiles(File data, UserWorks userWorks) {
        FileApi.unzipImageFiles(data, "userWork");
        FileApi.cacheImage(userWorks.renderImageSign);
    }

    /**
     * The base class handles its own views first. Without a login, every tab goes to the login
     * screen. The size check stops taps when there is no work at mCurrentPosition, as on type 512
     * before the fetch returns.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!isLogin()) {
            toLogin();
        } else {
            if (mDatas == null || mDatas.size() <= mCurrentPosition) {
                return;
            }
            // Opens the report screen; the current work, if present, is passed serialized under
            // "key_user_works".
            if (v == mTvExt) {
                Bundle args = new Bundle();
                UserWorks works = mDatas.get(mCurrentPosition);
                if (works != null) {
                    args.putSerializable("key_user_works", works);
                }
                startFragment(UserWorksReportFragment.class, args);
            } else if (v == mTabLike) {
                if (mCurrentType != 128) {
                    isChanged = true;
                }
                UserWorks works = mDatas.get(mCurrentPosition);

                // The like count text lives on the primary page view that setPrimaryItem records.
                // Until the pager has set one, a like tap does nothing.
                View view = mAdapter.getConvertView();

                if (view != null) {
                    onActionLike(view, works);
                }
            } else if (v == mTabCollect) {
                isChanged = true;
                UserWorks works = mDatas.get(mCurrentPosition);

                onActionCollect(works);

            } else if (v == mTabTemplate) {

                UserWorks works = mDatas.get(mCurrentPosition);

                // isDownload was refreshed by the last onBottomBarChanged. A downloaded work whose
                // template is found opens the editor. Valid templates are first given today's date
                // as yyyyMMdd, a cleared diaryId, an initialised title and sorted content; invalid
                // ones open with isTemplate false. If no stored template is found, nothing
                // happens.
                if (works.isDownload) {
                    DiaryTemplate template = mDiaryMaterialManger.findTemplateById(works.diaryId, works.getType());
                    if (template != null) {
                        boolean isTemplate = template.valid();
                        if (isTemplate) {
                            template.showDate = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
                            template.diaryId = null;
                            template.initTitle();
                            template.sortedDiary();

                        }
                        CreateDiaryActivity.launch(mActivity, template, isTemplate, false);
                    }
                } else {
                    // A work that is not downloaded starts the download chain and logs the
                    // "discovery_download" statistics event.
                    onActionDownload(works);
                    StatisticsUtil.onEvent(getContext(), "discovery_download");
                }
            } else if (v == mTabShare) {

                UserWorks works = mDatas.get(mCurrentPosition);
                // Shares the current work as a diary that contains an image; its diaryId is both
                // the share object and the diary id, and the rendered image sign supplies the
                // picture.
                ShareParams shareParams = new ShareParams(mActivity);
                shareParams.mShareObj = works.diaryId;
                shareParams.mShareType = ShareParams.TYPE_SHARE_DIARY;
                shareParams.mDiaryId = works.diaryId;
                shareParams.mIsDiaryContainsImage = true;
                shareParams.mImageSign = works.renderImageSign;

                ShareUtils.doOpenShare(shareParams, "diaryShareWay");
                StatisticsUtil.onEvent(getContext(), "discovery_share");
            }
        }

    }

    /**
     * Toggles the collection state against the server, based on the work's current flag. Uncollect
     * expects a true Boolean result; collect expects a map with a non-empty "id". On success,
     * isCollection becomes "N" or "A" on the in-memory work and the bar is redrawn.
     */
    private void onActionCollect(final UserWorks works) {
        if (works != null) {
            if (works.isCollection()) {
                BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "ColorV120.diaryUnCollection")
                        .add("diaryId", works.diaryId), new ResponseCallback<Boolean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoadingDialog.show();

                    }

                    @Override
                    public void onSuccess(ApiRequest<Boolean> request, ApiResponse<Boolean> data) {
                        // A false result is sent through onFailure with the default text, so the
                        // loading dialog is closed and a failure toast is shown in both cases.
                        if (data.getRes()) {
                            works.isCollection = "N";
                            onBottomBarChanged(mCurrentPosition, works);
                            StatisticsUtil.onEvent(getContext(), "discovery_remove_collect");
                            mLoadingDialog.dismiss();
                            ToastUtil.shortToast(getContext(), R.string.cancel_collect_success);
                        } else {
                            onFailure(request, data, getString(R.string.cancel_collect_failed));
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest<Boolean> request, ApiResponse<Boolean> data, String errMsg) {
                        super.onFailure(request, data, errMsg);
                        mLoadingDialog.dismiss();
                        ToastUtil.shortToast(getContext(), TextUtils.isEmpty(errMsg) ? getString(R.string.cancel_collect_failed) : errMsg);
                    }
                });
            } else {
                BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "ColorV120.diaryCollection")
                        .add("diaryId", works.diaryId), new ResponseCallback<Map<String, String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoadingDialog.show();

                    }

                    @Override
                    public void onSuccess(ApiRequest<Map<String, String>> request, ApiResponse<Map<String, String>> data) {
                        Map<String, String> res = data.getRes();
                        if (res != null && !TextUtils.isEmpty(res.get("id"))) {
                            works.isCollection = "A";
                            onBottomBarChanged(mCurrentPosition, works);
                            StatisticsUtil.onEvent(getContext(), "discovery_collect");
                            mLoadingDialog.dismiss();
                            ToastUtil.shortToast(getContext(), R.string.collect_success);
                        } else {
                            onFailure(request, data, getString(R.string.collect_failed));
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest<Map<String, String>> request, ApiResponse<Map<String, String>> data, String errMsg) {
                        super.onFailure(request, data, errMsg);
                        mLoadingDialog.dismiss();
                        ToastUtil.shortToast(getContext(), TextUtils.isEmpty(errMsg) ? getString(R.string.collect_failed) : errMsg);
                    }
                });
            }
        }
    }

    /**
     * The like count TextView is taken from the page that was primary at tap time, so the callback
     * updates that page even if the user swipes away. The success paths change likeNum by one and
     * rebuild the same red-number markup that instantiateItem uses.
     */
    private void onActionLike(View view, final UserWorks works) {
        final TextView likeCount = (TextView) view.findViewById(R.id.tv_like_count);
        if (works != null) {
            if (works.isLike()) {
                BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "ColorV120.diaryUnLike")
                        .add("diaryId", works.diaryId), new ResponseCallback<Boolean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(ApiRequest<Boolean> request, ApiResponse<Boolean> data) {
                        // Only a true result counts; on success the count drops by one and the
                        // flag becomes "N".
                        if (data.getRes()) {
                            works.likeNum--;
                            works.isLike = "N";
                            likeCount.setText(Html.fromHtml("<font color='#FD3E31'>" + works.likeNum + "</font>&nbsp;&nbsp;&nbsp;" + getString(R.string.like)));
                            onBottomBarChanged(mCurrentPosition, works);
                            StatisticsUtil.onEvent(getContext(), "discovery_dislike");
                            mLoadingDialog.dismiss();
                            ToastUtil.shortToast(getContext(), R.string.cancel_like_success);
                        } else {
                            onFailure(request, data, getString(R.string.cancel_like_failed));
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest<Boolean> request, ApiResponse<Boolean> data, String errMsg) {
                        super.onFailure(request, data, errMsg);
                        mLoadingDialog.dismiss();
                        ToastUtil.shortToast(getContext(), TextUtils.isEmpty(errMsg) ? getString(R.string.cancel_like_failed) : errMsg);

                    }
                });
            } else {
                BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "ColorV120.diaryLike")
                        .add("diaryId", works.diaryId), new ResponseCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(ApiRequest<Map<String, String>> request, ApiResponse<Map<String, String>> data) {
                        Map<String, String> res = data.getRes();
                        // The like call succeeds only when the result map holds a non-empty "id";
                        // the count then rises by one and the flag becomes "A".
                        if (res != null && !TextUtils.isEmpty(res.get("id"))) {
                            works.likeNum++;
                            works.isLike = "A";
                            likeCount.setText(Html.fromHtml("<font color='#FD3E31'>" + works.likeNum + "</font>&nbsp;&nbsp;&nbsp;" + getString(R.string.like)));
                            onBottomBarChanged(mCurrentPosition, works);
                            StatisticsUtil.onEvent(getContext(), "discovery_like");
                            mLoadingDialog.dismiss();
                            ToastUtil.shortToast(getContext(), R.string.like_success);
                        } else {
                            onFailure(request, data, getString(R.string.like_failed));
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest<Map<String, String>> request, ApiResponse<Map<String, String>> data, String errMsg) {
                        super.onFailure(request, data, errMsg);
                        mLoadingDialog.dismiss();
                        ToastUtil.shortToast(AppApplication.getInstance(),
                                TextUtils.isEmpty(errMsg) ? getString(R.string.like_failed) : errMsg);
                    }
                });
            }
        }
    }

    /**
     * The bar is redrawn only when the position exists in the list, but the position is always
     * recorded, so tab actions follow the visible page.
     */
    ViewPagerFixCount.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPagerFixCount.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (mDatas != null && mDatas.size() > position) {
                UserWorks works = mDatas.get(position);
                onBottomBarChanged(position, works);
            }
            mCurrentPosition = position;
        }
    };


    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onChanged() {
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        if (mContentView != null) {
            mContentView.removeOnPageChangeListener(mSimpleOnPageChangeListener);
        }
        mAdapter = null;
        super.onDestroy();
    }

    /**
     * One page per work in mDatas, built from item_user_works_details. It also records the primary
     * page view for the like action.
     */
    class UserWorksPagerAdapter extends PagerAdapter {
        private View mConvertView;

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand; the view itself
            // is the key returned to the pager.
            View view = mLayoutInflater.inflate(R.layout.item_user_works_details, null);
            container.addView(view);
            UserWorks works = mDatas.get(position);
            view.setTag(works);
            final CustomDraweeView mDraweeView = (CustomDraweeView) view.findViewById(R.id.cd_view);

            // The image address comes from the rendered image sign through PosterUtil, with
            // progressive rendering. The old controller is passed in so Fresco can reuse it.
            Uri uri = Uri.parse(PosterUtil.genImageUrl(works.renderImageSign));
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();

            PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(mDraweeView.getController());
            pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    if (imageInfo != null) {
                        LogUtil.i(LOG_TAG, "onFinalImageSet ### width:" + imageInfo.getWidth() + ",height:" + imageInfo.getHeight());
                        // scale to screen width, keeping the image's aspect ratio
                        int width = DeviceUtil.getScreenWidth(getContext());
                        // Height follows the image's aspect ratio at full screen width; for
                        // example, with a 1080 px screen and a 540×800 image, the height is 1080 /
                        // 540 × 800 = 1600.
                        int height = (int) (width / (float) imageInfo.getWidth() * imageInfo.getHeight());
                        mDraweeView.getLayoutParams().width = width;
                        mDraweeView.getLayoutParams().height = height;
                        mDraweeView.requestLayout();
                    }
                }
            });
            mDraweeView.setController(pipelineDraweeControllerBuilder.build());
            // Type 128 hides the spacer and the author header. Other types show the avatar and
            // nickname when a user is present, the city or the unknown-city text, and the like
            // count.
            if (mCurrentType == 128) {
                view.findViewById(R.id.space).setVisibility(View.GONE);
                view.findViewById(R.id.lin_head_layout).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.space).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lin_head_layout).setVisibility(View.VISIBLE);
                if (works.user != null) {
                    SimpleDraweeView mPortraitView = (SimpleDraweeView) view.findViewById(R.id.sd_portrait);
                    mPortraitView.setImageURI(Uri.parse(PosterUtil.genImageUrl(works.user.headImageSign)));
                    TextView nickname = (TextView) view.findViewById(R.id.tv_nickname);
                    nickname.setText(works.user.nickName);
                }

                TextView location = (TextView) view.findViewById(R.id.tv_location);
                location.setText(TextUtils.isEmpty(works.cityName) ? getString(R.string.unknown_city) : works.cityName);
                TextView likeCount = (TextView) view.findViewById(R.id.tv_like_count);
                likeCount.setText(Html.fromHtml("<font color='#FD3E31'>" + works.likeNum + "</font>&nbsp;&nbsp;&nbsp;" + getString(R.string.like)));

            }

            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the inflated view.
            return view == object;
        }

        /**
         * Number of upcoming getItemPosition calls that still answer POSITION_NONE;
         * notifyDataSetChanged sets it to the item count.
         */
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // force the pager to rebuild each item after a data change
        @Override
        public int getItemPosition(Object object) {
            // For example, with 3 items, the three calls after a refresh each return
            // POSITION_NONE, which makes the pager rebuild those pages. After that, the default
            // answer applies again.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Keeps the view of the page currently in focus; onClick reads it through
            // getConvertView to update the like count.
            mConvertView = (View) object;
        }


        public View getConvertView() {
            return mConvertView;
        }
    }
}
