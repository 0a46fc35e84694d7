/*
 * Contract for an adapter that can reorder items and hide one position.
 */
package com.lannovo.girldiary.ui.widget.dragview;

public interface BaseDragGridAdapter {
    void reorderItems(int originalPosition, int newPosition);

    void setHideItem(int hidePosition);
}
