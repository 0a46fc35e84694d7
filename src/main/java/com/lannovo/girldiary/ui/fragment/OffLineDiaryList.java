/*
 * Loads the diaries saved offline through DiaryOffLineSqlManager, turns each row into a
 * ListUseSimpleDiary summary, groups the summaries by showDate into DiaryListModel entries, and
 * shows them through a DiaryListAdapter. loadData runs on every resume, after a confirmed
 * long-press delete, and on a DeleteDiaryEvent while the fragment is visible. Each run rebuilds
 * orgList, mDiaryList and listModels from scratch. When it succeeds, handlerDataChange builds a
 * new adapter and switches between the list and the empty view. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.DiaryListAdapter;
import com.lannovo.girldiary.database.DiaryOffLineSqlManager;
import com.lannovo.girldiary.event.DeleteDiaryEvent;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.DiaryListModel;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.model.Image;
import com.lannovo.girldiary.model.ListUseSimpleDiary;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OffLineDiaryList extends BaseFragment {

    private ListView mListView;
    private View mEmptyView;
    private DiaryListAdapter mOffLineDiaryAdapter;

    /**
     * orgList holds the raw saved rows, and listModels holds one group per date in first-seen
     * order, which is the order the adapter shows and the long-press position indexes. mDiaryList
     * is the flat list of every summary, used only to decide the empty state.
     */
    private List<DiaryResponse> orgList ;
    List<DiaryListModel> listModels;
    private List<SimpleDiary> mDiaryList;
    private DiaryOffLineSqlManager mDiaryOffLineSqlManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive DeleteDiaryEvent and must stay paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_off_line_diary_list,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.lv_draft_list);
        mEmptyView = view.findViewById(R.id.empty_draft);
        mListView.setDivider(getResources().getDrawable(R.drawable.search_list_divider));
        // The divider is 1dp, converted to pixels for the current screen density.
        mListView.setDividerHeight(DensityUtil.dip2px(getContext(),1.0f));
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Deletion runs only from the confirm button of the prompt dialog, so a long press
                // alone changes nothing.
                DialogUtils.showPromptDialog(mActivity, R.string.commit_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position indexes the date groups of listModels, so an index past
                        // the end or a null group deletes nothing.
                        if(listModels != null && listModels.size() > position && listModels.get(position) != null) {
                            // Every diary of the pressed date is removed by its mCreateTime, then
                            // dropped from the flat list.
                            for (ListUseSimpleDiary diary : listModels.get(position).diarys) {
                                // mDiaryOffLineSqlManager is non-null here because listModels only
                                // has entries after loadData has created the manager.
                                mDiaryOffLineSqlManager.deleteDiary(diary.mCreateTime);
                            }
                            mDiaryList.removeAll(listModels.get(position).diarys);
                            // The reload re-reads the database and replaces mDiaryList and
                            // listModels, so the adapter reflects what was really deleted.
                            loadData();
                        }
                    }
                });
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up diaries saved or removed while another screen was in
        // front.
        loadData();
    }

    private void loadData(){
        Observable.create(new OnSubscribeImpl<List<DiaryListModel>>() {
            @Override
            public List<DiaryListModel> execute() throws Exception {
                // The manager is created lazily on the first load and then reused by later loads
                // and by the delete handler.
                if(mDiaryOffLineSqlManager == null){
                    mDiaryOffLineSqlManager = new DiaryOffLineSqlManager();
                }
                orgList = mDiaryOffLineSqlManager.getAllSavedDiary();
                mDiaryList = new ArrayList<>();
                listModels = new ArrayList<>();
                // The map finds an existing group for a date, and listModels keeps the order of
                // first appearance. For example, rows dated A, B, A give two groups: A with two
                // diaries and B with one.
                HashMap<String,DiaryListModel> diaryListModelHashMap = new HashMap<>();
                for(DiaryResponse diaryResponse : orgList){
                    ListUseSimpleDiary simpleDiary = new ListUseSimpleDiary();
                    simpleDiary.mTime = diaryResponse.mTime;
                    simpleDiary.mCreateTime = diaryResponse.mCreateTime;
                    List<Image> images = new ArrayList<Image>();
                    StringBuilder contents = new StringBuilder();
                    // Content items are scanned in order. An image item records its path and its
                    // item index i, and non-empty text is appended followed by a full-width
                    // period.
                    for(int i = 0 ;i<diaryResponse.contentJson.datas.size();i++){
                        DiaryItem diaryItem = diaryResponse.contentJson.datas.get(i);
                        if(diaryItem.isImage()) {
                            Image image = new Image();
                            image.sign = diaryItem.mImagePath;
                            image.iindex = i;
                            images.add(image);
                        }
                        if (!StringUtil.isEmpty(diaryItem.text)) {
                            contents.append(diaryItem.text);
                            contents.append("。");
                        }
                        // The scan stops once six images are collected, so text in items after the
                        // sixth image is left out of contentText.
                        if (images.size() == 6) {
                            break;
                        }

                    }
                    if (contents.length() > 0) {
                        // Drops the trailing separator. For example, texts "a" and "b" build
                        // "a。b。", which becomes "a。b".
                        contents.setLength(contents.length() - 1);
                    }
                    simpleDiary.contentText = contents.toString();
                    simpleDiary.mCreateTime = diaryResponse.mCreateTime;
                    simpleDiary.images = images.toArray(new Image[images.size()]);
                    // listTag holds every content item, including any that come after the point
                    // where the scan stopped.
                    simpleDiary.listTag = diaryResponse.contentJson.datas.toArray(new DiaryItem[diaryResponse.contentJson.datas.size()]);
                    simpleDiary.showDate = diaryResponse.showDate;
                    simpleDiary.time = diaryResponse.time;
                    mDiaryList.add(simpleDiary);
                    DiaryListModel diaryListModel = diaryListModelHashMap.get(simpleDiary.showDate);
                    if(diaryListModel == null){
                        diaryListModel = new DiaryListModel();
                        diaryListModel.showDate = simpleDiary.showDate;
                        diaryListModel.diarys = new ArrayList<>();
                        listModels.add(diaryListModel);
                        diaryListModelHashMap.put(simpleDiary.showDate, diaryListModel);
                    }
                    diaryListModel.diarys.add(simpleDiary);

                }
                //构造Calendar，设置hasContent、hasImage、hasTag等
                for(DiaryListModel diaryListModel : listModels){
                    // The group's calendar comes from its first diary, which is the earliest one
                    // in orgList order. initDiaryTimeByShowDate is called on that diary before its
                    // mTime is read, and mTime is converted from seconds to milliseconds.
                    diaryListModel.diarys.get(0).initDiaryTimeByShowDate();
                    diaryListModel.mCalendar = Calendar.getInstance();
                    diaryListModel.mCalendar.setTimeInMillis(DateUtil.s2millis(diaryListModel.diarys.get(0).mTime));
                    for(ListUseSimpleDiary simpleDiary : diaryListModel.diarys){
                        if (StringUtil.isEmpty(simpleDiary.contentText)){
                            simpleDiary.hasContent = false;
                        }else {
                            simpleDiary.hasContent = true;
                        }
                        // hasImage looks only at the first collected image and requires it to have
                        // a non-empty sign.
                        if(simpleDiary.images != null && simpleDiary.images.length >0&& simpleDiary.images[0] != null &&!TextUtils.isEmpty(simpleDiary.images[0].sign)){
                            simpleDiary.hasImage = true;
                        }else{
                            simpleDiary.hasImage = false;
                        }
                        // time is taken as seconds, and the 1000L factor makes the product long.
                        // For example, 3600 becomes 3,600,000 ms before it is formatted as
                        // "HH:mm".
                        simpleDiary.mShowTime = DateUtil.format(new Date(simpleDiary.time * 1000L), "HH:mm");
                        // hasTag is true whenever the diary has at least one content item of any
                        // kind.
                        if(simpleDiary.listTag != null && simpleDiary.listTag.length > 0 ){
                            simpleDiary.hasTag = true;
                        }else{
                            simpleDiary.hasTag = false;
                        }
                    }
                }
                return listModels;
            }
        }).subscribe(new ResponseHandler<List<DiaryListModel>>() {
            @Override
            public void onSuccess(List<DiaryListModel> response) throws Exception {
                // The response argument is the same list as the listModels field, which
                // handlerDataChange reads directly.
                handlerDataChange();
            }
        });
    }

    private void handlerDataChange() {
        // A new adapter is built on every load instead of notifying the old one, so it always
        // wraps the latest listModels instance.
        mOffLineDiaryAdapter =new DiaryListAdapter(getContext(),listModels, R.layout.diary_list_item);
        mListView.setAdapter(mOffLineDiaryAdapter);
        if(mDiaryList == null || mDiaryList.isEmpty()){
            showEmpty();
        }else{
            hideEmpty();
        }
    }
    private void hideEmpty() {
        // INVISIBLE hides the view but keeps its layout space, so the two views swap without
        // relayout.
        mEmptyView.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.INVISIBLE);
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread. A hidden fragment skips the
     * reload because onResume will load again anyway.
     */
    public void onEventMainThread(DeleteDiaryEvent event){
        if(isVisible()){
            loadData();
        }
    }

    @Override
    public boolean isLoadingShow() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends event delivery before the fragment is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
