/*
 * Shows the detail screen for one of the user's published diary works, passed in as a serialized
 * UserWorks argument. onCreate reads the work, onCreateView prepares the progress dialog and
 * material store, and onViewCreated binds the rendered image and author info and wires three tabs.
 * Clicks open the diary, apply it as a template, share it, or (on tv_ext) ask the server to make
 * the diary private and then close. Template downloads start in onActionDownload, which fetches
 * missing fonts one after another and then the diary's image zip; mAccumulateProgress carries
 * progress across these steps so one dialog shows the combined total.
 */
package com.lannovo.girldiary.ui.fragment;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.MineDiaryDetailRefresh;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.net.download.SimpleRequestCallback;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.dialog.ProgressLoadingDialog;
import com.lannovo.girldiary.ui.widget.BaseShareBoardView;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.lannovo.girldiary.ui.widget.DiaryFontLayout;
import com.lannovo.girldiary.ui.widget.tab.TextIconTab;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.PosterUtil;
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

public class DiaryMineOpenDetail extends BaseFragment{

    /**
     * Argument key under which the whole UserWorks object is stored; onCreate reads it with
     * getSerializable.
     */
    public static final String DIARY_USERWORK = "diary_id";
    /**
     * rootView
     */
    private View mRootView;
    /**
     * Set only in onCreate from the arguments; onViewCreated and onClick dereference it without a
     * null check, so the fragment needs this argument.
     */
    private UserWorks mUserWorks;
    /**
     * Read only by requestDiary as the diaryId request parameter.
     */
    public String mDiaryId;
    /**
     * button
     */
    private TextIconTab mTabLike, mTabTemplate, mTabShare;
    /**
     * Created in onCreateView; used to look up a locally stored template, to store a downloaded
     * work and to check whether one is stored.
     */
    private DiaryMaterialManger mDiaryMaterialManger;
    /**
     * Shown by the download callbacks and made non-cancelable in onCreateView, so it stays up
     * until a download succeeds or fails.
     */
    private ProgressLoadingDialog mProgressDialog;
    /**
     * Progress units already earned by installed fonts, 100 per font, added to the current file's
     * percentage; download resets it to 0 before each run.
     */
    private long mAccumulateProgress = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUserWorks stays null.
        if (getArguments() != null) {
            mUserWorks = (UserWorks) getArguments().getSerializable(DIARY_USERWORK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog and the material store are recreated each time the view is created.
        mProgressDialog = DialogUtils.getProgressLoadingDialog(getContext());
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mDiaryMaterialManger = new DiaryMaterialManger();
        return inflater.inflate(R.layout.diary_mine_open_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.user_works_details);
        setTitleRightName(R.string.cancel_public);
        mRootView = view;
        mTabLike = (TextIconTab) findViewById(R.id.tab_like);
        mTabLike.setOnClickListener(this);
        mTabTemplate = (TextIconTab) findViewById(R.id.tab_template);
        mTabTemplate.setOnClickListener(this);
        mTabShare = (TextIconTab) findViewById(R.id.tab_share);
        mTabShare.setOnClickListener(this);
        // The rendered diary image loads progressively, and the old controller is handed over so
        // the view can reuse it.
        final CustomDraweeView mDraweeView = (CustomDraweeView) view.findViewById(R.id.cd_view);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(mUserWorks.renderImageSign)))
                .setProgressiveRenderingEnabled(true)
                .build();
        final PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mDraweeView.getController());
        pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null) {
                    int screenWidth = DeviceUtil.getScreenWidth(getContext());
                    // Scales the height to keep the image's aspect ratio at full screen width,
                    // e.g. a 1080 px screen and a 720x1280 image give 1080 / 720 * 1280 = 1920.
                    final int height = (int) ((float) screenWidth / imageInfo.getWidth() * imageInfo.getHeight());
                    mDraweeView.getLayoutParams().width = screenWidth;
                    mDraweeView.getLayoutParams().height = height;
                    mDraweeView.requestLayout();
                }
            }
        });
        mDraweeView.setController(pipelineDraweeControllerBuilder.build());
        view.findViewById(R.id.space).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lin_head_layout).setVisibility(View.VISIBLE);
        // Portrait and nickname are filled only when the work carries a user; otherwise those
        // views keep their layout defaults.
        if (mUserWorks.user != null) {
            SimpleDraweeView mPortraitView = (SimpleDraweeView) view.findViewById(R.id.sd_portrait);
            mPortraitView.setImageURI(Uri.parse(PosterUtil.genImageUrl(mUserWorks.user.headImageSign)));
            TextView nickname = (TextView) view.findViewById(R.id.tv_nickname);
            nickname.setText(mUserWorks.user.nickName);
        }
        TextView location = (TextView) view.findViewById(R.id.tv_location);
        // A null or empty city name shows the unknown_city string instead.
        location.setText(TextUtils.isEmpty(mUserWorks.cityName) ? getString(R.string.unknown_city) : mUserWorks.cityName);
        TextView likeCount = (TextView) view.findViewById(R.id.tv_like_count);
        // The like count is wrapped in an HTML font tag so only the number is coloured, followed
        // by three non-breaking spaces and the label.
        likeCount.setText(Html.fromHtml("<font color='#FD3E31'>" + mUserWorks.likeNum + "</font>&nbsp;&nbsp;&nbsp;" + getString(R.string.like)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the diary in CreateDiaryActivity by id alone, with the flags false, false, true.
        if (v == mTabLike) {
            SimpleDiary simpleDiary = new SimpleDiary();
            simpleDiary.diaryId = mUserWorks.diaryId;
            CreateDiaryActivity.launch(getContext(), simpleDiary, false, false, true);
        } else if (v == mTabTemplate) {
            final UserWorks works = mUserWorks;
            // isDownload marks a work whose template is already stored locally; otherwise the
            // template must be downloaded first, and nothing opens until then.
            if (works.isDownload) {
                final DiaryTemplate template = mDiaryMaterialManger.findTemplateById(works.diaryId, works.getType());
                if (template != null) {
                    // If no stored template is found, the click does nothing. A template that
                    // passes valid() is reset before launch: its date becomes today as yyyyMMdd,
                    // its diaryId is cleared, and its title and diary order are reinitialised; an
                    // invalid one is launched unchanged with isTemplate false.
                    final boolean isTemplate = template.valid();
                    if (isTemplate) {
                        template.showDate = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
                        template.diaryId = null;
                        template.initTitle();
                        template.sortedDiary();
                    }
                    CreateDiaryActivity.launch(mActivity, template, isTemplate, false);
                }
            } else {
                onActionDownload(works);
                StatisticsUtil.onEvent(getContext(), "discovery_download");
            }
        } else if (v == mTabShare) {
            final UserWorks works = mUserWorks;
            ShareParams shareParams = new ShareParams(mActivity);
            shareParams.mShareObj = works.diaryId;
            shareParams.mShareType = ShareParams.TYPE_SHARE_DIARY;
            shareParams.mDiaryId = works.diaryId;
            shareParams.mIsDiaryContainsImage = true;
            shareParams.mImageSign = works.renderImageSign;
            ShareUtils.doOpenShare(shareParams, "diaryShareWay");
            StatisticsUtil.onEvent(getContext(), "discovery_share");
        }
        // Checked apart from the tab chain, so this request runs for tv_ext whatever the branches
        // above did. It sends Diary.auth with action private for this diary behind a loading
        // dialog.
        if (v.getId() == R.id.tv_ext) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            BaseApi.requestApi(ParamBuild.create()
                            .add("cmd", "Diary.auth")
                            .add("diaryId", mUserWorks.diaryId)
                            .add("action", "private"),
                    new BaseApiListener<Object>() {
                        @Override
                        public Type getApiResponseType() {
                            return new TypeToken<ApiResponse<Object>>() {
                            }.getType();
                        }

                        @Override
                        public void onResponseSuccess(ApiRequest<Object> request, ApiResponse<Object> data) {
                            loadingDialog.dismiss();
                            ToastUtil.longToast(DiaryMineOpenDetail.this.getContext(), mActivity.getString(R.string.cancel_public_success));
                            // The refresh event is posted before finish so subscribers update
                            // their lists of this user's diaries as this screen closes.
                            EventBus.getDefault().post(new MineDiaryDetailRefresh());
                            DiaryMineOpenDetail.this.finish();
                        }

                        @Override
                        public void onError(ApiRequest<Object> request, String errMsg) {
                            // On a network or response error the base handler runs first and the
                            // loading dialog is hidden, leaving the screen open.
                            super.onError(request, errMsg);
                            loadingDialog.hide();
                        }

                        @Override
                        public void onResponseError(ApiRequest<Object> request, ApiResponse<Object> data) {
                            super.onResponseError(request, data);
                            loadingDialog.hide();
                        }
                    }
            );
        }
    }

    /**
     * The progress range gives 100 per font plus 100 for the zip, e.g. 2 fonts give 300. The font
     * list is copied because downloadFonts removes entries as it goes, which leaves works.fontList
     * untouched.
     */
    public void onActionDownload(@NonNull final UserWorks works) {
        final List<Font> fonts = works.fontList == null ? null : new ArrayList<Font>(works.fontList);
        long maxValue = 100;
        if (fonts != null) {
            maxValue += fonts.size() * 100;
        }
        mProgressDialog.setMaxProgress(maxValue);
        // Free works download at once. Works that need sharing download only after a successful
        // share, which first sets unlockType to free. Any other work shows tag_not_support.
        if (works.needShare() || works.isFree()) {
            if (works.isFree()) {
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

        } else {
            ToastUtil.shortToast(mActivity, R.string.tag_not_support);
        }
    }

    /**
     * A null font list skips straight to the zip; an empty list reaches the zip through
     * downloadFonts.
     */
    private void download(UserWorks works, List<Font> fonts) {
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
            // Removes the head of the copied font list, so the list is consumed as fonts are handled;
            // each call takes one font and the next call starts from the callback, so downloads
            // run one at a time.
            final Font font = fonts.remove(0);
            // Null fonts and fonts already installed are skipped by moving on to the next list
            // entry without downloading.
            if (font != null && !DiaryFontLayout.isFontExist(font.name)) {
                final String dest = Constants.Path.DOWNLOAD_FONT + '/' + font.name + ".zip";
                File destFile = new File(dest);
                // A leftover zip at the target path is deleted before the new download is written
                // there.
                if (destFile.exists() && destFile.isFile()) {
                    destFile.delete();
                }
                // The CDN host has any trailing slash stripped before font.url is appended.
                Downloader.downloadFile(StringUtil.rstrip(NetCode.cdnHost(), "/") + font.url, dest,
                        new SimpleRequestCallback<File>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                mProgressDialog.show();
                            }

                            @Override
                            public void onSuccess(Response response, File result) {
                                // Only a non-empty file that handleDownloadFont accepts counts as
                                // installed: it adds 100 to the progress and starts the next font.
                                // An empty file or a failed install skips the remaining fonts and
                                // goes straight to the zip.
                                if (result != null && result.exists() && result.isFile() && result.length() > 0) {
                                    if (DiaryFontLayout.handleDownloadFont(result, new File(Constants.Path.DOWNLOAD_FONT + '/' + font.name + ".ttf"))) {
                                        mAccumulateProgress += 100;
                                        downloadFonts(works, fonts);
                                    } else {
                                        downloadZip(works);
                                    }
                                } else {
                                    downloadZip(works);
                                }

                            }

                            @Override
                            public void onError(@NonNull HttpException error) {
                                // A font download error stops the whole chain; the zip is not
                                // fetched.
                                mProgressDialog.dismiss();
                                ToastUtil.shortToast(getContext(), R.string.download_templates_failed);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isChanged) {
                                // Adds the current file's percentage to the finished steps, e.g.
                                // 100 already earned and 512 of 1024 bytes gives 100 + 50 = 150.
                                long progress = mAccumulateProgress + (100 * current / total);
                                mProgressDialog.setProgress(progress);
                            }
                        });
            } else {
                downloadFonts(works, fonts);
            }
        }
    }


    private void downloadZip(final UserWorks works) {
        // The zip is requested from the API endpoint with Diary.getImageSginZip and the diary id,
        // and saved in the temp directory under a name that includes that id.
        String url = NetCode.api() + "?cmd=Diary.getImageSginZip&diaryId=" + works.diaryId;
        File path = new File(Constants.Path.TEMP, "ImageSginZip" + '-' + works.diaryId + ".zip");
        Downloader.downloadFile(url, path.getAbsolutePath(), new RequestCallback<File>() {
            @Override
            public void onStart() {
                mProgressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isChanged) {
                // Same formula as for fonts, so the zip's share sits on top of every font already
                // installed.
                long progress = mAccumulateProgress + (100 * current / total);
                mProgressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(Response response, File data) {
                // On success the work is marked downloaded and its fields are rewritten as a
                // diaryTemplate with onlyId and imageSign taken from its diary id and rendered
                // image. It is then stored, and the tabs are refreshed before the zip is unpacked.
                mProgressDialog.dismiss();
                ToastUtil.shortToast(getContext(), R.string.template_download_success);
                works.isDownload = true;
                works.onlyId = works.diaryId;
                works.imageSign = works.renderImageSign;
                works.type = "diaryTemplate";
                mDiaryMaterialManger.addMaterial(works);
                onBottomBarChanged(works);
                // Unpacking happens only when the saved zip exists and is not empty.
                if (data.exists() && data.length() > 0) {
                    unzipFiles(data, works);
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

    private void onBottomBarChanged(UserWorks works) {
        // Re-reads isDownload from the material store, so the tab state follows what was actually
        // stored. Each tab gets state 16 when the work is liked or downloaded and 0 otherwise.
        works.isDownload = mDiaryMaterialManger.hasMaterial(works.diaryId, works.getType());
        mTabLike.setCurrentState(works.isLike() ? 16 : 0);
        mTabTemplate.setCurrentState(works.isDownload ? 16 : 0);
    }

    /**
     * Unpacks the zip's images under the userWork name, then caches the rendered image by its
     * sign.
     */
    private void unzipFiles(File data, UserWorks userWorks) {
        FileApi.unzipImageFiles(data, "userWork");
        FileApi.cacheImage(userWorks.renderImageSign);
    }

    /**
     * Fetches this diary for the current user with Secret.getDiaryById and a 10000 ms timeout.
     * Success only hides the loading state; both error callbacks call showError.
     */
    private void requestDiary() {
        final ParamBuild params = ParamBuild.create()
                .add("cmd", "Secret.getDiaryById")
                .add("ownerUserId", UserManager.getUserId())
                .add("diaryId", mDiaryId);

        BaseApi.requestApi(params, new BaseApiListener<DiaryResponse>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<DiaryResponse>>() {
                }.getType();
            }

            @Override
            public void onError(ApiRequest<DiaryResponse> request, String errMsg) {
                hideLoading();
                showError();
            }

            @Override
            public void onResponseError(ApiRequest<DiaryResponse> request, ApiResponse<DiaryResponse> data) {
                showError();
            }

            @Override
            public void onResponseSuccess(ApiRequest<DiaryResponse> apiRequest, ApiResponse<DiaryResponse> data) {
                hideLoading();

            }
        }, 10000L);
    }

    /**
     * Returns false in every case.
     */
    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
