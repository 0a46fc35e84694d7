/*
 * Shows the alarm list, which Alarms.getAlarmsListData returns as a list of alarm lists. The data
 * is loaded on a new background thread at every onResume and every pull-down. Each load is
 * delivered to MyAlarmHandler one second later through a message. The handler builds a fresh
 * adapter, switches between the list and the empty layout, and ends the refresh animation. A
 * static flag reports whether an instance is between onResume and onDestroy. Both the add icon and
 * the title's right button open SelectDateDialog.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.AlarmsListAdapter;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.ui.dialog.SelectDateDialog;
import com.lannovo.ui.widget.EnhanceListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class AllAlarmsFragment extends BaseFragment {

    /**
     * The only message code MyAlarmHandler acts on; any other code is ignored.
     */
    public static final int MSG_REFRESH_ALARMLIST = 1;

    /**
     * Created on the thread that constructs the fragment; it holds the fragment only through a
     * weak reference.
     */
    private Handler mHandler = new MyAlarmHandler(this);
    private PullToRefreshListView mLVAlarms;
    private ImageView mIVEmptyAlarm;
    private ImageView mIVAddAlarm;
    private RelativeLayout mRLEmpty;
    private AlarmsListAdapter mAlarmsListAdapter;
    /**
     * Static, so shared by every instance: set true in onResume and false only in onDestroy, not
     * on pause.
     */
    private static boolean isAlarmListShown = false;
    /**
     * Written by the background loader threads and read when the handler runs.
     */
    private List<List<Alarm>> alarmsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alarmlist, container, false);
        mLVAlarms = (PullToRefreshListView) rootView.findViewById(R.id.lv_alarm_fragment);
        mRLEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        mIVEmptyAlarm = (ImageView) rootView.findViewById(R.id.iv_empty_alarm);
        mIVAddAlarm = (ImageView) rootView.findViewById(R.id.iv_add_alarm);
        mIVAddAlarm.setOnClickListener(this);

        // Only pulling from the top triggers a reload; this fragment sends no load-more requests.
        mLVAlarms.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLVAlarms.setShowIndicator(false);
        ((EnhanceListView) mLVAlarms.getRefreshableView()).performLoadFinish(true);

        mLVAlarms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading runs off the calling thread, and the message is sent with a fixed 1000ms
                // delay after the data is ready.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        alarmsList = Alarms.getAlarmsListData();
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ALARMLIST, 1000);
                    }
                }).start();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.title_alarm_list);
        setTitleRightName(R.string.add_alarm);
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                alarmsList = Alarms.getAlarmsListData();
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ALARMLIST, 1000);
            }
        }).start();
        isAlarmListShown = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the empty-state add icon and the title's right button open the date picker
            // dialog.
            case R.id.iv_add_alarm:
            case R.id.tv_ext:
                new SelectDateDialog().show(getChildFragmentManager(), "alarm");
                break;
        }
    }

    /**
     * Hides the list and sets both empty-state images only while the empty layout is visible.
     */
    private void showEmpty() {
        mLVAlarms.setVisibility(View.GONE);
        mIVEmptyAlarm.setImageResource(R.mipmap.empty_alarm_list);
        mIVAddAlarm.setImageResource(R.mipmap.add_alarm);
        mRLEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Resource id 0 clears both images while the empty layout is hidden.
     */
    private void hideEmpty() {
        mLVAlarms.setVisibility(View.VISIBLE);
        mRLEmpty.setVisibility(View.GONE);
        mIVAddAlarm.setImageResource(0);
        mIVEmptyAlarm.setImageResource(0);
    }

    @Override
    public boolean isLoadingShow() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlarmListShown = false;
    }

    public static boolean isAlarmListShown(){
        return isAlarmListShown;
    }

    /**
     * Because of the weak reference, a queued message does nothing once the fragment has been
     * garbage collected.
     */
    private static class MyAlarmHandler extends Handler {
        WeakReference<AllAlarmsFragment> mActivityReference;

        MyAlarmHandler(AllAlarmsFragment activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_REFRESH_ALARMLIST == msg.what) {
                AllAlarmsFragment allAlarmsFragment = mActivityReference.get();
                if (allAlarmsFragment != null) {
                    // A new adapter is built and set on every message, and the handler itself is
                    // passed to it.
                    allAlarmsFragment.mAlarmsListAdapter = new AlarmsListAdapter(allAlarmsFragment.getContext(),this,
                            allAlarmsFragment.alarmsList);
                    allAlarmsFragment.mLVAlarms.setAdapter(allAlarmsFragment.mAlarmsListAdapter);
                    allAlarmsFragment.hideLoading();
                    // A null or empty alarm list shows the empty layout instead of the list.
                    if (allAlarmsFragment.alarmsList != null && allAlarmsFragment.alarmsList.size() > 0) {
                        allAlarmsFragment.hideEmpty();
                        if (allAlarmsFragment.mAlarmsListAdapter != null) {
                            allAlarmsFragment.mAlarmsListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        allAlarmsFragment.showEmpty();
                    }
                    // Ends the pull animation in both branches, whether the load came from a pull
                    // or from onResume.
                    allAlarmsFragment.mLVAlarms.onRefreshComplete();
                }
            }
        }
    }
}
