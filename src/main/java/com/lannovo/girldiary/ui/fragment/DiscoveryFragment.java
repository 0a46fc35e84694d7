/*
 * Discovery tab showing a grid of feature entries under a weather header. When the view is
 * created, it fills the grid list, with two entries shown only when stored preference flags are
 * true, and then starts loading the weather. requestLocation finds the city through Baidu location
 * if no city is cached yet, then getWeather asks the server for that city's weather. A successful
 * reply loads the header image with Fresco and fills the lunar-day and weather texts.
 * Network-status events from EventBus retry this chain until one load has succeeded. Grid taps
 * open the matching fragment or activity.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.DiscoveryGridAdapter;
import com.lannovo.girldiary.event.NetworkStatusChangedEvent;
import com.lannovo.girldiary.model.ServerModel;
import com.lannovo.girldiary.model.Weather;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.receiver.NetworkStatus;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.activity.MirrorActivity;
import com.lannovo.girldiary.utils.BaiduMapUtils;
import com.lannovo.girldiary.utils.ChineseLunar;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscoveryFragment extends BaseLazyFragment implements NetworkStatusChangedEvent, AdapterView.OnItemClickListener {
    static final boolean DEBUG = true;
    static final String LOG_TAG = "DiscoveryFragment:";
    GridView mDiscoveryGridItem;
    FrameLayout mDiscoveryItemLayout;
    SimpleDraweeView mSimpleDraweeView;
    TextView mTvdegree;
    TextView mTvInfo;
    ImageView mIvFace;
    /**
     * Backing list shared with mGridAdapter; items are added after setAdapter, so the adapter only
     * sees them once notifyDataSetChanged is called.
     */
    List<DiscoveryGridAdapter.DiscoveryItem> mDiscoveryItems;
    DiscoveryGridAdapter mGridAdapter;
    ChineseLunar mChineseLunar;
    ApiRequest apiRequest;
    /**
     * 增加是否成功加载完成过天气界面的标记，防止重复加载
     */
    boolean mLoadDataCompleted;

    /**
     * Registers on the default EventBus here and unregisters in onDestroy, so network events reach
     * onEventMainThread for the whole fragment lifetime, not only while the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Lunar calendar source used for the header's lunar day text.
        mChineseLunar = ChineseLunar.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, attachToRoot);
    }

    @Override
    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        super.onViewCreated(view, isPrepared, savedInstanceState);
        // Theme registration is tied to the view and undone in onDestroyView, so each new view
        // registers again.
        ThemeBus.getDefault().register(getConvertView(), true);
        //gv_discovery_item_layout
        mDiscoveryItemLayout = (FrameLayout) findViewById(R.id.gv_discovery_item_layout);
        //gv_discovery_item
        mDiscoveryGridItem = (GridView) findViewById(R.id.gv_discovery_item);
        mDiscoveryGridItem.setOnItemClickListener(this);
        //iv_face
        mIvFace = (ImageView) view.findViewById(R.id.iv_face);
        //sd_view
        mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sd_view);
        //tv_degree
        mTvdegree = (TextView) view.findViewById(R.id.tv_degree);
        //tv_info
        mTvInfo = (TextView) view.findViewById(R.id.tv_info);
        mDiscoveryItems = new ArrayList<>();
        mGridAdapter = new DiscoveryGridAdapter(getContext(), mDiscoveryItems, R.layout.item_discovery_item);
        mDiscoveryGridItem.setAdapter(mGridAdapter);
        //添加即将要显示的item
        //每日一星座
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_today_fortune, R.string.horoscope));
        //每日十张图
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_today_ten_photo, R.string.ten_figure));
        //心理测试
        if (Pref.get().getBoolean(ServerModel.KEY_SHOWDISCOVERTEST, false)) {
            mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_mind_test, R.string.d_test));
        }
        //美丽课堂
        if (Pref.get().getBoolean(ServerModel.KEY_SHOWDISCOVERBEAUTY, false)) {
            mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_bef, R.string.beautiful_course));
        }
        //饮水
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_wave, R.string.drink_title));

        // Mirror entry; unlike the other entries, a tap on it starts an activity instead of a
        // fragment.
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_mirror, R.string.mirror));

        // Needed because the items were added after the adapter was attached to the GridView.
        mGridAdapter.notifyDataSetChanged();

        // Starts the location-then-weather chain each time the view is created.
        requestLocation();
    }

    /**
     * The city is cached in the static BaiduMapUtils.mCity, so only the first call that finds it
     * empty does a location lookup; later calls go straight to getWeather.
     */
    private void requestLocation() {
        LogUtil.d(LOG_TAG, "requestLocation");
        if (StringUtil.isEmpty(BaiduMapUtils.mCity)) {
            BaiduMapUtils baiduMapUtils = new BaiduMapUtils(AppApplication.getInstance(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // Storing the city statically lets later calls and other views skip the
                    // lookup.
                    BaiduMapUtils.mCity = bdLocation.getCity();
                    LogUtil.d(LOG_TAG, "requestLocation.onReceiveLocation");
                    getWeather();
                }
            });
            baiduMapUtils.request();
        } else {
            getWeather();
        }
    }

    private void getWeather() {
        LogUtil.d(LOG_TAG, "getWeather");
        // Today's date as eight digits, year then month then day, as sent in dateStr.
        String date = DateUtil.format(new Date(), "yyyyMMdd");

        // Request parameters are the command name, the current user id, the cached city and
        // today's date; the city comes from the static field, so it must be set before this runs.
        apiRequest = BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getWeather")
                .add("ownerUserId", UserManager.getUserId())
                .add("cityName", BaiduMapUtils.mCity)
                        .add("dateStr", date),
                new BaseApiListener<Weather>() {
                    @Override
                    public Type getApiResponseType() {
                        // Gson needs the full generic type ApiResponse<Weather>, which is erased
                        // at runtime, so an anonymous TypeToken subclass captures it.
                        return new TypeToken<ApiResponse<Weather>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<Weather> request, ApiResponse<Weather> data) {
                        super.onResponseSuccess(request, data);
                        LogUtil.d(LOG_TAG, "getWeather.onResponseSuccess");
                        // Set as soon as a reply succeeds, so later network-regained events no
                        // longer restart the chain.
                        mLoadDataCompleted = true;
                        Weather weather = data.getRes();
                        // The image URL is built from the weather's image sign; Fresco plays it if
                        // it is animated because auto-play is on.
                        Uri uri = Uri.parse(PosterUtil.genImageUrl(weather.getImageSign()));
                        ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
                        DraweeController controller =
                                Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(imgRequest)
                                        .setAutoPlayAnimations(true)
                                        .build();
                        mSimpleDraweeView.setController(controller);
                        // Shows the label 农历 and the lunar day on two lines.
                        mTvdegree.setText(String.format("%s\n%s", "农历", mChineseLunar.getDay()));
                        // Three lines: city, weather brief, then temperature with °C appended, so
                        // a temp of 25 shows as 25°C.
                        mTvInfo.setText(String.format("%s\n%s\n%s%s", BaiduMapUtils.mCity, weather.getBrief(), weather.getTemp(), "°C"));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroyView(boolean isPrepared) {
        super.onDestroyView(isPrepared);
        ThemeBus.getDefault().unregister(getConvertView());
    }

    /**
     * Dispatches on the item's icon resource rather than its position, because positions shift
     * when the optional entries are hidden.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabled items are ignored before any lookup.
        boolean isEnabled = mGridAdapter.isEnabled(position);
        //如果没有enabled则不跳转
        if (!isEnabled) return;
        DiscoveryGridAdapter.DiscoveryItem item = mGridAdapter.getItem(position);
        if (item != null) {
            switch (item.icon) {
                case R.mipmap.discovery_bef:
                    startFragment(BeautifulCourse.class);
                    StatisticsUtil.onEvent(mActivity, "course_click");
                    break;
                case R.mipmap.discovery_mind_test:
                    startFragment(DiscoveryPsychologicalTestFragment.class);
                    StatisticsUtil.onEvent(mActivity, "test_click");
                    break;
                // Ten-image and horoscope entries open only when NetworkUtil.checkNetworkState
                // returns true; it is passed the no-connection message resource.
                case R.mipmap.discovery_today_ten_photo:{
                    if (NetworkUtil.checkNetworkState(getContext(), R.string.no_connection_or_net_instable)) {
                        startFragment(EveryDayTenImage.class);
                        StatisticsUtil.onEvent(mActivity, "ten_img_click");
                    }
                }
                break;
                case R.mipmap.discovery_wave:
                    startFragment(WaveFragment.class);
                    StatisticsUtil.onEvent(mActivity, "water_alarm_click");
                    break;
                case R.mipmap.discovery_today_fortune:
                    //判断网络
                    if (NetworkUtil.checkNetworkState(getContext(), R.string.no_connection_or_net_instable)) {
                        startFragment(HoroscopeFragment.class);
                        StatisticsUtil.onEvent(mActivity, "fortune_click");
                    }
                    break;
                case R.mipmap.discovery_mirror:{
                    Intent mIntent1 = new Intent(mActivity, MirrorActivity.class);
                    startActivity(mIntent1);
                    StatisticsUtil.onEvent(mActivity, "mirror_click");
                }
                break;
            }
        }

    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    /**
     * Only a regained connection while no weather load has yet succeeded restarts the chain; each
     * such event before success calls requestLocation again.
     */
    @Override
    public void onEventMainThread(@NonNull NetworkStatus status) {
        LogUtil.d(LOG_TAG, "onEventMainThread.", status);
        boolean hasNet = status.hasNetwork();
        if (hasNet && !mLoadDataCompleted) {
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
