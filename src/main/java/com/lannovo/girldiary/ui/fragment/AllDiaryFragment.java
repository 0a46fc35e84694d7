/*
 * Shows the list of all diaries and keeps it in step with deletions announced on the default
 * EventBus, registering in onCreate and unregistering in onDestroy so events also arrive while the
 * view is torn down. When the list empties, a placeholder appears whose add button opens a date
 * picker; picking a date hands it to DiaryLayoutHelper.addDiary and closes this screen. The title
 * bar's image button opens the search screen and records a statistics event, and every other click
 * goes to the base class.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.helper.DiaryLayoutHelper;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.dialog.SelectDateDialog;
import com.lannovo.girldiary.utils.StatisticsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 全部日志
 */
public class AllDiaryFragment extends DiaryListFragment {

    /**
     * Placeholder found in onViewCreated; it stays null when the layout has no diary_empty view,
     * and every use checks for that.
     */
    private View mEmptyView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.diary_empty);
        if (mEmptyView != null) {
            mEmptyView.findViewById(R.id.btn_add_diary).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_diary;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_diary) {
            SelectDateDialog dateDialog = new SelectDateDialog();
            dateDialog.setOnSelectDateDialogDismissListener(new SelectDateDialog.OnSelectDateDialogEventListener() {
                @Override
                public boolean onSelectDate(SimpleDiary selectDate) {
                    DiaryLayoutHelper.addDiary(mActivity, selectDate);
                    finish();
                    return true;
                }
            });
            dateDialog.show(getChildFragmentManager(), "alarm");
        } else if (v.getId() == R.id.iv_ext) {
            startFragment(SearchDiaryFragment.class);
            StatisticsUtil.onEvent(mActivity, "all_search_click");
        } else {
            super.onClick(v);
        }
    }

    /**
     * Called by EventBus on the main thread. The deleted diary is matched by showDate only, so the
     * first list entry with the same showDate is removed; with entries dated A, B, B and a
     * deletion for B, only the first B goes.
     */
    public void onEventMainThread(DiaryEvent event) {
        // 4: a diary was deleted
        if (event.mEventId == 4) {
            if (event.mDiary != null && !TextUtils.isEmpty(event.mDiary.showDate)) {
                List<SimpleDiary> diaries = getDatas();
                if (diaries == null || diaries.isEmpty()) {
                    showEmptyData();
                    return;
                }
                SimpleDiary diary = null;
                final String showDate = event.mDiary.showDate;
                for (SimpleDiary simpleDiary : diaries) {
                    if (showDate.equals(simpleDiary.showDate)) {
                        diary = simpleDiary;
                        break;
                    }
                }
                diaries.remove(diary);
                notifyDataSetChange();
                if (diaries.isEmpty()) {
                    showEmptyData();
                }

            }
        }
    }

    /**
     * Visibility is changed only when the placeholder is not already shown, and making it
     * clickable lets it take taps instead of passing them to the views below. The list footer is
     * hidden in every case.
     */
    public void showEmptyData() {
        if (mEmptyView != null && !mEmptyView.isShown()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setClickable(true);
        }
        hideFooter();
    }

    public void hideEmptyData() {
        if (mEmptyView != null && mEmptyView.isShown()) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the loading overlay off, since BaseFragment.onViewCreated calls showLoading only when
     * this returns true.
     */
    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
