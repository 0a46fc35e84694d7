/*
 * Builds the material mall screen: an auto-scrolling ad banner as the list header and a list of
 * material categories, each showing its items in a grid. initView starts two independent requests,
 * one for the banner ads and one (through initList) for the category data, and the category result
 * flows into refreshData. refreshData marks each item as already present locally or not, rebuilds
 * the shared title list, and then either creates the list adapter or tells the existing one to
 * redraw. The fragment stays registered on the default EventBus from onViewCreated until onDestroy
 * so download events can update the last tapped item.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.MaterialCenterGridAdapter;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.MaterialDetialDownLoadEvent;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.listener.OnMaterialClickListener;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.MallAd;
import com.lannovo.girldiary.model.MaterialModel;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.widget.LocalImageHolderView;
import com.lannovo.girldiary.ui.widget.convenientbanner.CBViewHolderCreator;
import com.lannovo.girldiary.ui.widget.convenientbanner.ConvenientBanner;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMaterialClickListener, but onMaterialClicked is empty; taps are handled by the grid
 * item listener and by onClick instead.
 */
public class MaterialCenterFragment extends BaseLazyFragment implements OnMaterialClickListener{

    /**
     * Banner entries from the ad request; they are appended, never cleared, and the same list is
     * handed to the banner as its pages.
     */
    private ArrayList<MallAd> mLocalImages = new ArrayList<>();
    private ConvenientBanner mConvenientBanner;
    /**
     * The item last opened in the detail screen; onEventMainThread compares incoming download
     * events against it by onlyId.
     */
    private DiaryMaterial mCurrentClickDiaryMaterial;
    /**
     * Distinct category names rebuilt on every refreshData; onClick passes this same list object
     * to the pager screen.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ListView mListView;
    /**
     * Stays null until the first successful refreshData, which is why onResume and the event
     * handler depend on it.
     */
    private QuickAdapter<MaterialModel> mQuickAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_center,container,attachToRoot);
    }

    @Override
    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        super.onViewCreated(view, isPrepared, savedInstanceState);
        setTitleName(R.string.material_center);
        setTitleRightName(R.string.manager);
        hideBackIcon();
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * On return from another screen, reruns the local-presence check over the adapter's own list,
     * so items downloaded meanwhile show their new state; skipped before the first data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mQuickAdapter != null){
            refreshData(mQuickAdapter.getData());
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(getResources().getDrawable(R.drawable.search_list_divider));
        mListView.setDividerHeight(DensityUtil.dip2px(getContext(), 1));

        //远程请求数据
        View listHeader = View.inflate(getContext(), R.layout.material_list_header, null);
        mConvenientBanner = (ConvenientBanner) listHeader.findViewById(R.id.convenientBanner);
        mListView.addHeaderView(mConvenientBanner);
        // The banner request runs in parallel with initList; the two callbacks do not depend on
        // each other.
        ParamBuild testParamsBuild = ParamBuild.create().add("cmd","ColorV120.getMaterialMallAd");
        BaseApi.requestApi(testParamsBuild, new ApiListener<ResList<MallAd>>(){

            @Override
            public void onResponseSuccess(ApiRequest<ResList<MallAd>> request, ApiResponse<ResList<MallAd>> data) {
                // The new ads are appended before the empty check, so an empty response removes
                // the header and shows no banner.
                mLocalImages.addAll(data.getRes().getDatas());
                if(mLocalImages.isEmpty()){
                    mListView.removeHeaderView(mConvenientBanner);
                }else {
                    //计算图片的宽高
                    int imageH = (int) (Constants.AppParams.mScreenW / 36f * 15);
                    // AbsListView.LayoutParams is used because the banner is a direct child of the
                    // ListView as a header.
                    mConvenientBanner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageH));
                    //开始加载图片
                    mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, mLocalImages);

                    // Pages rotate every 5000 ms; the indicator icons are set after the pages
                    // exist.
                    mConvenientBanner.startTurning(5000);
                    mConvenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                    // A single ad would otherwise keep turning onto itself, so rotation is started
                    // and then stopped at once.
                    if(mLocalImages.size() == 1){
                        mConvenientBanner.stopTurning();
                    }
                }
            }

            @Override
            public void onResponseError(ApiRequest<ResList<MallAd>> request, ApiResponse<ResList<MallAd>> data) {
                // Any failure drops the header so the list does not show an empty banner area.
                mListView.removeHeaderView(mConvenientBanner);
            }

            @Override
            public void onError(ApiRequest<ResList<MallAd>> request, String errMsg) {
                mListView.removeHeaderView(mConvenientBanner);
            }

            @Override
            public Type getApiResponseType() {
                // The anonymous TypeToken subclass captures the full generic type so the response
                // can be parsed into the nested generic classes.
                return new TypeToken<ApiResponse<ResList<MallAd>>>(){}.getType();
            }
        },10000);

        initList();
    }

    private void initList() {
        // withDiaryTemplate is sent as 1 with the index request; the result feeds refreshData,
        // while either failure path only hides the loading indicator.
        ParamBuild testParamsBuild = ParamBuild.create().add("cmd", "ColorV120.getMaterialMallIndexData")
                .add("withDiaryTemplate",1);
        BaseApi.requestApi(testParamsBuild, new ApiListener<ResList<MaterialModel>>() {
            @Override
            public void onResponseSuccess(ApiRequest<ResList<MaterialModel>> request, ApiResponse<ResList<MaterialModel>> data) {
                refreshData(data.getRes().getDatas());
            }

            @Override
            public void onResponseError(ApiRequest<ResList<MaterialModel>> request, ApiResponse<ResList<MaterialModel>> data) {
                hideLoading();
            }

            @Override
            public void onError(ApiRequest<ResList<MaterialModel>> request, String errMsg) {
                hideLoading();
            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<MaterialModel>>>() {
                }.getType();
            }
        }, 100000);
    }


    /**
     * Takes the category list, updates each item's unlockType and mBpStateMode according to
     * whether it is already stored locally, then shows the result. The adapter is built only on
     * the first call and wraps the exact list passed that time; later calls only ask it to redraw,
     * so they rely on the items being the same objects the adapter already holds.
     */
    private void refreshData(List<MaterialModel> data) {
        final List<MaterialModel> finalData = data;
        // The marking loop runs inside execute, and the list updates run in onSuccess of the
        // ResponseHandler subscribed below.
        Observable.create(new OnSubscribeImpl<List<MaterialModel>>() {
            @Override
            public List<MaterialModel> execute() throws Exception {
                DiaryMaterialManger diaryMaterialManger = new DiaryMaterialManger();
                List<MaterialModel> materialModels = finalData;
                // Cleared first so repeated calls from onResume do not accumulate names.
                mTitles.clear();
                for(MaterialModel materialModel : materialModels){
                    //去除data中名称的相同项
                    if(!mTitles.contains(materialModel.name)){
                        mTitles.add(materialModel.name);
                    }

                    // The items are changed in place, so the adapter sees the new states without
                    // receiving a new list.
                    for(DiaryMaterial diaryMaterial : materialModel.datas) {
                        //判断本地是否已有该素材
                        if(diaryMaterialManger.hasMaterial(diaryMaterial)){
                            diaryMaterial.unlockType = "free";
                            diaryMaterial.mBpStateMode = 32;
                        }else{
                            diaryMaterial.mBpStateMode = 96;
                        }
                    }

                }
                return materialModels;
            }
        }).subscribe(new ResponseHandler<List<MaterialModel>>(){
            @Override
            public void onSuccess(List<MaterialModel> response) throws Exception {
                // Hides the indicator that isLoadingShow turns on, whether this is the first fill
                // or a refresh.
                hideLoading();
                if(mQuickAdapter == null){
                    // Wraps the data list from this first call; onResume later passes getData()
                    // back in, so the adapter keeps working on that same list.
                    mQuickAdapter = new QuickAdapter<MaterialModel>(mActivity,data,R.layout.material_center_item){

                        @Override
                        public void convert(@NonNull ViewHolder helper, @NonNull final MaterialModel item, final int position) {

                            // 设置单个图片的点击事件
                            GridView gridView = (GridView) helper.getView(R.id.grid_view);
                            // position1 is the tap position inside this category's grid and
                            // indexes item.datas, not the outer list position.
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                    if(UserManager.isLogin()){
                                        //跳转到素材商店详情
                                        mCurrentClickDiaryMaterial = item.datas.get(position1);
                                        String json = GsonUtil.toJson(mCurrentClickDiaryMaterial);
                                        Bundle args = new Bundle();
                                        // The detail screen gets the item as a JSON string under
                                        // "key_material_details".
                                        args.putString("key_material_details", json);
                                        startFragment(MaterialDetailFragment.class, args);
                                    }else {
                                        // Without a login the detail opens only after login
                                        // succeeds; a failed login leaves the screen as it is.
                                        toLogin(new UserManager.LoginCallback() {
                                            @Override
                                            public void onLoginSuccess(UserInfo userInfo) {
                                                //跳转到素材商店详情
                                                mCurrentClickDiaryMaterial = item.datas.get(position1);
                                                String json = GsonUtil.toJson(mCurrentClickDiaryMaterial);
                                                Bundle args = new Bundle();
                                                args.putString("key_material_details", json);
                                                startFragment(MaterialDetailFragment.class, args);
                                            }

                                            @Override
                                            public void onLoginFailed(int errCode, String errMsg) {

                                            }
                                        });
                                    }
                                }
                            });
                            //相应对应的gridview
                            GridView mGridView = (GridView) helper.getView(R.id.grid_view);
                            // A new grid adapter is made on every bind, so recycled rows always
                            // show the current category's items.
                            MaterialCenterGridAdapter mAdp = new MaterialCenterGridAdapter(mActivity,item.datas,R.layout.material_gridview_item);
                            mGridView.setAdapter(mAdp);
                            mAdp.notifyDataSetChanged();

                            helper.setText(R.id.tv_title,item.name);
                            //查看全部
                            helper.setTag(R.id.tv_see_all,R.id.view_tag_point,item.name);
                            // The fragment itself handles the click, which is routed through the
                            // tv_see_all case of onClick.
                            helper.getView(R.id.tv_see_all).setOnClickListener(MaterialCenterFragment.this);
                        }

                    };
                    mListView.setAdapter(mQuickAdapter);
                }else {
                    mQuickAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Copies the unlock state and mode from the event onto the remembered item, but only when both
     * sides are present and their onlyId values match.
     */
    public void onEventMainThread(MaterialDetialDownLoadEvent event) {
        if (event.mDiaryMaterial != null && mCurrentClickDiaryMaterial != null
                && event.mDiaryMaterial.onlyId.equals(mCurrentClickDiaryMaterial.onlyId)) {
            mCurrentClickDiaryMaterial.unlockType = event.mDiaryMaterial.unlockType;
            mCurrentClickDiaryMaterial.mBpStateMode = event.mDiaryMaterial.mBpStateMode;
            //下载完成更新数据
            if(mCurrentClickDiaryMaterial.mBpStateMode == 32){
                mQuickAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the isRegistered check in onViewCreated, so a recreated view does not
        // register the same fragment twice.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onDestroyView(boolean isPrepared) {
        super.onDestroyView(isPrepared);
    }

    @Override
    public void onClick(final View v) {
        // The base class handles its own clicks first; this switch adds the tv_ext and tv_see_all
        // cases.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_ext:
                // tv_ext opens the material manager, going through login first when needed.
                if(UserManager.isLogin()){
                    startFragment(MaterialManagerFragment.class);
                }else {
                    toLogin(new UserManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            startFragment(MaterialManagerFragment.class);
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {

                        }
                    });
                }
                break;
            case R.id.tv_see_all:
                if(UserManager.isLogin()){
                    // The tag set in convert gives the category name that the pager should select
                    // first.
                    String type = (String) v.getTag(R.id.view_tag_point);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_selected_type",type);
                    // Passed together with the selected name so the pager can show every category
                    // in the same order as this list.
                    bundle.putStringArrayList("key_titles",mTitles);
                    startFragment(MaterialPager.class, bundle);
                    // Compares against localized category strings to pick a statistics event;
                    // names that match none are not counted. This logging happens only when the
                    // user is already logged in, not in the post-login path below.
                    if(getString(R.string.recommended).equals(type)){
                        StatisticsUtil.onEvent(getContext(),"recommend_all_click");
                    }else if (getString(R.string.tag).equals(type)){
                        StatisticsUtil.onEvent(getContext(),"paster_all_click");
                    }else if(getString(R.string.background).equals(type)){
                        StatisticsUtil.onEvent(getContext(),"bg_all_click");
                    }else if(getString(R.string.lace).equals(type)){
                        StatisticsUtil.onEvent(getContext(),"lace_all_click");
                    }else if(getString(R.string.template).equals(type)){
                        StatisticsUtil.onEvent(getContext(),"template_all_click");
                    }
                }else {
                    // After login the same bundle is built from the view's tag, without a
                    // statistics event.
                    toLogin(new UserManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            String type = (String) v.getTag(R.id.view_tag_point);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_selected_type",type);
                            bundle.putStringArrayList("key_titles",mTitles);
                            startFragment(MaterialPager.class, bundle);
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {

                        }
                    });
                }
                break;
        }

    }
    @Override
    public boolean isLoadingShow() {
        // The loading indicator is shown on entry and hidden when refreshData delivers its first
        // result or the list request fails.
        return true;
    }

    @Override
    public void onMaterialClicked(View materialView, int section, int location, DiaryMaterial diaryMaterial) {

    }
}
