/*
 * One grid fragment serves several work lists, chosen by the int passed to getInstance and stored
 * under KEY_TYPE. That type picks the provider list the adapter shows, the name sent with the list
 * request, the paging compare value, and the type posted in UserWorksDataChangedEvent after each
 * load. Each cell shows a work image, author portrait and name, and a like count. Tapping the like
 * area sends a like or unlike request and updates the item and its cell in place. Tapping the cell
 * requires login and opens the detail screen with the position and type. A single loading dialog
 * is created in onCreate and is shown and dismissed around every like request.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.event.UserWorksDataChangedEvent;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.net.ResponseCallback;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 个人作品列表页面，个人作品列表包含：推荐列表、热度列表、最新列表
 */
public class UserWorksListFragment extends BaseGridFragment<UserWorks> {

    private static final String LOG_TAG = "UserWorksListFragment:";

    private static final boolean DEBUG = true;

    public static final String KEY_TYPE = "key_type";

    private LoadingDialog mLoadingDialog;

    /**
     * 当前列表类型
     */
    private int mCurrentType;

    private GridView mGridView;

    private static final String DETAILS_VIEW_STATISTICS_VALUE = "discovery";

    /**
     * This is the factory to use: the type is placed in the arguments so onCreate can read it
     * back.
     */
    public static UserWorksListFragment getInstance(int type) {
        UserWorksListFragment fragment = new UserWorksListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_works_list;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCurrentType = getArguments().getInt(KEY_TYPE);
        }

        // The adapter shares the provider's list for this type. Two fragments of the same type
        // therefore work on the same list.
        datas = UserWorksDataProvider.getProvider().getData(mCurrentType);

