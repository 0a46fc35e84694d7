/*
 * Lets the user report a work by ticking one or more reasons and submitting them. The work comes
 * from the KEY_USER_WORKS argument. The reason list is first filled from a JSON list cached in
 * preferences, or from five built-in strings when nothing is cached. A server request then
 * replaces the list and refreshes the cache. Checked reasons are tracked by their text in
 * mReportChechedList through onCheckedChanged, which the row click and checkbox both feed.
 * submit() sends that list as JSON, and on a true result the fragment closes.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.QuickAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResponseCallback;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserWorksReportFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String LOG_TAG = "UserWorksReportFragment:";

    private static final boolean DEBUG = true;

    public static final String KEY_USER_WORKS = "key_user_works";

    private static final String KEY_PREF_DATA = "key_pref_data";

    private ListView mReportList;

    private QuickAdapter<String> mAdapter;

    /**
     * Holds the reason texts the adapter shows. It is filled in onViewCreated and replaced in
     * place on a server response so the adapter keeps the same list.
     */
    private List<String> mReportListData = new ArrayList<>();

    /**
     * Holds the reason texts currently checked; it is matched by string equality, not by position.
     */
    private List<String> mReportChechedList = new ArrayList<>();

    private LoadingDialog mLoadingDialog;

    /**
     * The work being reported. When it is null, submit() does nothing.
     */
    private UserWorks mUserWorks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getArguments()) {
            mUserWorks = (UserWorks) getArguments().getSerializable(KEY_USER_WORKS);
        }

        mLoadingDialog = DialogUtils.getLoadingDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_works_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.report);
        mReportList = (ListView) findViewById(R.id.list);

        TextView txtView = (TextView) findViewById(R.id.report_title);
        String nickName = "小彩";
        if (mUserWorks != null && mUserWorks.user != null) {
            nickName = mUserWorks.user.nickName;
        }
        // The nickname is HTML-escaped before being wrapped in the font tag, so characters like
        // "<" in a name show as text instead of being parsed by Html.fromHtml.
        txtView.setText(Html.fromHtml(getString(R.string.report_prompt, "<font color='#525252'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>")));
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // The cached reasons from the last successful server load, stored as JSON, let the list
        // show before the request returns.
        String prefValue = Pref.get().getString(KEY_PREF_DATA, null);

        if (TextUtils.isEmpty(prefValue)) {
            mReportListData.add(getString(R.string.report_content1));
            mReportListData.add(getString(R.string.report_content2));
            mReportListData.add(getString(R.string.report_content3));
            mReportListData.add(getString(R.string.report_content4));
            mReportListData.add(getString(R.string.report_content5));
        } else {
            Type type = new TypeToken<List<String>>() {
            }.getType();

            List<String> prefDatas = GsonUtil.fromJson(prefValue, type);
            // If the cached JSON does not parse to a list, the list stays empty until the server
            // answers.
            if (prefDatas != null) {
                mReportListData.addAll(prefDatas);
            }
        }

        mAdapter = new QuickAdapter<String>(getContext(), mReportListData, R.layout.item_report) {
            @Override
            public void convert(@NonNull ViewHolder helper, @NonNull String item, int position) {

                helper.setText(R.id.tv_text, item);

                final CheckBox checkBox = helper.getView(R.id.cb_checkbox);
                // The listener is removed before the state is restored, so reusing a row does not
                // fire onCheckedChanged and add or remove a reason by mistake.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(mReportChechedList.contains(item));
                checkBox.setOnCheckedChangeListener(UserWorksReportFragment.this);
                // The tag carries the reason text that onCheckedChanged reads to update the
                // checked list.
                checkBox.setTag(item);

                helper.setOnClickListener(R.id.ll_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row toggles the box, which goes through the same
                        // listener as a direct tap.
                        checkBox.toggle();
                    }
                });

            }
        };

        mReportList.setAdapter(mAdapter);

        loadReportListData();
    }


    private void loadReportListData() {

        BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.diaryReportReasonList"), new ResponseCallback<List<String>>() {

            @Override
            public void onSuccess(ApiRequest<List<String>> request, ApiResponse<List<String>> response) {
                List<String> data = response.getRes();
                // A null or empty server list leaves the current list and cache untouched.
                if (data != null && !data.isEmpty()) {
                    mReportListData.clear();
                    mReportListData.addAll(data);
                    // Checks on reasons the server no longer offers are dropped, so they cannot be
                    // submitted.
                    mReportChechedList.retainAll(data);
                    mAdapter.notifyDataSetChanged();

                    // The new list is cached for the next time the screen opens.
                    Pref.get().put(KEY_PREF_DATA, GsonUtil.toJson(mReportListData));
                }
            }

            @Override
            public Type getApiResponseType() {
                return new TypeToken< ApiResponse<List<String>> >() {}.getType();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        if (mUserWorks != null) {
            String reason = null;
            try {
                // If serialization throws, reason stays null and nothing is sent.
                reason = GsonUtil.toJson(mReportChechedList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(reason)) {

                BaseApi.requestApi(ParamBuild.create().add("cmd", "ColorV120.diaryReport").
                        add("diaryId", mUserWorks.diaryId).add("reason", reason), new ResponseCallback<Boolean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(ApiRequest<Boolean> request, ApiResponse<Boolean> response) {
                        // The result is null-checked before unboxing, and any value other than
                        // true is handled as a failure.
                        if (response.getRes() != null && response.getRes()) {
                            mLoadingDialog.dismiss();
                            ToastUtil.shortToast(getContext(), R.string.report_success);
                            // The dialog is dismissed before finish() so it does not outlive the
                            // fragment.
                            finish();
                        } else {
                            onFailure(request, response, getString(R.string.report_failure));
                        }
                    }

                    @Override
                    public void onFailure(ApiRequest<Boolean> request, ApiResponse<Boolean> response, String msg) {
                        super.onFailure(request, response, msg);
                        mLoadingDialog.dismiss();
                        // A server message is shown when present; otherwise the local
                        // report-failure text is used.
                        ToastUtil.shortToast(getContext(), TextUtils.isEmpty(msg) ? getString(R.string.report_failure) : msg);
                    }
                });
            }
        }
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String content = (String) buttonView.getTag();

        // Boxes without a text tag are ignored.
        if (!TextUtils.isEmpty(content)) {
            if (isChecked) {
                // Reasons are added and removed by their text, so two rows with the same text
                // share one checked entry.
                mReportChechedList.add(content);
            } else {
                mReportChechedList.remove(content);
            }
        }
    }

}
