/*
 * Shows a paged list of store materials together with their download progress. onCreate reads the
 * store flag and type from the arguments, gets MaterialListViewModel and registers on EventBus.
 * onViewCreated builds the adapter over the view model's list and observes the view model's
 * results. Refresh and load more both start from requestParams and tag their request "refresh" or
 * "load_more". onListResult uses that tag to choose between inserting a range and redrawing
 * everything. MaterialDownLoadEvent updates a progress map keyed by position, which subclasses
 * read through fillItem while binding. The subclass supplies the layout, the layout manager, the
 * material type and the cell binding.
 */
package com.selritra.color.ui.fragment.material;

import android.fast.ui.adapter.ViewHolder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.databinding.FragmentAbsListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.selritra.color.ui.adapter.ListAdapter;
import com.selritra.color.ui.fragment.LazyFragment;
import com.selritra.color.viewmodel.MaterialListViewModel;
import com.tellario.android.account.AccountManager;
import com.tellario.android.event.MaterialDownLoadEvent;
import com.tellario.android.model.ListDataResult;
import com.tellario.android.model.material.DiaryMaterial;
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar;
import com.tellario.android.ui.widget.recyclerview.RecyclerViewItemClickListener;
import com.tellario.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import kotlin.Unit;

/**
 * 素材商城列表：分页加载素材，显示下载进度（由详情页下载时发出的 MaterialDownLoadEvent 更新）
 */
public abstract class BaseMaterialListFragment extends LazyFragment implements OnRefreshLoadMoreListener {

    private FragmentAbsListBinding mBinding;
    private MaterialListViewModel mViewModel;
    private ListAdapter<DiaryMaterial> mAdapter;
    /**
     * 正在下载的条目进度，按列表位置
     */
    private final SparseArray<Long> mDownloadProgress = new SparseArray<>();
    /**
     * Taken from "extra_flag", and 0 when that key is absent. Every request sends it as "flag".
     */
    protected int mTypeFlag;
    protected String mMaterialType;
    /**
     * Set in onViewCreated; null before then.
     */
    protected RecyclerView recyclerView;

