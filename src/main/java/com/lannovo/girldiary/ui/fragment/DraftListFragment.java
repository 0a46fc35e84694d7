/*
 * Lists diaries saved in the local database as drafts, turning each stored DiaryResponse into a
 * SimpleDiary preview on every onResume. The rebuilt list is held in mDiaryList, which the
 * adapter, the click handlers and handlerDataChange all read. handlerDataChange swaps between the
 * list and an empty view. Tapping a row opens it in DiaryPagerActivity, a long press deletes it
 * after a confirm dialog, and the add button opens a date picker.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.OffLineDiaryAdapter;
import com.lannovo.girldiary.database.DiarySqlManager;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.Image;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.dialog.SelectDateDialog;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DraftListFragment extends BaseFragment {
    private ListView mListView;
    private OffLineDiaryAdapter mOffLineDiaryAdapter;
    /**
     * This field is replaced with a new list on every onResume, so click handlers must
     * bounds-check against whatever list is current.
     */
    private List<SimpleDiary> mDiaryList;
    /**
     * Created lazily inside the onResume load, and also used by the long-click delete.
     */
    private DiarySqlManager mDiarySqlManager;
    private View mEmptyView;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draft, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.draft);
        mListView = (ListView) view.findViewById(R.id.lv_draft_list);
        mEmptyView = view.findViewById(R.id.empty_draft);
        view.findViewById(R.id.btn_add_diary).setOnClickListener(this);

        mListView.setDivider(getResources().getDrawable(R.drawable.search_list_divider));
        mListView.setDividerHeight(DensityUtil.dip2px(getContext(), 1));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click before the first load finishes, when the list is still
                // null, and against a position past the end of the list.
                if (mDiaryList != null && mDiaryList.size() > position) {
                    SimpleDiary simpleDiary = mDiaryList.get(position);
                    DiaryPagerActivity.launch(getContext(), simpleDiary, true, false);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtils.showPromptDialog(mActivity, R.string.commit_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again when the dialog is confirmed, because the list can be
                        // rebuilt between the long press and the confirm.
                        if (mDiaryList != null && mDiaryList.size() > position && mDiaryList.get(position) != null) {
                            // The database row is deleted by the diary's showDate, then the same
                            // entry is dropped from memory so the view updates without a reload.
                            mDiarySqlManager.deleteDiary(mDiaryList.get(position).showDate);
                            mDiaryList.remove(position);
                            handlerDataChange();
                        }
                    }
                });
                // Returning true consumes the long press, so no normal item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Observable.create(new OnSubscribeImpl<List<SimpleDiary>>() {
            @Override
            public List<SimpleDiary> execute() throws Exception {
                if (mDiarySqlManager == null) {
                    mDiarySqlManager = new DiarySqlManager();
                }
                // Each saved diary's content items are scanned in order. Image items become Image
                // entries that keep their item index in iindex, and non-empty text is appended
                // with a trailing "。", so texts "a" and "b" give "a。b。".
                List<DiaryResponse> orgList = mDiarySqlManager.getAllSavedDiary();
                mDiaryList = new ArrayList<>();
                for (DiaryResponse diaryResponse : orgList) {
                    SimpleDiary simpleDiary = new SimpleDiary();
                    simpleDiary.mTime = diaryResponse.mTime;
                    List<Image> images = new ArrayList<>();
                    StringBuilder contents = new StringBuilder();
                    for (int i = 0; i < diaryResponse.contentJson.datas.size(); i++) {
                        DiaryItem diaryItem = diaryResponse.contentJson.datas.get(i);
                        if (diaryItem.isImage()) {
                            Image image = new Image();
                            image.sign = diaryItem.mImagePath;
                            image.iindex = i;
                            images.add(image);
                        }
                        if (!StringUtil.isEmpty(diaryItem.text)) {
                            contents.append(diaryItem.text).append("。");
                        }
                        // at most six preview images per diary
                        if (images.size() == 6) {
                            // Leaving the loop here also stops text collection, so text in items
                            // after the sixth image is left out of contentText. listTag below
                            // still gets every item.
                            break;
                        }
                    }
                    if (contents.length() > 0) {
                        contents.subSequence(contents.length() - 1, contents.length());
                    }
                    simpleDiary.contentText = contents.toString();
                    simpleDiary.images = images.toArray(new Image[images.size()]);
                    simpleDiary.listTag = diaryResponse.contentJson.datas.toArray(new DiaryItem[diaryResponse.contentJson.datas.size()]);
                    simpleDiary.showDate = diaryResponse.showDate;
                    mDiaryList.add(simpleDiary);
                }
                // The same list is assigned to mDiaryList and returned; onSuccess ignores the
                // returned value and reads the field instead.
                return mDiaryList;
            }
        }).subscribe(new ResponseHandler<List<SimpleDiary>>() {
            @Override
            public void onSuccess(List<SimpleDiary> response) throws Exception {
                handlerDataChange();
            }
        });
    }

    private void handlerDataChange() {
        // The adapter is built on the first load only; later loads hand it the new list and notify
        // it to redraw.
        if (mOffLineDiaryAdapter == null) {
            mOffLineDiaryAdapter = new OffLineDiaryAdapter(getContext(), mDiaryList);
            mListView.setAdapter(mOffLineDiaryAdapter);
        } else {
            mOffLineDiaryAdapter.setSimpleDiaries(mDiaryList);
            mOffLineDiaryAdapter.notifyDataSetChanged();
        }
        // A null or empty list shows the empty view. INVISIBLE keeps the hidden view's space in
        // the layout rather than collapsing it.
        if (mDiaryList == null || mDiaryList.isEmpty()) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }

    private void hideEmpty() {
        mEmptyView.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isLoadingShow() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add_diary:
                SelectDateDialog dialog = new SelectDateDialog();
                dialog.setOnSelectDateDialogDismissListener(new SelectDateDialog.OnSelectDateDialogEventListener() {
                    @Override
                    public boolean onSelectDate(SimpleDiary diary) {
                        // Picking a date closes this draft screen through finish().
                        finish();
                        return false;
                    }
                });
                dialog.show(getChildFragmentManager(), "alarm");
                break;
        }
    }

}
