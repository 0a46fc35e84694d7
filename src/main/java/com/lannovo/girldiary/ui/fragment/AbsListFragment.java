/*
 * Base fragment for pull-to-refresh lists filled from paged API calls; subclasses supply
 * payload(), getView() and getApiResponseType(). onViewCreated wires pull-to-refresh and
 * load-more, and onActivityCreated fires the first loadNew. Both loadNew and loadOld send
 * payload() through BaseApi with this fragment as the listener. On success, isRefresh decides
 * whether the response replaces datas or is appended to it. minId is then taken from the last item
 * and becomes the cursor for the next loadOld. isNoMore blocks further load-more once a page comes
 * back empty, and isLoad gates the automatic loads.
 */
package com.lannovo.girldiary.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.girldiary.net.ApiListener;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.inf.LoadDataView;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.ui.widget.EnhanceView;
import com.lannovo.ui.widget.LoadingMoreView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsListFragment<T extends BaseData, VIEW extends AbsListView & EnhanceView, PULL_TO_REFRESH extends PullToRefreshAdapterViewBase>
        extends BaseFragment implements AdapterView.OnItemClickListener, ApiListener<ResList<T>>, LoadDataView {

    /**
     * onActivityResult starts a refresh only for this request code paired with result code 200.
     */
    protected static final int REQUEST_CODE = 0x11; //Start Activity Request Code
    protected View parent;
    /**
     * Backing list for the adapter, created in onCreate through newDataSet; a refresh replaces its
     * contents and load-more appends to it.
     */
    protected List<T> datas;
    private VIEW mListView;
    private PULL_TO_REFRESH list;
    private BaseAdapter adapter;
    private View mEmptyView;
    /**
     * Stays empty until a successful response has at least one item; while empty, loadOld sends no
     * cursor.
     */
    private String minId;//最早数据的id
    /**
     * True means the next successful response replaces the list; onLoadMoreData sets it false so
     * the response is appended instead.
     */
    private boolean isRefresh = true;
    /**
     * Gates the request made in onActivityCreated and on pull; setLoad changes it.
     */
    private boolean isLoad = true;
    /**
     * Set when a load-more page comes back empty and cleared by the next successful refresh.
     */
    private boolean isNoMore = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            list.onRefreshComplete();
            ((EnhanceView) mListView).performLoadFinish(true);
            adapter.notifyDataSetChanged();
            hideLoading();
        }
    };

    /**
     * Builds the request parameters; returning null makes loadNew and loadOld send nothing.
     */
    public abstract ParamBuild payload();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = newDataSet();
    }

    /**
     * Override to supply another list type; it is also used when datas is null at response time.
     */
    public List<T> newDataSet() {
        return new ArrayList<T>();
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
        list.onRefreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView");
        parent = inflater.inflate(getLayoutId(), container, false);
        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil.i("onViewCreated");
        // The layout from getLayoutId must contain a view with id list of the PULL_TO_REFRESH
        // type.
        list = (PULL_TO_REFRESH) view.findViewById(R.id.list);
        list.setShowIndicator(false);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<VIEW>() {

            @Override
            public void onRefresh(PullToRefreshBase<VIEW> refreshView) {
                // With isLoad false, a pull still sets isRefresh and calls onRefreshStart but
                // sends no request.
                if (isLoad) {
                    loadNew(payload());
                }
                isRefresh = true;
                onRefreshStart();
            }
        });
        adapter = new ListViewAdapater();
        list.setAdapter(adapter);
        // The inner refreshable view must also implement EnhanceView, because the load-more
        // callbacks and footer states go through that interface.
        mListView = (VIEW) list.getRefreshableView();
        mListView.setOnItemClickListener(this);
        if (mListView != null) {
            ((EnhanceView) mListView).setOnLoadMoreListener(new LoadingMoreView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    onLoadMoreData();
                }
            });
        }

        super.onViewCreated(view, savedInstanceState);
    }

    protected void onLoadMoreData() {
        // Load-more is ignored after an empty page or while a pull refresh is running; the request
        // goes out with the minId cursor and isRefresh false.
        if (!isNoMore && !list.isRefreshing()) {
            ((EnhanceView) mListView).performLoading();
            loadOld(payload());
            isRefresh = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLoad) {
            loadNew(payload());
        }
    }

    /**
     * Reports whether the next response will be treated as a refresh rather than an append.
     */
    public boolean RefreshState() {
        return this.isRefresh;
    }

    public void loadListView() {
        loadNew(payload());
        isRefresh = true;
    }

    protected void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * setEmptyView is posted to the empty view's message queue rather than called directly.
     */
    protected void onEmptyStateChanged() {
        if (mEmptyView != null) {
            mEmptyView.post(new Runnable() {

                @Override
                public void run() {
                    list.setEmptyView(mEmptyView);
                }
            });
        }
    }

    public void onRefreshStart() {
    }

    /**
     * 缓存时间 0--不缓存 ， 默认不缓存
     *
     * @return
     */
    public long getCacheTime() {
        return 0;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    /**
     * Used by the adapter only when getTypeCount is above one; the default just returns
     * convertView, so multi-type subclasses must override it.
     */
    public View getTypeView(int position, View convertView,
                            ViewGroup parent, Object data, int type) {
        return convertView;
    }

    /**
     * Example: minId "42" adds idCompare = "<42". The last item is passed to getIdCompareValue,
     * which ignores it by default. With no minId the request goes out without a cursor.
     */
    public void loadOld(ParamBuild params) {
        if (params != null) {
            T data = null;
            if (!TextUtils.isEmpty(minId)) {
                if (datas != null && datas.size() > 0) {
                    data = datas.get(datas.size() - 1);
                }
                params.add(getIdCompare(), getIdCompareValue(data, minId));
            }
            BaseApi.requestApi(params, this, getCacheTime());
        }
    }

    protected String getIdCompare() {
        return "idCompare";
    }

    /**
     * When a cursor exists, idCompare is sent with an empty value and isRefresh is forced true, so
     * the response replaces the list.
     */
    public void loadNew(ParamBuild params) {
        if (params != null) {
            if (!TextUtils.isEmpty(minId)) {
                params.add(getIdCompare(), "");
                isRefresh = true;
            }

            BaseApi.requestApi(params, this, getCacheTime());
        }
    }

    /**
     * id 对比
     *
     * @param data
     * @param minId
     * @return
     */
    protected String getIdCompareValue(T data, final String minId) {
        return "<" + minId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Returns null when datas is null or position is past its end.
     */
    public T getItem(int position) {
        if (datas != null && datas.size() > position) {
            T t = datas.get(position);
            return t;
        } else {
            return null;
        }
    }

    /**
     * The adapter is notified only if something was actually removed, but the empty view is
     * refreshed either way.
     */
    public void clearDatas() {
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
            notifyDataSetChange();
        }

        if (mEmptyView != null) {
            onEmptyStateChanged();
        }
    }

    public void hideFooter() {
        ((EnhanceView) mListView).performLoadFinish(true);
    }

    @Override
    public void onResponseError(ApiRequest<ResList<T>> request, ApiResponse<ResList<T>> data) {
        ((EnhanceView) mListView).performLoadError();
        list.onRefreshComplete();
        if (mEmptyView != null) {
            onEmptyStateChanged();
        }
    }

    @Override
    public void onError(ApiRequest<ResList<T>> request, String errMsg) {
        ((EnhanceView) mListView).performLoadError();
        list.onRefreshComplete();
        if (mEmptyView != null) {
            onEmptyStateChanged();
        }
    }

    @Override
    public void onResponseSuccess(final ApiRequest<ResList<T>> request, final ApiResponse<ResList<T>> data) {

        // The response is dropped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            // Parsing and merging run on the UI thread. View changes are posted to mListView or
            // sent through mHandler.
            getActivity().runOnUiThread(new Runnable() {


                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    ResList<T> res = (ResList<T>) data.getRes();
                    List<T> tmps = res.getDatas();
                    // handleDatas may filter or transform the page first; a null result is treated
                    // as an empty page.
                    tmps = handleDatas(tmps);
                    if (datas == null) {
                        datas = newDataSet();
                    }
                    if (tmps == null) {
                        tmps = new ArrayList<>();
                    }
                    if (isRefresh) {
                        isNoMore = false;
                        datas.clear();
                        datas.addAll(tmps);
                        // Picks the showEmptyData or hideEmptyData hook depending on whether the
                        // refreshed list has items.
                        if (!datas.isEmpty()) {
                            mListView.post(new Runnable() {

                                @Override
                                public void run() {
                                    hideEmptyData();
                                }
                            });
                        } else {
                            mListView.post(new Runnable() {

                                @Override
                                public void run() {
                                    showEmptyData();
                                    ((EnhanceView) mListView).performLoadFinish();
                                }
                            });

                        }
                        // The adapter is notified and refresh UI closed only after 500ms, through
                        // mHandler.
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // An empty append page sets isNoMore and returns early, skipping the minId
                        // update, the empty-view update and onLoadDataCompleted.
                        if (tmps.isEmpty()) {
                            isNoMore = true;
                            mListView.post(new Runnable() {

                                @Override
                                public void run() {
                                    ((EnhanceView) mListView).performLoadFinish();
                                }
                            });

                            return;
                        }
                        loadMore(tmps);
                        mListView.post(new Runnable() {

                            @Override
                            public void run() {
                                ((EnhanceView) mListView).performLoadFinish(true);
                            }
                        });

                    }

                    // minId becomes the last item's id, so the next loadOld asks for entries
                    // before it, e.g. "<57" when the last id is 57.
                    if (datas.size() > 0) {
                        T t = datas.get(datas.size() - 1);
                        minId = t.id;
                    }
                    if (mEmptyView != null) {
                        onEmptyStateChanged();
                    }
                    onLoadDataCompleted();
                }
            });
        }
    }

    /**
     * 在解析完数据后调用此方法.
     */
    protected void onLoadDataCompleted() {

    }

    /**
     * Hook run on each response page before it is merged into datas.
     */
    protected List<T> handleDatas(List<T> list) {
        return list;
    }

    /**
     * Appends the page, notifies the adapter at once through mHandler and ends pull-to-refresh on
     * the activity's UI thread.
     */
    protected void loadMore(List<T> parseData) {
        datas.addAll(parseData);
        mHandler.sendEmptyMessage(0);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                list.onRefreshComplete();
            }
        });
    }


    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void refresh() {
        LogUtil.i("refresh");
        if (adapter != null && mListView != null) {
            isRefresh = true;
            loadNew(payload());
            mListView.setSelection(0);
        }
    }

    public PULL_TO_REFRESH getPullToRefreshListView() {
        return list;
    }

    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    public abstract View getView(int position, View convertView, ViewGroup parent,
                                 T data);


    public int getLayoutId() {
        return R.layout.my_subject;
    }

    protected String getCacheListKey() {
        return getClass().getSimpleName();
    }

    public abstract Type getApiResponseType();

    public VIEW getListView() {
        return mListView;
    }

    @Override
    public void showEmptyData() {

    }

    @Override
    public void hideEmptyData() {

    }

    public boolean isLoadingShow() {
        return true;
    }

    /**
     * -1 means the adapter uses datas.size(); any other value replaces the count, and getView
     * still reads datas at each position.
     */
    public int getRealCount() {
        return -1;
    }

    public int getTypeCount() {
        return 1;
    }

    public int getItemType(int position) {
        return 0;
    }


    private class ListViewAdapater extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }

        @Override
        public int getViewTypeCount() {
            return getTypeCount();
        }

        @Override
        public int getCount() {
            if (getRealCount() != -1) {
                return getRealCount();
            } else {
                return datas.size();
            }

        }

        /**
         * Always null; callers should use the fragment's getItem(position) for data.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A single view type goes to the abstract getView; more types go to getTypeView with
            // the type from getItemType.
            if (getTypeCount() == 1) {
                return AbsListFragment.this.getView(position, convertView, parent,
                        datas.get(position));
            } else {
                return getTypeView(position, convertView, parent,
                        datas.get(position), getItemViewType(position));
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 200) {
            startSmoothRefresh();
        }
    }

    /**
     * 100毫秒后再显示刷新
     */
    protected void startSmoothRefresh() {
        if (list != null) {
            list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list != null && !isDetached() && isVisible()) {
                        list.setRefreshing(true);
                    }
                }
            }, 100);
        }
    }

}
