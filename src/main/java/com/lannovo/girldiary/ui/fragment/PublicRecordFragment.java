/*
 * Two-column grid of the user's own publicly shared diaries, with payload supplying the
 * "Diary.getOwnerOpenList" request to the base grid fragment. A banner shows the count from
 * "ColorV120.getOfflineLikeNum". That count is fetched when the view is created and again at each
 * refresh start. The empty layout appears whenever datas is null or empty after an error or after
 * loading completes. A MineDiaryDetailRefresh event triggers a refresh, and tapping an item opens
 * DiaryMineOpenDetail with the whole UserWorks object.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.MineDiaryDetailRefresh;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ResUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Map;

public class PublicRecordFragment extends BaseGridFragment<UserWorks> {
    /**
     * This is the argument key. A true value hides the rl_title bar and also makes getLikeNumer
     * start a refresh.
     */
    public static final String IS_HIDE_TITLE = "IsShowTitle";
    private static final String LOG_TAG = "UserWorksListFragment:";
    private static final boolean DEBUG = true;
    private View mEmptyView;
    private GridView mGridView;
    private View mRlLikeLayout;
    private boolean isHideTitle = false;

    public static void launch(Context context, Bundle bundle) {
        launch(context, PublicRecordFragment.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments Bundle. A missing key reads as false, which keeps the
        // title.
        isHideTitle = getArguments().getBoolean(IS_HIDE_TITLE);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The empty layout is filled with its own image and prompt text once, when the view is
        // first built.
        if (view != null) {
            mEmptyView = view.findViewById(R.id.ll_empty);
            ((ImageView) mEmptyView.findViewById(R.id.iv_img)).setImageResource(R.mipmap.character_fan);
            ((TextView) mEmptyView.findViewById(R.id.tv_text)).setText(R.string.collect_empty_prompt);
            if (isHideTitle) {
                view.findViewById(R.id.rl_title).setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.public_record);
        mGridView = getListView();
        // The grid uses two columns with 8dp gaps, matching the half-screen-wide cells requested
        // in getView.
        mGridView.setNumColumns(2);
        mGridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 8));
        mGridView.setVerticalSpacing(DensityUtil.dip2px(getContext(), 8));
        mGridView.setOnItemClickListener(this);
        mRlLikeLayout = view.findViewById(R.id.rl_like_layout);
        // This is the first like-count request. Later ones come from onRefreshStart.
        getLikeNumer();
    }

    public void getLikeNumer (){
        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.getOfflineLikeNum"), new BaseApiListener<Map<String,Integer>>(){

            @Override
            public void onResponseSuccess(ApiRequest<Map<String, Integer>> request, ApiResponse<Map<String, Integer>> data) {
                super.onResponseSuccess(request, data);
                    // Expects a "num" entry in the result map. A count of zero or less hides the
                    // banner.
                    int likeNum = data.getRes().get("num");
                    if (likeNum > 0){
                        TextView tvLikeNum = (TextView) mRlLikeLayout.findViewById(R.id.tv_like_number);
                        mRlLikeLayout.setVisibility(View.VISIBLE);
                        // The close button hides the banner only until a later response with a
                        // positive count shows it again.
                        mRlLikeLayout.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mRlLikeLayout.setVisibility(View.GONE);
                            }
                        });
                        tvLikeNum.setText(String.format(ResUtil.getString(R.string.have_number_like), likeNum));
                    }else {
                        mRlLikeLayout.setVisibility(View.GONE);
                    }
            }

            @Override
            public void onError(ApiRequest<Map<String, Integer>> request, String errMsg) {
                super.onError(request, errMsg);
                // Any request failure hides the banner, so it never shows a stale count.
                mRlLikeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponseError(ApiRequest<Map<String, Integer>> request, ApiResponse<Map<String, Integer>> data) {
                super.onResponseError(request, data);
                mRlLikeLayout.setVisibility(View.GONE);
            }

            @Override
            public Type getApiResponseType() {
                // The TypeToken keeps the full generic type so the response can be parsed into a
                // Map<String,Integer>.
                return new TypeToken<ApiResponse<Map<String,Integer>>>(){}.getType();
            }
        });
        // With the title hidden, this call also starts a smooth refresh of the grid.
        if (isHideTitle) {
            startSmoothRefresh();
        }
    }

    @Override
    public ParamBuild payload() {
        return ParamBuild.create().add("cmd", "Diary.getOwnerOpenList");
    }

    @Override
    public void onError(ApiRequest<ResList<UserWorks>> request, String errMsg) {
        super.onError(request, errMsg);
        displayEmptyLayout();
    }

    @Override
    public void onResponseError(ApiRequest<ResList<UserWorks>> request, ApiResponse<ResList<UserWorks>> data) {
        super.onResponseError(request, data);
        displayEmptyLayout();
    }

    private void displayEmptyLayout() {
        // datas is the base fragment's loaded list, and the empty layout is shown exactly when it
        // is null or empty.
        mEmptyView.setVisibility(datas == null || datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponseSuccess(ApiRequest<ResList<UserWorks>> request, ApiResponse<ResList<UserWorks>> data) {
        super.onResponseSuccess(request, data);
    }

    @Override
    protected void onLoadDataCompleted() {
        super.onLoadDataCompleted();
        // Posting to the grid defers the check until after the completion work already queued on
        // the UI thread.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                displayEmptyLayout();
            }
        });
    }

    @Override
    public void finish() {
        // Result code 200 is set before finishing so the caller receives it.
        setResult(200);
        super.finish();
    }

    public void onEventMainThread(MineDiaryDetailRefresh event) {
        // A detail-screen change reloads the whole grid.
        refresh();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, UserWorks data) {
        ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, R.layout.item_public_user_work, position);
        float screenWidth = DeviceUtil.getScreenWidth(getContext());
        // The image is requested half a screen wide and sixteen-ninths of that tall. For example,
        // a 1080px screen gives 540 by 960.
        holder.setImage(R.id.cd_view, PosterUtil.genImageUrl(data.renderImageSign, (int) (screenWidth / 2f), (int) ((screenWidth / 2f) / 9 * 16)));
        // A missing city name falls back to the unknown-city string.
        holder.setText(R.id.tv_location, TextUtils.isEmpty(data.cityName) ? getString(R.string.unknown_city) : data.cityName);
        holder.setText(R.id.tv_like_count, String.valueOf(data.likeNum));
        holder.setImageResource(R.id.iv_like_icon, data.isLike() ? R.mipmap.user_works_liked_icon : R.mipmap.user_works_like_icon);
        View view;
        view = holder.getView(R.id.ll_like_layout);
        // The like layout carries the UserWorks as its default tag and the holder under
        // view_tag_state, so a handler on this view can recover both.
        view.setTag(data);
        view.setTag(R.id.view_tag_state, holder);
        return holder.getConvertView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        UserWorks works = getItem(position);
        // getItem can return null, and only a non-null work opens the detail screen.
        if (works != null) {
            Bundle bundle = new Bundle();
            // The whole UserWorks object is passed under the key "diary_id".
            bundle.putSerializable("diary_id", works);
            startFragment(DiaryMineOpenDetail.class, bundle);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_works_collect_list;
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<ResList<UserWorks>>>() {
        }.getType();
    }

    @Override
    public void onRefreshStart() {
        // Each refresh also re-fetches the like count, so the banner follows pulled-down updates.
        super.onRefreshStart();
        getLikeNumer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