    @NonNull
    @Override
    public FragmentAbsListBinding getBinding() {
        if (mBinding == null) {
            mBinding = FragmentAbsListBinding.inflate(LayoutInflater.from(requireContext()));
        }
        return mBinding;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeFlag = getArguments().getInt("extra_flag");
            mMaterialType = getArguments().getString("extra_type");
        }
        // Scoped to this fragment, so the list survives configuration changes but is not shared
        // with other fragments.
        mViewModel = new ViewModelProvider(this).get(MaterialListViewModel.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is given the view model's list. onListResult only sends notify calls, so the
        // rows change only when the view model changes that list.
        mAdapter = new ListAdapter<>(mViewModel.getListData(), getItemLayoutId(), (holder, item, position) -> {
            onBindViewHolder(holder, item, position);
            return Unit.INSTANCE;
        });
        recyclerView = getBinding().refreshContainer.getRecyclerView();
        getBinding().refreshContainer.getRefreshLayout().setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(requireContext(), recyclerView) {
            @Override
            public void onItemClick(@NonNull View itemView, int position) {
                // Positions without an item are dropped instead of reaching onItemClick.
                final DiaryMaterial item = mAdapter.getItem(position);
                if (item != null) {
                    BaseMaterialListFragment.this.onItemClick(itemView, item, position);
                }
            }
        });
        // Observed with the view's lifecycle, so results reach only the current view and its
        // adapter.
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), this::onListResult);
    }

    @Override
    public void onLazyVisible() {
        // autoRefresh shows the refresh header and reaches onRefresh through the listener set in
        // onViewCreated.
        getBinding().refreshContainer.getRefreshLayout().autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        final Map<String, Object> params = requestParams();
        // Removed so that a refresh always asks for the first page, even if an override of
        // requestParams adds idCompare.
        params.remove("idCompare");
        mViewModel.request(params, 0L, "refresh", null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        final Map<String, Object> params = requestParams();
        final DiaryMaterial last = mAdapter.lastItem();
        if (last != null && !TextUtils.isEmpty(last.getId())) {
            // Paging uses a cursor: a last item with id 57 sends idCompare "<57". If the last item
            // has no id, the request is the same as a refresh.
            params.put("idCompare", "<" + last.getId());
        }
        mViewModel.request(params, 0L, "load_more", null);
    }

    private void onListResult(ListDataResult<DiaryMaterial> result) {
        final RefreshLayout refreshLayout = getBinding().refreshContainer.getRefreshLayout();
        // Any non-empty error message counts as failure, whatever the list holds.
        final boolean failed = !TextUtils.isEmpty(result.getErrMsg());
        if ("load_more".equals(result.getType())) {
            refreshLayout.finishLoadMore();
            if (failed) {
                ToastUtils.shortMessage(requireContext(), result.getErrMsg());
            } else if (result.getList().isEmpty()) {
                // An empty page ends paging until the next refresh.
                refreshLayout.setNoMoreData(true);
            } else {
                // The range assumes the new rows were appended to the end of the shared list. With
                // 40 rows after a 20-row page, rows 20 to 39 are inserted.
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - result.getList().size(), result.getList().size());
            }
            return;
        }
        refreshLayout.finishRefresh();
        // Progress is keyed by position, and a refresh can move items, so all stored progress is
        // dropped.
        mDownloadProgress.clear();
        mAdapter.notifyDataSetChanged();
        if (failed) {
            // On failure the empty view shows the error with a reload action that calls
            // autoRefresh again.
            getBinding().refreshContainer.getEmptyView().setTextAndAction(
                    getString(R.string.click_reload_holder, result.getErrMsg()), () -> {
                        refreshLayout.autoRefresh();
                        return Unit.INSTANCE;
                    });
        } else {
            getBinding().refreshContainer.getEmptyView().setTextAndAction(getString(R.string.no_data_prompt), null);
        }
        // Shown only when the adapter's list is empty after the refresh result.
        getBinding().refreshContainer.getEmptyView().setVisibility(mAdapter.getList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 详情页下载素材的进度和结果
     */
    public void onEventMainThread(MaterialDownLoadEvent event) {
        // A materialType of 0 matches every list. Any other value must equal getMaterialType.
        if (event.materialType != 0 && event.materialType != getMaterialType()) {
            return;
        }
        // Success removes the entry, so fillItem hides the bar. Every other event is taken as a
        // progress update for that position.
        if (event.mSuccess) {
            mDownloadProgress.remove(event.mItemPos);
        } else {
            mDownloadProgress.put(event.mItemPos, event.mDownloadProgress);
        }
        // The position is checked against the current item count before notifying. mAdapter is
        // null until onViewCreated, and events can arrive before then because registration happens
        // in onCreate.
        if (mAdapter != null && event.mItemPos >= 0 && event.mItemPos < mAdapter.getItemCount()) {
            mAdapter.notifyItemChanged(event.mItemPos);
        }
    }

    /**
     * 显示条目的下载状态：下载中显示进度，已下载的名称选中
     */
    protected void fillItem(int position, DiaryMaterial item, ViewHolder holder, TextView tvName,
                            SmallProgressBar progressBar, boolean hasMaterial) {
        // Downloaded items ignore any stored progress. A null result means the bar is hidden.
        final Long progress = hasMaterial ? null : mDownloadProgress.get(position);
        tvName.setSelected(hasMaterial);
        if (progress != null) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 请求参数：子类给出 cmd；flag 为商城标签（-1 免费，2 会员）
     */
    public Map<String, Object> requestParams() {
        // A new map is built on each call, so onRefresh and onLoadMore can add or remove keys
        // without affecting other requests. Each page asks for 20 items.
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", AccountManager.INSTANCE.getUserId());
        params.put("limit", 20);
        params.put("flag", mTypeFlag);
        return params;
    }

    protected void onBindViewHolder(ViewHolder holder, DiaryMaterial item, int position) {
    }

    protected void onItemClick(View view, DiaryMaterial item, int position) {
    }

    public List<DiaryMaterial> getListData() {
        return mViewModel.getListData();
    }

    public int getMTypeFlag() {
        return mTypeFlag;
    }

    public String getMMaterialType() {
        return mMaterialType;
    }

    /**
     * Compared with MaterialDownLoadEvent.materialType to choose which download events this list
     * applies.
     */
    public abstract int getMaterialType();

    public abstract int getSpanCount();

    @LayoutRes
    public abstract int getItemLayoutId();

    public abstract RecyclerView.LayoutManager getLayoutManager();
}
