/*
 * Builds the personal page: a list under a profile header whose rows are bill, weight, period,
 * countdown and counting cards. MineAdapter draws every row from the shared mListDatas list of
 * MineType rows. getData first requests the user's current records, and only after they arrive
 * requests history records, which the footer button later appends; mCurrentDatasIndex marks where
 * current rows end. When the user is logged out, is offline before any load succeeded, or gets an
 * empty result, handNoData fills the list with locally built sample cards that carry add and
 * delete controls. The row order chosen by pinning is saved per user in preferences and reapplied
 * by sortList after each load.
 */
package com.lannovo.girldiary.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.AbstractCalendarAdapter;
import com.lannovo.girldiary.adapter.DelayLoadAnimationAdapter;
import com.lannovo.girldiary.adapter.MineCtdownCyOnAdapter;
import com.lannovo.girldiary.adapter.PeriodGridAdapter;
import com.lannovo.girldiary.event.DeleteDiaryEvent;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.NetworkStatusChangedEvent;
import com.lannovo.girldiary.event.UserInfoUpdate;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.Bill;
import com.lannovo.girldiary.model.BillMonthStatisticsRecord;
import com.lannovo.girldiary.model.CountDownModel;
import com.lannovo.girldiary.model.CountingModel;
import com.lannovo.girldiary.model.CtDownCyonModel;
import com.lannovo.girldiary.model.MineModel;
import com.lannovo.girldiary.model.MineResult;
import com.lannovo.girldiary.model.MineType;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.model.WeightList;
import com.lannovo.girldiary.model.WeightModel;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.receiver.NetworkStatus;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.Namespace;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.widget.MineHeaderView;
import com.lannovo.girldiary.ui.widget.RecordBillView;
import com.lannovo.girldiary.ui.widget.RecordWeightView;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/***
 * 我
 */
