/*
 * Shows the user's "mine" page: a list header with counts, name, birth date and portrait, five
 * record rows (bill, weight, period, countdown, counting), and a footer. getData runs on every
 * resume and on several EventBus events. When online and logged in it requests a MineModel through
 * BaseApi; the success callback stores the model, marks the first load done and calls fillData.
 * fillData fills the header and calls addDatas, which rebuilds the row list and sets a new
 * MineDataAdapter. When offline, on a request error or when logged out, onNetworkError or fillData
 * may swap in an empty MineModel through handNoData. getData uses the views and list that initView
 * creates in onViewCreated, so it needs that step to have run first.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.event.DeleteDiaryEvent;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.NetworkStatusChangedEvent;
import com.lannovo.girldiary.event.UserInfoUpdate;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.Bill;
import com.lannovo.girldiary.model.BillMonthStatisticsRecord;
import com.lannovo.girldiary.model.CountDownListModel;
import com.lannovo.girldiary.model.CountDownModel;
import com.lannovo.girldiary.model.CountingListModel;
import com.lannovo.girldiary.model.CountingModel;
import com.lannovo.girldiary.model.MineModel;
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
import com.lannovo.girldiary.ui.activity.EditUserActivity;
import com.lannovo.girldiary.ui.widget.DiaryItemCountingTag;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PeriodUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Host for the page's click, network-status and theme callbacks; the header, the rows and the
 * nested row adapters all send their clicks back to this fragment's onClick.
 */
