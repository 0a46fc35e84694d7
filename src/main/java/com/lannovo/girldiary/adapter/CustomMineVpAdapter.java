/*
 * Shows an effectively unbounded ViewPager of month grids, where each page position is a count of
 * months after the epoch's month. In statistics mode the type and name from the first constructor
 * drive a server request per page, and its results are pushed into that page's grid adapter when
 * they arrive. In period mode the grid is built from a single Period or a list of periods, with no
 * request. The mode is fixed by which constructor runs, and instantiateItem branches on it for
 * every page.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.CtDownCyonModel;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class CustomMineVpAdapter extends PagerAdapter {


    private Context mContext;
    private ViewPager mViewPager;
    /**
     * True for the two Period constructors and false for the type/name one. It selects which page
     * builder instantiateItem uses.
     */
    private boolean isPeriod;
    private Period mPeriod;
    private List<Period> mPeriodList;
    private String mType;
    private String nName;


    public CustomMineVpAdapter(Context mContext, String type, String name) {
        this.mContext = mContext;
        isPeriod = false;
        mType = type;
        nName = name;
    }

    public CustomMineVpAdapter(Context mContext,Period period) {
        this.mContext = mContext;
        isPeriod = true;
        mPeriod = period;
    }

    public CustomMineVpAdapter(Context mContext, List<Period> period) {
        this.mContext = mContext;
        isPeriod = true;
        mPeriodList = period;
    }

    @Override
    public int getCount() {
        // Fixed page count, so position N is N months after the epoch month; 4000 months covers
        // roughly 333 years.
        return 4000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both builders add the grid to the container themselves and return it, so
        // isViewFromObject's identity check matches.
        return isPeriod ? getPeriodView(container,position) : getCountDownCountingView(container, position);
    }

    private Object getCountDownCountingView(ViewGroup container, int position) {

        GridView gridView = (GridView) View.inflate(mContext, R.layout.layout_mine_detail_girdview, null);


        // Each page is one month, counted from the epoch
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        // Page 0 is the epoch's month in the device time zone, and page 12 is twelve months later.
        calendar.add(Calendar.MONTH, position);

        // Builds the cells of the page's month grid. The first and last cells bound the date range
        // requested below.
        List<CtDownCyonModel> list = AbstractCalendarAdapter.createMonthData(calendar, CtDownCyonModel.class);
        list.get(15).getDateString();

        CtDownCyonModel ctDownCyonModel;

        // Built with the month cells first, so the grid appears right away and is filled in later
        // by setDatas when the request succeeds.
        MineCtdownCyOnAdapter<CtDownCyonModel> adapter = new MineCtdownCyOnAdapter<>(mContext, list,
                mViewPager, true);
        gridView.setAdapter(adapter);

        container.addView(gridView);
        // Tags the grid with its page position, so code holding the view can map it back to a
        // month.
        gridView.setTag(Integer.valueOf(position));
        CtDownCyonModel ctDownCyonModel1 = list.get(0);

        ctDownCyonModel = list.get(list.size() - 1);

        // The first and last cells' showDate values become startDate and endDate. The range
        // therefore spans whatever the month grid holds at its edges.
        String startTime = ctDownCyonModel1.showDate;
        String endTime = ctDownCyonModel.showDate;

        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getDetailStatistics")
                .add("ownerUserId", UserManager.getUserId())
                .add("startDate", startTime)
                .add("endDate", endTime)
                .add("type", mType)
                .add("name", nName), new BaseApiListener<ResList<CtDownCyonModel>>() {
            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<CtDownCyonModel>>>() {
                }.getType();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<CtDownCyonModel>> apiRequest, ApiResponse<ResList<CtDownCyonModel>> response) {
                // Runs asynchronously, after this method has returned the grid. It updates only
                // the adapter captured for this page.
                ResList<CtDownCyonModel> responseResult = response.getRes();
                adapter.setDatas(responseResult.getDatas());
            }

            // Both failure callbacks leave the grid with the month cells it was built with.
            @Override
            public void onError(ApiRequest<ResList<CtDownCyonModel>> apiRequest, String errorMsg) {

            }

            @Override
            public void onResponseError(ApiRequest<ResList<CtDownCyonModel>> apiRequest, ApiResponse<ResList<CtDownCyonModel>> response) {
            }
        });

        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only View objects, which is what both page builders return.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }


    public View getPeriodView(ViewGroup container, int position) {

        GridView gridView = (GridView) View.inflate(mContext, R.layout.layout_mine_detail_girdview, null);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.add(Calendar.MONTH, position);

        DateUtil.format(calendar.getTime(), "yyyyMM");

        List<Period> list = AbstractCalendarAdapter.createMonthData(calendar, Period.class);
        list.get(15).getDateString();

        //周期
        PeriodGridAdapter adapter;
        // A non-empty list selects the multi-period adapter. Otherwise mPeriod is used, which is
        // null when the list constructor received an empty list.
        if (null != mPeriodList && mPeriodList.size() > 0) {
            //多段月经周期
            adapter = new PeriodGridAdapter(mContext, list,mPeriodList, true);
        } else {
            adapter = new PeriodGridAdapter(mContext, list,mPeriod, true);
        }
        gridView.setAdapter(adapter);

        container.addView(gridView);
        gridView.setTag(Integer.valueOf(position));
        return gridView;
    }


}
