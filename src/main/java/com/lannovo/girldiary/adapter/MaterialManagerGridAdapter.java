/*
 * Shows DiaryMaterial items in a RecyclerView grid and starts a drag when a row is held down
 * briefly. performListener gives each holder a touch listener. On ACTION_DOWN it schedules a
 * LongPressRunnable on ThreadHelper's default handler after LONG_PRESS_DELAY_MILLIS, and on
 * ACTION_UP or ACTION_CANCEL it cancels that runnable. If the delay runs out first, the runnable
 * passes that holder to the OnStartDragListener. Binding goes through ItemViewHolder, which
 * receives the adapter's edit flag as its data argument.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.tellario.android.component.ThreadHelper;
import com.lannovo.girldiary.model.DiaryMaterial;
import com.lannovo.girldiary.ui.widget.dragview.IncRecyclerListAdapter;
import com.lannovo.girldiary.ui.widget.dragview.IncViewHolder;
import com.lannovo.girldiary.ui.widget.dragview.OnStartDragListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class MaterialManagerGridAdapter extends IncRecyclerListAdapter<DiaryMaterial> {
    /**
     * A 200 ms hold starts a drag; releasing or cancelling the touch sooner removes the pending
     * runnable, so no drag begins.
     */
    static final long LONG_PRESS_DELAY_MILLIS = 200L;
    private static final String LOG_TAG = "MaterialManagerAdapter:";
    private static final boolean DEBUG = true;
    private boolean mEditable;
    /**
     * One pending long press for the whole adapter, not one per row: a new ACTION_DOWN on any row
     * cancels the previous one before scheduling its own.
     */
    private LongPressRunnable mLongPressRunnable;

    public MaterialManagerGridAdapter(Context context) {
        super(context);
    }

    public void setEditable(boolean editable, boolean notify) {
        if (this.mEditable != editable) {
            this.mEditable = editable;
            if (notify) {
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected IncViewHolder<DiaryMaterial> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_material_manager, parent, false));
    }

    @Override
    protected void onBindView(IncViewHolder<DiaryMaterial> holder, DiaryMaterial diaryMaterial, int position) {
        // mEditable is boxed and passed as the untyped data argument; ItemViewHolder casts it back
        // to Boolean.
        holder.onBindViewHolder(diaryMaterial, position, mEditable);
    }

    @Override
    protected void performListener(@NonNull final IncViewHolder<DiaryMaterial> holder, @NonNull final OnStartDragListener listener) {
        if (holder.itemView != null) {
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            if (mLongPressRunnable != null) {
                                ThreadHelper.getDefault().removeCallbacks(mLongPressRunnable);
                            }
                            // The runnable captures this holder and listener, so the drag starts
                            // for the row that was pressed.
                            mLongPressRunnable = new LongPressRunnable(holder, listener);
                            ThreadHelper.getDefault().postDelayed(mLongPressRunnable, LONG_PRESS_DELAY_MILLIS);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (mLongPressRunnable != null) {
                                ThreadHelper.getDefault().removeCallbacks(mLongPressRunnable);
                                mLongPressRunnable = null;
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the row's other touch and
                    // click handling still receives it.
                    return false;
                }
            });
        }
    }

    class LongPressRunnable implements Runnable {
        final RecyclerView.ViewHolder mViewHolder;
        final OnStartDragListener mOnStartDragListener;

        LongPressRunnable(@NonNull IncViewHolder<?> holder, @NonNull OnStartDragListener listener) {
            this.mViewHolder = holder;
            mOnStartDragListener = listener;
        }

        @Override
        public void run() {
            // Drops any further queued copy of itself from the handler before starting the drag.
            ThreadHelper.getDefault().removeCallbacks(this);
            mOnStartDragListener.onStartDrag(mViewHolder);
        }
    }

    public static class ItemViewHolder extends IncViewHolder<DiaryMaterial> {
        private final TextView mTvName;
        private final ImageView mMaskView;
        private final SimpleDraweeView mSimpleDraweeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mMaskView = (ImageView) findViewById(R.id.iv_selected);
            mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_icon);
        }

        @Override
        public void onBindViewHolder(DiaryMaterial diaryMaterial, int position, Object data) {
            mTvName.setText(diaryMaterial.name);
            // data must be a Boolean here; another type or null fails the cast or the unboxing.
            mMaskView.setVisibility(((Boolean) data) ? View.VISIBLE : View.INVISIBLE);
            // Set with no key, unlike MaterialDragGridAdapter, so code reading it back must use
            // getTag().
            itemView.setTag(diaryMaterial);
            mMaskView.setImageResource(diaryMaterial.selected ? R.mipmap.material_manager_tick_fouch
                    : R.mipmap.material_manager_tick);
            mSimpleDraweeView.setImageURI(Uri.parse(DiaryDataHelper.getUrl(diaryMaterial.imageSign)));
        }
    }
}
