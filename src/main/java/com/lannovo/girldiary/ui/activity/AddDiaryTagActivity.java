/*
 * Lets the user search for a diary tag by typed text, pick an existing tag or the typed text
 * itself, and hand the choice back over the event bus before closing. Each non-blank text change
 * calls search(), which asks the server for up to 20 suggestions, drops replies that no longer
 * match the box, and puts the typed text at the top as a custom tag. Tapping a row reads its tag
 * from the row view, asks for a background through ChooseTagBgDialog when a custom tag has none,
 * then realAddTag posts it, first creating it on the server if it is flagged isNew. mSearchList is
 * the one list shared by the text watcher, the search callback and SearchTagAdapter.
 */
package com.lannovo.girldiary.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.event.AddDiaryEvent;
import com.lannovo.girldiary.model.DiaryTagGroup;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.dialog.ChooseTagBgDialog;
import com.lannovo.girldiary.ui.widget.TextWatcherAdapter;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddDiaryTagActivity extends BaseActivity {
    private EditText mSearchBox;
    private SearchTagAdapter mSearchAdapter;
    /**
     * Rows shown by SearchTagAdapter; it is cleared and refilled in place, never replaced, so the
     * adapter always reads this same list.
     */
    private List<DiaryTagGroup.DiaryTag> mSearchList;

    /**
     * At most one loading dialog is kept here; null whenever none is showing.
     */
    private Dialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_tags);

        // Created before the adapter and the text watcher, since both read it.
        mSearchList = new ArrayList<>();

        findViewById(R.id.search_clear).setOnClickListener(this);
        findViewById(R.id.search_cancel).setOnClickListener(this);

        mSearchBox = (EditText) findViewById(R.id.search_box);
        // Caps the box at 12 characters, so searched words and new tag names are never longer than
        // that.
        mSearchBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mSearchBox.setHint(R.string.search_add_new_tag);
        mSearchBox.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // Whitespace-only text counts as empty: typing "  " clears the list instead of
                // searching, because search() itself only checks for an empty string, not a blank
                // one.
                boolean search = false;
                if (s != null) {
                    String txt = s.toString();
                    if (!TextUtils.isEmpty(txt.trim())) {
                        search = true;
                    }
                }

                if (search) {
                    search();
                } else {
                    mSearchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                }
            }
        });

        ListView lv = (ListView) findViewById(R.id.search_result_list);
        mSearchAdapter = new SearchTagAdapter();
        lv.setAdapter(mSearchAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is read from the row view, where getView stored it, not looked up by
                // position; a tag with an empty name only shows a toast.
                DiaryTagGroup.DiaryTag info = (DiaryTagGroup.DiaryTag) view.getTag();
                if (info != null && !TextUtils.isEmpty(info.name)) {
                    toAddTag(info);
                } else {
                    ToastUtil.shortToast(AddDiaryTagActivity.this, R.string.diary_tag_null_tip);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A caller that started this screen for a result gets RESULT_CANCELED on back.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void search() {
        // Kept final so the reply handler can compare it with what the box holds when the reply
        // arrives.
        final String tmpStr = mSearchBox.getText().toString();
        if (TextUtils.isEmpty(tmpStr)) {
            mSearchList.clear();
            mSearchAdapter.notifyDataSetChanged();
            return;
        }

        ParamBuild param = ParamBuild.create().add("cmd", "Paster.getListBySugguest")
                .add("word", tmpStr).add("ownerUserId", UserManager.getUserId())
                .add("limit", "20");
        // Replies arrive asynchronously and several requests may be in flight while the user
        // types, so the success handler checks each reply against the current text.
        BaseApi.requestApi(param, new BaseApiListener<ResList<DiaryTagGroup.DiaryTag>>() {

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<DiaryTagGroup.DiaryTag>>>() {
                }.getType();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<DiaryTagGroup.DiaryTag>> request,
                                          ApiResponse<ResList<DiaryTagGroup.DiaryTag>> data) {
                // For example, typing "ca" then "cat": if the reply for "ca" arrives while the box
                // reads "cat", it is ignored, and only the "cat" reply fills the list.
                if (!tmpStr.equals(mSearchBox.getText().toString())) {
                    return;
                }
                ResList<DiaryTagGroup.DiaryTag> list = data.getRes();

                // Cleared even when the reply has no data, so the list then holds only the
                // typed-text entry added below.
                mSearchList.clear();
                if (list != null && list.getDatas() != null && !list.getDatas().isEmpty()) {
                    mSearchList.addAll(list.getDatas());
                }

                // Looks for a custom tag whose name equals the typed text exactly,
                // case-sensitively; a non-custom tag with the same name does not count, so both
                // can end up in the list.
                boolean exist = false;
                DiaryTagGroup.DiaryTag tmp = null;
                for (DiaryTagGroup.DiaryTag info : mSearchList) {
                    if (tmpStr.equals(info.name) && info.isCustomTag()) {
                        exist = true;
                        tmp = info;
                        break;
                    }
                }

                // Either way the typed text ends up at index 0. For example, with results
                // [running, run (custom)] for "run", the list becomes [run, running]; with no
                // exact custom match, a tag built from "run" is put before all results.
                if (!exist) {
                    mSearchList.add(0, new DiaryTagGroup.DiaryTag(true, tmpStr));
                } else {
                    mSearchList.remove(tmp);
                    mSearchList.add(0, tmp);
                }

                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null tag does nothing. For a custom tag without a background, the add only happens once
     * the user picks one in the dialog. The chosen name is written into the same tag object held
     * in mSearchList.
     */
    private void toAddTag(final DiaryTagGroup.DiaryTag tag) {

        if (tag != null) {
            if (tag.isCustomTag() && TextUtils.isEmpty(tag.tagBgName)) {
                //如果是自定义的标签，并且未选择背景，还需要选择背景
                ChooseTagBgDialog dialog = new ChooseTagBgDialog(this);
                dialog.setOnChooseBgListener(new ChooseTagBgDialog.OnChooseBgListener() {
                    @Override
                    public void onChooseBg(ChooseTagBgDialog.TagBg info) {
                        tag.tagBgName = info.mBgName;
                        realAddTag(tag);
                    }
                });
                dialog.show();
            } else {
                realAddTag(tag);
            }
        }
    }

    /**
     * Tags flagged isNew are first sent to the server with only their name and owner id. Only a
     * successful reply posts the result and closes the screen; an error or failed reply just hides
     * the loading dialog and leaves the user here.
     */
    private void realAddTag(final DiaryTagGroup.DiaryTag tag) {
        if (tag.isNew) {
            showLoadingDialog();
            ParamBuild param = ParamBuild.create().add("cmd", "Paster.add")
                    .add("name", tag.name).add("ownerUserId", UserManager.getUserId());
            BaseApi.requestApi(param, new BaseApiListener<JsonObject>() {

                @Override
                public void onError(ApiRequest<JsonObject> request, String errMsg) {
                    dismissLoadingDialog();
                }

                @Override
                public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                    dismissLoadingDialog();
                    postResult(tag);
                }

                @Override
                public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
                    dismissLoadingDialog();
                }
            });
        } else {
            postResult(tag);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            // Setting empty text fires the watcher, which empties the result list.
            mSearchBox.setText("");
        } else if (v.getId() == R.id.search_cancel) {
            finish();
        } else {
            // Other views fall through to BaseActivity, whose onClick does nothing.
            super.onClick(v);
        }
    }

    /**
     * Posts an AddDiaryEvent carrying 0 and the tag on the default EventBus, then finishes; a null
     * tag shows a toast and keeps the screen open.
     */
    private void postResult(DiaryTagGroup.DiaryTag info) {
        if (info != null) {
            EventBus.getDefault().post(new AddDiaryEvent(0, info));
            finish();
        } else {
            ToastUtil.shortToast(this, R.string.diary_tag_null_tip);
        }
    }

    private void showLoadingDialog() {
        // Hiding any earlier dialog first means repeated calls never leave an older dialog open
        // with no reference to it.
        dismissLoadingDialog();
        mLoadingDialog = DialogUtils.getLoadingDialog(this);
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The reference is cleared, so a second dismiss call does nothing.
            mLoadingDialog = null;
        }
    }

    /**
     * Builds plain TextView rows for mSearchList. The paddings and the 15dp icon are converted
     * from dp once here, not for every row.
     */
    class SearchTagAdapter extends BaseAdapter {

        private int mPaddingLeft;
        private int mPaddingTop;
        private Drawable mDrawable;

        public SearchTagAdapter() {
            mPaddingLeft = DensityUtil.dip2px(AddDiaryTagActivity.this, 20);
            mPaddingTop = DensityUtil.dip2px(AddDiaryTagActivity.this, 17);
            mDrawable = getResources().getDrawable(R.mipmap.subject_supplement_focus);
            int size = DensityUtil.dip2px(AddDiaryTagActivity.this, 15);
            // Bounds must be set because setCompoundDrawables draws the drawable at its current
            // bounds, unlike the intrinsic-bounds variant.
            mDrawable.setBounds(0, 0, size, size);
        }

        @Override
        public int getCount() {
            return mSearchList != null ? mSearchList.size() : 0;
        }

        @Override
        public DiaryTagGroup.DiaryTag getItem(int position) {
            // Returns null for a position past the end instead of throwing.
            return mSearchList != null && mSearchList.size() > position ? mSearchList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Padding is only set on newly created views; recycled views already carry it.
            if (convertView == null) {
                textView = new TextView(AddDiaryTagActivity.this);
                textView.setBackgroundResource(0);
                textView.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
                textView.setCompoundDrawablePadding(DensityUtil.dip2px(AddDiaryTagActivity.this, 9));
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }

            DiaryTagGroup.DiaryTag info = getItem(position);
            String pattern;
            SpannableString msp;
            int start;
            int end;
            if (info != null) {
                // Stored for the item click listener, which reads the tag back from the view.
                textView.setTag(info);

                if (info.isNew) {
                    textView.setCompoundDrawables(mDrawable, null, null, null);
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                }

                if (!TextUtils.isEmpty(info.name)) {
                    pattern = mSearchBox.getText().toString();
                    if (!TextUtils.isEmpty(pattern)) {
                        // New rows show the diary_new_tag text with the name and colour its first
                        // 3 characters. Existing rows colour the first case-insensitive match of
                        // the box text. For example, name "Running" with box "run" gives start 0
                        // and end 3, so "Run" is coloured. No match gives start -1 and no span.
                        if (info.isNew) {
                            msp = new SpannableString(getString(R.string.diary_new_tag, info.name));
                            start = 0;
                            end = 3;
                        } else {
                            msp = new SpannableString(info.name);
                            start = info.name.toLowerCase().indexOf(pattern.toLowerCase());
                            end = start + pattern.length();
                        }
                        if (start != -1) {
                            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange_topic));
                            // End is clipped to the text length; this matters when the formatted
                            // new-tag text is shorter than 3 characters.
                            msp.setSpan(span, start, end >= msp.length() ?
                                            msp.length() : end,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        textView.setText(msp);
                    } else {
                        textView.setText(info.name);
                    }
                } else {
                    textView.setText("");
                }
            }

            return convertView;
        }
    }
}