public class MineFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener,
        NetworkStatusChangedEvent, ThemeSubscription {

    static final boolean DEBUG = true;
    static final String LOG_TAG = "MineFragment:";

    private ListView mListView;
    private MineModel mMineModel;
    /**
     * Result of the history request. Its rows are appended only when the footer is tapped, and
     * handHistory checks it before styling rows.
     */
    private MineModel mHistoryData;
    private MineHeaderView mHeaderView;
    private List<MineType> mListDatas;
    /**
     * Holds the adapter most recently created for a period grid; each period grid keeps its own
     * adapter.
     */
    private PeriodGridAdapter mPeriodGridAdapter;

    /** 经期item类型*/
    public static final int ME_ITEM_TYPE_PERIOD = 4;

    /** 体重item类型*/
    public static final int ME_ITEM_TYPE_WEIGHT = 2;

    /** 收支item类型*/
    public static final int ME_ITEM_TYPE_BILL = 3;

    /** 倒数日item类型*/
    public static final int ME_ITEM_TYPE_COUNT_DOWN = 0;

    /** 纪念日item类型*/
    public static final int ME_ITEM_TYPE_CARYY_ON = 1;

    /**
     * Number of row view types reported to the ListView. ListView requires every type returned by
     * getItemViewType to be below this count, so each getMineListType value must be one of the
     * five ME_ITEM_TYPE constants, 0 to 4.
     */
    private static final int ME_ITEM_TYPE_COUNT = 5;

    /**
     * Load-more footer; it is made visible only when a non-empty history model has arrived.
     */
    private View mFootView;
    private DelayLoadAnimationAdapter mMineAdapter;
    /**
     * Set to the row count right after the current records are added, for example 4 after bill,
     * weight and two countdowns. Rows at this index or later come from the history footer and are
     * styled by handHistory; -1 means there are no current rows.
     */
    private int mCurrentDatasIndex; // 当前填充数据的索引

    /**
     * True while sample rows are shown; onItemClick then ignores taps, and handNoData(ViewHolder,
     * int) adds the add and delete controls to every row.
     */
    private boolean mNoData;//是否没有数据
    /**
     * Becomes true after the first successful current-records response. While it is false, network
     * errors switch to sample rows and a reconnect triggers a reload; DiaryEvent resets it.
     */
    private boolean mLoadDataCompleted;//数据是否加载完成

    /**
     * Both suffixes are read once, when the fragment object is created, and appended to a
     * countdown or counting row's name to form its title.
     */
    private String mCountDownStr = ResUtil.getString(R.string.count_down);
    private String mCountingStr = ResUtil.getString(R.string.counting);

    /**
     * Refreshes the header's user info on every resume. The isRegistered check stops repeated
     * resumes from registering twice, which EventBus rejects. The only unregister call is in
     * onDestroy, so events keep arriving while the page is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderView != null) {
            mHeaderView.initUserInfoView();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
                                boolean attachToRoot, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, attachToRoot);

    }

    /**
     * initView must run before getData, because getData clears mListDatas and notifies
     * mMineAdapter, and initView creates both.
     */
    @Override
    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        ThemeBus.getDefault().register(getConvertView(), true);
        ThemeBus.getDefault().register(this);

        initView(view);
        getData();
    }

    /**
     * Undoes both ThemeBus registrations made in onViewCreated.
     */
    @Override
    protected void onDestroyView(boolean isPrepared) {
        super.onDestroyView(isPrepared);
        ThemeBus.getDefault().unregister(getConvertView());
        ThemeBus.getDefault().unregister(this);
    }

    private synchronized void getData() {
        // Cleared before a reload that replaces the rows. An offline reload keeps rows already
        // shown, as onNetworkError leaves them on screen, unless the user has logged out.
        if (NetworkUtil.isConnected(getContext()) || !mLoadDataCompleted || !UserManager.isLogin()) {
            // Notifying right after clearing makes the adapter report the empty list at once.
            mListDatas.clear();
            mMineAdapter.notifyDataSetChanged();
        }
        // Offline goes straight to onNetworkError, which builds sample rows only if nothing has
        // loaded yet.
        if (!NetworkUtil.isConnected(getContext())) {
            onNetworkError();
        } else {
            // When logged in, current records are fetched; the history request is sent only from
            // inside their success callback, so history never arrives without current data. When
            // logged out and online, fillData takes its sample-row branch.
            if(UserManager.isLogin()){//如果已经登录
                BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getAboutMe")
                        .add("ownerUserId", UserManager.getUserId()), new BaseApiListener<MineModel>() {
                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<MineModel>>() {
                        }.getType();
                    }

                    @Override
                    public void onError(ApiRequest<MineModel> request, String errMsg) {
                        super.onError(request, errMsg);
                        // A failed current-records request is handled the same way as being
                        // offline.
                        onNetworkError();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<MineModel> request, ApiResponse<MineModel> data) {
                        super.onResponseSuccess(request, data);
                        // Marked complete before fillData, so later network errors leave the shown
                        // rows alone.
                        mLoadDataCompleted = true;
                        mMineModel = data.getRes();
                        fillData();
                        // History is requested after fillData has set mCurrentDatasIndex. This
                        // callback only stores the model and toggles the footer; the rows are
                        // appended when the footer is tapped.
                        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getHistoryAboutMe")
                                .add("ownerUserId", UserManager.getUserId()), new BaseApiListener<MineModel>() {
                            @Override
                            public Type getApiResponseType() {
                                return new TypeToken<ApiResponse<MineModel>>() {
                                }.getType();
                            }

                            @Override
                            public void onError(ApiRequest<MineModel> request, String errMsg) {
                                super.onError(request, errMsg);
                                // On any history failure the footer stays hidden, so iv_more is
                                // never offered without a loaded history model.
                                mFootView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponseError(ApiRequest<MineModel> request, ApiResponse<MineModel> data) {
                                super.onResponseError(request, data);
                                mFootView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onResponseSuccess(ApiRequest<MineModel> request, ApiResponse<MineModel> data) {
                                super.onResponseSuccess(request, data);
                                mHistoryData = data.getRes();
                                if (mHistoryData != null && !mHistoryData.isEmpty()) {
                                    mFootView.setVisibility(View.VISIBLE);
                                } else {
                                    mFootView.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                });
            }else{
                fillData();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 处理没有数据/网络出错的情况
     */
    private void onNetworkError() {
        // Once any load has succeeded, errors leave the current rows in place; only before that
        // are sample rows built.
        if (!mLoadDataCompleted) {//数据没有加载完成
            mNoData = true;
            handNoData();
        }

    }

    private void initView(View v) {

        // The settings and bell icons, the header, the footer button and the per-row controls all
        // route to this fragment's onClick.
        v.findViewById(R.id.iv_set).setOnClickListener(this);
        v.findViewById(R.id.iv_bell).setOnClickListener(this);

        mListView = (ListView) v.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mHeaderView = new MineHeaderView(getContext());
        mHeaderView.setFragment(this);
        // The header is added before setAdapter, which older ListView versions require. It also
        // takes list position 0, which is why onItemClick subtracts one.
        mListView.addHeaderView(mHeaderView);
        mHeaderView.setOnClickListener(this);

        mFootView = View.inflate(getContext(), R.layout.mine_list_foot_view, null);
        mFootView.findViewById(R.id.iv_more).setOnClickListener(this);
        // The footer follows the last row, so after the header shift its position equals the row
        // count, and onItemClick's bounds check drops it.
        mListView.addFooterView(mFootView);

        // MineAdapter draws the rows, but the list holds the DelayLoadAnimationAdapter wrapper, so
        // every change notification goes through mMineAdapter.
        mMineAdapter = new DelayLoadAnimationAdapter(new MineAdapter());
        mMineAdapter.setAbsListView(mListView);
        mMineAdapter.setDuration(100L);

        // Created after the adapter but before setAdapter; MineAdapter.getCount treats a null list
        // as empty.
        mListDatas = new LinkedList<>();
        mListView.setAdapter(mMineAdapter);

        // Applies the current theme's list margin once at start; later changes arrive through
        // onThemeChanged.
        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        onThemeParamsChanged(appTheme.isNotAnimalFace());
    }

    private void fillData() {
        if(UserManager.isLogin()){
            if(mHeaderView!=null){
                mHeaderView.setMineModel(mMineModel);
            }
            // Rows are appended in addDatas's fixed order and then reordered by sortList. The
            // count taken right after stays valid, because sorting only rearranges the same rows.
            addDatas(mMineModel);
            mCurrentDatasIndex = mListDatas.size();
            // -1 stands for no current rows in setTop and handHistory.
            if(mCurrentDatasIndex == 0) {
                mCurrentDatasIndex = -1;
            }
            // A logged-in user with nothing to show gets sample rows and no history footer.
            if (mListDatas.size() == 0) {
                mNoData = true;
                handNoData();
                mFootView.setVisibility(View.GONE);
            } else {
                mNoData = false;
                sortList();
            }
        }else{
            // Logged out: sample rows, no header model and no footer.
            mNoData=true;
            mCurrentDatasIndex = -1;
            mFootView.setVisibility(View.GONE);
            mHeaderView.setMineModel(null);
            handNoData();
        }
    }

    /**
     * Appends one row per present record, in the order bill, weight, period, then every countdown
     * and every counting entry. A bill counts as present unless its showDate is "0". Weight needs
     * a non-empty list, period needs a non-zero start, and the two lists must be non-null and
     * non-empty. It is called for the current model and, from the footer button, for the history
     * model.
     */
    private void addDatas(MineModel mineModel) {
        if (mineModel.getBill() != null && !mineModel.getBill().data.showDate.equals("0"))
            mListDatas.add(mineModel.getBill());
        WeightList weightList = mineModel.getWeight();
        if (weightList != null && !weightList.getData().isEmpty()) {
            mListDatas.add(mineModel.getWeight());
        }
        if (mineModel.getPeriod() != null && mineModel.getPeriod().getStartPeriod() != 0) {
            mListDatas.add(mineModel.getPeriod());
        }
        if (mineModel.getCountdown() != null && !mineModel.getCountdown().isEmpty()) {
            mListDatas.addAll(mineModel.getCountdown());
        }
        if (mineModel.getCounting() != null && !mineModel.getCounting().isEmpty()) {
            mListDatas.addAll(mineModel.getCounting());
        }
        // Both callers rely on this to refresh the list and hide the loading state.
        mMineAdapter.notifyDataSetChanged();
        hideLoading();
    }

    /**
     * Always true; hideLoading is called from addDatas and from both callbacks of handNoData.
     */
    @Override
    public boolean isLoadingShow() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on sample rows do nothing here; their add and delete controls have their own click
        // handlers.
        if (!mNoData) {
            int rPos = position - 1;//减去一列头部
            // The bounds check also drops the footer, whose shifted position equals the row count.
            if (rPos >= 0 && rPos < mListDatas.size()) {
                Bundle bundle;
                switch (mMineAdapter.getItemViewType(rPos)) {
                    case ME_ITEM_TYPE_PERIOD://经期列表
                        // Each branch opens the diary editor with the row's tag when offline, and
                        // the matching detail page when online.
                        if (!NetworkUtil.isConnected(getContext())) {
                            jumpWriteDiary("tag_period");
                        } else {
                            bundle = new Bundle();
                            bundle.putSerializable("period_info", mMineModel.getPeriod());
                            Period p = mMineModel.getPeriod();
                            startFragment(MinePeriodDetail.class, bundle);
                        }
                        break;
                    case ME_ITEM_TYPE_BILL://收支列表
                        if (!NetworkUtil.isConnected(getContext())) {
                            jumpWriteDiary("tag_billout");
                        } else {
                            bundle = new Bundle();
                            if (mMineModel != null && mMineModel.bill != null) {
                                bundle.putSerializable(MineBillRecordDetail.KEY_BUNDLE_BILLDETAIL, mMineModel
                                        .getBill().data);
                            }
                            startFragment(MineBillRecordDetail.class, bundle);
                        }

                        break;
                    case ME_ITEM_TYPE_WEIGHT://体重列表
                        if (!NetworkUtil.isConnected(getContext())) {
                            jumpWriteDiary("tag_weight");
                        } else {
                            bundle = new Bundle();
                            if (mMineModel != null && mMineModel.weight != null) {
                                // The cast requires getData to return an ArrayList, because the
                                // bundle stores the list as Serializable.
                                bundle.putSerializable("weight_datas", (ArrayList<WeightModel>) mMineModel.weight
                                        .getData());
                            }
                            startFragment(MineWeightRecordDetail.class, bundle);
                        }

                        break;
                    case ME_ITEM_TYPE_CARYY_ON://纪念日列表
                    case ME_ITEM_TYPE_COUNT_DOWN://倒数日列表
                        if (!NetworkUtil.isConnected(getContext())) {
                            if (mMineAdapter.getItemViewType(rPos) == ME_ITEM_TYPE_COUNT_DOWN) {
                                jumpWriteDiary("tag_countdown");
                            } else {
                                jumpWriteDiary("tag_counting");
                            }
                        } else {
                            // Countdown and counting rows are read from the tapped row itself. The
                            // bundle gets the name, the type string, the month index of the first
                            // date, and the enroll count stored with the name as its key.
                            MineType mineType = mListDatas.get(rPos);
                            CtDownCyonModel ctDownCyonModel = (CtDownCyonModel) mineType;
                            bundle = new Bundle();
                            bundle.putString("word", ctDownCyonModel.getName());
                            if (mMineAdapter.getItemViewType(rPos) == ME_ITEM_TYPE_COUNT_DOWN) {
                                bundle.putString("type", "countdown");
                            } else {
                                bundle.putString("type", "counting");
                            }
                            Calendar c = Calendar.getInstance();
                            // Needs the first date to parse as yyyyMMdd; getDiaryDate returns null
                            // otherwise.
                            c.setTime(getDiaryDate(ctDownCyonModel.getData().get(0)));
                            bundle.putInt("index", DateUtil.calculateMonthIndex(c));
                            bundle.putInt(ctDownCyonModel.getName(), ctDownCyonModel.getEnrollCount());
                            startFragment(MineCountDownDetail.class, bundle);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onEventMainThread(@NonNull NetworkStatus status) {
        // Reloads only while nothing has loaded and the network has come back; mNoData is reset
        // before getData runs.
        if (!mLoadDataCompleted //未加载完成
                && status.hasNetwork()) {//网络重新连接上了
            mNoData = false;
            getData();
        }
    }

    @Override
    public void onThemeChanged(@NonNull ResourcesCompat themeResources, @NonNull Namespace namespace,
                               @NonNull AppTheme newTheme, AppTheme oldTheme) {
        // Only the isNotAnimalFace flag affects this page, so other theme changes are ignored.
        if (newTheme.isNotAnimalFace() != oldTheme.isNotAnimalFace()) {
            onThemeParamsChanged(newTheme.isNotAnimalFace());
        }

    }

    private void onThemeParamsChanged(boolean notAnimalFace) {
        // The cast requires the list's parent in fragment_mine to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mListView
                .getLayoutParams();
        // Picks one of two top margins by the flag. requestLayout is needed because editing the
        // params object in place does not lay the list out again.
        params.topMargin = getResources().getDimensionPixelSize(notAnimalFace ?
                R.dimen.mine_header_margin_top_theme : R.dimen.mine_header_margin_top);
        mListView.requestLayout();
    }

    /**
     * Adds or removes the sample-row controls on a recycled row view. Both branches set every
     * control, since a recycled view may come from a row shown in the other mode.
     */
    private void handNoData(ViewHolder viewHolder, int pos) {

        View ivDelete = viewHolder.getView(R.id.iv_delete);
        TextView tvAdd = viewHolder.getView(R.id.tv_add);
        View noData = viewHolder.getView(R.id.view_no_data);
        if (mNoData) {
            // The first row sits flush under the header when the header's summary block is hidden:
            // overlay margin 0 and delete icon 5dp, instead of 22.5dp and 30dp.
            if (pos == 0 && !mHeaderView.isSummaryLLVisible()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noData.getLayoutParams();
                lp.topMargin = 0;
                noData.setLayoutParams(lp);

                FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) ivDelete.getLayoutParams();
                ivLp.topMargin = DensityUtil.dip2px(getContext(), 5F);
                ivDelete.setLayoutParams(ivLp);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noData.getLayoutParams();
                lp.topMargin = DensityUtil.dip2px(getContext(), 22.5F);
                noData.setLayoutParams(lp);

                FrameLayout.LayoutParams ivLp = (FrameLayout.LayoutParams) ivDelete.getLayoutParams();
                ivLp.topMargin = DensityUtil.dip2px(getContext(), 30.0F);
                ivDelete.setLayoutParams(ivLp);
            }

            // Recolors the overlay's background, so the layout must give view_no_data a
            // GradientDrawable background for this cast.
            GradientDrawable myGrad = (GradientDrawable) noData.getBackground();
            myGrad.setColor(ResUtil.getColor(R.color.mine_list_item_bg));
            noData.setBackgroundDrawable(myGrad);
            noData.setVisibility(View.VISIBLE);
            // Sample rows cannot be pinned.
            viewHolder.getView(R.id.iv_top).setVisibility(View.GONE);

            ivDelete.setVisibility(View.VISIBLE);
            // The position tag is read back by onClick's iv_delete case.
            ivDelete.setTag(pos);
            ivDelete.setOnClickListener(this);

            tvAdd.setVisibility(View.VISIBLE);
            tvAdd.setOnClickListener(this);
            tvAdd.setTextColor(ResUtil.getColor(R.color.white));
            tvAdd.setGravity(Gravity.CENTER);

            // The tag string set here is what onClick's tv_add case passes to jumpWriteDiary,
            // opening the editor for that record kind.
            switch (mMineAdapter.getItemViewType(pos)) {
                case ME_ITEM_TYPE_COUNT_DOWN:
                    tvAdd.setBackgroundResource(R.mipmap.mine_list_item_count_down_add);
                    tvAdd.setText(mActivity.getString(R.string.add_count_down_diary));
                    tvAdd.setTag("tag_countdown");
                    break;
                case ME_ITEM_TYPE_CARYY_ON:
                    tvAdd.setBackgroundResource(R.mipmap.mine_list_item_counting_add);
                    tvAdd.setText(mActivity.getString(R.string.add_couting_diary));
                    tvAdd.setTag("tag_counting");
                    break;
                case ME_ITEM_TYPE_WEIGHT:
                    tvAdd.setText(mActivity.getString(R.string.add_weight));
                    tvAdd.setTag("tag_weight");
                    break;
                case ME_ITEM_TYPE_BILL:
                    tvAdd.setText(mActivity.getString(R.string.add_bill));
                    tvAdd.setTag("tag_billout");
                    break;
                case ME_ITEM_TYPE_PERIOD:
                    tvAdd.setText(mActivity.getString(R.string.add_period));
                    tvAdd.setTag("tag_period");
                    break;
            }
        } else {
            ivDelete.setVisibility(View.GONE);
            tvAdd.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the ids this page owns are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_delete:
                // saveDeleteInfo records the deletion in preferences and removes the row in its
                // callback; showDeletePrompt names the kind of row at i.
                int i = (int) v.getTag();
                saveDeleteInfo(i);
                showDeletePrompt(i);
                StatisticsUtil.onEvent(mActivity, "mine_delete_click");
                break;
            case R.id.iv_bell://进入全部闹钟页
                if (isLogin()) {
                    startFragment(AllAlarmsFragment.class);
                } else {
                    // When logged out, asks for login and opens the alarm page only on success; a
                    // failed login does nothing.
                    toLogin(new UserManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            startFragment(AllAlarmsFragment.class);
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {
                        }
                    });
                }
                break;
            case R.id.iv_set:
                startFragment(SettingFragment.class);
                break;
            case R.id.rl_mine_head://跳转到大图页
                startFragment(MineDiaryPager.class);
                break;
            case R.id.iv_top://置顶列表
                // The tapped pin is made unclickable so repeated taps do not move rows again.
                v.setClickable(false);
                int pos = (Integer) v.getTag();
                // Moves the row at pos to the top. Example: rows [bill, weight, period] with the
                // pin on period (2) become [period, bill, weight]. The 100 ms delay lets the list
                // lay out again before it scrolls to position 1, the first row after the header;
                // saveDate then stores the new order.
                if (pos != 0) {
                    MineType remove = mListDatas.remove(pos);
                    mListDatas.add(0, remove);
                    mMineAdapter.notifyDataSetChanged();
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.smoothScrollToPosition(1);
                        }
                    }, 100);
                    saveDate();
                    StatisticsUtil.onEvent(mActivity, "mine_top_click");
                }
                break;
            case R.id.tv_add:
                String type = (String) v.getTag();
                jumpWriteDiary(type);
                break;
            case R.id.iv_more://加载更多
                // Appends history rows after the current ones. mCurrentDatasIndex does not change,
                // so these rows get indices at or beyond it and are styled by handHistory. Hiding
                // the footer means they are added only once.
                mFootView.setVisibility(View.GONE);
                addDatas(mHistoryData);
                break;
        }
    }

    /**
     * Shows a toast for the kind of row at i, built from the mine_del_prompt format with a kind
     * name and a record name; an index past the end shows nothing.
     */
    private void showDeletePrompt(int i) {
        if (i < mListDatas.size()) {
            int type = mListDatas.get(i).getMineListType();
            LogUtil.d(LOG_TAG, "showDeletePrompt.type=", type);
            switch (type) {
                case ME_ITEM_TYPE_PERIOD:
                    ToastUtil.shortToast(getContext(), getString(R.string.mine_del_prompt,
                            getString(R.string.period), getString(R.string.period_record)));
                    break;
                case ME_ITEM_TYPE_WEIGHT:
                    ToastUtil.shortToast(getContext(), getString(R.string.mine_del_prompt,
                            getString(R.string.weight_title), getString(R.string.weight_title)));
                    break;
                case ME_ITEM_TYPE_CARYY_ON:
                    ToastUtil.shortToast(getContext(), getString(R.string.mine_del_prompt,
                            getString(R.string.counting), getString(R.string.counting)));
                    break;
                case ME_ITEM_TYPE_COUNT_DOWN:
                    ToastUtil.shortToast(getContext(), getString(R.string.mine_del_prompt,
                            getString(R.string.count_down), getString(R.string.count_down)));
                    break;
                case ME_ITEM_TYPE_BILL:
                    ToastUtil.shortToast(getContext(), getString(R.string.mine_del_prompt,
                            getString(R.string.income) + "/" + getString(R.string.expenditure),
                            getString(R.string.bill_record)));
                    break;
            }
        }
    }

    /**
     * Opens the diary editor for today's date in yyyyMMdd form with the given tag, and logs the
     * tap with the same tag.
     */
    private void jumpWriteDiary(String lable) {
        CreateDiaryActivity.launch(getContext(),
                DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"),
                lable, "");
        StatisticsUtil.onEvent(mActivity, "mine_add_click", lable);
    }

    /**
     * Adapter over mListDatas with five view types. Each row path gets or recycles its layout
     * through ViewHolder, fills in the row, then applies the shared nose, history, sample-mode and
     * margin helpers.
     */
    class MineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (mListDatas == null ? 0 : mListDatas.size());
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return ME_ITEM_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // The row model decides its own view type, which must be one of the ME_ITEM_TYPE
            // constants.
            return mListDatas.get(position).getMineListType();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            switch (getItemViewType(i)) {
                case ME_ITEM_TYPE_COUNT_DOWN://倒数日
                    view = getCountDownView(i, view, viewGroup);
                    break;
                case ME_ITEM_TYPE_CARYY_ON://纪念日
                    view = getCountingView(i, view, viewGroup);
                    break;
                case ME_ITEM_TYPE_WEIGHT://体重
                    view = getWeightView(i, view, viewGroup);
                    break;
                case ME_ITEM_TYPE_BILL://收支
                    view = getBillView(i, view, viewGroup);
                    break;
                case ME_ITEM_TYPE_PERIOD://经期
                    view = getPeriodView(i, view, viewGroup);
                    break;
            }
            return view;
        }

        private View getWeightView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = ViewHolder.get(getContext(), view, viewGroup, R.layout.mine_list_weight_item, i);
            TextView tvTitle = viewHolder.getView(R.id.tv_title);
            tvTitle.setText(R.string.weight_title);

            setTop(i, viewHolder);

            RecordWeightView recordWeightView = viewHolder.getView(R.id.weight_view);

            WeightList weightList = (WeightList) mListDatas.get(i);
            if (weightList != null) {
                recordWeightView.setWeightDatas(weightList.getData());
            }
            // The weight chart is shown read-only in the list.
            recordWeightView.setInteractive(false);
            // The helper order matters: handHistory and handNoData both set view_no_data and
            // iv_top, and the later call decides their final state.
            handNose(viewHolder);
            handHistory(viewHolder, i);
            handNoData(viewHolder, i);
            handViewMargin(i, tvTitle, viewHolder);
            return viewHolder.getConvertView();
        }

        /**
         * Only sets the image; handViewMargin decides whether it is visible.
         */
        private void handNose(ViewHolder viewHolder) {
            ImageView imageView = viewHolder.getView(R.id.iv_nose);
            imageView.setImageResource(R.mipmap.mine_nose);
        }

        private View getBillView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = ViewHolder.get(getContext(), view, viewGroup, R.layout.mine_list_bill_item, i);
            RecordBillView recordBillView = viewHolder.getView(R.id.bill_view);
            TextView tvTitle = viewHolder.getView(R.id.tv_title);

            setTop(i, viewHolder);

            Bill bill = (Bill) mListDatas.get(i);
            if (bill != null) {
                if (bill.data != null) {
                    // The title shows the month taken from the bill data.
                    tvTitle.setText(getString(R.string.month_bill, bill.data.getMonth()));
                }
                recordBillView.setBillData(bill.data);
            }
            handHistory(viewHolder, i);
            handNose(viewHolder);
            handNoData(viewHolder, i);
            handViewMargin(i, tvTitle, viewHolder);


            return viewHolder.getConvertView();
        }

        private View getPeriodView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = ViewHolder.get(mActivity, view, viewGroup, R.layout.mine_list_period_item, i);
            GridView gridView = viewHolder.getView(R.id.gv_calendar);
            // The month grid is made non-interactive inside the list row.
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);
            TextView tvTime = viewHolder.getView(R.id.tv_time);
            TextView tvTitle = viewHolder.getView(R.id.tv_title);

            setTop(i, viewHolder);
            // Defaults to now and moves to the period start when a period is present;
            // createMonthData then builds the cells for that month.
            Calendar calendar = Calendar.getInstance();
            Period period = (Period) mListDatas.get(i);
            if (period != null) {
                calendar.setTimeInMillis(period.getStartPeriod());
            }
            // Year and month are shown on two lines.
            String time = DateUtil.format(calendar.getTime(), "yyyy年\nMM月");

            List<Period> list = AbstractCalendarAdapter.createMonthData(calendar, Period.class);

            tvTime.setText(time);
            tvTitle.setText(R.string.period_record);
            // Each grid keeps its own adapter, so a history period row does not replace the data
            // of the current one. A recycled grid only gets its data swapped.
            if (gridView.getAdapter() == null) {
                mPeriodGridAdapter = new PeriodGridAdapter(getContext(), list, period, false);
                gridView.setAdapter(mPeriodGridAdapter);
            } else {
                ((PeriodGridAdapter) gridView.getAdapter()).setDatas(list, period);
            }

            handHistory(viewHolder, i);
            handNose(viewHolder);
            handNoData(viewHolder, i);
            handViewMargin(i, tvTitle, viewHolder);
            return viewHolder.getConvertView();
        }

        private View getCountDownView(int i, View view, ViewGroup viewGroup) {
            // Countdown and counting rows share this layout; the view type chooses only the title
            // suffix.
            ViewHolder viewHolder = ViewHolder.get(getContext(), view, viewGroup, R.layout.mine_list_countdown_carryon_item, i);
            GridView gv = viewHolder.getView(R.id.gv_calendar);
            TextView tvTitle = viewHolder.getView(R.id.tv_title);
            TextView tvTime = viewHolder.getView(R.id.tv_time);
            setTop(i, viewHolder);
            gv.setClickable(false);
            gv.setPressed(false);
            gv.setEnabled(false);

            CtDownCyonModel ctDownCyonModel = (CtDownCyonModel) mListDatas.get(i);

            Calendar c = Calendar.getInstance();
            // The month shown is that of the first date in the model's data, which must hold at
            // least one yyyyMMdd string.
            c.setTime(getDiaryDate(ctDownCyonModel.getData().get(0)));
            List<CtDownCyonModel> list = AbstractCalendarAdapter.createMonthData(c, CtDownCyonModel.class);
            tvTime.setText(getItemDateString(ctDownCyonModel));
            String tmp;
            if (getItemViewType(i) == ME_ITEM_TYPE_COUNT_DOWN) {
                tmp = mCountDownStr;
            } else {
                tmp = mCountingStr;
            }
            tvTitle.setText(ctDownCyonModel.getName() + tmp);
            // As with the period grid, each grid keeps its own adapter and only has its data
            // swapped when the view is recycled.
            if (gv.getAdapter() == null) {
                gv.setAdapter(new MineCtdownCyOnAdapter(getContext(), list, ctDownCyonModel, false));
            } else {
                MineCtdownCyOnAdapter mCtdownCyOnAdapter = (MineCtdownCyOnAdapter) gv.getAdapter();
                mCtdownCyOnAdapter.setDatas(list, ctDownCyonModel);
            }
            handNose(viewHolder);
            handHistory(viewHolder, i);
            handNoData(viewHolder, i);
            handViewMargin(i, tvTitle, viewHolder);

            return viewHolder.getConvertView();
        }

        /**
         * Hides the pin when there is a single row. With more rows, each pin is tagged with its
         * position, which onClick's iv_top case reads back; for example, 3 rows tag their pins 0,
         * 1 and 2.
         */
        private void setTop(int i, ViewHolder viewHolder) {
            ImageView ivTop = viewHolder.getView(R.id.iv_top);
            if ((mListDatas.size() == 1 || mCurrentDatasIndex != -1) && mListDatas.size() <= 1) {
                ivTop.setVisibility(View.INVISIBLE);
            } else {
                ivTop.setTag(i);
                ivTop.setOnClickListener(MineFragment.this);
            }
        }

        private View getCountingView(int i, View view, ViewGroup viewGroup) {
            return getCountDownView(i, view, viewGroup);
        }

        /**
         * Styles rows against mCurrentDatasIndex, and only when a non-empty history model exists.
         */
        private void handHistory(ViewHolder viewHolder, int pos) {
            if (mHistoryData == null || mHistoryData.isEmpty()) {
                return;
            }

            // Example: with mCurrentDatasIndex 4, rows 0 to 3 have the overlay hidden and the pin
            // shown, while rows 4 and later, appended from history, get the overlay in the history
            // color and no pin. With -1 nothing is changed.
            if (pos >= mCurrentDatasIndex && mCurrentDatasIndex != -1) {
                View view = viewHolder.getView(R.id.view_no_data);
                GradientDrawable myGrad = (GradientDrawable) view.getBackground();
                myGrad.setColor(ResUtil.getColor(R.color.mine_list_item_history_bg));
                view.setBackgroundDrawable(myGrad);
                view.setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_top).setVisibility(View.INVISIBLE);
            } else {
                if (mCurrentDatasIndex != -1) {
                    viewHolder.getView(R.id.view_no_data).setVisibility(View.INVISIBLE);
                    viewHolder.getView(R.id.iv_top).setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * The first row's title sits flush (margin 0, nose hidden) when the header summary is
         * hidden; every other row uses 22.5dp and shows the nose. The cast requires the title's
         * parent to be a RelativeLayout in every row layout.
         */
        private void handViewMargin(int i, TextView tvTitle, ViewHolder viewHolder) {
            LogUtil.e("MineFragment", "handViewMargin ### position="
                    + i + ",isSummaryLLVisible=" + mHeaderView.isSummaryLLVisible());
            if (mHeaderView.isSummaryLLVisible() || i != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                params.topMargin = DensityUtil.dip2px(getContext(), 22.5F);
                tvTitle.setLayoutParams(params);
                viewHolder.getView(R.id.iv_nose).setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
                params.topMargin = 0;
                tvTitle.setLayoutParams(params);
                viewHolder.getView(R.id.iv_nose).setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Appends the row's key to this user's comma-separated deleted list: the name for countdown
     * and counting rows, the view type number otherwise. Example: deleting the weight row and then
     * a countdown named A gives "2,A". handNoData skips rows whose key is in this list.
     */
    private void saveDeleteInfo(final int i) {
        Observable.create(new OnSubscribeImpl<Integer>() {
            @Override
            public Integer execute() throws Exception {

                String value = Pref.get("mine").getString("deleted" + UserManager.getUserId(), "");
                MineType mineType = mListDatas.get(i);
                if (mineType instanceof CtDownCyonModel) {
                    CtDownCyonModel ct = (CtDownCyonModel) mineType;
                    if (TextUtils.isEmpty(value)) {
                        Pref.get("mine").put("deleted" + UserManager.getUserId(),
                                ct.getName() + "");
                    } else {
                        Pref.get("mine").put("deleted" + UserManager.getUserId(),
                                value + "," + ct.getName());
                    }
                } else {
                    if (TextUtils.isEmpty(value)) {
                        Pref.get("mine").put("deleted" + UserManager.getUserId(),
                                mineType.getMineListType() + "");
                    } else {
                        Pref.get("mine").put("deleted" + UserManager.getUserId(),
                                value + "," + mineType.getMineListType());
                    }
                }


                return i;
            }

        }).subscribe(new ResponseHandler<Integer>() {
            @Override
            public void onSuccess(Integer response) throws Exception {
                // Removes the row only if index i still exists, then refreshes the list.
                if (mListDatas.size() > response) {
                    mListDatas.remove(i);
                }
                mMineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rewrites this user's list_order value on the ThreadHelper executor. The value is cleared
     * first, then each row's key is appended in list order, using the same key scheme as the
     * deleted list. Example: [period, bill, countdown A] gives "4,3,A". Each step reads back the
     * value just written, so it relies on put being visible to the next getString.
     */
    private void saveDate() {
        ThreadHelper.getDefault().execute(new Runnable() {
            @Override
            public void run() {
                Pref.get("mine").put("list_order" + UserManager.getUserId(), "");
                for (int i = 0; i < mListDatas.size(); i++) {
                    String value = Pref.get("mine").getString("list_order" + UserManager.getUserId(), "");
                    MineType mineType = mListDatas.get(i);
                    if (mineType instanceof CtDownCyonModel) {
                        CtDownCyonModel ctDownCyonModel = (CtDownCyonModel) mineType;
                        if (TextUtils.isEmpty(value)) {
                            Pref.get("mine").put("list_order" + UserManager.getUserId(), ctDownCyonModel.getName());
                        } else {
                            Pref.get("mine").put("list_order" + UserManager.getUserId(), value + "," + ctDownCyonModel.getName());
                        }
                    } else {
                        if (TextUtils.isEmpty(value)) {
                            Pref.get("mine").put("list_order" + UserManager.getUserId(), mineType.getMineListType() + "");
                        } else {
                            Pref.get("mine").put("list_order" + UserManager.getUserId(), value + "," + mineType.getMineListType());
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds a sample MineModel off the main thread through Observable, with a bill for today, a
     * period and a weight list, plus locally built countdown and counting models. It then picks
     * which rows to show from this user's deleted list and appends them on success.
     */
    private void handNoData() {
        Observable.create(new OnSubscribeImpl<MineResult>() {
            @Override
            public MineResult execute() throws Exception {
                MineResult result = new MineResult();

                result.mineModel = new MineModel();
                result.data = new ArrayList<MineType>();

                Bill bill = new Bill();
                bill.data = new BillMonthStatisticsRecord(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"),
                        10000f, 4500f);
                result.mineModel.setBill(bill);
                result.mineModel.setPeriod(new Period(1439740800L, 5, 30));

                CountDownModel countDownModel = new CountDownModel();
                countDownModel.setName("高考");
                List<String> data = new ArrayList<String>();
                data.add("20150801");
                data.add("20150802");
                data.add("20150803");
                data.add("20150804");
                data.add("20150805");
                data.add("201508012");
                data.add("201508013");
                data.add("201508018");
                data.add("201508019");
                data.add("201508021");
                data.add("201508024");
                data.add("201508025");
                data.add("201508031");
                countDownModel.setData(data);
                List<CountDownModel> countDownModelList = new ArrayList<CountDownModel>();
                countDownModelList.add(countDownModel);

                CountingModel countingModel = new CountingModel();
                countingModel.setName("减肥");
                countingModel.setData(data);
                List<CountingModel> countingModelList = new ArrayList<CountingModel>();
                countingModelList.add(countingModel);

                WeightList weightModels = new WeightList();
                weightModels.setData(new ArrayList<WeightModel>());
                weightModels.getData().add(new WeightModel("20150727", 55000f));
                weightModels.getData().add(new WeightModel("20150728", 54700f));
                weightModels.getData().add(new WeightModel("20150729", 54500f));
                weightModels.getData().add(new WeightModel("20150730", 54200f));
                weightModels.getData().add(new WeightModel("20150731", 54000f));
                weightModels.getData().add(new WeightModel("20150801", 53800f));
                weightModels.getData().add(new WeightModel("20150802", 53500f));
                weightModels.getData().add(new WeightModel("20150803", 53500f));

                weightModels.getData().add(new WeightModel("20150804", 53200f));
                weightModels.getData().add(new WeightModel("20150805", 53800f));
                result.mineModel.setWeight(weightModels);

                String value = Pref.get("mine").getString("deleted" + UserManager.getUserId(), "");

                // With no deletions recorded, the code adds period, weight, the model's countdown
                // and counting lists, then bill. Otherwise the order is period, bill, countdown,
                // counting, weight, and each is skipped when its key is in the deleted list.
                // Countdown and counting lists are matched by their first entry's name.
                if (TextUtils.isEmpty(value)) {
                    result.data.add(result.mineModel.getPeriod());//经期
                    result.data.add(result.mineModel.getWeight());//体重
                    result.data.addAll(result.mineModel.getCountdown());//倒数日
                    result.data.addAll(result.mineModel.getCounting());//纪念日
                    result.data.add(result.mineModel.getBill());//账单
                } else {
                    String[] deletes = value.split(",");
                    if (!hasKey(deletes, result.mineModel.getPeriod().getMineListType() + "")) {
                        result.data.add(result.mineModel.getPeriod());//经期
                    }
                    if (!hasKey(deletes, result.mineModel.getBill().getMineListType() + "")) {
                        result.data.add(result.mineModel.getBill());//账单
                    }
                    if (!hasKey(deletes, result.mineModel.getCountdown().get(0).getName())) {
                        result.data.addAll(result.mineModel.getCountdown());//倒数日
                    }
                    if (!hasKey(deletes, result.mineModel.getCounting().get(0).getName())) {
                        result.data.addAll(result.mineModel.getCounting());//纪念日
                    }
                    if (!hasKey(deletes, result.mineModel.getWeight().getMineListType() + "")) {
                        result.data.add(result.mineModel.getWeight());//体重
                    }
                }
                return result;
            }
        }).subscribe(new ResponseHandler<MineResult>() {
            @Override
            public void onSuccess(MineResult response) throws Exception {
                // mMineModel becomes the sample model. addAll appends, so the caller must already
                // have cleared the list; setting mCurrentDatasIndex to the full size means no row
                // is treated as history.
                mMineModel = response.mineModel;
                mListDatas.addAll(response.data);
                mCurrentDatasIndex = mListDatas.size();
                mMineAdapter.notifyDataSetChanged();
                hideLoading();
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the loading state is hidden and a short error toast is shown.
                hideLoading();
                ToastUtil.shortToast(getContext(), "出错咯!");
            }
        });
    }

    /**
     * Exact, case-sensitive linear search; returns false for an empty array.
     */
    private boolean hasKey(String[] keys, String key) {
        boolean b = false;
        for (int j = 0; j < keys.length; j++) {
            if (keys[j].equals(key)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Reorders rows by this user's saved list_order. For each saved key in turn, every row with
     * that key is taken; rows matching no key follow in their current order. Example: rows [bill,
     * weight, period] with saved "4,3" become [period, bill, weight]. With no saved order, the
     * same list object is returned.
     */
    private void sortList() {

        // Captures the list as it is now; the background step reads this reference.
        final List<MineType> data = mListDatas;

        Observable.create(new OnSubscribeImpl<List<MineType>>() {
            @Override
            public List<MineType> execute() throws Exception {

                String value = Pref.get("mine").getString("list_order" + UserManager.getUserId(), "");
                List<MineType> list;
                if (!TextUtils.isEmpty(value)) {
                    String[] keys = value.split(",");
                    String v;
                    list = new LinkedList<>();
                    for (int i = 0; i < keys.length; i++) {
                        for (int j = 0; j < data.size(); j++) {
                            MineType mineType = data.get(j);
                            if (mineType instanceof CtDownCyonModel) {
                                CtDownCyonModel ctDownCyonModel = (CtDownCyonModel) mineType;
                                v = ctDownCyonModel.getName();
                            } else {
                                v = mineType.getMineListType() + "";
                            }
                            if (v.equals(keys[i])) {
                                list.add(mineType);
                            }
                        }
                    }

                    for (int i = 0; i < data.size(); i++) {
                        // contains uses the rows' equals, so rows already placed are not added a
                        // second time.
                        if (!list.contains(data.get(i))) {
                            list.add(data.get(i));
                        }
                    }
                } else {
                    list = data;
                }
                return list;
            }
        }).subscribe(new ResponseHandler<List<MineType>>() {
            @Override
            public void onSuccess(List<MineType> response) throws Exception {
                // mListDatas is replaced by the result, which may be a new LinkedList, so other
                // code must not keep the old reference.
                mListDatas = response;
                mMineAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Year and month label taken from the row's first date.
     */
    private String getItemDateString(CtDownCyonModel ctDownCyonModel) {
        return DateUtil.format(getDiaryDate(ctDownCyonModel.getData().get(0)), "yyyy年MM月");
    }

    /**
     * Parses yyyyMMdd; returns null for empty input or for a parse failure, after printing the
     * exception.
     */
    private Date getDiaryDate(String showDate) {
        if (!TextUtils.isEmpty(showDate)) {
            try {
                return DateUtil.parseDate(showDate, "yyyyMMdd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onResume.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    public void onEventMainThread(UserInfoUpdate update) {
        getData();//切换账号，需要重新获取数据
    }

    /**
     * 删除日记，更新数据
     *
     * @param event 删除日记事件
     */
    public void onEventMainThread(DeleteDiaryEvent event) {
        // Reloads; mLoadDataCompleted keeps its value, so when offline the shown rows remain.
        getData();
    }

    /**
     * 保存日记，更新数据
     */
    public void onEventMainThread(DiaryEvent event) {
        LogUtil.d(LOG_TAG, "onEventMainThread:.", event);
        // Only event id 1 triggers a reload, and only while online. Both flags are reset, so
        // getData clears the list and fillData starts over.
        if (event != null && event.mEventId == 1) {
            if(NetworkUtil.isConnected(getContext())){
                mLoadDataCompleted = false;
                mNoData=false;
                getData();
            }
        }
    }

}
