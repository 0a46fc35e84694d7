/*
 * Shows one day's diaries in a paged list, where the day comes in as a yyyyMMdd string under the
 * DATE argument. The list header shows the lunar day, an MM/dd label, an add-diary image and an
 * empty-state image. onCreate parses the day and registers with EventBus. onCreateView keeps a
 * single root view, and onViewCreated wires the list and adapter only on the first inflation, then
 * starts the diary load and the header image request. loadData replaces the adapter data on
 * refresh or appends a page on load-more, switching the empty-state views, and diary or user-info
 * events clear the list and reload it.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.UserInfoUpdate;
import com.lannovo.girldiary.helper.DiaryLayoutHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.MainDiaryHeaderImage;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.widget.DiaryContainer;
import com.lannovo.girldiary.utils.ChineseLunar;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.ui.widget.EnhanceListView;
import com.lannovo.ui.widget.LoadingMoreView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainDiaryListFragment extends BaseFragment {

    private EnhanceListView mObservableListView;

    private QuickAdapter<DiaryResponse> mQuickAdapter;

    private TextView mTvLunar;
    private TextView mTvTime;

    private ChineseLunar mChineseLunar;

    /**
     * Cache time handed to BaseApi.requestApi for the diary list. It is 10 * 1000 by default and
     * is set to 0 after an offline attempt and for the reload that a diary or user event triggers.
     */
    private int mCacheTime;

    private View mEmptyView;

    /**
     * Day in yyyyMMdd form, read from the DATE argument. It is used for the labels, both requests
     * and new diaries.
     */
    public String mDate;

    private View mTvText;

    private SimpleDraweeView mIvImg;

    /**
     * Pixel width for diary content: screen width minus 93dp (86 + 7). It sets each row's
     * DiaryContainer scale and the header image size.
     */
    private int mSw;

    public static final int BEGINNER_EVENT_CODE = 100234;

    public static final String DATE = "date";

    private String mTime;

    private boolean isShowAddDiary;

    /**
     * True only when onCreateView inflated a new root, so onViewCreated sets up views once per
     * fragment instance.
     */
    private boolean isInit;

    /**
     * Root view kept across view recreation so the list and its data are not rebuilt.
     */
    private View mParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDate = getArguments().getString(DATE);
        }
        EventBus.getDefault().register(this);
        mCacheTime = 10 * 1000;
        // For example, on a 1080 px wide screen where dip2px turns 93dp into 279 px, mSw is 801.
        mSw = (int) (Constants.AppParams.mScreenW - DensityUtil.dip2px(AppApplication.getInstance(), 86 + 7));

        // A parse failure is only printed, so mTime and mChineseLunar stay unset.
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = DateUtil.parseDate(mDate, "yyyyMMdd");
            mTime = DateUtil.format(date, "MM/dd");
            calendar.setTime(date);
            mChineseLunar = new ChineseLunar(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls hand back the same view, and isInit tells
        // onViewCreated whether wiring is needed.
        if (mParent == null) {
            mParent = inflater.inflate(R.layout.fragment_diary_list, container, false);
            isInit = true;
        } else {
            isInit = false;
        }
        // Removes the reused view from its current parent before returning it again.
        ViewGroup viewGroup = (ViewGroup) mParent.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mParent);
        }
        return mParent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isInit) {
            mObservableListView = (EnhanceListView) view.findViewById(R.id.list);
            mObservableListView.getMeasuredHeight();
            //初始化所有view
            mEmptyView = View.inflate(getContext(), R.layout.main_diary_empty, null);
            mTvLunar = (TextView) mEmptyView.findViewById(R.id.tv_lunar);
            mTvTime = (TextView) mEmptyView.findViewById(R.id.tv_time);
            mTvLunar.setText(mChineseLunar.getDay2());
            mTvTime.setText(mTime);
            mAddDiaryLayout = mEmptyView.findViewById(R.id.rl_diary);
            // The adapter must exist before setAdapter below.
            newAdapter();
            mIvImg = (SimpleDraweeView) mEmptyView.findViewById(R.id.iv_img);
            String uri = "res:///2130903251";
            mIvImg.setImageURI(Uri.parse(uri));
            // The header image keeps a 540:168 width-to-height ratio. With mSw at 801 the height
            // is 168 * 801 / 540 = 249 after truncation.
            mIvImg.getLayoutParams().width = mSw;
            mIvImg.getLayoutParams().height = (int) (168 * ((float) mSw / 540));
            mIvImg.requestLayout();
            mIvEmpty = (SimpleDraweeView) mEmptyView.findViewById(R.id.iv_empty_img);
            String url2 = "res:///2130903249";
            mIvEmpty.setImageURI(Uri.parse(url2));
            mTvText = mEmptyView.findViewById(R.id.tv_text);

            // The header is added before setAdapter, which plain ListView requires on older
            // platform versions.
            mObservableListView.addHeaderView(mEmptyView);
            mObservableListView.setAdapter(mQuickAdapter);
            mObservableListView.setOnLoadMoreListener(new LoadingMoreView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Paging runs only while the header view reports isShown() as false.
                    if (!mEmptyView.isShown()) {
                        mObservableListView.performLoading();
                        loadMore();
                    }
                }
            });
            mObservableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the header, so data rows are offset by one. Clicks do nothing
                    // while the adapter holds no diaries.
                    if (!mQuickAdapter.getData().isEmpty()) {
                        if (position == 0) {
                            //添加
                            addDiary();
                        } else {
                            DiaryPagerActivity.launch(mActivity, mQuickAdapter.getData().get(position - 1));
                        }
                    }
                }
            });
            loadData();
            requestImage();
        } else {
            // On a reused view nothing is reloaded; only the loading indicator is hidden.
            hideLoading();
        }
    }

    private void requestImage() {
        // Asks for a random image pair for this day. On success characterSign replaces the
        // empty-state image and imageSign the header image, both built through
        // PosterUtil.genImageUrl. On failure the bundled resource images stay.
        BaseApi.requestApi(ParamBuild.
                        create().
                        add("cmd", "Color.getRandAddDiaryImage").
                        add("dateStr", mDate),
                new BaseApiListener<MainDiaryHeaderImage>() {
                    @Override
                    public void onResponseSuccess(ApiRequest<MainDiaryHeaderImage> request, ApiResponse<MainDiaryHeaderImage> data) {
                        super.onResponseSuccess(request, data);
                        mIvEmpty.setImageURI(Uri.parse(PosterUtil.genImageUrl(data.getRes().characterSign)));
                        mIvImg.setImageURI(Uri.parse(PosterUtil.genImageUrl(data.getRes().imageSign)));
                    }

                    @Override
                    public void onError(ApiRequest<MainDiaryHeaderImage> request, String errMsg) {
                        super.onError(request, errMsg);
                    }

                    @Override
                    public void onResponseError(ApiRequest<MainDiaryHeaderImage> request, ApiResponse<MainDiaryHeaderImage> data) {
                        super.onResponseError(request, data);
                    }

                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<MainDiaryHeaderImage>>() {
                        }.getType();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadMore() {
        // Pages by id: if the last loaded diary has id 57, the request adds idCompare "<57".
        // Nothing is requested while the list is empty.
        int lastIndex = mQuickAdapter.getData().size() - 1;
        if (lastIndex >= 0) {
            loadData(payload().add("idCompare", "<" + mQuickAdapter.getData().get(lastIndex).id), false);
        }
    }

    private void loadData() {
        loadData(null, true);
    }

    /**
     * A null paramBuild means the plain day query from payload(). isRefresh decides whether a
     * non-empty result replaces the list or is appended to it.
     */
    private void loadData(ParamBuild paramBuild, final boolean isRefresh) {
        if (paramBuild == null) {
            paramBuild = payload();
        }

        // When offline, no request is sent: the list is cleared, the empty state shown, and the
        // cache time dropped to 0.
        if (!NetworkUtil.isConnected(getActivity())) {
            mObservableListView.performLoadFinish(true);
            mQuickAdapter.clear();
            hideLoading();
            mCacheTime = 0;
            showEmpty();
        } else {
            BaseApi.requestApi(paramBuild, new BaseApiListener<ResList<DiaryResponse>>() {
                @Override
                public Type getApiResponseType() {
                    return new TypeToken<ApiResponse<ResList<DiaryResponse>>>() {
                    }.getType();
                }

                @Override
                public void onError(ApiRequest<ResList<DiaryResponse>> request, String errMsg) {
                    // Both error callbacks end the loading state, clear the list and show the
                    // empty state, so a failed load-more also drops pages that were already
                    // loaded.
                    mObservableListView.performLoadFinish(true);
                    super.onError(request, errMsg);
                    mQuickAdapter.clear();
                    hideLoading();
                    showEmpty();
                }

                @Override
                public void onResponseError(ApiRequest<ResList<DiaryResponse>> request, ApiResponse<ResList<DiaryResponse>> data) {
                    super.onResponseError(request, data);
                    mObservableListView.performLoadFinish(true);
                    mQuickAdapter.clear();
                    hideLoading();
                    showEmpty();
                }

                @Override
                public void onResponseSuccess(ApiRequest<ResList<DiaryResponse>> request, ApiResponse<ResList<DiaryResponse>> data) {
                    hideLoading();
                    mObservableListView.performLoadFinish(true);
                    // Three outcomes. Items with a load-more are appended; items with a refresh
                    // replace the data. No items calls performLoadFinish again with false, keeps
                    // the current data, and shows the empty state only if the adapter is already
                    // empty.
                    if (data.getRes().getDatas() != null && data.getRes().getDatas().size() > 0 && !isRefresh) {
                        mQuickAdapter.getData().addAll(data.getRes().getDatas());
                        mQuickAdapter.notifyDataSetChanged();
                        hideEmpty();
                    } else if (data.getRes().getDatas() != null && data.getRes().getDatas().size() > 0 && isRefresh) {
                        mQuickAdapter.setData(data.getRes().getDatas());
                        hideEmpty();
                    } else if (data.getRes().getDatas() == null || data.getRes().getDatas().size() == 0) {
                        mObservableListView.performLoadFinish(false);
                        if (mQuickAdapter.getData().size() == 0) {
                            showEmpty();
                        } else {
                            hideEmpty();
                        }
                    }
                }
            }, mCacheTime);
        }
    }

    private void newAdapter() {
        // Each row scales its DiaryContainer to mSw and restores the diary's layout from the item.
        // item.time is in seconds, so it is multiplied by 1000 before being formatted as HH:mm.
        mQuickAdapter = new QuickAdapter<DiaryResponse>(getContext(), new ArrayList<DiaryResponse>(), R.layout.main_diary_item) {
            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull DiaryResponse item, int position) {
                DiaryContainer diaryContainer = helper.getView(R.id.diary_container);
                diaryContainer.setScale(mSw);
                DiaryLayoutHelper.restoreDiaryStates(getContext(), diaryContainer, item, mSw);
                helper.setText(R.id.tv_time, DateUtil.format(new Date(item.time * 1000L), "HH:mm"));
            }
        };
    }


    @Override
    public boolean isLoadingShow() {
        return true;
    }

    /**
     * Query for the current user's diaries with startDate and endDate both set to mDate, so it
     * covers exactly one day. loadMore adds an idCompare bound on top.
     */
    public ParamBuild payload() {
        return ParamBuild.create()
                .add("cmd", "Secret.getDiaryListWithCountByOwner")
                .add("userId", UserManager.getUserId())
                .add("startDate", mDate)
                .add("endDate", mDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the empty_draft id is handled: it opens the diary editor and records a statistics
     * event.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.empty_draft:
                //添加备忘日记
                addDiary();
                StatisticsUtil.onEvent(mActivity, "home_add_diary_image");
                break;
        }
    }

    /**
     * Opens the editor with a new diary whose showDate is this fragment's day, set before
     * initDiaryTimeByShowDate runs.
     */
    private void addDiary() {
        SimpleDiary simpleDiary = new SimpleDiary();
        simpleDiary.showDate = mDate;
        simpleDiary.initDiaryTimeByShowDate();
        CreateDiaryActivity.launch(mActivity, simpleDiary);
    }

    /**
     * EventBus delivers these handlers on the main thread. A diary change and a user info update
     * lead to the same reload.
     */
    public void onEventMainThread(DiaryEvent event) {
        handleDiaryChange();
    }

    public void onEventMainThread(UserInfoUpdate userInfoUpdate) {
        handleDiaryChange();
    }

    /**
     * The zero cache time is read by the synchronous loadData call, then restored to 10 seconds
     * for later loads. For example, an edit posts DiaryEvent, the list empties, this one request
     * goes out with 0, and paging afterwards uses 10000 again.
     */
    private void handleDiaryChange() {
        mQuickAdapter.clear();
        // The callbacks of the reload below may still show the empty state again.
        hideEmpty();
        mCacheTime = 0;
        loadData();
        mCacheTime = 10 * 1000;
    }


    /**
     * Hides only the empty image and text. The header itself stays, with its date labels and
     * add-diary image.
     */
    private void hideEmpty() {
        mIvEmpty.setVisibility(View.GONE);
        mTvText.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // Re-registers this fragment as the header's click listener on each call. onClick then
        // filters by view id.
        mEmptyView.setOnClickListener(this);
        mIvEmpty.setVisibility(View.VISIBLE);
        mTvText.setVisibility(View.VISIBLE);
    }

    /**
     * Reads a text asset line by line and joins the lines with no separators. On an IOException it
     * returns whatever was read before the failure, possibly an empty string, and the reader is
     * closed through FileUtil.close in every case.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.close(bf, false);
        }
        return stringBuilder.toString();
    }

    /**
     * Empty-state image in the header. It starts as a bundled resource and is replaced by the
     * characterSign image from requestImage.
     */
    private SimpleDraweeView mIvEmpty;

    private View mAddDiaryLayout;
}
