/*
 * Binds DiaryMaterial entries into a drag-reorderable grid built on QuickAdapter, showing each
 * item's name, icon and a selection tick that appears only in edit mode. The drag grid drives it
 * through two calls. reorderItems swaps two entries in the backing list and reports the pair to an
 * optional OnOrderChangedListener. setHideItem blanks one cell while it is dragged. Edit mode and
 * the hidden position are adapter-wide state read on every bind.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.ui.widget.dragview.BaseDragGridAdapter;
import com.lannovo.girldiary.ui.widget.dragview.OnOrderChangedListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.List;

public class MaterialDragGridAdapter extends QuickAdapter<DiaryMaterial> implements BaseDragGridAdapter {
    private static final String LOG_TAG = "MaterialDragGridAdapter:";
    private static final boolean DEBUG = true;
    /**
     * Position that convert draws invisible; -1 matches no row, so every cell shows until
     * setHideItem picks one.
     */
    private int mHidePosition = -1;
    private boolean mEditable;
    private OnOrderChangedListener mOrderListener;

    public MaterialDragGridAdapter(Context context, @LayoutRes int layoutResId, Object... args) {
        super(context, layoutResId, args);
    }

    /**
     * Only a real change of mode can trigger a redraw, and passing notify false leaves the refresh
     * to the caller.
     */
    public void setEditable(boolean editable, boolean notify) {
        if (this.mEditable != editable) {
            this.mEditable = editable;
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public void setOrderListener(OnOrderChangedListener orderListener) {
        this.mOrderListener = orderListener;
    }

    @Override
    public void convert(@NonNull ViewHolder helper, @NonNull DiaryMaterial diaryMaterial, int position) {
        helper.setText(R.id.tv_name, diaryMaterial.name);
        ImageView mMaskView = (ImageView) helper.getView(R.id.iv_selected);
        mMaskView.setVisibility(mEditable ? View.VISIBLE : View.INVISIBLE);
        // The model is stored on the row under R.id.adapter_tag so drag or click code can recover
        // it from the view.
        helper.getConvertView().setTag(R.id.adapter_tag, diaryMaterial);
        mMaskView.setImageResource(diaryMaterial.selected ? R.mipmap.material_manager_tick_fouch
                : R.mipmap.material_manager_tick);
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) helper.getView(R.id.iv_icon);
        mSimpleDraweeView.setImageURI(Uri.parse(DiaryDataHelper.getUrl(diaryMaterial.imageSign)));
        // The hidden row keeps its slot (INVISIBLE, not GONE), so the other cells do not shift
        // during a drag.
        helper.getConvertView().setVisibility(mHidePosition != position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        try {
            List<DiaryMaterial> data = this.getData();
            final int size = data.size();

            // Out-of-range positions are dropped silently and the listener is not told.
            if (oldPosition < 0 || oldPosition >= size || newPosition < 0 || newPosition >= size) {
                return;
            }

            // A swap, not a move: reorderItems(1, 4) exchanges items 1 and 4 and leaves items 2
            // and 3 in place. No notify is made here.
            Collections.swap(data, oldPosition, newPosition);
            if (mOrderListener != null) {
                mOrderListener.onOrderChanged(oldPosition, newPosition);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }
}
