/*
 * Turns the diary list into a keyword search. Each text change either refreshes the list with the
 * trimmed text or clears it when the text is blank. The query sent by payload uses the same box
 * text with a limit of 20. An empty result shows a toast instead of the parent's empty-state
 * handling, and the clear and cancel buttons reset the box or close the screen.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.widget.TextWatcherAdapter;
import com.lannovo.girldiary.utils.ToastUtil;

public class SearchDiaryFragment extends DiaryListFragment {
    private EditText mSearchBox;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the parent's onViewCreated, so the flag is in place when that setup runs.
        setLoad(true);
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.search_clear).setOnClickListener(this);
        view.findViewById(R.id.search_cancel).setOnClickListener(this);

        mSearchBox = (EditText) view.findViewById(R.id.search_box);
        mSearchBox.setHint(R.string.search_diary_hint);
        mSearchBox.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                boolean search = false;
                // Whitespace-only input counts as empty, so typing "   " clears the list instead
                // of searching.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    search = true;
                }
                if (search) {
                    setSearchText(s.toString().trim());
                    refresh();
                } else {
                    setSearchText("");
                    clearDatas();
                }
            }
        });
        hideFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs a pending search on return, so results reflect diaries changed elsewhere.
        if (!TextUtils.isEmpty(mSearchBox.getText().toString().trim())) {
            refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_diary;
    }

    @Override
    public ParamBuild payload() {
        return ParamBuild.create()
                .add("cmd", "Secret.searchDiary")
                .add("ownerUserId", UserManager.getUserId())
                .add("word", mSearchBox.getText().toString().trim())
                .add("limit", "20");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            // Clearing the text fires the watcher, which empties the search text and the list.
            mSearchBox.setText("");
            hideFooter();
        } else if (v.getId() == R.id.search_cancel) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void showEmptyData() {
        // Replaces the parent's empty display with a short toast.
        ToastUtil.shortToast(mActivity, R.string.no_match_diary);
    }
}
