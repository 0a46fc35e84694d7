/*
 * Callback that receives a clicked RecyclerView item's view and its position.
 */
package com.lannovo.girldiary.ui.inf;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    /** 回调接口 */
    void onItemClick(View view, int position);
}
