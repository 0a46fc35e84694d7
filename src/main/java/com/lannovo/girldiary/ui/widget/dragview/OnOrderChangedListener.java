/*
 * Told the drag and drop positions just before two entries swap.
 */
package com.lannovo.girldiary.ui.widget.dragview;

public interface OnOrderChangedListener {

    void onOrderChanged(int mDragPosition, int mDropPosition);

}
