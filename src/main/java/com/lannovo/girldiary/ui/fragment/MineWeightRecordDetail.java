/*
 * Shows the user's weight history as a chart, built from a serialized list of WeightModel passed
 * in the arguments. Tapping a point that carries a diary opens that diary in DiaryPagerActivity.
 * No data is fetched here for the chart itself. payload searches diaries for a fixed keyword with
 * a limit of 10.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.model.WeightModel;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.widget.RecordWeightView;

import java.util.List;

public class MineWeightRecordDetail extends AbsMineDetail {

    private List<WeightModel> mWeightRecords;
    private RecordWeightView mLineChartView;
    public static final String KEY_WEIGHT_DATAS = "weight_datas";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mWeightRecords stays null, and that null is still passed to the chart.
        if (getArguments() != null) {
            // This cast is unchecked, so elements of a different type would only fail where they
            // are used.
            mWeightRecords = (List<WeightModel>) getArguments().getSerializable(KEY_WEIGHT_DATAS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.weight_title);
        setTitleRightName(R.string.add_weight_record);
    }

    @Override
    protected String returnJumpType() {
        return "tag_weight";
    }

    @Override
    protected void initHeaderView(View headerView) {
        mLineChartView = (RecordWeightView) headerView.findViewById(R.id.weight_view);
        mLineChartView.setWeightDatas(mWeightRecords);
        mLineChartView.setOnPointClickListener(new RecordWeightView.OnPointClickListener() {
            @Override
            public void onPointClick(SimpleDiary diary) {
                // A point without a diary is ignored.
                if (diary != null) {
                    DiaryPagerActivity.launch(getContext(), diary);
                }
            }
        });
        // The chart's data already came from the arguments, so loading is hidden as soon as the
        // chart is set up.
        hideLoading();
    }

    @Override
    protected View createHeaderViw() {
        return View.inflate(getContext(), R.layout.mine_weight_record_detail_header, null);
    }

    @Override
    public ParamBuild payload() {
        // The limit is sent as the string "10", not as a number.
        return ParamBuild.create().add("cmd", "Secret.searchDiary")
                .add("ownerUserId", UserManager.getUserId())
                .add("word", "\u4f53\u91cd").add("limit", "10");
    }

    @Override
    public boolean isLoadingShow() {
        // Returning true lets the base class show its loading indicator until hideLoading runs in
        // initHeaderView.
        return true;
    }

}
