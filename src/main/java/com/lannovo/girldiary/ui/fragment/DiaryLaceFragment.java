/*
 * Shows a two-column grid of lace styles and reports the user's choice over EventBus. The grid
 * lists six built-in highlighter-pen entries first, then laces fetched from the server, then laces
 * stored locally as "lace" materials. Tapping an entry posts a DiaryLaceEvent with code 0 and that
 * lace, marks the entry as selected, and slides the panel down so only the operator bar stays in
 * view; the undo and redo buttons post codes 1 and 2 with no lace. The fragment is registered with
 * EventBus from onCreate to onDestroy, and a MaterialChangedEvent of type 2 reloads the grid and
 * scrolls it to the end.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.DiaryLaceEvent;
import com.lannovo.girldiary.event.HideToolsEvent;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryLace;
import com.lannovo.girldiary.model.PenLine;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiaryLaceFragment extends BaseFragment {

    public static final String TAG = "DiaryLaceFragment";
    public static final String KEY_LACE_SHARED = "DiaryLaceFragment.key_lace_shared";
    private View mRootView;
    private GridView mGridView;
    /**
     * Backing list handed to the adapter when it is built; later loads change the contents through
     * the adapter.
     */
    private List<DiaryLace> mLaces;
    /**
     * Grid position of the selected lace, or -1 (set in onCreate) when nothing is selected;
     * convert shows the iv_img mark only on this position.
     */
    private int mCurrentPos;
    /**
     * mRes, mColors and names are parallel arrays read with the same index in genNativeData, which
     * loops over mRes.length, so all three must keep the same length and order.
     */
    private int[] mRes = {
            R.mipmap.pen_blue, R.mipmap.pen_gree, R.mipmap.pen_orange, R.mipmap.pen_red,
            R.mipmap.pen_violet, R.mipmap.pen_yellow
    };
    private String[] mColors = {
            "#64ECFF", "#8EFE67", "#FFB10A", "#FF67CF", "#DEA5FF", "#FEFF67"
    };

    private String[] names = {
            "荧光蓝", "荧光绿", "荧光橙", "荧光红", "荧光紫", "荧光黄"
    };
    /**
     * Half of the screen width minus 120dp, e.g. a 1080 px screen at density 3 gives (1080 - 360)
     * / 2 = 360 px, so convert sizes each preview 370 by 72 px.
     */
    private int mImageWidth;
    private ImageView mIndicatorArrow;
    private View mOperatorLayout;
    private QuickAdapter<DiaryLace> mDiaryLaceQuickAdapter;
    /**
     * True while the grid is shown (toSelectLace) and false once it is collapsed (onLaceSelected);
     * the operator bar click toggles between the two states on this flag.
     */
    private boolean isExpanded;
    /**
     * Set by the MaterialChangedEvent handler and consumed once by handData after the reloaded
     * data is shown.
     */
    private boolean mScrollToEnd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageWidth = (DeviceUtil.getScreenWidth(AppApplication.getInstance())
                - DensityUtil.dip2px(AppApplication.getInstance(), 120)) / 2;
        mCurrentPos = -1;
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once, so the grid, adapter and selection survive view
        // recreation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_diary_bg_new_fragment, container, false);
        }
        // detach the cached root view from its previous parent before reusing it
        ViewGroup parentView = (ViewGroup) mRootView.getParent();
        if (parentView != null) {
            parentView.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        mLaces = new ArrayList<>();

        mDiaryLaceQuickAdapter = new QuickAdapter<DiaryLace>(getContext(),
                mLaces,
                R.layout.fragment_diary_lace_item) {
            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull DiaryLace item, int position) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.sd_view);
                // Each preview is resized on every bind because the item layout does not know the
                // screen-dependent width.
                simpleDraweeView.getLayoutParams().width = mImageWidth + 10;
                simpleDraweeView.getLayoutParams().height = mImageWidth / 5;
                simpleDraweeView.requestLayout();
                if (!TextUtils.isEmpty(item.previewImageSign)) {
                    String uri = DiaryDataHelper.getUrl(item.previewImageSign);
                    LogUtil.d("fuck :" + uri);
                    simpleDraweeView.setImageURI(Uri.parse(uri));
                } else {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + item.resId));
                }
                helper.setText(R.id.tv_name, item.name);
                helper.showOrHideView(R.id.iv_img, mCurrentPos == position);
            }
        };

        mGridView.setAdapter(mDiaryLaceQuickAdapter);
        mGridView.setNumColumns(2);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lace is read from the adapter's data, which is the list that handData
                // rebuilt, so positions match what is on screen.
                DiaryLace lace = mDiaryLaceQuickAdapter.getData().get(position);
                EventBus.getDefault().post(new DiaryLaceEvent(0,
                        lace));
                // The selection is updated and the grid redrawn before collapsing, so the check
                // mark is already on the new entry when the panel slides down.
                mCurrentPos = position;
                mDiaryLaceQuickAdapter.notifyDataSetChanged();
                onLaceSelected();
            }
        });

        mOperatorLayout = view.findViewById(R.id.lace_operator_layout);
        mOperatorLayout.setOnClickListener(this);
        mIndicatorArrow = (ImageView) view.findViewById(R.id.click_indicator);

        // Starts expanded. On a view that has not been laid out yet, both heights are 0, so the
        // slide has no distance and only the arrow rotation and hiding of the operator bar take
        // effect.
        toSelectLace(false);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.diary_add_tag).setOnClickListener(this);
        view.findViewById(R.id.lace_undo).setOnClickListener(this);
        view.findViewById(R.id.lace_redo).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because getLaces calls clear() on the adapter, which is built
        // in onViewCreated.
        getLaces();
    }
    public boolean isExpanded(){
        return false;
    }

    /**
     * Collapses the panel by moving the root down by its height minus the operator bar's height,
     * e.g. 800 px and 100 px give translationY 700, leaving only the bar visible, and flips the
     * arrow back.
     */
    private void onLaceSelected() {
        isExpanded = false;

        ObjectAnimator.ofFloat(mRootView, "translationY", 0, mRootView.getHeight() - mOperatorLayout.getHeight()
        ).start();
        ObjectAnimator.ofFloat(mIndicatorArrow, "rotationX", 180, 0).start();
        mOperatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses onLaceSelected by sliding the root back to translationY 0 and hiding the operator
     * bar. Any exception is printed and swallowed, so a failure can leave the state only partly
     * changed.
     */
    public void toSelectLace(boolean clearSelected) {

        try {
            isExpanded = true;
            ObjectAnimator.ofFloat(mRootView, "translationY", mRootView.getHeight() - mOperatorLayout.getHeight(), 0).start();
            ObjectAnimator.ofFloat(mIndicatorArrow, "rotationX", 0, 180).start();
            mOperatorLayout.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }


    /**
     * Empties the grid, then requests the server lace list. The third argument is 3600 * 1000 * 24
     * = 86,400,000 ms, i.e. 24 hours.
     */
    private void getLaces() {
        mDiaryLaceQuickAdapter.clear();

        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getDiaryLaceList"),
                new BaseApiListener<ResList<DiaryLace>>() {
                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<ResList<DiaryLace>>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<ResList<DiaryLace>> request, ApiResponse<ResList<DiaryLace>> data) {
                        handData(data.getRes().getDatas());
                    }

                    @Override
                    public void onError(ApiRequest<ResList<DiaryLace>> request, String errMsg) {
                        // Both error paths pass null, so the grid still shows the built-in and
                        // local laces when the request fails.
                        super.onError(request, errMsg);
                        handData(null);
                    }

                    @Override
                    public void onResponseError(ApiRequest<ResList<DiaryLace>> request, ApiResponse<ResList<DiaryLace>> data) {
                        super.onResponseError(request, data);
                        handData(null);
                    }
                }, 3600 * 1000 * 24L, false);
    }


    /**
     * Reads the local lace materials through an Observable, then rebuilds the adapter in a fixed
     * order: built-ins, then server laces, then local laces. Clearing first keeps repeated loads
     * from duplicating entries.
     */
    private void handData(final List<DiaryLace> list) {
        Observable.create(new OnSubscribeImpl<List<DiaryLace>>() {
            @Override
            public List<DiaryLace> execute() throws Exception {
                return new DiaryMaterialManger()
                        .getMaterialsByType("lace")
                        .translate2Lace();
            }
        }).subscribe(new ResponseHandler<List<DiaryLace>>() {
            @Override
            public void onSuccess(List<DiaryLace> response) throws Exception {
                mDiaryLaceQuickAdapter.getData().clear();
                mDiaryLaceQuickAdapter.addAll(genNativeData());
                if (list != null && !list.isEmpty()) {
                    mDiaryLaceQuickAdapter.addAll(list);
                }
                if (response != null && !response.isEmpty()) {
                    mDiaryLaceQuickAdapter.addAll(response);
                }
                mDiaryLaceQuickAdapter.notifyDataSetChanged();
                if (mScrollToEnd) {
                    mScrollToEnd = false;
                    // Jumps to the last entry, where a newly added local lace lands because local
                    // laces are appended last.
                    mGridView.setSelection(mGridView.getCount() - 1);
                }
            }
        });
    }

    public void onEventMainThread(MaterialChangedEvent event) {
        // Only events whose mMaterialType is 2 trigger a reload, and only after the view exists;
        // the 200 ms delay defers the reload past the event dispatch.
        if (event.mMaterialType == 2 && mRootView != null) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the last item once the reloaded data arrives.
                    mScrollToEnd = true;
                    getLaces();
                }
            }, 200);
        }
    }

    /**
     * Builds one highlighter lace per entry of mRes, with a round stroke, alpha 0.56 and a width
     * of a twentieth of the screen, e.g. 1080 / 20 = 54 px.
     */
    private List<DiaryLace> genNativeData() {
        List<DiaryLace> diaries = new ArrayList<>();
        for (int i = 0; i < mRes.length; i++) {
            DiaryLace diaryLace = new DiaryLace();
            diaryLace.lightPen = new PenLine();
            diaryLace.lightPen.lightColor = mColors[i];
            diaryLace.resId = mRes[i];
            diaryLace.lightPen.lightShape = "round";
            diaryLace.lightPen.setLightAlpha(0.56f);
            diaryLace.lightPen.lightWidth = DeviceUtil.getScreenWidth(getContext()) / 20;
            diaryLace.name = names[i];

            diaries.add(diaryLace);
        }
        return diaries;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                EventBus.getDefault().post(new HideToolsEvent());
                break;
            // Opens MaterialPager with key_selected_type set to the lace string resource;
            // materials added there come back through MaterialChangedEvent.
            case R.id.diary_add_tag:
                StatisticsUtil.onEvent(getContext(), "lace_more");
                Bundle args = new Bundle();
                args.putString("key_selected_type",
                        getString(R.string.lace));
                startFragment(MaterialPager.class, args);
                break;
            case R.id.lace_operator_layout:
                // The operator bar acts as a toggle between the collapsed and expanded panel.
                if(isExpanded){
                    onLaceSelected();
                }else {
                    toSelectLace(false);
                }
                break;
            case R.id.lace_undo:
                EventBus.getDefault().post(new DiaryLaceEvent(1, null));
                break;
            case R.id.lace_redo:
                EventBus.getDefault().post(new DiaryLaceEvent(2, null));
                break;
        }
    }
}
