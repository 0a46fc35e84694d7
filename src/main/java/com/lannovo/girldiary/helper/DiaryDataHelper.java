/*
 * Fetches diary decoration catalogs (backgrounds, paster tags, laces, fonts, templates and
 * recommended materials) from the server and warms Fresco's disk cache with their images. It also
 * downloads and unpacks material zips, syncs offline diaries, saves the latest period and checks
 * channel promotions. Network calls go through BaseApi.requestApi with anonymous BaseApiListener
 * callbacks, whose getApiResponseType tells the parser which ApiResponse shape to build. Results
 * leave by three routes: static fields (the background list, the in-memory diary map and the
 * shared-tag set), EventBus posts, and local stores such as DiaryMaterialManger,
 * DiaryOffLineSqlManager, FileManger and Pref. Heavier work such as unzipping and tag prefetching
 * runs on ThreadHelper's default executor or on a new Thread instead of inside the callback.
 */
package com.lannovo.girldiary.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.selritra.filemanager.core.FileManger;
import com.lannovo.girldiary.AppApplication;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.event.OfflineDiaryChangedEvent;
import com.lannovo.girldiary.model.ChannelPromotion;
import com.lannovo.girldiary.model.Diary;
import com.lannovo.girldiary.model.DiaryBg;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryLace;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.DiaryTagGroup;
import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.model.EditDiaryResult;
import com.lannovo.girldiary.model.Font;
import com.lannovo.girldiary.model.LaceLine;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.NetCode;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.Downloader;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.net.download.RequestCallback;
import com.lannovo.girldiary.utils.BaiduMapUtils;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Final and made only of static members, so the state in its static fields lasts for the process
 * and is shared by every caller.
 */
public final class DiaryDataHelper {

    /**
     * Last non-empty background list stored by cacheDiaryBgs; it is null until a successful
     * response with at least one entry, and an empty or failed response leaves the previous list
     * in place.
     */
    public static List<DiaryBg> mDiaryBgs;
    /**
     * In-memory SimpleDiary map held in a plain HashMap; putSimpleDiary keys each entry by its
     * showDate, so get, remove and contains match only when given that same showDate string.
     */
    public static Map<String, SimpleDiary> mRealDiarys = new HashMap<>();
    /**
     * Names of tag groups unlocked by sharing, rebuilt by initSharedTags from a comma-separated
     * user preference and read on the tag prefetch thread.
     */
    private static HashSet<String> mSharedTags = new HashSet<>();


    public static SimpleDiary getSimpleDiary(String nativeDiaryId) {
        return mRealDiarys.get(nativeDiaryId);
    }

    public static void putSimpleDiary(SimpleDiary diary) {
        // A later diary with the same showDate replaces the earlier one, and a null diary throws
        // NullPointerException when diary.showDate is read.
        mRealDiarys.put(diary.showDate, diary);
    }

    public static void removeSimpleDiary(String nativeDiaryId) {
        mRealDiarys.remove(nativeDiaryId);
    }

    public static boolean containsSimpleDiary(String nativeDiaryId) {
        return mRealDiarys.containsKey(nativeDiaryId);
    }

