/*
 * Shows one month's income and spending as a non-interactive pie chart of at most two slices, with
 * amount labels inside the slices. The constructor builds the chart from a zero-valued record
 * dated today, and setBillData rebuilds the slices from a given record.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.lannovo.girldiary.model.BillMonthStatisticsRecord;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class RecordBillView extends PieChartView {

    private PieChartView mPieChartView;
    private BillMonthStatisticsRecord mBillMonthStatisticsRecord;

    public RecordBillView(Context context) {
        this(context, null, 0);
    }

    public RecordBillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPieChartView = this;

        if (mBillMonthStatisticsRecord == null) {
            initFakeData();
        }
        initPCView();

        setInteractive(false);
    }

    private void initFakeData() {
        // The placeholder record has a yyyyMMdd date from the current time and both amounts set to
        // zero, so the first build takes the empty-chart branch.
        mBillMonthStatisticsRecord = new BillMonthStatisticsRecord(DateUtil.format(System.currentTimeMillis(), "yyyyMMdd"), 0f, 0f);
    }

    private void initPCView() {
        List<SliceValue> values = new ArrayList<>();
        float billin = mBillMonthStatisticsRecord.billin;
        float billout = mBillMonthStatisticsRecord.billout;
        int inColor = Color.parseColor("#FF96AC");
        int outColor = Color.parseColor("#4BCF95");
        //如果没有记录则用0来填充两个区域
        if (billin == 0f && billout == 0f) {
            // With no amounts, equal weights of 1 give two halves, each labelled ￥0.0.
            values.add(new SliceValue(1, inColor).setLabel("￥0.0"));
            values.add(new SliceValue(1, outColor).setLabel("￥0.0"));
        } else if (billout != 0f && billin != 0f) {
            // When both amounts are nonzero, slice sizes are the raw amounts. Income 300 and
            // spending 100 fill three quarters and one quarter, and the spending label carries a
            // minus sign.
            values.add(new SliceValue(billin, outColor).setLabel("￥" + billin));
            values.add(new SliceValue(billout, inColor).setLabel("￥-" + billout));
        } else {
            // When exactly one amount is zero, only the other becomes a slice and fills the whole
            // pie; spending 30 alone gives one slice labelled ￥-30.0.
            if (billin == 0f) {
                values.add(new SliceValue(billout, inColor).setLabel("￥-" + billout));
            }
            if (billout == 0f) {
                values.add(new SliceValue(billin, outColor).setLabel("￥" + billin));
            }
        }

        PieChartData data = new PieChartData(values);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelTextSize(13);
        data.setHasLabels(true);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(false);
        data.setSlicesSpacing(0);

        // Rotates the chart by 270 degrees without animation.
        mPieChartView.setChartRotation(270, false);


        mPieChartView.setPieChartData(data);
    }


    public void setBillData(BillMonthStatisticsRecord billMonthStatisticsRecord) {
        mBillMonthStatisticsRecord = billMonthStatisticsRecord;
        initPCView();
    }
}
