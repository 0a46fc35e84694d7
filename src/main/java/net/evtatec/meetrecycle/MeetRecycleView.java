package net.evtatec.meetrecycle;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks for more items when a scroll stops with its last item in view.
 */
public class MeetRecycleView extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;

    public MeetRecycleView(@NonNull Context context) {
        super(context);
    }

    public MeetRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mOnLoadMoreListener == null
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int itemCount = getAdapter().getItemCount();
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (itemCount > 0 && lastVisible == itemCount - 1) {
            mOnLoadMoreListener.onLoadMore(this, lastVisible, itemCount);
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore(MeetRecycleView view, int lastVisiblePosition, int itemCount);
    }
}
