/*
 * Shows diary backgrounds in a three-column grid and reports the one the user taps. getBgs clears
 * the shared list and requests the server list. On success it adds those items and then calls
 * getNativaData, which adds the locally stored "background" materials after them. On any server
 * error only the local materials are loaded. Each load takes a new mLoadGen value, and every
 * callback drops its result if a newer load has started. A MaterialChangedEvent of type 1 starts a
 * reload, throttled by mFlag. EventBus registration is kept from onCreate to onDestroy.
 */
package com.lannovo.girldiary.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.HideToolsEvent;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.event.SetDiaryBgEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryBg;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiaryBgFragment extends BaseFragment {

    public static final String TAG = "DiaryBgFragment";

    private static final String KEY_BG_SHARED = "DiaryBgFragment.key_bg_shared";

    private View mRootView;

    private GridView mGridView;

    private List<DiaryBg> mDiaryBgs;

    private QuickAdapter<DiaryBg> mDiaryBgQuickAdapter;

    /**
     * Each grid cell's width is the screen width minus 80 dp, divided by three. For example, on a
     * 1080 px screen where 80 dp converts to 240 px, each cell is 280 px wide; convert then makes
     * it 504 px tall (280 × 1.8).
     */
    private int mItemWidth;

    /**
     * Throttle flag for onEventMainThread: while it is false, further MaterialChangedEvents are
     * ignored.
     */
    private boolean mFlag = true;

    /**
     * Incremented on every reload so that callbacks from an earlier load are ignored.
     */
    private int mLoadGen;

    /**
     * Name of the selected background; the grid marks each item whose name equals it.
     */
    public String mCurrBgName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in a view callback means material events still arrive while
        // this fragment has no view.
        EventBus.getDefault().register(this);

        int width = DeviceUtil.getScreenWidth(AppApplication.getInstance()) - DensityUtil.dip2px(AppApplication.getInstance(), 80);
        mItemWidth = width / 3;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation. It is first detached from any earlier
        // parent, because a View attached to one parent cannot be added to another.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_diary_bg_new_fragment, container, false);
        }
        ViewGroup view = (ViewGroup) mRootView.getParent();
        if (view != null) {
            view.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.grid_view);

        // The adapter holds this same list instance, so getBgs and getNativaData change it in
        // place and only need notifyDataSetChanged to refresh the grid.
        mDiaryBgs = new ArrayList<DiaryBg>();

        mDiaryBgQuickAdapter = new QuickAdapter<DiaryBg>(getContext(), mDiaryBgs, R.layout.fragment_diary_bg_item) {

            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull DiaryBg item, int position) {
                // Size is set before the image load so the request uses the final cell dimensions.
                SimpleDraweeView simpleDraweeView = helper.getView(R.id.sd_view);
                simpleDraweeView.getLayoutParams().width = mItemWidth;
                simpleDraweeView.getLayoutParams().height = (int)(mItemWidth*1.8);
                simpleDraweeView.requestLayout();
                helper.setImage(R.id.sd_view, Uri.parse(DiaryDataHelper.getUrl(item.previewImageSign)), simpleDraweeView.getLayoutParams().width, simpleDraweeView.getLayoutParams().height, true);
                helper.setText(R.id.tv_name, item.name);
                helper.showOrHideView(R.id.iv_img, item.name.equals(mCurrBgName));
            }
        };
        mGridView.setAdapter(mDiaryBgQuickAdapter);
        mGridView.setNumColumns(3);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiaryBg bg = mDiaryBgs.get(position);
                // Only entries that pass valid() are selectable. The check mark moves by redrawing
                // the grid with the new name, and then the chosen background is posted.
                if (null != bg && bg.valid()) {
                    mCurrBgName = bg.name;
                    mDiaryBgQuickAdapter.notifyDataSetChanged();

                    EventBus.getDefault().post(new SetDiaryBgEvent(bg));
                }
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tv = (TextView) view.findViewById(R.id.diary_add_tag);
        tv.setText(R.string.add_more_bg);
        tv.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBgs();
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens MaterialPager with "key_selected_type" set to the background label.
            case R.id.diary_add_tag:
                StatisticsUtil.onEvent(getContext(), "bg_more");
                Bundle bundle = new Bundle();
                bundle.putString("key_selected_type", getString(R.string.background));
                startFragment(MaterialPager.class, bundle);
                break;
            case R.id.iv_close:
                EventBus.getDefault().post(new HideToolsEvent());
                break;
            default:
                break;
        }
    }

    private void getBgs() {
        mDiaryBgs.clear();
        // The callbacks compare their captured gen with mLoadGen. A response from an earlier
        // getBgs, arriving after a reload, is therefore dropped instead of being appended to the
        // freshly cleared list.
        final int gen = ++mLoadGen;

        ParamBuild pb = ParamBuild.create().add("cmd", "ColorV120.getDiaryBackgroundList");
        BaseApi.<ResList<DiaryBg>>requestApi(pb, new BaseApiListener<ResList<DiaryBg>>() {

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<DiaryBg>>>() {
                }.getType();
            }


            @Override
            public void onResponseError(ApiRequest<ResList<DiaryBg>> request, ApiResponse<ResList<DiaryBg>> data) {
                super.onResponseError(request, data);
                if (gen != mLoadGen) {
                    return;
                }
                // A failed request still fills the grid with local materials.
                getNativaData();
            }

            @Override
            public void onError(ApiRequest<ResList<DiaryBg>> request, String errMsg) {
                super.onError(request, errMsg);
                if (gen != mLoadGen) {
                    return;
                }
                getNativaData();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<DiaryBg>> request, ApiResponse<ResList<DiaryBg>> data) {
                if (gen != mLoadGen) {
                    return;
                }
                List<DiaryBg> list = null;
                // A missing response body or result becomes an empty list. The local materials are
                // still appended after it.
                if (null == data || null == data.getRes()) {
                    list = null;
                } else {
                    list = data.getRes().getDatas();
                }
                if (null == list) {
                    list = new ArrayList<DiaryBg>();
                }
                mDiaryBgs.addAll(list);
                mDiaryBgQuickAdapter.notifyDataSetChanged();

                getNativaData();
            }
        }, 86400000L, false);
    }

    //读取本地素材包
    public void getNativaData() {
        // Captures mLoadGen without incrementing it, so the local load belongs to the same load as
        // the getBgs call that triggered it. It is discarded if another reload starts before the
        // query finishes.
        final int gen = mLoadGen;
        Observable.create(new OnSubscribeImpl<List<DiaryBg>>() {

            @Override
            public List<DiaryBg> execute() throws Exception {
                return new DiaryMaterialManger().getMaterialsByType("background").translate2DiaryBg();
            }
        }).subscribe(new ResponseHandler<List<DiaryBg>>() {

            @Override
            public void onSuccess(List<DiaryBg> data) throws Exception {
                if (gen != mLoadGen) {
                    return;
                }
                List<DiaryBg> list = data;
                mDiaryBgs.addAll(list);
                mDiaryBgQuickAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setCurrBgName(String currBgName) {
        mCurrBgName = currBgName;
    }

    /**
     * After the first event, mFlag stays false until the 200 ms delayed reset runs on the grid's
     * handler. A burst of events therefore causes at most one reload per window. Only material
     * type 1 reloads the list, but any type starts the window.
     */
    public void onEventMainThread(MaterialChangedEvent event) {
        if (mFlag) {
            mFlag = false;
            if (event.mMaterialType == 1) {
                getBgs();
            }
            if (null != mGridView) {
                mGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFlag = true;
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
