package com.tellario.android.ui.editor.special;

import com.tellario.android.model.diary.DiaryItem;

/**
 * Told when the special tag dialog is confirmed, with the tag's item (its data and alarm filled).
 */
public interface OnSpecialTagCallback {

    void onAlarmFinished(DiaryItem item);
}
