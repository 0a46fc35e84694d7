/*
 * The app's main tabbed screen. On first creation it may hand off to an image splash, the splash
 * screen or the first-start guide and finish itself. Otherwise it builds four tabs, checks the
 * login, watches screen-off and Home presses, registers for EventBus events, starts the sync and
 * alarm services and checks for updates. Tab taps come in from the ThemeTabContainer through
 * onChanged and switch the tab host, while a TabEvent moves the indicator. ChannelPromotion events
 * either show a promotion dialog or, when resumed, offer to continue a draft. onDestroy undoes the
 * registrations made in onCreate.
 */
package com.lannovo.girldiary.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.event.AppExit;
import com.lannovo.girldiary.event.DiarySyncEvent;
import com.lannovo.girldiary.event.TabEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.listener.HomeBtnListener;
import com.lannovo.girldiary.listener.ScreenListener;
import com.lannovo.girldiary.model.ChannelPromotion;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;
import com.lannovo.girldiary.ui.dialog.PromptDialog;
import com.lannovo.girldiary.ui.dialog.SelectDateDialog;
import com.lannovo.girldiary.ui.fragment.DiaryFragment;
import com.lannovo.girldiary.ui.fragment.GuideFragment;
import com.lannovo.girldiary.ui.fragment.MaterialCenterFragment;
import com.lannovo.girldiary.ui.fragment.MineDiaryPager;
import com.lannovo.girldiary.ui.fragment.MineFragmentTest;
import com.lannovo.girldiary.ui.fragment.SquareFragment;
import com.lannovo.girldiary.ui.lock.LockPatternUtils;
import com.lannovo.girldiary.ui.widget.FixFragmentTabHost;
import com.lannovo.girldiary.ui.widget.themewidget.ThemeTabContainer;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.SelfUpdateUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

@SuppressLint({"ShowToast", "SimpleDateFormat"})
public class MainActivity extends BaseActivity implements ThemeTabContainer.OnThemeTabChangedListener {
    // Extra key for a tab index. The TAB_ values are positions in the tab host and match the order
    // in which initView adds the diary, square, material and mine tabs, so onChanged can pass an
    // index straight to setCurrentTab.
    public static final String TAB_TYPE = "TAB_TYPE";
    public static final int TAB_DIARY = 0;
    public static final int TAB_SQUARE = 1;
    public static final int TAB_MATERIAL = 2;
    public static final int TAB_MINE = 3;
    private ThemeTabContainer mTabIndicator;
    private FixFragmentTabHost mTabHost;
    private SelectDateDialog mSelectDateDialog;// 记一笔弹出框
    // True only between onResume and onPause; the ChannelPromotion handler uses it to decide
    // whether a draft prompt may be shown.
    private boolean isResumed;

    private ScreenListener mScreenListener;
    private HomeBtnListener mHomeBtnListener;

    private View mAddDiary;
    private ThemeSubscription mThemeSubscription;

