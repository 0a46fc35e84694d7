/*
 * Builds and saves a diary page. The page is made of movable elements (tags, text, images, lace
 * strokes and a background) inside a DiaryContainer, and its starting content comes from a local
 * draft, an offline record, the server or a chosen template. The launch helpers pack a SimpleDiary
 * and flags into the Intent; onCreate builds the title bar, container and toolbar, then checkFrom
 * picks the restore path. Toolbar clicks swap panel fragments into tool_bar_container, and those
 * panels reply through EventBus events handled by the onEventMainThread methods. Element callbacks
 * move focus, delete and edit items. All paths share mDiaryResponse, mLastFocusItem,
 * mLastSelectedToolbar and the static DiaryDataHelper.isModify flag, which gates the one-minute
 * auto-save and the draft written in onStop.
 */
package com.lannovo.girldiary.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.event.AddDiaryEvent;
import com.lannovo.girldiary.event.BeginnerEvent;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.DiaryLaceEvent;
import com.lannovo.girldiary.event.DiaryTemplateEvent;
import com.lannovo.girldiary.event.DiaryTextEvent;
import com.lannovo.girldiary.event.HideToolsEvent;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.event.SetDiaryBgEvent;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.helper.DiaryLayoutHelper;
import com.lannovo.girldiary.listener.SimpleAnimatorListener;
import com.lannovo.girldiary.model.Diary;
import com.lannovo.girldiary.model.DiaryBg;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.DiaryTagGroup;
import com.lannovo.girldiary.model.DiaryTemplate;
import com.lannovo.girldiary.model.EditDiaryResult;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.model.UserInfo;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.ui.anim.PromotedActionsLibrary;
import com.lannovo.girldiary.ui.dialog.AddSpecialTagDialog;
import com.lannovo.girldiary.ui.dialog.PromptDialog;
import com.lannovo.girldiary.ui.dialog.SelectDateDialog;
import com.lannovo.girldiary.ui.fragment.DiaryBgFragment;
import com.lannovo.girldiary.ui.fragment.DiaryCropImageFragment;
import com.lannovo.girldiary.ui.fragment.DiaryImageFragment;
import com.lannovo.girldiary.ui.fragment.DiaryLaceFragment;
import com.lannovo.girldiary.ui.fragment.DiaryTagsFragment;
import com.lannovo.girldiary.ui.fragment.DiaryTemplateFragment;
import com.lannovo.girldiary.ui.fragment.MaterialPager;
import com.lannovo.girldiary.ui.fragment.SaveSuccessFragment;
import com.lannovo.girldiary.ui.widget.DiaryContainer;
import com.lannovo.girldiary.ui.widget.DiaryItemImage;
import com.lannovo.girldiary.ui.widget.DiaryItemLocationTag;
import com.lannovo.girldiary.ui.widget.DiaryItemSystemTag;
import com.lannovo.girldiary.ui.widget.DiaryItemText;
import com.lannovo.girldiary.ui.widget.DiaryTextInputLayout;
import com.lannovo.girldiary.ui.widget.DiaryTitleBar;
import com.lannovo.girldiary.ui.widget.DiaryToolbarItem;
import com.lannovo.girldiary.ui.widget.LinearLayoutVector;
import com.lannovo.girldiary.ui.widget.TextDiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.AbsDiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.DiaryElement;
import com.lannovo.girldiary.ui.widget.diarywidget.OnElementEventListener;
import com.lannovo.girldiary.ui.widget.emojicon.EmojiconGridFragment;
import com.lannovo.girldiary.ui.widget.emojicon.EmojiconsFragment;
import com.lannovo.girldiary.ui.widget.emojicon.emoji.Emojicon;
import com.lannovo.girldiary.utils.BaiduMapUtils;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Besides element events, the class takes emoji clicks and forwards them to the text input layout,
 * hears when the toolbar container is shown or hidden, and takes the date chosen in
 * SelectDateDialog.
 */
