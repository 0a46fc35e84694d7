/*
 * Callbacks the touch helper uses to move or remove entries by position.
 */
package com.lannovo.girldiary.ui.widget.dragview;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
