/*
 * Builds the discovery screen: a grid of feature entries that open other screens, and a header
 * showing the lunar day plus the weather for the user's city. The header is filled by a chain that
 * first resolves the city, from the cached static BaiduMapUtils.mCity or from a fresh location
 * fix, and then requests the weather from the server. The fragment listens on EventBus from
 * onCreate to onDestroy, so a network status event that reports a connection before any weather
 * reply has been shown starts the chain again. mLoadDataCompleted is the flag that stops those
 * retries once a reply has been displayed.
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

/**
 * 发现
 */

public class ToolsFragment extends BaseLazyFragment implements
        NetworkStatusChangedEvent, AdapterView.OnItemClickListener {

    static final boolean DEBUG = true;
    static final String LOG_TAG = "ToolsFragment:";

    SimpleDraweeView mSimpleDraweeView;
    TextView         mTvInfo;
    TextView         mTvdegree;
    ImageView        mIvFace;
    ChineseLunar mChineseLunar;

    /**
     * Holds the latest weather request; each getWeather call replaces it.
     */
    ApiRequest apiRequest;

    FrameLayout           mDiscoveryItemLayout;
    GridView              mDiscoveryGridItem;
    DiscoveryGridAdapter  mGridAdapter;
    List<DiscoveryGridAdapter.DiscoveryItem> mDiscoveryItems;

    /**
     * Set only in the weather success callback; until then every network-available event restarts
     * the location and weather chain.
     */
    boolean mLoadDataCompleted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with the unregister call in onDestroy, so network events can
        // arrive while the view is destroyed; the chain they start ends in a callback that checks
        // mSimpleDraweeView before touching views.
        EventBus.getDefault().register(this);
        mChineseLunar = ChineseLunar.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, attachToRoot);
        return view;
    }

    @Override
    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        super.onViewCreated(view, isPrepared, savedInstanceState);

        // The root view is registered with ThemeBus for as long as the view exists and
        // unregistered in onDestroyView, pairing with view creation rather than fragment creation.
        ThemeBus.getDefault().register(getConvertView(), true);

        setTitleName(R.string.tools);

        mDiscoveryItemLayout = (FrameLayout) findViewById(R.id.gv_discovery_item_layout);
        mDiscoveryGridItem = (GridView) findViewById(R.id.gv_discovery_item);
        mDiscoveryGridItem.setOnItemClickListener(this);
        mIvFace = (ImageView) view.findViewById(R.id.iv_face);
        mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sd_view);
        mTvdegree = (TextView) view.findViewById(R.id.tv_degree);
        mTvInfo = (TextView) view.findViewById(R.id.tv_info);
        // The adapter is built over this same list, so the entries added below appear once
        // notifyDataSetChanged runs.
        mDiscoveryItems = new ArrayList<>();

        mGridAdapter = new DiscoveryGridAdapter(getContext(), mDiscoveryItems, R.layout
                .item_discovery_item);
        mDiscoveryGridItem.setAdapter(mGridAdapter);
        // Entries are added in display order; positions shift when the optional ones are left out,
        // which is why onItemClick dispatches on the icon rather than on the position.
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_new_cheats,
                R.string.diary_cheats));
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_new_activity,
                R.string.newest_activity));
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_today_fortune,
                R.string.horoscope));
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap
                .discovery_today_ten_photo, R.string.ten_figure));
        // Two entries depend on boolean flags stored in preferences under ServerModel keys, both
        // hidden by default; the flags are read only when the view is created, so a change shows
        // the next time the view is built.
        if (Pref.get().getBoolean(ServerModel.KEY_SHOWDISCOVERTEST,false)) {
            mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap
                    .discovery_mind_test, R.string.d_test));
        }
        if (Pref.get().getBoolean(ServerModel.KEY_SHOWDISCOVERBEAUTY,false)) {
            mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap
                    .discovery_bef, R.string.beautiful_course));
        }
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_wave, R.string
                .drink_title));
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_mirror, R
                .string
                .mirror));
        mDiscoveryItems.add(new DiscoveryGridAdapter.DiscoveryItem(R.mipmap.discovery_theme_skin,
                R.string
                        .personalized_skin));
        mGridAdapter.notifyDataSetChanged();
        // The weather header starts loading as soon as the grid is ready.
        requestLocation();
    }

    private void requestLocation() {
        LogUtil.d(LOG_TAG, "requestLocation");

        // The city lives in a static field, so once any location fix has set it, later calls skip
        // the location request and go straight to the weather.
        if (StringUtil.isEmpty(BaiduMapUtils.mCity)) {
            BaiduMapUtils baiduMapUtils = new BaiduMapUtils(AppApplication.getInstance(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // The city is stored before getWeather runs because the request reads the
                    // static field, not this callback's value.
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

        // The date is sent as a four-digit year, two-digit month and two-digit day with no
        // separators.
        String date = DateUtil.format(new Date(), "yyyyMMdd");
        apiRequest = BaseApi.requestApi(ParamBuild.create().add("cmd",
                "Secret.getWeather").add("ownerUserId", UserManager.getUserId())
                        .add("cityName", BaiduMapUtils.mCity).add("dateStr", date),
                new BaseApiListener<Weather>() {

                    @Override
                    public Type getApiResponseType() {
                        // The anonymous TypeToken subclass keeps the full generic type
                        // ApiResponse<Weather>, which a plain class literal would lose to erasure,
                        // so the reply can be parsed into a Weather.
                        return new TypeToken<ApiResponse<Weather>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<Weather> request, ApiResponse<Weather> data) {
                        super.onResponseSuccess(request, data);
                        LogUtil.d(LOG_TAG, "getWeather.onResponseSuccess");
                        // onDestroyView clears this field, so a reply that arrives after the view
                        // is gone is dropped and mLoadDataCompleted stays false.
                        if (mSimpleDraweeView == null) {
                            return;
                        }
                        mLoadDataCompleted = true;
                        Weather weather = data.getRes();
                        // The background image address is built from the weather's image sign;
                        // auto-play lets an animated image run once it has loaded.
                        Uri uri = Uri.parse(PosterUtil.genImageUrl(weather.getImageSign()));
                        ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
                        DraweeController controller =
                                Fresco.newDraweeControllerBuilder().setImageRequest(imgRequest)
                                        .setAutoPlayAnimations(true).build();
                        mSimpleDraweeView.setController(controller);
                        // The first text stacks a fixed lunar label over the lunar day; the second
                        // stacks city, weather summary and temperature, so a temperature of 25 is
                        // shown as 25 followed by the degree Celsius sign.
                        mTvdegree.setText(String.format("%s\n%s", "农历", mChineseLunar.getDay()));
                        mTvInfo.setText(String.format("%s\n%s\n%s%s", BaiduMapUtils.mCity, weather
                                .getBrief(), weather.getTemp(), "\u00B0C"));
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
        // Clearing this field tells a pending weather callback that the view is gone.
        mSimpleDraweeView = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mGridAdapter.isEnabled(position)) {
            DiscoveryGridAdapter.DiscoveryItem item = mGridAdapter.getItem(position);

            if (item != null) {
                // Each case key is an entry's icon resource, so every entry needs a distinct icon,
                // and an entry whose icon has no case does nothing when tapped.
                switch (item.icon) {
                    case R.mipmap.discovery_bef://美容
                        startFragment(BeautifulCourse.class);
                        StatisticsUtil.onEvent(mActivity, "course_click");
                        break;
                    case R.mipmap.discovery_mind_test://测试
                        startFragment(DiscoveryPsychologicalTestFragment.class);
                        StatisticsUtil.onEvent(mActivity, "test_click");
                        break;
                    case R.mipmap.discovery_mirror://照镜子
                        Intent mIntent1 = new Intent(mActivity, MirrorActivity.class);
                        startActivity(mIntent1);
                        StatisticsUtil.onEvent(mActivity, "mirror_click");
                        break;
                    case R.mipmap.discovery_new_activity://最新活动
                        // Entries that load online content open only when checkNetworkState, given
                        // a no-connection message resource, returns true; the other entries open
                        // directly.
                        if (NetworkUtil.checkNetworkState(getContext(), R.string
                                .no_connection_or_net_instable)) {
                            // The browser screen reads its page address, title and two flags from
                            // these string keys.
                            Bundle args = new Bundle();
                            args.putString("key_http_url",
                                    "http://www.notebook.example/html/page/lastest_promotions.html");
                            args.putBoolean("key_received_title", true);
                            args.putBoolean("key_show_share", false);
                            args.putString("key_browser_title", getString(R.string.newest_activity));
                            startFragment(BrowserFragment.class, args);
                            StatisticsUtil.onEvent(mActivity, "tools_newest_promotion");
                        }

                        break;
                    case R.mipmap.discovery_new_cheats://新手教程
                        if (NetworkUtil.checkNetworkState(getContext(), R.string
                                .no_connection_or_net_instable)) {
                            // Same browser setup as the activity entry, except that no statistics
                            // event is sent for this one.
                            Bundle a = new Bundle();
                            a.putString("key_http_url",
                                    "http://www.notebook.example/html/page/hand_account_tips.html");
                            a.putBoolean("key_received_title", true);
                            a.putString("key_browser_title", getString(R.string
                                    .diary_cheats));
                            a.putBoolean("key_show_share", false);
                            startFragment(BrowserFragment.class, a);
                        }

                        break;
                    case R.mipmap.discovery_theme_skin://换肤
                        startFragment(ThemeSkinFragment.class);
                        StatisticsUtil.onEvent(mActivity, "tools_themes");
                        break;
                    case R.mipmap.discovery_today_fortune://星座运势
                        if (NetworkUtil.checkNetworkState(getContext(), R.string
                                .no_connection_or_net_instable)) {
                            startFragment(HoroscopeFragment.class);
                            StatisticsUtil.onEvent(mActivity, "fortune_click");
                        }
                        break;
                    case R.mipmap.discovery_today_ten_photo://每日十美图
                        if (NetworkUtil.checkNetworkState(getContext(), R.string
                                .no_connection_or_net_instable)) {
                            startFragment(EveryDayTenImage.class);
                            StatisticsUtil.onEvent(mActivity, "ten_img_click");
                        }
                        break;
                    case R.mipmap.discovery_wave://水波
                        startFragment(WaveFragment.class);
                        StatisticsUtil.onEvent(mActivity, "water_alarm_click");
                        break;
                }
            }
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onEventMainThread(@NonNull NetworkStatus status) {
        LogUtil.d(LOG_TAG, "onEventMainThread.", status);

        // EventBus calls this on the main thread for each posted NetworkStatus; a retry starts
        // from the location step, so a city that is still unknown is resolved first.
        if (status.hasNetwork() && !mLoadDataCompleted) {
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the EventBus registration made in onCreate, so no further network events reach this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
