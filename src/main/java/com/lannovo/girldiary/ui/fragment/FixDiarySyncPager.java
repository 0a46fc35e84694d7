/*
 * Shows the same diary as two DiaryDetailFragment pages in a ViewPager and lets the user keep one
 * of them. Page 0 gets extra_ext2 true and page 1 gets false, with the same DiaryResponse in both.
 * Saving on page 0 asks the server to delete the diary whose id comes from page 1, then clears
 * local data and alarms and syncs page 0's diary through DiaryDataHelper. Saving on page 1 only
 * deletes the local row and closes. A first-use guide image stays visible until tapped, tracked by
 * a user preference flag.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.widget.DiaryTitleBar;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

public class FixDiarySyncPager extends BaseFragment {

    /**
     * Created in onViewCreated and used only by the page-1 save path; the network path builds its
     * own instances.
     */
    private DiaryOffLineSqlManager mDiaryOffLineSqlManager;

    public static final String DIARY_RESPONSE = "diary_response";
    /**
     * Both page fragments are built at construction so getItem has an instance to return; their
     * arguments are attached later in onViewCreated.
     */
    private DiaryDetailFragment mOffLineFragment = new DiaryDetailFragment();
    private DiaryDetailFragment mOnLineFragment = new DiaryDetailFragment();
    private ViewPager mViewPager;
    private DiaryTitleBar mDiaryTitleBar;
    private TextView mTvSaveDairy;
    private DiaryResponse mDiaryResponse;
    private LoadingDialog mLoadingDialog;
    private ImageView mIvGuide;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put the diary under DIARY_RESPONSE; a missing value fails here, before any
        // page is built from it.
        mDiaryResponse = (DiaryResponse) getArguments().getSerializable(DIARY_RESPONSE);
        if (mDiaryResponse == null) {
            throw new NullPointerException("mDiaryResponse is null");
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fix_diary_sync_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDiaryTitleBar = (DiaryTitleBar) view.findViewById(R.id.title_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTvSaveDairy = (TextView) view.findViewById(R.id.tv_save_diary);
        mDiaryOffLineSqlManager = new DiaryOffLineSqlManager();
        mIvGuide = (ImageView)view.findViewById(R.id.iv_guide);
        // The flag defaults to true, so the guide appears on every opening until the guide tap
        // writes false.
        boolean isFirst = Pref.getUser().getBoolean("is_first_fix_diary",true);
        if(isFirst){
            mIvGuide.setVisibility(View.VISIBLE);
            mIvGuide.setOnClickListener(this);
        }else{
            mIvGuide.setVisibility(View.GONE);
        }
        mTvSaveDairy.setOnClickListener(this);

        mLoadingDialog =DialogUtils.getLoadingDialog(getContext());

        // Both bundles carry the same DiaryResponse object under extra_data; the only difference
        // between the pages is the extra_ext2 flag.
        Bundle offLineBundle = new Bundle();
        offLineBundle.putSerializable("extra_data", mDiaryResponse);
        offLineBundle.putBoolean("extra_ext2", true);

        mOffLineFragment.setArguments(offLineBundle);


        Bundle onLineBundle = new Bundle();
        onLineBundle.putSerializable("extra_data", mDiaryResponse);
        onLineBundle.putBoolean("extra_ext2", false);

        mOnLineFragment.setArguments(onLineBundle);

        // FragmentPagerAdapter keeps its fragments in the child manager and calls getItem only
        // when a position has no fragment yet. instantiateItem therefore points the two fields
        // at the fragments actually shown.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object obj = super.instantiateItem(container, position);
                if (position == 0) {
                    mOffLineFragment = (DiaryDetailFragment) obj;
                } else {
                    mOnLineFragment = (DiaryDetailFragment) obj;
                }

                // Restore the class loader on the saved state so it can be unparcelled
                try {
                    // Reads the support Fragment's private saved-state field by reflection; if the
                    // lookup or access fails, the exception is only logged and the page fragment
                    // is still returned.
                    Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
                    field.setAccessible(true);

                    Bundle bundle = (Bundle) field.get(obj);
                    if (bundle != null) {
                        bundle.setClassLoader(Fragment.class.getClassLoader());
                    }
                } catch (Exception ex) {
                    LogUtil.w("CustomFragmentStatePagerAdapter",
                            "Could not get mSavedFragmentState field: " + ex);
                }

                return obj;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 0 maps to the fragment built with extra_ext2 true, position 1 to the
                // one built with false.
                return (position == 0) ? mOffLineFragment : mOnLineFragment;
            }

            @Override
            public int getCount() {
                // The count is fixed at two, so the else branch in instantiateItem only ever sees
                // position 1.
                return 2;
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save_diary:
                // The page showing when Save is tapped decides which version is kept.
                if (mViewPager.getCurrentItem() == 0) {
                    // The diary to upload is taken from page 0's fragment, while the dialog stays
                    // up until a deleteDiary callback dismisses it.
                    DiaryResponse diaryResponse = (DiaryResponse) mOffLineFragment.getSimpleDiary();
                    mLoadingDialog.show();
                    deleteDiary(diaryResponse);

                } else if (mViewPager.getCurrentItem() == 1) {
                    // Page 1 makes no network call: it deletes the local row keyed by the diary's
                    // create time, reports success and closes at once.
                    mDiaryOffLineSqlManager.deleteDiary(mOnLineFragment.getSimpleDiary().mCreateTime);
                    ToastUtil.shortToast(getContext(),R.string.save_success);
                    finish();
                }
                break;
            case R.id.iv_guide:
                mIvGuide.setVisibility(View.GONE);
                // Persisting false keeps the guide hidden on later openings of this screen.
                Pref.getUser().put("is_first_fix_diary",false);
                break;
        }
    }

    /**
     * The diaryId sent to the server is read from page 1's fragment, not from the diaryResponse
     * argument, which holds page 0's content. Every failure path dismisses the loading dialog. On
     * success the dialog stays up until the offline sync reports back.
     */
    private void deleteDiary(final DiaryResponse diaryResponse) {


        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.deleteDiary")
                .add("diaryId", mOnLineFragment.getSimpleDiary().diaryId)
                .add("ownerUserId", UserManager.getUserId()), new BaseApiListener<JsonObject>() {
            @Override
            public void onError(ApiRequest<JsonObject> request, String errMsg) {
                mLoadingDialog.dismiss();
                // An empty error message falls back to the no-connection string.
                ToastUtil.shortToast(mActivity, TextUtils.isEmpty(errMsg) ? getString(R.string.no_connection) : errMsg);
            }

            @Override
            public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                mLoadingDialog.dismiss();
                String msg = data.getErrUserMsg();
                // An empty user message from the server falls back to the publish-failed string.
                ToastUtil.shortToast(AppApplication.getInstance(), TextUtils.isEmpty(msg) ? getString(R.string.publish_failed) : msg);
            }

            @Override
            public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                // The local row is removed only when the kept diary has a non-empty showDate;
                // otherwise it is left in place before syncing.
                if (!TextUtils.isEmpty(diaryResponse.showDate)) {
                    new DiaryOffLineSqlManager().deleteDiary(diaryResponse.mCreateTime);
                }

                //取消提醒
                Alarms.deleteAlarm(AppApplication.getInstance(), diaryResponse.diaryId, diaryResponse.showDate);

                // The sync uses a fresh DiaryOffLineSqlManager. Only its success callback closes
                // the screen; on error the user stays here and can tap Save again.
                DiaryDataHelper.syncOfflineDiary(diaryResponse, new DiaryOffLineSqlManager(), AppApplication.getInstance(), new DiaryDataHelper.OnDiarySyncListener() {
                    @Override
                    public void onSuccess() {
                        mLoadingDialog.dismiss();
                        ToastUtil.shortToast(getContext(),R.string.save_success);
                        finish();
                    }

                    @Override
                    public void onError() {
                        mLoadingDialog.dismiss();
                        ToastUtil.shortToast(getContext(),R.string.publish_failed);
                    }
                });
            }
        });
    }
}
