/*
 * Settings screen that binds its widgets and click and toggle listeners, shows the user's
 * collection and public-diary counts, and rebuilds the rest of its state each time it resumes. The
 * counts are first shown as zeros, then replaced from the Secret.getAboutMe request, and reloaded
 * when a child screen launched with REQUEST_CODE returns 200. initView reads the guide flag, lock
 * password, push-sound, auto-sync and draft count from Pref, Account and DiarySqlManager. Clicks
 * go through onClick, and three rows go through handleNeedLogInClick, which asks for login and
 * replays the click afterwards. Toggle changes go through ToggleButtonDelegate, which also gates
 * on login and turns the toggle back when a login, lock or server step fails.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Account;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.cache.DiskLruStringCache;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResponseCallback;
import com.lannovo.girldiary.ui.lock.LockPatternUtils;
import com.lannovo.girldiary.ui.widget.ToggleButton;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.ShareUtils;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.lang.reflect.Type;

public class SettingFragment extends BaseFragment {

    /**
     * Shared by the collection and public-record screens, so a return from either one reaches the
     * same reload branch in onActivityResult.
     */
    private static final int REQUEST_CODE = 34;
    private TextView mTVVersion;
    private TextView mTVDraftNum;
    private TextView mTVPushTime;
    private LinearLayout mLLGuide;

    private ImageView mIVGuide;


    /**
     * Key in the per-user Pref. It is written only after the server accepts a push-sound change,
     * and initView reads it with a default of true.
     */
    private final String KEY_TOGGLEBUTTON_PUSH_SOUND = "pushSoundToggleButton";

    private LinearLayout mLLChangePwd;
    private LinearLayout mLLPushTime;

    /**
     * Key in the global Pref. It is set to true when the guide is opened and read back by initView
     * to choose between the guide image and the guide row.
     */
    private final String KEY_HAS_LOOK_GUIDE = "hasLookedGuideView";
    private ToggleButton mTBUsingPwd;
    private ToggleButton mTBPushSound;
    private ToggleButton mAutoSyncDiary;
    private LinearLayout mCommonProblem;
    private LinearLayout mCollect;
    private TextView mTVLogIn;
    private TextView mTvColletCount;
    private TextView mTvPublicCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIVGuide = (ImageView) view.findViewById(R.id.iv_guide);
        mTBUsingPwd = (ToggleButton) view.findViewById(R.id.tb_using_pwd);
        mLLChangePwd = (LinearLayout) view.findViewById(R.id.lin_change_pwd);
        mTBPushSound = (ToggleButton) view.findViewById(R.id.tb_push_sound);
        mLLPushTime = (LinearLayout) view.findViewById(R.id.lin_push_time);
        mTVPushTime = (TextView) view.findViewById(R.id.tv_push_time);
        mTVVersion = (TextView) view.findViewById(R.id.tv_cur_version);
        mTVDraftNum = (TextView) view.findViewById(R.id.tv_draft_num);
        mAutoSyncDiary = (ToggleButton) view.findViewById(R.id.tb_use_sync_diary);
        mLLGuide = (LinearLayout) view.findViewById(R.id.lin_guide);
        // The last rows here are looked up through the fragment's own findViewById instead of the
        // passed view.
        mCommonProblem = (LinearLayout) findViewById(R.id.lin_problem);
        mTVLogIn = (TextView) view.findViewById(R.id.tv_logout);
        mCollect = (LinearLayout) findViewById(R.id.lin_my_collect);
        mTvColletCount = (TextView) findViewById(R.id.tv_my_collect_count);
        mTvPublicCount = (TextView) findViewById(R.id.tv_public_record_count);

        setTitleName(R.string.setting);
        // Listeners are attached before any data arrives, so clicks work while the count request
        // is still running.
        setListeners(view);

        // Shows zeros right away so the count fields have a value before the request returns; if
        // the request fails, the zeros stay.
        onInfoChanged(0, 0);
        loadCountData();
    }

    /**
     * Asks the server for counts for the current user id. On success with a non-null payload, it
     * writes collectionNum and diaryOpenNum to the two labels. No error handler is given, so a
     * failed call leaves the labels as they were.
     */
    private void loadCountData() {
        BaseApi.requestApi(ParamBuild.create()
                .add("cmd", "Secret.getAboutMe")
                .add("ownerUserId", UserManager.getUserId()),
                new ResponseCallback<CountInfo>() {
                    @Override
                    public void onSuccess(ApiRequest<CountInfo> request, ApiResponse<CountInfo> data) {
                        CountInfo res = data.getRes();
                        if (res != null) {
                            onInfoChanged(res.collectionNum, res.diaryOpenNum);
                        }
                    }

                    @Override
                    public Type getApiResponseType() {
                        // The TypeToken keeps the full generic type ApiResponse<CountInfo> at
                        // runtime so the response can be parsed into CountInfo; a plain class
                        // literal would lose the type argument.
                        return new TypeToken<ApiResponse<CountInfo>>() {
                        }.getType();
                    }
                });
    }

    /**
     * Writes both counts as decimal text; for example, (12, 3) shows "12" collected and "3"
     * public.
     */
    private void onInfoChanged(long collectCount, long publicCount) {
        mTvColletCount.setText(String.valueOf(collectCount));
        mTvPublicCount.setText(String.valueOf(publicCount));
    }

    /**
     * Payload of the count response. The field names must match the keys the server sends, or they
     * stay 0.
     */
    static class CountInfo extends BaseData {
        public long collectionNum;
        public long diaryOpenNum;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this screen's request code and the custom result 200, not RESULT_OK,
        // and only while the fragment is attached and visible, because onInfoChanged writes to its
        // views.
        if (requestCode == REQUEST_CODE && resultCode == 200 &&
                !isDetached() && isVisible()) {
            loadCountData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made in other screens, such as a new lock
        // password, push times or a login, when the user comes back.
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 新手指引点击
            case R.id.iv_guide:
            case R.id.lin_guide:
                // Marks the guide as seen before opening it, so the next initView shows the plain
                // guide row instead of the guide image.
                Pref.get().put(KEY_HAS_LOOK_GUIDE, true);
                Bundle guideBundle = new Bundle();
                guideBundle.putString("key_http_url", "http://www.journal-app.example/html/usage/guide_zh.html");
                startFragment(BrowserFragment.class, guideBundle);
                StatisticsUtil.onEvent(mActivity, "guide_click");
                break;
            // 草稿点击
            case R.id.lin_draft:
                // 修改密码点击
            case R.id.lin_change_pwd:
                // 推送时段点击
            case R.id.lin_push_time:
                // Draft, change-password and push-time clicks all need a logged-in user, so they
                // share one handler that asks for login first.
                handleNeedLogInClick(v.getId());
                break;
            case R.id.lin_my_collect:
                // Creates the works data provider on first use so that the collection list has it
                // ready.
                if (!UserWorksDataProvider.getProvider().isCreated()) {
                    UserWorksDataProvider.getProvider().onCreate(AppApplication.getInstance());
                }
                // Started for a result so the collection count can be reloaded when that screen
                // returns 200.
                startFragmentForResult(UserWorksCollectListFragment.class, REQUEST_CODE);
                StatisticsUtil.onEvent(getContext(), "settings_my_collection");
                break;
            case R.id.lin_my_public:
                startFragmentForResult(PublicRecordFragment.class, REQUEST_CODE);
                StatisticsUtil.onEvent(getContext(), "settings_make_open");
                break;
            // 主题点击.
            case R.id.lin_personalized_skin:
                startFragment(ThemeSkinFragment.class);
                StatisticsUtil.onEvent(getContext(), "settings_theme_click");
                break;
            // 好评点击
            case R.id.lin_comment:
                goToPraise();
                break;
            case R.id.lin_opinion:
                FeedbackAgent agent = new FeedbackAgent(getContext());
                agent.startFeedbackActivity();
                StatisticsUtil.onEvent(mActivity, "feedback_click");
                break;
            case R.id.lin_share:
                ShareUtils.shareAppWithServer(mActivity, "", null);
                StatisticsUtil.onEvent(getContext(), "setting_share_click");
                break;
            // 检查更新
            case R.id.lin_check_verison:
                // Each check sets a new static listener that replaces the previous one, and
                // onDestroy clears it. Status 0 shows the update dialog, 3 shows the check-failed
                // toast, and any other status shows the no-new-version toast.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(getContext(), updateInfo);
                                break;
                            case 3: // time out
                                ToastUtil.shortToast(getContext(), R.string.update_check_failure);
                                break;
                            default:
                                // has no update
                                ToastUtil.shortToast(getContext(), R.string.update_no_new);
                        }
                    }
                });
                // The check result arrives later through the listener set just above, so the
                // listener must be set before this call.
                UmengUpdateAgent.forceUpdate(getContext());
                break;
            // 清除缓存
            case R.id.lin_cache:
                // Clearing the string cache and the image files runs in doInBackground, off the
                // main thread. The toast in onPostExecute runs back on the main thread once both
                // are done.
                new AsyncTask<Object, Void, Object>() {
                    protected Void doInBackground(Object... params) {
                        DiskLruStringCache.getInstance().clearCache();
                        FileUtil.clearImgCache(getContext());
                        return null;
                    }

                    ;

                    protected void onPostExecute(Object o) {
                        ToastUtil.shortToast(getContext(), R.string.cache_cleared);
                    }

                    ;
                }.execute();
                break;
            case R.id.lin_argressment:
                Bundle bundle = new Bundle();
                bundle.putString("key_http_url", "http://www.journal-app.example/html/eula_zh.html");
                bundle.putString("key_browser_title", getString(R.string.user_agreement));
                startFragment(BrowserFragment.class, bundle);
                break;
            case R.id.lin_problem:
                Bundle args = new Bundle();
                args.putString("key_browser_title", getString(R.string.common_problem));
                args.putString("key_http_url", "http://www.journal-app.example/html/usage/common_issues_zh.html");
                startFragment(BrowserFragment.class, args);

                break;
            case R.id.tv_logout:
                // Both logging out and logging in need the network. When checkNetworkState reports
                // no connection, the click ends here and no event is logged.
                if (!NetworkUtil.checkNetworkState(getContext(), R.string.no_connection_or_net_instable)) {
                    break;
                }
                // A logged-in user must confirm before logout and the screen is then refreshed. A
                // logged-out user goes to login, and the screen refreshes only on success; a
                // failed login changes nothing.
                if (isLogin()) {
                    DialogUtils.showPromptDialog(mActivity, ResUtil.getString(R.string.confirm_logout),
                            ResUtil.getString(R.string.enter_confirm_logout),
                            ResUtil.getString(R.string.cancel_confirm_logout), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    UserManager.logout(mActivity);
                                    initView();
                                }
                            }, null);
                } else {
                    UserManager.toLogin(getContext(), new UserManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            initView();
                        }

                        @Override
                        public void onLoginFailed(int errCode, String errMsg) {

                        }
                    });
                }
                // Logged for both branches, so the same event name covers login taps as well as
                // logout taps.
                StatisticsUtil.onEvent(mActivity, "logout_click");
                break;
            default:
                break;
        }
    }

    /**
     * If no user is logged in, it starts login and, on success, calls itself again with the same
     * id, which now passes the check; a failed login does nothing. Change password opens the lock
     * screen in mode 2 only when a lock password is stored; otherwise it asks the user to set a
     * pattern first.
     */
    private void handleNeedLogInClick(final int viewId) {
        if (!isLogin()) {
            UserManager.toLogin(getContext(), new UserManager.LoginCallback() {

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    handleNeedLogInClick(viewId);
                }

                @Override
                public void onLoginFailed(int errCode, String errMsg) {
                }
            });
            return;
        }
        switch (viewId) {
            case R.id.lin_draft:
                startFragment(DraftListFragment.class);
                break;
            case R.id.lin_change_pwd:
                if (!TextUtils.isEmpty(Account.getInstance(getContext()).getPassword())) {
                    LockPatternUtils.startLockActivity(mActivity, 2);
                } else {
                    ToastUtil.shortToast(getContext(), R.string.lock_pls_set_pattern);
                }
                break;
            case R.id.lin_push_time:
                startFragment(PushTimeSetting.class);
                break;
            default:
                break;
        }
    }

    private void goToPraise() {
        // Opens this app's store page. The resolveActivity check avoids starting an intent no
        // installed app can handle and shows a toast in that case instead.
        Uri uri = Uri.parse("market://details?id=com.lannovo.girldiary");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.shortToast(getContext(), R.string.comment_no_app);
        }
    }

    /**
     * The guide state is set from the saved flag first, then forced to "seen" whenever a network
     * is connected, so the guide image only appears while offline and before the guide was opened.
     * The lock toggle is on when the account holds a non-empty password.
     */
    private void initView() {
        setGuideViewVisibility(Pref.get()
                .getBoolean(KEY_HAS_LOOK_GUIDE, false));
        if (NetworkUtil.isConnected(getContext())) {// 在线时一直显示
            setGuideViewVisibility(true);
        }
        setPwdViewVisibility(
                !TextUtils.isEmpty(Account.getInstance(getContext()).getPassword()));
        // Logged-out users always see push sound as off. Logged-in users see the stored value,
        // which defaults to on.
        boolean pushSoundStatus = UserManager.isLogin() &&
                Pref.getUser().getBoolean(KEY_TOGGLEBUTTON_PUSH_SOUND, true);
        setPushViewVisibility(pushSoundStatus);
        // The auto-sync toggle is updated only for a logged-in user; when logged out it keeps
        // whatever state it already had. The stored value defaults to on.
        if (isLogin()) {
            if (Pref.getUser().getBoolean(Constants.Key.WIFI_AUTO_SYNC_DIARY, true)) {
                mAutoSyncDiary.toggleOn();
            } else {
                mAutoSyncDiary.toggleOff();
            }
        }
        mTVVersion.setText(DeviceUtil.getAppVersionName(AppApplication.getInstance()));
        if (isLogin()) {
            // The draft count is read from the database on every resume. When logged out the label
            // is INVISIBLE, not GONE, so the row keeps its layout.
            int savedDiaryCount = new DiarySqlManager().getSavedDiaryCount();
            mTVDraftNum.setText(savedDiaryCount + "");
            mTVDraftNum.setVisibility(View.VISIBLE);
        } else {
            mTVDraftNum.setVisibility(View.INVISIBLE);
        }
        // The same view acts as the login and logout button; the tv_logout branch in onClick picks
        // the action from the same isLogin check.
        mTVLogIn.setText(isLogin() ? R.string.logout : R.string.login);
    }

    /**
     * Sets the toggle and the push-time row together and is also used to turn the toggle back
     * after a failure. The times are read per user from the "push_time" preferences, keyed
     * "start_time" or "end_time" plus the user id. With nothing stored the row reads "9:00-22:00".
     */
    private void setPushViewVisibility(boolean pushOpened) {
        if (pushOpened) {
            mTBPushSound.setToggleOn();
            mLLPushTime.setVisibility(View.VISIBLE);
            String startTime = Pref.get("push_time")
                    .getString("start_time" + UserManager.getUserId(), "9:00");
            String endTime = Pref.get("push_time")
                    .getString("end_time" + UserManager.getUserId(), "22:00");
            mTVPushTime.setText(startTime + "-" + endTime);
        } else {
            mTBPushSound.setToggleOff();
            mLLPushTime.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the lock toggle and the change-password row in step; it is also called with the
     * opposite value to undo a cancelled or failed toggle.
     */
    private void setPwdViewVisibility(boolean usedPwd) {
        if (usedPwd) {
            mTBUsingPwd.setToggleOn();
            mLLChangePwd.setVisibility(View.VISIBLE);
        } else {
            mTBUsingPwd.setToggleOff();
            mLLChangePwd.setVisibility(View.GONE);
        }
    }

    /**
     * True hides the guide image, clears its background (resource 0) and shows the guide row;
     * false shows the image with its drawable and hides the row.
     */
    private void setGuideViewVisibility(boolean hasLookedGuide) {
        if (hasLookedGuide) {// 设置新手指引标淆
            mIVGuide.setBackgroundResource(0);
            mIVGuide.setVisibility(View.GONE);
            mLLGuide.setVisibility(View.VISIBLE);
        } else {
            mIVGuide.setBackgroundResource(R.mipmap.setting_guide);
            mIVGuide.setVisibility(View.VISIBLE);
            mLLGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Each toggle gets its own delegate carrying its view id, which is how onToggle tells the
     * three toggles apart.
     */
    private void setListeners(View view) {
        view.findViewById(R.id.iv_guide).setOnClickListener(this);
        mTBUsingPwd.setOnToggleChanged(new ToggleButtonDelegate(mTBUsingPwd, R.id.tb_using_pwd));
        view.findViewById(R.id.lin_change_pwd).setOnClickListener(this);
        mTBPushSound.setOnToggleChanged(new ToggleButtonDelegate(mTBPushSound, R.id.tb_push_sound));
        view.findViewById(R.id.lin_push_time).setOnClickListener(this);
        view.findViewById(R.id.lin_comment).setOnClickListener(this);
        view.findViewById(R.id.lin_opinion).setOnClickListener(this);
        view.findViewById(R.id.lin_share).setOnClickListener(this);
        view.findViewById(R.id.lin_check_verison).setOnClickListener(this);
        view.findViewById(R.id.lin_draft).setOnClickListener(this);
        mAutoSyncDiary.setOnToggleChanged(new ToggleButtonDelegate(mAutoSyncDiary, R.id.tb_use_sync_diary));
        view.findViewById(R.id.lin_cache).setOnClickListener(this);
        view.findViewById(R.id.lin_argressment).setOnClickListener(this);
        view.findViewById(R.id.lin_guide).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.lin_problem).setOnClickListener(this);
        findViewById(R.id.lin_personalized_skin).setOnClickListener(this);
        findViewById(R.id.lin_my_collect).setOnClickListener(this);
        findViewById(R.id.lin_my_public).setOnClickListener(this);
    }

    /**
     * Handles a toggle change for one of the three toggles. tvId picks the branch, and toggleBtn
     * is only checked for null before a revert.
     */
    class ToggleButtonDelegate implements ToggleButton.OnToggleChanged {

        private int tvId;
        private ToggleButton toggleBtn;

        public ToggleButtonDelegate(ToggleButton toggleBtn, int tvId) {
            this.tvId = tvId;
            this.toggleBtn = toggleBtn;
        }

        @Override
        public void onToggle(final boolean on) {
            // Without a login, the change is held while login runs and replayed with the same
            // value on success. If login fails, only the lock and push toggles are turned back;
            // the auto-sync toggle keeps its new position.
            if (!isLogin()) {
                toLogin(new UserManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        onToggle(on);
                    }

                    @Override
                    public void onLoginFailed(int errCode, String errMsg) {
                        if (toggleBtn != null) {
                            if (R.id.tb_using_pwd == tvId) {
                                setPwdViewVisibility(!on);
                            } else if (R.id.tb_push_sound == tvId) {
                                setPushViewVisibility(!on);
                            }
                        }
                    }
                });
            }
            // 使用锁屏功能
            else if (R.id.tb_using_pwd == tvId) {
                // Mode 1 is used when turning the lock on and 0 when turning it off. Turning it
                // off only clears the stored password and hides the change row once the lock
                // screen reports success; a cancel turns the toggle back.
                LockPatternUtils.startLockActivity(mActivity,
                        on ? 1 : 0, new LockPatternUtils.LockPatternListener() {

                            @Override
                            public void onSuccess() {
                                if (!on) {
                                    Account.getInstance(getContext()).setPassword("");
                                    mLLChangePwd.setVisibility(View.GONE);
                                } else {
                                    mLLChangePwd.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (toggleBtn != null) {
                                    setPwdViewVisibility(!on);
                                }
                            }
                        });

                // Per-user flag so the "use_pass_user" event is sent only the first time this user
                // touches the lock toggle.
                if (!Pref.getUser().getBoolean(Constants.Key.HAD_USE_PASS, false)) {

                    StatisticsUtil.onEvent(mActivity, "use_pass_user");

                    Pref.getUser().put(Constants.Key.HAD_USE_PASS, true);
                }
            }
            // 推送设置
            else if (R.id.tb_push_sound == tvId) {
                // The toggle and push-time row change at once, before the server answers. The
                // dialog cannot be cancelled, so its OK button is the only way on and it sends the
                // change. The new value is saved to Pref only on server success; any error turns
                // the display back.
                setPushViewVisibility(on);

                int i = on ? R.string.msgPushSoundOnTips : R.string.msgPushSoundOffTips;
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getString(i))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                BaseApi.requestApi(ParamBuild.create()
                                        .add("cmd", "UserSettings.set")
                                        .add("ownerUserId", UserManager.getUserId())
                                        .add("type", "msgPushSound")
                                        .add("settings", on ? "1" : "0"),
                                        new BaseApiListener<JsonObject>() {
                                            @Override
                                            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                                                Pref.getUser().put(KEY_TOGGLEBUTTON_PUSH_SOUND, on);
                                            }

                                            @Override
                                            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                                                if (toggleBtn != null) {
                                                    setPushViewVisibility(!on);
                                                }
                                            }

                                            @Override
                                            public void onError(ApiRequest<JsonObject> request, String errMsg) {
                                                if (toggleBtn != null) {
                                                    setPushViewVisibility(!on);
                                                }
                                            }
                                        });
                                dialog.dismiss();
                            }
                        }).show();


            } else if (R.id.tb_use_sync_diary == tvId) {
                // Auto-sync is stored only in the local per-user Pref; no server call is made.
                Pref.getUser().put(Constants.Key.WIFI_AUTO_SYNC_DIARY, on);
            }
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onDestroy() {
        // The update listener is static and holds this fragment, so it is cleared here to stop
        // callbacks after the fragment is destroyed.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

}
