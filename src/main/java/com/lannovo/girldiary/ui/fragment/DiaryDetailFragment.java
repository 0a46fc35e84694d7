/*
 * Shows a single diary entry and lets the user share it as an image. onCreate reads the arguments
 * into mSimpleDiary and the mode flags, then registers for EventBus events. onActivityCreated
 * starts loadDiary(). That method tries the local draft store, then the offline store, then a
 * Secret.getDiaryById request, and renders each valid result into mDiaryContainer. The loaded
 * DiaryResponse replaces mSimpleDiary, and the outcome is reported to OnDiaryLoadListener. Diary
 * and login events trigger a reload or a reset. genFile captures the container to a file, and
 * mUpImgCallBack turns the returned image sign into a share.
 */
package com.lannovo.girldiary.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.UserInfoUpdate;
import com.lannovo.girldiary.helper.DiaryLayoutHelper;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.widget.DiaryContainer;
import com.lannovo.girldiary.ui.widget.DiaryDetailScrollView;
import com.lannovo.girldiary.ui.widget.DiaryEmptyScrollLayout;
import com.lannovo.girldiary.ui.widget.DiaryTitleBar;
import com.lannovo.girldiary.utils.BaiduMapUtils;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.ShareUtils;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 日记详情和分享界面
 */
public class DiaryDetailFragment extends BaseFragment {

    /**
     * Told the simple flag in onCreateView.
     */
    private DiaryDetailScrollView mScrollView;

    /**
     * Holds the rendered diary and is captured by diaryLayoutToFile and genFile; in simple mode it
     * is also the tap target that opens the pager.
     */
    private DiaryContainer mDiaryContainer;
    /**
     * Placeholder shown by initViews when there is no diary id; children from index 2 onward are
     * default tags rebuilt on each invalid server response.
     */
    private DiaryEmptyScrollLayout mAddLayout;
    private ImageView mAddNew;
    private TextView mAddNewTip;
    private DiaryTitleBar mTitleBar;

    /**
     * Starts as the "extra_data" argument and is replaced by each loaded DiaryResponse; while
     * null, the error view is shown and DiaryEvent is ignored.
     */
    private SimpleDiary mSimpleDiary;

    /**
     * From "extra_ext"; makes loadDiary try the draft database, keyed by showDate, first.
     */
    private boolean isDraft;

    /**
     * From "extra_ext2"; makes loadDiary try the offline database, keyed by mCreateTime, and keeps
     * the placeholder hidden even without a diary id.
     */
    private boolean isOffline;

    /**
     * From "is_simple_diary"; changes padding, sizing, click handling and offline behaviour
     * throughout.
     */
    private boolean isSimple;

    private OnDiaryLoadListener mOnDiaryLoadListener;

    /**
     * Written by genFile and read by mUpImgCallBack when building the share parameters.
     */
    private String mScreenShotFilePath;

