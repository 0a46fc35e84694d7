/*
 * Loads a user's simple diary entries for a date range and expands them into one entry per
 * calendar day. calculateDate turns a date and a type into the range: -1 for the span before the
 * date, 0 for the span around it, 1 for the span after it. getDiaryListByDate sends that range to
 * the server, sorts the result, and walks the range day by day. Each day gets the returned entry
 * or a placeholder SimpleDiary. Type 0 replaces mDiarys, -1 prepends to it and 1 appends, after
 * which the pager adapter is notified. Network or response errors hide the loading indicator and
 * call finish().
 */
package com.lannovo.girldiary.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.SimpleDiary;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DiaryCalendarFragment extends BaseFragment {

    private ViewPager mCalendarPager;

    private CalenderPagerAdapter mAdapter;

    /**
     * One entry per consecutive day, earliest first. Days without a diary hold a placeholder built
     * from that day's time.
     */
    private LinkedList<SimpleDiary> mDiarys;

    private LinkedList<List<SimpleDiary>> mCalendars;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiarys = new LinkedList<SimpleDiary>();
        mAdapter = new CalenderPagerAdapter();
        mCalendars = new LinkedList<List<SimpleDiary>>();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is built in code, so there is no layout to inflate.
        mCalendarPager = new ViewPager(mActivity);
        return mCalendarPager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDiaryListByDate(new Date(), 0);
    }

    private void getDiaryListByDate(final Date date, final int type) {
        if (null == date) {
            return;
        }
        showLoading();
        // dates[1] is moved back one day per loop step further down, so after this call it no
        // longer holds the range end.
        final Calendar[] dates = calculateDate(date, type);

        ParamBuild param = ParamBuild.create().add("cmd", "Secret.getDiaryListSimpleWithCountByOwner")
                .add("userId", UserManager.getUserId())
                .add("startDate", DateUtil.format(dates[0].getTime(), "yyyyMMdd"))
                .add("endDate", DateUtil.format(dates[1].getTime(), "yyyyMMdd"));
        BaseApi.requestApi(param, new BaseApiListener<ResList<SimpleDiary>>() {

            @Override
            public Type getApiResponseType() {
                return new TypeToken<ApiResponse<ResList<SimpleDiary>>>() {
                }.getType();
            }

            @Override
            public void onError(ApiRequest<ResList<SimpleDiary>> request, String errMsg) {
                hideLoading();
                finish();
            }

            @Override
            public void onResponseError(ApiRequest<ResList<SimpleDiary>> request,
                                        ApiResponse<ResList<SimpleDiary>> data) {
                hideLoading();
                finish();
            }

            @Override
            public void onResponseSuccess(ApiRequest<ResList<SimpleDiary>> request,
                                          ApiResponse<ResList<SimpleDiary>> data) {
                ResList<SimpleDiary> diarys = data.getRes();
                // A null result or data list leaves mDiarys and the pager unchanged, and the
                // loading indicator stays shown.
                if (null != diarys && null != diarys.getDatas()) {
                    List<SimpleDiary> tmp = diarys.getDatas();
                    if (!tmp.isEmpty()) {
                        Collections.sort(tmp, new Comparator<SimpleDiary>() {
                            @Override
                            public int compare(SimpleDiary lhs, SimpleDiary rhs) {
                                if (null == lhs || null == rhs) {
                                    return 0;
                                }
                                return lhs.compareDate(rhs.showDate);
                            }
                        });
                    }
                    // index counts the days visited, latest first. For type 0, current records the
                    // position of the requested date in that order.
                    int current = -1, index = -1;
                    if (type == 0) {
                        mDiarys.clear();
                    }
                    String currDate = DateUtil.format(date, "yyyyMMdd");
                    LinkedList<SimpleDiary> tmpDiarys = new LinkedList<SimpleDiary>();
                    // Days are visited from the range end back to its start, and each is inserted
                    // at the front, so tmpDiarys ends up in ascending order. The head of tmp is
                    // used only when it matches the day being visited. A returned entry is
                    // therefore consumed only if the sort left tmp ordered from latest to
                    // earliest. Start and end both keep the original time of day, so whole-day
                    // steps stop exactly after the start day.
                    while (!dates[1].before(dates[0])) {
                        SimpleDiary diary;
                        if (!tmp.isEmpty() && tmp.get(0).equalsDate(DateUtil.format(dates[1].getTime(), "yyyyMMdd"))) {
                            diary = tmp.remove(0);
                        } else {
                            diary = new SimpleDiary(dates[1].getTimeInMillis());
                        }
                        tmpDiarys.add(0, diary);
                        ++index;
                        if (type == 0 && null != diary && diary.equalsDate(currDate)) {
                            current = index;
                        }
                        dates[1].add(Calendar.DAY_OF_MONTH, -1);
                    }
                    if (type < 1) {
                        mDiarys.addAll(0, tmpDiarys);
                        if (type == 0) {
                            // Converts the latest-first position to an earliest-first one. For
                            // three days with the requested date in the middle, index ends at 2
                            // and current is 1, giving 2 − 1 = 1.
                            current = index - current;
                        } else {
                            current = tmpDiarys.size();
                        }
                    } else {
                        mDiarys.addAll(tmpDiarys);
                    }
                    mAdapter.notifyDataSetChanged();
                    // After a replace or prepend, the pager jumps without animation to the second
                    // page, provided there are at least two pages.
                    if (type < 1 && mAdapter.getCount() > 1) {
                        mCalendarPager.setCurrentItem(1, false);
                    }
                }
            }

        });
    }

    /**
     * For type 0 on the 15th of month M, the range runs from the 1st of M−1 to the last day of
     * M+1. For -1 it runs from the 1st of M−1 to the 14th of M. Any other type runs from the 16th
     * of M to the last day of M+1. The day is set after the month shift so the month maximum comes
     * from the target month.
     */
    private Calendar[] calculateDate(final Date date, int type) {
        Calendar[] dates = new Calendar[2];
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        Calendar end = Calendar.getInstance();
        end.setTime(date);
        if (type == -1) {
            start.add(Calendar.MONTH, -1);
            start.set(Calendar.DAY_OF_MONTH, start.getActualMinimum(Calendar.DATE));
            end.add(Calendar.DAY_OF_MONTH, -1);
        } else if (type == 0) {
            start.add(Calendar.MONTH, -1);
            end.add(Calendar.MONTH, 1);
            start.set(Calendar.DAY_OF_MONTH, start.getActualMinimum(Calendar.DATE));
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DATE));
        } else {
            end.add(Calendar.MONTH, 1);
            start.add(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DATE));
        }
        dates[0] = start;
        dates[1] = end;
        return dates;
    }


    /**
     * Returns the fragment's own list, not a copy.
     */
    public LinkedList<SimpleDiary> getDiarys() {
        return mDiarys;
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    class CalenderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }
}
