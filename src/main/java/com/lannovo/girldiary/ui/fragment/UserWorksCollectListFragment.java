/*
 * Shows the signed-in user's collected works in a two-column image grid, paged by the base grid
 * fragment with the request built in payload(). The item list is shared through
 * UserWorksDataProvider under key 128: onCreate takes the list, onDestroy recycles it, and the
 * same key goes to the detail screen and is used to filter events. onCreate registers with
 * EventBus and onDestroy unregisters, so the fragment hears UserWorksDataMoreEvent only while
 * alive. A matching event triggers a load of more data, and loadMore then posts
 * UserWorksDataChangedEvent with that key.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.event.UserWorksDataChangedEvent;
import com.lannovo.girldiary.event.UserWorksDataMoreEvent;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 创意集
 */
public class UserWorksCollectListFragment extends BaseGridFragment<UserWorks> {

    private static final String LOG_TAG = "UserWorksListFragment:";

    private static final boolean DEBUG = true;

    public static final String KEY_TYPE = "key_type";

    private GridView mGridView;

    private static final String DETAILS_VIEW_STATISTICS_VALUE = "collect";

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // The grid adapter works on the provider's list for key 128 rather than a private copy.
        // The key must match the one in onItemClick, onDestroy and the event checks.
        datas = UserWorksDataProvider.getProvider().getData(128);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // The layout must contain ll_empty with iv_img and tv_text inside it, since each
            // lookup's result is used without a null check.
            View emptyView = view.findViewById(R.id.ll_empty);
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_img);
            imageView.setImageResource(R.mipmap.character_fan);

            TextView promptView = (TextView) emptyView.findViewById(R.id.tv_text);
            promptView.setText(R.string.collect_empty_prompt);


            // The base fragment shows this view in place of the grid when there are no items.
            setEmptyView(emptyView);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleName(R.string.my_collect);


        mGridView = getListView();
        mGridView.setNumColumns(2);
        // 8 dp is converted to pixels so the gap looks the same on every screen density.
        mGridView.setHorizontalSpacing(DensityUtil.dip2px(getContext(), 8.0f));
        mGridView.setVerticalSpacing(DensityUtil.dip2px(getContext(), 8.0f));
        mGridView.setOnItemClickListener(this);

    }

    @Override
    public ParamBuild payload() {
        // Only the command is sent; paging parameters, if any, come from the base fragment.
        return ParamBuild.create().add("cmd", "ColorV120.getOwnerCollectionList");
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
    public void finish() {
        // The result code is set before super.finish() so it is already in place when the fragment
        // closes.
        setResult(200);
        super.finish();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, UserWorks data) {
        ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, R.layout.item_collect_user_work, position);

        // Each cell image is requested at half the screen width with a 9:16 aspect ratio. On a
        // 1080 px wide screen that is 540 × 960 (540 / 9 × 16).
        float width = DeviceUtil.getScreenWidth(getContext());
        holder.setImage(R.id.cd_view,
                PosterUtil.genImageUrl(data.renderImageSign, (int) (width / 2f), (int) (width / 2f / 9 * 16)));

        return holder.getConvertView();
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle b = new Bundle();
        b.putInt("key_position", position);
        b.putInt(KEY_TYPE, 128);
        // The detail screen receives the tapped position and key 128, and it is opened for a
        // result with request code 17.
        startFragmentForResult(UserWorksDetailsFragment.class, b, 17);
        //统计
        StatisticsUtil.onEvent(getContext(), "discovery_diary_detail", DETAILS_VIEW_STATISTICS_VALUE);
    }

    @Override
    public void onDestroy() {
        // The fragment unregisters before the shared list is recycled, so no
        // UserWorksDataMoreEvent can reach a fragment whose data is gone.
        EventBus.getDefault().unregister(this);
        UserWorksDataProvider.getProvider().recycle(128);
        super.onDestroy();
    }

    public void onEventMainThread(UserWorksDataMoreEvent event) {
        // Events for other keys are ignored, because several lists can share the same event type.
        if (128 == event.mask) {
            onLoadMoreData();
        }
    }

    @Override
    protected void loadMore(List<UserWorks> models) {
        super.loadMore(models);

        // The change event is posted only when someone subscribes to it, and only after the base
        // class has appended the new models.
        if (EventBus.getDefault().hasSubscriberForEvent(UserWorksDataChangedEvent.class)) {
            EventBus.getDefault().post(new UserWorksDataChangedEvent(128));
        }
    }
}