public class CreateDiaryActivity extends BaseActivity implements OnElementEventListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener,
        LinearLayoutVector.OnDisplayChangedListener, SelectDateDialog.OnSelectDateDialogEventListener {

    public static final int BEGINNER_EVENT_CODE = 100235;

    /**
     * checkFrom returns exactly one of these four codes and onCreate matches them with a switch,
     * so DIARY_DEFAULT being 5 never collides with the power-of-two values even though they look
     * like flags.
     */
    public static final int DIARY_DRAFT = 1;
    public static final int DIARY_OFFLINE = 1 << 1;
    public static final int DIARY_CREATE = DIARY_OFFLINE << 1;
    public static final int DIARY_DEFAULT = 5;
    

    /**
     * 编辑或创建日记
     *
     * @param context   上下文
     * @param date 日记的显示时间
     * @param isDraft 是否是草稿状态的日记
     */
    public static void launch(Context context, final String date, boolean isDraft) {
        // Does nothing when the context is null or the date is empty. Otherwise the diary time is
        // derived from showDate, and the diary is launched as neither offline nor opened from
        // details.
        if (context != null && !TextUtils.isEmpty(date)) {
            SimpleDiary diary = new SimpleDiary();
            diary.showDate = date;
            diary.initDiaryTimeByShowDate();
            launch(context, diary, isDraft, false);
        }
    }

    /**
     * Sets neither the draft flag nor the offline flag, so checkFrom treats this plain SimpleDiary
     * as a new diary. The optional type and tag name are read back in onCreate and passed to
     * getTagByType.
     */
    public static void launch(Context context, final String date, String type, String name) {
        if (context != null && !TextUtils.isEmpty(date)) {
            Intent intent = new Intent(context, CreateDiaryActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing task to join.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SimpleDiary diary = new SimpleDiary();
            diary.showDate = date;
            diary.initDiaryTimeByShowDate();
            intent.putExtra("extra_data", diary);
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("extra_type", type);
            }
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra("diary_tag_name", name);
            }
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, SimpleDiary diary) {
        launch(context, diary, false, false);
    }

    public static void launch(Context context, SimpleDiary diary, boolean isDraft, boolean isOffLine) {
        launch(context, diary, isDraft, isOffLine, false);
    }

    /**
     * The three booleans become extras that onCreate reads: extra_ext (draft), extra_ext2
     * (offline) and extra_has_from_details, which is handed on to SaveSuccessFragment after a
     * successful commit. A null context or diary starts nothing.
     */
    public static void launch(Context context, SimpleDiary diary, boolean isDraft, boolean isOffLine, boolean requestFromDetails) {
        if (context != null && diary != null) {
            Intent intent = new Intent(context, CreateDiaryActivity.class);
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("extra_data", diary);
            intent.putExtra("extra_ext", isDraft);
            intent.putExtra("extra_ext2", isOffLine);
            intent.putExtra("extra_has_from_details", requestFromDetails);
            context.startActivity(intent);
        }
    }

    /**
     * Preference key read in getTagByType when a counting tag is preselected.
     */
    private static final String KEY_SHOW_INDICATOR = "key_show_indicator";

    private static final int MSG_AUTO_SAVE = 2;

    /**
     * 60 * 1000 ms, so the auto-save message fires once a minute while the activity is resumed.
     */
    private static final long AUTO_SAVE_TIME_DELAY = 60 * 1000;

    /**
     * mToolbarHided is flipped only when the hide/show animation ends, and mRunning is true while
     * it plays, so a tap during the 200 ms animation is ignored.
     */
    private boolean mToolbarHided;
    private boolean mRunning;

    /**
     * Floating menu with the four reorder buttons. It is opened whenever an element gains focus or
     * is added, and closed on toolbar clicks or taps on empty page area.
     */
    PromotedActionsLibrary mPromotedActionsLibrary;

    private FrameLayout mElementOperator;

    private DiaryTitleBar mTitleBar;
    private DiaryContainer mDiaryContainer;
    private LinearLayoutVector mToolBarContainer;
    private HorizontalScrollView mToolbarScroll;
    private View mToolbarLine;

    private DiaryToolbarItem mDiaryTemplate;
    private DiaryToolbarItem mDiaryBg;
    private DiaryToolbarItem mAddTag;
    private DiaryToolbarItem mAddLace;
    private DiaryToolbarItem mAddText;
    private DiaryToolbarItem mAddImage;
    private DiaryToolbarItem mAddPage;
    private DiaryToolbarItem mSubPage;
    private DiaryToolbarItem mAddCrop;

    /**
     * The toolbar item whose panel is open, or null when none is. onClick compares against it so
     * that a second tap on the same item closes the panel.
     */
    private DiaryToolbarItem mLastSelectedToolbar;

    /**
     * The container's own LayoutParams. Its height is the page length, changed in half-screen
     * steps by the add-page and sub-page buttons, and checked against mPageHeight to enable them.
     */
    private ViewGroup.LayoutParams mDiaryParams;

    private DiarySqlManager mDiarySqlManager;
    private DiaryOffLineSqlManager mDiaryOffLineSqlManager;

    private ScrollView mDiaryScroll;
    private DiaryTextInputLayout mAddTextLayout;
    private ImageButton mFloatButton;
    /**
     * The element currently showing its bounds. The reorder buttons act on it, and it is hidden
     * before rendering so the frame does not appear in the saved image.
     */
    private DiaryElement mLastFocusItem;

    /**
     * Screen height in pixels, taken once in initContainer and used as the unit for one page.
     */
    private int mPageHeight;

    private Dialog mLoadingDialog;

    /**
     * Image items added in this session whose upload has not yet reported success. onUploadResult
     * and deleteItem remove entries, and a non-empty set makes postDiaryData ask before
     * committing.
     */
    private HashSet<DiaryItem> mImgItems;

    /**
     * The diary being edited. The restore paths replace the whole object rather than copying into
     * it, so any code holding the old reference sees stale data.
     */
    private DiaryResponse mDiaryResponse;

    /**
     * mBaiduMapUtils serves the one-off automatic location tag in loadDiary; mLocationUtils is
     * reused for manual location retries. onDestroy stops both.
     */
    private BaiduMapUtils mBaiduMapUtils;
    private BaiduMapUtils mLocationUtils;

    private boolean mFromDetails;

    /**
     * Period data copied from a period tag. It is persisted through DiaryDataHelper.savePeriod
     * only after the server accepts the diary.
     */
    private Period mPeriod;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_SAVE) {
                autoSave(false);
                sendEmptyMessageDelayed(MSG_AUTO_SAVE, AUTO_SAVE_TIME_DELAY);
            }
        }
    };

    private SelectDateDialog mSelectDateDialog;

    /**
     * Reorders the focused element within the container. Without both a container and a focused
     * element, taps do nothing.
     */
    View.OnClickListener mOnElementOperatorClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mDiaryContainer != null && mLastFocusItem != null) {
                // tag 为操作按钮添加到 mPromotedActionsLibrary 时的序号
                int tag = (int) v.getTag();
                // The tag values follow the addItem order in onCreate: 0 is the up icon, 1 down, 2
                // top and 3 bottom. Changing the order of addItem calls changes which action each
                // icon performs.
                switch (tag) {
                    case 1:
                        mDiaryContainer.elementDown(mLastFocusItem);
                        break;
                    case 0:
                        mDiaryContainer.elementUp(mLastFocusItem);
                        break;
                    case 2:
                        mDiaryContainer.elementTop(mLastFocusItem);
                        break;
                    case 3:
                        mDiaryContainer.elementBottom(mLastFocusItem);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_diary);

        // The four reorder items must be added in this order to match the switch in
        // mOnElementOperatorClickListener; the close icon becomes the main toggle button.
        mElementOperator = (FrameLayout) findViewById(R.id.container);
        mPromotedActionsLibrary = new PromotedActionsLibrary();
        mPromotedActionsLibrary.setup(getApplicationContext(), mElementOperator);
        mPromotedActionsLibrary.addItem(R.mipmap.create_diary_up, mOnElementOperatorClickListener);
        mPromotedActionsLibrary.addItem(R.mipmap.create_diary_down, mOnElementOperatorClickListener);
        mPromotedActionsLibrary.addItem(R.mipmap.create_diary_top, mOnElementOperatorClickListener);
        mPromotedActionsLibrary.addItem(R.mipmap.create_diary_bottom, mOnElementOperatorClickListener);
        mPromotedActionsLibrary.addMainItem(R.mipmap.create_diary_close);


        // The isCrop user preference is reset to false on every entry to the editor.
        Pref.getUser().put("isCrop", false);
        mDiarySqlManager = new DiarySqlManager();

        mDiaryOffLineSqlManager = new DiaryOffLineSqlManager();

        mFromDetails = getIntent().getBooleanExtra("extra_has_from_details", false);
        SimpleDiary simpleDiary = (SimpleDiary) getIntent().getSerializableExtra("extra_data");
        mDiaryResponse = new DiaryResponse();
        // The intent diary's mTime goes through DateUtil.s2millis before setData, which is also
        // fed System.currentTimeMillis below, so setData works in milliseconds. A missing diary or
        // a zero time leaves the fallback to do the job.
        if (simpleDiary != null && simpleDiary.mTime > 0) {
            mDiaryResponse.setData(DateUtil.s2millis(simpleDiary.mTime), false);
        }
        // Falls back to the current time when the intent gave no usable time or showDate, so the
        // title, date tag and draft key always have a value.
        if(mDiaryResponse.mTime <= 0 || TextUtils.isEmpty(mDiaryResponse.showDate)){
            mDiaryResponse.setData(System.currentTimeMillis(), false);
        }
        mDiaryResponse.initTitle();
        // initTitleBar runs before initContainer, so on this first call mDiaryContainer is still
        // null and the container date is not set yet. The later calls made after each restore set
        // it.
        initTitleBar();
        initContainer();

        initToolBar();

        // Registration turns on every onEventMainThread handler below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // DIARY_DRAFT casts safely because checkFrom returns it only for a DiaryResponse. The
        // offline path is keyed by the diary's create time, the create path may prompt about a
        // local draft, and the default path fetches the diary by id from the server.
        switch (checkFrom(simpleDiary)) {
            case DIARY_DRAFT:
                restoreDiary((DiaryResponse) simpleDiary);
                break;
            case DIARY_OFFLINE:
                restoreOfflineDiary(simpleDiary.mCreateTime);
                break;
            case DIARY_CREATE:
                checkDraft();
                break;
            case DIARY_DEFAULT:
                mDiaryResponse.diaryId = simpleDiary.diaryId;
                loadDiary();
                break;
            default:
                break;
        }

        mAddTextLayout = (DiaryTextInputLayout) findViewById(R.id.diary_text_layout);

        // commitAllowingStateLoss keeps this commit from throwing if the activity state has
        // already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.emojicons, EmojiconsFragment.newInstance(false))
                .commitAllowingStateLoss();

        // Looking up a preselected tag type needs the network; offline starts skip it silently.
        if (NetworkUtil.isConnected(AppApplication.getInstance())) {
            getTagByType(getIntent().getStringExtra("extra_type"),
                    getIntent().getStringExtra("diary_tag_name"));
        }
        getLoginStatus();
    }

    /**
     * Order matters. The draft flag wins only when the diary is a full DiaryResponse; the offline
     * flag comes next; a plain SimpleDiary with no diaryId is new. Anything else, such as a
     * DiaryResponse with an id but no flags, is loaded from the server. Example: launch(context,
     * date, false) builds a plain SimpleDiary with no id, so it returns DIARY_CREATE.
     */
    private int checkFrom(SimpleDiary simpleDiary) {
        if(getIntent().getBooleanExtra("extra_ext", false) && simpleDiary instanceof DiaryResponse) {
            return DIARY_DRAFT;
        }else if(getIntent().getBooleanExtra("extra_ext2", false)){
            return DIARY_OFFLINE;
        }else if(!(simpleDiary instanceof DiaryResponse) && TextUtils.isEmpty(simpleDiary.diaryId)){
            return DIARY_CREATE;
        }else {
            return DIARY_DEFAULT;
        }
    }

    /**
     * Called again after every restore or date change to refresh the bar. The back and menu
     * listeners are simply set again each time.
     */
    private void initTitleBar() {
        mTitleBar = (DiaryTitleBar) findViewById(R.id.title_layout);

        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrModifyDiary();
            }
        });

        //旧版本日记
        if(mDiaryResponse != null && mDiaryResponse.contentJson != null && mDiaryResponse.contentJson.isOldVersionDate()) {
            mTitleBar.setTitleText(mDiaryResponse.mTime);
        }

        if (mDiaryContainer != null && mDiaryResponse != null)
            mDiaryContainer.setDate(DateUtil.parserShowDate(mDiaryResponse.showDate));
    }

    /**
     * Sizes the diary page to one screen and makes taps on empty page area drop focus, close the
     * reorder menu, hide any open panel and clear the toolbar selection.
     */
    private void initContainer() {
        mDiaryScroll = (ScrollView) findViewById(R.id.diary_scroll_view);
        mDiaryContainer = (DiaryContainer) findViewById(R.id.diary_container);

        mPageHeight = DeviceUtil.getScreenHeight(this);

        mDiaryParams = mDiaryContainer.getLayoutParams();
        // When the layout supplies no params, the first page is the screen height minus the status
        // bar height; otherwise it is the full screen height. In the first case the page starts
        // slightly shorter than mPageHeight, which affects the page-button limits.
        if (mDiaryParams == null) {
            mDiaryParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mPageHeight - getResources().getDimensionPixelSize(R.dimen.status_bar_height));
        } else {
            mDiaryParams.height = mPageHeight;
        }

        mDiaryContainer.setLayoutParams(mDiaryParams);

        mDiaryContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLastFocusItem != null) {
                    mLastFocusItem.setBoundVisibility(View.GONE);
                }
                mPromotedActionsLibrary.closeMenu();
                hideToolbarContainer();
                clearSelectedStatus();
            }
        });
    }

    private void initToolBar() {
        mToolbarScroll = (HorizontalScrollView) findViewById(R.id.tool_bar_scroll);

        mFloatButton = (ImageButton) findViewById(R.id.ib_float_button);
        LinearLayout linBt = (LinearLayout) findViewById(R.id.lin_bt);
        mToolbarLine = findViewById(R.id.tool_bar_line);
        mFloatButton.setOnClickListener(this);
        int screenWidth = DeviceUtil.getScreenWidth(AppApplication.getInstance());
        
        // Each toolbar button is a fixed fraction of the screen width, so about 4.7 buttons fit
        // before the strip scrolls. Example: 1080 / 4.7 = 229.8, cast to 229 px.
        int width = (int)(screenWidth / 4.7);
        for (int i = 0; i < linBt.getChildCount(); i++) {
            View view = linBt.getChildAt(i);
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        mToolBarContainer = (LinearLayoutVector) findViewById(R.id.tool_bar_container);
        mToolBarContainer.setOnDisplayChangedListener(this);
        
        mDiaryTemplate = (DiaryToolbarItem) findViewById(R.id.tool_bar_template);
        mDiaryTemplate.setIndicatorIcon(R.mipmap.tool_bar_template);
        mDiaryTemplate.setIndicatorName(R.string.tool_bar_template);
        mDiaryTemplate.setOnClickListener(this);
                
        mDiaryBg = (DiaryToolbarItem) findViewById(R.id.tool_bar_diary_bg);
        mDiaryBg.setIndicatorIcon(R.mipmap.tool_bar_diary_bg);
        mDiaryBg.setIndicatorName(R.string.tool_bar_bg);
        mDiaryBg.setOnClickListener(this);
        
        
        mAddTag = (DiaryToolbarItem) findViewById(R.id.tool_bar_tags);
        mAddTag.setIndicatorIcon(R.mipmap.tool_bar_tags);
        mAddTag.setIndicatorName(R.string.tool_bar_tag);
        mAddTag.setOnClickListener(this);
        
        mAddLace = (DiaryToolbarItem) findViewById(R.id.tool_bar_lace);
        mAddLace.setIndicatorIcon(R.mipmap.tool_bar_lace);
        mAddLace.setIndicatorName(R.string.tool_bar_lace);
        mAddLace.setOnClickListener(this);
        
        mAddCrop = (DiaryToolbarItem) findViewById(R.id.tool_bar_crop);
        mAddCrop.setIndicatorIcon(R.mipmap.tool_bar_crop);
        mAddCrop.setIndicatorName(R.string.tool_bar_crop);
        mAddCrop.setOnClickListener(this);

        mAddText = (DiaryToolbarItem) findViewById(R.id.tool_bar_text);
        mAddText.setIndicatorIcon(R.mipmap.tool_bar_text);
        mAddText.setIndicatorName(R.string.tool_bar_text);
        mAddText.setOnClickListener(this);
        
        mAddImage = (DiaryToolbarItem) findViewById(R.id.tool_bar_img);
        mAddImage.setIndicatorIcon(R.mipmap.tool_bar_image);
        mAddImage.setIndicatorName(R.string.tool_bar_img);
        mAddImage.setOnClickListener(this);

        mAddPage = (DiaryToolbarItem) findViewById(R.id.tool_bar_add_page);
        mAddPage.setIndicatorIcon(R.drawable.tool_bar_add_page);
        mAddPage.setIndicatorName(R.string.tool_bar_add_page);
        mAddPage.setOnClickListener(this);

        mSubPage = (DiaryToolbarItem) findViewById(R.id.tool_bar_sub_page);
        mSubPage.setIndicatorIcon(R.drawable.tool_bar_sub_page);
        mSubPage.setIndicatorName(R.string.tool_bar_sub_page);
        mSubPage.setOnClickListener(this);

        // The page starts at one page height, which is the minimum, so removing a page is disabled
        // until a page is added or a restore makes the container taller.
        mSubPage.setEnabled(false);
    }

    /**
     * Posted to the main handler so it runs after onCreate returns and all views exist. A local
     * draft for the same showDate triggers makeChoice; otherwise the diary is fetched from the
     * server.
     */
    private void checkDraft() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiarySqlManager == null) {
                    mDiarySqlManager = new DiarySqlManager();
                }
                if (mDiaryResponse == null) {
                    mDiaryResponse = new DiaryResponse();
                    mDiaryResponse.setData(System.currentTimeMillis(), false);
                    mDiaryResponse.initTitle();
                }
                DiaryResponse diaryResponse = mDiarySqlManager.getDiaryByDate(mDiaryResponse.showDate);
                // The showDate equality check guards against the store returning a draft for a
                // different date than the one requested.
                if (diaryResponse != null && diaryResponse.contentJson != null
                        && mDiaryResponse.showDate.equals(diaryResponse.showDate)) {
                    mDiaryResponse = diaryResponse;
                    initTitleBar();
                    makeChoice();
                } else {
                    loadDiary();
                }
            }
        });
    }

    /**
     * Same pattern as checkDraft, but it reads the offline store keyed by the create time and
     * restores a match directly, without asking the user.
     */
    private void checkOffline() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDiaryOffLineSqlManager == null) {
                    mDiaryOffLineSqlManager = new DiaryOffLineSqlManager();
                }
                if (mDiaryResponse == null) {
                    mDiaryResponse = new DiaryResponse();
                    mDiaryResponse.setData(System.currentTimeMillis(), false);
                    mDiaryResponse.initTitle();
                }
                DiaryResponse diaryResponse = mDiaryOffLineSqlManager.getDiaryByDate(mDiaryResponse.mCreateTime);
                if (diaryResponse != null && diaryResponse.contentJson != null
                        && mDiaryResponse.showDate.equals(diaryResponse.showDate)) {
                    mDiaryResponse = diaryResponse;
                    mDiaryResponse.initDiaryTimeByShowDate();
                    initTitleBar();
                    DiaryLayoutHelper.restoreDiaryStates(CreateDiaryActivity.this,
                            mDiaryContainer, mDiaryResponse.contentJson, mDiaryResponse.isFeatureDiary());
                    // Removing a page is allowed only above one page; adding is allowed while the
                    // height is still below three pages.
                    mSubPage.setEnabled(mDiaryParams
                            .height > mPageHeight);
                    mAddPage.setEnabled(mDiaryParams
                            .height < mPageHeight * 3);
                } else {
                    loadDiary();
                }
            }
        });
    }

    /**
     * mDiaryResponse already holds the local draft here. Choosing to view it rebuilds the page
     * from it; the negative button or cancelling the dialog falls back to loadDiary, which uses
     * that draft's diaryId and showDate for the server request.
     */
    private void makeChoice() {
        PromptDialog dialog = DialogUtils.getPromptDialog(CreateDiaryActivity.this, R.string.sync_draft_tip);
        dialog.setPositiveBtn(R.string.see_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDiaryResponse.initDiaryTimeByShowDate();
                initTitleBar();
                DiaryLayoutHelper.restoreDiaryStates(CreateDiaryActivity.this,
                        mDiaryContainer, mDiaryResponse.contentJson, mDiaryResponse.isFeatureDiary());
                mSubPage.setEnabled(mDiaryParams
                        .height > mPageHeight);
                mAddPage.setEnabled(mDiaryParams
                        .height < mPageHeight * 3);
            }
        });
        dialog.setNegativeBtn(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDiary();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadDiary();
            }
        });
        dialog.show();
    }

    /**
     * A diary with no id gets its date tag first, even when offline. Beyond that, nothing happens
     * without a network connection, and a missing login first goes through toLogin and re-enters
     * this method after success.
     */
    private void loadDiary() {
        if(TextUtils.isEmpty(mDiaryResponse.diaryId)) {
            DiaryLayoutHelper.addDateDiaryTag(this, mDiaryContainer, mDiaryResponse);
        }
        if (NetworkUtil.isConnected(AppApplication.getInstance())) {
            if (!isLogin()) {
                toLogin(new UserManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo userinfo) {
                        loadDiary();
                    }

                    @Override
                    public void onLoginFailed(int errCode, String errMsg) {
                        ToastUtil.shortToast(CreateDiaryActivity.this, errMsg);
                    }
                });
            } else {
                showLoadingDialog();
                ParamBuild params = ParamBuild.create()
                        .add("cmd", "Secret.getDiaryById")
                        .add("ownerUserId", UserManager.getUserId())
                        .add("diaryId", mDiaryResponse.diaryId)
                        .add("cityName", BaiduMapUtils.mCity)
                        .add("dateStr", mDiaryResponse.showDate);

                // The server answer decides the page: an invalid or empty result keeps a fresh
                // page and may add default tags, while a valid diary replaces mDiaryResponse and
                // is rendered element by element.
                BaseApi.requestApi(params, new BaseApiListener<DiaryResponse>() {

                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<DiaryResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<DiaryResponse> request,
                                                  ApiResponse<DiaryResponse> response) {
                        dismissLoadingDialog();
                        DiaryResponse res = response.getRes();
                        // A null or invalid result means there is no stored diary for this id and
                        // date, so the background is reset. Default tags are added only when the
                        // response object itself came back.
                        if (res == null || !res.valid()) {
                            mDiaryContainer.resetDiaryBg();
                            if (res != null) {
                                //有默认标签或天气的时候就添加默认的标签
                                List<DiaryItem> items = new ArrayList<>();
                                // A city already cached in BaiduMapUtils.mCity becomes a location
                                // tag right away. Otherwise a location request is started, and its
                                // callback adds the tag later and on its own, outside the
                                // default-tag list.
                                if (!TextUtils.isEmpty(BaiduMapUtils.mCity)) {
                                    DiaryItem locationItem = new DiaryItem();
                                    locationItem.text = BaiduMapUtils.mCity;
                                    locationItem.type = "tag_location";
                                    items.add(locationItem);
                                } else {
                                    mBaiduMapUtils =new BaiduMapUtils(AppApplication.getInstance(), new BDLocationListener() {
                                        @Override
                                        public void onReceiveLocation(BDLocation bdLocation) {
                                            // The helper is stopped and released on the first
                                            // callback, which ends this one-off location request.
                                            if (mBaiduMapUtils != null) {
                                                mBaiduMapUtils.stopLocation();
                                                mBaiduMapUtils = null;
                                            }                                            
                                            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                                                DiaryItem mAutoAddLocation = new DiaryItem();
                                                mAutoAddLocation.text = bdLocation.getCity();
                                                mAutoAddLocation.type = "tag_location";
                                                addItem(mAutoAddLocation);
                                            }
                                        }
                                    });
                                    mBaiduMapUtils.request();
                                }

                                if (res.defaultTags != null && !res.defaultTags.isEmpty()) {
                                    items.addAll(res.defaultTags);
                                }

                                if (!items.isEmpty()) {
                                    // The combined default tags are recorded on the diary and
                                    // placed on the page together.
                                    mDiaryResponse.mDefaultTags = items;
                                    DiaryLayoutHelper.addDefaultDiaryTag(CreateDiaryActivity.this, mDiaryContainer, items, mDiaryResponse.isFeatureDiary());
                                }
                            }
                        } else {
                            mDiaryResponse = res;
                            mDiaryResponse.initDiaryTimeByShowDate();
                            initTitleBar();
                            DiaryLayoutHelper.restoreDiaryStates(CreateDiaryActivity.this,
                                    mDiaryContainer, mDiaryResponse.contentJson, mDiaryResponse.isFeatureDiary());
                        }
                        // Page buttons are re-evaluated on both branches because a restored diary
                        // may have changed the container height.
                        mSubPage.setEnabled(mDiaryParams
                                .height > mPageHeight);
                        mAddPage.setEnabled(mDiaryParams
                                .height < mPageHeight * 3);
                        showDateBeginner();
                    }

                    @Override
                    public void onResponseError(ApiRequest<DiaryResponse> request,
                                                ApiResponse<DiaryResponse> response) {
                        super.onResponseError(request, response);
                        dismissLoadingDialog();
                    }


                    @Override
                    public void onError(ApiRequest<DiaryResponse> request, String error) {
                        dismissLoadingDialog();
                    }
                }, 10000);
            }
        }
    }

    /**
     * Shows the one-time date guide while the preference under this key is still false. The same
     * key is handed to showConductPrompt.
     */
    private void showDateBeginner() {
        if (!Pref.getUser().getBoolean("2.1.0_sp_create_diary_date", false)) {
            ConductActivity.DisplayParams displayParams = new ConductActivity.DisplayParams(R.mipmap.beginner_diary_date);
            displayParams.mTouchFinish = true;
            displayParams.mMaskBackground = false;
            DialogUtils.showConductPrompt(this, "2.1.0_sp_create_diary_date", displayParams);
        }
    }

    /**
     * Counting and countdown types with a name open the tags panel with that item preselected and
     * tag resorting requested. Other types fetch the matching system paster, and only a special
     * tag is added. Errors are ignored, and an empty type does nothing.
     */
    private void getTagByType(final String type, final String tagName) {
        if (!TextUtils.isEmpty(type)) {
            if (!TextUtils.isEmpty(tagName)
                    && (DiaryItems.isCountingTag(type) || DiaryItems.isCountDownTag(type))) {
                DiaryItem item = new DiaryItem();
                item.type = type;
                item.text = tagName;
                switchToFragment("DiaryTagsFragment", item, true);
                mToolBarContainer.setVisibility(View.VISIBLE);
                mAddTag.setSelected(true);
                mLastSelectedToolbar = mAddTag;

                if (DiaryItems.isCountingTag(type)) {
                    Pref.getUser().getInt(KEY_SHOW_INDICATOR, 0);
                }
            } else {

                ParamBuild params = ParamBuild.create()
                        .add("cmd", "Paster.getSystemPaster_v2")
                        .add("type", type)
                        .add("ownerUserId", UserManager.getUserId());

                BaseApi.requestApi(params, new BaseApiListener<DiaryTagGroup.DiaryTag>() {
                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<DiaryTagGroup.DiaryTag>>() {
                        }.getType();
                    }

                    @Override
                    public void onError(ApiRequest<DiaryTagGroup.DiaryTag> request, String error) {
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<DiaryTagGroup.DiaryTag> request,
                                                  ApiResponse<DiaryTagGroup.DiaryTag> response) {
                        if (response != null && response.getRes() != null && DiaryItems.isSpecialTag(response.getRes().type)) {
                            addSpecialTag(response.getRes().copyAsDiaryItem());
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts the auto-save chain and reapplies the stored background, so returning to the screen
     * shows the diary's saved background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SAVE, AUTO_SAVE_TIME_DELAY);
        if(mDiaryResponse != null) {
            if(mDiaryResponse.contentJson != null && mDiaryResponse.contentJson.diaryBg != null) {
                mDiaryContainer.setDiaryBg(mDiaryResponse.contentJson.diaryBg);
            }
        }
    }

    /**
     * Beginner-guide actions: 199 opens the tags panel by simulating a toolbar tap and then
     * selects material tab 0 with a named material; 198 opens the material pager. Other action
     * codes are ignored.
     */
    public void onEventMainThread(BeginnerEvent event) {
        if (event.action == 199) {
            onClick(mAddTag);
            DiaryMaterial material = new DiaryMaterial();
            material.name = "强烈推荐";
            EventBus.getDefault().post(new MaterialChangedEvent(0, material));
        } else if (event.action == 198) {
            startFragment(MaterialPager.class);
        }
    }

    /**
     * Set once the diary has been accepted by the server or saved offline. onStop then deletes the
     * draft instead of writing it, and onBackPressed skips the auto-save toast.
     */
    private boolean isSuccess;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // On every stop, unfinished work is written as a draft (only if modified, see autoSave);
        // after success the draft for this date is deleted instead.
        if (!isSuccess) {
            autoSave(false);
        } else {
            //提交成功删除草稿
            removeSavedDiary();
        }
        // Remembers the date of the last edited diary in preferences whenever the shared modify
        // flag is set.
        if (DiaryDataHelper.isModify && mDiaryResponse != null) {
            Pref.getUser().put("last_edit_diary_date", mDiaryResponse.showDate);
        }
        super.onStop();
    }

    /**
     * Back works in layers: close the text input, then close the open panel (leaving lace-drawing
     * mode if the lace panel was open), and only then finish. The toast says the changes were
     * auto-saved, which onStop does.
     */
    @Override
    public void onBackPressed() {
        if (mAddTextLayout.isShown()) {
            mAddTextLayout.hideTextlayout();
        } else if (mToolBarContainer.isShown()) {
            mToolBarContainer.setVisibility(View.GONE);
            if (mLastSelectedToolbar != null) {
                if (mLastSelectedToolbar == mAddLace) {
                    mDiaryContainer.setInLaceMode(false);
                }
                mLastSelectedToolbar.setSelected(false);
                mLastSelectedToolbar = null;
            }
        } else {
            if (DiaryDataHelper.isModify && !isSuccess) {
                ToastUtil.shortToast(getApplicationContext(), R.string.auto_save_tip);
            }
            finish();
        }
    }

    /**
     * A second tap on the selected toolbar item closes its panel. Any other tap first clears the
     * previous selection and closes the reorder menu, then runs the branch for the tapped item.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mLastSelectedToolbar == v
                && mLastSelectedToolbar.isSelected()) {
            hideToolbarContainer();
            mLastSelectedToolbar.setSelected(false);
            mLastSelectedToolbar = null;
        } else {
            // 恢复上次点击
            clearSelectedStatus();
            mPromotedActionsLibrary.closeMenu();
            // The template picker opens as a separate fragment screen, not a panel, so no toolbar
            // item stays selected.
            if (v == mDiaryTemplate) {
                mDiaryTemplate.setSelectedOnce();
                if (mLastSelectedToolbar != null) {
                    mLastSelectedToolbar.setSelected(false);
                    mLastSelectedToolbar = null;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", mDiaryResponse);
                startFragment(DiaryTemplateFragment.class, bundle);
                hideToolbarContainer();
                clearSelectedStatus();
                StatisticsUtil.onEvent(this, "diary_template_click");
            } else if (v == mDiaryBg) {
                switchToFragment("DiaryBgFragment");
                mToolBarContainer.setVisibility(View.VISIBLE);
                mDiaryContainer.setInLaceMode(false);
                mDiaryBg.setSelected(true);
                mLastSelectedToolbar = mDiaryBg;
                StatisticsUtil.onEvent(this, "diary_bg_click");
            } else if (v == mAddLace) {
                switchToFragment("DiaryLaceFragment");
                mToolBarContainer.setVisibility(View.VISIBLE);
                mAddLace.setSelected(true);
                mLastSelectedToolbar = mAddLace;
                StatisticsUtil.onEvent(this, "diary_lace_click");
            } else if (v == mAddTag) {
                switchToFragment("DiaryTagsFragment");
                mToolBarContainer.setVisibility(View.VISIBLE);
                mDiaryContainer.setInLaceMode(false);
                mAddTag.setSelected(true);
                mLastSelectedToolbar = mAddTag;
                StatisticsUtil.onEvent(this, "diary_tag_click");
            } else if (v == mAddText) {
                hideToolbarContainer();
                mAddTextLayout.showTextLayout();
                mAddText.setSelectedOnce();
                mLastSelectedToolbar = mAddText;
                mPromotedActionsLibrary.closeMenu();
                StatisticsUtil.onEvent(this, "diary_text_click");
            } else if (v == mAddImage) {
                switchToFragment("DiaryImageFragment");
                mToolBarContainer.setVisibility(View.VISIBLE);
                StatisticsUtil.onEvent(this, "diary_img_click");
                mDiaryContainer.setInLaceMode(false);
                mAddImage.setSelected(true);
                mLastSelectedToolbar = mAddImage;
            } else if (v == mAddPage) {
                hideToolbarContainer();

                // Each tap adds half a page. Example with mPageHeight 1920: 1920 to 2880, 3840,
                // 4800 and then 5760, where the add button disables because 5760 is not below 3 *
                // 1920.
                mDiaryParams.height += mPageHeight / 2;
                mDiaryContainer.setLayoutParams(mDiaryParams);
                mAddPage.setSelectedOnce();
                mAddPage.setEnabled(mDiaryParams
                        .height < mPageHeight * 3);
                mSubPage.setEnabled(true);
                mLastSelectedToolbar = null;
                // Posted so the scroll runs after the container has been laid out at its new
                // height.
                mDiaryScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        mDiaryScroll.fullScroll(View.FOCUS_DOWN);
                    }
                });
                DiaryDataHelper.isModify = true;
                StatisticsUtil.onEvent(this, "add_page_click");
            } else if (v == mSubPage) {
                // canSubPage checks the half page that would be cut off. If it cannot be removed
                // without loss, the user must confirm with the delete button before subPage runs.
                if (mDiaryContainer.canSubPage(mDiaryParams.height - mPageHeight / 2)) {
                    subPage();
                } else {
                    DialogUtils.showPromptDialog(this, getString(R.string.sub_page_warning),
                            R.string.cancel, R.string.delete, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CreateDiaryActivity.this.subPage();
                                }
                            });
                }
                StatisticsUtil.onEvent(this, "sub_page_click");
            } else if (v == mAddCrop) {
                // The pending-upload set is created before the crop panel can add images to the
                // page.
                if (mImgItems == null) {
                    mImgItems = new HashSet<>();
                }
                switchToFragment("DiaryCropImageFragment");
                mToolBarContainer.setVisibility(View.VISIBLE);
                StatisticsUtil.onEvent(this, "diary_img_click");
                mDiaryContainer.setInLaceMode(false);
                mAddCrop.setSelected(true);
                mLastSelectedToolbar = mAddCrop;
            } else if (v == mFloatButton) {
                onToolbarDisplayChanged();
            }
        }
    }


    /**
     * Asks before applying a template. The listener handed to the prompt replaces the current
     * diary with the template through restoreDiary, which accepts it because DiaryTemplate is a
     * DiaryResponse.
     */
    public void onEventMainThread(DiaryTemplateEvent event) {
        if (event != null && event.mDiaryTemplate != null) {
            final DiaryTemplate diaryTemplate = event.mDiaryTemplate;
            View.OnClickListener negativeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreDiary(diaryTemplate);
                }
            };
            DialogUtils.showPromptDialog(this, R.string.select_template_prompt, negativeListener);
        }
    }

    /**
     * Slides the toolbar strip, its top line and the float button down by the toolbar height and
     * rotates the button 180 degrees, or reverses both. Any open panel is closed before hiding.
     */
    private void onToolbarDisplayChanged() {
        if (mRunning) {
            return;
        }

        if (!mToolbarHided) {
            hideToolbarContainer();
            clearSelectedStatus();
        }

        int height = mToolbarScroll.getHeight();

        AnimatorSet set = new AnimatorSet();
        // Each target depends on the current state: 0 when hidden, so the views return, and the
        // full height or 180 degrees when shown, so the views move out.
        set.play(ObjectAnimator.ofFloat(mFloatButton, "rotation", mToolbarHided ? 0 : 180));
        set.play(ObjectAnimator.ofFloat(mToolbarScroll, "translationY", mToolbarHided ? 0 : height));
        set.play(ObjectAnimator.ofFloat(mFloatButton, "translationY", mToolbarHided ? 0 : height));
        set.play(ObjectAnimator.ofFloat(mToolbarLine, "translationY", mToolbarHided ? 0 : height));
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mToolbarHided = !mToolbarHided;
                mRunning = false;
            }
        });
        set.start();
    }

    /**
     * Tells the container to drop the last half page, starting at the new bottom edge, and scrolls
     * up by the same amount. Example: height 2880 with page 1920 calls subPage(1920, 960) and ends
     * at 1920 with removal disabled.
     */
    private void subPage() {
        hideToolbarContainer();
        mDiaryContainer.subPage(mDiaryParams.height - mPageHeight / 2,
                mPageHeight / 2);
        mDiaryScroll.smoothScrollBy(0, -mPageHeight / 2);
        // The height change waits 300 ms, after the smooth scroll has started, then clamps to one
        // page so repeated taps can never shrink the page below the screen.
        mDiaryScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDiaryParams.height -= mPageHeight / 2;
                if (mDiaryParams.height < mPageHeight) {
                    mDiaryParams.height = mPageHeight;
                }
                mDiaryContainer.setLayoutParams(mDiaryParams);

                mAddPage.setEnabled(true);
                mSubPage.setEnabled(mDiaryParams
                        .height > mPageHeight);
            }
        }, 300);
        mSubPage.setSelectedOnce();
        mLastSelectedToolbar = null;
        DiaryDataHelper.isModify = true;
    }

    /**
     * Also leaves lace mode, so page touches stop drawing once the panel is closed.
     */
    private void hideToolbarContainer() {
        if (mToolBarContainer.isShown()) {
            mToolBarContainer.setVisibility(View.GONE);
        }
        mDiaryContainer.setInLaceMode(false);
    }

    private void clearSelectedStatus() {
        if (mLastSelectedToolbar != null) {
            mLastSelectedToolbar.setSelected(false);
            mLastSelectedToolbar = null;
        }
    }

    private void switchToFragment(String tag) {
        switchToFragment(tag, null);
    }

    private void switchToFragment(String tag, DiaryItem item) {
        switchToFragment(tag, item, false);
    }

    /**
     * 切换到对应的Fragment
     *
     * @param resortTag 新建Fragment时是否需要重新排列标签
     */
    private void switchToFragment(String tag, DiaryItem item, boolean resortTag) {

        FragmentManager fm = getSupportFragmentManager();
        if (fm == null || TextUtils.isEmpty(tag)) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            if ("DiaryTagsFragment".equals(tag)) {
                fragment = new DiaryTagsFragment();
            } else if ("DiaryBgFragment".equals(tag)) {
                // A new background panel is told which background is current so it can mark it.
                // Reused panels are not updated here.
                fragment = new DiaryBgFragment();
                DiaryBg diaryBg = mDiaryContainer.getDiaryBg();
                if (diaryBg != null) {
                    ((DiaryBgFragment) fragment).setCurrBgName(diaryBg.name);
                }
            } else if ("DiaryLaceFragment".equals(tag)) {
                fragment = new DiaryLaceFragment();
            } else if ("DiaryImageFragment".equals(tag)) {
                fragment = new DiaryImageFragment();
            } else if ("DiaryCropImageFragment".equals(tag)) {
                fragment = new DiaryCropImageFragment();
            }
            // Arguments are attached only when the fragment is created, so for an existing
            // fragment the resortTag value has no effect.
            if(fragment != null) {
                Bundle args = new Bundle();
                args.putSerializable("extra_data", mDiaryResponse);
                args.putBoolean("need_resort_tag", resortTag);
                fragment.setArguments(args);
            }
        } else if (fragment instanceof DiaryLaceFragment) {
            // Reopening a collapsed lace panel leaves drawing mode and switches the panel back to
            // lace selection.
            if (!((DiaryLaceFragment) fragment).isExpanded()) {
                mDiaryContainer.setInLaceMode(false);
                ((DiaryLaceFragment) fragment).toSelectLace(true);
            }
        } else if (fragment instanceof DiaryTagsFragment) {
        }

        // An edited item is handed to the image, crop or tags panel even when the fragment is
        // reused, so a double-clicked element opens its own settings.
        if (item != null && fragment instanceof DiaryImageFragment) {
            ((DiaryImageFragment) fragment).setDiaryItem(item);
        } else if (item != null && fragment instanceof DiaryCropImageFragment) {
            ((DiaryCropImageFragment) fragment).setDiaryItem(item);
        } else if (item != null && fragment instanceof DiaryTagsFragment) {
            ((DiaryTagsFragment) fragment).setDiaryItem(item);
        }
        
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragmentTransaction == null || fragment == null) {
            return;
        }
        // replace keeps only one panel inside tool_bar_container; each switch is also pushed on
        // the back stack under its tag.
        fragmentTransaction.replace(R.id.tool_bar_container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Emoji input goes straight to the text input layout, which owns the text being typed.
     */
    @Override
    public void onEmojiconBackspaceClicked(View paramView) {
        mAddTextLayout.onEmojiconBackspaceClicked(paramView);
    }

    @Override
    public void onEmojiconClicked(Emojicon paramEmojicon) {
        mAddTextLayout.onEmojiconClicked(paramEmojicon);
    }

    /**
     * A tag that already carries its special data is placed directly. Otherwise the special tag
     * dialog collects the data first, using the diary time and the non-edit flag (false), unlike
     * the double-click edit path, which passes true.
     */
    public void addSpecialTag(DiaryItem item) {
        if (item == null) {
            return;
        }
        if(item.specialTagData != null) {
            addSpecialTagItem(item);
        }else {
            DialogUtils.showSpecialTagDialog(this, item, mDiaryResponse.mTime, false, new AddSpecialTagDialog.OnConfirmAddTagListener() {
                @Override
                public void onConfirm(DiaryItem old) {
                    addSpecialTagItem(old);
                }
            });
        }
    }

    /**
     * Items without a type are dropped. A period tag's data is kept for saving after commit, and
     * any alarm is stamped with the diary time before the element is created.
     */
    public void addSpecialTagItem(DiaryItem item) {
        if(item == null || TextUtils.isEmpty(item.type)) {
            return;
        }

        if (item.isPeriodTag() && item.specialTagData != null) {
            mPeriod = item.specialTagData.copyAsPeriod();
        }

        if (item.alarm != null) {
            item.alarm.setTime = mDiaryResponse.mTime;
        }

        addItem(item);
        hideToolbarContainer();
        clearSelectedStatus();
    }

    /**
     * Only one date tag is allowed per diary. A new element takes focus, opens the reorder menu
     * and is centred in the visible area. Image items also join the pending-upload set.
     */
    private void addItem(DiaryItem item) {
        if (item == null) {
            return;
        }
        if (item.isDateTag() && mDiaryContainer.hasDateTag()) {
            ToastUtil.shortToast(this, R.string.diary_only_add_single_date_tag);
        } else {
            if (mLastFocusItem != null) {
                mLastFocusItem.setBoundVisibility(View.GONE);
            }
            DiaryElement itemView = DiaryLayoutHelper.getNewDiaryItemView(this, item,
                    mDiaryResponse.isFeatureDiary());

            if (itemView != null) {
                
                // Face-mask tags are always marked B before the view restores its state from the
                // item.
                if (item.isFaceMaskTag()) {
                    item.mark = "B";
                }

                // mTime is multiplied by 1000 here because setDiaryMillisTime takes milliseconds
                // while the diary keeps mTime in seconds.
                itemView.setDiaryMillisTime(mDiaryResponse.mTime * 1000);
                itemView.setViewTag(item);
                itemView.setOnElementEventListener(this);
                itemView.restoreDiaryElement(item, false);
                itemView.setPlaceY(computeTopMargin(itemView.getParamsHeight()));
                mLastFocusItem = itemView;

                mDiaryContainer.addDiaryElement(itemView);
                mPromotedActionsLibrary.openMenu();

                if (item.isImage()) {
                    if (mImgItems == null) {
                        mImgItems = new HashSet<>();
                    }
                    mImgItems.add(item);
                }
                DiaryDataHelper.isModify = true;
            }
        }
    }

    /**
     * 以在屏幕中央进行定位
     */
    private int computeTopMargin(int itemHeight) {
        // Centres the item on the visible screen within the scrolled page. Example: screen 1920,
        // item 400, padding 0, scrollY 1000 gives (1920 - 400) / 2 + 1000 = 1760; a negative
        // result is clamped to 0.
        int marginTop = (DeviceUtil.getScreenHeight(this) - itemHeight) / 2
                - mDiaryContainer.getPaddingTop()
                + ((View) mDiaryContainer.getParent()).getScrollY();
        if (marginTop <= 0) {
            marginTop = 0;
        }
        return marginTop;
    }

    /**
     * Adds an already built element as is: no placement, image tracking or modify flag. Callers
     * must set those themselves.
     */
    public void addItem(final DiaryElement item) {
        if (item != null) {
            if (mLastFocusItem != null) {
                mLastFocusItem.setBoundVisibility(View.GONE);
            }
            item.setOnElementEventListener(this);
            mLastFocusItem = item;
            mDiaryContainer.addDiaryElement(item);
        }
    }

    /**
     * 确认后删除带提醒的重复标签
     */
    private void deleteAlarmAndRepeatTag(final DiaryElement subView, boolean isOriginal) {
        // Only the listener paired with the continue-delete label removes the tag; cancelling
        // keeps the element and its alarm. The isOriginal argument does not change what happens
        // here.
        DialogUtils.showPromptDialog(this,
                getString(R.string.delete_tag_alarm_tip),
                R.string.continue_delete, R.string.cancel_delete,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemDeleted(subView, "D");
                    }
                }, null);
    }

    private void deleteAlarmAndTag(final DiaryElement subView) {
        DialogUtils.showPromptDialog(this, getString(R.string.delete_tag_alarm_tip),
                R.string.continue_delete, R.string.cancel_delete,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemDeleted(subView, "D");
                    }
                }, null);
    }

    /**
     * Marks a saved item with the given status and records it through addDeletedItem before
     * removing its view. Focus then moves to the last child if that child is an element.
     */
    private void setItemDeleted(DiaryElement subView, String operation) {
        DiaryItem item = subView.getDiaryItem();
        item.status = operation;
        mDiaryContainer.addDeletedItem(item);
        mDiaryContainer.removeDiaryElement(subView);
        if (mDiaryContainer.getChildCount() > 0) {
            View last = mDiaryContainer.getChildAt(mDiaryContainer.getChildCount() - 1);
            if (last != null && last instanceof DiaryElement) {
                mLastFocusItem = (DiaryElement) last;
                mLastFocusItem.setBoundVisibility(View.VISIBLE);
            }
        }
        DiaryDataHelper.isModify = true;
    }


    /**
     * Used for items never stored on the server: the view is removed without being recorded as
     * deleted, and an image is dropped from the pending-upload set.
     */
    private void deleteItem(DiaryElement subView) {
        DiaryItem item = subView.getDiaryItem();
        if (subView instanceof DiaryItemImage && item != null) {
            if (mImgItems != null && mImgItems.contains(item)) {
                mImgItems.remove(item);
            }
        }

        mDiaryContainer.removeDiaryElement(subView);
        if (mDiaryContainer.getChildCount() > 0) {
            View last = mDiaryContainer.getChildAt(mDiaryContainer.getChildCount() - 1);
            if (last != null && last instanceof DiaryElement) {
                mLastFocusItem = (DiaryElement) last;
                mLastFocusItem.setBoundVisibility(View.VISIBLE);
            }
        }
        DiaryDataHelper.isModify = true;
    }

    /**
     * Events 0 and 4 come from the tags panel (0 adds, 4 updates an existing tag), 1 and 3 from
     * the image panels (1 adds, 3 replaces), and 2 sets the text input font. Updates find the view
     * with View.findViewWithTag, which compares tags with equals.
     */
    public void onEventMainThread(AddDiaryEvent event) {
        if (event.mEventId == 0
                || event.mEventId == 4) {
            if (event.mDiaryItem == null) {
                mToolBarContainer.setVisibility(View.GONE);
                clearSelectedStatus();
            } else if (event.mDiaryItem.isSpecialTag()) {
                addSpecialTag(event.mDiaryItem);
            } else if (event.mDiaryItem.isLocationTag()) {
                // Location tags use the cached city. When none is known, the user is told location
                // failed and a new request is started for a later tap.
                if (!TextUtils.isEmpty(BaiduMapUtils.mCity)) {
                    event.mDiaryItem.text = BaiduMapUtils.mCity;
                    addItem(event.mDiaryItem);
                } else {
                    ToastUtil.shortToast(this, R.string.location_failed);
                    if (mLocationUtils == null) {
                        mLocationUtils = new BaiduMapUtils(getApplicationContext(), null);
                    }
                    mLocationUtils.request();
                }
                mToolBarContainer.setVisibility(View.GONE);
                clearSelectedStatus();
            } else {
                if (event.mEventId == 0) {
                    addItem(event.mDiaryItem);
                } else {
                    View view = mDiaryContainer.findViewWithTag(event.mDiaryItem);
                    if (view != null && view instanceof DiaryItemSystemTag) {
                        ((DiaryItemSystemTag) view).setDiaryItem(event.mDiaryItem);
                    }
                }
                mToolBarContainer.setVisibility(View.GONE);
                clearSelectedStatus();
            }
        } else if (event.mEventId == 1
                || event.mEventId == 3) {
            mAddImage.setSelected(false);
            mAddCrop.setSelected(false);
            mLastSelectedToolbar = null;
            mToolBarContainer.setVisibility(View.GONE);
            if (event.mDiaryItem != null
                    && !TextUtils.isEmpty(event.mDiaryItem.mImagePath)) {
                if (event.mEventId == 1) {
                    addItem(event.mDiaryItem);
                } else {
                    View view = mDiaryContainer.findViewWithTag(event.mDiaryItem);
                    if (view != null && view instanceof DiaryItemImage) {
                        // Clearing imageSign when the image is replaced stops the old signature
                        // from being kept with the new local path.
                        event.mDiaryItem.imageSign = null;
                        ((DiaryItemImage) view).setImagePath(event.mDiaryItem.mImagePath);
                    }
                }
            }
        } else if (event.mEventId == 2) {
            if (event.mDiaryItem != null) {
                mAddTextLayout.setDiaryTypeface(event.mDiaryItem.fontType);
            }
        }
    }

    public void onEventMainThread(HideToolsEvent event) {
        hideToolbarContainer();
        clearSelectedStatus();
    }

    /**
     * Edits an existing text element whose tag equals the item, for both the old and the new text
     * element types; the old type does not get the font size. When no such view exists, the item
     * is added as a new element.
     */
    public void onEventMainThread(DiaryTextEvent event) {
        if (event.mDiaryItem != null) {
            if (event.mDiaryItem.isText()) {
                DiaryItemText itemText = (DiaryItemText) mDiaryContainer.findViewWithTag(event.mDiaryItem);
                if (itemText != null) {
                    itemText.setTextColor(event.mDiaryItem.color);
                    itemText.setFontName(event.mDiaryItem.fontType);
                    itemText.setText(event.mDiaryItem.text);
                    DiaryDataHelper.isModify = true;
                    return;
                }
            }else if(event.mDiaryItem.isNewText()){
                TextDiaryElement itemText = (TextDiaryElement) mDiaryContainer.findViewWithTag(event.mDiaryItem);
                if (itemText != null) {
                    itemText.setTextColor(event.mDiaryItem.color);
                    itemText.setFontName(event.mDiaryItem.fontType);
                    itemText.setText(event.mDiaryItem.text);
                    itemText.setFontSizeRatio(event.mDiaryItem.fontSize);
                    DiaryDataHelper.isModify = true;
                    return;
                }
            }

            addItem(event.mDiaryItem);
        }
    }

    /**
     * Invalid backgrounds are ignored, but the panel closes either way.
     */
    public void onEventMainThread(SetDiaryBgEvent event) {
        if (event.mDiaryBg != null && event.mDiaryBg.valid()) {
            mDiaryContainer.setDiaryBg(event.mDiaryBg);
            DiaryDataHelper.isModify = true;
        }
        hideToolbarContainer();
        clearSelectedStatus();
    }

    /**
     * Event 0 selects a pen and enters lace mode: a lace with no preview signature draws with a
     * light pen, and others paint with the icon image. The loading dialog shown here stays until
     * event 3 arrives. 1 and 2 undo and redo strokes.
     */
    public void onEventMainThread(DiaryLaceEvent event) {
        if (event.mEventId == 0
                && event.mDiaryLace != null) {
            showLoadingDialog();
            if(StringUtil.isEmpty(event.mDiaryLace.previewImageSign)){
                mDiaryContainer.setLightPen(event.mDiaryLace.lightPen);
            }else {
                mDiaryContainer.setImagePaint(event.mDiaryLace.iconSign);
            }
            if (mLastFocusItem != null) {
                mLastFocusItem.setBoundVisibility(View.GONE);
            }
            mDiaryContainer.setInLaceMode(true);
        } else if (event.mEventId == 1) {
            mDiaryContainer.undo();
        } else if (event.mEventId == 2) {
            mDiaryContainer.redo();
        } else if (event.mEventId == 3) {
            dismissLoadingDialog();
        }
    }

    /* ----------------------------------- 提交日记相关 ------------------------------------------*/

    private void addOrModifyDiary() {
        // A missing create time is stamped with the current time, in seconds, before any save path
        // can use it.
        if (mDiaryResponse.mCreateTime <= 0) {
            mDiaryResponse.mCreateTime = DateUtil.millis2s(System.currentTimeMillis());
        }

        // A page with no elements and no lace strokes is refused before any rendering or upload
        // happens.
        if (mDiaryContainer.getChildCount() <= 0 && !mDiaryContainer.hasLineData()) {
            ToastUtil.shortToast(this, R.string.diary_empty_tip);
            return;
        }

        showLoadingDialog();

        // The preview file name hashes showDate plus the current millis, so each publish attempt
        // writes a new file in the preview directory.
        File file = new File(Constants.Path.DOWNLOAD_PREVIEW,
                StringUtil.md5(mDiaryResponse.showDate + ":" + System.currentTimeMillis()));
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Focus bounds are hidden before the page is rendered so the selection frame is not drawn
        // into the preview image.
        if (mLastFocusItem != null) {
            mLastFocusItem.setBoundVisibility(View.GONE);
            mLastFocusItem = null;
        }

        try {
            DiaryLayoutHelper.DiaryLayoutToFile(mDiaryContainer, mTitleBar, file, null);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            ToastUtil.shortToast(this, R.string.publish_failed);
            return;
        }

        // An exception or an empty output file both count as a failed publish.
        if (!file.exists() || file.length() <= 0) {
            dismissLoadingDialog();
            ToastUtil.shortToast(this, R.string.publish_failed);
            return;
        }
        mDiaryResponse.previewImagePath = file.getAbsolutePath();
        if (!isLogin()) {
            toLogin(new UserManager.LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userinfo) {
                    postDiaryData();
                }

                @Override
                public void onLoginFailed(int errCode, String errMsg) {
                    dismissLoadingDialog();
                    ToastUtil.shortToast(CreateDiaryActivity.this, errMsg);
                }
            });
        } else {
            postDiaryData();
        }
    }

    /**
     * Without a network connection, the user is offered an offline save. Otherwise the preview
     * image is uploaded first, because the commit needs its returned sign.
     */
    private void postDiaryData() {
        if (!NetworkUtil.isConnected(this)) {
            dismissLoadingDialog();
            saveToOfflineDiary();
        } else {
            FileApi.upImage(mDiaryResponse.previewImagePath, new ApiResponseCallback() {
                // The same callback object is passed to the retry, so this counter is shared: one
                // failure retries once, and a second failure ends the publish.
                private int reuploadCount = 0;

                @Override
                public void onResponseSuccess(Response httpResponse, ApiResponse<Map<String, String>> apiResponse) {
                    Map<String, String> res = apiResponse.getRes();
                    if (res != null && !res.isEmpty() && !TextUtils.isEmpty(res.get("sign"))) {
                        mDiaryResponse.renderImageSign = res.get("sign");
                        mDiaryResponse.previewImagePath = null;
                        // Images still waiting for upload bring up a prompt. The cancel listener
                        // only dismisses the loading dialog; the continue-save listener commits
                        // anyway.
                        if (mImgItems != null && !mImgItems.isEmpty()) {
                            DialogUtils.showPromptDialog(
                                    CreateDiaryActivity.this,
                                    getString(R.string.img_upload_failed_tip),
                                    R.string.cancel, R.string.continue_save,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            dismissLoadingDialog();
                                        }
                                    },
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            realCommit();
                                        }
                                    });
                        } else {
                            realCommit();
                        }
                    } else {
                        // A reply without a sign goes through the same retry path as a network
                        // error.
                        onError(HttpException.unknown("图片上传失败", new RuntimeException()));
                    }
                }

                @Override
                public void onError(@NonNull HttpException error) {
                    super.onError(error);
                    if(reuploadCount < 1) {
                        reuploadCount++;
                        FileApi.upImage(mDiaryResponse.previewImagePath, this);
                    }else {
                        dismissLoadingDialog();
                        ToastUtil.shortToast(CreateDiaryActivity.this, R.string.publish_failed);
                    }
                }
            });
        }
    }

    /**
     * A one-button confirmation. Confirming saves offline and marks success, so onStop deletes the
     * draft rather than rewriting it, then closes the editor.
     */
    private void saveToOfflineDiary() {
        PromptDialog promptDialog = DialogUtils.getPromptDialog(this, getString(R.string.save_to_off_line_info), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                saveToOffline();
                CreateDiaryActivity.this.isSuccess = true;
                // 保存离线日记之后删除上次草稿
                removeSavedDiary();
                finish();
            }
        });
        promptDialog.hideNegativeButton();
        promptDialog.show();
    }

    /**
     * Collects the page state and sends it as an add request for new diaries or a modify request
     * for existing ones; an invalid page only shows a failure toast.
     */
    private void realCommit() {
        Diary diary = DiaryLayoutHelper.obtainDiaryStates(this, mDiaryContainer);
        if (diary != null && diary.valid()) {
            // contentJson and diary are the same object, so the dateVersion set below is part of
            // the JSON sent in the content parameter.
            mDiaryResponse.contentJson = diary;
            if(TextUtils.isEmpty(mDiaryResponse.diaryId)) {
                //新版本日记
                mDiaryResponse.contentJson.dateVersion = 1;
            }
            ParamBuild param = ParamBuild.create();
            // New diaries are added with auth P and a fixed type; existing diaries are modified by
            // id, keeping their auth only when one is set.
            if (TextUtils.isEmpty(mDiaryResponse.diaryId)) {
                param.add("cmd", "Secret.addDiary")
                        .add("auth", "P")
                        .add("type", "new_handaccount");
            } else {
                param.add("cmd", "Secret.modifyDiary");
                param.add("diaryId", mDiaryResponse.diaryId);
                if (!TextUtils.isEmpty(mDiaryResponse.auth)) {
                    param.add("auth", mDiaryResponse.auth);
                }
                param.add("afterDiscovery", "Y");
            }
            
            param.add("ownerUserId", UserManager.getUserId())
            .add("title", mDiaryResponse.title)
            .add("showDate", mDiaryResponse.showDate)
            .add("content", GsonUtil.toJson(diary))
            .add("anonymous", 'N')
            .add("supportMultiple", "Y")
            .add("renderImageSign", mDiaryResponse.renderImageSign)
            .add("cityName", BaiduMapUtils.mCity);
            
            BaseApi.requestApi(param, new BaseApiListener<EditDiaryResult>() {

                @Override
                public Type getApiResponseType() {
                    return new TypeToken<ApiResponse<EditDiaryResult>>() {
                    }.getType();
                }

                @Override
                public void onError(ApiRequest<EditDiaryResult> request, String error) {
                    dismissLoadingDialog();
                    ToastUtil.shortToast(CreateDiaryActivity.this, R.string.publish_failed);
                }
                                    
                @Override
                public void onResponseSuccess(ApiRequest<EditDiaryResult> request,
                                              ApiResponse<EditDiaryResult> response) {
                    // After success the order is: record the server id, schedule returned alarms,
                    // notify listeners with DiaryEvent 1, store period data, delete the draft, and
                    // render the final image before opening the success screen and finishing.
                    isSuccess = true;
                    EditDiaryResult result = response.getRes();
                    mDiaryResponse.diaryId = result.diaryId;
                    if (result.alarms != null && result.alarms.length > 0) {
                        Alarms.addOrUpdateAlarms(CreateDiaryActivity.this, mDiaryResponse.diaryId, result.alarms);
                    }
                    EventBus.getDefault().post(new DiaryEvent(1, mDiaryResponse));
                    if (mPeriod != null) {
                        DiaryDataHelper.savePeriod(CreateDiaryActivity.this, mPeriod);
                    }

                    // 提交成功删除草稿
                    removeSavedDiary();

                    StatisticsUtil.onEvent(CreateDiaryActivity.this, "diary_img_count",
                            String.valueOf(mCurrUploadIndex));

                    // Bounds are hidden again because the focused element may have changed since
                    // the preview was rendered.
                    if (mLastFocusItem != null) {
                        mLastFocusItem.setBoundVisibility(View.GONE);
                    }

                    String qrImageFilePath = DiaryLayoutHelper
                            .DiarySaveToFile(mDiaryContainer, mTitleBar, mDiaryResponse.diaryId, null);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("simple_diary", mDiaryResponse);
                    bundle.putBoolean("extra_has_from_details", mFromDetails);
                    bundle.putString("diary_id", mDiaryResponse.diaryId);
                    bundle.putString("qrImageFilePath", qrImageFilePath);
                    bundle.putString("file_path", FileUtil.getImgCacheDir(
                            getApplicationContext(), mDiaryResponse.diaryId).getAbsolutePath());
                    bundle.putInt("image_count", mDiaryContainer.getImageCount());
                    // The success screen is passed the rendered image path and the same path with
                    // the suffix ori added.
                    bundle.putString("file_ori_path", qrImageFilePath + "ori");
                    startFragment(SaveSuccessFragment.class, bundle);
                    dismissLoadingDialog();

                    // 更改主页缓存信息
                    BaseApi.cancelCacheBlack(ParamBuild.create().add("cmd",
                            "Secret.getDiaryListSimpleWithCountByOwner"), 60 * 1000);

                    BaseApi.cancelCacheBlack(ParamBuild.create().add("cmd",
                            "Secret.getDiaryById"), 60 * 1000);

                    finish();
                }

                @Override
                public void onResponseError(ApiRequest<EditDiaryResult> request,
                                            ApiResponse<EditDiaryResult> response) {
                    dismissLoadingDialog();
                    // When the server reports the diary already exists, the work is kept in the
                    // offline store and the editor closes. Any other error keeps a draft and stays
                    // open, showing the server message or a generic failure.
                    if (response != null && "err.input.alreadyExist".equals(response.getErr())) {
                        saveToOffline();
                        ToastUtil.shortToast(CreateDiaryActivity.this, R.string.save_to_off_line_info);
                        finish();
                    } else {
                        autoSave(false);
                        String errorMsg = response != null ? response.getErrUserMsg() : null;
                        ToastUtil.shortToast(CreateDiaryActivity.this, TextUtils.isEmpty(errorMsg)
                                ? getString(R.string.publish_failed) : errorMsg);
                    }
                }
            });
        } else {
            ToastUtil.shortToast(this, R.string.diary_save_failed_tip);
        }
    }

    /**
     * @param isForce 是否强制保存
     */
    private boolean autoSave(boolean isForce) {
        boolean save = false;
        if (DiaryDataHelper.isModify || isForce) {
            if (mDiaryResponse == null) {
                mDiaryResponse = new DiaryResponse();
            }

            mDiaryResponse.mSavedTimeInSeconds = DateUtil.millis2s(System.currentTimeMillis());

            // An empty title falls back to showDate, and draft auth is always O.
            if (TextUtils.isEmpty(mDiaryResponse.title)) {
                mDiaryResponse.title = mDiaryResponse.showDate;
            }

            mDiaryResponse.auth = "O";
            if (mDiaryResponse.mTime <= 0) {
                mDiaryResponse.setData(System.currentTimeMillis(), false);
            }

            mDiaryResponse.contentJson = DiaryLayoutHelper.obtainDiaryStates(this, mDiaryContainer);
            if(mDiaryResponse.contentJson != null) {
                mDiaryResponse.contentJson.dateVersion = 1;
            }
            if (mDiarySqlManager != null) {
                save = mDiarySqlManager.addDiary(mDiaryResponse); 
            }
        }
        return save;
    }

    /**
     * Unlike autoSave, it always writes, whatever the modify flag. It tries an insert first and
     * falls back to an update, then posts DiaryEvent 1 so list screens can refresh.
     */
    private void saveToOffline() {
        if (mDiaryResponse == null) {
            mDiaryResponse = new DiaryResponse();
        }

        mDiaryResponse.mSavedTimeInSeconds = DateUtil.millis2s(System.currentTimeMillis());

        if (TextUtils.isEmpty(mDiaryResponse.title)) {
            mDiaryResponse.title = mDiaryResponse.showDate;
        }

        mDiaryResponse.auth = "O";

        mDiaryResponse.contentJson = DiaryLayoutHelper.obtainDiaryStates(this, mDiaryContainer);
        if(mDiaryResponse.contentJson != null) {
            mDiaryResponse.contentJson.dateVersion = 1;
        }
        if (!mDiaryOffLineSqlManager.addDiary(mDiaryResponse)) {
            mDiaryOffLineSqlManager.updateDiary(mDiaryResponse);//如果在添加之前已经添加过该日记,则更新数据
        }
        EventBus.getDefault().post(new DiaryEvent(1, mDiaryResponse));
        StatisticsUtil.onEvent(CreateDiaryActivity.this, "offline_diary_count");
    }

    /**
     * Deletes the local draft stored under the current showDate. The draft manager is recreated if
     * onDestroy has already released it.
     */
    private void removeSavedDiary() {
        if (mDiaryResponse != null) {
            if(mDiarySqlManager==null){
                mDiarySqlManager=new DiarySqlManager();
            }
            mDiarySqlManager.deleteDiary(mDiaryResponse.showDate);
        }
    }

    /*----------------------- 模板，草稿，离线日记 ---------------------*/

    private boolean restoreDiary(DiaryResponse diaryResponse) {

        if (diaryResponse == null) {
            diaryResponse = mDiarySqlManager.getDiaryByDate(mDiaryResponse.showDate);
        }

        if (diaryResponse == null || diaryResponse.contentJson == null || !diaryResponse.contentJson.valid()) {
            removeSavedDiary();
            mDiaryContainer.removeAllViews();
            return false;
        }
        // Every restored diary or template is marked as date version 1.
        diaryResponse.contentJson.dateVersion = 1;
        if (diaryResponse.mTime <= 0) {
            if(!TextUtils.isEmpty(diaryResponse.showDate)) {
                diaryResponse.initDiaryTimeByShowDate();
            }else {
                diaryResponse.setData(System.currentTimeMillis(), false);
            }
        }
        mDiaryResponse = diaryResponse;
        initTitleBar();
        DiaryLayoutHelper.restoreDiaryStates(this, mDiaryContainer, mDiaryResponse.contentJson, mDiaryResponse.isFeatureDiary());
        return true;
    }

    /**
     * Loads an offline diary by its create time. When nothing valid is found, the draft for the
     * current showDate is deleted, the background is cleared and the page is emptied; the offline
     * record itself is left as it is.
     */
    private boolean restoreOfflineDiary(Long diarytime) {
        DiaryResponse diaryResponse = mDiaryOffLineSqlManager.getDiaryByDate(diarytime);

        if (diaryResponse == null || diaryResponse.contentJson == null
                || !diaryResponse.contentJson.valid()) {
            removeSavedDiary();
            mDiaryContainer.setDiaryBg(null);
            mDiaryContainer.removeAllViews();

            return false;
        }
        if (diaryResponse.mTime <= 0) {
            if(!TextUtils.isEmpty(diaryResponse.showDate)) {
                diaryResponse.initDiaryTimeByShowDate();
            }else {
                diaryResponse.setData(System.currentTimeMillis(), false);
            }
        }
        mDiaryResponse = diaryResponse;
        initTitleBar();
        DiaryLayoutHelper.restoreDiaryStates(this, mDiaryContainer, mDiaryResponse.contentJson, mDiaryResponse.isFeatureDiary());
        return true;
    }

    /**
     * Returns 0 when no diary is loaded.
     */
    public long getDiaryDateTime() {
        return mDiaryResponse != null ? mDiaryResponse.mTime : 0;
    }

    private int mCurrUploadIndex = 0;

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    /**
     * Any previous loading dialog is dismissed first, so at most one is referenced and later
     * dismissed.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();
        mLoadingDialog = DialogUtils.getLoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * onStop has already saved or deleted the draft by now, so the draft manager can be destroyed
     * here. Resetting the static modify flag keeps this session's edits from affecting the next
     * editor, and removing MSG_AUTO_SAVE ends the auto-save chain.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mBaiduMapUtils != null) {
            mBaiduMapUtils.stopLocation();
            mBaiduMapUtils = null;
        }
        if (mLocationUtils != null) {
            mLocationUtils.stopLocation();
            mLocationUtils = null;
        }
        mDiarySqlManager.destroy();
        mDiarySqlManager = null;
        EventBus.getDefault().unregister(this);
        mDiaryContainer.clearDeletedItems();
        DiaryDataHelper.isModify = false;
        mDiaryContainer.closeableReferences();
        mHandler.removeMessages(MSG_AUTO_SAVE);
        super.onDestroy();
    }

    /**
     * A null item, a new item, or an item with no server id that is not a repeat tag is removed
     * outright. Stored items are marked D so the deletion is recorded; those with a usable alarm
     * ask for confirmation first. Example: a saved tag with an alarm goes to deleteAlarmAndTag.
     */
    @Override
    public void onDeleteElementClicked(@NonNull AbsDiaryElement view) {
        DiaryItem diaryItem = view.getDiaryItem();
        if (diaryItem == null || diaryItem.isNew()
                || (TextUtils.isEmpty(diaryItem.id) && !diaryItem.isRepeatTag())) {
            deleteItem(view);
        } else if (diaryItem.isRepeatTag()) {
            if (diaryItem.isAlarmAvailable()) {
                deleteAlarmAndRepeatTag(view, diaryItem.isOriginalTag());
            } else {
                setItemDeleted(view, "D");
            }
        } else if (diaryItem.isAlarmAvailable()) {
            deleteAlarmAndTag(view);
        } else {
            setItemDeleted(view, "D");
        }
    }

    @Override
    public void onElementClicked(@NonNull AbsDiaryElement element) {
        // Old-style text elements are converted by the compat helper before use, so focus and
        // bounds apply to the converted element.
        if(element instanceof DiaryItemText) {
            element = DiaryLayoutHelper.textDiaryElementCompat(mDiaryContainer, (DiaryItemText) element, this);
        }

        // In lace mode, clicks draw strokes, so element focus is left unchanged.
        if (mDiaryContainer.isInLaceMode()) {
            return;
        }
        mAddTextLayout.hideTextlayout();
        // The clicked element is moved to the top of the drawing order, takes the bounds and opens
        // the reorder menu.
        mDiaryContainer.bringChildToFront(element);
        mDiaryContainer.invalidate();
        if (mLastFocusItem != null && element != mLastFocusItem) {
            mLastFocusItem.setBoundVisibility(View.GONE);
        }
        element.setBoundVisibility(View.VISIBLE);
        mLastFocusItem = element;
        mPromotedActionsLibrary.openMenu();
    }

    /**
     * The action depends on the item kind: alarm-capable items reopen the special tag dialog in
     * edit mode, text opens the input layout, images open the crop panel, system and weather tags
     * open the tags panel, and location tags refresh the city. Date tags do nothing.
     */
    @Override
    public void onElementDoubleClicked(@NonNull AbsDiaryElement element) {
        if (element instanceof DiaryItemText) {
            element = DiaryLayoutHelper.textDiaryElementCompat(mDiaryContainer, (DiaryItemText) element, this);
        }
        final AbsDiaryElement absDiaryElement = element;
        DiaryItem diaryItem = element.getDiaryItem();
        if(diaryItem == null) {
            return;
        }
        
        if (diaryItem.canBeAlarm()) {
            // On confirm, only the alarm data is written back, re-stamped with the diary time, and
            // the diary is marked modified.
            DialogUtils.showSpecialTagDialog(this, diaryItem, mDiaryResponse.mTime, true, new AddSpecialTagDialog.OnConfirmAddTagListener() {
                @Override
                public void onConfirm(DiaryItem old) {
                    if (old != null) {
                        if (old.alarm != null) {
                            old.alarm.setTime = mDiaryResponse.mTime;
                        }
                        absDiaryElement.setPromptData(old.alarm);
                        DiaryDataHelper.isModify = true;
                    }
                }
            });
        } else if (diaryItem.isText() || diaryItem.isNewText()) {
            mAddTextLayout.showTextLayout(diaryItem);
        } else if (diaryItem.isImage()) {
            switchToFragment("DiaryCropImageFragment", diaryItem);
            mToolBarContainer.setVisibility(View.VISIBLE);
            mAddCrop.setSelected(true);
            mLastSelectedToolbar = mAddCrop;
        } else if (diaryItem.isSystemTag() || diaryItem.isWeatherTag()) {
            switchToFragment("DiaryTagsFragment", diaryItem);
            mToolBarContainer.setVisibility(View.VISIBLE);
            mAddTag.setSelected(true);
            mLastSelectedToolbar = mAddTag;
        } else if (element instanceof DiaryItemLocationTag) {
            if (!TextUtils.isEmpty(BaiduMapUtils.mCity)) {
                ((DiaryItemLocationTag) element).setText(BaiduMapUtils.mCity);
            } else {
                ToastUtil.shortToast(this, R.string.location_failed);
                if (mLocationUtils == null) {
                    mLocationUtils = new BaiduMapUtils(getApplicationContext(), null);
                }
                mLocationUtils.request();
            }
        } else if (diaryItem.isDateTag()) {

        }
    }

    /**
     * Asks the server whether the session is logged in and opens login when status is 0; both
     * error callbacks are left empty, so failures are ignored.
     */
    private void getLoginStatus() {
        BaseApi.requestApi(
                ParamBuild.create().add("cmd", "Secret.checkLogin"),
                new ApiListener<Map<String, Integer>>() {

                    @Override
                    public void onResponseSuccess(ApiRequest<Map<String, Integer>> request,
                                                  ApiResponse<Map<String, Integer>> response) {
                        // status 为 0 表示没有登录
                        if (response.getRes().get("status") == 0) {
                            toLogin();
                        }
                    }

                    @Override
                    public void onResponseError(ApiRequest<Map<String, Integer>> request,
                                                ApiResponse<Map<String, Integer>> response) {

                    }

                    @Override
                    public void onError(ApiRequest<Map<String, Integer>> request, String error) {

                    }

                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<Map<String, Integer>>>() {
                        }.getType();
                    }
                });
    }

    /**
     * A successful upload removes the item from the pending-upload set, so a commit no longer
     * warns about it.
     */
    @Override
    public void onUploadResult(@NonNull AbsDiaryElement element, boolean success) {
        DiaryItem item = element.getDiaryItem();
        if(item == null) {
            return;
        }
        if (success && mImgItems != null && mImgItems.contains(item)) {
            mImgItems.remove(item);
        }
    }

    @Override
    public void onDisplayChanged(int visibility, boolean refresh) {
        // When refresh is set, the float button is shown only while the toolbar container is
        // hidden.
        if(refresh && mFloatButton != null) {
            mFloatButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Copies only the chosen showDate and mTime into the current diary and refreshes the title bar
     * and container date; it always returns true.
     */
    @Override
    public boolean onSelectDate(SimpleDiary object) {
        mDiaryResponse.showDate = object.showDate;
        mDiaryResponse.mTime = object.mTime;
        initTitleBar();
        return true;
    }
}
