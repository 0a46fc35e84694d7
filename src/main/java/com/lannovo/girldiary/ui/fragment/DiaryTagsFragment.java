/*
 * Shows a picker of tag groups in two side-by-side lists: a narrow title column and a wider
 * content column where each group's tags are paged nine at a time in a ViewPager. Loading runs as
 * a chain. requestData fetches the user's own tags for the diary date when a network is connected.
 * getBgForNative then fetches the shared tag list, and getNativeDatas reads locally stored
 * materials and hides the loading view. Each step starts after the previous one succeeds or fails,
 * so groups are appended in that order to both adapters, keeping their positions aligned. Tapping
 * a tag posts an AddDiaryEvent. Long-pressing a tag in the user's own group opens a delete /
 * auto-repeat menu, and a MaterialChangedEvent clears both lists and reruns the chain.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.DiaryTagsPagerAdapter;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.event.AddDiaryEvent;
import com.lannovo.girldiary.event.HideToolsEvent;
import com.lannovo.girldiary.event.MaterialChangedEvent;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.DiaryTagGroup;
import com.lannovo.girldiary.model.MaterialModel;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.dialog.PromptDialog;
import com.lannovo.girldiary.ui.dialog.TagMenuDialog;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.ResUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DiaryTagsFragment extends BaseFragment {
    public static final String TAG = "DiaryTagsFragment";
    public static final String KEY_TAG_SHARED = "DiaryTagsFragment.key_tag_shared";
    private View mRootView;
    private ListView mListViewTitle;
    private ListView mListViewContent;
    private QuickAdapter<DiaryTagGroup> mContentAdapter;
    private QuickAdapter<DiaryTagGroup> mTitleAdapter;
    private SimpleDiary mDiary;
    /**
     * Pager height in pixels, fixed in onCreate; for a 1080 px wide screen it is 1080 / 5 * 4 - 20
     * = 844.
     */
    private int mViewPagerHeight;
    /**
     * Index of the highlighted group in the title list, which is also its row in the content list
     * because every load adds the same groups to both adapters.
     */
    private int mListPos;
    /**
     * Time of the last accepted reload; onEventMainThread ignores material events arriving within
     * one second of it.
     */
    private long mTime;
    /**
     * Item handed in through setDiaryItem; the next tag tap consumes it, and the field is then
     * cleared.
     */
    private DiaryItem mDiaryItem;
    private Button mAddDiaryTag;
    /**
     * Set when a material change triggers a reload; the first load step that adds groups scrolls
     * to the last group and clears it.
     */
    private boolean isAddTag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
        // getArguments() must not be null here. A missing "extra_data" entry falls back to a diary
        // for the current time.
        mDiary = (SimpleDiary) getArguments().getSerializable("extra_data");
        if (mDiary == null) {
            mDiary = new SimpleDiary(System.currentTimeMillis());
        }
        mViewPagerHeight = DeviceUtil.getScreenWidth(AppApplication.getInstance()) / 5 * 4 - 20;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the view is recreated, so it is detached from any old
        // parent first.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_diary_new_tags_fragment, container, false);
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
        mListViewTitle = (ListView) view.findViewById(R.id.list_view_title);
        mListViewContent = (ListView) view.findViewById(R.id.list_view_content);
        mListViewTitle.setDividerHeight(0);
        mListViewContent.setDividerHeight(0);

        // title column takes a quarter of the screen width, content the remaining three quarters
        mListViewTitle.getLayoutParams().width = DeviceUtil.getScreenWidth(AppApplication.getInstance()) / 4;
        // Content width is three times the title width, so a 1080 px screen gives 270 px and 810
        // px.
        mListViewContent.getLayoutParams().width = mListViewTitle.getLayoutParams().width * 3;
        mListViewTitle.requestLayout();
        mListViewContent.requestLayout();
        // The fragment itself is the listener; onClick below handles both this id and the add-tag
        // button.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mAddDiaryTag = (Button) view.findViewById(R.id.diary_add_tag);
        mAddDiaryTag.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListPos = 0;
        // Starting the throttle window here means a MaterialChangedEvent within one second of the
        // fragment's activity being created is ignored.
        mTime = System.currentTimeMillis();
        // Loading stays visible until getNativeDatas succeeds at the end of the load chain.
        showLoading();

        mTitleAdapter = new QuickAdapter<DiaryTagGroup>(getContext(), R.layout.diary_tags_list_title_item) {

            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull final DiaryTagGroup item, final int position) {
                TextView tvTitle = helper.getView(R.id.tv_title);
                // Only the row at mListPos is highlighted, so every change to mListPos must be
                // followed by notifyDataSetChanged to repaint the column.
                if (position == mListPos) {
                    tvTitle.setTextColor(ResUtil.getColor(R.color.color_ff94a9));
                    tvTitle.setBackgroundColor(ResUtil.getColor(R.color.white));
                } else {
                    tvTitle.setTextColor(ResUtil.getColor(R.color.color_777777));
                    tvTitle.setBackgroundColor(ResUtil.getColor(R.color.transparent));
                }
                tvTitle.setText(item.name);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because both adapters hold the same groups in the same order, the title
                        // position is also the content row to jump to.
                        mListViewContent.setSelection(position);
                        mListPos = position;
                        mTitleAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        mContentAdapter = new QuickAdapter<DiaryTagGroup>(getContext(), R.layout.diary_tag_list_content_item) {
            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull final DiaryTagGroup item, int position) {
                final ViewPager viewPager = helper.getView(R.id.view_pager);
                viewPager.getLayoutParams().height = mViewPagerHeight;
                viewPager.requestLayout();
                // Row views are recycled, so each bind resets the pager to its first page to match
                // the indicator that resetIndicators selects.
                viewPager.setCurrentItem(0);
                ViewGroup indicators = helper.getView(R.id.diary_tag_indicator);
                // nine tags per page
                int pageCount = item.items.size() % 9 > 0 ?
                        item.items.size() / 9 + 1: item.items.size() / 9;
                resetIndicators(indicators, pageCount);
                final ViewGroup finalIndicators = indicators;
                // A recycled row still carries the listener from its previous binding; clearing
                // first stops listeners from piling up on the same pager.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The bounds check skips pages that have no matching dot, so the indicator
                        // loop never reads past the strip.
                        if (position >= 0 && position < finalIndicators.getChildCount()) {
                            for (int i=0; i<finalIndicators.getChildCount(); i++) {
                                View v = finalIndicators.getChildAt(i);
                                if (position != i) {
                                    v.setSelected(false);
                                } else {
                                    v.setSelected(true);
                                }
                            }
                        }
                    }
                });
                DiaryTagsPagerAdapter diaryTagsPagerAdapter = new DiaryTagsPagerAdapter(getActivity(), item.items);
                viewPager.setAdapter(diaryTagsPagerAdapter);

                diaryTagsPagerAdapter.setOnClickListener(mOnClickListener);
                // Only the group with this exact name gets the long-press menu, so only its tags
                // can be deleted or have auto-repeat toggled.
                if ("我的贴纸".equals(item.name)) {
                    diaryTagsPagerAdapter.setOnItemLongClickListener(mOnItemLongClickListener);
                }

                helper.setText(R.id.tv_name, item.name);
            }
        };

        mListViewTitle.setAdapter(mTitleAdapter);
        mListViewContent.setAdapter(mContentAdapter);
        mListViewContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Selection is synced only when scrolling stops. When the last row is visible,
                    // the last group is highlighted, because a list at its end may never bring
                    // that group to the top.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 正常
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            mListPos = view.getCount() - 1;
                            mTitleAdapter.notifyDataSetChanged();
                        } else if (mListPos != view.getFirstVisiblePosition()) {
                            mListPos = view.getFirstVisiblePosition();
                            mTitleAdapter.notifyDataSetChanged();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //拉动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //抛动
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Starts the load chain only after both adapters are attached, since each step appends
        // straight into them.
        requestData();
    }

    private void requestData() {
        if (NetworkUtil.isConnected(getContext())) {
            // Asks for the user's own tags for this diary's date; every outcome, including no
            // connection, continues with getBgForNative.
            BaseApi.requestApi(ParamBuild.create()
                    .add("cmd", "Secret.getMyPaster")
                    .add("dateStr", mDiary.showDate)
                    .add("ownerUserId", UserManager.getUserId()), new BaseApiListener<ResList<DiaryTagGroup>>() {

                @Override
                public Type getApiResponseType() {
                    return new TypeToken<ApiResponse<ResList<DiaryTagGroup>>>() {
                    }.getType();
                }

                @Override
                public void onError(ApiRequest<ResList<DiaryTagGroup>> request, String errMsg) {
                    // Failures fall through to the next step, so the shared and local tags still
                    // load.
                    getBgForNative();
                }

                @Override
                public void onResponseError(ApiRequest<ResList<DiaryTagGroup>> request, ApiResponse<ResList<DiaryTagGroup>> data) {
                    super.onResponseError(request, data);
                    getBgForNative();
                }

                @Override
                public void onResponseSuccess(ApiRequest<ResList<DiaryTagGroup>> request, ApiResponse<ResList<DiaryTagGroup>> data) {
                    if (data != null) {
                        ResList<DiaryTagGroup> tags = data.getRes();
                        if (tags != null && !tags.getDatas().isEmpty()) {
                            // Own tags are added first, so the user's group, when present, sits at
                            // index 0 of both adapters.
                            addTagGroup(tags.getDatas(), true);
                        }
                    }
                    getBgForNative();
                }
            });
        } else {
            getBgForNative();
        }
    }

    /**
     * Appends groups to both adapters, but only when the first group has tags; a list whose first
     * group is empty is dropped whole, even if later groups have tags.
     */
    private void addTagGroup(List<DiaryTagGroup> datas, boolean fromServer) {
        if (datas != null && !datas.isEmpty()) {
            if (!datas.get(0).items.isEmpty()) {
                mContentAdapter.addAll(datas);
                mTitleAdapter.addAll(datas);
            }
        }
        // After a reload started by a material change, both lists jump to their last row. Clearing
        // the flag keeps later load steps from jumping again.
        if (isAddTag) {
            mListViewContent.setSelection(mListViewContent.getCount() - 1);
            mListViewTitle.setSelection(mListViewTitle.getCount() - 1);
            isAddTag = false;
        }
    }

    /**
     * The item set here is used by at most one tag tap.
     */
    public void setDiaryItem(DiaryItem item) {
        mDiaryItem = item;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no activity, the tap is ignored and the pending item is discarded.
            if (mActivity == null) {
                mDiaryItem = null;
                return;
            }

            DiaryTagGroup.DiaryTag item = (DiaryTagGroup.DiaryTag) v.getTag();
            if (item != null) {
                // If a pending item exists and the tag has an empty kind, that item keeps its
                // identity and only takes the tag's image and type; it is posted with code 4.
                // Otherwise a fresh item is built from the tag and posted with code 0.
                if (mDiaryItem != null && TextUtils.isEmpty(item.kind)) {
                    mDiaryItem.imageSign = item.imageSign;
                    mDiaryItem.type = item.type;
                    EventBus.getDefault().post(new AddDiaryEvent(4, mDiaryItem));
                } else {
                    mDiaryItem = item.copyAsDiaryItem();
                    EventBus.getDefault().post(new AddDiaryEvent(0, mDiaryItem));
                }
            }
            // Cleared after every tap, so a pending item never applies to a second tap.
            mDiaryItem = null;
        }
    };

    private View.OnLongClickListener mOnItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final DiaryTagGroup.DiaryTag tag = (DiaryTagGroup.DiaryTag) v.getTag();
            if (tag != null) {
                int[] loc = new int[2];
                // The tag's on-screen position is passed to the dialog so the menu can be placed
                // at it.
                v.getLocationOnScreen(loc);
                // Passes pauseRepeat == 0, the same test setAutoAdd reads as auto-add being on.
                // Frequent and counting tags get a one-item menu.
                new TagMenuDialog(mActivity, tag.pauseRepeat == 0)
                        .setJustOneMenu("frequent".equals(tag.kind)|| DiaryItems.isCountingTag(tag.type))
                        .setCoordinate(loc[0], loc[1])
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tag_menu_delete) {
                                    deleteTag(tag);
                                } else if (v.getId() == R.id.tag_menu_repeat) {
                                    setAutoAdd(tag);
                                }
                            }
                        })
                        .show();
            }
            // Returning true consumes the long press, so the click listener does not also add the
            // tag.
            return true;
        }
    };

    /**
     * Second load step: fetches the shared tag list, then always moves on to getNativeDatas.
     */
    private void getBgForNative() {
        BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "ColorV120.getDiaryPasterTagList"),
                new BaseApiListener<ResList<DiaryTagGroup>>() {

                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<ResList<DiaryTagGroup>>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseError(ApiRequest<ResList<DiaryTagGroup>> request, ApiResponse<ResList<DiaryTagGroup>> data) {
                        // A response error shows the server's user message when one is present, or
                        // a generic server error otherwise; local data still loads either way.
                        if (data != null && !TextUtils.isEmpty(data.getErrUserMsg())) {
                            ToastUtil.shortToast(mActivity, data.getErrUserMsg());
                        } else {
                            ToastUtil.shortToast(mActivity, R.string.server_error);
                        }
                        getNativeDatas();
                    }

                    @Override
                    public void onError(ApiRequest<ResList<DiaryTagGroup>> request, String errMsg) {
                        // Transport failures show no toast here, unlike response errors.
                        getNativeDatas();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<ResList<DiaryTagGroup>> request, ApiResponse<ResList<DiaryTagGroup>> data) {
                        if (data != null) {
                            ResList<DiaryTagGroup> tags = data.getRes();
                            if (tags != null && !tags.getDatas().isEmpty()) {
                                addTagGroup(tags.getDatas(), false);
                            }
                        }
                        getNativeDatas();
                    }
                }, 24 * 60 * 60 * 1000L, false);
    }

    /**
     * Last load step: reads locally stored "pasterTag" materials through an Observable. On
     * success, the result is added to both adapters.
     */
    private void getNativeDatas() {
        Observable.create(new OnSubscribeImpl<MaterialModel>() {
            @Override
            public MaterialModel execute() throws Exception {
                return new DiaryMaterialManger().getMaterialsByType("pasterTag");
            }
        }).subscribe(new ResponseHandler<MaterialModel>() {
            @Override
            public void onSuccess(MaterialModel response) throws Exception {
                List<DiaryMaterial> list = response.datas;
                mContentAdapter.addAll(list);
                mTitleAdapter.addAll(list);
                // Only the content list is scrolled here, and only if neither server step already
                // consumed the flag.
                if (isAddTag) {
                    mListViewContent.setSelection(mListViewContent.getCount() - 1);
                    isAddTag = false;
                }
                // The only place the loading view is hidden, so a failure in this step leaves it
                // shown.
                hideLoading();
            }
        });
    }

    /**
     * EventBus calls this on the main thread. Only material type 0 with a non-null material
     * triggers a reload, at most once per second: with mTime at 0, an event at 800 ms is dropped,
     * and one at 1200 ms reloads and moves mTime.
     */
    public void onEventMainThread(MaterialChangedEvent event) {
        if (event.mMaterialType == 0) {
            long currTime = System.currentTimeMillis();
            if (currTime - mTime > 1000) {
                mTime = System.currentTimeMillis();
                if (event.mDiaryMaterial != null) {
                    isAddTag = true;
                    // Both adapters are emptied before reloading because every load step appends
                    // and never replaces.
                    mTitleAdapter.getData().clear();
                    mContentAdapter.getData().clear();
                    mTitleAdapter.notifyDataSetChanged();
                    mContentAdapter.notifyDataSetChanged();
                    requestData();
                }
            }
        }
    }

    /**
     * Rebuilds the dot strip with one 5 dp dot per page and 2 dp margins on each side. The first
     * dot is selected to match the pager's reset to page 0; a count of 0 leaves the strip empty.
     */
    private void resetIndicators(ViewGroup mIndicators, int count) {
        mIndicators.removeAllViews();
        if (count > 0) {
            int size = DensityUtil.dip2px(mActivity, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = DensityUtil.dip2px(mActivity, 2);
            params.rightMargin = params.leftMargin;
            View view;
            for (int i = 0; i < count; i++) {
                view = new View(mActivity);
                view.setBackgroundResource(R.drawable.diary_shape_pager_indicator);
                mIndicators.addView(view, params);
            }
            mIndicators.getChildAt(0).setSelected(true);
        }
    }

    /**
     * Needs a tag id, otherwise a failure toast is shown and nothing is sent. The delete request
     * carries the tag's kind, and the local lists change only after the server reports success.
     */
    private void deleteTag(final DiaryTagGroup.DiaryTag tag) {
        if (tag == null || TextUtils.isEmpty(tag.id)) {
            ToastUtil.shortToast(mActivity, R.string.delete_failed);
            return;
        }
        BaseApi.requestApi(ParamBuild.create()
            .add("cmd", "Secret.delMyPaster")
            .add("pasterId", tag.id)
            .add("kind", tag.kind)
            .add("ownerUserId", UserManager.getUserId()),
            new BaseApiListener<JSONObject>() {
                @Override
                public void onResponseSuccess(ApiRequest<JSONObject> request, ApiResponse<JSONObject> data) {
                    // Scans only group 0, relying on the user's own group being loaded first. Only
                    // the first tag with a matching name is removed.
                    for (int i = 0; i < mContentAdapter.getData().get(0).items.size(); i++) {
                        if (tag.name.equals(mContentAdapter.getData().get(0).items.get(i).name)) {
                            mContentAdapter.getData().get(0).items.remove(i);
                            break;
                        }
                    }
                    // An emptied group is removed from both adapters together so title and content
                    // positions stay aligned.
                    if (mContentAdapter.getData().get(0).items.isEmpty()) {
                        mContentAdapter.getData().remove(0);
                        mTitleAdapter.getData().remove(0);
                    }
                    mContentAdapter.notifyDataSetChanged();
                    mTitleAdapter.notifyDataSetChanged();
                }
            });
    }

    private void setAutoAdd(final DiaryTagGroup.DiaryTag tag) {
        if (tag == null || TextUtils.isEmpty(tag.id)) {
            ToastUtil.shortToast(mActivity, R.string.set_failed);
            return;
        }
        // A pauseRepeat of 0 means auto-add is on. That case shows the turn-off prompt with OK and
        // cancel; otherwise the turn-on prompt shows a single acknowledge button.
        boolean isAutoAdd = tag.pauseRepeat == 0;
        PromptDialog dialog = DialogUtils.getPromptDialog(mActivity, isAutoAdd ? R.string.not_auto_add_tip : R.string.auto_add_tip);
        dialog.setPositiveBtn(isAutoAdd ? R.string.ok : R.string.iknow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either prompt confirms through realSetAutoAdd, which flips the current value.
                realSetAutoAdd(tag);
            }
        });
        if (!isAutoAdd) {
            dialog.hideNegativeButton();
        }
        dialog.show();
    }

    /**
     * Sends 1 - pauseRepeat, which maps 0 to 1 and 1 to 0. The local tag is flipped only on
     * success, so it keeps matching the server after a failed request.
     */
    private void realSetAutoAdd(final DiaryTagGroup.DiaryTag tag) {
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.setMyPasterRepeat")
                .add("pasterId", tag.id)
                .add("pauseRepeat", 1 - tag.pauseRepeat)
                .add("ownerUserId", UserManager.getUserId()),
            new BaseApiListener<JSONObject>() {
                @Override
                public void onResponseSuccess(ApiRequest<JSONObject> request, ApiResponse<JSONObject> data) {
                    tag.pauseRepeat = 1 - tag.pauseRepeat;
                    ToastUtil.shortToast(mActivity, R.string.set_success);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Close posts HideToolsEvent. The add button logs "tag_more" and opens MaterialPager with
        // the tag type preselected.
        switch (v.getId()) {
            case R.id.iv_close:
                EventBus.getDefault().post(new HideToolsEvent());
                break;
            case R.id.diary_add_tag:
                StatisticsUtil.onEvent(getContext(), "tag_more");
                Bundle args = new Bundle();
                args.putString("key_selected_type", getString(R.string.tag));
                startFragment(MaterialPager.class, args);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }
}