    /**
     * Requests the background catalog and, on a non-empty success, stores it in mDiaryBgs and
     * queues disk-cache prefetches for each background's body, head, foot and preview images,
     * skipping null entries and empty signs. The trailing DateUtils.DAY_IN_MILLIS and false go to
     * BaseApi.requestApi, as in the other catalog fetches here.
     */
    public static void cacheDiaryBgs() {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getDiaryBackgroundList"), new BaseApiListener<ResList<DiaryBg>>() {

            @Override
            public Type getApiResponseType() {
                // The anonymous TypeToken subclass captures the full generic type
                // ApiResponse<ResList<DiaryBg>>, which a plain class literal cannot express
                // because of type erasure.
                return new TypeToken<ApiResponse<ResList<DiaryBg>>>() {
                }.getType();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<DiaryBg>> request, ApiResponse<ResList<DiaryBg>> data) {
                // Each link of the chain is checked, so a missing body, a missing list or an empty
                // list leaves mDiaryBgs untouched.
                if (data != null && data.getRes() != null && data.getRes().getDatas() != null && !data.getRes().getDatas().isEmpty()) {
                    final List<DiaryBg> bgs = data.getRes().getDatas();
                    mDiaryBgs = bgs;
                    ImagePipeline pipeline = Fresco.getImagePipeline();
                    for (DiaryBg bg : bgs) {
                        if (bg != null) {
                            if (!TextUtils.isEmpty(bg.bodyImageSign)) {
                                // prefetchToDiskCache only downloads and stores the encoded image
                                // without decoding it; the null argument is the caller context.
                                pipeline.prefetchToDiskCache(getSmallRequest(PosterUtil.genImageUrl(bg.bodyImageSign)), null);
                            }
                            if (!TextUtils.isEmpty(bg.headImageSign)) {
                                pipeline.prefetchToDiskCache(getSmallRequest(PosterUtil.genImageUrl(bg.headImageSign)), null);
                            }
                            if (!TextUtils.isEmpty(bg.footImageSign)) {
                                pipeline.prefetchToDiskCache(getSmallRequest(PosterUtil.genImageUrl(bg.footImageSign)), null);
                            }
                            if (!TextUtils.isEmpty(bg.previewImageSign)) {
                                // Preview images are requested at 95 by 169 density-independent
                                // pixels, scaled by the display density and truncated by the int
                                // cast; at density 2.0 that is 190 by 338, and at 1.5 it is 142 by
                                // 253.
                                float density = DeviceUtil.getDensity(AppApplication.getInstance());
                                int h = (int) (169 * density);
                                int w = (int) (95 * density);
                                pipeline.prefetchToDiskCache(getSmallRequest(PosterUtil.genImageUrl(bg.previewImageSign, w, h)), null);
                            }
                        }
                    }
                }
            }
        },DateUtils.DAY_IN_MILLIS,false);
    }

    //构建小图请求
    private static ImageRequest getSmallRequest(String url) {
        // Marks the request SMALL so Fresco stores it in its small-image disk cache instead of the
        // main one; every catalog prefetch in this class uses this type.
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setImageType(ImageRequest.ImageType.SMALL).build();
    }

    //获取pasterTag数据并缓存pasterTags
    public static void cacheTagData() {
        // Fetched like backgrounds, but the success handler runs on a new Thread, and the two
        // error callbacks are empty overrides, so failures produce nothing.
        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getDiaryPasterTagList"), new BaseApiListener<ResList<DiaryTagGroup>>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<DiaryTagGroup>>>() {
                }.getType();
            }

            @Override
            public void onResponseError(ApiRequest<ResList<DiaryTagGroup>> request, ApiResponse<ResList<DiaryTagGroup>> data) {
            }

            @Override
            public void onError(ApiRequest<ResList<DiaryTagGroup>> request, String errMsg) {
            }

            @Override
            public void onResponseSuccess(final ApiRequest<ResList<DiaryTagGroup>> request, final ApiResponse<ResList<DiaryTagGroup>> data) {
                // The new Thread keeps the preference read and the prefetch loop off the
                // callback's thread; mSharedTags is rebuilt from here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the null checks, so the shared set reflects the current
                        // preference even when the response carries no list.
                        initSharedTags();
                        if (data == null || data.getRes() == null || data.getRes().getDatas() == null) {
                            return;
                        }
                        List<DiaryTagGroup> list = data.getRes().getDatas();
                        ImagePipeline pipeline = Fresco.getImagePipeline();
                        for (DiaryTagGroup diaryTagGroup : list) {
                            // A group is prefetched when it needs no share, or when its name is in
                            // the shared set; for example, a share-locked group named "x" is
                            // prefetched only if the stored preference lists "x", as in "x,y".
                            boolean isDown = !diaryTagGroup.needShare() || mSharedTags.contains(diaryTagGroup.name);
                            if (isDown) {
                                for (DiaryTagGroup.DiaryTag diary : diaryTagGroup.items) {
                                    if (!StringUtil.isEmpty(diary.imageSign)) {
                                        // Builds the same SMALL request as getSmallRequest,
                                        // inline; imageSign and imageSign2 are each prefetched
                                        // when present.
                                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(diary.imageSign))).setImageType(ImageRequest.ImageType.SMALL).build();
                                        pipeline.prefetchToDiskCache(imageRequest, null);
                                    }
                                    if (!StringUtil.isEmpty(diary.imageSign2)) {
                                        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(diary.imageSign2))).setImageType(ImageRequest.ImageType.SMALL).build();
                                        pipeline.prefetchToDiskCache(imageRequest, null);
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }
        }, DateUtils.DAY_IN_MILLIS, false);
    }

    public static void cacheDiaryLace() {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getDiaryLaceList"), new BaseApiListener<ResList<DiaryLace>>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<DiaryLace>>>() {
                }.getType();
            }

            @Override
            public void onError(ApiRequest<ResList<DiaryLace>> request, String errMsg) {
            }

            @Override
            public void onResponseError(ApiRequest<ResList<DiaryLace>> request, ApiResponse<ResList<DiaryLace>> data) {
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<DiaryLace>> request, final ApiResponse<ResList<DiaryLace>> data) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResList<DiaryLace> tags = data.getRes();
                        // One preference flag covers every lace, unlike tags, where sharing is
                        // tracked per group name.
                        boolean isShared = Pref.getUser().getBoolean(
                                "DiaryLaceFragment.key_lace_shared", false);
                        if (tags != null && tags.getDatas() != null && !tags.getDatas().isEmpty()) {
                            List<DiaryLace> list = tags.getDatas();
                            for (DiaryLace diaryLace : list) {
                                boolean isDown = !diaryLace.needShare() || isShared;
                                if (isDown) {
                                    ImagePipeline pipeline = Fresco.getImagePipeline();
                                    // Each lace that may be downloaded prefetches its preview
                                    // image and then every sign in iconSign.
                                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(diaryLace.previewImageSign))).setImageType(ImageRequest.ImageType.SMALL).build();

                                    pipeline.prefetchToDiskCache(imageRequest, null);
                                    for (String sign : diaryLace.iconSign) {
                                        pipeline = Fresco.getImagePipeline();
                                        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(sign))).setImageType(ImageRequest.ImageType.SMALL).build();

                                        pipeline.prefetchToDiskCache(imageRequest, null);
                                    }
                                }
                            }
                        }
                    }
                }).start();
            }
        }, DateUtils.DAY_IN_MILLIS, false);
    }

    /**
     * Clears and refills mSharedTags from the comma-separated preference, dropping empty pieces,
     * so "a,,b" yields {a, b}; an empty or absent preference leaves the set empty.
     */
    private static void initSharedTags() {
        mSharedTags.clear();
        String tags = Pref.getUser().getString(
                "DiaryTagsFragment.key_tag_shared", "");
        if (!TextUtils.isEmpty(tags)) {
            String[] array = tags.split(",");
            if (array != null && array.length > 0) {
                for (String tag : array) {
                    if (!TextUtils.isEmpty(tag)) {
                        mSharedTags.add(tag);
                    }
                }
            }
        }
    }

    //缓存支持的所有字体
    public static void cacheSupportFonts() {
        // Only each font's sample image is prefetched here; font files themselves are fetched by
        // FileApi.downloadFont from cacheDiaryMaterial for templates.
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getDiaryFontList"), new BaseApiListener<ResList<Font>>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<Font>>>() {
                }.getType();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<Font>> request, ApiResponse<ResList<Font>> data) {
                if (data != null && data.getRes() != null && data.getRes().getDatas() != null) {
                    List<Font> fonts = data.getRes().getDatas();
                    for (Font font : fonts) {
                        if (!TextUtils.isEmpty(font.sampleImageSign)) {
                            ImagePipeline pipeline = Fresco.getImagePipeline();
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PosterUtil.genImageUrl(font.sampleImageSign))).setImageType(ImageRequest.ImageType.SMALL).build();
                            pipeline.prefetchToDiskCache(imageRequest, null);
                        }
                    }
                }
            }
        }, DateUtils.DAY_IN_MILLIS, false);
    }

    /**
     * Asks for the materials recommended to the current user and downloads each one that
     * DiaryMaterialManger does not already hold. It uses the two-argument requestApi form, without
     * the DAY_IN_MILLIS and false passed by the catalog fetches.
     */
    public static void downloadRecommendTags() {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getRecommendPasterList")
                .add("ownerUserId", UserManager.getUserId()), new BaseApiListener<ResList<DiaryMaterial>>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<DiaryMaterial>>>() {
                }.getType();
            }

            @Override
            public void onResponseError(ApiRequest<ResList<DiaryMaterial>> request, ApiResponse<ResList<DiaryMaterial>> data) {
                LogUtil.d("downloadRecommendTags. onResponseError. data = " + data);
            }

            @Override
            public void onError(ApiRequest<ResList<DiaryMaterial>> request, String errMsg) {
                LogUtil.d("downloadRecommendTags. onError. error = " + errMsg);
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<DiaryMaterial>> request, ApiResponse<ResList<DiaryMaterial>> data) {
                LogUtil.d("downloadRecommendTags. onResponseSuccess. data = " + data);
                // Reads the public res and datas fields directly instead of going through getRes
                // and getDatas.
                if (data != null && data.res != null && data.res.datas != null && !data.res.datas.isEmpty()) {
                    List<DiaryMaterial> tags = data.res.datas;
                    DiaryMaterialManger materialManger = new DiaryMaterialManger();
                    for (DiaryMaterial material : tags) {
                        // Materials already recorded are skipped, so repeated calls only fetch new
                        // ones.
                        if (!materialManger.hasMaterial(material)) {
                            downloadZip(material);
                        }
                    }
                }
            }
        });
    }

    //下载
    private static void downloadZip(final DiaryMaterial mMaterial) {
        if (mMaterial != null) {
            if (!TextUtils.isEmpty(mMaterial.download)) {
                // The URL is the CDN host with its trailing "/" removed by StringUtil.rstrip,
                // followed by the material's download path, so host "h/" and path "/z.zip" give
                // "h/z.zip"; the zip lands in Constants.Path.TEMP.
                Downloader.downloadFile(StringUtil.rstrip(NetCode.cdnHost(), "/") + mMaterial.download, Constants.Path.TEMP, new RequestCallback<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isChanged) {
                    }

                    @Override
                    public void onSuccess(Response response, File file) {
                        // The material is marked free and recorded as owned before extraction,
                        // which stops downloadRecommendTags from fetching it again; unzipFiles
                        // removes the record if extraction throws IOException.
                        mMaterial.unlockType = "free";
                        new DiaryMaterialManger().addMaterial(mMaterial);
                        if (file.exists() && file.length() > 0) {
                            unzipFiles(file, mMaterial);
                        }
                    }

                    @Override
                    public void onError(@NonNull HttpException error) {
                    }
                });
            }
        }
    }

    /**
     * On ThreadHelper's default executor, posts a MaterialChangedEvent whose code depends on the
     * material type (0 paster tag, 1 background, 2 lace, 3 template). It then extracts the zip
     * into a folder named from the classification and the material name, and registers that folder
     * with FileManger under the same classification-plus-name key.
     */
    private static void unzipFiles(final File data, final DiaryMaterial diaryMaterial) {
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                // An unknown type posts no event and extracts under the "default" prefix.
                String classification = "default";
                try {
                    switch (diaryMaterial.type) {
                        case "lace":
                            // The event is posted before extraction runs, so subscribers can hear
                            // of the material before its files exist on disk.
                            EventBus.getDefault().post(new MaterialChangedEvent(
                                    2, diaryMaterial));
                            classification = Constants.Classifition.lace;
                            break;
                        case "pasterTag":
                            EventBus.getDefault().post(new MaterialChangedEvent(
                                    0, diaryMaterial));
                            classification = Constants.Classifition.tag;
                            break;
                        case "background":
                            EventBus.getDefault().post(new MaterialChangedEvent(
                                    1, diaryMaterial));
                            classification = Constants.Classifition.background;
                            break;
                        case "diaryTemplate":
                            EventBus.getDefault().post(new MaterialChangedEvent(
                                    3, diaryMaterial));
                            classification = Constants.Classifition.template;
                            break;
                    }

                    // Classification and name are joined with no separator, so classification "c"
                    // and name "n" give folder "cn" under DOWNLOAD and the FileManger key "cn".
                    File unZipFile = new File(Constants.Path.DOWNLOAD + File.separator+ classification + diaryMaterial.name);
                    // Each material has its own folder, emptied first so only files from this
                    // extraction of it are left there.
                    FileUtil.deleteFile(unZipFile);
                    FileUtil.unZipFiles(data, unZipFile.getAbsolutePath());
                    FileManger.getInstance().putFile(unZipFile, classification + diaryMaterial.name);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Not owned after all, so the next recommendation downloads it again.
                    new DiaryMaterialManger().deleteMaterial(diaryMaterial.onlyId, diaryMaterial.getType());
                }
            }
        });
    }



    /**
     * Returns up to 50 non-empty file paths from the shared image store's DATA column, in the
     * provider's default order because no sort order is passed. With 120 images it returns the
     * first 50 non-empty ones; a null cursor or an empty store gives an empty list.
     */
    public static List<String> getPhotoThumbnail(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        List<String> thumbnailList = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                String image_path = c.getString(0);
                if (!TextUtils.isEmpty(image_path)) {
                    // Checked before adding, so the loop stops at the first non-empty path found
                    // once 50 are collected.
                    if (thumbnailList.size() >= 50) {
                        break;
                    } else {
                        thumbnailList.add(image_path);
                    }
                }
            } while (c.moveToNext());
        }
        // Closes the cursor whether or not any rows were read; the list is already complete at
        // this point.
        if (c != null && !c.isClosed()) {
            c.close();
        }

        return thumbnailList;
    }

    /**
     * Saves the period only when it starts later than the stored one and then schedules the period
     * alarm through Alarms.setPeriodAlarm; a null context or period does nothing.
     */
    public static void savePeriod(Context context, Period period) {
        if (context != null && period != null) {
            String json = Pref.getUser().getString(
                    Constants.Key.LAST_SAVED_PERIOD, "");
            if (!TextUtils.isEmpty(json)) {
                Period local = GsonUtil.fromJson(json, Period.class);
                // Equal or earlier starts are dropped: with a stored startPeriod of 100, a new 100
                // is ignored while 120 is saved. If GsonUtil.fromJson returns null for the stored
                // text, the new period is saved.
                if (local != null && local.startPeriod >= period.startPeriod) {
                    // ignore
                    return;
                }
            }
            Pref.getUser().put(Constants.Key.LAST_SAVED_PERIOD,
                    GsonUtil.toJson(period));
            Alarms.setPeriodAlarm(context);
        }
    }

    public static boolean isModify = false;

    //离线日记进行离线同步
    public static void syncOfflineDiary(final DiaryResponse diaryResponse,
                                        final DiaryOffLineSqlManager diaryOffLineSqlManager,
                                        final Context context,
                                        final OnDiarySyncListener onDiarySyncListener
    ) {
        // response and diaryResponse are the same object, so a change made through one, such as
        // the new renderImageSign, is seen through the other in onDiarySync.
        final DiaryResponse response = diaryResponse;
        if (diaryResponse.contentJson == null) {  //如果日记实体为空，则该日记为脏日记
            LogUtil.e("diaryResponse.contentJson is null!");
        } else if (TextUtils.isEmpty(response.previewImagePath) && TextUtils.isEmpty(response.renderImageSign)) {
            LogUtil.e("未生产手帐图片 null!");
        } else if (!TextUtils.isEmpty(response.previewImagePath)) {  //如果手帐图片路径有效则将手帐图片上传
            // The upload reply's res is a map of strings whose "sign" entry names the uploaded
            // image.
            FileApi.upImage(response.previewImagePath, new ApiResponseCallback() {
                // The retry counter lives in this callback instance, which is handed back to
                // FileApi.upImage on failure, so a failed upload is retried once and a second
                // failure stops there.
                private int reuploadCount = 0;

                @Override
                public void onResponseSuccess(Response scrResponse, ApiResponse<Map<String, String>> data) {
                    Map<String, String> res = data.getRes();
                    if (res != null && !res.isEmpty() && !TextUtils.isEmpty(res.get("sign"))) {
                        response.renderImageSign = res.get("sign");
                        // Clearing the local path marks the image as uploaded, so a later sync of
                        // this object goes straight to onDiarySync with the stored sign.
                        response.previewImagePath = null;
                        //upload diary
                        onDiarySync(response, diaryOffLineSqlManager, context, onDiarySyncListener, diaryResponse);
                    } else {
                        // A reply without a sign is routed through onError and so shares the
                        // single retry.
                        onError(HttpException.unknown("", new RuntimeException()));
                    }
                }

                @Override
                public void onError(@NonNull HttpException error) {
                    super.onError(error);
                    if (reuploadCount < 1) {
                        ++reuploadCount;
                        FileApi.upImage(response.previewImagePath, this);
                    }
                }
            });
        } else {
            //upload diary
            onDiarySync(response, diaryOffLineSqlManager, context, onDiarySyncListener, diaryResponse);
        }
    }

    /**
     * Sends the diary to the server with Secret.addDiary, or with Secret.modifyDiary and its
     * diaryId when one already exists. On success it records the returned id, schedules alarms,
     * posts events and deletes the offline copy before telling the listener; either kind of error
     * only logs and calls the listener's onError when a listener is set.
     */
    private static void onDiarySync(final DiaryResponse response,
                                    final DiaryOffLineSqlManager diaryOffLineSqlManager,
                                    final Context context,
                                    final OnDiarySyncListener onDiarySyncListener,
                                    final DiaryResponse diaryResponse) {
        // Every field comes from diaryResponse except renderImageSign, which is read from
        // response; when called from syncOfflineDiary both are the same object. content is
        // contentJson serialized by GsonUtil.
        ParamBuild param = ParamBuild.create();
        param.add("cmd", "Secret.addDiary").add("type", "new_handaccount")
                .add("cityName", BaiduMapUtils.mCity);
        param.add("ownerUserId", UserManager.getUserId())
                .add("title", diaryResponse.title)
                .add("showDate", diaryResponse.showDate)
                .add("content", GsonUtil.toJson(diaryResponse.contentJson))
                .add("auth", "P")
                .add("anonymous", 'N')
                .add("renderImageSign", response.renderImageSign)
                .add("supportMultiple", "Y");
        // A diaryId means the diary was saved on the server before, so the modify command is added
        // under "cmd" together with that id.
        if(!TextUtils.isEmpty(response.diaryId)){
            param.add("cmd", "Secret.modifyDiary");
            param.add("diaryId", response.diaryId);
        }
        BaseApi.requestApi(param, new BaseApiListener<EditDiaryResult>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<EditDiaryResult>>() {
                }.getType();
            }

            @Override
            public void onError(ApiRequest<EditDiaryResult> request, String errMsg) {
                LogUtil.e("syncOfflineDiary:", errMsg);
                if(onDiarySyncListener != null){
                    onDiarySyncListener.onError();
                }
            }

            @Override
            public void onResponseSuccess(ApiRequest<EditDiaryResult> request,
                                          ApiResponse<EditDiaryResult> data) {
                EditDiaryResult res = data.getRes();
                LogUtil.e("onResponseSuccess:", res);
                // The server's id is written back into the caller's DiaryResponse, so a later sync
                // of the same object takes the modify path.
                diaryResponse.diaryId = res.diaryId;
                // Alarms are touched only when the server returns at least one.
                if (res.alarms != null && res.alarms.length > 0) {
                    Alarms.addOrUpdateAlarms(context, diaryResponse.diaryId, res.alarms);
                }
                // The DiaryEvent with code 1 carries the synced diary, which now holds its server
                // id.
                EventBus.getDefault().post(new DiaryEvent(
                        1, diaryResponse));

                //发布成功后，删除该日记离线记录
                diaryOffLineSqlManager.deleteDiary(diaryResponse.mCreateTime);
                // Posting only when a subscriber exists keeps EventBus from posting a
                // NoSubscriberEvent and logging the missing subscriber.
                if (EventBus.getDefault().hasSubscriberForEvent(OfflineDiaryChangedEvent.class)) {
                    EventBus.getDefault().post(new OfflineDiaryChangedEvent());
                }

                if (onDiarySyncListener != null) {
                    onDiarySyncListener.onSuccess();
                }

            }

            @Override
            public void onResponseError(ApiRequest<EditDiaryResult> request, ApiResponse<EditDiaryResult> data) {
                LogUtil.e("syncOfflineDiary:", request, data);
                if(onDiarySyncListener != null){
                    onDiarySyncListener.onError();
                }
            }
        });
    }


    /**
     * Callback for syncOfflineDiary: onSuccess comes after the server accepts the diary and its
     * offline copy is deleted, and onError after a request or response error.
     */
    public interface OnDiarySyncListener {
        void onSuccess();

        void onError();
    }

    /**
     * Passes the caller's raw listener straight to BaseApi, so the caller supplies the response
     * type and handles every outcome.
     */
    public static void deleteDiary(String diaryId, BaseApiListener baseApiListener) {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.deleteDiary")
                        .add("diaryId", diaryId).add("ownerUserId", UserManager.getUserId()),
                baseApiListener
        );
    }

    @Nullable
    public static String getUrl(String sign) {
        //先从本地缓存中查找是否有下载好的资源，如果有，则直接返回路径构造file:// 如果没有，则返回cdn地址
        String url;
        File file = FileManger.getInstance().getFile(sign);  //查找对应所需图片
        if (file != null) {
            url = "file://" + file.getAbsolutePath();  //有则直接加载
        } else {
            url = PosterUtil.genImageUrl(sign);   //无则加载cdn图片
        }
        return url;
    }

    /**
     * Runs cacheDiaryMaterial for one template on ThreadHelper's default executor, printing and
     * discarding any exception so that one failing template does not affect the others.
     */
    private static void cacheDiaryTemplateToSql(final DiaryTemplate diaryTemplate) {
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cacheDiaryMaterial(diaryTemplate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //缓存日记或模板所用到的素材
    public static void cacheDiaryMaterial(@NonNull  DiaryResponse diaryResponse){
        // Every template gets its preview image and each font in fontList cached. A template with
        // a download path also has its zip fetched under the name "diary_default_template";
        // diaries, and templates without a download path, fall to the else branch, which caches
        // background, item and lace images from contentJson.
        if (diaryResponse instanceof DiaryTemplate) {
            DiaryTemplate t = (DiaryTemplate) diaryResponse;
            //缓存模板预览图
            FileApi.cacheImage(t.previewImageSign);
            //缓存模板支持的字体
            if (t.fontList != null) {
                for (Font font : t.fontList) {
                    FileApi.downloadFont(font);
                }
            }
        }
        if (diaryResponse instanceof DiaryTemplate && !TextUtils.isEmpty(((DiaryTemplate) diaryResponse).download)) {
            DiaryTemplate titem = (DiaryTemplate) diaryResponse;
            //缓存模板zip
            FileApi.downloadImageZip(StringUtil.rstrip(NetCode.cdnHost(), "/") + titem.download, "diary_default_template");
            //缓存模板预览图
            FileApi.cacheImage(titem.previewImageSign);
        }else {
            // A null contentJson caches nothing more; each group below is guarded on its own, so a
            // missing background still lets tags and laces be cached.
            Diary content = diaryResponse.contentJson;
            //缓存背景图
            if (content != null && content.diaryBg != null) {
                FileApi.cacheImage(content.diaryBg.bodyImageSign);
                FileApi.cacheImage(content.diaryBg.headImageSign);
                FileApi.cacheImage(content.diaryBg.footImageSign);
                FileApi.cacheImage(content.diaryBg.previewImageSign);
            }
            //缓存标签
            if (content != null && content.datas != null) {
                for (DiaryItem item : content.datas) {
                    if (!TextUtils.isEmpty(item.imageSign)) {
                        FileApi.cacheImage(item.imageSign);
                    }
                }
            }

            //缓存花边
            if (content != null && content.laces != null) {
                for (LaceLine lace : content.laces) {
                    // Laces with a null or empty sign list are skipped.
                    if (lace.signs != null && lace.signs.size() != 0) {
                        for (String sign : lace.signs) {
                            FileApi.cacheImage(sign);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the template catalog, queues material caching for each template, and writes the
     * whole list as JSON to default_template.json under Constants.Path.DOWNLOAD_JSON.
     * cacheDiaryTemplateToSql only queues work, so the JSON write does not wait for the materials.
     */
    public static void cacheDiaryTemplate() {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getDiaryTemplatelist"), new BaseApiListener<ResList<DiaryTemplate>>() {
            @Override
            public void onResponseSuccess(ApiRequest<ResList<DiaryTemplate>> request, ApiResponse<ResList<DiaryTemplate>> data) {
                // A null response or list does nothing; an empty list still reaches cacheString.
                if (data != null && data.getRes() != null && data.getRes().getDatas() != null) {
                    List<DiaryTemplate> templates = data.getRes().getDatas();
                    for (DiaryTemplate diaryTemplate : templates) {
                        cacheDiaryTemplateToSql(diaryTemplate);
                    }
                    FileApi.cacheString(new File(Constants.Path.DOWNLOAD_JSON, "default_template.json").getAbsolutePath(), templates, true);
                }
            }

            @Override
            public void onResponseError(ApiRequest<ResList<DiaryTemplate>> request, ApiResponse<ResList<DiaryTemplate>> data) {
                // These overrides only defer to BaseApiListener's own handling.
                super.onResponseError(request, data);
            }

            @Override
            public void onError(ApiRequest<ResList<DiaryTemplate>> request, String errMsg) {
                super.onError(request, errMsg);
            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<DiaryTemplate>>>(){}.getType();
            }
        });
    }

    /**
     * Asks the server for a channel promotion for the current user and posts the outcome as a
     * ChannelPromotion on EventBus. Errors post an empty ChannelPromotion; a null data argument,
     * an unknown type, or a vipCode object without "code" posts nothing.
     */
    public static void checkChannelPromotion(){
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Color.getChannelPromotion").add("type", "1905MovieMembership20160119")
                .add("ownerUserId", UserManager.getUserId()), new BaseApiListener<ChannelPromotion>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ChannelPromotion>>(){}.getType();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ChannelPromotion> request, ApiResponse<ChannelPromotion> data) {
                if (data != null ) {
                    ChannelPromotion promotion = data.getRes();
                    // A missing promotion or data that is not a JSON object posts an empty
                    // ChannelPromotion instead.
                    if(promotion != null && promotion.data != null && promotion.data.isJsonObject()){
                        if("pasterTag".equals(promotion.type)) {
                            DiaryMaterial material = GsonUtil.fromJson(promotion.data, DiaryMaterial.class);

                                // Shown when alwaysShow is set or the promotionKey flag is not yet
                                // stored as true, and only while the material is not already
                                // owned; with alwaysShow false and the flag true the result is
                                // false. A hidden promotion is still posted, with its attributes
                                // cleared by setAttrsNull.
                                boolean needShow = promotion.alwaysShow ? true : !Pref.getUser().getBoolean(promotion.promotionKey, false);
                                needShow = needShow & !new DiaryMaterialManger().hasMaterial(material);
                                if (needShow && material != null && !TextUtils.isEmpty(material.download)) {
                                    promotion.tmp = material;
                                    EventBus.getDefault().post(promotion);
                                }else{
                                    promotion.setAttrsNull();
                                    EventBus.getDefault().post(promotion);
                                }

                        }else if("vipCode".equals(promotion.type)) {
                            // A non-empty code becomes tmp; an empty code posts a cleared
                            // promotion, and an absent "code" key posts nothing.
                            JsonObject object = promotion.data.getAsJsonObject();
                            if(object != null){
                                if(object.has("code") && object.get("code") != null){
                                    String code = object.get("code").getAsString();
                                    if(!TextUtils.isEmpty(code)){
                                        promotion.tmp = code;
                                        EventBus.getDefault().post(promotion);
                                    }else{
                                        promotion.setAttrsNull();
                                        EventBus.getDefault().post(promotion);
                                    }
                                }
                            }
                        }else if("normal".equals(promotion.type)){
                            // Same rule as pasterTag without the ownership check: cleared only
                            // when alwaysShow is false and promotionKey is already true in Pref,
                            // otherwise posted unchanged.
                            if(promotion.alwaysShow ? false : Pref.getUser().getBoolean(promotion.promotionKey, false)){
                                promotion.setAttrsNull();
                                EventBus.getDefault().post(promotion);
                            }else{
                                EventBus.getDefault().post(promotion);
                            }

                        }
                    }else{
                        EventBus.getDefault().post(new ChannelPromotion());
                    }
                }
            }

            @Override
            public void onResponseError(ApiRequest<ChannelPromotion> request, ApiResponse<ChannelPromotion> data) {
                // Both failure callbacks post an empty ChannelPromotion, so subscribers still
                // receive a result.
                LogUtil.d("onResponseError");
                EventBus.getDefault().post(new ChannelPromotion());
            }

            @Override
            public void onError(ApiRequest<ChannelPromotion> request, String errMsg) {
                LogUtil.d("onError");
                EventBus.getDefault().post(new ChannelPromotion());
            }
        });
    }

}
