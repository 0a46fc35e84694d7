/*
 * Shows one diary in a DiaryDetailFragment and offers buttons to edit, delete, and share it, or to
 * sync it when it is offline. Intent extras pick one of three modes: draft ("extra_ext"), offline
 * ("extra_ext2"), or a server diary. The mode decides which store a delete goes to and what the
 * third button does. mSimpleDiary starts as the diary passed in and is replaced by the fragment's
 * loaded DiaryResponse; the menu stays visible only after a successful load. Syncing an offline
 * diary first tries DiaryDataHelper.syncOfflineDiary. On conflict the user can open the fix
 * screen, or overwrite: the preview is rendered and uploaded, the server diary for the same date
 * is fetched and deleted, and the sync runs again. A server delete calls the API and then removes
 * the local copy and alarm, and posts events.
 */
package com.lannovo.girldiary.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.database.DiarySqlManager;
import com.lannovo.girldiary.event.DeleteDiaryEvent;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.FileApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.download.ApiResponseCallback;
import com.lannovo.girldiary.net.download.HttpException;
import com.lannovo.girldiary.ui.dialog.PromptDialog;
import com.lannovo.girldiary.ui.fragment.DiaryDetailFragment;
import com.lannovo.girldiary.ui.fragment.FixDiarySyncPager;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.lannovo.girldiary.utils.UIUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public class DiaryPagerActivity extends BaseActivity {

    /**
     * Loading dialog owned by showLoading and dismissLoading; the overwrite path uses its own
     * local dialog instead.
     */
    private Dialog mLoadingDialog;
    private View mMenuLayout;
    private Button mModifyDiary;
    private Button mDeleteDiary;
    private Button mShare;

    private SimpleDiary mSimpleDiary;
    /**
     * Mode flags read once from the Intent in onCreate and passed unchanged to the fragment and to
     * the editor.
     */
    private boolean isDraft;
    private boolean isOffline;

    DiaryDetailFragment mDetailFragment;

    /**
     * Opens a server diary by id only; it returns without doing anything for a null context, an
     * empty id, or the id "0".
     */
    public static void launch(Context context, @NonNull String diaryId) {
        if (context == null || TextUtils.isEmpty(diaryId) || "0".equals(diaryId)) {
            return;
        }
        SimpleDiary diary = new SimpleDiary();
        diary.diaryId = diaryId;
        launch(context, diary);
    }

    public static void launch(Context context, @NonNull SimpleDiary diary) {
        launch(context, diary, false, false);
    }

    public static void launch(Context context, @NonNull SimpleDiary diary, boolean isDraft, boolean isOffline) {
        // Parsed as context == null || (!isOffline && !isDraft && empty id), so drafts and offline
        // diaries may launch without an id while server diaries need one.
        if (context == null || !isOffline && !isDraft && TextUtils.isEmpty(diary.diaryId)) {
            return;
        }
        Intent intent = new Intent(context, DiaryPagerActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (diary != null) {
            intent.putExtra("extra_data", diary);
        }
        // The offline extra is written only when true; onCreate reads it with a default of false,
        // so the result is the same.
        if (isOffline)
            intent.putExtra("extra_ext2", true);
        intent.putExtra("extra_ext", isDraft);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        mSimpleDiary = (SimpleDiary) getIntent().getSerializableExtra("extra_data");
        isDraft = getIntent().getBooleanExtra("extra_ext", false);
        isOffline = getIntent().getBooleanExtra("extra_ext2", false);

        setContentView(R.layout.activity_diary_pager);

        mMenuLayout = findViewById(R.id.diary_menu_layout);
        mModifyDiary = (Button) findViewById(R.id.diary_menu_modify);
        mModifyDiary.setOnClickListener(this);
        mDeleteDiary = (Button) findViewById(R.id.diary_menu_delete);
        mDeleteDiary.setOnClickListener(this);
        mShare = (Button) findViewById(R.id.diary_menu_share);
        // In offline mode the share button is reused as a sync button with a new icon and label;
        // onClick branches on the same flag.
        if (isOffline) {
            UIUtil.setTextViewDrawable(mShare, 0, R.mipmap.diary_menu_sync, 0, 0);
            mShare.setText(R.string.sync);
        } else {
            UIUtil.setTextViewDrawable(mShare, 0, R.mipmap.diary_menu_share, 0, 0);
        }
        // Drafts get no third button at all, so neither share nor sync can be reached for them.
        if (isDraft) {
            mShare.setVisibility(View.GONE);
        }
        mShare.setOnClickListener(this);

        mDetailFragment = new DiaryDetailFragment();

        // The fragment receives the same three values under the same keys the Intent used.
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_data", mSimpleDiary);
        arguments.putSerializable("extra_ext", isDraft);
        arguments.putSerializable("extra_ext2", isOffline);
        mDetailFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.diary_detail_layout, mDetailFragment, DiaryDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
        // commit only schedules the transaction, so this listener is in place before the fragment
        // runs its lifecycle.
        mDetailFragment.setOnDiaryLoadListener(new DiaryDetailFragment.OnDiaryLoadListener() {
            @Override
            public void onLoadSuccess(DiaryResponse diaryResponse) {
                // handleSync needs mSimpleDiary to be a DiaryResponse, so sync works only after
                // this load succeeds.
                mSimpleDiary = diaryResponse;


                mMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed() {
                mMenuLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mModifyDiary) {
            // Edit passes the current mode flags on, so the editor saves back to the same store.
            CreateDiaryActivity.launch(DiaryPagerActivity.this, mSimpleDiary, isDraft, isOffline, true);
            StatisticsUtil.onEvent(DiaryPagerActivity.this, "diary_edit_click");
        } else if (v == mDeleteDiary) {
            DialogUtils.showPromptDialog(DiaryPagerActivity.this,
                    isDraft ? R.string.delete_draft_tip : R.string.delete_diary_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Local deletes use different keys: drafts by showDate, offline diaries by
                    // mCreateTime. Only the server case goes through deleteDiary, which closes the
                    // screen itself on success.
                    if (isDraft) {
                        DiarySqlManager dm = new DiarySqlManager();
                        dm.deleteDiary(mSimpleDiary.showDate);
                        finish();
                    } else if (isOffline) {
                        DiaryOffLineSqlManager dm = new DiaryOffLineSqlManager();
                        dm.deleteDiary(mSimpleDiary.mCreateTime);
                        finish();
                    } else {
                        deleteDiary();
                    }
                }
            });
            // Recorded when the prompt is opened, not when the delete is confirmed.
            StatisticsUtil.onEvent(DiaryPagerActivity.this, "diary_delete_click", isDraft ? "draft" : "");
        } else if (v == mShare) {
            // Both sync and share need a network connection; without one they only show a toast.
            if (isOffline) {
                if (!NetworkUtil.isConnected(AppApplication.getInstance())) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.no_connection_or_net_instable);
                } else {
                    handleSync();
                }
            } else {
                if (!NetworkUtil.isConnected(AppApplication.getInstance())) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.no_connection_or_net_instable);
                } else {
                    // Share is delegated to the fragment's genFile.
                    mDetailFragment.genFile();
                    StatisticsUtil.onEvent(DiaryPagerActivity.this, "diary_share_click");
                }
            }
        }
    }

    /**
     * If the diary has not loaded as a DiaryResponse, no request is made and a save-error toast is
     * shown. Otherwise an onError from syncOfflineDiary is treated as a conflict and answered with
     * a prompt, while onSuccess closes the screen.
     */
    private void handleSync() {
        if (mSimpleDiary instanceof DiaryResponse) {
            showLoading();
            final DiaryResponse diaryResponse = (DiaryResponse) mSimpleDiary;
            DiaryDataHelper.syncOfflineDiary(diaryResponse, new DiaryOffLineSqlManager(),
                    getApplicationContext(), new DiaryDataHelper.OnDiarySyncListener() {
                        @Override
                        public void onError() {
                            dismissLoading();
                            PromptDialog dialog = DialogUtils.getPromptDialog(DiaryPagerActivity.this,
                                    getString(R.string.dialog_diary_conflict_info));
                            // The prompt dialog may be null, in which case the conflict is left
                            // with only the loading dialog already dismissed.
                            if (dialog != null) {
                                // "See detail" hands the current diary to FixDiarySyncPager and
                                // closes this screen.
                                dialog.setNegativeBtn(getString(R.string.see_detail), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        /**查看冲突日志**/
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("diary_response", mSimpleDiary);
                                        startFragment(FixDiarySyncPager.class, bundle);
                                        finish();
                                    }
                                });
                                // "Cover" overwrites the server copy and shows its own loading
                                // dialog, which every later branch must dismiss.
                                dialog.setPositiveBtn(getString(R.string.cover), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        /**执行修改操作**/
                                        Dialog loadingDialog = DialogUtils.getLoadingDialog(DiaryPagerActivity.this);
                                        loadingDialog.show();
                                        // With no render sign or no preview path there is no image
                                        // to refresh, so it goes straight to diarySync. Otherwise
                                        // the diary layout is rendered to a fresh file named by
                                        // the MD5 of showDate plus the current time, so repeated
                                        // attempts do not reuse a file.
                                        if (TextUtils.isEmpty(mSimpleDiary.renderImageSign) || TextUtils.isEmpty(mSimpleDiary.previewImagePath)) {
                                            diarySync(loadingDialog);
                                        } else {
                                            File file = new File(Constants.Path.DOWNLOAD_PREVIEW, StringUtil.md5(mSimpleDiary.showDate + ":" + System.currentTimeMillis()));
                                            if (!file.getParentFile().exists())
                                                file.getParentFile().mkdirs();
                                            try {
                                                mDetailFragment.diaryLayoutToFile(file);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                saveErrorInfo(loadingDialog);
                                                return;
                                            }
                                            // A missing or zero-length render counts as a failure
                                            // and stops before any upload.
                                            if (file.exists() && file.length() > 0) {
                                                mSimpleDiary.previewImagePath = file.getAbsolutePath();
                                                FileApi.upImage(mSimpleDiary.previewImagePath, new ApiResponseCallback() {
                                                    // The counter lives in this callback instance, and
                                                    // the retry reuses the same instance. The first
                                                    // failure uploads once more and the second reports
                                                    // an error, so there are at most two attempts.
                                                    private int reuploadCount = 0;

                                                    @Override
                                                    public void onResponseSuccess(Response o, ApiResponse<Map<String, String>> data) {
                                                        Map<String, String> res = data.getRes();
                                                        // A reply without a non-empty "sign" is routed
                                                        // through onError, so it also gets the one retry.
                                                        if (res == null || res.isEmpty() || TextUtils.isEmpty(res.get("sign"))) {
                                                            onError(HttpException.unknown("", new RuntimeException()));
                                                        } else {
                                                            // The diary now refers to the uploaded image by its
                                                            // sign, and the local preview path is cleared before
                                                            // syncing.
                                                            mSimpleDiary.renderImageSign = res.get("sign");
                                                            mSimpleDiary.previewImagePath = null;
                                                            diarySync(loadingDialog);
                                                        }
                                                    }


                                                    @Override
                                                    public void onError(@NonNull HttpException exception) {
                                                        super.onError(exception);
                                                        if (reuploadCount < 1) {
                                                            reuploadCount++;
                                                            FileApi.upImage(mSimpleDiary.previewImagePath, this);
                                                        } else {
                                                            saveErrorInfo(loadingDialog);
                                                        }
                                                    }
                                                });
                                            } else {
                                                saveErrorInfo(loadingDialog);
                                            }
                                        }


                                    }
                                });
                                dialog.show();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            ToastUtil.shortToast(DiaryPagerActivity.this, R.string.save_success);
                            finish();
                        }
                    });
        } else {
            ToastUtil.shortToast(DiaryPagerActivity.this, R.string.save_error);
        }
    }

    /**
     * Shared failure exit for the overwrite path: closes that path's loading dialog and shows the
     * save-error toast.
     */
    private void saveErrorInfo(Dialog loadingDialog) {
        loadingDialog.dismiss();
        ToastUtil.shortToast(DiaryPagerActivity.this, R.string.save_error);
    }

    /**
     * Overwrites by replacing the server copy. It fetches the current user's server diary for the
     * same showDate, deletes it by the returned diaryId, then runs syncOfflineDiary again. Each
     * failure closes the dialog with a save-error toast, except a response error from the delete,
     * which only closes the dialog.
     */
    private void diarySync(final Dialog loadingDialog) {
        ParamBuild params = ParamBuild.create().
                add("cmd", "Secret.getDiaryByDate").
                add("ownerUserId", UserManager.getUserId()).
                add("dateStr", mSimpleDiary.showDate);
        BaseApi.requestApi(params, new BaseApiListener<DiaryResponse>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<DiaryResponse>>() {
                }.getType();
            }

            @Override
            public void onError(ApiRequest<DiaryResponse> request, String errMsg) {
                super.onError(request, errMsg);
                saveErrorInfo(loadingDialog);
            }

            @Override
            public void onResponseError(ApiRequest<DiaryResponse> request, ApiResponse<DiaryResponse> data) {
                super.onResponseError(request, data);
                saveErrorInfo(loadingDialog);
            }

            @Override
            public void onResponseSuccess(ApiRequest<DiaryResponse> request, ApiResponse<DiaryResponse> data) {
                super.onResponseSuccess(request, data);
                // The id to delete comes from the fetched server diary, not from mSimpleDiary,
                // whose offline copy may have no server id.
                DiaryDataHelper.deleteDiary(data.getRes().diaryId, new BaseApiListener<Object>() {

                    @Override
                    public void onResponseError(ApiRequest<Object> request, ApiResponse<Object> data) {
                        super.onResponseError(request, data);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(ApiRequest<Object> request, String errMsg) {
                        super.onError(request, errMsg);
                        saveErrorInfo(loadingDialog);
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<Object> request, ApiResponse<Object> data) {
                        super.onResponseSuccess(request, data);
                        // With the conflicting server diary gone, the same offline sync is
                        // repeated; success shows the sync toast and closes the screen.
                        DiaryDataHelper.syncOfflineDiary((DiaryResponse) mSimpleDiary,
                                new DiaryOffLineSqlManager(), getApplicationContext(), new DiaryDataHelper.OnDiarySyncListener() {
                                    @Override
                                    public void onError() {
                                        loadingDialog.dismiss();
                                        ToastUtil.shortToast(DiaryPagerActivity.this, R.string.save_error);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.shortToast(DiaryPagerActivity.this, getString(R.string.off_line_sync_success));
                                        loadingDialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the diary has no server id; otherwise each of its three callbacks first
     * dismisses the loading dialog.
     */
    private void deleteDiary() {
        if (!TextUtils.isEmpty(mSimpleDiary.diaryId)) {
            showLoading();
            ParamBuild params = ParamBuild.create().
                    add("cmd", "Secret.deleteDiary").
                    add("diaryId", mSimpleDiary.diaryId).
                    add("ownerUserId", UserManager.getUserId());
            BaseApi.requestApi(params, new BaseApiListener<JsonObject>() {

                @Override
                public void onError(ApiRequest<JsonObject> request, String errMsg) {
                    dismissLoading();
                    // An empty error message is shown as a generic no-connection toast.
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.shortToast(DiaryPagerActivity.this, errMsg);
                    } else {
                        ToastUtil.shortToast(DiaryPagerActivity.this, getString(R.string.no_connection));
                    }
                }

                @Override
                public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                    dismissLoading();
                    String errMsg = data.getErrUserMsg();
                    // Uses the server's user-facing message when there is one, otherwise the
                    // generic delete-failed text.
                    ToastUtil.shortToast(DiaryPagerActivity.this, TextUtils.isEmpty(errMsg) ? getString(R.string.delete_failed) : errMsg);
                }

                @Override
                public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                    dismissLoading();
                    ToastUtil.shortToast(DiaryPagerActivity.this, R.string.content_del_succeed);
                    // The local copy is keyed by showDate, so it is skipped when the date is
                    // empty.
                    if (!TextUtils.isEmpty(mSimpleDiary.showDate)) {
                        DiarySqlManager dm = new DiarySqlManager();
                        dm.deleteDiary(mSimpleDiary.showDate);
                    }
                    //删除闹铃
                    Alarms.deleteAlarm(DiaryPagerActivity.this, mSimpleDiary.diaryId, mSimpleDiary.showDate);
                    // Subscribers elsewhere receive a DiaryEvent with code 4 carrying the diary,
                    // then a DeleteDiaryEvent.
                    EventBus.getDefault().post(new DiaryEvent(4, mSimpleDiary));
                    EventBus.getDefault().post(new DeleteDiaryEvent());

                    // Calls BaseApi.cancelCacheBlack with 60000L for the list command and for the
                    // by-id command, both of which include this diary, before the screen closes.
                    BaseApi.cancelCacheBlack(ParamBuild.create().add("cmd",
                                    "Secret.getDiaryListSimpleWithCountByOwner"),
                            60000L);
                    BaseApi.cancelCacheBlack(ParamBuild.create().add("cmd",
                                    "Secret.getDiaryById"),
                            60000L);
                    finish();
                }
            });
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one loading dialog is tracked at a time.
     */
    private void showLoading() {
        dismissLoading();
        mLoadingDialog = DialogUtils.getLoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Safe to call repeatedly; it clears the reference so a later showLoading starts fresh.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