    /**
     * Decremented before each retry check: with 3, the first error leaves 2 (retry), the second
     * leaves 1 (retry), the third leaves 0 (stop), so at most two re-uploads.
     */
    private int mUpCount = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without "extra_data", mSimpleDiary stays null and
        // onActivityCreated shows the error view instead of loading.
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_data")) {
                mSimpleDiary = (SimpleDiary) getArguments().getSerializable("extra_data");
            }
            // 是否是主页简单日记
            isSimple = getArguments().getBoolean("is_simple_diary", false);

            isDraft = getArguments().getBoolean("extra_ext", false);
            isOffline = getArguments().getBoolean("extra_ext2", false);
        }

        // Paired with unregister in onDestroy; the two onEventMainThread methods are the
        // receivers.
        EventBus.getDefault().register(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, which is why the InflateParams lint warning is suppressed.
        View view = inflater.inflate(R.layout.fragment_diary_detail, null);
        mScrollView = (DiaryDetailScrollView) view.findViewById(R.id.diary_scroll_view);
        mScrollView.setSimple(isSimple);
        mDiaryContainer = (DiaryContainer) view.findViewById(R.id.diary_container);
        mTitleBar = (DiaryTitleBar) view.findViewById(R.id.diary_date_layout);

        if (isSimple) {
            mTitleBar.setPadding(0, DensityUtil.dip2px(mActivity, 15), 0, 0);
        }

        mAddLayout = (DiaryEmptyScrollLayout) view.findViewById(R.id.diary_add_layout);
        mAddLayout.setOnClickListener(this);
        mAddNew = (ImageView) view.findViewById(R.id.diary_add_new);
        mAddNewTip = (TextView) view.findViewById(R.id.diary_add_tip);

        // On screens with density below 2 in simple mode, the tip and icon margins are reset to
        // 92dp and 17dp; a view without layout params is skipped.
        if (DeviceUtil.getDensity(mActivity) < 2 && isSimple) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAddNewTip.getLayoutParams();

            if (params != null) {
                params.topMargin = DensityUtil.dip2px(mActivity, 92);
                mAddNewTip.setLayoutParams(params);
            }

            params = (RelativeLayout.LayoutParams) mAddNew.getLayoutParams();

            if (params != null) {
                params.topMargin = DensityUtil.dip2px(mActivity, 17);
                mAddNew.setLayoutParams(params);
            }
        }

        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Forces the container to exactly one screen height; initViews later shrinks it in the
        // simple, empty case.
        ViewGroup.LayoutParams params = mDiaryContainer.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenHeight(mActivity));
        } else {
            params.height = DeviceUtil.getScreenHeight(mActivity);
        }
        mDiaryContainer.setLayoutParams(params);
        // In simple mode, a tap on the container goes to onClick, and the back button is hidden.
        if (isSimple) {
            mDiaryContainer.setOnClickListener(this);

            mTitleBar.hideBackBtn();
        }
        //标题栏内容默认不显示
        mAddLayout.setVisibility(View.GONE);
        mTitleBar.hideMenu();
        return view;
    }

    /**
     * 由于分享的时候需要截图,截图应该要把所有内容都截图，这里全部放在要截图的容器中
     */
    public String diaryLayoutToFile(@NonNull File file) {
        // Passes both the container and the title bar, so the saved image includes the date
        // header.
        return DiaryLayoutHelper.DiaryLayoutToFile(mDiaryContainer, mTitleBar, file, null);
    }

    /**
     * Only reached with mSimpleDiary set, since loadDiary and the event handlers return early when
     * it is null. Chooses between the add placeholder (no diary id and not offline) and the title
     * bar.
     */
    private void initViews() {
        if (TextUtils.isEmpty(mSimpleDiary.diaryId) && !isOffline) { // id为空，显示写日记或者写计划默认标签
            if (isSimple) {
                // Visible height is the screen minus the top margin and the bottom tab; e.g. 1920
                // - 150 - 140 = 1630 px, less another 45dp on Meizu devices.
                int titleHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.home_diary_top_margin);
                int tabHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.home_botton_height);
                int actualHeight = DeviceUtil.getScreenHeight(mActivity) - titleHeight - tabHeight;

                if ("Meizu".equals(Build.BRAND)) {
                    actualHeight -= DensityUtil.dip2px(mActivity, 45);
                }

                ViewGroup.LayoutParams params = mDiaryContainer.getLayoutParams();
                if (params != null) {
                    params.height = actualHeight;
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actualHeight);
                }
                mDiaryContainer.setLayoutParams(params);
            }
            mAddLayout.setVisibility(View.VISIBLE);
            mAddLayout.setBackgroundResource(R.drawable.diary_bg_color_lines);

            // A diary day later than today shows the plan tip and icon; today or earlier shows the
            // write-diary tip.
            if (DateUtil.s2day(mSimpleDiary.mTime) > DateUtil.millis2day(System.currentTimeMillis())) {
                mAddNewTip.setText(R.string.add_alarm_tip);
                mAddNew.setImageResource(R.mipmap.diary_menu_add_feature);
            } else {
                mAddNewTip.setText(R.string.add_diary_tip);
                mAddNew.setImageResource(R.mipmap.diary_menu_add);
            }
            mTitleBar.setVisibility(View.GONE);
        } else {
            mAddLayout.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    public void initTitleBar(DiaryResponse diaryResponse) {
        // Only diaries whose content reports an old-version date get their title text from mTime;
        // others keep the title bar's existing text.
        if (diaryResponse != null && diaryResponse.contentJson != null && diaryResponse.contentJson.isOldVersionDate()) {
            mTitleBar.setTitleText(diaryResponse.mTime);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mSimpleDiary == null) {
            showErrorView();
        } else {
            loadDiary();
        }
    }

    /**
     * Used by DiaryEvent 1: a valid diary is rendered directly without a request and without
     * notifying the listener; otherwise a full reload runs.
     */
    private void loadDiary(DiaryResponse diary) {
        if (diary != null && diary.valid()) {
            mSimpleDiary = diary;
            DiaryLayoutHelper.restoreDiaryStates(mActivity, mDiaryContainer, diary, isSimple);
            mDiaryContainer.setVisibility(View.VISIBLE);
            initViews();
            initTitleBar(diary);
        } else {
            loadDiary();
        }
    }

    private void loadDiary() {
        if (mSimpleDiary == null)
            return;

        // Draft and offline hits render, notify and return early; a miss or invalid content falls
        // through to the next source.
        if (isDraft) {//是草稿的话，直接从本地加载
            mTitleBar.setVisibility(View.VISIBLE);
            mAddLayout.setVisibility(View.GONE);
            DiaryResponse tempDiary = new DiarySqlManager().getDiaryByDate(mSimpleDiary.showDate);
            if (tempDiary != null && tempDiary.contentJson != null && tempDiary.contentJson.valid()) {
                mSimpleDiary = tempDiary;
                initTitleBar(tempDiary);
                DiaryLayoutHelper.restoreDiaryStates(mActivity, mDiaryContainer, tempDiary, isSimple);
                if (mOnDiaryLoadListener != null) {
                    mOnDiaryLoadListener.onLoadSuccess(tempDiary);
                }
                return;
            }
        }

        if (isOffline) {//是离线的话，就从离线数据库中去查询是否有该日记提交成功的记录。
            mTitleBar.setVisibility(View.VISIBLE);
            mAddLayout.setVisibility(View.GONE);
            DiaryResponse tempDiary = new DiaryOffLineSqlManager().getDiaryByDate(mSimpleDiary.mCreateTime);
            if (tempDiary != null && tempDiary.contentJson != null && tempDiary.contentJson.valid()) {
                mSimpleDiary = tempDiary;
                initTitleBar(tempDiary);
                DiaryLayoutHelper.restoreDiaryStates(mActivity, mDiaryContainer, tempDiary, isSimple);
                if (mOnDiaryLoadListener != null) {
                    mOnDiaryLoadListener.onLoadSuccess(tempDiary);
                }
                return;
            }

        }

        // Clears everything when logged out but does not return, so the network branch below still
        // runs.
        if (!isLogin()) {
            if (mSimpleDiary != null) {
                mSimpleDiary.release();
            }

            mDiaryContainer.setData(null);
            mDiaryContainer.removeAllViews();
            initViews();
        }

        // Only simple mode skips the request when offline; otherwise the request is sent and its
        // failure arrives through onError.
        if (!NetworkUtil.isConnected(AppApplication.getInstance()) && isSimple) {
            hideLoading();
            if (mOnDiaryLoadListener != null) {
                mOnDiaryLoadListener.onLoadFailed();
            }
            initViews();
        } else {
            showLoading();
            ParamBuild params = ParamBuild.create()
                    .add("cmd", "Secret.getDiaryById")
                    .add("ownerUserId", UserManager.getUserId())
                    .add("diaryId", mSimpleDiary.diaryId)
                    .add("cityName", BaiduMapUtils.mCity);
            BaseApi.requestApi(params, new BaseApiListener<DiaryResponse>() {

                @Override
                public Type getApiResponseType() {
                    // Gson needs the full generic type ApiResponse<DiaryResponse> to deserialize
                    // the result.
                    return new TypeToken<ApiResponse<DiaryResponse>>() {
                    }.getType();
                }

                @Override
                public void onError(ApiRequest<DiaryResponse> request, String msg) {
                    hideLoading();
                    if (mOnDiaryLoadListener != null) {
                        mOnDiaryLoadListener.onLoadFailed();
                    }
                    initViews();
                }

                @Override
                public void onResponseError(ApiRequest<DiaryResponse> request, ApiResponse<DiaryResponse> data) {
                    showErrorView();
                    if (mOnDiaryLoadListener != null) {
                        mOnDiaryLoadListener.onLoadFailed();
                    }
                }

                @Override
                public void onResponseSuccess(ApiRequest<DiaryResponse> request, ApiResponse<DiaryResponse> data) {
                    hideLoading();
                    DiaryResponse diary = data.getRes();
                    if (diary == null) {
                        showErrorView();
                    } else {
                        // Derives the diary's times from showDate before valid() and rendering use
                        // them.
                        diary.initDiaryTimeByShowDate();
                        if (diary.valid()) {
                            mSimpleDiary = diary;
                            DiaryLayoutHelper.restoreDiaryStates(mActivity, mDiaryContainer, diary, isSimple);
                            if (mOnDiaryLoadListener != null) {
                                mOnDiaryLoadListener.onLoadSuccess(diary);
                            }
                        } else {
                            // For an invalid diary, the container is cleared when there are no
                            // default tags; otherwise the tags are stored and re-added to the add
                            // layout.
                            if (diary.defaultTags == null || diary.defaultTags.isEmpty()) {
                                mDiaryContainer.removeAllViews();
                            } else {
                                List<DiaryItem> tags = diary.defaultTags;
                                mSimpleDiary.mDefaultTags = tags;

                                // Keeps the first two children and removes the rest by repeatedly
                                // removing index 2; e.g. with 5 children, 3 removals leave 2.
                                int count = mAddLayout.getChildCount();

                                if (count > 2) {
                                    for (int i = 2; i < count; i++) {
                                        mAddLayout.removeViewAt(2);
                                    }
                                }

                                DiaryLayoutHelper.addDefaultDiaryTag(mActivity, mAddLayout, tags, mSimpleDiary.mTime);
                            }

                            // An invalid diary still counts as a failed load for the listener.
                            if (mOnDiaryLoadListener != null) {
                                mOnDiaryLoadListener.onLoadFailed();
                            }
                        }

                        // The add layout is hidden first, and initViews may show it again when the
                        // diary id is empty.
                        mDiaryContainer.setVisibility(View.VISIBLE);
                        mAddLayout.setVisibility(View.GONE);
                        initViews();
                        initTitleBar(diary);
                    }
                }
            }, 10 * 1000);
        }
    }

    /**
     * Both branches disable the tapped view for 1 second to ignore repeated taps. Offline, both
     * open CreateDiaryActivity for showDate.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mAddLayout) {
            mAddLayout.setClickable(false);
            if (NetworkUtil.isConnected(AppApplication.getInstance())) {
                DiaryLayoutHelper.addDiary(mActivity, mSimpleDiary);
            } else {
                CreateDiaryActivity.launch(getContext(), mSimpleDiary.showDate, false);
            }
            mAddLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAddLayout.setClickable(true);
                }
            }, 1000);
        } else if (v == mDiaryContainer) {
            mDiaryContainer.setClickable(false);
            if (NetworkUtil.isConnected(AppApplication.getInstance())) {
                // A container tap with no diary id does nothing online.
                if (!TextUtils.isEmpty(mSimpleDiary.diaryId)) {
                    DiaryPagerActivity.launch(mActivity, mSimpleDiary);
                }
            } else {
                CreateDiaryActivity.launch(getContext(), mSimpleDiary.showDate, false);
            }
            mDiaryContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDiaryContainer.setClickable(true);
                }
            }, 1000);
        }
    }

    private void showErrorView() {
        // Retry hides the error and runs the full draft, offline and network sequence again.
        showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideError();
                loadDiary();
            }
        });
    }

    /**
     * Event id 1 renders the diary it carries. Id 4 reloads only when its showDate matches this
     * diary and the host is not DiaryPagerActivity.
     */
    public void onEventMainThread(DiaryEvent event) {
        if (mSimpleDiary == null)
            return;

        if (event.mEventId == 1 && event.mDiary != null) {
            loadDiary(event.mDiary);
        } else if (event.mEventId == 4 && event.mDiary != null && !TextUtils.isEmpty(event.mDiary.showDate) && event.mDiary.showDate.equals(mSimpleDiary.showDate) && !(mActivity instanceof DiaryPagerActivity)) {
            mDiaryContainer.setData(null);
            mSimpleDiary.release();
            mDiaryContainer.resetDiaryBg();
            loadDiary();
        }
    }

    /**
     * Login reloads from scratch; logout clears the diary and shows the empty layout.
     */
    public void onEventMainThread(UserInfoUpdate info) {
        if (info != null && mSimpleDiary != null) {
            mDiaryContainer.setData(null);
            if (info.isLogin) {
                loadDiary();
            } else {
                mSimpleDiary.release();
                mDiaryContainer.removeAllViews();
                initViews();
            }
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    public void genFile() {
        // Stores the returned path for mUpImgCallBack and hands over that callback, which receives
        // the image sign.
        mScreenShotFilePath = DiaryLayoutHelper.DiarySaveToFile(mDiaryContainer, mTitleBar, mSimpleDiary.diaryId, mUpImgCallBack);
    }

    public void setOnDiaryLoadListener(OnDiaryLoadListener listener) {
        mOnDiaryLoadListener = listener;
    }

    @Override
    public void onDestroy() {
        // Unregisters before closing the container's references, so no event reaches a released
        // container.
        EventBus.getDefault().unregister(this);
        mDiaryContainer.closeableReferences();
        super.onDestroy();
    }

    /**
     * After a load this is the DiaryResponse, not the argument passed in.
     */
    public SimpleDiary getSimpleDiary() {
        return mSimpleDiary;
    }

    private ApiResponseCallback mUpImgCallBack = new ApiResponseCallback() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onResponseSuccess(Response response, ApiResponse<Map<String, String>> data) {
            hideLoading();
            // Shares only when the response carries a non-empty "sign" and the fragment still has
            // an activity.
            String sign = data.getRes().get("sign");
            if (!TextUtils.isEmpty(sign) && mActivity != null) {
                ShareParams shareParams = new ShareParams(getActivity());
                shareParams.mDiaryId = mSimpleDiary.diaryId;
                shareParams.mShareObj = mSimpleDiary.diaryId;
                shareParams.mImageSign = sign;
                shareParams.mDiaryScreenShotFilePath = mScreenShotFilePath;
                // The original-image path is the screenshot path plus "ori", e.g. "/cache/a.jpg"
                // becomes "/cache/a.jpgori".
                shareParams.mDiaryScreenShotOriFilePath = mScreenShotFilePath + "ori";
                shareParams.mShareType = ShareParams.TYPE_SHARE_DIARY;
                // Tells the share code whether the captured diary contains any images.
                shareParams.mIsDiaryContainsImage = mDiaryContainer.getImageCount() > 0;
                ShareUtils.doDiaryShare(shareParams);
            }
        }

        @Override
        public void onError(@NonNull HttpException e) {
            handleUpError();
        }

        // Hides loading first, then re-uploads from the diary's image cache directory with this
        // same callback, up to the mUpCount limit.
        private void handleUpError() {
            hideLoading();
            if (--mUpCount > 0) {
                FileApi.upImage(FileUtil.getImgCacheDir(AppApplication.getInstance(), mSimpleDiary.diaryId).getAbsolutePath(), mUpImgCallBack);
            }
        }
    };

    /**
     * onLoadFailed fires for transport and server errors, invalid diaries and offline simple mode;
     * a null result shows the error view without a callback.
     */
    public interface OnDiaryLoadListener {
        void onLoadSuccess(DiaryResponse diary);

        void onLoadFailed();
    }
}
