/*
 * Contract for a cover element view: rotation and scale, edit mode, conversion to and from a
 * DiaryItem, and notice of its container's reference size.
 */
package com.tellario.android.ui.widget.book.cover;

import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.utils.Size;

/**
 * 封面面纸节点
 */
public interface PuzzleChild{
    void rotate(float degree);

    float rotation();

    void scale(float value);

    float scale();

    boolean hasEditable();

    void setEditable(boolean isEdit);

    DiaryItem recordChild();

    void restoreChild(DiaryItem itemBean);

    DiaryItem getDiaryItem();

    void onSizeChanged(Size datumSize);
}