    // Starts or re-fronts this screen; a null context is ignored. With CLEAR_TOP an existing
    // instance is kept and receives onNewIntent, and NEW_TASK is added only for non-Activity
    // contexts, which cannot start an activity without it.
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is set up before any redirect, so onDestroy checks isInitialize before
        // releasing it.
        UserWorksDataProvider.init(this);
        mSelectDateDialog = new SelectDateDialog();
        // Launches from a custom push skip the image splash, the splash screen and the guide
        // entirely.
        final boolean isFromPush = getIntent().getBooleanExtra("extra_from_push_custom", false);
        final Bundle bundle = getIntent().getExtras();
        // 从push进来的不跳广告
        if (!isFromPush) {
            if (Pref.get().getBoolean("IS_SHOW_IMG_SPLASH", false)) { // 广告开关
                // The image splash is opened unless the extras carry fromImageSplashActivity as
                // true, so a launch with that flag falls through to the normal screen instead of
                // looping. The data URI is copied so a deep link survives the detour.
                if (bundle == null || !bundle.getBoolean("fromImageSplashActivity")) {
                    final Intent intent = new Intent(this, ImageSplashActivity.class);
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        intent.setData(uri);
                    }
                    startActivity(intent); // 打开ImageSplashActivity
                    finish();
                    return;
                }
            } else if (!Constants.HAS_SHOW_SPLASH) { // 判断是否需要显示SplashActivity
                final Intent intent = new Intent(this, SplashActivity.class);
                Uri uri = getIntent().getData();
                if (uri != null) {
                    intent.setData(uri);
                }
                startActivity(intent); // 打开SplashActivity
                finish();
                return;
            }
            // Reached only when no splash redirect happened.
            Pref.get().put("is_show_splash", false);
        }

        // The key defaults to true, so on a first start the guide is opened and this activity
        // finishes without building any tabs.
        if (!isFromPush && Pref.get().getBoolean("IsFirstStartApp_2.0.5", true)) {
            startFragment(GuideFragment.class);
            finish();
        } else {
            setContentView(R.layout.main_tab_layout);
            initView();
            // Without a login, a failed login closes the screen and a successful one checks for a
            // channel promotion. With a login, the server is asked whether the session is still
            // valid.
            if (!isLogin()) {
                toLogin(new UserManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        DiaryDataHelper.checkChannelPromotion();
                    }

                    @Override
                    public void onLoginFailed(int errCode, String errMsg) {
                        finish();
                    }
                });
            } else {
                getLoginStatus();// 查询是否掉线
                DiaryDataHelper.checkChannelPromotion();
            }

            // These steps follow initView because the event handlers use mTabIndicator and
            // mTabHost, which initView assigns.
            registerLockObserver();
            EventBus.getDefault().register(this);
            startService(new Intent("com.lannovo.girldiary.DIARY_SYNC").setPackage(getPackageName()));
            startService(new Intent("com.lannovo.girldiary.ALARM_INIT").setPackage(getPackageName()));
            SelfUpdateUtil.init(this);
            SelfUpdateUtil.checkUpdate(this);
            // Push parameters on the first launch intent are handled here; later ones arrive
            // through onNewIntent.
            handleLocalPush(getIntent());
        }
    }

    // Shows the create-diary hint on each resume until the preference key is set. The same key is
    // passed to showConductPrompt, and nothing is shown while logged out.
    private void showCreateDiaryBeginner() {
        if (!Pref.getUser().getBoolean("2.1.0_sp_create_diary", false) && isLogin()) {
            ConductActivity.DisplayParams params = new ConductActivity.DisplayParams(R.mipmap.beginner_create_diary);
            params.mTouchFinish = true;
            params.mMaskBackground = false;
            DialogUtils.showConductPrompt(this, "2.1.0_sp_create_diary", params);
        }
    }

    // Asks the server whether the session is still alive. A status of 0 in the result map sends
    // the user to login, and error replies and failures are ignored. The TypeToken supplies the
    // generic response type used for parsing.
    private void getLoginStatus() {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.checkLogin"), new ApiListener<Map<String, Integer>>() {
            @Override
            public void onResponseSuccess(ApiRequest<Map<String, Integer>> request, ApiResponse<Map<String, Integer>> data) {
                if (data.getRes().get("status") == 0) {
                    toLogin();
                }
            }

            @Override
            public void onResponseError(ApiRequest<Map<String, Integer>> request, ApiResponse<Map<String, Integer>> data) {
            }

            @Override
            public void onError(ApiRequest<Map<String, Integer>> request, String errMsg) {
            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<Map<String, Integer>>>() {
                }.getType();
            }
        });
    }

    // super is not called, so no view or fragment state is put into the bundle.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    // Screen-off and Home presses both mark the pattern lock state with true. The listeners are
    // created only once and then restarted with new callbacks.
    private void registerLockObserver() {
        if (mScreenListener == null) {
            mScreenListener = new ScreenListener(this);
        }
        mScreenListener.startObserver(new ScreenListener.ScreenOffStateListener() {
            @Override
            public void onScreenOff() {
                LockPatternUtils.recordLockState(true);
            }
        });

        if (mHomeBtnListener == null) {
            mHomeBtnListener = new HomeBtnListener(this);
        }
        mHomeBtnListener.startWatch(new HomeBtnListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LockPatternUtils.recordLockState(true);
            }
        });
    }

    // Looks up the diary for the last edited date, or for today formatted as yyyyMMdd when none is
    // stored. It offers to continue it only if its content JSON is present and valid. The lookup
    // is delayed one second through the tab host's post queue.
    private void checkDraft() {
        if (UserManager.isLogin()) {
            mTabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DiarySqlManager sqlManager = new DiarySqlManager();
                    String showDate = Pref.getUser().getString("last_edit_diary_date", "");
                    if (TextUtils.isEmpty(showDate)) {
                        showDate = DateUtil.format(new Date(), "yyyyMMdd");
                    }
                    final DiaryResponse response = sqlManager.getDiaryByDate(showDate);
                    if (response != null && response.contentJson != null && response.contentJson.valid()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                makeChoice(response);
                            }
                        });
                    }
                }
            }, 1000);
        }
    }

    // getPromptDialog may return null, in which case nothing is shown. The positive button reopens
    // the stored diary in CreateDiaryActivity.
    private void makeChoice(final DiaryResponse response) {
        PromptDialog dialog = DialogUtils.getPromptDialog(MainActivity.this, R.string.continue_edit_tip);
        if (dialog != null) {
            dialog.setPositiveBtn(R.string.continue_, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateDiaryActivity.launch(MainActivity.this, response, true, false);
                }
            });
            dialog.show();
        }
    }

    // The add-diary view reports clicks to this activity's onClick. Both themed views are
    // registered on ThemeBus here and unregistered in onDestroy.
    private void initView() {
        mTabIndicator = (ThemeTabContainer) this.findViewById(R.id.tab_indicator);
        mTabIndicator.setOnThemeTabChangedListener(this);

        mThemeSubscription = (ThemeSubscription) this.findViewById(R.id.main_add_diary_container);
        mAddDiary = findViewById(R.id.main_add_diary);
        mAddDiary.setOnClickListener(this);
        ThemeBus.getDefault().register(mTabIndicator, true);
        ThemeBus.getDefault().register(mThemeSubscription, true);

        mTabHost = (FixFragmentTabHost) this.findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("diary").setIndicator(getString(R.string.diary)), DiaryFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("square").setIndicator(getString(R.string.discovery)), SquareFragment.class,
                null);
        mTabHost.addTab(mTabHost.newTabSpec("material").setIndicator((getString(R.string.material))),
                MaterialCenterFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("mine").setIndicator(getString(R.string.mine)), MineFragmentTest.class,
                null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the date picker for a new record, using the add_record string as the fragment tag.
        if (v == mAddDiary) {// 记一笔
            mSelectDateDialog.show(getSupportFragmentManager(), getString(R.string.add_record));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCreateDiaryBeginner();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the original
        // launch one.
        setIntent(intent);
        handleLocalPush(intent);
    }

    // A "syncDiary" param opens the user's diary pager; any other value or missing extras do
    // nothing.
    private void handleLocalPush(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String param = intent.getExtras().getString("param");
            if (!StringUtil.isEmpty(param) && param.equals("syncDiary")) {
                startFragment(MineDiaryPager.class);
            }
        }
    }

    // Switches the tab host to the tapped index, then logs one statistics event per known tab.
    // Indices outside 0 to 3 switch the tab but log nothing.
    @Override
    public void onChanged(ThemeTabContainer container, int index) {
        mTabHost.setCurrentTab(index);
        switch (index) {
            case TAB_DIARY:
                StatisticsUtil.onEvent(this, "tab_diary_click");
                break;
            case TAB_SQUARE:
                StatisticsUtil.onEvent(this, "tab_discovery_click");
                break;
            case TAB_MATERIAL:
                StatisticsUtil.onEvent(this, "material_tab_click");
                break;
            case TAB_MINE:
                StatisticsUtil.onEvent(this, "tab_mine_click");
                break;
        }
    }

    // Moves the indicator, not the tab host, to the requested tab.
    public void onEventMainThread(TabEvent event) {
        mTabIndicator.setCurrentTab(event.mTabIndex);
    }

    // The prompt has only one button, "see detail", which opens the diary pager.
    public void onEventMainThread(DiarySyncEvent event) {
        PromptDialog promptDialog = DialogUtils.getPromptDialog(this, event.getContent());
        promptDialog.hidePositiveButton();
        promptDialog.setNegativeBtn(R.string.see_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MineDiaryPager.class);
            }
        });
        promptDialog.show();
    }

    public void onEventMainThread(AppExit event) {
        finish();
    }

    // Three promotion types are shown. "pasterTag" needs a DiaryMaterial with a download and an
    // image URL. "vipCode" needs a non-empty String code and an image URL. "normal" needs only an
    // image URL and sets promotionKey in the user prefs to true. Any other non-empty type does
    // nothing.
    public void onEventMainThread(ChannelPromotion promotion) {
        if (promotion != null && !TextUtils.isEmpty(promotion.type)) {
            if ("pasterTag".equals(promotion.type) && (promotion.tmp != null) && promotion.tmp instanceof DiaryMaterial) {
                DiaryMaterial material = (DiaryMaterial) promotion.tmp;
                if (!TextUtils.isEmpty(material.download) && !TextUtils.isEmpty(promotion.imageUrl)) {
                    DialogUtils.showReceivePrizeDialog(this, promotion);
                    StatisticsUtil.onEvent(this, "show_channel_promotion", Constants.AppParams.mChannel);
                }
            } else if ("vipCode".equals(promotion.type) && (promotion.tmp != null) && promotion.tmp instanceof String) {
                String code = (String) promotion.tmp;
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(promotion.imageUrl)) {
                    DialogUtils.showReceivePrizeDialog(this, promotion);
                    StatisticsUtil.onEvent(this, "show_channel_promotion", Constants.AppParams.mChannel + "-VipCode");
                }
            } else if ("normal".equals(promotion.type) && !TextUtils.isEmpty(promotion.imageUrl)) {
                DialogUtils.showNormalPromotionDialog(this, promotion);
                Pref.getUser().put(promotion.promotionKey, true);
                StatisticsUtil.onEvent(this, "show_channel_promotion", Constants.AppParams.mChannel);
            }
        } else if (isResumed) { // 只有onResume后才检查草稿
            checkDraft();
        }
    }

    // Times of the last two Back presses, oldest first; both start at 0.
    long[] mHits = new long[2];

    @Override
    @SuppressLint("ShowToast")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 双击退出程序
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //实现数组向前移位操作 
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // Exit needs two presses within 2000 ms. Presses at 5000 and 6500 ms compare 5000
            // against 4500 and exit, while presses at 5000 and 8000 compare 5000 against 6000 and
            // only toast. The first press always toasts once uptime passes two seconds.
            if (mHits[0] < SystemClock.uptimeMillis() - 2000) {
                ToastUtil.shortToast(this, R.string.exit_remind);
            } else {
                // Marks the lock state with true before finishing, as the screen-off and Home
                // listeners do.
                LockPatternUtils.recordLockState(true);
                finish();
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // The null checks cover the case where onCreate finished early and the listeners were never
    // made. Only the alarm-init service is stopped here; the sync service is left as is.
    @Override
    protected void onDestroy() {
        if (UserWorksDataProvider.isInitialize()) {
            UserWorksDataProvider.getProvider().onDestroy();
        }
        if (mScreenListener != null) {
            mScreenListener.shutdownObserver();
        }
        if (mHomeBtnListener != null) {
            mHomeBtnListener.stopWatch();
        }
        stopService(new Intent("com.lannovo.girldiary.ALARM_INIT").setPackage(getPackageName()));
        EventBus.getDefault().unregister(this);
        ThemeBus.getDefault().unregister(mThemeSubscription);
        ThemeBus.getDefault().unregister(mTabIndicator);
        super.onDestroy();
    }
}
