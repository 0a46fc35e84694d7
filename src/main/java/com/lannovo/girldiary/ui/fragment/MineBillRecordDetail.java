/*
 * Shows the signed-in user's bill records under a header pager of months, opened at the month of
 * the record passed in the arguments. The request searches the user's diaries for the income and
 * expense words, and the jump type returned is tag_billout.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.BillDetailHeaderVPAdapter;
import com.lannovo.girldiary.model.BillMonthStatisticsRecord;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.utils.DateUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class MineBillRecordDetail extends AbsMineDetail {
    public static String KEY_BUNDLE_BILLDETAIL = "billDatailKey";
    private ViewPager mVPBillHeader;
    private BillMonthStatisticsRecord mBillMonthStatisticsRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check guards the cast; any other value, or none, leaves the record null.
        if (getArguments() != null && getArguments().get(KEY_BUNDLE_BILLDETAIL) instanceof BillMonthStatisticsRecord) {
            mBillMonthStatisticsRecord = (BillMonthStatisticsRecord) getArguments().get(KEY_BUNDLE_BILLDETAIL);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.title_bill);
        setTitleRightName(R.string.add_bill_record);
    }

    @Override
    protected void initHeaderView(View view) {
        mVPBillHeader = (ViewPager) view.findViewById(R.id.vp_bill_record_detail_header);
        mVPBillHeader.setAdapter(new BillDetailHeaderVPAdapter(getContext()));
        Date date = null;

        // showDate is parsed as yyyyMMdd; if the record is missing or parsing fails, the calendar
        // keeps the current date, so the header opens at the present month.
        if (mBillMonthStatisticsRecord != null) {
            try {
                date = DateUtil.parseDate(mBillMonthStatisticsRecord.showDate, "yyyyMMdd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // The month index becomes the pager page, set without animation before the loading view is
        // hidden.
        int position = DateUtil.calculateMonthIndex(calendar);
        //设置页码
        mVPBillHeader.setCurrentItem(position, false);
        hideLoading();
    }

    @Override
    protected View createHeaderViw() {
        return View.inflate(getContext(), R.layout.mine_bill_record_detail_header, null);
    }

    @Override
    public ParamBuild payload() {
        // Search parameters: the diary search command, the current user id, and a comma-separated
        // word list for income and expense.
        return ParamBuild.create()
                .add("cmd", "Secret.searchDiary")
                .add("ownerUserId", UserManager.getUserId())
                .add("word", "收入,支出");
    }

    @Override
    protected String returnJumpType() {
        return "tag_billout";
    }
}
