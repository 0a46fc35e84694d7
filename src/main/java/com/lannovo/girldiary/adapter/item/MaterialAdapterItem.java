/*
 * One section of a material manager: a title plus a drag-sortable grid with its own nested
 * adapter. onViewCreated builds the grid and adapter once for each created view. onViewBindData
 * then fills them per section and remembers that section's position. Clicks and drag reorders from
 * the grid go out to the two listeners passed in at construction, tagged with the stored section
 * index.
 */
package com.lannovo.girldiary.adapter.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.MaterialDragGridAdapter;
import com.lannovo.girldiary.listener.OnMaterialClickListener;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.model.MaterialModel;
import com.lannovo.girldiary.ui.widget.dragview.DragGridView;
import com.lannovo.girldiary.ui.widget.dragview.OnOrderChangedListener;

/**
 * MaterialAdapter
 */
public class MaterialAdapterItem extends BaseAdapterItem<MaterialModel>
        implements AdapterView.OnItemClickListener, OnOrderChangedListener {

    private static final String LOG_TAG = "MaterialAdapterItem:";
    private OnMaterialClickListener mListener;
    private OnSortChangedListener mOnSortChangedListener;
    private TextView mTypeText;
    private DragGridView mGridView;

    private MaterialDragGridAdapter mMaterialAdapter;
    /**
     * Set in onViewBindData and reported with every click and reorder; it holds the last position
     * bound to this instance.
     */
    private int mSection;

    /**
     * Either listener may be null; the callbacks check before calling.
     */
    public MaterialAdapterItem(OnMaterialClickListener listener, OnSortChangedListener sortChangedListener) {
        mListener = listener;
        this.mOnSortChangedListener = sortChangedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(R.layout.adapter_item_material_manager, parent, attachToRoot);
    }

    @Override
    public void onViewCreated(View view) {
        // Must run after onCreateView, because findViewById reads the stored convert view.
        mTypeText = (TextView) findViewById(R.id.tv_title);
        mGridView = (DragGridView) findViewById(R.id.gv_material_grid);
        mGridView.setOnItemClickListener(this);

        mMaterialAdapter = new MaterialDragGridAdapter(getContext(),
                R.layout
                        .item_material_manager);
        // Registering this item as the order listener routes drag reorders through onOrderChanged.
        mMaterialAdapter.setOrderListener(this);
        mGridView.setAdapter(mMaterialAdapter);


    }

    @Override
    public void onViewBindData(MaterialModel model, int position, Object data) {
        mSection = position;
        mTypeText.setText(model.name);

        // Only a Boolean extra switches edit and drag mode; null or any other type leaves the
        // current mode as it is.
        if (data != null && data instanceof Boolean) {
            mMaterialAdapter.setEditable((Boolean) data, false);
            mGridView.setDragable((Boolean)data);
        }
        mMaterialAdapter.addAll(model.datas, true);

    }

    /**
     * Refreshes only the inner grid and does nothing before onViewCreated has made its adapter.
     */
    public void notifyDataSetChanged() {

        if (mMaterialAdapter != null) {
            mMaterialAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onOrderChanged(int fromPosition, int toPosition) {
        if (mOnSortChangedListener != null) {
            // Looks up both materials by their grid positions in the inner adapter and passes them
            // on with the section.
            DiaryMaterial fromDiaryMaterial = mMaterialAdapter.getItem(fromPosition);
            DiaryMaterial toDiaryMaterial = mMaterialAdapter.getItem(toPosition);
            mOnSortChangedListener.onSortChanged(fromDiaryMaterial, toDiaryMaterial, fromPosition,
                    toPosition, mSection);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // A material stored as a tag on the cell view takes priority; without one, the
            // adapter's item at the clicked position is used.
            DiaryMaterial item = (DiaryMaterial) view.getTag(R.id.adapter_tag);
            if (item == null) {
                item = mMaterialAdapter.getItem(position);
            }
            mListener.onMaterialClicked(view, mSection, position, item);
        }
    }



    /**
     * 改变排序
     */
    public interface OnSortChangedListener {
        void onSortChanged(@NonNull final DiaryMaterial fromMaterial,
                           @NonNull final DiaryMaterial toMaterial,
                           int fromPosition,
                           int toPosition,
                           int section);
    }


}
