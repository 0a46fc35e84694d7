/*
 * Shows the current user's diaries grouped by day, one row per group with the day number, a
 * "MM.YYYY" label, the weekday and a nested ListView of that day's diaries. payload() and
 * getApiResponseType() describe the request and the expected response shape, and handleDatas fills
 * in each group's calendar and per-diary flags from the raw fields. getView then reads those
 * values. The fragment is registered with EventBus from onCreate to onDestroy and refreshes on a
 * DeleteDiaryEvent while visible.
 */
package com.lannovo.girldiary.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.item.DiaryListContentAdapter;
import com.lannovo.girldiary.event.DeleteDiaryEvent;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryListModel;
import com.lannovo.girldiary.model.ListUseSimpleDiary;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.StringUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryList extends BaseListFragment<DiaryListModel> {

    /**
     * Seven day-number colors cycled by row position, e.g. position 9 uses index 9 % 7 = 2, the
     * third color.
     */
    public static final int [] DATE_COLOR  = {
        Color.parseColor("#f55066"),
        Color.parseColor("#c6ecef"),
        Color.parseColor("#ff8240"),
        Color.parseColor("#9cd20a"),
        Color.parseColor("#ff96aa"),
        Color.parseColor("#f1b8e3"),
        Color.parseColor("#88c4cf"),
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        if (listView != null) {
            listView.setDivider(getResources().getDrawable(R.drawable.search_list_divider));
            listView.setDividerHeight(DensityUtil.dip2px(getContext(), 1));
        }
    }

    @Override
    public ParamBuild payload() {
        // Requests ten items per call for the logged-in user's id, with the formatWithDate flag
        // set to "Y".
        return ParamBuild.create()
                .add("cmd", "Secret.getDiaryListSimpleWithCountByOwner")
                .add("formatWithDate", "Y")
                .add("userId", UserManager.getUserId())
                .add("limit", 10);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, DiaryListModel item) {
        final ViewHolder helper = ViewHolder.get(getContext(), convertView,
                parent, R.layout.diary_list_item, position);
        TextView tvDiaryDate = (TextView) helper.getView(R.id.diary_date);
        TextView tvDiaryMonth = (TextView) helper.getView(R.id.diary_month);
        TextView tvDiaryWeek = (TextView) helper.getView(R.id.diary_week);
        tvDiaryDate.setTextColor(DATE_COLOR[position % DATE_COLOR.length]);
        tvDiaryDate.setText("" + item.mCalendar.get(Calendar.DAY_OF_MONTH));//date
        // Calendar.MONTH is zero-based, so one is added and single digits are padded, e.g. MONTH 2
        // becomes "03", shown as "03.<year>".
        String month = ""+(item.mCalendar.get(Calendar.MONTH) +1);
        if(month.length() == 1){
          month = "0" + month;
        }
        tvDiaryMonth.setText(new StringBuilder().append(month).append(".").append(item.mCalendar.get(Calendar.YEAR)).toString());
        tvDiaryWeek.setText(DateUtil.getWeek(item.mCalendar.getTime()));
        ListView listView = (ListView) helper.getView(R.id.list_diary);
        // Recycled rows already carry an inner adapter, so only its data is swapped; a new adapter
        // is created the first time a row view is used.
        if(listView.getAdapter() == null){
            listView.setAdapter(new DiaryListContentAdapter(getContext(),item.diarys, R.layout.diary_list_item_item,false));
        }else {
            DiaryListContentAdapter adapter = (DiaryListContentAdapter) listView.getAdapter();
            adapter.setData(item.diarys);
        }
        return helper.getConvertView();
    }

    @Override
    protected List<DiaryListModel> handleDatas(List<DiaryListModel> list) {
        // Each group must hold at least one diary, because its first diary's time sets the group's
        // calendar. initDiaryTimeByShowDate runs on that diary before its mTime is read.
        for(DiaryListModel diaryListModel : list){
            //set switch time
            diaryListModel.diarys.get(0).initDiaryTimeByShowDate();
            //set day
            diaryListModel.mCalendar = Calendar.getInstance();
            diaryListModel.mCalendar.setTimeInMillis(DateUtil.s2millis(diaryListModel.diarys.get(0).mTime));
            for(ListUseSimpleDiary simpleDiary : diaryListModel.diarys){
                //set has content
                if(StringUtil.isEmpty(simpleDiary.contentText)){
                    simpleDiary.hasContent = false;
                }else{
                    simpleDiary.hasContent = true;
                }
                //set has image
                if(simpleDiary.images != null && simpleDiary.images.length > 0
                    && simpleDiary.images[0] != null && !TextUtils.isEmpty(simpleDiary.images[0].sign)){
                    simpleDiary.hasImage = true;
                }else{
                    simpleDiary.hasImage = false;
                }
                //set show time
                simpleDiary.mShowTime = DateUtil.format(new Date(simpleDiary.time * 1000L), "HH:mm");
                //set has tag
                if(simpleDiary.listTag != null && simpleDiary.listTag.length > 0){
                    simpleDiary.hasTag = true;
                }else{
                    simpleDiary.hasTag = false;
                }
            }
        }
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_diary;
    }


    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public Type getApiResponseType() {
        return new TypeToken<ApiResponse<ResList<DiaryListModel>>>() {
        }.getType();
    }

    public void onEventMainThread(DeleteDiaryEvent event) {
        // Refreshes only while visible, so a deletion made elsewhere does not start a reload on a
        // hidden list.
        if (isVisible()) {
            startSmoothRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
