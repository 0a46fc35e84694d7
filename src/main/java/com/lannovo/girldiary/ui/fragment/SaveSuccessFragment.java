/*
 * Shown after a diary is saved. It configures a share board with the diary id and screenshot paths
 * from the arguments, and offers view details and saving the original image locally. Back and home
 * both go through checkToPraise, which may show a rating dialog instead of closing. The dialog
 * appears on the first exit after the app version changes and on every later exit until
 * "is_praised" is set. A set "is_close" flag skips it exactly once and is then cleared. Home also
 * relaunches MainActivity, but only on the path that closes without the dialog.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.ShareParams;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.activity.MainActivity;
import com.lannovo.girldiary.ui.dialog.CommentAppDialog;
import com.lannovo.girldiary.ui.widget.DiaryShareLayout;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.ToastUtil;

public class SaveSuccessFragment extends BaseFragment {
    public static final String DIARY_ID = "diary_id";
    public static final String FILE_PATH = "file_path";
    public static final String IMAGE_COUNT = "image_count";
    public static final String FILE_ORI_PATH = "file_ori_path";
    public static final String SIMPLE_DIARY = "simple_diary";
    public static final String FILE_PATH_IMAGE_WITH_QR = "qrImageFilePath";

    private DiaryShareLayout mDiaryShareBoard;
    private String mDiaryId;
    private String mOriFilePath;
    private String mFilePath;
    private int mDiaryContainImageNum;

    /**
     * True only when both the diary id and the screenshot path arrived; it is passed to the share
     * board.
     */
    private boolean isSaveSuccess;
    private boolean mFromDetails;
    private SimpleDiary mSimpleDiary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When this screen was opened from the diary details, "view details" only closes it
            // instead of launching another pager.
            mFromDetails = getArguments().getBoolean("extra_has_from_details");
            mDiaryId = getArguments().getString(DIARY_ID);
            mOriFilePath = getArguments().getString(FILE_ORI_PATH);
            mFilePath = getArguments().getString(FILE_PATH);
            mDiaryContainImageNum = getArguments().getInt(IMAGE_COUNT, 0);
            // For example, an id with a null path leaves this false, as does a missing id.
            if (!(mDiaryId == null || mFilePath == null)) {
                isSaveSuccess = true;
            }
            mSimpleDiary = (SimpleDiary) getArguments().getSerializable(SIMPLE_DIARY);
        } else {
            isSaveSuccess = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_success, container, false);
        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        // The page background follows the current app theme from ThemeBus.
        view.setBackgroundDrawable(AppTheme.getDrawable(appTheme.getResources(),
                appTheme.getBackgroundDrawable()));
        view.findViewById(R.id.title_back).setOnClickListener(this);
        view.findViewById(R.id.title_home).setOnClickListener(this);
        view.findViewById(R.id.tv_view_details).setOnClickListener(this);
        view.findViewById(R.id.tv_save_to_local).setOnClickListener(this);

        ShareParams shareParams = new ShareParams(getActivity());

        shareParams.mDiaryId = mDiaryId;
        shareParams.mShareObj = mDiaryId;
        shareParams.mDiaryScreenShotFilePath = mFilePath;
        shareParams.mDiaryScreenShotOriFilePath = mOriFilePath;
        shareParams.mShareType = ShareParams.TYPE_SHARE_DIARY;
        // The image count defaults to 0, which marks the diary as having no images.
        shareParams.mIsDiaryContainsImage = mDiaryContainImageNum > 0 ? true : false;

        mDiaryShareBoard = (DiaryShareLayout) view.findViewById(R.id.share_board);
        mDiaryShareBoard.setShareParams(shareParams, isSaveSuccess);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDiaryShareBoard.setPromptText(R.string.share_rose_popular);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back:

                checkToPraise(false);
                break;
            case R.id.title_home:
                checkToPraise(true);
                break;

            case R.id.tv_view_details:
                // With no diary to open, or when the user came from details, the screen just
                // closes; the statistics event below is logged in every case.
                if (mFromDetails || mSimpleDiary == null) {
                    finish();
                } else {
                    DiaryPagerActivity.launch(getContext(), mSimpleDiary);
                    finish();
                }

                StatisticsUtil.onEvent(mActivity, "save_success_see_detail");
                break;

            case R.id.tv_save_to_local:
                mDiaryShareBoard.downloadImageWithOri();
                break;
        }
    }

    /**
     * Traced: if the version changed from 5 to 6, the counters reset with praise_count 1 and the
     * dialog shows. At the same version and not praised, a count of 1 becomes 2 and the dialog
     * shows again. Once praised, it just finishes.
     */
    private void checkToPraise(boolean hasHome) {
        boolean isClosed = Pref.getUser().getBoolean("is_close", false);
        if (!isClosed) {
            int versionNow = DeviceUtil.getAppVersion(mActivity);
            int lastTipVersion = Pref.getUser().getInt("last_praise_tip_version", 0);
            boolean isPraised = Pref.getUser().getBoolean("is_praised", false);
            if (versionNow != lastTipVersion) {
                Pref.getUser().put("last_praise_tip_version", versionNow);
                Pref.getUser().put("last_praise_tip_time", System.currentTimeMillis());
                Pref.getUser().put("praise_count", 1);
                Pref.getUser().put("is_praised", false);
                addPraise(hasHome,versionNow);
            } else {
                if (!isPraised) {
                    int count = Pref.getUser().getInt("praise_count", 0) + 1;
                    Pref.getUser().put("last_praise_tip_time", System.currentTimeMillis());
                    Pref.getUser().put("praise_count", count);
                    addPraise(hasHome,versionNow);
                } else {
                    doFinish(hasHome);
                }
            }
        } else {
            // The close flag is consumed here, so the prompt is skipped only for this one exit.
            Pref.getUser().put("is_close", false);
            doFinish(hasHome);
        }
    }

    /**
     * Shows the rating dialog and logs "show_praise_tip" with the version as its value; it does
     * not finish this fragment or use hasHome.
     */
    private void addPraise(boolean hasHome , int versionNow) {
        CommentAppDialog commentAppDialog = new CommentAppDialog();
        commentAppDialog.show(getFragmentManager(), "commentDialog");
        StatisticsUtil.onEvent(mActivity, "show_praise_tip", String.valueOf(versionNow));
    }

    private void doFinish(boolean hasHome) {
        if (hasHome)
            MainActivity.launch(mActivity);
        finish();
    }

    /**
     * Opens the app's store page only if some activity can handle the market URI, and only then
     * marks the user as praised; otherwise it shows a toast.
     */
    private void goToPraise() {
        Uri uri = Uri.parse("market://details?id=" + "com.lannovo.girldiary");
        Intent it;
        it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (it.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(it);
            Pref.getUser().put("is_praised", true);
        } else {
            ToastUtil.shortToast(getContext(), R.string.comment_no_app);
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

}
