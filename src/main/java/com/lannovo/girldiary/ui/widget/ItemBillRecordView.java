/*
 * Shows one month's bill summary. The constructor labels the month, shows a spinner and requests
 * that month's bill records from the server. On success the values are summed into inflow and
 * outflow, packed into a BillMonthStatisticsRecord and handed to initView, which hides the
 * spinner, feeds the chart view and picks one of three balance texts. Failed requests, and months
 * without nonzero values, show the no-data text instead. The month shown is monthIndex months
 * after the month of the epoch instant in the default time zone.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.BillAtomRecord;
import com.lannovo.girldiary.model.BillMonthStatisticsRecord;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class ItemBillRecordView extends RelativeLayout{
    private TextView mTVMonth;
    private RecordBillView mRecordBillView;
    private TextView mTVCountResult;
    private ProgressBar mProgressBar;
    private int monthIndex;
    public ItemBillRecordView(Context context, int monthIndex) {
        super(context);
        this.monthIndex = monthIndex;
        LayoutInflater.from(context).inflate(R.layout.item_bill_record, this);
        mTVMonth = (TextView) findViewById(R.id.tv_month_bill_record_item);
        mRecordBillView = (RecordBillView) findViewById(R.id.rbv_bill_record_item);
        mTVCountResult = (TextView) findViewById(R.id.tv_countresult_bill_record_item);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_bill_record_item);
        mProgressBar.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // Starting from millisecond 0 makes monthIndex a count of months since the epoch month;
        // requestData repeats this step so both use the same month.
        calendar.setTimeInMillis(0);
        calendar.add(Calendar.MONTH, monthIndex);

        mTVMonth.setText(String.format(getResources().getString(R.string.bill_title), (calendar.get(Calendar.MONTH) + 1)));
        requestData();
    }

    private void initView(BillMonthStatisticsRecord billMonthStatisticsRecord) {
        mProgressBar.setVisibility(View.INVISIBLE);
        if(billMonthStatisticsRecord==null){
            mTVCountResult.setText(R.string.bill_no_date);
        }else {
            mRecordBillView.setBillData(billMonthStatisticsRecord);
            // Outflow arrives as a positive amount, so a positive difference means more came in
            // than went out.
            float diff = billMonthStatisticsRecord.billin - billMonthStatisticsRecord.billout;
            if(diff == 0){
                mTVCountResult.setText(R.string.bill_equals);
            }else if(diff>0){
                mTVCountResult.setText(R.string.bill_positive);
            }else {
                mTVCountResult.setText(R.string.bill_negative);
            }
        }
    }

    private void requestData() {
        // An index of 0 sends no request, so the spinner stays visible and the result text stays
        // unset.
        if(monthIndex==0){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.add(Calendar.MONTH, monthIndex);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        // Dates are built as year, two-digit month and day. Year Y and month 3 give startDate
        // Y0301 and endDate Y0331, and the day 31 is used for every month.
        BaseApi.requestApi(ParamBuild.create()
                        .add("cmd", "Secret.getDetailStatistics")
                        .add("ownerUserId", UserManager.getUserId())
                        .add("startDate", year + ((month < 10) ? ("0" + month) : ("" + month)) + "01")
                        .add("endDate", year + ((month < 10) ? ("0" + month) : ("" + month)) + "31")
                        .add("type", "bill")
                , new BaseApiListener<ResList<BillAtomRecord>>() {
                    @Override
                    public Type getApiResponseType() {
                        return new TypeToken<ApiResponse<ResList<BillAtomRecord>>>() {
                        }.getType();
                    }


                    @Override
                    public void onResponseSuccess(ApiRequest<ResList<BillAtomRecord>> request
                            , ApiResponse<ResList<BillAtomRecord>> data) {
                        List<BillAtomRecord> billAtomRecords = data.getRes().getDatas();
                        float billout = 0;
                        float billin = 0;
                        for (BillAtomRecord billAtomRecord : billAtomRecords) {
                            // Negative values count as outflow, and zero or positive values count
                            // as inflow; values -20, 50 and -5 give billin 50 and billout -25.
                            if (billAtomRecord.value < 0) {
                                billout = billout + billAtomRecord.value;
                            } else {
                                billin = billin + billAtomRecord.value;
                            }
                        }
                        BillMonthStatisticsRecord billMonthStatisticsRecord = null;
                        // An empty list, or a list of only zeros, yields no record and so the
                        // no-data text. The date comes from the first record, and outflow is
                        // negated to a positive number, with the ternary keeping a zero outflow
                        // from becoming -0.0f. The example above becomes in 50 and out 25, a
                        // positive balance.
                        if (billin != 0 || billout != 0) {
                            billMonthStatisticsRecord = new BillMonthStatisticsRecord(billAtomRecords
                                    .get(0).showDate
                                    , billin, (billout == 0 ? 0 : -1 * billout));
                        }

                        initView(billMonthStatisticsRecord);
                    }

                    @Override
                    public void onResponseError(ApiRequest<ResList<BillAtomRecord>> request
                            , ApiResponse<ResList<BillAtomRecord>> data) {
                        initView(null);
                    }

                    @Override
                    public void onError(ApiRequest<ResList<BillAtomRecord>> request, String errMsg) {
                        initView(null);
                    }
                });
    }
}