public class MineFragmentTest extends BaseLazyFragment implements
        AdapterView.OnItemClickListener, NetworkStatusChangedEvent,
        ThemeSubscription {

    static final boolean DEBUG = true;
    /**
     * Tag for the LogUtil.d call in the DiaryEvent handler.
     */
    static final String LOG_TAG = "MineFragmentTest:";

    /**
     * Row kinds, compared with MineType.getMineListType() in onItemClick and
     * MineDataAdapter.convert. The numbers do not match row order: addDatas adds bill (3), weight
     * (2), period (4), countdown (0) and counting (1), in that order.
     */
    public static final int ME_ITEM_TYPE_COUNT_DOWN = 0;
    public static final int ME_ITEM_TYPE_CARYY_ON = 1;
    public static final int ME_ITEM_TYPE_WEIGHT = 2;
    public static final int ME_ITEM_TYPE_BILL = 3;
    public static final int ME_ITEM_TYPE_PERIOD = 4;

    /**
     * Added to mListView as its header, so it takes list position 0 and every data row sits one
     * position later.
     */
    private View mHeaderView;
    private View mFootView;
    private ListView mListView;
    /**
     * Created once in initView, then cleared and refilled by addDatas. Each new MineDataAdapter is
     * given this same list object.
     */
    private List<MineType> mListDatas;

    /**
     * Set when the empty fallback runs. While it is true, onItemClick ignores taps. The
     * NetworkStatus handler and the DiaryEvent handler clear it before they reload.
     */
    private boolean mNoData;
    /**
     * Becomes true only in the success callback. While it is false, onNetworkError falls back to
     * empty rows, and a NetworkStatus event that reports a network triggers a reload.
     */
    private boolean mLoadDataCompleted;

    /**
     * Holds either the last server result or a blank model from handNoData. The logged-in branch
     * of fillData and several row renderers read its summary, weight and bill parts.
     */
    private MineModel mMineModel;


    /**
     * Runs each time the fragment comes back to the front, so the page reloads on every return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check lets onResume run many times while registration stays a single
        // one; greenrobot EventBus rejects a second register of the same subscriber. The matching
        // unregister is in onDestroy, so events also arrive while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getData();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, attachToRoot);
    }

    @Override
    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        // Registers both the root view and the fragment with ThemeBus, so that onThemeChanged is
        // called. onDestroyView removes both registrations.
        ThemeBus.getDefault().register(getConvertView(), true);
        ThemeBus.getDefault().register(this);

        // Run after the ThemeBus registration; initView ends by applying the current theme margin
        // itself.
        initView(view);
    }


    @Override
    protected void onDestroyView(boolean isPrepared) {
        super.onDestroyView(isPrepared);
        ThemeBus.getDefault().unregister(getConvertView());
        ThemeBus.getDefault().unregister(this);
    }

    /**
     * 页面初始化的时候加载一次，然后在切换回到此Fragment时加载一次。
     */
    private synchronized void getData() {
        // Rows are replaced by addDatas; clearing here would empty the adapter's list without a
        // notification and drop rows an offline reload keeps.
        if (!NetworkUtil.isConnected(getContext())) {
            // When offline, no request is made. onNetworkError decides whether the rows already
            // shown stay in place.
            onNetworkError();
            return;
        }

        if (UserManager.isLogin()) {
            // Request parameters: the command name and the id of the logged-in user whose page is
            // shown.
            final ParamBuild paramBuild = ParamBuild.create()
                    .add("cmd", "Secret.getAboutMe")
                    .add("ownerUserId", UserManager.getUserId());

            BaseApi.requestApi(paramBuild, new BaseApiListener<MineModel>() {
                @Override
                public Type getApiResponseType() {
                    // The anonymous TypeToken subclass keeps the generic type
                    // ApiResponse<MineModel>, so Gson can parse the nested MineModel instead of
                    // returning raw maps.
                    return new TypeToken<ApiResponse<MineModel>>() {
                    }.getType();
                }

                @Override
                public void onError(ApiRequest<MineModel> request, String errMsg) {
                    super.onError(request, errMsg);

                    // A failed request takes the same path as being offline: rows are kept if a
                    // load has already succeeded and the user is still logged in.
                    onNetworkError();

                }

                @Override
                public void onResponseSuccess(ApiRequest<MineModel> request, ApiResponse<MineModel> data) {
                    super.onResponseSuccess(request, data);
                    // Must be stored before fillData, because the logged-in branch of fillData
                    // reads mMineModel directly.
                    mMineModel = data.getRes();
                    // After this, later network errors keep the current rows instead of replacing
                    // them with placeholders.
                    mLoadDataCompleted = true;
                    fillData();
                }
            });
        } else {
            // When logged out, no request is sent. The else branch of fillData zeroes the header
            // and fills placeholder rows.
            fillData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The empty-state fallback applies while mLoadDataCompleted is false or the user has logged
     * out. Otherwise a network failure leaves the current rows in place.
     */
    private void onNetworkError() {
        // Example: logged in with one load already succeeded means the condition is false and the
        // rows stay. Logged out means the fallback always runs, whatever the earlier loads did.
        if (!mLoadDataCompleted || !UserManager.isLogin()) {
            mNoData = true;
            handNoData();
        }
    }

    private void initView(View v) {

        // 设置按钮
        v.findViewById(R.id.iv_set).setOnClickListener(MineFragmentTest.this);

        // 通知按钮
        v.findViewById(R.id.iv_bell).setOnClickListener(MineFragmentTest.this);


        // The list view that holds the header, the five record rows and the footer.
        mListView = (ListView) v.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        //头部
        mHeaderView = View.inflate(getContext(), R.layout.mine_header_view_layout, null);
        // The header and footer are added here, before any adapter is set. addDatas sets the
        // adapter later, which older ListView versions require.
        mListView.addHeaderView(mHeaderView);
        // The header view itself and its five entry blocks all send clicks to onClick. Only some
        // ids have a case there.
        mHeaderView.setOnClickListener(this);

        mHeaderView.findViewById(R.id.lin_my_collect).setOnClickListener(this);

        mHeaderView.findViewById(R.id.lin_my_diary).setOnClickListener(this);

        mHeaderView.findViewById(R.id.lin_my_draft).setOnClickListener(this);

        mHeaderView.findViewById(R.id.lin_my_public).setOnClickListener(this);

        mHeaderView.findViewById(R.id.lin_reminder_record).setOnClickListener(this);

        // 底部
        mFootView = View.inflate(getContext(), R.layout.mine_list_foot_view, null);
        // Only the footer's more button gets a listener; the footer itself is never added to
        // mListDatas.
        mFootView.findViewById(R.id.iv_more).setOnClickListener(this);
        mListView.addFooterView(mFootView);

        // This list must exist before getData runs, because addDatas clears it and fills it.
        mListDatas = new LinkedList<>();

        // 初始化默认值
        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        // Applies the theme's top margin once at start. onThemeChanged only reacts when the
        // isNotAnimalFace value changes.
        onThemeParamsChanged(appTheme.isNotAnimalFace());
    }

    /**
     * Fills the header and, through addDatas or handNoData, the rows. The branch depends on
     * whether the user is logged in.
     */
    private void fillData() {
        if (UserManager.isLogin()) {
            // Rows are built first from the server model, and then the header text is filled.
            addDatas(mMineModel);

            TextView tvDiaryNum = (TextView) mHeaderView.findViewById(R.id.tv_diary_num);
            // The diary, collection and public counts come from the server model. Each count is
            // followed by the R.string.piece suffix.
            tvDiaryNum.setText(mMineModel.getSummary().getDiaryCount() + ResUtil.getString(R.string.piece));
            TextView tvDraft = (TextView) mHeaderView.findViewById(R.id.tv_draft_num);
            // The draft count comes from the local DiarySqlManager, not from the server response.
            tvDraft.setText(new DiarySqlManager().getSavedDiaryCount() + ResUtil.getString(R.string.piece));
            TextView tvCollect = (TextView) mHeaderView.findViewById(R.id.tv_collect_num);
            tvCollect.setText(mMineModel.getCollectionNum() + ResUtil.getString(R.string.piece));
            TextView tvPublic = (TextView) mHeaderView.findViewById(R.id.tv_public_num);
            tvPublic.setText(mMineModel.getDiaryOpenNum() + ResUtil.getString(R.string.piece));
            TextView tvName = (TextView) mHeaderView.findViewById(R.id.tv_username_header_mine);
            tvName.setText(UserManager.getNickName());
            tvName.setOnClickListener(this);

            TextView tvBirth = (TextView) mHeaderView.findViewById(R.id.tv_userbirth_header_mine);
            // A birth year of 0 leaves the text as it was. Otherwise the parts are joined with
            // dots and not zero-padded, e.g. 1995, 3, 7 gives "1995.3.7".
            if (UserManager.getUserInfo().getBirthYear() != 0) {
                tvBirth.setText(UserManager.getUserInfo().getBirthYear() + "." + UserManager.getUserInfo().getBirthMonth() + "." + UserManager.getUserInfo().getBirthDay());
            }
            tvBirth.setOnClickListener(this);

            TextView tvReminderNum = (TextView) mHeaderView.findViewById(R.id.tv_reminder_num);
            // The reminder count is the size of the local Alarms list.
            tvReminderNum.setText(Alarms.getAlarmsListData().size() + ResUtil.getString(R.string.piece));

            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mHeaderView.findViewById(R.id.iv_userportrait_header_mine);
            simpleDraweeView.setOnClickListener(this);
            // Builds the portrait URL from the user's head image sign at 122dp square. DensityUtil
            // converts the size to pixels for the current screen density.
            simpleDraweeView.setImageURI(Uri.parse(PosterUtil.genImageUrl(UserManager.getUserInfo().getHeadImageSign(), DensityUtil.dip2px(getContext(), 122), DensityUtil.dip2px(getContext(), 122))));
        } else {
            // Logged-out header: every count reads "0" plus the suffix, and the name and birth
            // text are blanked. The views keep their click listeners, so taps still reach onClick.
            TextView tvDiaryNum = (TextView) mHeaderView.findViewById(R.id.tv_diary_num);
            tvDiaryNum.setText("0" + ResUtil.getString(R.string.piece));
            TextView tvDraft = (TextView) mHeaderView.findViewById(R.id.tv_draft_num);
            tvDraft.setText("0" + ResUtil.getString(R.string.piece));
            TextView tvCollect = (TextView) mHeaderView.findViewById(R.id.tv_collect_num);
            tvCollect.setText("0" + ResUtil.getString(R.string.piece));
            TextView tvPublic = (TextView) mHeaderView.findViewById(R.id.tv_public_num);
            tvPublic.setText("0" + ResUtil.getString(R.string.piece));

            TextView tvReminderNum = (TextView) mHeaderView.findViewById(R.id.tv_reminder_num);
            tvReminderNum.setText("0" + ResUtil.getString(R.string.piece));

            TextView tvName = (TextView) mHeaderView.findViewById(R.id.tv_username_header_mine);
            tvName.setText("");
            tvName.setOnClickListener(this);

            TextView tvBirth = (TextView) mHeaderView.findViewById(R.id.tv_userbirth_header_mine);
            tvBirth.setText("");
            tvBirth.setOnClickListener(this);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) mHeaderView.findViewById(R.id.iv_userportrait_header_mine);
            simpleDraweeView.setOnClickListener(this);
            simpleDraweeView.setImageURI(Uri.parse(""));

            // Puts placeholder rows in place of real data.
            handNoData();
        }
    }

    @Override
    public boolean isLoadingShow() {
        // Returns true unconditionally. addDatas calls hideLoading once the rows are set.
        return true;
    }


    /**
     * Builds exactly five rows in a fixed order. Each branch adds either the server object or a
     * new object of the same type with isEmpty set, so the list always holds five entries and
     * convert can cast each one by its type.
     */
    private void addDatas(MineModel mineModel) {
        mListDatas.clear();

        // A bill whose showDate is "0" counts as no data. This check reads getBill().data, so data
        // must be non-null whenever a bill is present.
        if (mineModel.getBill() != null && !mineModel.getBill().data.showDate.equals("0")) {
            mListDatas.add(mineModel.getBill());
        } else {
            Bill bill = new Bill();
            bill.isEmpty = true;
            mListDatas.add(bill);
        }

        WeightList weightList = mineModel.getWeight();
        // The weight row needs at least one entry; makeWeightSpanned later reads the last entry of
        // this list.
        if (weightList != null && !weightList.getData().isEmpty()) {
            mListDatas.add(weightList);
        } else {
            WeightList weightList1 = new WeightList();
            weightList1.isEmpty = true;
            mListDatas.add(weightList1);
        }

        // A period with startPeriod 0 is treated as absent.
        if (mineModel.getPeriod() != null
                && mineModel.getPeriod().getStartPeriod() != 0L) {
            mListDatas.add(mineModel.getPeriod());
        } else {
            Period period = new Period();
            period.isEmpty = true;
            mListDatas.add(period);
        }

        // CountDownListModel and CountingListModel serve as the entry lists themselves. Their
        // isEmpty() here is the list check, while the field isEmpty marks a placeholder.
        if (mineModel.getCountdown() != null
                && !mineModel.getCountdown().isEmpty()) {
            mListDatas.add(mineModel.getCountdown());
        } else {
            CountDownListModel countDownListModel = new CountDownListModel();
            countDownListModel.isEmpty = true;
            mListDatas.add(countDownListModel);
        }

        if (mineModel.getCounting() != null
                && !mineModel.getCounting().isEmpty()) {
            mListDatas.add(mineModel.getCounting());
        } else {
            CountingListModel countingListModel = new CountingListModel();
            countingListModel.isEmpty = true;
            mListDatas.add(countingListModel);
        }

        // Sets a new adapter each time over the same mListDatas, so the rows are redrawn without a
        // notify call.
        mListView.setAdapter(new MineDataAdapter(getContext(), mListDatas, R.layout.mine_list_item));
        hideLoading();
    }

    /**
     * Handles taps on whole rows. Taps on the entries inside a row are handled by the nested
     * listeners set in convert.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mNoData) {
            return;
        }
        // Position 0 is the header. With five rows, positions 1 to 5 map to rPos 0 to 4, and the
        // footer at position 6 gives rPos 5, which the bound check rejects.
        int rPos = position - 1;//处理headeView的position
        if (rPos >= 0 && rPos < mListDatas.size()) {

            switch (mListDatas.get(rPos).getMineListType()) {

                case ME_ITEM_TYPE_WEIGHT:

                    // When offline, a tap starts a new weight diary; when online, it opens the
                    // weight detail. The cast requires getData to return an ArrayList at runtime,
                    // because putSerializable needs a Serializable value.
                    if (!NetworkUtil.isConnected(getContext())) {
                        jumpWriteDiary("tag_weight");
                    } else {
                        Bundle weightBundle = new Bundle();
                        if (mMineModel != null && mMineModel.weight != null) {
                            weightBundle.putSerializable("weight_datas", (ArrayList<WeightModel>) mMineModel.weight.getData());
                        }
                        startFragment(MineWeightRecordDetail.class, weightBundle);
                    }
                    break;
                case ME_ITEM_TYPE_BILL:

                    // Same offline/online split as for weight. The bill's monthly statistics
                    // record is passed under MineBillRecordDetail's own bundle key.
                    if (!NetworkUtil.isConnected(getContext())) {
                        jumpWriteDiary("tag_billout");
                    } else {
                        Bundle billBundle = new Bundle();
                        if (mMineModel != null && mMineModel.bill != null) {
                            billBundle.putSerializable(MineBillRecordDetail.KEY_BUNDLE_BILLDETAIL, mMineModel.getBill().data);
                        }
                        startFragment(MineBillRecordDetail.class, billBundle);
                    }
                    break;
                case ME_ITEM_TYPE_PERIOD:

                    if (!NetworkUtil.isConnected(getContext())) {
                        jumpWriteDiary("tag_period");
                    } else {
                        Bundle periodBundle = new Bundle();
                        // The period object is passed as "period_info" to MinePeriodDetail.
                        periodBundle.putSerializable("period_info", mMineModel.getPeriod());
                        mMineModel.getPeriod();
                        startFragment(MinePeriodDetail.class, periodBundle);
                    }


                    break;
                case ME_ITEM_TYPE_COUNT_DOWN:
                // When offline, the row type picks the countdown or counting diary tag. When
                // online, these rows do nothing here and rely on the per-entry click listeners set
                // in convert.
                case ME_ITEM_TYPE_CARYY_ON:

                    if (!NetworkUtil.isConnected(getContext())) {
                        if (mListDatas.get(rPos).getMineListType() == ME_ITEM_TYPE_COUNT_DOWN) {
                            jumpWriteDiary("tag_countdown");
                        } else {
                            jumpWriteDiary("tag_counting");
                        }
                    }

                    break;
            }


        }
    }

    /**
     * Acts only until the first successful load. A status that reports a network clears mNoData
     * and reloads; later network changes are ignored.
     */
    @Override
    public void onEventMainThread(@NonNull NetworkStatus status) {
        if (!mLoadDataCompleted) {
            if (status.hasNetwork()) {
                mNoData = false;
                getData();
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull ResourcesCompat themeResources,
                               @NonNull Namespace namespace,
                               @NonNull AppTheme newTheme,
                               AppTheme oldTheme) {
        // Only a change in isNotAnimalFace matters here; other theme changes leave the layout as
        // it is.
        if (newTheme.isNotAnimalFace() != oldTheme.isNotAnimalFace()) {
            // 发生改变
            onThemeParamsChanged(newTheme.isNotAnimalFace());
        }

    }

    private void onThemeParamsChanged(boolean notAnimalFace) {
        // The cast requires the list's parent to be a FrameLayout. The params object is changed in
        // place, so requestLayout is needed to apply the new top margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mListView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(notAnimalFace ? R.dimen.mine_header_margin_top_theme : R.dimen.mine_header_margin_top);
        mListView.requestLayout();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then this switch handles the ids known to this
        // page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_set:
                startFragment(SettingFragment.class);
                break;
            case R.id.iv_bell:
                // When not logged in, the reminder list opens only after login succeeds. The
                // failure callback does nothing, so the user stays on this page.
                if (isLogin()) {
                    startFragment(AllAlarmsFragment.class);
                } else {
                    UserManager.LoginCallback callback = new UserManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            startFragment(AllAlarmsFragment.class);
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {
                        }
                    };
                    toLogin(callback);
                }
                break;
            case R.id.lin_my_collect:
                // The works data provider is created on first use with the application context,
                // before the collection list that reads from it is opened.
                if (!UserWorksDataProvider.getProvider().isCreated()) {
                    UserWorksDataProvider.getProvider().onCreate(AppApplication.getInstance());
                }
                startFragment(UserWorksCollectListFragment.class);
                StatisticsUtil.onEvent(getContext(), "settings_my_collection");
                break;
            case R.id.lin_my_public:
                Bundle bundle = new Bundle();
                // Opens the public record list with its title bar hidden.
                bundle.putBoolean("IsShowTitle", false);
                startFragment(PublicRecordFragment.class, bundle);
                break;
            case R.id.iv_userportrait_header_mine:
                // Without a usable connection the tap ends here; NetworkUtil.checkNetworkState is
                // given a message resource for that case.
                if (!NetworkUtil.checkNetworkState(getContext(), R.string.no_connection_or_net_instable)) {
                    return;
                }
                // A logged-in user goes to profile editing; otherwise the login flow starts, with
                // no callback.
                if (UserManager.isLogin()) {
                    startActivity(new Intent(getContext(), EditUserActivity.class));
                } else {
                    UserManager.toLogin(getContext());
                }
                break;
            case R.id.lin_my_diary:
                startFragment(MineDiaryPager.class);
                break;
            case R.id.lin_my_draft:
                startFragment(DraftListFragment.class);
                break;
            case R.id.lin_reminder_record:
                // Same login gate as the bell button, leading to the same alarm list.
                if (isLogin()) {
                    startFragment(AllAlarmsFragment.class);
                } else {
                    UserManager.LoginCallback callback = new UserManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            startFragment(AllAlarmsFragment.class);
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {
                        }
                    };
                    toLogin(callback);
                }
                break;
            case R.id.tv_add:
                // The add buttons in empty rows carry their diary tag, such as "tag_weight", which
                // convert stores with setTag.
                String type = (String) v.getTag();
                jumpWriteDiary(type);
                break;
        }
    }

    /**
     * Renders one of the five record rows: it sets the title and coloured line image, then either
     * fills a nested list with the row's entries or shows an add button that starts a new diary of
     * that kind.
     */
    class MineDataAdapter extends QuickAdapter<MineType> {

        public MineDataAdapter(
                Context context, List<MineType> data,
                @LayoutRes int layoutResId,
                Object... objects) {
            super(context, data, layoutResId, objects);

        }

        @Override
        public void convert(@NonNull ViewHolder helper, @NonNull MineType item, int position) {
            ListView listContent = (ListView) helper.getView(R.id.list_content);
            ImageView ivLine = (ImageView) helper.getView(R.id.iv_line);
            // The list is shown and the add button hidden first, because a recycled row view may
            // still carry the other state from a previous row.
            listContent.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_add).setVisibility(View.GONE);

            switch (item.getMineListType()) {
                case ME_ITEM_TYPE_WEIGHT:
                    ivLine.setImageResource(R.mipmap.mine_blue_line);

                    helper.setText(R.id.tv_title, R.string.weight_record);

                    ArrayList<WeightList> weightLists = new ArrayList<WeightList>();

                    WeightList weightList = (WeightList) item;

                    if (!weightList.isEmpty) {

                        weightLists.add(weightList);
                        // The nested list holds a single weight entry. Its text reads mMineModel's
                        // summary and weight list, so it shows the current model, not only the
                        // item passed in.
                        listContent.setClickable(false);
                        listContent.setFocusable(false);

                        listContent.setAdapter(new QuickAdapter<WeightList>(getContext(), weightLists, R.layout.mine_list_content_item) {

                            @Override
                            public void convert(@NonNull ViewHolder helper, @NonNull WeightList item, int position) {

                                // The text is set only when the summary's weight change is below
                                // 1000000.
                                if (mMineModel.getSummary().getWeightChange() < 1000000) {
                                    mMineModel.getSummary().getWeightChangeKG();
                                    helper.setText(R.id.tv_content, makeWeightSpanned(mMineModel.getSummary().getWeightChangeKG()));
                                }
                                helper.getView(R.id.tv_counting_name).setVisibility(View.GONE);
                            }
                        });

                        // A tap on the entry does the same as a tap on the outer weight row in
                        // onItemClick.
                        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (!NetworkUtil.isConnected(getContext())) {
                                    jumpWriteDiary("tag_weight");
                                } else {
                                    Bundle weightBundle = new Bundle();
                                    if (mMineModel != null && mMineModel.weight != null) {
                                        weightBundle.putSerializable("weight_datas", (ArrayList<WeightModel>) mMineModel.weight.getData());
                                    }
                                    startFragment(MineWeightRecordDetail.class, weightBundle);
                                }

                            }
                        });

                    } else {
                        // Placeholder row: the list is hidden and the add button shown. Its tag
                        // tells onClick which diary type to create.
                        listContent.setVisibility(View.GONE);
                        helper.setText(R.id.tv_add, "+ " + ResUtil.getString(R.string.add_weight_record));
                        helper.getView(R.id.tv_add).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_add).setTag("tag_weight");
                        helper.getView(R.id.tv_add).setOnClickListener(MineFragmentTest.this);
                    }
                    break;
                case ME_ITEM_TYPE_BILL:
                    helper.setText(R.id.tv_title, R.string.bill_record);
                    ivLine.setImageResource(R.mipmap.mine_ltft_green);

                    ArrayList<Bill> billList = new ArrayList<Bill>();
                    Bill bill = (Bill) item;
                    if (!bill.isEmpty) {
                        billList.add(bill);
                        // The bill entry text shows the month's income and spending from the
                        // bill's statistics record.
                        listContent.setAdapter(new QuickAdapter<Bill>(getContext(), billList, R.layout.mine_list_content_item) {

                            @Override
                            public void convert(@NonNull ViewHolder helper, @NonNull Bill item, int position) {

                                helper.setText(R.id.tv_content, makeBillSpanned(item.data));
                                helper.getView(R.id.tv_counting_name).setVisibility(View.GONE);
                            }
                        });

                        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (!NetworkUtil.isConnected(getContext())) {
                                    jumpWriteDiary("tag_billout");
                                } else {
                                    Bundle billBundle = new Bundle();
                                    if (mMineModel != null && mMineModel.bill != null) {
                                        billBundle.putSerializable(MineBillRecordDetail.KEY_BUNDLE_BILLDETAIL, mMineModel.getBill().data);
                                    }
                                    startFragment(MineBillRecordDetail.class, billBundle);
                                }
                            }
                        });

                    } else {
                        listContent.setVisibility(View.GONE);
                        helper.setText(R.id.tv_add, "+ " + ResUtil.getString(R.string.add_bill_record));
                        helper.getView(R.id.tv_add).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_add).setTag("tag_billout");
                        helper.getView(R.id.tv_add).setOnClickListener(MineFragmentTest.this);
                    }

                    break;
                case ME_ITEM_TYPE_PERIOD:

                    helper.setText(R.id.tv_title, R.string.period_record);
                    ivLine.setImageResource(R.mipmap.mine_red_line);

                    ArrayList<Period> periods = new ArrayList<Period>();
                    Period period = (Period) item;
                    if (!period.isEmpty) {
                        periods.add(period);
                        listContent.setClickable(false);
                        listContent.setFocusable(false);

                        listContent.setAdapter(new QuickAdapter<Period>(getContext(), periods, R.layout.mine_list_content_item) {

                            @Override
                            public void convert(@NonNull ViewHolder helper,
                                                @NonNull Period period, int position) {

                                // A result other than -1 is shown as a day count through
                                // makePeriodSpanned2. A result of -1 switches to the next
                                // predicted date, formatted as MM.dd. If that date is not
                                // positive, the text is left as it was.
                                int interValDay = PeriodUtil.getIntervalDay(System.currentTimeMillis(), period);
                                if (interValDay != -1) {
                                    helper.setText(R.id.tv_content, makePeriodSpanned2(interValDay));
                                } else {
                                    long periodTime = PeriodUtil.getNextPeriodMensesTime(System.currentTimeMillis(), period);
                                    if (periodTime > 0) {
                                        String periodValue = DateUtil.format(periodTime, "MM.dd");
                                        helper.setText(R.id.tv_content, makePeriodSpanned(periodValue));
                                    }
                                }
                                helper.getView(R.id.tv_counting_name).setVisibility(View.GONE);
                            }
                        });

                        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (!NetworkUtil.isConnected(getContext())) {
                                    jumpWriteDiary("tag_period");
                                } else {
                                    Bundle periodBundle = new Bundle();
                                    // Entry tap: offline starts a period diary; online passes the
                                    // model's period to the detail page.
                                    periodBundle.putSerializable("period_info", mMineModel.getPeriod());
                                    mMineModel.getPeriod();
                                    startFragment(MinePeriodDetail.class, periodBundle);
                                }
                            }
                        });
                    } else {
                        listContent.setVisibility(View.GONE);

                        helper.setText(R.id.tv_add, R.string.add_period);
                        helper.getView(R.id.tv_add).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_add).setTag("tag_period");
                        helper.getView(R.id.tv_add).setOnClickListener(MineFragmentTest.this);
                    }
                    break;

                case ME_ITEM_TYPE_COUNT_DOWN:

                    helper.setText(R.id.tv_title, R.string.count_down_record);
                    final CountDownListModel countDownListModel = (CountDownListModel) item;

                    ivLine.setImageResource(R.mipmap.mine_brown_line);
                    if (!countDownListModel.isEmpty) {

                        // The countdown list model is passed as the adapter's data directly, so
                        // each countdown gets its own line.
                        listContent.setAdapter(new QuickAdapter<CountDownModel>(getContext(), countDownListModel, R.layout.mine_list_content_item) {

                            @Override
                            public void convert(@NonNull ViewHolder helper, @NonNull CountDownModel item, int position) {

                                helper.setText(R.id.tv_content, makeCountDownSpanned(item));
                                helper.getView(R.id.tv_counting_name).setVisibility(View.GONE);
                            }
                        });

                        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // The nested list has no header, so position indexes
                                // countdownListModel directly.
                                CountDownModel countDownModel = (CountDownModel) countDownListModel
                                        .get(position);
                                Bundle countDownBundle = new Bundle();
                                countDownBundle
                                        .putString("word", countDownModel.getName());
                                countDownBundle.putString("type", "countdown");
                                Calendar c = Calendar.getInstance();
                                // The first data entry of the countdown is parsed as a yyyyMMdd
                                // date. Its month index is passed as "index", and the enroll count
                                // is stored under the countdown's own name as key.
                                c.setTime(getDiaryDate((String) countDownModel.getData()
                                        .get(0)));
                                countDownBundle.putInt("index",
                                        DateUtil.calculateMonthIndex(c));
                                countDownBundle.putInt(countDownModel.getName(),
                                        countDownModel.getEnrollCount());
                                startFragment(MineCountDownDetail.class, countDownBundle);
                            }
                        });
                    } else {
                        listContent.setVisibility(View.GONE);
                        helper.setText(R.id.tv_add, R.string.add_count_down_diary);
                        helper.getView(R.id.tv_add).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_add).setTag("tag_countdown");
                        helper.getView(R.id.tv_add).setOnClickListener(MineFragmentTest.this);
                    }

                    break;

                case ME_ITEM_TYPE_CARYY_ON:

                    helper.setText(R.id.tv_title, R.string.count_on_record);
                    final CountingListModel countingListModel = (CountingListModel) item;

                    ivLine.setImageResource(R.mipmap.mine_green_line);

                    if (!countingListModel.isEmpty) {
                        listContent.setAdapter(new QuickAdapter<CountingModel>(getContext(), countingListModel, R.layout.mine_list_content_item) {


                            @Override
                            public void convert(@NonNull ViewHolder helper,
                                                @NonNull CountingModel item, int position) {

                                // Counting lines show the name with a check-in label in
                                // tv_counting_name, which the other row types hide.
                                helper.setText(R.id.tv_counting_name, item.getName() + "打卡:").setText(R.id.tv_content, makeCountingSpanned(item));
                                helper.getView(R.id.tv_counting_name).setVisibility(View.VISIBLE);
                            }
                        });

                        listContent.setClickable(true);
                        listContent
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {
                                        // Builds the same bundle shape as the countdown entries,
                                        // but with type "counting", and opens the same detail
                                        // fragment.
                                        CountingModel countingModel = (CountingModel) countingListModel
                                                .get(position);
                                        Bundle countDownBundle = new Bundle();
                                        countDownBundle.putString("word",
                                                countingModel.getName());
                                        countDownBundle.putString("type", "counting");
                                        Calendar c = Calendar.getInstance();
                                        c.setTime(getDiaryDate((String) countingModel
                                                .getData().get(0)));
                                        countDownBundle.putInt("index",
                                                DateUtil.calculateMonthIndex(c));
                                        countDownBundle.putInt(countingModel.getName(),
                                                countingModel.getEnrollCount());
                                        startFragment(MineCountDownDetail.class, countDownBundle);
                                    }
                                });

                    } else {

                        listContent.setVisibility(View.GONE);
                        helper.setText(R.id.tv_add, R.string.add_couting_diary);
                        helper.getView(R.id.tv_add).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_add).setTag("tag_counting");
                        helper.getView(R.id.tv_add).setOnClickListener(MineFragmentTest.this);
                    }

                    break;
            }
        }

        /**
         * Start time is stored in seconds and turned into milliseconds before the day count, e.g.
         * 1600000000 s becomes 1600000000000 ms. The text is name, day count, then check-in count,
         * with the numbers drawn in the highlight colour.
         */
        private Spanned makeCountingSpanned(CountingModel countingModel) {
            // 开始时间以秒为单位
            int interval = DiaryItemCountingTag.getCountingDays(System.currentTimeMillis(),
                    countingModel.getStartTime() * 1000L);
            return Html.fromHtml(makeNormalText(countingModel.getName())
                    + makeRedText(interval + getString(R.string.day))
                    + makeNormalText("，" + getString(R.string.punch))
                    + makeRedText(countingModel.getEnrollCount() + "")
                    + makeNormalText(getString(R.string.secondary)));
        }

        /**
         * 计算距离XXX还有几天,并打卡多少次
         */
        private Spanned makeCountDownSpanned(CountDownModel countDownModel) {
            // Day gap is the end time's DateUtil.millis2day value minus today's, e.g. 19003 −
            // 19000 = 3. An end time already passed gives a negative count.
            int interval = (int) (DateUtil.millis2day(countDownModel.getEndTime() * 1000L)
                    - DateUtil.millis2day(System.currentTimeMillis()));
            return Html.fromHtml(makeNormalText(getString(R.string.distance)
                    + countDownModel.getName() + getString(R.string.and_also))
                    + makeRedText(interval + getString(R.string.day))
                    + makeNormalText("，" + getString(R.string.punch))
                    + makeRedText(countDownModel.getEnrollCount() + "")
                    + getString(R.string.secondary));
        }

        private Spanned makeBillSpanned(BillMonthStatisticsRecord billRecord) {
            // Income and spending for the month come from billin and billout, each followed by the
            // currency string.
            return Html.fromHtml(makeNormalText(getString(R.string.month_revenue)) + makeRedText(billRecord.billin + getString(R.string.yuan))
                    + makeNormalText("，" + getString(R.string.expenditure)) + makeRedText(billRecord.billout + getString(R.string.yuan)));
        }

        /**
         * A positive change shows a gain and a negative change shows a loss with its sign removed,
         * e.g. -1.5 becomes "1.5kg"; zero shows no-change text.
         */
        private Spanned makeWeightSpanned(float weightScale) {
            String weightStr = "";
            if (weightScale > 0) {
                weightStr = makeNormalText(getString(R.string.weight_gain)) + makeRedText(weightScale + "kg");
            } else if (weightScale < 0) {
                weightStr = makeNormalText(getString(R.string.weight_reduction)) + makeRedText(-1 * weightScale + "kg");
            } else {
                weightStr = makeNormalText(getString(R.string.no_change_in_body_weight));
            }
            List<WeightModel> datas = mMineModel.getWeight().getData();
            // The current weight is the last entry's value divided by 1000 and shown in kg, e.g.
            // 52300 becomes "52.3kg". The weight list must be non-empty, which addDatas checks
            // before it adds a real weight row.
            return Html.fromHtml(mContext.getString(R.string.current_weight) + makeRedText(datas.get(datas.size() - 1).getValue() / 1000f + "kg") + "," + weightStr);
        }

        private Spanned makePeriodSpanned(String periodDay) {
            return Html.fromHtml(makeRedText(periodDay) + makeNormalText(getString(R.string.aunt_visited)));
        }

        private Spanned makePeriodSpanned2(int periodTime) {
            return Html.fromHtml(makeNormalText(getString(R.string.today_is_the_first_menstrual_period)) + makeRedText(periodTime + "") + makeNormalText(getString(R.string.day)));
        }

        private String makeRedText(String text) {
            // Wraps text in a pink font tag for Html.fromHtml. The spaces inside and after the tag
            // keep joined segments apart.
            return "<font color=\"#ff96aa\"> " + text + " </font> ";
        }

        private String makeNormalText(String text) {
            // Grey counterpart of makeRedText, used for the label parts of each line.
            return "<font color=\"#777777\"> " + text + " </font> ";
        }

    }

    private void jumpWriteDiary(String type) {
        // Opens diary creation for today's date in yyyyMMdd form with the given tag as the diary
        // type. It then records a "mine_add_click" statistics event carrying the same tag.
        CreateDiaryActivity.launch(getContext(), DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"), type, "");
        StatisticsUtil.onEvent(mActivity, "mine_add_click", type);
    }

    private void handNoData() {
        // Replaces the model with a blank one and rebuilds the rows from it. The header is not
        // touched here; the logged-out path of fillData resets it separately.
        mMineModel = new MineModel();
        addDatas(mMineModel);
    }

    /**
     * 日记结构中返回的是日期的形式
     */
    private Date getDiaryDate(String showDate) {
        // Returns null for an empty string or a string that does not parse as yyyyMMdd; a parse
        // failure is only printed.
        Date date = null;
        if (!TextUtils.isEmpty(showDate)) {
            try {
                date = DateUtil.parseDate(showDate, "yyyyMMdd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Matches the conditional register in onResume, so the fragment receives events until it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(UserInfoUpdate update) {
        // A profile change reloads the page, so the header name, birth date and portrait are
        // refreshed.
        getData();
    }

    public void onEventMainThread(DeleteDiaryEvent event) {
        getData();
    }

    public void onEventMainThread(DiaryEvent event) {
        LogUtil.d(LOG_TAG, "onEventMainThread:.", event);
        if (event != null) {
            // Only event id 1 with a connection counts. Clearing mLoadDataCompleted lets a failure
            // of this reload fall back to empty rows, and lets a later network event retry.
            if (event.mEventId == 1 && NetworkUtil.isConnected(getContext())) {
                mLoadDataCompleted = false;
                mNoData = false;
                getData();
            }
        }
    }

}