        // One dialog is shared by the like and unlike requests. Each request shows it in onStart
        // and hides it in its success or failure path.
        mLoadingDialog = DialogUtils.getLoadingDialog(getContext());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mGridView = getListView();
        mGridView.setNumColumns(2);
        mGridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 8.0f));
        mGridView.setVerticalSpacing(DensityUtil.dip2px(getContext(), 8.0f));
        mGridView.setOnItemClickListener(this);

    }

    @Override
    public ParamBuild payload() {
        // The list is picked by the name parameter. It is a localized string resource, so the
        // server receives whatever text getName() returns.
        ParamBuild paramBuild = ParamBuild.create().add("cmd", "ColorV120.getDiscoveryList");
        paramBuild.add("name", getName());
        return paramBuild;
    }

    @Override
    protected String getIdCompare() {
        return super.getIdCompare();
    }

    /**
     * 获取当前列表名称
     */
    private String getName() {
        // 16 maps to the recommend string and 64 to the hottest string. Any other value, including
        // the default 0, maps to newest.
        if (mCurrentType == 16) {
            return getString(R.string.recommend);
        } else if (mCurrentType == 64) {
            return getString(R.string.hotest);
        }
        return getString(R.string.newest);
    }


    @Override
    public void onError(ApiRequest<ResList<UserWorks>> request, String msg) {
        super.onError(request, msg);
    }

    @Override
    public void onResponseSuccess(ApiRequest<ResList<UserWorks>> request, ApiResponse<ResList<UserWorks>> response) {
        super.onResponseSuccess(request, response);
    }

    @Override
    public void onResponseError(ApiRequest<ResList<UserWorks>> request, ApiResponse<ResList<UserWorks>> response) {
        super.onResponseError(request, response);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, UserWorks data) {

        ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, R.layout.item_square_user_work, position);

        float width = DeviceUtil.getScreenWidth(getContext());
        // The image is half the screen width at a 9:16 ratio. For example, a 720 px screen gives
        // 360 × 640.
        holder.setImage(R.id.cd_view,
                PosterUtil.genImageUrl(data.renderImageSign, (int) (width / 2f), (int) (width / 2f / 9 * 16)));

        // The portrait and nickname are set only when the work carries a user.
        if (data.user != null) {
            holder.setImage(R.id.sd_portrait, PosterUtil.genImageUrl(data.user.headImageSign));
            holder.setText(R.id.tv_nickname, data.user.nickName);
        }

        holder.setText(R.id.tv_like_count, String.valueOf(data.likeNum));
        holder.setImageResource(R.id.iv_like_icon, data.isLike() ? R.mipmap.user_works_liked_icon : R.mipmap.user_works_like_icon);

        View likeLayoutView = holder.getView(R.id.ll_like_layout);
        // The item is the plain tag and the holder is the keyed tag. onClick reads both back to
        // know which work was tapped and which cell to redraw.
        likeLayoutView.setTag(data);
        likeLayoutView.setTag(R.id.view_tag_state, holder);
        likeLayoutView.setOnClickListener(this);

        return holder.getConvertView();
    }

    @Override
    protected String getIdCompareValue(UserWorks begin, String defaultValue) {
        // For the recommend type, paging continues from the first given item's sort field, with a
        // "<" prefix. A sort of 42 gives "<42". Other types, or a null item, use the base rule.
        if (mCurrentType == 16 && begin != null) {
            return "<" + begin.sort;
        } else {
            return super.getIdCompareValue(begin, defaultValue);
        }
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // A user who is not logged in is sent to login and nothing is opened.
        if (!isLogin()) {
            toLogin();
        } else {
            Bundle b = new Bundle();
            b.putInt("key_position", position);
            b.putInt(KEY_TYPE, mCurrentType);
            // The detail screen is opened for a result with request code 17. It gets the tapped
            // position and this list's type.
            startFragmentForResult(UserWorksDetailsFragment.class, b, 17);
            //统计
            StatisticsUtil.onEvent(getContext(), "discovery_diary_detail", DETAILS_VIEW_STATISTICS_VALUE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the like area is handled here; other clicks go only to the base class.
        if (v.getId() == R.id.ll_like_layout) {   //点赞或者取消点赞
            if (!isLogin()) {
                toLogin();
            } else {
                final UserWorks userWorks = (UserWorks) v.getTag();
                final ViewHolder holder = (ViewHolder) v.getTag(R.id.view_tag_state);

                // Both tags are needed, because the request callbacks change the item and redraw
                // its cell through the holder.
                if (userWorks != null && holder != null) {
                    // The current like state decides which request is sent.
                    if (userWorks.isLike()) {   //发送取消点赞请求
                        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.diaryUnLike").
                                add("diaryId", userWorks.diaryId), new ResponseCallback<Boolean>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                mLoadingDialog.show();
                            }

                            @Override
                            public void onSuccess(ApiRequest<Boolean> request, ApiResponse<Boolean> response) {
                                //取消点赞操作
                                if (response.getRes()) {
                                    // On success the count is lowered by one and isLike becomes
                                    // "N". The icon is then picked again from isLike() rather than
                                    // assumed.
                                    userWorks.likeNum = userWorks.likeNum - 1;
                                    userWorks.isLike = "N";
                                    holder.setText(R.id.tv_like_count, String.valueOf(userWorks.likeNum));
                                    holder.setImageResource(R.id.iv_like_icon, userWorks.isLike() ?
                                            R.mipmap.user_works_liked_icon : R.mipmap.user_works_like_icon);
                                     //统计点赞取消的次数
                                    StatisticsUtil.onEvent(getContext(), "discovery_dislike");

                                    mLoadingDialog.dismiss();
                                    ToastUtil.shortToast(getContext(), R.string.cancel_like_success);
                                } else {
                                    // A false result goes through onFailure, so the dialog is
                                    // closed and the unlike-failed text is shown.
                                    onFailure(request, response, getString(R.string.cancel_like_failed));
                                }
                            }

                            @Override
                            public void onFailure(ApiRequest<Boolean> request, ApiResponse<Boolean> response, String msg) {
                                super.onFailure(request, response, msg);

                                mLoadingDialog.dismiss();
                                // A server message takes priority; an empty one falls back to the
                                // local failure string.
                                ToastUtil.shortToast(getContext(), TextUtils.isEmpty(msg) ? getString(R.string.cancel_like_failed) : msg);
                            }
                        });
                    } else {  //发送点赞请求
                        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.diaryLike").
                                add("diaryId", userWorks.diaryId), new ResponseCallback<Map<String, String>>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                mLoadingDialog.show();
                            }

                            @Override
                            public void onSuccess(ApiRequest<Map<String, String>> request, ApiResponse<Map<String, String>> response) {
                                Map<String, String> map= response.getRes();
                                // A like counts as done only when the response map has a non-empty
                                // "id". Otherwise the like-failed path runs.
                                if (map != null && !TextUtils.isEmpty(map.get("id"))) {
                                    // The count is raised by one and isLike is set to "A". The
                                    // cell is redrawn from these new values without reloading the
                                    // list.
                                    userWorks.likeNum = userWorks.likeNum + 1;
                                    userWorks.isLike = "A";
                                    holder.setText(R.id.tv_like_count, String.valueOf(userWorks.likeNum));
                                    holder.setImageResource(R.id.iv_like_icon, userWorks.isLike() ?
                                            R.mipmap.user_works_liked_icon : R.mipmap.user_works_like_icon);
                                    //统计点赞次数
                                    StatisticsUtil.onEvent(getContext(), "discovery_like");

                                    mLoadingDialog.dismiss();
                                    ToastUtil.shortToast(getContext(), R.string.like_success);
                                } else {
                                    onFailure(request, response, getString(R.string.like_failed));
                                }
                            }

                            @Override
                            public void onFailure(ApiRequest<Map<String, String>> request, ApiResponse<Map<String, String>> response, String msg) {
                                super.onFailure(request, response, msg);
                                mLoadingDialog.dismiss();
                                ToastUtil.shortToast(getContext(), TextUtils.isEmpty(msg)? getString(R.string.like_failed) : msg);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume redraws the visible cells from the shared items, but only once the grid and
        // adapter exist.
        if (mGridView != null && getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    @Override
    protected void onLoadDataCompleted() {
        super.onLoadDataCompleted();

        // The change event carries this fragment's type so subscribers can tell which list was
        // reloaded. It is posted only when a subscriber exists.
        if (EventBus.getDefault().hasSubscriberForEvent(UserWorksDataChangedEvent.class)) {
            EventBus.getDefault().post(new UserWorksDataChangedEvent(mCurrentType));
        }

    }
}
